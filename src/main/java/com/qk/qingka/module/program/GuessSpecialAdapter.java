/*
 * Binds recommended SpecialBean items into a single-layout list showing cover, title, optional
 * description, poster name, head image and a formatted play count. Each row opens that item's page
 * on tap, then logs its content id and position.
 */
package com.qk.qingka.module.program;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.SpecialBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.EventLogger;
import unnamed.JumpHelper;
import unnamed.ScreenUtil;

public class GuessSpecialAdapter extends  RecyclerViewAdapter<SpecialBean> {

    public GuessSpecialAdapter(BaseActivity activity) {
        super(activity);
    }


    @Override
    public void convert(RecyclerViewHolder holder, final SpecialBean item, final int position) {

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.findView(R.id.special).getLayoutParams();
        // The first row gets a 12dp top margin and later rows 16dp. The value is written on every
        // bind because holders are reused.
        if (position == 0) {
            params.topMargin = ScreenUtil.dp2px(12);
        } else {
            params.topMargin = ScreenUtil.dp2px(16);
        }
        holder.setHint(R.id.img_cover, item.cover);
        holder.setTextValue(R.id.tv_title, item.title);
        // An empty description hides its view, and the other branch makes it visible again for a
        // reused holder that was hidden before.
        if (TextUtils.isEmpty(item.des)) {
            holder.setVisible(R.id.tv_des, View.GONE);
        } else {
            holder.setVisible(R.id.tv_des, View.VISIBLE);
            holder.setTextValue(R.id.tv_des, item.des);
        }
        holder.setTextValue(R.id.tv_poster_name, item.name);
        holder.setDescription(R.id.img_anchor_head, item.head);
        holder.setTextValue(R.id.tv_play_num, AppUtils.formatCountWanCeil(item.playNum, "0"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHelper.openSpecialPage(activity, item.id);
                // The position logged is the one captured when the row was bound.
                Map<String, String> params = new HashMap<>();
                params.put("content_id", String.valueOf(item.id));
                params.put("num", String.valueOf(position));
                EventLogger.logEventWithParams("program_player_click_recommend_content", params);
            }
        });

    }

    @Override
    public int getItemViewLayoutId(int position, SpecialBean item) {
        return R.layout.item_special;
    }



}

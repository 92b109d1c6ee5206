/*
 * Binds SpecialBean items into one layout that shows title, description, formatted play count,
 * episode count and cover. In editMode, each row shows a delete icon and a rank badge; taps on the
 * edit area report resId 0.
 */
package com.qk.qingka.module.program;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.SpecialBean;

import unnamed.AppUtils;
import unnamed.ScreenUtil;

public class AudiobookTypeAdapter extends RecyclerViewAdapter<SpecialBean> {
    public boolean editMode;

    public AudiobookTypeAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId(int position, SpecialBean dataBean) {
        return R.layout.item_audiobook_type;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final SpecialBean dataBean, final int position) {
        ImageView rankImg = (ImageView) holder.findView(R.id.rank_iv);
        TextView rankTxt = (TextView) holder.findView(R.id.rank_tv);
        if (editMode) {
            holder.setVisible(R.id.img_delete, View.VISIBLE);
            // The first three positions get rank images; later positions get their number as text.
            // For example, position 3 shows "4".
            if (position < 3) {
                rankImg.setVisibility(View.VISIBLE);
                rankTxt.setVisibility(View.GONE);
                if (position == 0) {
                    rankImg.setBackgroundResource(R.drawable.trumpet_audiobook_rank_one_ic);
                } else if (position == 1) {
                    rankImg.setBackgroundResource(R.drawable.trumpet_audiobook_rank_two_ic);
                } else if (position == 2) {
                    rankImg.setBackgroundResource(R.drawable.trumpet_audiobook_rank_three_ic);
                }
            } else {
                rankImg.setVisibility(View.GONE);
                rankTxt.setVisibility(View.VISIBLE);
                rankTxt.setText(Integer.toString(position + 1));
            }
        } else {
            // Outside editMode only the delete icon is hidden; the rank views are left as they
            // were.
            holder.setVisible(R.id.img_delete, View.GONE);
        }
        holder.setTextValue(R.id.tv_title, dataBean.title);
        holder.setTextValue(R.id.type_tv, dataBean.des);
        // The int playNum is turned into a long through its decimal string before being formatted.
        holder.setTextValue(R.id.play_num_tv, AppUtils.formatCountWan(Long.parseLong(Integer.toString(dataBean.playNum)), null));
        holder.setTextValue(R.id.program_num_tv, dataBean.programNum + "集");
        holder.setTextGravity(R.id.rc_iv, dataBean.cover, ScreenUtil.dp2px(6));
        holder.setClickListener(R.id.type_content_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener(position, 0);
            }
        });
    }
}

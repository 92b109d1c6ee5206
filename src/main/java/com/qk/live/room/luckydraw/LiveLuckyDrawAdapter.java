/*
 * Binds LiveGiftAwardBean items to lucky-draw cells, drawing content only for items with a
 * positive id. The cell whose position equals the inherited index shows a selection background.
 * loadData resets that index to -1 after each reload, so no cell starts highlighted. The only
 * constructor is protected and passes a null Context, so instances come only from subclasses.
 */
package com.qk.live.room.luckydraw;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveGiftAwardBean;
import com.qk.live.bean.LiveListBean;

import java.util.List;

import unnamed.ScreenUtil;

public class LiveLuckyDrawAdapter extends RecyclerViewAdapter<LiveGiftAwardBean> {

    @Override
    public int getItemViewLayoutId(int position, LiveGiftAwardBean bean) {
        return R.layout.live_item_lucky_draw_award;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final LiveGiftAwardBean bean, final int position) {
        View vBody = holder.findView(R.id.v_body);
        View vAward = holder.findView(R.id.v_award);
        View vAwardLuck = holder.findView(R.id.v_award_luck);

        // Every cell first resets to the empty state, so a recycled cell that showed an item hides
        // its body when bound to a bean whose id is 0 or less.
        vBody.setVisibility(View.GONE);
        vAward.setVisibility(View.VISIBLE);
        vAwardLuck.setVisibility(View.GONE);

        if (bean.id > 0) {
            vBody.setVisibility(View.VISIBLE);
            holder.setTextWithIcon(R.id.iv_icon, bean.icon, ScreenUtil.dp2px(4.0f));
            holder.setTextValue(R.id.tv_name, bean.name);

            // getIndex and setIndex belong to the base adapter. Only the position matching the
            // stored index shows v_bg_select.
            holder.setVisible(R.id.v_bg_select, getIndex() == position ? View.VISIBLE : View.GONE);

            LiveListBean.LiveListTagBean tag = bean.tag;
            // The tag badge shows only when the tag exists and has a non-empty image.
            if (tag == null || TextUtils.isEmpty(tag.image)) {
                holder.setVisible(R.id.iv_tag, View.GONE);
            } else {
                holder.setVisible(R.id.iv_tag, View.VISIBLE);
                holder.setTooltip(R.id.iv_tag, bean.tag.image);
            }

        }
    }

    @Override
    public void loadData(List<LiveGiftAwardBean> data) {
        super.loadData(data);

        setIndex(-1);
    }

    protected LiveLuckyDrawAdapter() {
        super((Context) null);
    }
}

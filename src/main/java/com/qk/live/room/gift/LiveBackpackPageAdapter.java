/*
 * Fills each grid cell for a backpack item. backpackType selects between a discount-card look and
 * a gift look, and further checks toggle badges for tag, lock reason, owned count, expiry
 * countdown and selection. Each check sets visibility for both outcomes, because holders are
 * recycled and a view shown for one item must be hidden again for the next one.
 */
package com.qk.live.room.gift;

import android.text.TextUtils;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveBackpackBean;

import unnamed.LiveEffectController;
import unnamed.TimeFormatter;

public class LiveBackpackPageAdapter extends RecyclerViewAdapter<LiveBackpackBean> {

    public LiveBackpackPageAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public int getItemViewLayoutId(int position, LiveBackpackBean item) {
        // One layout serves both item kinds; convert hides whichever part the item does not use.
        return R.layout.live_item_dialog_gift_and_box;
    }

    @Override
    public void convert(RecyclerViewHolder holder, LiveBackpackBean item, int position) {
        // Only backpackType 1 gets the discount-card views with price and discount; every other
        // value is drawn as a plain gift with its name.
        if (item.backpackType == 1) {
            // 折扣卡
            holder.setVisible(R.id.v_discount_card, View.VISIBLE);
            holder.setVisible(R.id.iv_price_type, View.VISIBLE);
            holder.setVisible(R.id.tv_price, View.VISIBLE);
            holder.setVisible(R.id.tv_name, View.GONE);

            holder.setSubtitle(R.id.iv_discount_card, item.url);
            holder.setTextValue(R.id.tv_price, String.valueOf(item.price));
            holder.setTextValue(R.id.tv_discount_number, item.discount);
            holder.setTextValue(R.id.tv_discount_card_name, item.name);
            // price_type 0 shows the gold icon; any other value shows the diamond icon.
            holder.setImageRes(R.id.iv_price_type, item.price_type == 0 ? R.drawable.live_ic_gold_live_gift : R.drawable.live_ic_diamond);
        } else {
            // 礼物
            holder.setVisible(R.id.v_discount_card, View.GONE);
            holder.setVisible(R.id.iv_price_type, View.GONE);
            holder.setVisible(R.id.tv_price, View.GONE);
            holder.setVisible(R.id.tv_name, View.VISIBLE);

            holder.setSubtitle(R.id.iv_gift_box, item.url);
            holder.setTextValue(R.id.tv_name, item.name);
        }

        if (!TextUtils.isEmpty(item.tag)) {
            holder.setVisible(R.id.tv_gift_tag, View.VISIBLE);
            holder.setTextValue(R.id.tv_gift_tag, item.tag);
        } else {
            holder.setVisible(R.id.tv_gift_tag, View.GONE);
        }

        if (!TextUtils.isEmpty(item.lock)) {
            holder.setVisible(R.id.ll_lock, View.VISIBLE);

            holder.setTextValue(R.id.tv_lock_reason, item.lock);
        } else {
            holder.setVisible(R.id.ll_lock, View.GONE);
        }

        // The owned-count badge appears only when more than one is held, so a single item shows no
        // number.
        if (item.num > 1) {
            holder.setVisible(R.id.tv_backpack_gift_count, View.VISIBLE);
            holder.setTextValue(R.id.tv_backpack_gift_count, String.valueOf(item.num));
        } else {
            holder.setVisible(R.id.tv_backpack_gift_count, View.GONE);
        }

        if (item.tms > 0) {
            holder.setVisible(R.id.tv_count, View.VISIBLE);
            // tms and getCurrentTime are both in milliseconds, and dividing by 1000 gives seconds.
            // For example, a tms 90000 ms ahead passes 90 to formatCountdown. Once tms is in the
            // past, the value passed is negative.
            long cur = (item.tms - activity.getCurrentTime()) / 1000;
            holder.setTextValue(R.id.tv_count, TimeFormatter.formatCountdown(cur));
        } else {
            holder.setVisible(R.id.tv_count, View.GONE);
        }

        if (item.isSelectLocal) {
            holder.setVisible(R.id.v_bg, View.VISIBLE);
            // The scale effect runs on the same view that is visible for the item's type.
            View view = holder.findView(item.backpackType == 1 ? R.id.v_discount_card : R.id.iv_gift_box);
            LiveEffectController.showComeScale(view);
        } else {
            holder.setVisible(R.id.v_bg, View.GONE);
            // Clearing the animation stops a recycled holder from keeping the scale effect of a
            // previously selected item.
            holder.findView(item.backpackType == 1 ? R.id.v_discount_card : R.id.iv_gift_box).clearAnimation();
        }
    }

}

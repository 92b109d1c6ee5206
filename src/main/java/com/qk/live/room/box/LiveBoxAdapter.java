/*
 * Recycler adapter that binds box items into gift-style cells: image, name, price-type icon, an
 * optional struck-through old price, the price and an optional tag label. The item at the
 * adapter's selected index shows a highlight background and gets an attach listener that plays a
 * scale animation when its view enters the window. Every other item hides the highlight and clears
 * any running animation.
 */
package com.qk.live.room.box;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveBoxBean;

import unnamed.LiveEffectController;

public class LiveBoxAdapter extends RecyclerViewAdapter<LiveBoxBean> {
    public LiveBoxAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public int getItemViewLayoutId(int position, LiveBoxBean boxBean) {
        return R.layout.live_item_dialog_gift_and_box;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, LiveBoxBean boxBean, final int position) {
        // Views are recycled, so the listener an earlier bind stored in the tag is removed first;
        // otherwise a reused view would keep animating for the item it used to show.
        if (holder.itemView.getTag() != null)
            holder.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) holder.itemView.getTag());
        holder.setSubtitle(R.id.iv_gift_box, boxBean.url);
        holder.setTextValue(R.id.tv_name, boxBean.name);
        // price_type 0 shows the gold icon; any other value shows the diamond icon.
        holder.setImageRes(R.id.iv_price_type, boxBean.price_type == 0 ? R.drawable.live_ic_gold_live_gift : R.drawable.live_ic_diamond);
        // An old_price of 0 means there is no discount to show, so the label is hidden.
        if (boxBean.old_price != 0) {
            holder.setVisible(R.id.tv_old_price, View.VISIBLE);
            holder.setTextValue(R.id.tv_old_price, String.valueOf(boxBean.old_price));
            TextView oldPrice = (TextView) holder.findView(R.id.tv_old_price);
            // The strike-through flag is OR-ed onto the existing paint flags, so other paint flags
            // stay set.
            oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.setVisible(R.id.tv_old_price, View.GONE);
        }

        holder.setTextValue(R.id.tv_price, String.valueOf(boxBean.price));
        // getIndex gives the selected position; only that cell gets the highlight and the
        // animation.
        if (getIndex() == position) {
            View.OnAttachStateChangeListener changeListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Runs on each attach, so the scale plays again whenever the selected cell
                    // scrolls back into view.
                    LiveEffectController.showComeScale(holder.findView(R.id.iv_gift_box));
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            };
            holder.setVisible(R.id.v_bg, View.VISIBLE);
            holder.itemView.addOnAttachStateChangeListener(changeListener);
            // The tag keeps the listener so the next bind of this view can detach it.
            holder.itemView.setTag(changeListener);
        } else {
            holder.setVisible(R.id.v_bg, View.GONE);
            // Stops a scale animation left over from when this view showed the selected item.
            holder.findView(R.id.iv_gift_box).clearAnimation();
        }
        TextView tvTag = (TextView) holder.findView(R.id.tv_gift_tag);
        // A null or empty boxBean.tag hides the tag label entirely.
        if (TextUtils.isEmpty(boxBean.tag)) {
            tvTag.setVisibility(View.GONE);
        } else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(boxBean.tag);
        }
    }
}

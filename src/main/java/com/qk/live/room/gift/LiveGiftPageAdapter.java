/*
 * Binds one cell of the gift panel. A cell shows a gift with its price, tag and discount, a banner
 * image, or nothing at all for a null slot. Cells are reused, so every bind first clears what an
 * earlier item left: the attach listener stored in the view's tag, the optional badges and both
 * prices. It then shows only what this item needs. The layout's own tag background is captured on
 * the first bind, so a plain tag can get it back after a locked tag has replaced it.
 */
package com.qk.live.room.gift;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.WebBean;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveGiftBean;

import unnamed.LiveEffectController;

public class LiveGiftPageAdapter extends RecyclerViewAdapter<BaseBean> {
    /**
     * Shared state of the layout's tag background, or null if the layout has none. newDrawable
     * gives each cell its own drawable built from it.
     */
    private Drawable.ConstantState defaultTagBg;
    private boolean tagBgCaptured;

    public LiveGiftPageAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void convert(final RecyclerViewHolder holder, BaseBean item, int position) {
        // A selected gift leaves its listener on this reused view. If it stayed, a later attach
        // would play the effect on a cell that now shows another item.
        if (holder.itemView.getTag() != null) {
            holder.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) holder.itemView.getTag());
        }
        // A null item keeps the cell's space but shows nothing.
        if (item == null) {
            holder.setVisible(R.id.rl_bg, View.INVISIBLE);
            return;
        }
        holder.setVisible(R.id.rl_bg, View.VISIBLE);
        holder.setVisible(R.id.ll_lock, View.GONE);
        holder.setVisible(R.id.iv_active, View.GONE);
        holder.setVisible(R.id.iv_gift_discount, View.GONE);
        holder.setVisible(R.id.iv_price_type, View.GONE);
        TextView textGift = (TextView) holder.findView(R.id.tv_gift_tag);
        // This runs once, before any bind has changed the background, so what it captures is the
        // layout's own background.
        if (!tagBgCaptured) {
            tagBgCaptured = true;
            Drawable bg = textGift.getBackground();
            defaultTagBg = bg == null ? null : bg.getConstantState();
        }
        textGift.setVisibility(View.GONE);
        holder.setVisible(R.id.tv_old_price, View.GONE);
        holder.setVisible(R.id.tv_price, View.GONE);
        if (item instanceof LiveGiftBean) {
            LiveGiftBean bean = (LiveGiftBean) item;
            holder.setLabel(R.id.iv_gift_box, bean.url);
            holder.setTextValue(R.id.tv_name, bean.name);
            holder.setVisible(R.id.iv_price_type, View.VISIBLE);
            // price_type 0 shows the gold icon, and any other value shows the diamond icon.
            holder.setImageRes(R.id.iv_price_type, bean.price_type == 0 ? R.drawable.live_ic_gold_live_gift : R.drawable.live_ic_diamond);
            if (!TextUtils.isEmpty(bean.tag)) {
                textGift.setVisibility(View.VISIBLE);
                textGift.setText(bean.tag);
                // A locked gift (lock_jump set and lock non-empty) gets the gradient tag
                // background. Any other gift gets the captured default back, because this cell may
                // have shown a locked gift before.
                if (bean.lock_jump != null && !TextUtils.isEmpty(bean.lock)) {
                    textGift.setBackgroundResource(R.drawable.live_shape_ff32f9_cf5bff_round);
                } else {
                    textGift.setBackground(defaultTagBg == null ? null : defaultTagBg.newDrawable());
                }
            }
            // old_price 0 means no discount. Otherwise the old price is shown with the
            // strike-through paint flag, together with the discount badge.
            if (bean.old_price != 0) {
                holder.setVisible(R.id.tv_old_price, View.VISIBLE);
                holder.setTextValue(R.id.tv_old_price, String.valueOf(bean.old_price));
                holder.setVisible(R.id.iv_gift_discount, View.VISIBLE);
                TextView oldPrice = (TextView) holder.findView(R.id.tv_old_price);
                oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            holder.setVisible(R.id.tv_price, View.VISIBLE);
            holder.setTextValue(R.id.tv_price, String.valueOf(bean.price));
            // A selected gift plays the scale effect on its image each time the cell is attached
            // to the window. The listener is kept in the tag so the next bind can remove it. The
            // early return skips clearAnimation below.
            if (bean.isSelectedLocal) {
                View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        LiveEffectController.showComeScale(holder.findView(R.id.iv_gift_box));
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                };
                holder.setVisible(R.id.v_bg, View.VISIBLE);
                holder.itemView.addOnAttachStateChangeListener(listener);
                holder.itemView.setTag(listener);
                return;
            }
            holder.setVisible(R.id.v_bg, View.GONE);
            // Stops a scale effect left over from a time when this cell held a selected gift.
            holder.findView(R.id.iv_gift_box).clearAnimation();
        } else if (item instanceof WebBean) {
            // A banner clears rl_bg's background and shows img_url in iv_active. The price views
            // stay hidden from the reset above.
            holder.setBackground(R.id.rl_bg, 0);
            holder.findView(R.id.iv_gift_box).clearAnimation();
            holder.setVisible(R.id.iv_active, View.VISIBLE);
            holder.setSubtitle(R.id.iv_active, ((WebBean) item).img_url);
            holder.setVisible(R.id.v_bg, View.GONE);
        }
    }

    @Override
    public int getItemViewLayoutId(int viewType, BaseBean item) {
        return R.layout.live_item_dialog_gift_and_box;
    }
}

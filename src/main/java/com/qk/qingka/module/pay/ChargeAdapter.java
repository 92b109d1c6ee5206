/*
 * Grid adapter for gold recharge items. Each cell shows the amount and price and is marked
 * selected when it is the adapter's current index. On tap it selects itself and forwards the item
 * to the hosting ChargeActivity's showPromptThenBuy.
 */
package com.qk.qingka.module.pay;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;

import unnamed.AppUtils;
import unnamed.ScreenUtil;

public class ChargeAdapter extends RecyclerViewAdapter<ChargeBean> {
    /**
     * Three columns share the screen width minus 48dp, and the last item is two columns plus 8dp
     * wide. Example: 1080px at 3x density gives (1080 - 144) / 3 = 312px for a column and 2 × 312
     * + 24 = 648px for the last item.
     */
    public int columnWidth = (ScreenUtil.screenWidth - ScreenUtil.dp2px(48f)) / 3;
    public int lastColumnWidth = columnWidth * 2 + ScreenUtil.dp2px(8);

    public ChargeAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public int getItemViewLayoutId(int position, ChargeBean bean) {
        return R.layout.list_item_charge;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final ChargeBean bean, final int position) {
        holder.itemView.getLayoutParams().width = position == getCount() - 1 ? lastColumnWidth : columnWidth;

        holder.setTextValue(R.id.goldText, bean.name);
        holder.setTextValue(R.id.priceText, AppUtils.formatPrice(bean.price, false, false) + "元");

        View badgeView = holder.findView(R.id.checkedView);

        if (getIndex() == position) {
            holder.itemView.setSelected(true);
            holder.setTextColor(R.id.priceText, 0xFFFFFFFF);
            badgeView.setVisibility(View.VISIBLE);
        }else{
            holder.itemView.setSelected(false);
            // Unselected prices use white at 0xA6 alpha, about 65% opacity.
            holder.setTextColor(R.id.priceText, 0xA6FFFFFF);
            badgeView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to be created with a ChargeActivity.
                setIndex(position);
                ((ChargeActivity) activity).showPromptThenBuy(bean);
            }
        });
    }
}

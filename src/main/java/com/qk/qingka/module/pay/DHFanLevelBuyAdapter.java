/*
 * Binds each tier price option in the buy list: the period name, and either the plain price or an
 * original price beside an upgrade price. The row at mIndex gets a highlighted border, and
 * disabled items get grey text.
 */
package com.qk.qingka.module.pay;

import android.view.View;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.gson.DhfanBuyPageBean;
import com.qk.qingka.main.activity.MyActivity;

public class DHFanLevelBuyAdapter extends RecyclerViewAdapter<DhfanBuyPageBean.TListInfo> {

    public DHFanLevelBuyAdapter(MyActivity mActivity) {
        super(mActivity);
    }

    @Override
    public int getItemViewLayoutId(int position, DhfanBuyPageBean.TListInfo tiemBean) {
        return R.layout.item_dhfan_level_buy;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final DhfanBuyPageBean.TListInfo tiemBean, final int position) {
        View line = holder.findView(R.id.line);
        View oldPriceContainer = holder.findView(R.id.price1_container);
        holder.setTextValue(R.id.price_period, tiemBean.name);
        // The upgrade price is shown only for enabled items with up_price of 0 or more. For
        // example, price 900 and up_price 300 show 900 as the old price and 300 as the new one. In
        // every other case only price is shown.
        if (tiemBean.up_price >= 0 && !tiemBean.disable) {
            oldPriceContainer.setVisibility(View.VISIBLE);
            holder.setTextValue(R.id.old_price, Integer.toString(tiemBean.price));
            holder.setTextValue(R.id.new_price, Integer.toString(tiemBean.up_price));
        }else {
            oldPriceContainer.setVisibility(View.GONE);
            holder.setTextValue(R.id.new_price, Integer.toString(tiemBean.price));
        }
        // mIndex is the base adapter's index. The highlight follows it, not the item's isSelect
        // flag.
        if (mIndex == position) {
            line.setBackgroundResource(R.drawable.qk_border7);
        } else {
            line.setBackgroundResource(R.drawable.qk_border8);
        }
        // Both branches set every colour, just as both branches above set visibility, so a
        // recycled row never keeps the previous item's styling.
        if (tiemBean.disable) {
            holder.setTextColor(R.id.price_period, activity.getResources().getColor(R.color.text_color5));
            holder.setTextColor(R.id.new_price, activity.getResources().getColor(R.color.text_color5));
            holder.setTextColor(R.id.price_unit, activity.getResources().getColor(R.color.text_color5));
        }else {
            holder.setTextColor(R.id.price_period, activity.getResources().getColor(R.color.text_color2));
            holder.setTextColor(R.id.new_price, activity.getResources().getColor(R.color.text_color));
            holder.setTextColor(R.id.price_unit, activity.getResources().getColor(R.color.text_color));
        }
    }
}

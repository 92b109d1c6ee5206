/*
 * Binds forged-gift results into rows that layer the gift picture over its own background image.
 * Each row shows the count as "x" plus the number, and the name in the gift's own color.
 */
package com.qk.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveForgingBean;

import unnamed.ImageUtil;

public class LiveWorkshopSuccessAdapter extends RecyclerViewAdapter<LiveForgingBean.ForgingGiftClass> {


    public LiveWorkshopSuccessAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(RecyclerViewHolder holder, LiveForgingBean.ForgingGiftClass forgingGiftClass, int position) {
        ImageUtil.loadSimple(holder.findView(R.id.iv_gift), forgingGiftClass.gift_url);
        ImageUtil.loadSimple(holder.findView(R.id.iv_gift_bg), forgingGiftClass.gift_bg);
        // gift_num 5 shows as "x5".
        holder.setTextValue(R.id.tv_num, "x"+forgingGiftClass.gift_num);
        holder.setTextValue(R.id.tv_gift_name, forgingGiftClass.gift_name);
        TextView giftName = (TextView)holder.findView(R.id.tv_gift_name);
        giftName.setText(forgingGiftClass.gift_name);
        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything else, so gift_color must be a valid color string.
        giftName.setTextColor(Color.parseColor(forgingGiftClass.gift_color));
    }

    @Override
    public int getItemViewLayoutId(int position, LiveForgingBean.ForgingGiftClass item) {
        return R.layout.live_item_workshop_success;
    }
}

/*
 * Binds live gift entries into common_item_gift rows: the gift picture, its name in the textColor
 * given at construction, and a count prefixed with x. For example, gift_num 3 shows x3, while a
 * count of 0 or less still sets the text but hides the count view.
 */
package com.qk.qingka.module.me;

import android.content.Context;
import android.view.View;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.bean.LiveGiftCenterBean;
import com.qk.qingka.R;

import unnamed.ImageUtil;

public class ProfileGiftListAdapter extends RecyclerViewAdapter<LiveGiftCenterBean.LiveGiftList> {

    /**
     * Color value applied to every row's name text.
     */
    public int textColor;

    public ProfileGiftListAdapter(Context context, int textColor) {
        super(context);
        this.textColor = textColor;
    }

    @Override
    public int getItemViewLayoutId(int viewType, LiveGiftCenterBean.LiveGiftList giftList) {
        return R.layout.common_item_gift;
    }

    @Override
    public void convert(RecyclerViewHolder holder, LiveGiftCenterBean.LiveGiftList giftList, int position) {
        ImageUtil.loadSimple(holder.findView(R.id.gift_icon), giftList.gift_pic);
        holder.setTextValue(R.id.name, giftList.gift_name);
        holder.setTextColor(R.id.name, textColor);
        holder.setVisible(R.id.point, giftList.gift_num > 0 ? View.VISIBLE : View.GONE);
        holder.setTextValue(R.id.point, "x" + giftList.gift_num);
    }
}

/*
 * Binds material entries into rows with each item's picture and its count after an "x", so num 3
 * shows "x3".
 */
package com.qk.live.adapter;

import android.content.Context;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveMaterialsClass;

import unnamed.ImageUtil;

public class LiveWorkshopGiftAdapter extends RecyclerViewAdapter<LiveMaterialsClass> {

    public LiveWorkshopGiftAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(RecyclerViewHolder holder, LiveMaterialsClass liveMaterialsClass, int position) {
        ImageUtil.loadSimple(holder.findView(R.id.iv_gift), liveMaterialsClass.url);
        // The count is joined as text, so a count of 0 still shows as "x0".
        holder.setTextValue(R.id.tv_num, "x"+liveMaterialsClass.num);
    }

    @Override
    public int getItemViewLayoutId(int position, LiveMaterialsClass item) {
        return R.layout.live_item_workshop_gift;
    }
}

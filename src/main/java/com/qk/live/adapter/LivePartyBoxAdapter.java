/*
 * Shows LiveBoxResultBean rows in the live_item_party_box layout, one row per box result, each
 * with a gift image, a circular head image and a name. It has one layout type and no click
 * handling.
 */
package com.qk.live.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.room.box.LiveBoxResultBean;

import unnamed.ImageUtil;

public class LivePartyBoxAdapter extends RecyclerViewAdapter<LiveBoxResultBean> {
    public LivePartyBoxAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId(int position, LiveBoxResultBean item) {
        return R.layout.live_item_party_box;
    }


    @Override
    public void convert(RecyclerViewHolder holder, final LiveBoxResultBean item, int position) {
        ImageUtil.loadFitCenter((SimpleDraweeView) holder.findView(R.id.iv_top_gift), item.url);
        ImageUtil.loadHeadCircle((SimpleDraweeView) holder.findView(R.id.iv_top_head), item.head);
        holder.setTextValue(R.id.tv_top_name, item.name);
    }
}

/*
 * Binds LivePkOverWinBean rows for one side of a party PK result; the side is fixed by isRedSide
 * at construction. Each row shows the head image, a name or a fallback seat label, a marker view
 * when isOverC is set, and a red or blue seat background.
 */
package com.qk.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LivePkOverWinBean;

import unnamed.ImageUtil;

public class LivePartyPkWinAdapter extends RecyclerViewAdapter<LivePkOverWinBean> {

    public boolean isRedSide;

    public LivePartyPkWinAdapter(Context context, boolean isRedSide) {
        super(context);
        this.isRedSide = isRedSide;
    }


    @Override
    public int getItemViewLayoutId(int position, LivePkOverWinBean item) {
        return R.layout.live_item_party_pk_over;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final LivePkOverWinBean item, int position) {
        SimpleDraweeView head = (SimpleDraweeView) holder.findView(R.id.iv_head);
        ImageUtil.loadPlain(head, item.overHead);
        // When overName is empty, the label is a seat number derived from position. On the red
        // side, positions 0 and 1 map to seats 1 and 2, and positions 2 and 3 map to seats 5 and 6
        // (2+3). On the blue side below, positions 0 and 1 map to seats 3 and 4, and positions 2
        // and 3 map to seats 7 and 8 (2+5).
        if (isRedSide) {
            if (!TextUtils.isEmpty(item.overName)) {
                holder.setTextValue(R.id.tv_name, item.overName);
            } else {
                if (position == 0 || position == 1) {
                    holder.setTextValue(R.id.tv_name, (position + 1) + "号麦位");
                } else {
                    holder.setTextValue(R.id.tv_name, (position + 3) + "号麦位");
                }
            }
        } else {
            if (!TextUtils.isEmpty(item.overName)) {
                holder.setTextValue(R.id.tv_name, item.overName);
            } else {
                if (position == 0 || position == 1) {
                    holder.setTextValue(R.id.tv_name, (position + 3) + "号麦位");
                } else {
                    holder.setTextValue(R.id.tv_name, (position + 5) + "号麦位");
                }
            }

        }
        holder.findView(R.id.iv_pk_c).setVisibility(item.isOverC ? View.VISIBLE : View.GONE);
        head.setBackgroundResource(isRedSide ? R.drawable.live_ic_seat_pk_red : R.drawable.live_ic_seat_pk_blue);
    }
}

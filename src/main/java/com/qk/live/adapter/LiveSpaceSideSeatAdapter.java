/*
 * Binds seat entries into a list row: a filled seat shows its owner's round head picture over a
 * background picked by the adapter-wide seat type, and any other seat shows an overlay instead.
 */
package com.qk.live.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveSpaceRecommendBean;

import unnamed.ImageUtil;

public class LiveSpaceSideSeatAdapter extends RecyclerViewAdapter<LiveSpaceRecommendBean.LiveSpaceShowSeatClass> {

    /**
     * Set once at construction and read on every bind: 102 selects the five-seat background, and
     * every other value selects the eight-seat one.
     */
    public int seatType;
    public LiveSpaceSideSeatAdapter(Context context, int seatType) {
        super(context);
        this.seatType = seatType;
    }

    @Override
    public void convert(RecyclerViewHolder holder, LiveSpaceRecommendBean.LiveSpaceShowSeatClass liveSpaceShowSeatClass, int position) {
        SimpleDraweeView head = (SimpleDraweeView) holder.findView(R.id.iv_head);
        View bg = holder.findView(R.id.v_bg);
        View no = holder.findView(R.id.v_no);
        // Only state 2 loads the head image and sets the background; any other state only shows
        // the v_no overlay and leaves the head and background views as they were.
        if(liveSpaceShowSeatClass.state == 2){
            ImageUtil.loadHeadCircle(head, liveSpaceShowSeatClass.head);
            if(seatType == 102)
                bg.setBackgroundResource(R.drawable.live_bg_seat_five);
            else
                bg.setBackgroundResource(R.drawable.live_bg_seat_eight);
            no.setVisibility(View.GONE);
        }else {
            no.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewLayoutId(int position, LiveSpaceRecommendBean.LiveSpaceShowSeatClass item) {
        return R.layout.live_item_side_seat;
    }
}

/*
 * Binds recommended space rooms into live_item_space_side rows, showing title, heat and a seat
 * preview that depends on how many chairs the room has. Rooms with five or more chairs get a
 * nested vertical list driven by LiveSpaceSideSeatAdapter. Rooms with fewer chairs, or a null
 * chairList, get a two-slot head layout. A tap on the row passes the room owner's id to the
 * TypedResultCallback.
 */
package com.qk.live.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveSpaceRecommendBean;

import unnamed.ImageUtil;
import unnamed.RecyclerUtil;
import unnamed.TypedResultCallback;

public class LiveSpaceSideAdapter extends RecyclerViewAdapter<LiveSpaceRecommendBean.LiveSpaceRecommendClass> {

    /**
     * Receives the tapped row's roomOwnerId.
     */
    public TypedResultCallback<Long> listener;

    public LiveSpaceSideAdapter(BaseActivity activity, TypedResultCallback<Long> listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId(int position, LiveSpaceRecommendBean.LiveSpaceRecommendClass lsrc) {
        return R.layout.live_item_space_side;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final LiveSpaceRecommendBean.LiveSpaceRecommendClass item, int position) {
        holder.setTextValue(R.id.tv_title, item.roomTitle);
        holder.setTextValue(R.id.tv_hot, item.roomHeat + "");

        View baseView = holder.findView(R.id.v_base);
        RecyclerView seatList = (RecyclerView) holder.findView(R.id.rcv_seat);
        // With a null chairList, the row shows the two-head layout with empty placeholders.
        holder.setVisible(R.id.v_no_1, View.VISIBLE);
        holder.setVisible(R.id.iv_head_1, View.INVISIBLE);
        holder.setVisible(R.id.v_no_2, View.VISIBLE);
        holder.setVisible(R.id.iv_head_2, View.INVISIBLE);
        if (!(item.chairList == null)) {
            // The chair count picks the layout and background. For example, 6 chairs give the seat
            // list with the first background, and 9 chairs give the same list with the background
            // replaced at the >= 8 check. 3 chairs give the two-slot layout below.
            if (item.chairList.size() >= 5) {
                // A new seat adapter, built with the room's roomMode, is created on every bind. It
                // is filled with chairList only after the list's layout is set.
                LiveSpaceSideSeatAdapter adapter = new LiveSpaceSideSeatAdapter(activity, item.roomMode);
                seatList.setAdapter(adapter);
                holder.setVisible(R.id.rcv_seat, View.VISIBLE);
                holder.setVisible(R.id.v_two, View.GONE);
                RecyclerUtil.createVerticalLinear(seatList, true);
                baseView.setBackgroundResource(R.drawable.live_shape_172b60_222e4e_fillet12);
                if (item.chairList.size() >= 8) {
                    baseView.setBackgroundResource(R.drawable.live_shape_543f0c_443b28_fillet12);
                }
                adapter.loadData(item.chairList);
            } else {
                holder.setVisible(R.id.rcv_seat, View.GONE);
                holder.setVisible(R.id.v_two, View.VISIBLE);

                baseView.setBackgroundResource(R.drawable.live_shape_541c58_44314b_fillet12);
                // Only the first two chairs are shown. Slots without a chair show the empty
                // placeholder.
                if (item.chairList.size() >= 1) {
                    // Only state 2 loads the head into a slot. Any other state puts back the empty
                    // placeholder, which matters when the view is recycled.
                    if (item.chairList.get(0).state == 2) {
                        ImageUtil.loadHeadCircle((SimpleDraweeView) holder.findView(R.id.iv_head_1), item.chairList.get(0).head);
                        holder.setVisible(R.id.v_no_1, View.INVISIBLE);
                        holder.setVisible(R.id.iv_head_1, View.VISIBLE);
                    } else {
                        holder.setVisible(R.id.v_no_1, View.VISIBLE);
                        holder.setVisible(R.id.iv_head_1, View.INVISIBLE);
                    }

                    // The size check guards get(1) for a room with exactly one chair; that room's
                    // second slot stays empty.
                    if (item.chairList.size() >= 2 && item.chairList.get(1).state == 2) {
                        ImageUtil.loadHeadCircle((SimpleDraweeView) holder.findView(R.id.iv_head_2), item.chairList.get(1).head);
                        holder.setVisible(R.id.v_no_2, View.INVISIBLE);
                        holder.setVisible(R.id.iv_head_2, View.VISIBLE);
                    } else {
                        holder.setVisible(R.id.v_no_2, View.VISIBLE);
                        holder.setVisible(R.id.iv_head_2, View.INVISIBLE);
                    }
                }
            }
        } else {
            // A null chairList gets the same two-slot layout and background as a short list, with
            // both slots left at the placeholders set above.
            holder.setVisible(R.id.rcv_seat, View.GONE);
            holder.setVisible(R.id.v_two, View.VISIBLE);
            baseView.setBackgroundResource(R.drawable.live_shape_541c58_44314b_fillet12);
        }
        holder.setClickListener(R.id.v_base, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the row still renders, and taps are ignored.
                if (listener != null) {
                    listener.result(item.roomOwnerId);
                }
            }
        });
    }
}

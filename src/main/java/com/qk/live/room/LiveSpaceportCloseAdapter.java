/*
 * Binds space-station room cards in a RecyclerView. Each card shows the title, heat and subtitle,
 * picks a background from roomMode 101–103, and fills its seats from chairList. Mode 101 uses two
 * fixed seats, left and right; modes 102 and 103 inflate one seat view per chair into v_seat.
 * Tapping a card logs an analytics event with the clicked room's show id and the current room's
 * show id, then enters the clicked owner's room.
 */
package com.qk.live.room;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveSpaceListBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.LiveRoomEntry;
import unnamed.LiveRoomManager;
import unnamed.ActivityRouter;

public class LiveSpaceportCloseAdapter extends RecyclerViewAdapter<LiveSpaceListBean.ListBean> {
    public LiveSpaceportCloseAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public int getItemViewLayoutId(int viewType, LiveSpaceListBean.ListBean listBean) {
        return R.layout.live_item_spaceport_live_big;
    }

    @Override
    public void convert(RecyclerViewHolder holder, LiveSpaceListBean.ListBean item, int position) {
        View body = holder.findView(R.id.v_body);
        holder.setTextValue(R.id.tv_title, item.roomTitle);
        ViewGroup mBigSeat = (ViewGroup) holder.findView(R.id.v_seat);
        holder.setTextValue(R.id.tv_hot, "" + item.roomHeat);
        holder.setTextValue(R.id.tv_users, item.roomSubTitle);

        // Modes outside 101–103 set no background, so a recycled view keeps whatever background it
        // had before.
        switch (item.roomMode) {
            case 101:
                body.setBackgroundResource(R.drawable.live_bg_spaceport_0_big);
                break;
            case 102:
                body.setBackgroundResource(R.drawable.live_bg_spaceport_1_big);
                break;
            case 103:
                body.setBackgroundResource(R.drawable.live_bg_spaceport_2_big);
                break;
        }

        //跳转至房间
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("source", "" + item.roomShowId);
                params.put("room_id", "" + LiveRoomManager.getInstance().getRoomShowId());
                // The clicked card's show id is logged as source and the show id of the room the
                // user is in as room_id.
                EventLogger.logEventWithParams("space_station_close_page_click_card", params);

                LiveRoomEntry.enterRoomWithPassword(activity, item.roomOwnerId, "1");
            }
        });

        //座位填充
        if (item.roomMode == 101) {
            // Holders are recycled, so both seats are first reset to the empty state; otherwise a
            // previous item's heads would remain.
            ImageUtil.clearImages(holder.findView(R.id.iv_head_left), holder.findView(R.id.iv_head_right));
            holder.setVisible(R.id.v_seat_love, View.VISIBLE);
            holder.setVisible(R.id.v_seat_more, View.GONE);

            holder.setVisible(R.id.v_null_left, View.VISIBLE);
            holder.setVisible(R.id.v_null_right, View.VISIBLE);
            holder.setVisible(R.id.iv_head_left, View.GONE);
            holder.setVisible(R.id.iv_head_right, View.GONE);
            holder.setVisible(R.id.v_bg_love_left, View.GONE);
            holder.setVisible(R.id.v_bg_love_right, View.GONE);

            // With a null chairList both seats stay empty.
            if (item.chairList == null) return;
            // Only indexes 0 and 1 are used. Example: chairs [uid 5, uid 0] show the left head and
            // leave the right seat empty; any further chairs are ignored.
            for (int i = 0; i < item.chairList.size(); i++) {
                if (i == 0) {
                    if (item.chairList.get(i).uid > 0) {
                        holder.setVisible(R.id.v_null_left, View.GONE);
                        holder.setVisible(R.id.iv_head_left, View.VISIBLE);
                        holder.setVisible(R.id.v_bg_love_left, View.VISIBLE);
                        ImageUtil.loadRounded(holder.findView(R.id.iv_head_left), item.chairList.get(i).head, 1000);
                    }
                } else if (i == 1) {
                    if (item.chairList.get(i).uid > 0) {
                        holder.setVisible(R.id.v_null_right, View.GONE);
                        holder.setVisible(R.id.iv_head_right, View.VISIBLE);
                        holder.setVisible(R.id.v_bg_love_right, View.VISIBLE);
                        ImageUtil.loadRounded(holder.findView(R.id.iv_head_right), item.chairList.get(i).head, 1000);
                    }
                }
            }
        } else if (item.roomMode == 102 || item.roomMode == 103) {
            // Clears seat views left over from a recycled holder before new ones are added.
            mBigSeat.removeAllViews();
            holder.setVisible(R.id.v_seat_love, View.GONE);
            holder.setVisible(R.id.v_seat_more, View.VISIBLE);
            // With a null chairList the seat container stays empty.
            if (item.chairList == null) return;
            for (int i = 0; i < item.chairList.size(); i++) {
                View seatView = LayoutInflater.from(activity).inflate(R.layout.live_item_spaceport_seat_big, null);
                if (item.roomMode == 102) {
                    seatView.findViewById(R.id.v_bg).setBackgroundResource(R.drawable.live_bg_spaceport_seat_1);
                } else if (item.roomMode == 103) {
                    seatView.findViewById(R.id.v_bg).setBackgroundResource(R.drawable.live_bg_spaceport_seat_2);
                }
                // A chair with uid > 0 shows its background and rounded head; otherwise the empty
                // placeholder is shown.
                if (item.chairList.get(i).uid > 0) {
                    seatView.findViewById(R.id.v_bg).setVisibility(View.VISIBLE);
                    seatView.findViewById(R.id.v_null).setVisibility(View.GONE);
                    seatView.findViewById(R.id.iv_head).setVisibility(View.VISIBLE);
                    ImageUtil.loadRounded(seatView.findViewById(R.id.iv_head), item.chairList.get(i).head, 1000);
                } else {
                    seatView.findViewById(R.id.v_bg).setVisibility(View.GONE);
                    seatView.findViewById(R.id.v_null).setVisibility(View.VISIBLE);
                    seatView.findViewById(R.id.iv_head).setVisibility(View.GONE);
                }
                seatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rule: roomMode 1–103 enters with a password, above 103 enters with
                        // stats, and 0 or below opens the owner's profile by nick.
                        if (item.roomMode > 0) {
                            if (item.roomMode <= 103) {
                                LiveRoomEntry.enterRoomWithPassword(activity, item.roomOwnerId, "1");
                            } else {
                                LiveRoomEntry.enterRoomWithStats(activity, item.roomOwnerId, "1");
                            }
                        } else {
                            ActivityRouter.openProfileByName(item.roomId, item.roomOwnerNick);
                        }
                    }
                });
                // Seats are added in chairList order.
                mBigSeat.addView(seatView);
            }
        }

    }


}

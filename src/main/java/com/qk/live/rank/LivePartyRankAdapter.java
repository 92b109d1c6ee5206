/*
 * Binds one party ranking entry per row: rank number, avatar, name, level badge and gold count.
 * Rank type 1 switches to a point icon and a compact count. Tapping a row opens the room's gift
 * sending aimed at that user and logs the tap with the room and user ids.
 */
package com.qk.live.rank;

import android.content.Context;
import android.view.View;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LivePartyRankBean;
import com.qk.live.room.LiveRoomActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventLogger;
import unnamed.LiveRoomDialogs;
import unnamed.LiveRoomManager;
import unnamed.LiveViewBinder;

public class LivePartyRankAdapter extends RecyclerViewAdapter<LivePartyRankBean.LiveRankClass> {
    private LiveRoomActivity roomActivity;
    private int rankType;


    public LivePartyRankAdapter(Context context, int rankType) {
        super(context);
        // Because of this cast, the adapter can only be built with a LiveRoomActivity context; the
        // click handler reaches the room's dialogs through it.
        roomActivity = (LiveRoomActivity) context;
        this.rankType = rankType;
    }

    @Override
    public void convert(RecyclerViewHolder helper, final LivePartyRankBean.LiveRankClass rank, int position) {
        View vGold = helper.findView(R.id.v_gold);
        // Rows are numbered from 4: adapter position 0 shows 4 and position 1 shows 5.
        helper.setTextValue(R.id.tv_rank, String.valueOf(position + 4));
        helper.setDescription(R.id.iv_head, rank.head);
        helper.setTextValue(R.id.tv_name, rank.name);
        LiveViewBinder.showUserLevel(rank.level, helper.findView(R.id.v_level));
        helper.setTextValue(R.id.tv_count, String.valueOf(rank.gold));
        if (rankType == 1) {
            vGold.setBackgroundResource(R.drawable.live_ic_point_live_rank);
            // Counts of 10000 or more are shown in units of ten thousand with one decimal and a
            // 'w' suffix. For example, 12345 becomes 1.2w, while 9999 stays 9999.
            helper.setTextValue(R.id.tv_count, rank.gold >= 10000 ? String.format("%.1f", rank.gold / 10000.0) + "w" : rank.gold + "");
        }
        helper.setClickListener(R.id.v_base, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveRoomDialogs vm = roomActivity.modeView.roomFunc;
                vm.sendGiftToUserNamed(rank.uid, rank.name, rank.head, rank.role, false);

                Map<String, String> params = new HashMap<>();
                params.put("room_id", LiveRoomManager.getInstance().getRoomIdString());
                params.put("user_id", rank.uid + "");
                EventLogger.logEventWithParams("live_room_click_rank_party_user_head", params);
            }
        });
    }

    @Override
    public int getItemViewLayoutId(int viewType, LivePartyRankBean.LiveRankClass liveRankClass) {
        return R.layout.live_item_party_rank;
    }
}

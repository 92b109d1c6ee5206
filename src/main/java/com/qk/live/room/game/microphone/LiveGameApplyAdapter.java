/*
 * Binds each applicant in a ranked list to a row with a one-based number, name and avatar, with
 * the level view hidden, and wires an action button. A press logs an event with the room id, then
 * runs a loading helper whose loadData asks the room manager to update a flag with 3 and the
 * applicant's uid. When that call returns true, the listener receives an empty string so its owner
 * can react.
 */
package com.qk.live.room.game.microphone;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LivePartyRankBean;

import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.LiveRoomManager;
import unnamed.StringResultCallback;

public class LiveGameApplyAdapter extends RecyclerViewAdapter<LivePartyRankBean.LiveRankClass> {
    public StringResultCallback listener;

    public LiveGameApplyAdapter(BaseActivity activity, StringResultCallback listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public void convert(RecyclerViewHolder holder, LivePartyRankBean.LiveRankClass rank, int position) {
        // Position is zero-based, so the first row shows 1.
        holder.setTextValue(R.id.tv_number, "" + (position + 1));
        holder.setTextValue(R.id.tv_name, rank.name);
        ImageUtil.loadPlain(holder.findView(R.id.iv_head), rank.head);
        holder.setVisible(R.id.v_level, View.GONE);
        holder.setClickListener(R.id.tv_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("game_insert_microphone_agree_apply_btn", "room_id", LiveRoomManager.getInstance().getRoomIdString());
                new HttpLoadHelper(activity, "处理中..") {

                    @Override
                    public Object loadData() {
                        // loadOK casts this result to boolean, so it has to be a non-null Boolean.
                        return LiveRoomManager.getInstance().updateWFlag(3, rank.uid);
                    }

                    @Override
                    public void loadOK(View v, Object o) {
                        // With no listener a successful update is silent; a false result never
                        // reaches the listener.
                        if (((boolean) o) && listener != null) {
                            listener.result("");
                        }
                    }
                };
            }
        });
    }

    @Override
    public int getItemViewLayoutId(int itemType, LivePartyRankBean.LiveRankClass raw) {
        return R.layout.live_party_item_call_list;
    }

}

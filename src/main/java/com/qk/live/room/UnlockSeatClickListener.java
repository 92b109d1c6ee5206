package com.qk.live.room;

import android.view.View;

import com.qk.live.bean.LiveRoomSeatBean;

class UnlockSeatClickListener implements View.OnClickListener {
    final LiveModeViewParty party;
    final int position;
    final LiveRoomSeatBean seat;

    UnlockSeatClickListener(LiveModeViewParty party, int position, LiveRoomSeatBean seat) {
        this.party = party;
        this.position = position;
        this.seat = seat;
    }

    @Override
    public void onClick(View v) {
        // The task is never stored; position is the zero-based seat index that UnlockSeatTask
        // shifts by one.
        new UnlockSeatTask(this, party.activity, "正在操作...");
    }
}

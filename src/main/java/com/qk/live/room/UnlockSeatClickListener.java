package com.qk.live.room;

import android.view.View;

import com.qk.live.bean.LiveRoomSeatBean;

/**
 * Confirm action of the unlock dialog, in the party room (seat and zero-based position) or the
 * space room (SeatActionCallback). It starts UnlockSeatTask with a progress text.
 */
public class UnlockSeatClickListener implements View.OnClickListener {
    LiveModeViewParty party;
    int position;
    LiveRoomSeatBean seat;
    public SeatActionCallback callback;

    UnlockSeatClickListener(LiveModeViewParty party, int position, LiveRoomSeatBean seat) {
        this.party = party;
        this.position = position;
        this.seat = seat;
    }

    public UnlockSeatClickListener(SeatActionCallback seatActionCallback) {
        callback = seatActionCallback;
    }

    @Override
    public void onClick(View v) {
        // The task is never stored; position is the zero-based seat index that UnlockSeatTask
        // shifts by one.
        new UnlockSeatTask(this, callback != null ? callback.space.activity : party.activity, "正在操作...");
    }
}

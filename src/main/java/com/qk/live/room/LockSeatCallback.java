/*
 * Confirmation callback that starts a LockSeatTask with a progress text; the task reads party, the
 * zero-based position and seat from here. The callback ID is ignored.
 */
package com.qk.live.room;

import com.qk.live.bean.LiveRoomSeatBean;

import unnamed.StringResultCallback;

class LockSeatCallback implements StringResultCallback {
    final LiveModeViewParty party;
    final int position;
    final LiveRoomSeatBean seat;

    LockSeatCallback(LiveModeViewParty party, int position, LiveRoomSeatBean seat) {
        this.party = party;
        this.position = position;
        this.seat = seat;
    }

    @Override
    public void result(String callbackID) {
        new LockSeatTask(this, party.activity, "正在操作...");
    }
}

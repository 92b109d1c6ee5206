/*
 * Callback that ignores its string result and posts a ToggleSpaceRunnable through space.runOnUi,
 * which flips the space's wantMuted flag and refreshes this seat's mic icon.
 */
package com.qk.live.room;

import com.qk.live.bean.LiveRoomSeatBean;

import unnamed.StringResultCallback;

public class SeatResultCallback implements StringResultCallback {
    public final LiveRoomSeatBean seat;
    public final LiveModeViewSpace space;

    public SeatResultCallback(LiveModeViewSpace liveModeViewSpace, LiveRoomSeatBean liveRoomSeatBean) {
        space = liveModeViewSpace;
        seat = liveRoomSeatBean;
    }

    @Override
    public void result(String result) {
        space.runOnUi(new ToggleSpaceRunnable(this));
    }
}

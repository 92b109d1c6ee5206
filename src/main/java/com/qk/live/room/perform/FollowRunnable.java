/*
 * Runnable handed to toggleFollow. It logs a click event with the room id, reports the follow to
 * the adapter's listener, marks the guest as followed and redraws the list.
 */
package com.qk.live.room.perform;

import unnamed.EventLogger;
import unnamed.LiveRoomManager;

public class FollowRunnable implements Runnable {

    public final FollowClickListener listener;

    public FollowRunnable(FollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        EventLogger.logEventWithParam("click_live_room_public_perform_recommend_follow_btn", "room_id", LiveRoomManager.getInstance().getRoomIdString());
        GuestsAdapter.getListener(listener.adapter).onFollow(listener.guest.uid, 2);
        // convert shows the follow button only for state 1, so setting follow_state to 2 hides it
        // on the full-list redraw.
        listener.guest.follow_state = 2;
        listener.adapter.notifyDataSetChanged();
    }

}

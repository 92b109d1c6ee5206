/*
 * Follow button of the pinch dialog: it logs a pinch-button click tagged type 1 with the room id,
 * then starts a FollowUserLoadTask bound to this listener.
 */
package com.qk.live.room;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventLogger;

public class FollowClickListener implements android.view.View.OnClickListener {
    public final SeatUserLoadTask loadTask;

    public FollowClickListener(SeatUserLoadTask seatUserLoadTask) {
        loadTask = seatUserLoadTask;
    }

    @Override
    public void onClick(View view) {
        Map hashMap = new HashMap();
        hashMap.put("type", "1");
        hashMap.put("tag", "1");
        hashMap.put("room_id", String.valueOf(loadTask.space.roomInfo.id));
        EventLogger.logEventWithParams("live_room_click_click_pinch_effect_btn", hashMap);
        // The task is not kept; it reaches the seat, space and callback through this listener's
        // loadTask.
        new FollowUserLoadTask(this, loadTask.space.activity, "关注中...");
    }
}

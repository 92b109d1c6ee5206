/*
 * Second pinch-dialog button: it logs a pinch-button click tagged type 2, logs entry to private
 * chat for the seat user with source 8, then opens that user's card through the space.
 */
package com.qk.live.room;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventLogger;

public class PrivateChatClickListener implements android.view.View.OnClickListener {
    public final SeatUserLoadTask loadTask;

    public PrivateChatClickListener(SeatUserLoadTask seatUserLoadTask) {
        loadTask = seatUserLoadTask;
    }

    @Override
    public void onClick(View view) {
        Map hashMap = new HashMap();
        hashMap.put("type", "2");
        hashMap.put("tag", "2");
        hashMap.put("room_id", String.valueOf(loadTask.space.roomInfo.id));
        EventLogger.logEventWithParams("live_room_click_click_pinch_effect_btn", hashMap);
        Map hashMap2 = new HashMap();
        hashMap2.put("user_id", String.valueOf(loadTask.seat.uid));
        hashMap2.put("from", String.valueOf(8));
        EventLogger.logEventWithParams("enter_private_chat_page", hashMap2);
        // Uses the seat's uid, name and head from the SeatUserLoadTask that built the dialog.
        loadTask.space.showUserCard(loadTask.seat.uid, loadTask.seat.name, loadTask.seat.head);
    }
}

/*
 * Handles the action button on one row of the list built by LiveSpaceOnlineAllAdapter. On click it
 * logs an event, starts OpenSeatTask or InviteSeatTask depending on the button's label, and then
 * reports through the adapter's callback. Both tasks read the adapter's seatIndex and this
 * listener's bean.
 */
package com.qk.live.adapter;

import android.view.View;
import android.widget.TextView;

import com.qk.live.bean.LiveUserBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventLogger;
import unnamed.LiveRoomManager;

public class AuditClickListener implements View.OnClickListener {
    public final TextView view;
    public final LiveUserBean bean;
    public final LiveSpaceOnlineAllAdapter adapter;

    public AuditClickListener(LiveSpaceOnlineAllAdapter liveSpaceOnlineAllAdapter, TextView commit, LiveUserBean user) {
        adapter = liveSpaceOnlineAllAdapter;
        view = commit;
        bean = user;
    }

    @Override
    public void onClick(View view) {
        // The branch is chosen from the label text at click time, not from the row's user. Only an
        // exact "我要上麦" takes the seat-open path; any other label takes the invite path.
        if ("我要上麦".equals(this.view.getText().toString())) {
            Map<String, String> map = new HashMap<>();
            map.put("room_id", LiveRoomManager.getInstance().getRoomShowId() + "");
            map.put("type", "1");//type 1:申请上麦
            EventLogger.logEventWithParams("space_station_click_audit_list_up_micro", map);
            new OpenSeatTask(this, adapter.hostActivity, false);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("room_id", LiveRoomManager.getInstance().getRoomShowId() + "");
            map.put("type", "2");//type 2:邀请上麦
            EventLogger.logEventWithParams("space_station_click_audit_list_up_micro", map);
            new InviteSeatTask(this, adapter.hostActivity, false);
        }
        // This runs in both branches right after the task object is constructed, and it does not
        // use the task's result.
        adapter.callback.result("");
    }
}

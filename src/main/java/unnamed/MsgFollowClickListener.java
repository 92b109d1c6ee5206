/*
 * Handles a tap on the follow button in a live-room chat message. It first logs the tap with the
 * room id and whether the room is official. Then, unless the room view sends the user to sign in,
 * it asks MiscUtils.toggleFollow to follow the message's sender.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class MsgFollowClickListener implements View.OnClickListener {
    public final LiveMsgAdapter adapter;
    public final LiveMessage message;

    public MsgFollowClickListener(LiveMsgAdapter adapter, LiveMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        Map<String, String> params = new HashMap<>();
        params.put("official", adapter.liveView.roomInfo.isQK ? "1" : "0");
        params.put("room_id", String.valueOf(adapter.liveView.roomInfo.id));
        EventLogger.logEventWithParams("live_room_click_chat_follow", params);

        Map map = new HashMap();
        map.put("from", "直播间_弹幕_关注主播");
        map.put("room_id", adapter.liveView.roomInfo.id + "");
        // When requireLogin returns true the follow stops here; the map passes the source label
        // and room id along with that request.
        if (adapter.liveView.requireLogin(null, null, null, map)) {
            return;
        }
        MiscUtils.toggleFollow(adapter.activity, message.uid, true, 1, new FollowRunnable(this), null, true);
    }
}

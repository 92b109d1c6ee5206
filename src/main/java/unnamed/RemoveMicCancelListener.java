/*
 * Cancel button of the remove-from-seat confirmation that RemoveMicClickListener opens. It logs a
 * cancel event tagged type 2 with the room id and the carded user's uid and has no other effect.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class RemoveMicCancelListener implements View.OnClickListener {

    public final RemoveMicClickListener removeMicClickListener;

    public RemoveMicCancelListener(RemoveMicClickListener removeMicClickListener) {
        this.removeMicClickListener = removeMicClickListener;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>(); // 日志
        map.put("type", "2"); // 日志
        map.put("room_id", removeMicClickListener.profileMenu.task.dialog.modeView.roomInfo.id + ""); // 日志
        map.put("user_id", removeMicClickListener.profileMenu.user.uid + ""); // 日志
        EventLogger.logEventWithParams("live_room_click_profile_card_more_pop_cancel_btn", map); // 日志

    }
}

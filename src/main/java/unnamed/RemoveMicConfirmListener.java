/*
 * Confirm button of the remove-from-seat dialog: logs a confirm event tagged type 2 with the room
 * id and user uid, then starts RemoveMicTask with an in-progress tip. The cancel button logs the
 * same type value, so only the event name tells the two outcomes apart.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class RemoveMicConfirmListener implements View.OnClickListener {

    public final RemoveMicClickListener removeMicClickListener;

    public RemoveMicConfirmListener(RemoveMicClickListener removeMicClickListener) {
        this.removeMicClickListener = removeMicClickListener;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>(); // 日志
        map.put("type", "2"); // 日志
        map.put("room_id", removeMicClickListener.profileMenu.task.dialog.modeView.roomInfo.id + ""); // 日志
        map.put("user_id", removeMicClickListener.profileMenu.user.uid + ""); // 日志
        EventLogger.logEventWithParams("live_room_click_profile_card_more_pop_confirm_btn", map); // 日志

        new RemoveMicTask(this, removeMicClickListener.profileMenu.task.dialog.activity, "正在操作...");
    }
}

/*
 * Confirm button of the kick confirmation: logs a confirm event tagged type 4 with the room id and
 * user uid, then starts KickTask with an in-progress tip. It passes itself so the task can reach
 * the card's uid, permissions and room mode.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class KickConfirmListener implements View.OnClickListener {

    public final KickClickListener kickClickListener;

    public KickConfirmListener(KickClickListener kickClickListener) {
        this.kickClickListener = kickClickListener;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>(); // 日志
        map.put("type", "4"); // 日志
        map.put("room_id", kickClickListener.menu.task.dialog.modeView.roomInfo.id + ""); // 日志
        map.put("user_id", kickClickListener.menu.user.uid + ""); // 日志
        EventLogger.logEventWithParams("live_room_click_profile_card_more_pop_confirm_btn", map); // 日志

        new KickTask(this, kickClickListener.menu.task.dialog.activity, "正在操作...");
    }
}

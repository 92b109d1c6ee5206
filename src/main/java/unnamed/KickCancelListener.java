/*
 * Cancel button of the kick confirmation: logs a cancel event tagged type 4 with the room id and
 * the carded user's uid. It reaches both through KickClickListener's menu field and has no other
 * effect.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class KickCancelListener implements View.OnClickListener {

    public final KickClickListener kickClickListener;

    public KickCancelListener(KickClickListener kickClickListener) {
        this.kickClickListener = kickClickListener;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>(); // 日志
        map.put("type", "4"); // 日志
        map.put("room_id", kickClickListener.menu.task.dialog.modeView.roomInfo.id + ""); // 日志
        map.put("user_id", kickClickListener.menu.user.uid + ""); // 日志
        EventLogger.logEventWithParams("live_room_click_profile_card_more_pop_cancel_btn", map); // 日志

    }
}

/*
 * Logs a more-menu click of type 1 with the room and user ids, then opens the fan page for the
 * card's uid through an encrypted URL.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

// 粉团页
public class FanPageClickListener implements View.OnClickListener {
    public final ProfileCardMenuClickListener menu;

    public FanPageClickListener(ProfileCardMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> param = new HashMap<>();
        param.put("type", "1");
        param.put("room_id", String.valueOf(UserProfileDialog.getModeView(menu.task.dialog).roomInfo.id));
        param.put("user_id", String.valueOf(menu.user.uid));
        EventLogger.logEventWithParams("live_room_click_profile_card_more_pop", param);
        // des_uid comes from menu.task.uid, whereas the log above used menu.user.uid; the path and
        // query are encrypted together before the jump.
        CommonJump.jumpToUrl(UserProfileDialog.getActivity(menu.task.dialog), CommonHttpManager.encryptParams("app/fan/dote_fan.html" + "?des_uid=" + menu.task.uid));
    }
}

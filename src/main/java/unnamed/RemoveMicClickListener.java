/*
 * Remove-from-seat item of the profile card's more menu: logs the menu tap tagged type 6, then
 * shows a confirmation naming the user. Its buttons get RemoveMicCancelListener and
 * RemoveMicConfirmListener. Both hold this listener, which is how they reach the menu's user and
 * the card task.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class RemoveMicClickListener implements View.OnClickListener {

    public final ProfileCardMenuClickListener profileMenu;

    public RemoveMicClickListener(ProfileCardMenuClickListener profileMenu) {
        this.profileMenu = profileMenu;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>(); // 日志
        map.put("type", "6"); // 日志
        map.put("room_id", profileMenu.task.dialog.modeView.roomInfo.id + ""); // 日志
        map.put("user_id", profileMenu.user.uid + ""); // 日志
        EventLogger.logEventWithParams("live_room_click_profile_card_more_pop", map); // 日志

        new ConfirmDialog(profileMenu.task.dialog.activity, true, null, profileMenu.task.dialog.modeView.buildColoredText("确定将", profileMenu.user.name, "请离麦位？"), "取消", new RemoveMicCancelListener(this), "确定", new RemoveMicConfirmListener(this), true).show();
    }
}

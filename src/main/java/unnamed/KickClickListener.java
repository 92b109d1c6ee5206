/*
 * Logs a more-menu click of type 8, then asks for confirmation before kicking the card user from
 * the room.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

// 踢出
public class KickClickListener implements View.OnClickListener {
    public final ProfileCardMenuClickListener menu;

    public KickClickListener(ProfileCardMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> param = new HashMap<>();
        param.put("type", "8");
        param.put("room_id", String.valueOf(UserProfileDialog.getModeView(menu.task.dialog).roomInfo.id));
        param.put("user_id", String.valueOf(menu.user.uid));
        EventLogger.logEventWithParams("live_room_click_profile_card_more_pop", param);

        // Each button gets its own listener, both built from this object so they reach the same
        // menu and user; the user's name is coloured in the message.
        new ConfirmDialog(UserProfileDialog.getActivity(menu.task.dialog), true, null,
                UserProfileDialog.getModeView(menu.task.dialog).buildColoredText("确定将", menu.user.name, "踢出？踢出后此用户本场将无法加入到直播"),
                "取消", new KickCancelListener(this),
                "确定", new KickConfirmListener(this), true).show();
    }
}

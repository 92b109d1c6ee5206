/*
 * Block-and-kick item of the profile card's more menu: logs the menu tap tagged type 7, then shows
 * a confirmation naming the user. Its cancel and confirm buttons get BlockCancelListener and
 * BlockConfirmListener. Each holds this listener, and through it reaches the menu's user and the
 * card task.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class BlockClickListener implements View.OnClickListener {

    public final ProfileCardMenuClickListener profileMenu;

    public BlockClickListener(ProfileCardMenuClickListener profileMenu) {
        this.profileMenu = profileMenu;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>(); // 日志
        map.put("type", "7"); // 日志
        map.put("room_id", profileMenu.task.dialog.modeView.roomInfo.id + ""); // 日志
        map.put("user_id", profileMenu.user.uid + ""); // 日志
        EventLogger.logEventWithParams("live_room_click_profile_card_more_pop", map); // 日志

        new ConfirmDialog(profileMenu.task.dialog.activity, true, null, profileMenu.task.dialog.modeView.buildColoredText("确定将", profileMenu.user.name, "拉黑并踢出？操作成功后此用户无法再加入你的直播"), "取消", new BlockCancelListener(this), "确定", new BlockConfirmListener(this), true).show();
    }
}

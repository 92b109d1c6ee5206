/*
 * Confirm button of the block dialog: logs a confirm event tagged type 3 with the room id and user
 * uid, then starts BlockTask with a loading tip. It passes itself to the task, which reaches the
 * target uid through this listener's chain.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class BlockConfirmListener implements View.OnClickListener {

    public final BlockClickListener blockClickListener;

    public BlockConfirmListener(BlockClickListener blockClickListener) {
        this.blockClickListener = blockClickListener;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>(); // 日志
        map.put("type", "3"); // 日志
        map.put("room_id", blockClickListener.profileMenu.task.dialog.modeView.roomInfo.id + ""); // 日志
        map.put("user_id", blockClickListener.profileMenu.user.uid + ""); // 日志
        EventLogger.logEventWithParams("live_room_click_profile_card_more_pop_confirm_btn", map); // 日志

        new BlockTask(this, blockClickListener.profileMenu.task.dialog.activity, "正在踢出...");
    }
}

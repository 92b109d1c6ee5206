/*
 * Cancel button of the block confirmation that BlockClickListener opens. It only logs a cancel
 * event tagged type 3 with the room id and the carded user's uid, and has no other effect.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class BlockCancelListener implements View.OnClickListener {

    public final BlockClickListener blockClickListener;

    public BlockCancelListener(BlockClickListener blockClickListener) {
        this.blockClickListener = blockClickListener;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>(); // 日志
        map.put("type", "3"); // 日志
        map.put("room_id", blockClickListener.profileMenu.task.dialog.modeView.roomInfo.id + ""); // 日志
        map.put("user_id", blockClickListener.profileMenu.user.uid + ""); // 日志
        EventLogger.logEventWithParams("live_room_click_profile_card_more_pop_cancel_btn", map); // 日志

    }
}

/*
 * Confirm button of the mute dialog: logs a confirm event of type 5 with the room and user ids,
 * then starts MuteTask.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class MuteConfirmClickListener implements View.OnClickListener {
    public final MuteClickListener mute;

    public MuteConfirmClickListener(MuteClickListener mute) {
        this.mute = mute;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> param = new HashMap<>();
        param.put("type", "5");
        param.put("room_id", String.valueOf(UserProfileDialog.getModeView(mute.menu.task.dialog).roomInfo.id));
        param.put("user_id", String.valueOf(mute.menu.user.uid));
        // The event is logged before the request starts, so it is recorded whether or not the mute
        // succeeds.
        EventLogger.logEventWithParams("live_room_click_profile_card_more_pop_confirm_btn", param);
        new MuteTask(this, UserProfileDialog.getActivity(mute.menu.task.dialog), "正在操作...");
    }
}

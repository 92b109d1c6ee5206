/*
 * Confirm button of the non-admin unmute dialog: logs a confirm event of type 6 with the room and
 * user ids, then starts UnmuteConfirmTask.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class UnmuteConfirmClickListener implements View.OnClickListener {
    public final MuteClickListener mute;

    public UnmuteConfirmClickListener(MuteClickListener mute) {
        this.mute = mute;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> param = new HashMap<>();
        param.put("type", "6");
        param.put("room_id", String.valueOf(UserProfileDialog.getModeView(mute.menu.task.dialog).roomInfo.id));
        param.put("user_id", String.valueOf(mute.menu.user.uid));
        // The event is logged before the request, whatever its outcome.
        EventLogger.logEventWithParams("live_room_click_profile_card_more_pop_confirm_btn", param);
        new UnmuteConfirmTask(this, UserProfileDialog.getActivity(mute.menu.task.dialog), "正在操作...");
    }
}

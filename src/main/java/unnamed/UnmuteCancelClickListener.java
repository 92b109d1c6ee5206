/*
 * Only logs: tapping cancel on the non-admin unmute dialog records a cancel-button event of type
 * 6, the unmute counterpart of the mute type 5, and sends nothing.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class UnmuteCancelClickListener implements View.OnClickListener {
    public final MuteClickListener mute;

    public UnmuteCancelClickListener(MuteClickListener mute) {
        this.mute = mute;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> param = new HashMap<>();
        param.put("type", "6");
        param.put("room_id", String.valueOf(UserProfileDialog.getModeView(mute.menu.task.dialog).roomInfo.id));
        param.put("user_id", String.valueOf(mute.menu.user.uid));
        EventLogger.logEventWithParams("live_room_click_profile_card_more_pop_cancel_btn", param);
    }
}

/*
 * Only logs: tapping cancel on the mute confirm dialog records a cancel-button event of type 5
 * with the room id and the card user's uid, and sends no request.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class MuteCancelClickListener implements View.OnClickListener {
    public final MuteClickListener mute;

    public MuteCancelClickListener(MuteClickListener mute) {
        this.mute = mute;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> param = new HashMap<>();
        param.put("type", "5");
        param.put("room_id", String.valueOf(UserProfileDialog.getModeView(mute.menu.task.dialog).roomInfo.id));
        param.put("user_id", String.valueOf(mute.menu.user.uid));
        EventLogger.logEventWithParams("live_room_click_profile_card_more_pop_cancel_btn", param);
    }
}

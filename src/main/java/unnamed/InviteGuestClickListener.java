/*
 * Logs the invite-guest menu click, then starts an InviteGuestTask with the activity behind the
 * profile dialog.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class InviteGuestClickListener implements View.OnClickListener {
    public final ProfileCardMenuClickListener menuListener;

    public InviteGuestClickListener(ProfileCardMenuClickListener profileCardMenuClickListener) {
        this.menuListener = profileCardMenuClickListener;
    }

    @Override
    public void onClick(View view) {
        // Event type 3 marks this menu entry; ManagerToggleClickListener logs the same event name
        // with type 2 when it removes a manager.
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("room_id", String.valueOf(UserProfileDialog.getModeView(this.menuListener.task.dialog).roomInfo.id));
        params.put("user_id", String.valueOf(this.menuListener.user.uid));
        EventLogger.logEventWithParams("live_room_click_profile_card_more_pop", params);
        new InviteGuestTask(this, UserProfileDialog.getActivity(this.menuListener.task.dialog), "正在发送邀请...");
    }
}

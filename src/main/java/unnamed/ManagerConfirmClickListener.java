/*
 * Handles the confirm button of the manager dialog. It logs the tap with the same type, room and
 * user parameters as the cancel button, then starts ManagerChangeTask to submit the change.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ManagerConfirmClickListener implements View.OnClickListener {
    public final ManagerToggleClickListener toggleListener;

    public ManagerConfirmClickListener(ManagerToggleClickListener managerToggleClickListener) {
        this.toggleListener = managerToggleClickListener;
    }

    @Override
    public void onClick(View view) {
        Map<String, String> params = new HashMap<>();
        if (this.toggleListener.setManager) {
            params.put("type", "7");
        } else {
            params.put("type", "1");
        }
        params.put("room_id", String.valueOf(UserProfileDialog.getModeView(this.toggleListener.menuListener.task.dialog).roomInfo.id));
        params.put("user_id", String.valueOf(this.toggleListener.menuListener.user.uid));
        EventLogger.logEventWithParams("live_room_click_profile_card_more_pop_confirm_btn", params);
        // The task reads setManager and the uid back through this listener's toggleListener, which
        // is why it is given this instance.
        new ManagerChangeTask(this, UserProfileDialog.getActivity(this.toggleListener.menuListener.task.dialog), "正在操作...");
    }
}

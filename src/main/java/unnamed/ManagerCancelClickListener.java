/*
 * Only logs the cancel tap on the manager confirmation dialog. No role change is sent, and this
 * listener does not close the dialog.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ManagerCancelClickListener implements View.OnClickListener {
    public final ManagerToggleClickListener toggleListener;

    public ManagerCancelClickListener(ManagerToggleClickListener managerToggleClickListener) {
        this.toggleListener = managerToggleClickListener;
    }

    @Override
    public void onClick(View view) {
        Map<String, String> params = new HashMap<>();
        // Type 7 is logged when the dialog offered to make the user a manager and type 1 when it
        // offered to remove the role; ManagerConfirmClickListener uses the same mapping.
        if (this.toggleListener.setManager) {
            params.put("type", "7");
        } else {
            params.put("type", "1");
        }
        params.put("room_id", String.valueOf(UserProfileDialog.getModeView(this.toggleListener.menuListener.task.dialog).roomInfo.id));
        params.put("user_id", String.valueOf(this.toggleListener.menuListener.user.uid));
        EventLogger.logEventWithParams("live_room_click_profile_card_more_pop_cancel_btn", params);
    }
}

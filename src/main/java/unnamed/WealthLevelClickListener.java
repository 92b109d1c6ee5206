/*
 * Closes the profile dialog, logs the wealth-level tap with the room show id, then opens the
 * wealth privilege page in a normal web dialog over the dialog's activity, with an empty third
 * argument.
 */
package unnamed;

import android.view.View;

public class WealthLevelClickListener implements View.OnClickListener {
    public final UserCardLoadTask task;

    public WealthLevelClickListener(UserCardLoadTask userCardLoadTask) {
        this.task = userCardLoadTask;
    }

    @Override
    public void onClick(View view) {
        this.task.dialog.cancel();
        EventLogger.logEventWithParam("live_room_click_user_card_wealth_level", "room_id", "" + LiveRoomManager.getInstance().getRoomShowId());
        LiveWebDialogHelper.getInstance().showWebNormalDialog(UserProfileDialog.getActivity(this.task.dialog), CommonHttpManager.encryptParams("app/level_privilege/pay_user1.html?room=1"), "");
    }
}

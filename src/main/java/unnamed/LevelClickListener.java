/*
 * Opens the user's level page on tab 1 in the dialog's activity; the relative path goes through
 * CommonHttpManager.encryptParams before CommonJump receives it.
 */
package unnamed;

import android.view.View;

public class LevelClickListener implements View.OnClickListener {
    public final UserCardLoadTask task;

    public LevelClickListener(UserCardLoadTask userCardLoadTask) {
        this.task = userCardLoadTask;
    }

    @Override
    public void onClick(View view) {
        CommonJump.jumpToUrl(UserProfileDialog.getActivity(this.task.dialog), CommonHttpManager.encryptParams("app/level/my_level.html?tab=1"));
    }
}

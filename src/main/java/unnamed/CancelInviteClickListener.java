/*
 * Starts a CancelInviteTask on click, taking the host activity from the profile card dialog that
 * the shared menu listener holds.
 */
package unnamed;

import android.view.View;

public class CancelInviteClickListener implements View.OnClickListener {
    public final ProfileCardMenuClickListener menu;

    public CancelInviteClickListener(ProfileCardMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        new CancelInviteTask(this, UserProfileDialog.getActivity(menu.task.dialog), "邀请中...");
    }
}

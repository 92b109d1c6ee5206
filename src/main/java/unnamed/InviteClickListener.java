/*
 * Starts an InviteTask on click, using the activity of the card dialog held by the shared menu
 * listener.
 */
package unnamed;

import android.view.View;

// 邀请
public class InviteClickListener implements View.OnClickListener {
    public final ProfileCardMenuClickListener menu;

    public InviteClickListener(ProfileCardMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        new InviteTask(this, UserProfileDialog.getActivity(menu.task.dialog), "邀请中...");
    }
}

/*
 * Starts an InviteSentTask on click, with a sending-invite progress message and the card dialog's
 * activity as host.
 */
package unnamed;

import android.view.View;

// 发送邀请
public class InviteSentClickListener implements View.OnClickListener {
    public final ProfileCardMenuClickListener menu;

    public InviteSentClickListener(ProfileCardMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        new InviteSentTask(this, UserProfileDialog.getActivity(menu.task.dialog), "正在发送邀请...");
    }
}

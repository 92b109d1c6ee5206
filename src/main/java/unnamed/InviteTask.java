/*
 * Calls sendInvite for the card's uid with 2, the counterpart of CancelInviteTask's 1, and closes
 * the card dialog when the Boolean result is true.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class InviteTask extends HttpLoadHelper {
    public final InviteClickListener invite;

    public InviteTask(InviteClickListener invite, BaseActivity activity, String message) {
        super(activity, message);
        this.invite = invite;
    }

    @Override
    public Object loadData() {
        return LiveRoomManager.getInstance().sendInvite(invite.menu.task.uid, 2);
    }

    @Override
    public void loadOK(View req, Object ret) {
        if ((Boolean) ret) {
            invite.menu.task.dialog.cancel();
        }
    }
}

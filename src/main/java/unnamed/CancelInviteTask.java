/*
 * Calls sendInvite for the card's uid with 1 as the second argument, where InviteTask passes 2,
 * and closes the card dialog on success.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class CancelInviteTask extends HttpLoadHelper {
    public final CancelInviteClickListener cancelInvite;

    public CancelInviteTask(CancelInviteClickListener cancelInvite, BaseActivity activity, String message) {
        super(activity, message);
        this.cancelInvite = cancelInvite;
    }

    @Override
    public Object loadData() {
        return LiveRoomManager.getInstance().sendInvite(cancelInvite.menu.task.uid, 1);
    }

    @Override
    public void loadOK(View req, Object ret) {
        // A false result leaves the card dialog open.
        if ((Boolean) ret) {
            cancelInvite.menu.task.dialog.cancel();
        }
    }
}

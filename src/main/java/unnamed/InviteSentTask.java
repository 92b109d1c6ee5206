/*
 * Sends a live invite for the current room to the card's uid, with 2 and 0L as the last arguments,
 * then on success closes the card dialog and shows a toast that the invite went out.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class InviteSentTask extends HttpLoadHelper {
    public final InviteSentClickListener inviteSent;

    public InviteSentTask(InviteSentClickListener inviteSent, BaseActivity activity, String message) {
        super(activity, message);
        this.inviteSent = inviteSent;
    }

    @Override
    public Object loadData() {
        return LiveRoomManager.getInstance().sendLiveInvite(UserProfileDialog.getModeView(inviteSent.menu.task.dialog).roomId, inviteSent.menu.task.uid, 2, 0L);
    }

    @Override
    public void loadOK(View req, Object ret) {
        if ((Boolean) ret) {
            inviteSent.menu.task.dialog.cancel();
            ToastUtil.show("已发出邀请");
        }
    }
}

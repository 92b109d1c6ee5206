/*
 * Sends a live invite in the current room with 1 and 0L, targeting the session uid in selfMode and
 * the card's uid otherwise, and closes the card dialog on success.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class MicHostInviteTask extends HttpLoadHelper {
    public final MicHostInviteClickListener micHostInvite;

    public MicHostInviteTask(MicHostInviteClickListener micHostInvite, BaseActivity activity, String message) {
        super(activity, message);
        this.micHostInvite = micHostInvite;
    }

    @Override
    public Object loadData() {
        return LiveRoomManager.getInstance().sendLiveInvite(
                UserProfileDialog.getModeView(micHostInvite.micHostInviteDialog.menu.task.dialog).roomId,
                micHostInvite.micHostInviteDialog.selfMode ? UserSession.getUid() : micHostInvite.micHostInviteDialog.menu.task.uid,
                1, 0L);
    }

    @Override
    public void loadOK(View req, Object ret) {
        if ((Boolean) ret) {
            micHostInvite.micHostInviteDialog.menu.task.dialog.cancel();
            // The invite-sent toast is skipped in selfMode, where the target is the current user;
            // the dialog is closed either way.
            if (!micHostInvite.micHostInviteDialog.selfMode)
                ToastUtil.show("已发出邀请");
        }
    }
}

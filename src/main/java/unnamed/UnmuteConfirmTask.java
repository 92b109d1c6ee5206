/*
 * Reverses MuteTask: it chooses between the two calls the same way but passes 2 and action 11, and
 * clears isGag on success.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class UnmuteConfirmTask extends HttpLoadHelper {
    public final UnmuteConfirmClickListener unmuteConfirm;

    public UnmuteConfirmTask(UnmuteConfirmClickListener unmuteConfirm, BaseActivity activity, String message) {
        super(activity, message);
        this.unmuteConfirm = unmuteConfirm;
    }

    @Override
    public Object loadData() {
        // Neither ownRoom nor live gives setUserGag(uid, 2); ownRoom false and live true, for
        // example, gives submitAction with 11.
        return !UserProfileDialog.getModeView(unmuteConfirm.mute.menu.task.dialog).ownRoom && !UserProfileDialog.getModeView(unmuteConfirm.mute.menu.task.dialog).live
                ? LiveRoomManager.getInstance().setUserGag(unmuteConfirm.mute.menu.task.uid, 2)
                : LiveRoomManager.getInstance().submitAction(unmuteConfirm.mute.menu.task.uid, 11, null, 0L);
    }

    @Override
    public void loadOK(View req, Object ret) {
        if ((Boolean) ret) {
            // Closes the dialog before updating the user and showing the toast.
            unmuteConfirm.mute.menu.task.dialog.cancel();
            unmuteConfirm.mute.menu.user.isGag = false;
            ToastUtil.show("已解除禁言");
        }
    }
}

/*
 * Mutes the card user, then on success closes the card dialog, sets isGag on the user and shows a
 * toast.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class MuteTask extends HttpLoadHelper {
    public final MuteConfirmClickListener muteConfirm;

    public MuteTask(MuteConfirmClickListener muteConfirm, BaseActivity activity, String message) {
        super(activity, message);
        this.muteConfirm = muteConfirm;
    }

    @Override
    public Object loadData() {
        // When the room is neither own nor live, setUserGag(uid, 1) is used; if either flag is
        // set, action 10 is submitted, so ownRoom true and live false gives action 10.
        return !UserProfileDialog.getModeView(muteConfirm.mute.menu.task.dialog).ownRoom && !UserProfileDialog.getModeView(muteConfirm.mute.menu.task.dialog).live
                ? LiveRoomManager.getInstance().setUserGag(muteConfirm.mute.menu.task.uid, 1)
                : LiveRoomManager.getInstance().submitAction(muteConfirm.mute.menu.task.uid, 10, null, 0L);
    }

    @Override
    public void loadOK(View req, Object ret) {
        if ((Boolean) ret) {
            muteConfirm.mute.menu.task.dialog.cancel();
            muteConfirm.mute.menu.user.isGag = true;
            ToastUtil.show("禁言成功");
        }
    }
}

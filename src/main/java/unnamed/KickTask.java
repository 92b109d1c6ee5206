/*
 * Request behind a confirmed kick. Which call it makes depends on the room mode and the viewer's
 * rights, and a true result closes the card with a kicked toast.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class KickTask extends HttpLoadHelper {

    public final KickConfirmListener kickConfirm;

    public KickTask(KickConfirmListener kickConfirm, BaseActivity activity, String loadingTip) {
        super(activity, loadingTip);
        this.kickConfirm = kickConfirm;
    }

    @Override
    public Object loadData() {
        // Space rooms call updateSFlag when the viewer can manage and updateFlag otherwise, both
        // keyed by the target uid.
        if (kickConfirm.kickClickListener.menu.task.dialog.modeView.isSpace) {
            return kickConfirm.kickClickListener.menu.task.canManage ? LiveRoomManager.getInstance().updateSFlag(kickConfirm.kickClickListener.menu.task.uid) : LiveRoomManager.getInstance().updateFlag(kickConfirm.kickClickListener.menu.task.uid);
        } else if (kickConfirm.kickClickListener.menu.task.dialog.modeView.ownRoom || kickConfirm.kickClickListener.menu.task.dialog.modeView.live || (kickConfirm.kickClickListener.menu.task.dialog.modeView.isParty && kickConfirm.kickClickListener.menu.task.dialog.modeView.roomInfo.role == 3)) {
            return LiveRoomManager.getInstance().submitAction(kickConfirm.kickClickListener.menu.task.uid, 7, null, 0L);
        } else if (kickConfirm.kickClickListener.menu.task.canManage) {
            return LiveRoomManager.getInstance().updateLiveSettings(kickConfirm.kickClickListener.menu.task.dialog.modeView.roomId, kickConfirm.kickClickListener.menu.task.uid, 13, 0L, null, 0, 0);
        }
        return false;
    }

    @Override
    public void loadOK(View v, Object result) {
        if ((boolean) result) {
            kickConfirm.kickClickListener.menu.task.dialog.cancel();
            ToastUtil.show("已踢出");
        }
    }
}

/*
 * Request behind a confirmed seat removal. A true result closes the card and toasts that the user
 * was asked to leave the seat.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class RemoveMicTask extends HttpLoadHelper {

    public final RemoveMicConfirmListener removeMicConfirm;

    public RemoveMicTask(RemoveMicConfirmListener removeMicConfirm, BaseActivity activity, String loadingTip) {
        super(activity, loadingTip);
        this.removeMicConfirm = removeMicConfirm;
    }

    @Override
    public Object loadData() {
        // canManage is tested first, so a managing viewer in a space room still uses settings code
        // 12 rather than a seat operation.
        if (removeMicConfirm.removeMicClickListener.profileMenu.task.canManage) {
            return LiveRoomManager.getInstance().updateLiveSettings(removeMicConfirm.removeMicClickListener.profileMenu.task.dialog.modeView.roomId, removeMicConfirm.removeMicClickListener.profileMenu.task.uid, 12, 0L, null, 0, 0);
        } else if (removeMicConfirm.removeMicClickListener.profileMenu.task.dialog.modeView.isSpace) {
            return LiveRoomManager.getInstance().operateSeat(removeMicConfirm.removeMicClickListener.profileMenu.task.dialog.modeView.findSeatIndex(removeMicConfirm.removeMicClickListener.profileMenu.task.uid), 4);
        } else {
            return LiveRoomManager.getInstance().submitAction(removeMicConfirm.removeMicClickListener.profileMenu.task.uid, 2, null, 0L);
        }
    }

    @Override
    public void loadOK(View v, Object result) {
        if ((boolean) result) {
            removeMicConfirm.removeMicClickListener.profileMenu.task.dialog.cancel();
            ToastUtil.show("已请离");
        }
    }
}

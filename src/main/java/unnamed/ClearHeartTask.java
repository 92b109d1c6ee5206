/*
 * Submits action 19 for the card's uid with null extra data and 0L, then on success closes the
 * card dialog and shows a cleared toast.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class ClearHeartTask extends HttpLoadHelper {
    public final ClearHeartClickListener clearHeart;

    public ClearHeartTask(ClearHeartClickListener clearHeart, BaseActivity activity, String message) {
        super(activity, message);
        this.clearHeart = clearHeart;
    }

    @Override
    public Object loadData() {
        return LiveRoomManager.getInstance().submitAction(clearHeart.clearHeartDialog.menu.task.uid, 19, null, 0L);
    }

    @Override
    public void loadOK(View req, Object ret) {
        if ((Boolean) ret) {
            // The dialog is closed before the toast, and on a false result neither happens.
            clearHeart.clearHeartDialog.menu.task.dialog.cancel();
            ToastUtil.show("已清空");
        }
    }
}

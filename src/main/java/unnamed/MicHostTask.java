/*
 * Submits action 14 for the session uid in selfMode or for the card's uid otherwise, then closes
 * the card dialog on success.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class MicHostTask extends HttpLoadHelper {
    public final MicHostClickListener micHost;

    public MicHostTask(MicHostClickListener micHost, BaseActivity activity, String message) {
        super(activity, message);
        this.micHost = micHost;
    }

    @Override
    public Object loadData() {
        return LiveRoomManager.getInstance().submitAction(micHost.micHostDialog.selfMode ? UserSession.getUid() : micHost.micHostDialog.menu.task.uid, 14, null, 0L);
    }

    @Override
    public void loadOK(View req, Object ret) {
        if ((Boolean) ret) {
            micHost.micHostDialog.menu.task.dialog.cancel();
            // Only the invite case shows a toast; self-hosting just closes the dialog.
            if (!micHost.micHostDialog.selfMode)
                ToastUtil.show("已发出邀请");
        }
    }
}

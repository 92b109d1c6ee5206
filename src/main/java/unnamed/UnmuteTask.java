/*
 * Admin unmute request: passes the card's uid to DialogFactory.updateGagState with 1, 2, null, 0
 * and 0L, and on success closes the dialog, clears isGag and shows a toast.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class UnmuteTask extends HttpLoadHelper {
    public final UnmuteClickListener unmute;

    public UnmuteTask(UnmuteClickListener unmute, BaseActivity activity, String message) {
        super(activity, message);
        this.unmute = unmute;
    }

    @Override
    public Object loadData() {
        return DialogFactory.updateGagState(unmute.mute.menu.task.uid, 1, 2, null, 0, 0L);
    }

    @Override
    public void loadOK(View req, Object ret) {
        if ((Boolean) ret) {
            unmute.mute.menu.task.dialog.cancel();
            unmute.mute.menu.user.isGag = false;
            ToastUtil.show("已解除禁言");
        }
    }
}

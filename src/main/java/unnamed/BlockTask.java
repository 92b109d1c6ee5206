/*
 * Request behind a confirmed block: loadData submits room action 8 for the card's uid. On a true
 * result loadOK closes the profile card and toasts that the user was blocked; on false it does
 * nothing.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class BlockTask extends HttpLoadHelper {

    public final BlockConfirmListener blockConfirm;

    public BlockTask(BlockConfirmListener blockConfirm, BaseActivity activity, String loadingTip) {
        super(activity, loadingTip);
        this.blockConfirm = blockConfirm;
    }

    @Override
    public Object loadData() {
        return LiveRoomManager.getInstance().submitAction(blockConfirm.blockClickListener.profileMenu.task.uid, 8, null, 0L);
    }

    @Override
    public void loadOK(View v, Object result) {
        if ((boolean) result) {
            blockConfirm.blockClickListener.profileMenu.task.dialog.cancel();
            ToastUtil.show("已拉黑");
        }
    }
}

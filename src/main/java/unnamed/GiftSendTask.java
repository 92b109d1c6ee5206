/*
 * Sends the interaction gift confirmed in the space gift dialog, then closes that dialog once the
 * request succeeds. It reads the chosen gift and the dialog through the InteractConfirmListener it
 * was built with.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class GiftSendTask extends HttpLoadHelper {
    public final InteractConfirmListener confirmListener;

    public GiftSendTask(InteractConfirmListener listener, BaseActivity activity, String title) {
        super(activity, title);
        confirmListener = listener;
    }

    @Override
    public Object loadData() {
        // Recipients come from the dialog's selection buffer as one string, each uid followed by a
        // comma, such as "1001,". The gift id comes from the confirmed card.
        return LiveRoomManager.getInstance().giveGift(LiveRoomManager.getInstance().liveUid, confirmListener.bean.id, 1, false, false, 0L, SpaceGiftDialog.getSelectedUids(confirmListener.resultListener.dialog).toString());
    }

    @Override
    public void loadOK(View view, Object obj) {
        confirmListener.resultListener.dialog.dismiss();
    }
}

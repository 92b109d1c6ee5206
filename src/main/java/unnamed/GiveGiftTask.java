/*
 * Runnable that LiveLuckyDrawDialog.sendGift runs on ThreadPoolUtil's pool; it makes one blocking
 * gift request and hands the result back to the UI thread. It calls giveGift or giveGiftWithIcon
 * depending on the room view's isSpace flag. For giftType 1 it sends the gift id with backpack id
 * 0; for any other type it sends gift id 0 with the backpack item's id. A non-null result is
 * posted to modeView as a GiveResultHandler, and the dialog's sending flag is then cleared.
 */
package unnamed;

import com.qk.live.bean.LiveGiveResultBean;
import com.qk.live.room.gift.LiveGiveBean;

public class GiveGiftTask implements Runnable {

    public final LiveLuckyDrawDialog dialog;
    public final LiveGiveBean giveBean;
    public final boolean flag;

    public GiveGiftTask(LiveLuckyDrawDialog dialog, LiveGiveBean giveBean, boolean flag) {
        this.dialog = dialog;
        this.giveBean = giveBean;
        this.flag = flag;
    }

    @Override
    public void run() {
        LiveGiveResultBean rst;
        if (giveBean.giftType == 1) {
            if (dialog.modeView.isSpace) {
                rst = LiveRoomManager.getInstance().giveGift(giveBean.uid, giveBean.gift.id, giveBean.num, flag, false, 0L, giveBean.uids);
            } else {
                rst = LiveRoomManager.getInstance().giveGiftWithIcon(giveBean.uid, giveBean.gift.id, giveBean.num, flag, false, 0L, giveBean.uids);
            }
        } else {
            if (dialog.modeView.isSpace) {
                rst = LiveRoomManager.getInstance().giveGift(giveBean.uid, 0, giveBean.num, flag, false, giveBean.backpack.id, giveBean.uids);
            } else {
                rst = LiveRoomManager.getInstance().giveGiftWithIcon(giveBean.uid, 0, giveBean.num, flag, false, giveBean.backpack.id, giveBean.uids);
            }
        }
        // When the room view is no longer active, nothing is posted and the method returns before
        // touching sending.
        if (!dialog.modeView.checkActive()) {
            return;
        }
        if (rst != null) {
            dialog.modeView.post(new GiveResultHandler(this, rst));
        }
        // Clearing sending lets the next sendGift call through; it is cleared even when rst is
        // null.
        dialog.sending = false;
    }
}

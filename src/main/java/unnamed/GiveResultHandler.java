/*
 * Runs on the UI thread, through View.post, after a gift request and routes on the result code.
 * Code -7 logs a recharge event with the room id and opens the charge page. Code -1001 shows a
 * ConfirmDialog whose action opens the privilege page through PrivilegeLinkListener. An OK result
 * updates the dialog through onGiftSent. Any exception, such as a failing parse inside onGiftSent,
 * is printed and dropped.
 */
package unnamed;

import com.qk.live.bean.LiveGiveResultBean;

import java.util.HashMap;
import java.util.Map;

public class GiveResultHandler implements Runnable {
    public final LiveGiveResultBean rst;

    public final GiveGiftTask task;

    public GiveResultHandler(GiveGiftTask task, LiveGiveResultBean rst) {
        this.task = task;
        this.rst = rst;
    }

    @Override
    public void run() {
        try {
            if (rst.getRC() == -7) {
                Map<String, String> map = new HashMap<>();
                map.put("from", "送礼");
                map.put("room_id", String.valueOf(task.dialog.modeView.roomInfo.id));
                EventLogger.logEventWithParams("enter_gold_recharge_page", map);

                ActivityRouter.openCharge("直播间_礼物赠送");
            } else if (rst.getRC() == -1001) {
                new ConfirmDialog(
                        task.dialog.modeView.activity, true, null,
                        "加入粉丝团才可赠送礼物哦～",
                        "我再想想", "加入粉丝团",
                        new PrivilegeLinkListener(this),
                        true).show();
            } else if (rst.isOK()) {
                task.dialog.onGiftSent(task.giveBean, rst);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * HTTP load that performs one draw of count tickets for LiveLuckyDrawDialog; startDraw constructs
 * it. loadData asks the server for the draw progress using the dialog's timestamp. loadOK stores
 * the response in drawProgress, updates the ticket count and picks one of four SVGA callbacks. The
 * choice depends on whether the first prize is a luck prize and whether the boosted period is
 * still running. loadEnd resets the dialog's drawing and blocking state.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.room.luckydraw.LiveLuckyAwardProgressBean;

public class LuckyDrawTask extends HttpLoadHelper {

    public final LiveLuckyDrawDialog dialog;
    public final int count;

    public LuckyDrawTask(LiveLuckyDrawDialog dialog, BaseActivity activity, boolean blocking, int count) {
        super(activity, blocking);
        this.dialog = dialog;
        this.count = count;
    }

    @Override
    public Object loadData() {
        // Set before the request so that award pushes arriving during the draw are buffered in
        // resultList until applyDrawResult flushes them after the animation.
        dialog.appendResults = true;
        return LiveRoomManager.getInstance().getLuckyProgress(count, dialog.timestamp);
    }

    @Override
    public void loadEnd(View view, Object obj) {
        super.loadEnd(view, obj);
        // Clears the flag that makes drawLucky refuse, and makes the dialog cancelable again.
        dialog.drawing = false;
        dialog.setBlocking(true);
    }

    @Override
    public void loadOK(View view, Object obj) {
        dialog.drawProgress = (LiveLuckyAwardProgressBean) obj;
        if (dialog.drawProgress.isOK()) {
            dialog.showNum(dialog.drawProgress.num);

            // An empty prize list only shows a toast, so no animation or applyDrawResult follows.
            if (dialog.drawProgress.list != null && dialog.drawProgress.list.size() > 0) {
                if (dialog.drawProgress.list.get(0).is_luck) {
                    // The big animation plays only while luck_end_tms is later than the room's
                    // current time.
                    if (dialog.awardInfo.luck_award != null && dialog.awardInfo.luck_award.luck_end_tms > dialog.modeView.getSysTms()) {
                        dialog.showSvgaDialog(dialog.bigProgressSvga, new BigLuckCallback(this));
                    } else {
                        dialog.showSvgaDialog(dialog.normalProgressSvga, new LuckCallback(this));
                    }
                } else {
                    if (dialog.awardInfo.luck_award != null && dialog.awardInfo.luck_award.luck_end_tms > dialog.modeView.getSysTms()) {
                        dialog.showSvgaDialog(dialog.bigProgressSvga, new BigPlainCallback(this));
                    } else {
                        dialog.showSvgaDialog(dialog.normalProgressSvga, new PlainCallback(this));
                    }
                }
            } else {
                ToastUtil.show("未中奖");
            }
        } else if (dialog.drawProgress.getRC() == -1001) {
            dialog.loadAward(false);
        } else if (dialog.drawProgress.getRC() == -1002) {
            dialog.showAwardDialog();
        } else {
            dialog.drawProgress.promptError();
        }
    }
}

/*
 * A self-rescheduling task on the live view's message queue. It starts one second after creation
 * and re-posts itself after each run until checkActive returns false.
 */
package unnamed;

import com.qk.live.room.LiveModeView;

/**
 * 段位升级提示的播放者：LiveEffectController 找到段位升级控件后创建。每秒看一次 rankUpQueue，
 * 有提示就取出最早的一条交给 showRankUp，等这一条播完(滑入、停留、滑出共约 4.2 秒)再看下一条；
 * 直播间失效后停止。
 */
public class RankUpHelper implements Runnable {
    public static final int CHECK_INTERVAL = 1000;
    public static final int SHOW_TIME = 4500;
    public final LiveModeView liveView;
    public final LiveEffectController controller;

    public RankUpHelper(LiveModeView liveView, LiveEffectController controller) {
        this.liveView = liveView;
        this.controller = controller;
        liveView.postDelayed(this, CHECK_INTERVAL);
    }

    @Override
    public void run() {
        if (!liveView.checkActive()) {
            // Returning without re-posting ends the loop for good.
            return;
        }
        int delay = CHECK_INTERVAL;
        if (controller.rankUpQueue != null && controller.rankUpQueue.size() > 0) {
            controller.showRankUp(controller.rankUpQueue.remove(0));
            // After a notice is shown, the next check waits 4.5 s, longer than the roughly 4.2 s
            // animation, so notices do not overlap. With nothing queued, it checks again after 1
            // s.
            delay = SHOW_TIME;
        }
        liveView.postDelayed(this, delay);
    }
}

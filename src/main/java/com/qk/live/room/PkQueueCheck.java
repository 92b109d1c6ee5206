/*
 * Ranked-PK version of ConnectCallListCheck. It is posted five seconds after a rank message in
 * state 1, so it runs after PkQueueEnterAction at three seconds. It hides the bottom bar and talk
 * view for a live, non-QK host. For state 1 or 3 it recomputes the flags from the call list and
 * sets the third flag only for state 1.
 */
package com.qk.live.room;

import android.view.View;

import com.qk.live.bean.LiveUserBean;

import java.util.List;

public class PkQueueCheck implements Runnable {

    public final PkQueueTask queue;

    public PkQueueCheck(PkQueueTask pkQueueTask) {
        this.queue = pkQueueTask;
    }

    @Override
    public void run() {
        try {
            LiveModeViewNormal host = queue.host;
            if (host.live && !host.roomInfo.isQK) {
                LiveModeViewNormal.getBottomBar(queue.host).setVisibility(View.GONE);
                LiveModeViewNormal.getTalkView(queue.host).setVisibility(View.GONE);
            }
            PkQueueTask task = queue;
            if (task.message.rankPkBean.state == 1
                    || task.message.rankPkBean.state == 3) {
                List<LiveUserBean> callList = task.host.roomInfo.callList;
                LiveModeViewNormal.applyStateFlags(
                        task.host,
                        callList != null && callList.size() > 0,
                        false,
                        queue.message.rankPkBean.state == 1
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

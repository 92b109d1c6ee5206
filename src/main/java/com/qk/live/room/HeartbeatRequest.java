/*
 * Performs one heartbeat request, submitted to the thread pool by HeartbeatTask. It asks the data
 * manager for heartbeat info, with flag 1 while a PK is current and 0 otherwise. If the host is
 * still active, it applies nextSecond, active info, both H5 activity URLs, a header refresh and
 * the listen reward. On any exception it passes a fallback interval to setRoomMode instead.
 */
package com.qk.live.room;

import com.qk.live.bean.LiveHeartBean;

public class HeartbeatRequest implements Runnable {

    public final HeartbeatTask heartbeat;

    public HeartbeatRequest(HeartbeatTask heartbeatTask) {
        this.heartbeat = heartbeatTask;
    }

    @Override
    public void run() {
        try {
            LiveHeartBean heartBean = LiveModeViewNormal.getDataManager(heartbeat.owner)
                                                        .getHeartInfoBy(
                                                                heartbeat.owner.roomInfo.id,
                                                                heartbeat.owner.pkManager.currentPk != null
                                                                ? 1L
                                                                : 0L
                                                        );
            // The request can finish after the host stops being active. In that case the response
            // changes nothing.
            if (!heartbeat.owner.checkActive()) {
                return;
            }
            int nextSecond = heartBean.nextSecond;
            // The server's nextSecond goes to setRoomMode, the same call the failure path makes
            // with the task's interval.
            heartbeat.owner.setRoomMode(nextSecond);
            heartbeat.owner.updateActive(false, heartBean.activeInfo);
            heartbeat.owner.showPkStatus(false, heartBean.h5ActivityUrl, heartBean.h5ActivityUrl2, null, null);
            if (heartbeat.owner.pkManager != null) {
                // The header and the PK panel's heads are views: they are redrawn on the UI thread.
                heartbeat.owner.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        LiveModeViewNormal.callRefreshTopView(heartbeat.owner);
                    }
                });
            }
            // Runs after the UI refresh is only queued, so the reward update does not wait for the
            // header redraw.
            heartbeat.owner.listenController.updateReward(heartBean.listenReward);
        } catch (Exception e) {
            e.printStackTrace();
            // The active check comes before the fallback, so an inactive host gets no further
            // setRoomMode call.
            if (!heartbeat.owner.checkActive()) {
                return;
            }
            // Example: interval 0 or below gives 30000, and interval 15000 is passed unchanged.
            heartbeat.owner.setRoomMode(heartbeat.interval > 0 ? heartbeat.interval : 30000);
        }
    }
}

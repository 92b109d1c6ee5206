package com.qk.live.room;

import com.qk.live.bean.LiveHeartBean;

/**
 * One heartbeat poll. setRoomMode receives the server's next interval, or a fallback after a
 * failure.
 */
public class HeartbeatRunnable implements Runnable {
    public final HeartbeatScheduler scheduler;

    public HeartbeatRunnable(HeartbeatScheduler heartbeatScheduler) {
        scheduler = heartbeatScheduler;
    }

    @Override
    public void run() {
        try {
            LiveHeartBean heartBean = scheduler.space.apiManager.getHeartbeat(scheduler.space.roomId);
            // If the room is no longer active after the request, return without scheduling another
            // poll.
            if (!scheduler.space.checkActive()) {
                return;
            }

            if (heartBean != null) {
                // The server switched the room mode: rebuild the seat layout
                if (scheduler.space.roomInfo.roomMode != heartBean.roomMode) {
                    scheduler.space.roomInfo.roomMode = heartBean.roomMode;
                    LiveModeViewSpace.updateSeatLayoutByMode(scheduler.space);
                    scheduler.space.effectManager.refresh();
                    // spaceMin is only updated and saved together with a mode change.
                    scheduler.space.roomInfo.spaceMin = heartBean.spaceMin;
                    scheduler.space.apiManager.saveSpaceMin(scheduler.space.roomId, scheduler.space.roomInfo.spaceMin);
                }
            }

            scheduler.space.setRoomMode(heartBean.nextSecond);
        } catch (Exception exception) {
            exception.printStackTrace();

            if (scheduler.space.checkActive()) {
                // Any exception retries after delay, or after 30000 when delay is zero or
                // negative, but only while the room is active.
                scheduler.space.setRoomMode(scheduler.delay <= 0 ? 30000 : scheduler.delay);
            }
        }
    }
}

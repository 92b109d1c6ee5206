package com.qk.live.room;

import com.qk.live.bean.LiveHeartBean;

/**
 * One heartbeat poll, for the party room (HeartbeatStarter) or the space room (HeartbeatScheduler).
 * setRoomMode receives the server's next interval, or a fallback after a failure.
 */
public class HeartbeatRunnable implements Runnable {
    private HeartbeatStarter starter;
    public HeartbeatScheduler scheduler;

    HeartbeatRunnable(HeartbeatStarter starter) {
        this.starter = starter;
    }

    public HeartbeatRunnable(HeartbeatScheduler heartbeatScheduler) {
        scheduler = heartbeatScheduler;
    }

    @Override
    public void run() {
        if (starter != null) {
            runParty();
        } else {
            runSpace();
        }
    }

    private void runParty() {
        try {
            LiveHeartBean bean = starter.party.apiManager.getHeartInfoBy(starter.party.roomInfo.id, 0L);
            // The room may have closed during the blocking call, so an inactive party gets no mode
            // update on either path.
            if (!starter.party.checkActive()) {
                return;
            }
            // A null bean throws here and takes the catch path with the 30 s fallback.
            starter.party.setRoomMode(bean.nextSecond);
        } catch (Exception e) {
            e.printStackTrace();
            if (!starter.party.checkActive()) {
                return;
            }
            // Fall back to 30 s when no positive interval was given
            starter.party.setRoomMode(starter.interval <= 0 ? 30_000 : starter.interval);
        }
    }

    private void runSpace() {
        try {
            LiveHeartBean heartBean = scheduler.space.apiManager.getHeartbeat(scheduler.space.roomId);
            // If the room is no longer active after the request, return without scheduling another
            // poll.
            if (!scheduler.space.checkActive()) {
                return;
            }

            if (heartBean != null) {
                // The server switched the room mode: rebuild the seat layout, on the main thread
                // as views are
                if (scheduler.space.roomInfo.roomMode != heartBean.roomMode) {
                    scheduler.space.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            scheduler.space.roomInfo.roomMode = heartBean.roomMode;
                            scheduler.space.updateSeatLayout();
                            scheduler.space.effectManager.initSmallGiftViews();
                            // spaceMin is only updated and saved together with a mode change.
                            scheduler.space.roomInfo.spaceMin = heartBean.spaceMin;
                            scheduler.space.apiManager.notifyRoomStatus(scheduler.space.roomId, scheduler.space.roomInfo.spaceMin);
                        }
                    });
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

package com.qk.live.room;

import com.qk.live.bean.LiveHeartBean;

class HeartbeatRunnable implements Runnable {
    private final HeartbeatStarter starter;

    HeartbeatRunnable(HeartbeatStarter starter) {
        this.starter = starter;
    }

    @Override
    public void run() {
        try {
            LiveHeartBean bean = starter.party.apiManager.heartbeat(starter.party.roomInfo.id, 0L);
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
}

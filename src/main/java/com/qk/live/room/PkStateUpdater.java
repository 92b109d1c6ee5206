/*
 * Handles a plain PK state message: records its update time, schedules PkStateRecheck for two
 * seconds later, then applies the pk bean with false. The recheck is posted before applyPkState,
 * so it stays queued even if that call throws.
 */
package com.qk.live.room;

import unnamed.LiveMessage;

public class PkStateUpdater implements Runnable {

    public final LiveModeViewNormal host;
    public final LiveMessage message;

    public PkStateUpdater(LiveModeViewNormal liveModeViewNormal, LiveMessage liveMessage) {
        this.host = liveModeViewNormal;
        this.message = liveMessage;
    }

    @Override
    public void run() {
        try {
            LiveModeViewNormal.setLastUpdateTime(host, message.updateTime);
            host.postDelayed(new PkStateRecheck(this), 2000L);
            host.pkManager.applyPkState(message.pkBean, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

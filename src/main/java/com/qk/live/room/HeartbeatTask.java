/*
 * Holds the host and a fallback interval. When run, it hands a HeartbeatRequest to ThreadPoolUtil.
 * If the submit itself fails, the failure is logged to analytics and not rethrown.
 */
package com.qk.live.room;

import unnamed.AnalyticsHelper;
import unnamed.ThreadPoolUtil;

public class HeartbeatTask implements Runnable {

    public final LiveModeViewNormal owner;
    /**
     * Read by HeartbeatRequest only when a request throws; zero or below falls back to 30000.
     */
    public final int interval;

    public HeartbeatTask(LiveModeViewNormal liveModeViewNormal, int interval) {
        this.owner = liveModeViewNormal;
        this.interval = interval;
    }

    @Override
    public void run() {
        try {
            ThreadPoolUtil.execute(new HeartbeatRequest(this));
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logEvent("liveModeView heartbeat MyThreadPool", e.toString());
        }
    }
}

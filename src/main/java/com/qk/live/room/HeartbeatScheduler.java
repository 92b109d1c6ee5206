/*
 * Runnable that, when run, passes a new HeartbeatRunnable built from this scheduler to
 * ThreadPoolUtil.execute.
 */
package com.qk.live.room;

import unnamed.ThreadPoolUtil;

public class HeartbeatScheduler implements Runnable {

    public final LiveModeViewSpace space;
    /**
     * Not read here; it is carried for HeartbeatRunnable through this scheduler.
     */
    public final int delay;

    public HeartbeatScheduler(LiveModeViewSpace liveModeViewSpace, int i) {
        space = liveModeViewSpace;
        delay = i;
    }

    @Override
    public void run() {
        ThreadPoolUtil.execute(new HeartbeatRunnable(this));
    }
}

/*
 * When run, queues one party-room heartbeat poll on the thread pool; interval is only the fallback
 * delay used if that poll throws.
 */
package com.qk.live.room;

import unnamed.ThreadPoolUtil;

class HeartbeatStarter implements Runnable {
    final LiveModeViewParty party;
    final int interval;

    HeartbeatStarter(LiveModeViewParty party, int interval) {
        this.party = party;
        this.interval = interval;
    }

    @Override
    public void run() {
        ThreadPoolUtil.execute(new HeartbeatRunnable(this));
    }
}

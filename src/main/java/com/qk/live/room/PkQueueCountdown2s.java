/*
 * Posted one second after PkQueueTask's three-second notice, it sends the host a type-4 notice
 * with the two-second ranked-PK countdown text.
 */
package com.qk.live.room;

import unnamed.LiveMessage;

public class PkQueueCountdown2s implements Runnable {

    public final PkQueueTask queue;

    public PkQueueCountdown2s(PkQueueTask pkQueueTask) {
        this.queue = pkQueueTask;
    }

    @Override
    public void run() {
        try {
            LiveMessage notice = new LiveMessage();
            notice.type = 4;
            notice.content = "2秒后进入PK排位赛";
            queue.host.onMessage(notice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

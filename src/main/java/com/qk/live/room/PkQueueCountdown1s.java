/*
 * Posted two seconds into the ranked-PK countdown, it sends the host a type-4 notice with the
 * one-second text before PkQueueEnterAction runs.
 */
package com.qk.live.room;

import unnamed.LiveMessage;

public class PkQueueCountdown1s implements Runnable {

    public final PkQueueTask queue;

    public PkQueueCountdown1s(PkQueueTask pkQueueTask) {
        this.queue = pkQueueTask;
    }

    @Override
    public void run() {
        try {
            LiveMessage notice = new LiveMessage();
            notice.type = 4;
            notice.content = "1秒后进入PK排位赛";
            queue.host.onMessage(notice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

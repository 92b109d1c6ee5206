/*
 * Posted two seconds after the link countdown starts, it sends the host a type-4 notice with the
 * one-second text, the last notice before ConnectEnterAction at three seconds.
 */
package com.qk.live.room;

import unnamed.LiveMessage;

public class ConnectCountdown1s implements Runnable {

    public final PkConnectTask connectTask;

    public ConnectCountdown1s(PkConnectTask pkConnectTask) {
        this.connectTask = pkConnectTask;
    }

    @Override
    public void run() {
        try {
            LiveMessage msg = new LiveMessage();
            msg.type = 4;
            msg.content = "1秒后进入连线";
            connectTask.host.onMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

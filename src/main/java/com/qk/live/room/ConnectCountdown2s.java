/*
 * Posted one second after PkConnectTask shows its three-second notice, it sends the host a type-4
 * message with the two-second countdown text through the same onMessage path.
 */
package com.qk.live.room;

import unnamed.LiveMessage;

public class ConnectCountdown2s implements Runnable {

    public final PkConnectTask connectTask;

    public ConnectCountdown2s(PkConnectTask pkConnectTask) {
        this.connectTask = pkConnectTask;
    }

    @Override
    public void run() {
        try {
            LiveMessage notice = new LiveMessage();
            notice.type = 4;
            notice.content = "2秒后进入连线";
            connectTask.host.onMessage(notice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

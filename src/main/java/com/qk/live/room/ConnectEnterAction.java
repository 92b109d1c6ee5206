/*
 * Final step of the link countdown, posted at three seconds: applies the link bean's talk state
 * through the PK manager, then asks the message panel to scroll after 300 ms.
 */
package com.qk.live.room;

public class ConnectEnterAction implements Runnable {

    public final PkConnectTask task;

    public ConnectEnterAction(PkConnectTask pkConnectTask) {
        this.task = pkConnectTask;
    }

    @Override
    public void run() {
        try {
            task.host.pkManager.applyTalkState(task.message.linkPkBean);
            task.host.msgPanel.scheduleScrollLater(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

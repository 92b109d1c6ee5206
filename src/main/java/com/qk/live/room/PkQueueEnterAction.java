/*
 * Ends the ranked-PK countdown at three seconds: applies the rank bean's qualify state with false,
 * then schedules a message panel scroll after 300 ms.
 */
package com.qk.live.room;

public class PkQueueEnterAction implements Runnable {

    public final PkQueueTask task;

    public PkQueueEnterAction(PkQueueTask pkQueueTask) {
        this.task = pkQueueTask;
    }

    @Override
    public void run() {
        try {
            task.host.pkManager.applyQualifyState(task.message.rankPkBean, false);
            task.host.msgPanel.scheduleScrollLater(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Posted three seconds after a code-102 perform notice. It switches the host to the message's
 * roomId, passing null and false.
 */
package com.qk.live.room;

public class PerformNoticeRefreshFirst implements Runnable {

    public final PerformNoticeTask task;

    public PerformNoticeRefreshFirst(PerformNoticeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.host.switchRoom(task.message.roomId, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

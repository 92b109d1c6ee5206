/*
 * Runs on the thread pool when the on-mic invite is declined, calling operateCall on the room's
 * data manager with the invite id and code 9.
 */
package com.qk.live.room;

public class MicApplyTask implements Runnable {

    public final MicRejectClickListener rejectListener;

    public MicApplyTask(MicRejectClickListener rejectListener) {
        this.rejectListener = rejectListener;
    }

    @Override
    public void run() {
        LiveModeViewNormal.getDataManager(rejectListener.inviteTask.normal).operateCall(rejectListener.inviteTask.effect.inviteId, 9, 0, null);
    }
}

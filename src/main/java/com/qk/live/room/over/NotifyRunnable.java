/*
 * Rebinds every row of the thanked user's adapter, so a row whose uid is now in thankedUids
 * redraws in its thanked state.
 */
package com.qk.live.room.over;

public class NotifyRunnable implements Runnable {
    public final ThankLoadTask thankLoadTask;

    public NotifyRunnable(ThankLoadTask thankLoadTask) {
        this.thankLoadTask = thankLoadTask;
    }

    @Override
    public void run() {
        thankLoadTask.clickListener.adapter.notifyDataSetChanged();
    }
}

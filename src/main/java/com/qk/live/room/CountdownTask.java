/*
 * Runs the notice countdown on a pool thread and posts one CountdownTick to the view per second.
 * When the count finishes it cancels the dialog and creates a CountdownExitLoader. With seconds =
 * 3 it posts ticks for 2, 1 and 0.
 */
package com.qk.live.room;

public class CountdownTask implements Runnable {
    public final CountdownShowListener listener;

    public CountdownTask(CountdownShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Tick once per second while the dialog stays visible
        for (long i = listener.seconds; i > 0; i--) {
            // An interrupt only cuts the current wait short; it is printed and the loop goes on.
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Returning here skips the cancel and the exit check, so leaving the view or closing
            // the dialog stops the whole process.
            if (!listener.view.checkActive()) {
                return;
            }
            if (!listener.view.noticeDialog.isShowing()) {
                return;
            }
            listener.view.post(new CountdownTick(this, i - 1L));
        }
        // With seconds of 0 or less the loop never runs and the dialog is cancelled at once.
        listener.view.noticeDialog.cancel();
        // The loader is constructed but not kept; nothing here calls it afterwards.
        new CountdownExitLoader(this, listener.view.activity, false);
    }
}

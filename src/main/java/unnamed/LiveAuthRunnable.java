/*
 * Runnable that LivePrepareTask posts to the UI thread to open real-name authentication with
 * source type 1.
 */
package unnamed;

public class LiveAuthRunnable implements Runnable {
    public final LivePrepareTask task;

    public LiveAuthRunnable(LivePrepareTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        JumpHelper.openRealNameAuth(task.hostActivity, task.showPrompt, 1);
    }
}

/*
 * Draw-animation callback that applies the task's result with certain set to false, which selects
 * award mode 1.
 */
package unnamed;

public class PlainCallback implements AnimationCallback {
    public final LuckyDrawTask task;

    public PlainCallback(LuckyDrawTask task) {
        this.task = task;
    }

    @Override
    public void onResult(boolean finished) {
        task.dialog.applyDrawResult(false, task.count);
    }
}

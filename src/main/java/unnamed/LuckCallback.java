/*
 * After the draw animation ends or is cancelled, applies the task's result with certain set to
 * true, which selects award mode 2.
 */
package unnamed;

public class LuckCallback implements AnimationCallback {
    public final LuckyDrawTask task;

    public LuckCallback(LuckyDrawTask task) {
        this.task = task;
    }

    @Override
    public void onResult(boolean finished) {
        task.dialog.applyDrawResult(true, task.count);
    }
}

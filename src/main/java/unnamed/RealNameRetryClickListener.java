/*
 * Confirm handler for the -1008 dialog of MyRealNameVerifyTask; each click starts a
 * RealNameStartTask that resends that task's stored identity data.
 */
package unnamed;

import android.view.View;

public class RealNameRetryClickListener implements View.OnClickListener {
    public final MyRealNameVerifyTask task;

    public RealNameRetryClickListener(MyRealNameVerifyTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        new RealNameStartTask(this, task.hostActivity, true, "实人认证...");
    }
}

/*
 * Confirm handler for the -1008 dialog of RealNameVerifyTask; each click starts a FaceVerifyTask
 * on the same host activity with a loading tip.
 */
package unnamed;

import android.view.View;

public class RealNameClickListener implements View.OnClickListener {
    public final RealNameVerifyTask task;

    public RealNameClickListener(RealNameVerifyTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        new FaceVerifyTask(this, task.hostActivity, true, "实人认证...");
    }
}

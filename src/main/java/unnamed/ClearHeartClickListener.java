/*
 * Runs a ClearHeartTask when clicked, reaching the card dialog's activity through the
 * ClearHeartDialogListener that built it and its menu listener.
 */
package unnamed;

import android.view.View;

public class ClearHeartClickListener implements View.OnClickListener {
    public final ClearHeartDialogListener clearHeartDialog;

    public ClearHeartClickListener(ClearHeartDialogListener clearHeartDialog) {
        this.clearHeartDialog = clearHeartDialog;
    }

    @Override
    public void onClick(View v) {
        new ClearHeartTask(this, UserProfileDialog.getActivity(clearHeartDialog.menu.task.dialog), "正在清空...");
    }
}

/*
 * Starts a MicHostTask on click, reaching the card dialog's activity through the
 * MicHostDialogListener and its menu listener.
 */
package unnamed;

import android.view.View;

public class MicHostClickListener implements View.OnClickListener {
    public final MicHostDialogListener micHostDialog;

    public MicHostClickListener(MicHostDialogListener micHostDialog) {
        this.micHostDialog = micHostDialog;
    }

    @Override
    public void onClick(View v) {
        new MicHostTask(this, UserProfileDialog.getActivity(micHostDialog.menu.task.dialog), "正在操作...");
    }
}

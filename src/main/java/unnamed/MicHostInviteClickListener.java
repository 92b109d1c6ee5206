/*
 * Starts a MicHostInviteTask on click and passes itself, so the task can read selfMode and the
 * menu through the MicHostInviteDialogListener.
 */
package unnamed;

import android.view.View;

public class MicHostInviteClickListener implements View.OnClickListener {
    public final MicHostInviteDialogListener micHostInviteDialog;

    public MicHostInviteClickListener(MicHostInviteDialogListener micHostInviteDialog) {
        this.micHostInviteDialog = micHostInviteDialog;
    }

    @Override
    public void onClick(View v) {
        new MicHostInviteTask(this, UserProfileDialog.getActivity(micHostInviteDialog.menu.task.dialog), "正在操作...");
    }
}

/*
 * Confirm button of the rename-card warning dialog; it resubmits the same name with the flag set
 * to true, starting a second SaveNameTask.
 */
package com.qk.qingka.module.profile;

import android.view.View;

public class RenameConfirmListener implements View.OnClickListener {

    public final ShowRenameWarningTask warningTask;

    public RenameConfirmListener(ShowRenameWarningTask warningTask) {
        this.warningTask = warningTask;
    }

    @Override
    public void onClick(View v) {
        ProfileNameActivity.submitName(warningTask.task.activity, warningTask.task.name, true);
    }
}

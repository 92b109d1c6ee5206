package com.qk.live.room;

import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final SuperEditDialog owner;
    public final Dialog dialog;

    public DismissClickListener(SuperEditDialog paramSuperEditDialog, Dialog paramDialog) {
        this.owner = paramSuperEditDialog;
        this.dialog = paramDialog;
    }

    @Override
    public void onClick(View paramView) {
        // Uses cancel rather than dismiss, so HideKeyboardOnCancel runs.
        this.dialog.cancel();
    }
}

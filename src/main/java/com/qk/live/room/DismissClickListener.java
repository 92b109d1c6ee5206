/*
 * Closes the super-edit dialog when its left button is tapped; cancel, unlike dismiss, also fires
 * the dialog's cancel listener, which hides the keyboard.
 */
package com.qk.live.room;

import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final SuperEditDialog owner;
    public final Dialog dialog;

    public DismissClickListener(SuperEditDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}

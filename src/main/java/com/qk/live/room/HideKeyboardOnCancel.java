/*
 * Hides the soft keyboard for the edit field whenever the super-edit dialog is cancelled, which
 * covers the left button, a submit and any other cancel.
 */
package com.qk.live.room;

import android.content.DialogInterface;
import android.widget.EditText;

import unnamed.AppUtils;

public class HideKeyboardOnCancel implements DialogInterface.OnCancelListener {
    public final SuperEditDialog owner;
    public final EditText edit;

    public HideKeyboardOnCancel(SuperEditDialog owner, EditText edit) {
        this.owner = owner;
        this.edit = edit;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppUtils.hideViewKeyboard(edit);
    }
}

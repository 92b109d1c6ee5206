package com.qk.live.room;

import android.content.DialogInterface;
import android.widget.EditText;

import unnamed.AppUtils;

public class HideKeyboardOnCancel implements DialogInterface.OnCancelListener {
    public final SuperEditDialog owner;
    public final EditText edit;

    public HideKeyboardOnCancel(SuperEditDialog paramSuperEditDialog, EditText paramEditText) {
        this.owner = paramSuperEditDialog;
        this.edit = paramEditText;
    }

    @Override
    public void onCancel(DialogInterface paramDialogInterface) {
        // Called only on cancel; a plain dismiss would not run this and would leave the keyboard
        // up.
        AppUtils.hideViewKeyboard(edit);
    }
}

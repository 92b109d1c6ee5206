/*
 * Raises the soft keyboard for the edit field once the super-edit dialog is shown; it is
 * registered before show, so it fires on the first display.
 */
package com.qk.live.room;

import android.content.DialogInterface;
import android.widget.EditText;

import unnamed.AppUtils;

public class ShowKeyboardOnShow implements DialogInterface.OnShowListener {
    public final SuperEditDialog owner;
    public final EditText edit;

    public ShowKeyboardOnShow(SuperEditDialog owner, EditText edit) {
        this.owner = owner;
        this.edit = edit;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AppUtils.showKeyboard(edit);
    }
}

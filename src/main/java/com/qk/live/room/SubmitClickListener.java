package com.qk.live.room;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.ThreadPoolUtil;

public class SubmitClickListener implements View.OnClickListener {
    public final SuperEditDialog owner;
    public final EditText edit;
    public final TextView[] levelViews;
    public final Dialog dialog;

    public SubmitClickListener(SuperEditDialog paramSuperEditDialog,
                               EditText paramEditText,
                               TextView[] paramArrayOfTextView,
                               Dialog paramDialog) {
        this.owner = paramSuperEditDialog;
        this.edit = paramEditText;
        this.levelViews = paramArrayOfTextView;
        this.dialog = paramDialog;
    }

    @Override
    public void onClick(View paramView) {
        // Empty input does nothing and the dialog stays open.
        if (edit.length() > 0) {
            String text = edit.getText().toString();

            // First selected level, or 0 when none is selected or levels are hidden
            int level = 0;
            if (owner.loader.showLevel) {
                for (int i = 0; i < levelViews.length; i++) {
                    if (levelViews[i].isSelected()) {
                        level = i;
                        break;
                    }
                }
            }
            // Text and level are read before cancel, so closing the dialog and hiding the keyboard
            // loses nothing.
            dialog.cancel();
            owner.loader.view.showLoading("正在" + owner.loader.actionName + "...", false);
            // SubmitRunnable hides this loading indicator when it finishes.
            ThreadPoolUtil.execute(new SubmitRunnable(this, text, level));
        }
    }
}

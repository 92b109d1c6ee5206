/*
 * Handles the super-edit submit button: it reads the typed text and chosen level, closes the
 * dialog, shows loading and hands the request to SubmitRunnable on the thread pool.
 */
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

    public SubmitClickListener(SuperEditDialog owner,
                               EditText edit,
                               TextView[] levelViews,
                               Dialog dialog) {
        this.owner = owner;
        this.edit = edit;
        this.levelViews = levelViews;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Empty input does nothing, and the dialog stays open.
        if (edit.length() > 0) {
            String text = edit.getText().toString();

            // First selected level, or 0 when none is selected or levels are hidden
            int level = 0;
            if (owner.loader.showLevel) {
                for (int i = 0; i < levelViews.length; i++) {
                    // LevelSelectListener marks one view at a time, so the first selected view
                    // found is the one the user tapped.
                    if (levelViews[i].isSelected()) {
                        level = i;
                        break;
                    }
                }
            }
            // The cancel fires HideKeyboardOnCancel before loading appears; the label reads "正在",
            // then actionName, then "...".
            dialog.cancel();
            owner.loader.view.showLoading("正在" + owner.loader.actionName + "...", false);
            ThreadPoolUtil.execute(new SubmitRunnable(this, text, level));
        }
    }
}

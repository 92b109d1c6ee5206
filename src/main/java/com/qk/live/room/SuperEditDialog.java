/*
 * Builds and shows the super-edit dialog from the prompt list that the loader fetched. The layout
 * holds a cancel button, three level choices, a text field, a prompt column and a submit button,
 * and each one gets a small listener class holding a reference back here so it can reach the
 * loader. Submit reads the same levelViews array that LevelSelectListener updates, so the two
 * share one selection state.
 */
package com.qk.live.room;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qk.live.R;

import java.util.List;

import unnamed.AppInfo;
import unnamed.BaseDialog;
import unnamed.ScreenUtil;

public class SuperEditDialog implements Runnable {
    public final SuperEditLoader loader;
    public final List options;

    public SuperEditDialog(SuperEditLoader loader, List options) {
        this.loader = loader;
        this.options = options;
    }

    @Override
    public void run() {
        Dialog dialog = new BaseDialog(loader.view.activity,
                true,
                R.layout.live_dialog_super_edit);
        dialog.findViewById(R.id.tv_left).setOnClickListener(new DismissClickListener(this, dialog));
        // The array index becomes the submitted level: tv_level_0 sends 0, tv_level_1 sends 1,
        // tv_level_2 sends 2.
        TextView[] levelViews = new TextView[]{dialog.findViewById(R.id.tv_level_0),
                dialog.findViewById(R.id.tv_level_1),
                dialog.findViewById(R.id.tv_level_2)};
        for (int i = 0; i < levelViews.length; i++) {
            levelViews[i].setOnClickListener(new LevelSelectListener(this, levelViews, i));
        }
        EditText edit = (EditText) dialog.findViewById(R.id.et_content);
        // The field starts empty each time the dialog is built, showing only the loader's hint.
        edit.setText("");
        edit.setHint(loader.hint);
        // With levels hidden, submit always sends level 0.
        dialog.findViewById(R.id.v_level).setVisibility(loader.showLevel ? View.VISIBLE : View.GONE);
        LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.v_prompt);
        lin.removeAllViews();
        // Each prompt fills the input when tapped
        if (options != null) {
            int size = options.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    TextView tip = new TextView(loader.view.activity);
                    // Prompt text is white in flag apps and black otherwise, size 16, up to two
                    // lines, with 10dp between rows.
                    tip.setTextColor(AppInfo.isFlagApp() ? Color.WHITE : Color.BLACK);
                    tip.setTextSize(16.0F);
                    // Entries are cast to CharSequence here and to String below, so the list must
                    // hold strings.
                    tip.setText((CharSequence) options.get(i));
                    tip.setMaxLines(2);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = ScreenUtil.dp2px(10.0F);
                    lin.addView(tip, params);
                    String text = (String) options.get(i);
                    tip.setOnClickListener(new FillTextListener(this, edit, text));
                }
            }
        }
        // Both listeners are set before show, so the keyboard rises when the dialog appears and
        // drops on any cancel.
        dialog.setOnCancelListener(new HideKeyboardOnCancel(this, edit));
        dialog.setOnShowListener(new ShowKeyboardOnShow(this, edit));
        TextView submit = (TextView) dialog.findViewById(R.id.tv_ok);
        submit.setText(loader.actionName);
        // The submit label is actionName, the same word used in the loading and success texts.
        submit.setOnClickListener(new SubmitClickListener(this, edit, levelViews, dialog));
        dialog.show();
    }
}

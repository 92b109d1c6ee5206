package com.qk.live.room;

import android.view.View;
import android.widget.EditText;

public class FillTextListener implements View.OnClickListener {
    public final SuperEditDialog owner;
    public final EditText edit;
    public final String text;

    public FillTextListener(SuperEditDialog paramSuperEditDialog, EditText paramEditText, String paramString) {
        this.owner = paramSuperEditDialog;
        this.edit = paramEditText;
        this.text = paramString;
    }

    @Override
    public void onClick(View paramView) {
        // Replaces whatever is typed with the tapped prompt; it does not append to it.
        edit.setText(text);
    }
}

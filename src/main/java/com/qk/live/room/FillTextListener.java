/*
 * Copies one prompt string into the edit field when its row is tapped, replacing anything already
 * typed; SuperEditDialog creates one per prompt.
 */
package com.qk.live.room;

import android.view.View;
import android.widget.EditText;

public class FillTextListener implements View.OnClickListener {
    public final SuperEditDialog owner;
    public final EditText edit;
    public final String text;

    public FillTextListener(SuperEditDialog owner, EditText edit, String text) {
        this.owner = owner;
        this.edit = edit;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        edit.setText(text);
    }
}

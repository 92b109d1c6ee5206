package com.qk.live.room;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class LevelSelectListener implements View.OnClickListener {

    public final SuperEditDialog owner;
    public final TextView[] levelViews;
    public final int index;

    public LevelSelectListener(SuperEditDialog owner, TextView[] levelViews, int index) {
        this.owner = owner;
        this.levelViews = levelViews;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Exactly one view ends up selected: black for it, grey (-6710887, 0xFF999999) for the
        // others. SubmitClickListener reads isSelected.
        for (int i = 0; i < levelViews.length; i++) {
            levelViews[i].setSelected(i == index);
            levelViews[i].setTextColor(i == index ? Color.BLACK : -6710887);
        }
    }
}

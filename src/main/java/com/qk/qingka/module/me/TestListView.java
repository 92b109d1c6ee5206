/*
 * ListView that measures at the full height of all its rows by passing an AT_MOST height of
 * Integer.MAX_VALUE >> 2, a size small enough to leave the top mode bits of a MeasureSpec free.
 */
package com.qk.qingka.module.me;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TestListView extends ListView {
    public TestListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public TestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

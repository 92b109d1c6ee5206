/*
 * A GridView that measures its height with an AT_MOST spec of a very large size, so it reports the
 * height of all its rows instead of a limited viewport.
 */
package com.qk.qingka.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure with the full height so the grid shows all rows
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width spec passes through unchanged. MAX_VALUE >> 2 fits within MeasureSpec's size
        // bits, since the mode occupies the top two bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

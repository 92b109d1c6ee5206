/*
 * After setView the switcher holds that view as its only child. Each child is measured with the
 * switcher's own specs and laid out over the full area. The switcher's size comes from ViewGroup's
 * default measuring, not from the child.
 */
package com.qk.lib.common.view.rv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one child view, sized to the switcher; setView replaces it.
 */
public class SimpleViewSwitcher extends ViewGroup {

    public SimpleViewSwitcher(Context context) {
        super(context);
    }

    public void setView(View view) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        addView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        // The size set here is the one super.onMeasure already chose; the children are measured
        // only so they can be laid out.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // A child is placed at (0, 0) with the switcher's full size, whatever size it
                // measured.
                child.layout(0, 0, r - l, b - t);
            }
        }
    }
}

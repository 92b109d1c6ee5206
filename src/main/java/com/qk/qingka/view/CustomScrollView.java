/*
 * Extends ScrollView so that one registered listener hears every scroll position change, with the
 * new and old offsets, after the base class has handled it. Only the last listener set is kept,
 * and setting null stops the callbacks.
 */
package com.qk.qingka.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    /**
     * This is null until setScrollViewListener is called, so scrolling before then reports to no
     * one.
     */
    private ScrollViewListener scrollListener = null;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        scrollListener = scrollViewListener;
    }
      //创建回调接口
    public interface ScrollViewListener {
        void onScrollChanged(CustomScrollView scrollView,
                              int x, int y, int oldx, int oldy);
    }

}

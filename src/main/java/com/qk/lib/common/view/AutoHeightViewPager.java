/*
 * A ViewPager whose height follows the page at index position, and which ignores swipes unless
 * scrollable is set. Callers fill pageViews and update position. onMeasure then measures that page
 * with unbounded height and forces the pager's own height to exactly that value. measuredHeight
 * keeps the last result, so when the map holds no more entries than position, the previous height
 * is reused, starting at 0.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 自动适应高度的ViewPager
 */
public class AutoHeightViewPager extends ViewPager {
    public int position;
    public int measuredHeight = 0;
    public Map<Integer, View> pageViews = new LinkedHashMap<Integer, View>();
    public boolean scrollable = false;

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The page is measured only when the map has more entries than position; otherwise the
        // stored height stands.
        if (pageViews.size() > position) {
            View view = pageViews.get(position);
            view.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            measuredHeight = view.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                measuredHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consuming the event without passing it to super claims the touch but never scrolls the
        // pager.
        if (!scrollable) { // 不让滑屏
            return true;
        } else { // 让滑屏
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off the pager never intercepts, so child views get every touch.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    /** **************************************
     * 对外接口方法 **************************************
     */

    /**
     * 设置是否可滑动    true=可滑动
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

}

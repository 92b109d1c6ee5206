/*
 * A ViewPager whose finger swiping can be switched off. While locked, both touch hooks return
 * false, so the pager neither takes touches from its children nor consumes them. Page changes made
 * in code are not affected.
 */
package com.qk.qingka.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustonViewPager extends ViewPager {
    /**
     * Starts false, so swiping is allowed until setCanSlide(false) is called.
     */
    private boolean slideLocked;

    public CustonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustonViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (slideLocked) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slideLocked) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setCanSlide(boolean canSlide) {
        slideLocked = !canSlide;
    }

}

/*
 * A ViewPager that ignores all touch input, so pages change only through code, and that reorders
 * child drawing around the current item.
 */
package com.qk.live.room.pk.random;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CarouselViewPager extends ViewPager {


    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;

    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int currentItem = getCurrentItem();
        // With 5 children and current item 2, i = 2, 3 and 4 map to 4, 3 and 2, so child 2 is
        // drawn last and on top; indexes below the current item use the ViewPager default.
        if (i >= currentItem) {
            return childCount - 1 - i + currentItem;
        }
        return super.getChildDrawingOrder(childCount, i);
    }

}

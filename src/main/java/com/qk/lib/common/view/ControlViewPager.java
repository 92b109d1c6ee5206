/*
 * A ViewPager that can limit swiping to one horizontal direction or block it entirely. Both touch
 * entry points ask isSwipeAllowed first, and it tracks the last accepted x position across a
 * gesture. A refused event returns false without reaching the pager.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ControlViewPager extends ViewPager {
    public SwipeDirection allowedDirection = SwipeDirection.all;
    /**
     * x of the last accepted down or move event.
     */
    public float lastX;

    public ControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean isSwipeAllowed(MotionEvent event) {
        if (allowedDirection == SwipeDirection.all) {
            return true;
        }

        if (allowedDirection == SwipeDirection.none) {
            return false;
        }

        // A down event always passes and starts a new reference point.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                float diff = event.getX() - lastX;
                // A positive diff means the finger moved toward larger x. Mode right refuses that
                // motion, and mode left refuses negative diffs. lastX only advances on accepted
                // moves.
                if (diff > 0 && allowedDirection == SwipeDirection.right) {
                    return false;
                } else if (diff < 0 && allowedDirection == SwipeDirection.left) {
                    return false;
                }
                lastX = event.getX();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.isSwipeAllowed(event)) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.isSwipeAllowed(event)) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        allowedDirection = direction;
    }

    public enum SwipeDirection {
        all, left, right, none
    }
}

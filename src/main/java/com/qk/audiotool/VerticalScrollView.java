/*
 * A ScrollView that hands horizontal drags to its children and reports each finger lift to a
 * listener. On every DOWN, onInterceptTouchEvent resets its running totals of absolute x and y
 * movement. On each MOVE it declines to intercept while the x total is larger than the y total,
 * otherwise it lets ScrollView decide. onTouchEvent only logs and calls the listener on UP, then
 * always passes the event on to ScrollView so scrolling still works.
 */
package com.qk.audiotool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import unnamed.LogUtil;

public class VerticalScrollView extends ScrollView {
    public ClickListener listener;

    /**
     * Pointer position from the previous intercepted event. Each MOVE measures its delta from
     * here.
     */
    public float lastX;
    public float lastY;
    public float accumulatedDy; // Accumulated vertical pixels
    public float accumulatedDx; // Accumulated horizontal pixels


    public interface ClickListener {
        void onClick();
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.verbose("jimwind", "touch_feedback VerticalScrollView DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.verbose("jimwind", "touch_feedback VerticalScrollView MOVE");
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.verbose("jimwind", "touch_feedback VerticalScrollView UP");
                // Fires on every UP that reaches this view, including one that ends a scroll, so
                // it does not mean a tap.
                if (listener != null) {
                    listener.onClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtil.verbose("jimwind", "touch_feedback VerticalScrollView CANCEL");
                break;
        }

        // Passed on regardless of the listener, so ScrollView still scrolls and its return value
        // decides whether the gesture continues here.
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Reset on each DOWN so every gesture compares only its own movement.
                accumulatedDy = 0.0f;
                accumulatedDx = 0.0f;
                lastX = ev.getX();
                lastY = ev.getY();
                LogUtil.verbose("jimwind", "touch_feedback MyScrollView onInterceptTouchEvent DOWN");
                break;

            case MotionEvent.ACTION_UP:
                LogUtil.verbose("jimwind", "touch_feedback MyScrollView onInterceptTouchEvent UP");
                break;

            case MotionEvent.ACTION_MOVE:
                // Calculate deltas
                float currX = ev.getX();
                float currY = ev.getY();
                // Absolute values, so a back-and-forth motion adds up instead of cancelling: +5
                // then -5 in x counts as 10.
                float dx = Math.abs(currX - lastX);
                float dy = Math.abs(currY - lastY);

                // Accumulate pixels
                accumulatedDx += dx;
                accumulatedDy += dy;
                // Update last coordinates
                lastX = currX;
                lastY = currY;

                // Leave horizontal dominant gestures to the children
                if (accumulatedDx > accumulatedDy) {
                    return false;
                }
                break;
        }


        return super.onInterceptTouchEvent(ev);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }
}

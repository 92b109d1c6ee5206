/*
 * A relative layout that watches its children's touch stream and takes a gesture over once it
 * turns into a mainly vertical drag. On down it records the start point and resets the offset
 * fields. On a second finger it records the pinch distance, and on cancel it always intercepts. Up
 * is let through to the children.
 */
package com.qk.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import unnamed.LogUtil;

public class LiveMoveGroup extends RelativeLayout {
    public final String logTag = getClass().getSimpleName();

    public float downX;
    public int baseOffset;
    public float startOffset;
    public float offsetDelta;
    public float pinchDistance;
    public float touchDownX;
    public float touchDownY;
    public int touchSlop = 10;

    public LiveMoveGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveMoveGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 计算两指距离
    public final float pointerDistance(MotionEvent event) {
        // Distance between the first two pointers, in the event's local coordinates. It returns 0
        // when fewer than two fingers are down.
        if (event.getPointerCount() >= 2) {
            float distanceX = event.getX(0) - event.getX(1);
            float distanceY = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.info(logTag, "touch_feedback WaveformGroup onInterceptTouchEvent DOWN");
                downX = (int) event.getX();
                startOffset = baseOffset;
                offsetDelta = 0;
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    // The distance is recorded only when the second finger lands. A third finger
                    // leaves the stored value unchanged.
                    pinchDistance = pointerDistance(event);
                }
                LogUtil.info(logTag, "touch_feedback WaveformGroup onInterceptTouchEvent POINTER DOWN " + event.getPointerCount() + " " + pinchDistance);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.info(logTag, "touch_feedback WaveformGroup onInterceptTouchEvent MOVE");
                // Intercepts once the vertical travel exceeds touchSlop (10 px) and is greater
                // than the horizontal travel. For example, a move of 4 px across and 15 px down is
                // taken over, while 20 px across and 15 px down is left to the child.
                if (Math.abs(touchDownY - event.getY()) > touchSlop && Math.abs(touchDownX - event.getX()) < Math.abs(touchDownY - event.getY())) {
                    LogUtil.info(logTag, "touch_feedback WaveformGroup onInterceptTouchEvent check move");
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtil.info(logTag, "touch_feedback WaveformGroup onInterceptTouchEvent CANCEL---------");
                // Returning true for ACTION_CANCEL lets the layout claim the stream as soon as a
                // cancel passes through it.
                return true;
            // UP is not intercepted, so a child holding the gesture receives UP rather than
            // ACTION_CANCEL.
            case MotionEvent.ACTION_UP:
                LogUtil.info(logTag, "touch_feedback WaveformGroup onInterceptTouchEvent UP");
                break;
        }
        return false;
    }
}

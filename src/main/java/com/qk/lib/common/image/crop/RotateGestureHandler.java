/*
 * Turns two-finger touch movement into rotation steps for an OnRotateListener. The angle of the
 * line between pointers 0 and 1 is tracked through its slope. When a pointer goes down or up, the
 * baseline slope is recorded if exactly two pointers are down. Each move then compares the
 * arctangent angles of the new and the old slope. The difference is forwarded together with the
 * midpoint of the two fingers, and the new slope becomes the next baseline.
 */
package com.qk.lib.common.image.crop;

import android.view.MotionEvent;

public class RotateGestureHandler {

    public OnRotateListener listener;
    public float firstX;
    public float firstY;
    public float secondX;
    public float secondY;
    public float lastSlope;
    public float currentSlope;

    public RotateGestureHandler(OnRotateListener listener) {
        this.listener = listener;
    }

    /**
     * Also caches both pointer positions in the fields, which handleTouchEvent reuses for the
     * midpoint; vertically aligned fingers give an infinite slope, and atan maps that to ±90°.
     */
    public final float computeSlope(MotionEvent event) {
        firstX = event.getX(0);
        firstY = event.getY(0);
        secondX = event.getX(1);
        secondY = event.getY(1);
        return (secondY - firstY) / (secondX - firstX);
    }

    public void handleTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    lastSlope = computeSlope(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    currentSlope = computeSlope(event);
                    // atan yields −90..90°, so for example slopes 0 then 1 give 0° and 45°, a
                    // delta of +45.
                    double radian = Math.atan(lastSlope);
                    double angle = Math.toDegrees(radian);
                    double currentRadian = Math.atan(currentSlope);
                    double currentAngle = Math.toDegrees(currentRadian);
                    double delta = currentAngle - angle;
                    // Larger jumps are dropped rather than reported, but the baseline still
                    // advances; a NaN delta (coincident fingers) also fails this test.
                    if (Math.abs(delta) <= 120.0) {
                        listener.onRotate((float) delta, (secondX + firstX) / 2, (secondY + firstY) / 2);
                    }
                    lastSlope = currentSlope;
                }
                break;
        }
    }

    public interface OnRotateListener {
        abstract void onRotate(float delta, float centerX, float centerY);
    }
}

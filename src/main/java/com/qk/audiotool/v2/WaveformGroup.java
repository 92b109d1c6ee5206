/*
 * Converts touch gestures on this layout into a timeline offset in milliseconds and a zoom scale.
 * A one-finger horizontal drag sets the offset from the offset at touch-down plus finger travel
 * times AudioUtils.getMsPerPixel. A fling starts a FlingThread that decays the velocity and pushes
 * new offsets every 50 ms until it stops. A two-finger move rescales relative to the pinch start
 * distance and lastScale. Offset changes go to OffsetListener and scale changes to ScaleListener.
 * The step methods ask the listener before moving by stepMs. The listener is called without null
 * checks, so setListener must come before touches or reset.
 */
package com.qk.audiotool.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import unnamed.AudioUtils;
import unnamed.LogUtil;

public class WaveformGroup extends LinearLayout {
    public final String tag = getClass().getSimpleName();
    /**
     * Each scroll, nudge or jump method moves the offset by exactly this amount and passes it to
     * the listener as the step.
     */
    public final int stepMs = 1000; // 按钮滚动1步 对应毫秒;
    /**
     * Written both by the touch handlers on the UI thread and by FlingThread.
     */
    public int offsetMs; // 组起始点 对应毫秒;
    public Context context;
    public int touchSlop; // 判定为在拖动的滑动距离
    /**
     * Recorded on the intercepted DOWN so a later MOVE can be judged as horizontal and past the
     * slop.
     */
    public float touchStartX, touchStartY;
    public float touchDownX;
    /**
     * A drag computes the offset from this base on every MOVE, so rounding does not build up
     * across events.
     */
    public float startOffsetMs; //按下时offset

    /**
     * Bounds only the fling, and stays 0 until reset sets it. A drag clamps at 0 alone.
     */
    public int maxOffsetMs; // 最大offset

    public GestureDetector gestureDetector;
    /**
     * Set by onFling, decayed by FlingThread, and zeroed by any DOWN, which ends a running fling
     * at its next check.
     */
    public volatile float flingVelocity; // 惯性滑动移动速度
    /**
     * A new fling replaces this, and the old thread leaves its loop because it checks flingThread
     * == this.
     */
    private volatile FlingThread flingThread; // 当前惯性滑动线程

    public OffsetListener listener;

    public void setListener(OffsetListener listener) {
        this.listener = listener;
    }

    public WaveformGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The sign is inverted to match the drag, where moving the finger left raises the
                // offset. For example, velocityX -300 gives 3000, and the first fling step is 3000
                // / 30 = 100 ms.
                flingVelocity = -velocityX * 10;
                // The int cast means velocities of magnitude under 1 start no thread.
                if ((int) flingVelocity != 0) {
                    flingThread = new FlingThread();
                    flingThread.start();
                }
                LogUtil.info(tag, "touch_feedback WaveformGroup onFling mFlingVelocity " + flingVelocity);
                return true;
            }
        });
    }

    /**
     * The scale committed at the last UP. A pinch multiplies this, so zoom carries across gestures
     * only after an UP.
     */
    public float lastScale = AudioUtils.dpScale;
    public float pinchStartDistance;
    /**
     * Kept between AudioUtils.timeScale and 1.0 by the pinch handler.
     */
    public float scale = AudioUtils.dpScale; // 当前的缩放等级

    public ScaleListener scaleListener;

    public void setScaleListener(ScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    public interface ScaleListener {
        void onScaleChanged(float scale);
    }

    public interface OffsetListener {
        void onClick();

        void onOffsetChanged(int offsetMs);

        void onTouchEnd();

        boolean tryScrollLeft(int offset, WaveformEditControl control, float step);

        boolean tryScrollRight(int offset, WaveformEditControl control, float step);

        boolean tryNudgeLeft(int offset, WaveformEditControl control, float step);

        boolean tryNudgeRight(int offset, WaveformEditControl control, float step);

        boolean tryJumpLeft(int offset, WaveformEditControl control, float step);

        boolean tryJumpRight(int offset, WaveformEditControl control, float step);

    }

    public void reset() {
        // The listener hears 0 before the field is updated. maxOffsetMs becomes 3600 * 1000, one
        // hour in ms.
        listener.onOffsetChanged(0);
        offsetMs = 0;
        maxOffsetMs = 3600 * 1000;
    }

    public int getOffsetMs() {
        return offsetMs;
    }

    public void setOffsetMs(int offsetMs) {
        this.offsetMs = offsetMs;
    }

    /**
     * Each pass moves the offset by velocity / 30 and cuts the velocity's size by 80. It then
     * clamps the offset to [0, maxOffsetMs], notifies the listener and sleeps 50 ms. From 3000 the
     * velocity falls to 40 after 37 passes and to 0 on the 38th, so the fling lasts about 1.9 s.
     */
    public class FlingThread extends Thread {
        @Override
        public void run() {
            while (flingThread == this && (int) flingVelocity != 0) {
                float offsetStep = flingVelocity / 30;

                if (flingVelocity > 80) {
                    flingVelocity -= 80;
                } else if (flingVelocity < -80) {
                    flingVelocity += 80;
                } else {
                    flingVelocity = 0;
                }

                // Compound assignment to an int truncates the fractional step on every pass.
                offsetMs += offsetStep;

                if (offsetMs > maxOffsetMs) {
                    offsetMs = maxOffsetMs;
                    flingVelocity = 0;
                }

                if (offsetMs < 0) {
                    offsetMs = 0;
                    flingVelocity = 0;
                }

                // This runs on the fling thread, not the UI thread, so listener implementations
                // receive it off the main thread.
                listener.onOffsetChanged(offsetMs);

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Also fires when a bound or a new DOWN has zeroed the velocity, so onTouchEnd
                // follows each fling once.
                if ((int) flingVelocity == 0) {
                    listener.onTouchEnd();
                }
            }
        }
    }

    /**
     * The listener receives the proposed offset and decides. The offset changes only if it returns
     * true. The nudge and jump methods below follow the same pattern with their own listener
     * calls.
     */
    public void scrollLeft(WaveformEditControl control) {
        if (listener.tryScrollLeft(offsetMs - stepMs, control, stepMs)) {
            offsetMs -= stepMs;
        }
    }


    public void scrollRight(WaveformEditControl control) {
        if (listener.tryScrollRight(offsetMs + stepMs, control, stepMs)) {
            offsetMs += stepMs;
        }
    }

    public void nudgeLeft(WaveformEditControl control) {
        if (listener.tryNudgeLeft(offsetMs - stepMs, control, stepMs)) {
            offsetMs -= stepMs;
        }
    }

    public void nudgeRight(WaveformEditControl control) {
        if (listener.tryNudgeRight(offsetMs + stepMs, control, stepMs)) {
            offsetMs += stepMs;
        }
    }

    public void jumpLeft(WaveformEditControl control) {
        if (listener.tryJumpLeft(offsetMs - stepMs, control, stepMs)) {
            offsetMs -= stepMs;
        }
    }

    public void jumpRight(WaveformEditControl control) {
        if (listener.tryJumpRight(offsetMs + stepMs, control, stepMs)) {
            offsetMs += stepMs;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.info(tag, "touch_feedback WaveformGroup onInterceptTouchEvent DOWN");
                touchDownX = (int) ev.getX();
                startOffsetMs = offsetMs;
                flingVelocity = 0;
                touchStartX = ev.getX();
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.info(tag, "touch_feedback WaveformGroup onInterceptTouchEvent MOVE");
                if (Math.abs(touchStartX - ev.getX()) > touchSlop
                        && (Math.abs(touchStartX - ev.getX())
                        > Math.abs(touchStartY - ev.getY()))) {
                    LogUtil.info(tag, "touch_feedback WaveformGroup onInterceptTouchEvent check move");
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtil.info(tag, "touch_feedback WaveformGroup onInterceptTouchEvent CANCEL---------");
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.info(tag, "touch_feedback WaveformGroup onInterceptTouchEvent UP");
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Recorded here as well, since a second finger arriving while a child handles the
                // touch only passes through interception.
                if (ev.getPointerCount() == 2) {
                    pinchStartDistance = pointerDistance(ev);
                }
                LogUtil.info(tag, "touch_feedback WaveformGroup onInterceptTouchEvent POINTER DOWN "
                        + ev.getPointerCount()
                        + " " + pinchStartDistance);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector handles the UP that ends a fling and returns true. That skips the UP branch
        // below, so lastScale is not committed and onTouchEnd comes later from FlingThread.
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }

        int action = ev.getActionMasked();
        LogUtil.info(tag, "touch_feedback WaveformGroup onTouchEvent action: " + action);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.info(tag, "touch_feedback WaveformGroup onTouchEvent DOWN x:" + ev.getX());
                touchDownX = (int) ev.getX();
                startOffsetMs = offsetMs;
                flingVelocity = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 2) {
                    float pinchMoveDistance = pointerDistance(ev);
                    int distanceDelta = 10;
                    // A change of 10 px or less from the start distance leaves the scale as it
                    // was. For example, lastScale 0.5 with a start of 200 px and a current
                    // distance of 300 px gives 0.75.
                    if (Math.abs(pinchMoveDistance - pinchStartDistance) > distanceDelta) {
                        scale = lastScale * pinchMoveDistance / pinchStartDistance;
                    }

                    // The clamp runs even when the scale was not recomputed.
                    if (scale > 1.0F) {
                        scale = 1.0F;
                    } else if (scale < AudioUtils.timeScale) {
                        scale = AudioUtils.timeScale;
                    }
                    LogUtil.info(tag, "touch_feedback WaveformGroup onTouchEvent MOVE" + " lastScale " + lastScale + " scale "
                            + scale + " newDist " + pinchMoveDistance + " oldDist " + pinchStartDistance);
                    if (scaleListener != null) {
                        scaleListener.onScaleChanged(scale);
                    }
                } else {
                    // Positive when the finger has moved left. For example, base 5000 ms, down at
                    // x 400 and now at x 300 with 10 ms per pixel gives 5000 + 100 * 10 = 6000 ms.
                    float moveDx = touchDownX - ev.getX();
                    offsetMs = (int) (startOffsetMs + moveDx * AudioUtils.getMsPerPixel(context));

                    if (offsetMs < 0) {
                        offsetMs = 0;
                    }
                    LogUtil.info(tag, "touch_feedback WaveformGroup onTouchEvent MOVE offset is " + offsetMs);
                    listener.onOffsetChanged(offsetMs);
                }
                break;
            // Reports to the listener like UP but does not commit the pinch scale.
            case MotionEvent.ACTION_CANCEL:
                LogUtil.info(tag, "touch_feedback WaveformGroup onTouchEvent UP");
                listener.onTouchEnd();
                listener.onClick();
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.info(tag, "touch_feedback WaveformGroup onTouchEvent UP");
                lastScale = scale;
                listener.onTouchEnd();
                listener.onClick();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (ev.getPointerCount() == 2) {
                    pinchStartDistance = pointerDistance(ev);
                }
                LogUtil.info(tag, "touch_feedback WaveformGroup onTouchEvent POINTER DOWN "
                        + ev.getPointerCount()
                        + " " + pinchStartDistance);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Euclidean distance between the first two pointers, with 0 when fewer than two are down. For
     * example, deltas of 3 and 4 give 5.
     */
    public final float pointerDistance(MotionEvent ev) {
        if (ev.getPointerCount() >= 2) {
            float x = ev.getX(0) - ev.getX(1);
            float y = ev.getY(0) - ev.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }
        return 0;
    }
}

/*
 * Shows the music panel in its own window, positioned through WindowManager from the bottom-right
 * corner, and lets the user drag it up and down. The constructor inflates the panel and builds the
 * window parameters, and updatePosition applies them to the attached window. onInterceptTouchEvent
 * takes over a mostly vertical move from the children, but only while liveModeView's music panel
 * is visible. onTouchEvent then shifts the window's y by the finger's vertical travel, and every
 * release runs snapToEdge.
 */
package com.qk.live.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.qk.live.R;
import com.qk.live.room.LiveModeView;

import unnamed.LogUtil;
import unnamed.ScreenUtil;

public class FloatingView extends RelativeLayout {
    public Context context;
    public float downY;
    public float downX;
    /**
     * In pixels. A move must exceed this before it counts as a drag or is intercepted.
     */
    public int dragThreshold;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Read without a null check during interception, so it must be set before the panel receives a
     * move.
     */
    public LiveModeView liveModeView;
    public int downRawX = 0;
    public int downRawY = 0;
    public int startWindowX = 0;
    public int startWindowY = 0;
    public int rawX = 0;
    public int rawY = 0;

    public boolean dragging;
    public int touchSlop;
    public int screenHeight;
    public int screenWidth;
    public ValueAnimator animator;
    /**
     * Set to false in snapToEdge, so the animator writes y.
     */
    public boolean snapX;

    public FloatingView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        RelativeLayout.inflate(context, R.layout.live_view_mode_music_panel, this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This runs before screenWidth is assigned, so the x set inside starts at 0 until
        // updatePosition writes the real width.
        initWindowParams(this.context);
        screenWidth = ScreenUtil.screenWidth;
        screenHeight = ScreenUtil.screenHeight;
        dragThreshold = 10;
    }

    public final void initWindowParams(Context context) {
        layoutParams = new WindowManager.LayoutParams();
        // Outside touches are reported, touches outside the window go to the windows behind it,
        // and the window never takes focus.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //设置成0完全透明
        layoutParams.dimAmount = 0f;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // With bottom-right gravity, x and y are offsets from the right and bottom edges, so a
        // larger y places the window higher.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.alpha = 1f;
        layoutParams.x = screenWidth;
        layoutParams.y = 0;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void updatePosition() {
        layoutParams.x = screenWidth;
        // x is pinned to the screen width on every update, so only y can change through dragging.
        // updateViewLayout needs the view to be attached to the window manager.
        windowManager.updateViewLayout(this, layoutParams);
    }

    public final void snapToEdge() {
        final int startY = layoutParams.y;
        snapX = false;
        // Animating from the current y to the same y over zero ms gives a single update, which
        // writes y back and reapplies the parameters through updatePosition.
        animator = ValueAnimator.ofInt(startY, startY);
        animator.setDuration(0L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer val = (Integer) valueAnimator.getAnimatedValue();
                if (isSnapX(FloatingView.this)) {
                    getWindowParams(FloatingView.this).x = val;
                } else {
                    getWindowParams(FloatingView.this).y = val;
                }
                updatePosition();
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    public static boolean isSnapX(FloatingView floatingView) {
        return floatingView.snapX;
    }

    public static WindowManager.LayoutParams getWindowParams(FloatingView floatingView) {
        return floatingView.layoutParams;
    }

    /**
     * Returns 0 when the platform has no such dimension.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelled so the update listener cannot call updateViewLayout after the view has left
        // the window.
        if (animator != null) {
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.info("FloatingView","touch_feedback WaveformGroup onInterceptTouchEvent DOWN");
                downX = event.getX();
                downY = event.getY();
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                // The start positions are recorded here too, because once a child consumes DOWN,
                // onTouchEvent sees only the moves that follow interception.
                startWindowX = layoutParams.x;
                startWindowY = layoutParams.y;
                break;

            case MotionEvent.ACTION_MOVE:
                LogUtil.info("FloatingView","touch_feedback WaveformGroup onInterceptTouchEvent MOVE");
                // A move qualifies when vertical travel is over 10 px and larger than horizontal
                // travel. For example, 4 px sideways and 15 down qualifies, while 15 sideways and
                // 12 down does not.
                if (Math.abs(downY - event.getY()) > dragThreshold
                        && (Math.abs(downX - event.getX()) < Math.abs(downY - event.getY()))) {
                    LogUtil.info("FloatingView","touch_feedback WaveformGroup onInterceptTouchEvent check move");
                    if (liveModeView.musicPanel != null && liveModeView.musicPanel.getMusicVisibility() == View.VISIBLE) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.info("FloatingView","touch_feedback WaveformGroup onInterceptTouchEvent UP");
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtil.info("FloatingView","touch_feedback WaveformGroup onInterceptTouchEvent CANCEL---------");
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                dragging = false;
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                startWindowX = layoutParams.x;
                startWindowY = layoutParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                final int newX = startWindowX + rawX - downRawX;
                // Subtracted because y counts from the bottom: a finger moving up 50 px raises
                // newY by 50.
                final int newY = startWindowY + downRawY - rawY;
                if (screenHeight > 0 && screenWidth > 0) {
                    final int distance = (int) Math.sqrt(layoutParams.x * newX + layoutParams.y * newY);
                    // Only y follows the finger; once the computed distance exceeds the threshold,
                    // the move counts as a drag.
                    if (distance != 0 && distance > dragThreshold) {
                        dragging = true;
                        layoutParams.y = newY;
                        updatePosition();
                    } else {
                        dragging = false;
                    }
                } else {
                    dragging = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    setPressed(false);
                }
                // Runs on every release, whether the gesture was a drag or a tap.
                snapToEdge();
                break;
            default:
                break;
        }
        // Moves are consumed while dragging; otherwise the normal view handling for press and
        // click applies.
        return dragging || super.onTouchEvent(event);
    }
}

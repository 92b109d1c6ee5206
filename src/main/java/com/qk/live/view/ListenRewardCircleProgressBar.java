/*
 * Draws a full progress circle that advances by itself on a clock. setProgressAnimated sets the
 * shown progress, the elapsed and total seconds, and starts a redraw loop. Each onDraw adds the
 * server-clock time passed since the previous frame to the elapsed time and recomputes progress as
 * max times elapsed over duration. It reposts itself every 20 ms until progress reaches max. The
 * synchronized setter and the locked block in onDraw share these clock fields.
 */
package com.qk.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ColorCache;
import unnamed.MiscUtils;
import unnamed.ScreenUtil;

public class ListenRewardCircleProgressBar extends View {
    public Paint paint;
    public long firstProgress = 0;
    public long firstMax = 10000;
    public int secondMax = 1000;
    public int secondProgress = 1000;
    /**
     * In milliseconds, converted from the seconds given to the setter.
     */
    public long durationMs;
    public long elapsedMs;
    /**
     * Server time at the previous frame; frameDelta is measured from it.
     */
    public long lastFrameTime;
    /**
     * True while the redraw loop runs, so a second setter call does not start a second loop.
     */
    public boolean clockRunning;
    public final int frameDelay = 20;
    public long frameDelta;
    public int circleWidth = ScreenUtil.dp2px(1F);
    public int circleBgColor = Color.TRANSPARENT;
    public int firstColor = ColorCache.getThemeColor();
    public int secondColor = Color.TRANSPARENT;

    public ListenRewardCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListenRewardCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(circleWidth);
//线的末端采用过度的方式
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public final void drawRing(Canvas canvas, int center, int radius) {
        paint.setShader(null);
        paint.setColor(circleBgColor);
        canvas.drawCircle(center, center, radius, paint);
        if (secondProgress > 0 && secondColor != 0) {
            final RectF oval = new RectF(center - radius, center - radius, center + radius,
                    center + radius);
            paint.setColor(secondColor);
            // Starts at 3 o'clock and sweeps clockwise; 250 of 1000 gives 90 degrees and ends at 6
            // o'clock.
            canvas.drawArc(oval, 0, secondProgress * 360.0F / secondMax, false, paint);
// 画出圆环
        }
        if (firstProgress > 0 && firstColor != 0) {
            final RectF oval = new RectF(center - radius, center - radius, center + radius,
                    center + radius);
            paint.setColor(firstColor);
            canvas.drawArc(oval, 0, firstProgress * 360.0F / firstMax, false, paint);
// 画出圆环
        }
    }

    /**
     * The given progress shows only until the first frame recomputes it from time. If the loop is
     * already running, the new values are picked up by the existing loop.
     */
    public synchronized void setProgressAnimated(int progress, int Max, int babyTime, int duration) {
        elapsedMs = babyTime * 1000;
        durationMs = duration * 1000;
        progress = progress > Max ? Max : progress;
        this.firstMax = Max;
        this.firstProgress = progress;
        if (!clockRunning) {
            clockRunning = true;
            lastFrameTime = MiscUtils.getServerTime();
            postInvalidateDelayed(frameDelay);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        synchronized (this) {
        if (clockRunning) {
            // A delta of zero or less, when the server clock has not advanced or has stepped back,
            // leaves progress unchanged for this frame.
            frameDelta = MiscUtils.getServerTime() - lastFrameTime;
            lastFrameTime = MiscUtils.getServerTime();
            if (frameDelta > 0) {
                elapsedMs += frameDelta;
                // Computed in long arithmetic. For example, elapsed 15000 ms of a 60000 ms
                // duration with max 10000 gives 2500, a quarter circle.
                firstProgress = (elapsedMs * firstMax) / durationMs;
            }
            // At or past max, progress is clamped and the loop stops; otherwise the next frame is
            // scheduled 20 ms later.
            if (firstProgress >= firstMax) {
                firstProgress = firstMax;
                clockRunning = false;
            } else {
                postInvalidateDelayed(frameDelay);
            }
        }
        }
        int center = getWidth() / 2;
        // The radius is inset by the stroke width to keep the ring inside the square.
        drawRing(canvas, center, center - circleWidth);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The view takes the smaller offered size, whatever the mode, so it is always square.
        setMeasuredDimension(Math.min(width, height), Math.min(width, height));
    }

    /* ------------------------------setter--------------------------------------------------*/
    public void setCircleBgColor(int circleBgColor) {
        this.circleBgColor = circleBgColor;
        postInvalidate();
    }

    public void setCircleWidth(int circleWidth) {
        this.circleWidth = circleWidth;
        paint.setStrokeWidth(circleWidth);
        postInvalidate();
    }

    public void setFirstColor(int firstColor) {
        this.firstColor = firstColor;
        postInvalidate();
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
        postInvalidate();
    }

}

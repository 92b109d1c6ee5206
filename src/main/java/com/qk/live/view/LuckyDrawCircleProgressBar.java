/*
 * Draws two circular progress arcs that sweep up to 312 degrees from the three o'clock position.
 * The outer arc shows the first progress on top of a background circle, and an inner arc shows
 * secondCur over secondTotal. setFirstProgress scales a target to 0..10000 and starts an
 * animation. onDraw advances that animation by the server-clock time since the last frame and
 * redraws every 10 ms until firstCur reaches the target. A value set while it runs is kept in
 * pendingTarget and started when the current run ends.
 */
package com.qk.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ColorCache;
import unnamed.LogUtil;
import unnamed.MiscUtils;
import unnamed.ScreenUtil;

public class LuckyDrawCircleProgressBar extends View {

    public final String TAG = getClass().getSimpleName();

    /**
     * delayStep is the frame delay in ms. slipTotal is how long a full 0 to 10000 sweep takes.
     */
    public final int                     delayStep;
    public final int                     slipTotal;
    public        boolean                delayed;
    public        long    firstMax,      firstCur, secondMaxUnused, firstTarget, firstChange, secondMax, pendingTarget;
    public        int     secondTotal,   secondCur,circleWidth,      innerOffset, circleBgColor, firstColor, secondColor;
    public        long                   elapsedTime,   slipDuration,  lastFrameTime, frameDelta;
    public Paint paint;

    public LuckyDrawCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyDrawCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delayStep = 10;
        slipTotal = 2000;
        delayed = false;
        firstMax = 10000;
        firstCur = 0;
        secondMaxUnused = 10000;
        firstTarget = 0;
        firstChange = 0;
        elapsedTime = 0;
        secondMax = 10000;
        pendingTarget = 0;
        secondTotal = 10000;
        secondCur = 10000;
        circleWidth = ScreenUtil.dp2px(6.0F);
        innerOffset = ScreenUtil.dp2px(12.0F);
        circleBgColor = 0;
        firstColor = ColorCache.getYellowColor();
        secondColor = 0xff4a008e;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(circleWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (delayed) {
            try {
                long outMaxmilliseconds = MiscUtils.getServerTime();
                frameDelta = outMaxmilliseconds - lastFrameTime;
                lastFrameTime = MiscUtils.getServerTime();
                if (frameDelta > 0) {
                    elapsedTime += frameDelta;
                    // The step is proportional to the time since the last frame. For example, a
                    // change of 5000 over a slipDuration of 1000 ms, with a 20 ms frame, adds 100.
                    // If slipDuration is 0, the whole change is applied at once.
                    firstCur += slipDuration > 0 ? ((frameDelta) * firstChange) / slipDuration : firstChange;
                }
                LogUtil.info(TAG, "disTms:" + frameDelta + "   firstCur:" + firstCur + "   firstCurTarget:" + firstTarget);
                // On reaching the target, firstCur is clamped and the run ends. A different
                // pending value then starts a new run toward it.
                if (firstCur >= firstTarget) {
                    firstCur = firstTarget;
                    delayed = false;
                    if (pendingTarget != firstTarget) {
                        setFirstProgress(pendingTarget, secondMax);
                    }
                    LogUtil.info(TAG, "firstCurChange:" + pendingTarget + "  mIsDelayed:" + delayed);
                } else
                    postInvalidateDelayed(delayStep);
            } catch (Exception e) {
            }
        }
        int width = getWidth();
        int centerX = width / 2;
        // The radius keeps the stroke inside the view. onMeasure makes the view square, so centerX
        // also serves as the vertical centre.
        drawProgress(canvas, centerX, centerX - circleWidth - ScreenUtil.dp2px(6.0F));
        LogUtil.info(TAG, "onDraw:" + firstCur + "  firstMax:" + firstMax + " mIsDelayed:" + delayed);
    }

    public final void drawProgress(Canvas canvas, int centerX, int radius) {
        // The inner arc is drawn first, with a stroke of innerOffset. The background circle and
        // the first arc are then painted over it.
        drawSecondArc(canvas, centerX, centerX - innerOffset);
        paint.setStrokeWidth(circleWidth);
        paint.setShader(null);
        paint.setColor(circleBgColor);
        canvas.drawCircle(centerX, centerX, radius, paint);

        // Nothing more is drawn when there is no first progress or firstColor is 0.
        if ((firstCur <= 0) || firstColor == 0)
            return;

        RectF info = new RectF(centerX - radius, centerX - radius, centerX + radius, centerX + radius);// 画圆所在的矩形区域
        paint.setColor(firstColor);
        // firstCur is on a 0..10000 scale, so 5000 sweeps 156 degrees.
        canvas.drawArc(info, 0, (312f * firstCur) / firstMax, false, paint);
    }

    public final void drawSecondArc(Canvas canvas, int centerX, int radius) {
        paint.setStrokeWidth(innerOffset);
        if ((secondCur <= 0) || secondColor == 0)
            return;
        RectF info = new RectF(centerX - radius, centerX - radius, centerX + radius, centerX + radius);// 画圆所在的矩形区域
        paint.setColor(secondColor);
        canvas.drawArc(info, 0, (312f * secondCur) / secondTotal, false, paint);
    }

    public void setFirstProgress(long progress, long total) {
        // A lock on the class, shared by every instance, guards the state changes against calls
        // from other threads.
        synchronized (LuckyDrawCircleProgressBar.class) {
            // total must not be 0, because it is divided by below.
            if (progress > total)
                progress = total;
            LogUtil.info(TAG, "setFirstProgressSlip_progress:" + progress + "  mIsDelayed:" + delayed);
            if (!delayed) {
                delayed = !delayed;
                // The value is scaled to 0..10000. For example, 30 of 120 gives 2500.
                firstTarget = progress * 10000 / total;
                pendingTarget = firstTarget;
                // A target at or below the current value restarts from 0, so the arc always grows
                // forward.
                if (firstTarget <= firstCur) {
                    firstCur = 0;
                }
                firstChange = firstTarget - firstCur;
                elapsedTime = 0;
                // The duration is proportional to the change. For example, 2500 gives
                // 2500*2000/10000 = 500 ms.
                slipDuration = firstChange * slipTotal / 10000;
                lastFrameTime = MiscUtils.getServerTime();
                postInvalidateDelayed(delayStep);
            } else {
                // While a run is in progress only the latest value is kept. onDraw starts it when
                // the current run finishes.
                pendingTarget = progress * 10000 / total;
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Uses the smaller side for both dimensions, so the view is square.
        setMeasuredDimension(Math.min(width, height), Math.min(width, height));
    }

    public void setCircleBgColor(int color) {
        circleBgColor = color;
        postInvalidate();
    }

    public void setCircleWidth(int width) {
        circleWidth = width;
        paint.setStrokeWidth(width);
        postInvalidate();
    }

    public void setFirstColor(int color) {
        firstColor = color;
        // During a run, onDraw is already redrawing every 10 ms.
        if (!delayed)
            postInvalidate();
    }

    public void setSecondColor(int color) {
        secondColor = color;
        if (!delayed)
            postInvalidate();
    }

}

/*
 * Draws a gradient arc that grows from startAngle toward startAngle plus sweepAngle. It is either
 * timed over duration milliseconds after start() or set directly through setProgress. init must
 * run before any drawing, because it builds the bounds and the paint.
 */
package com.qk.qingka.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class LiveGiftHitView extends View {
    /**
     * progress is a percentage from 0 to 100, or -1 when nothing is drawn.
     */
    private int progress = -1, duration, startAngle, sweepAngle;
    private RectF arcBounds;
    private Paint arcPaint;
    private final int totalSteps = 20;
    private long startTime;
    public LiveGiftHitView(Context context) {
        super(context);
    }
    public LiveGiftHitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        progress = 0;
        startTime = System.currentTimeMillis();
        invalidate();
    }

    public void init(int innerColor, int outerColor, int width, int padding, int strokeWidth, int startAngle, int sweepAngle, int duration) {
        // The bounds are inset by the padding plus half the stroke, so the stroke stays inside a
        // width-by-width square. For example, width 100, padding 5 and stroke 10 give 10 to 90.
        arcBounds = new RectF(padding + strokeWidth / 2, padding + strokeWidth / 2, width - strokeWidth / 2 - padding, width - strokeWidth / 2 - padding);
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.duration = duration;
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        SweepGradient sweepGradient = new SweepGradient(width / 2, width / 2, new int[]{innerColor, outerColor}, null);
        arcPaint.setShader(sweepGradient);
    }

    public void stop() {
        progress = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress >= 0) {
            if (duration > 0) {
                // Elapsed time as a percentage of the duration. For example, 500 ms of a 2000 ms
                // duration gives 25.
                progress = ((int) (System.currentTimeMillis() - startTime)) * 100 / duration;
                if (progress > 100) {
                    progress = 100;
                }
            }
            // With sweepAngle 360 and progress 25, the arc sweeps 90 degrees.
            int arcSweep = sweepAngle * progress / 100;
            canvas.save();
            // A quarter turn about the centre moves angle zero from the right side to the bottom.
            canvas.rotate(90, getWidth() / 2, getHeight() / 2);
            canvas.drawArc(arcBounds, startAngle, arcSweep, false, arcPaint);
            canvas.restore();
            // Only timed runs reschedule themselves, about every 20 ms until 100, and then stop()
            // hides the arc. With a duration of zero or less, the arc stays as it is until
            // progress changes.
            if (duration > 0) {
                if (progress < 100) {
                    postInvalidateDelayed(20);
                } else {
                    stop();
                }
            }
        }
    }

    public void setProgress(int val) {
        progress = val;
        invalidate();
    }
}

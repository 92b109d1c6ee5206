/*
 * Draws a gradient arc that shrinks as a countdown runs. setupArc fixes the geometry and paint,
 * setTime sets the countdown length, and start records the start time. Each draw then turns the
 * remaining time into a percentage of maxSweep and schedules the next frame until it reaches zero,
 * when stop hides the arc.
 */
package com.qk.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class LiveGiftHitView extends View {
    public RectF arcRect;
    public int startAngle;
    public int maxSweep;
    public int durationMs;
    public long startTime;
    public Paint arcPaint;
    public final int frameDelay = 20; // 动画每帧的延时时间（单位：毫秒），并不能完全保证
    public int progress = -1; // -1表示停止

    public LiveGiftHitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupArc(int startColor, int endColor, int radius, int margin, int strokeWidth, int startAngle, int sweepAngle) {
        // The radius argument acts as the side of the square: the rect runs from margin plus half
        // the stroke up to radius minus those, so the stroke stays inside.
        arcRect = new RectF(margin + strokeWidth / 2, margin + strokeWidth / 2, radius - strokeWidth / 2 - margin, radius - strokeWidth / 2 - margin);
        this.startAngle = startAngle;
        this.maxSweep = sweepAngle;

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND); // 设置圆角

        // 创建扫描渐变
        SweepGradient sweepGradient = new SweepGradient(radius / 2, radius / 2,
                new int[]{startColor, endColor, startColor},
                null);

        // Colors run start, end, start around the circle, so the gradient meets itself with no
        // seam, and its center at radius / 2 matches the rect's center.
        arcPaint.setShader(sweepGradient);
    }

    public void start() {
        progress = 0;
        startTime = System.currentTimeMillis();
        invalidate(); // 重新绘制视图
    }

    public void stop() {
        progress = -1;
        invalidate(); // 重新绘制视图
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress >= 0) {
            if (durationMs > 0) {
                long now = System.currentTimeMillis();
                // Remaining time as a percentage: a duration of 3000 ms with 750 ms elapsed gives
                // 2250 * 100 / 3000 = 75, so the sweep is 75% of maxSweep.
                progress = (int) (startTime + durationMs - now) * 100 / durationMs;
                if (progress > 100) {
                    progress = 100;
                }
                if (progress < 0) {
                    progress = 0;
                }
            }

            int sweepAngle = maxSweep * progress / 100;
            canvas.save();
            // Rotating by -90 about the view center makes angle 0 point up instead of right.
            canvas.rotate(-90, getWidth() / 2, getHeight() / 2);
            canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);
            canvas.restore();

            // With no duration set, the arc is drawn once at whatever progress setProgress gave,
            // and no frames are scheduled.
            if (durationMs > 0) {
                if (progress <= 0) {//倒计时结束
                    stop();// 停止绘制
                } else {
                    postInvalidateDelayed(frameDelay);
                }
            }
        }
    }

    public void setProgress(int pro) {
        progress = pro;
        invalidate();
    }

    public void setTime(int time) {
        durationMs = time;
    }
}

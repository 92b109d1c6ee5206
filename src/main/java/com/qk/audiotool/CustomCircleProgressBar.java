/*
 * Draws a ring: a full grey circle as the track, with a coloured arc over it for the progress,
 * which setProgress clamps and redraws.
 */
package com.qk.audiotool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环下载进度（0-100）
 */
public class CustomCircleProgressBar extends View {

    public int progress;
    public Paint bgPaint;
    public Paint progressPaint;
    public RectF rect = new RectF();

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 2 dp in pixels; progressPaint copies bgPaint, so both strokes share this width.
        float width = context.getResources().getDisplayMetrics().density * 2f;
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(width);
        bgPaint.setColor(0xffe5e5e5);
        progressPaint = new Paint(bgPaint);
        progressPaint.setColor(0xff00d2cd);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by half the stroke so the stroke is not cut off at the view edges.
        float inset = bgPaint.getStrokeWidth() / 2;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(rect, 0, 360, false, bgPaint);
        // Starts at -90, which is 12 o'clock, and sweeps 3.6 degrees per percent clockwise, so 25
        // gives a 90-degree quarter.
        canvas.drawArc(rect, -90, progress * 3.6f, false, progressPaint);
    }
}

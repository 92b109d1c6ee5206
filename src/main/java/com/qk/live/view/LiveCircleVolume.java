/*
 * Draws a circular progress ring: a full track circle, then an arc in the progress color whose
 * length comes from a 0–100 percentage. setProgress converts the percentage to degrees and
 * redraws. setProgressAnim animates from the previous to the new percentage by driving that same
 * setter through an ObjectAnimator on the "progress" property.
 */
package com.qk.live.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import unnamed.ScreenUtil;

public class LiveCircleVolume extends View {
    public float sweepAngle;
    public float lastProgress = 0;
    public int trackColor = Color.parseColor("#00000000");
    public int progressColor = Color.parseColor("#FFA500");
    public float strokeWidth = ScreenUtil.dp2px(2.0F);
    public Paint paint = new Paint();
    public RectF arcBounds = new RectF();

    public LiveCircleVolume(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCircleVolume(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // getWidth() / 2 is integer division, and width alone sets both the center x and y, so the
        // ring assumes a square view.
        float center = getWidth() / 2;
        // Pulling the radius in by half the stroke keeps the stroke inside the view: width 100 and
        // stroke 6 give center 50, radius 47, and an outer edge at 50.
        float radius = center - strokeWidth / 2;
        paint.setColor(trackColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawCircle(center, center, radius, paint);
        paint.setColor(progressColor);
        arcBounds.set(center - radius, center - radius, center + radius, center + radius);
        // Angle 90 is the bottom of the circle, so the arc grows clockwise from six o'clock.
        canvas.drawArc(arcBounds, 90, sweepAngle, false, paint);
    }

    public void setColor(int colorId) {
        progressColor = colorId;
        invalidate();
    }

    // progress is a percentage, converted to degrees of the arc
    public void setProgress(float progress) {
        sweepAngle = (360 * progress / 100);
        invalidate();
    }

    public float getProgress(){
        return sweepAngle * 100 / 360;
    }

    public void setProgressAnim(float current) {
        this.sweepAngle = (360 * current / 100);

        // The negated test also returns for NaN, so a negative or NaN value only sets the sweep,
        // with no animation.
        if (!(current >= 0)) {
            return;
        }

        if (current == 0 && lastProgress == 0) {
            return;
        }

        AnimatorSet animSet = new AnimatorSet();
        // The animator calls setProgress on every frame, starting from lastProgress, so the sweep
        // assigned above is overwritten by the first frame.
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(this, "progress", lastProgress, current);
        leftAnimator.setDuration(500);
        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.playTogether(leftAnimator);
        animSet.start();

        lastProgress = current;
    }
}

/*
 * Draws a square view with a 270-degree progress ring with rounded ends: first a background
 * circle, then the second arc, then the first arc on top. The arcs start at -225 degrees and sweep
 * progress * 270 / max clockwise, so a full arc runs from lower left over the top to lower right.
 * setProgress drives the first arc. The second arc keeps its full default unless its fields
 * change.
 */
package com.qk.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ScreenUtil;

public class FansClubCircleProgressBar extends View {
    public Paint paint;
    public int firstMax = 1000;
    public int firstProgress = 500;
    public int secondMax = 1000;
    public int secondProgress = 1000;
    public int circleWidth = ScreenUtil.dp2px(5F);
    public int circleBgColor = Color.TRANSPARENT;
    /**
     * ARGB colors. An arc whose color is 0 is not drawn.
     */
    public int firstColor = 0xFFFF5B92;
    public int secondColor = 0xFFFFC9DB;

    public FansClubCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansClubCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        // setCircleWidth updates both the field and this paint, keeping the stroke and the radius
        // inset in step.
        paint.setStrokeWidth(circleWidth);
//线的末端采用过度的方式
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public final void drawRing(Canvas canvas, int center, int radius) {
        paint.setShader(null);
        paint.setColor(circleBgColor);
        canvas.drawCircle(center, center, radius, paint);
        // The second arc is drawn before the first, so the first lies on top. An arc with progress
        // of zero or less is skipped.
        if (secondProgress > 0 && secondColor != 0) {
            final RectF oval = new RectF(center - radius, center - radius, center + radius,
                    center + radius);
            paint.setColor(secondColor);
            // For example, 500 of 1000 sweeps 135 degrees, from -225 to -90, which ends at the
            // top.
            canvas.drawArc(oval, -225, secondProgress * 270.0F / secondMax, false, paint);
// 画出圆环
        }
        if (firstProgress > 0 && firstColor != 0) {
            final RectF oval = new RectF(center - radius, center - radius, center + radius,
                    center + radius);
            paint.setColor(firstColor);
            canvas.drawArc(oval, -225, firstProgress * 270.0F / firstMax, false, paint);
// 画出圆环
        }
    }

    public void setProgress(int progress, int Max) {
        // Progress above Max is clamped to Max. postInvalidate lets this be called from any
        // thread.
        progress = progress > Max ? Max : progress;
        this.firstMax = Max;
        this.firstProgress = progress;
        postInvalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        int center = getWidth() / 2;
        // The radius is inset by the full stroke width plus 10 px so the stroke fits inside the
        // view. For example, width 100 with stroke 15 gives center 50 and radius 25.
        drawRing(canvas, center, center - circleWidth - 10);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The view takes the smaller of the two offered sizes, whatever the measure mode, so it is
        // always square.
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

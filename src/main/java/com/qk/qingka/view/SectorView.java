/*
 * Draws one pie slice, a wedge joined to the centre, of a circle whose bounding square has its
 * top-left corner at left, top and a side of twice radius. configure sets every value without
 * redrawing, while setAngles changes only the angles and then redraws.
 */
package com.qk.qingka.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SectorView extends View {
    private float left, top, startAngle, sweepAngle, radius;
    private int color;
    private Paint.Style style;

    public SectorView(Context context) {
        super(context);
    }

    public SectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAngles(float start, float sweep) {
        startAngle = start;
        sweepAngle = sweep;
        invalidate();
    }

    public void configure(int color, float radius, float left, float top, float startAngle, float sweepAngle, Paint.Style style) {
        this.color = color;
        this.radius = radius;
        this.left = left;
        this.top = top;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.style = style == null ? Paint.Style.FILL : style;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, radius 50 at left 10, top 10 gives an oval from 10 to 110 on both axes.
        RectF oval = new RectF(left, top, left + radius * 2, top + radius * 2);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(style);
        paint.setAntiAlias(true);
        // Angles are in degrees, measured clockwise from the three o'clock direction.
        canvas.drawArc(oval, startAngle, sweepAngle, true, paint);
    }

    public void setStyle(Paint.Style style) {
        // Stores the style as given, without the FILL default that configure applies, and without
        // redrawing.
        this.style = style;
    }
}

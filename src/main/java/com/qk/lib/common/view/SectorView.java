/*
 * Draws one filled or outlined pie wedge from public fields that callers set directly. The wedge's
 * circle sits in a square of side 2 × radius whose top-left corner is (left, top). Angles are in
 * degrees, measured clockwise from the 3 o'clock direction, as Canvas.drawArc takes them.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扇形
 */

public class SectorView extends View {
    //矩形左边起始点x坐标
    public float left;
    //矩形上边起始点y坐标
    public float top;
    //半径
    public float radius;
    //起始角
    public float startAngle;
    //扇形角度
    public float sweepAngle;
    public int color;
    public Paint.Style style;

    public SectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setStyle has supplied a non-null style.
        if (style == null) return;
        RectF oval1 = new RectF(left, top, radius * 2 + left, radius * 2 + top);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(style);
        paint.setAntiAlias(true);//抗锯齿
        // useCenter set to true joins both arc ends to the centre, giving a wedge rather than a
        // bare arc. For example, startAngle 270 with sweep 90 draws the top-right quarter.
        canvas.drawArc(oval1, startAngle, sweepAngle, true, paint);
    }

    public void setStyle(Paint.Style style) {
        this.style = style;
    }
}

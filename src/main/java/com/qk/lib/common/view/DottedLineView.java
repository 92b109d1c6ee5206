/*
 * Draws one dashed line through the middle of the view, horizontal or vertical. Spacing,
 * thickness, colour and orientation come from the CommonDottedView attributes, read once at
 * construction into dashPaint.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.qk.lib.common.R;

/**
 * 虚线
 */
public class DottedLineView extends View {

    public int dashGap;
    public int dashLength;
    public int dashThickness;
    public int dashColor;
    /**
     * 0=横向，其他=竖向
     */
    public int orientation;
    // Paint for drawing the dashed line.
    public Paint dashPaint;

    public DottedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    /**
     * Default sizes are raw pixels, not dp: gap 5, length 5 and thickness 3. Colour defaults to
     * opaque black. recycle runs in finally so the TypedArray is released even if reading fails.
     */
    public void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CommonDottedView, 0, 0);
        try {
            dashGap = typedArray.getDimensionPixelSize(R.styleable.CommonDottedView_dashGap, 5);// 间隔
            dashLength = typedArray.getDimensionPixelSize(R.styleable.CommonDottedView_dashLength, 5);// 长度
            dashThickness = typedArray.getDimensionPixelSize(R.styleable.CommonDottedView_dashThickness, 3);// 厚度
            dashColor = typedArray.getColor(R.styleable.CommonDottedView_dash_line_color, 0xFF000000);
            orientation = typedArray.getInt(R.styleable.CommonDottedView_dash_orientation, 0);
        } finally {
            typedArray.recycle();
        }

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(dashColor);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(dashThickness);
        // Intervals alternate drawn and skipped lengths, starting at phase 0.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashGap}, 0));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Zero gives a horizontal line at half the height. Any other value gives a vertical line
        // at half the width.
        if (orientation == 0) {
            float percentageChange = 0.5f;
            float sy = getHeight() * percentageChange;
            canvas.drawLine(0, sy, getWidth(), sy, dashPaint);
        } else {
            float percentageChange = 0.5f;
            float sx = getWidth() * percentageChange;
            canvas.drawLine(sx, 0, sx, getHeight(), dashPaint);
        }
    }

    /**
     * @param dashColor 颜色
     */
    public void setColor(int dashColor) {
        // Only the paint changes, not dashColor, and there is no invalidate, so the new colour
        // shows at the next redraw.
        dashPaint.setColor(dashColor);
    }
}

/*
 * Draws a translucent mask in a fixed colour and clears a rounded rectangle that exactly covers
 * the target view. highlight stores the target and the corner radii, then asks for a redraw. On
 * each draw, onDraw rebuilds the target's bounds from window positions, so a target that has moved
 * is followed.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 引导蒙版：半透明遮罩，目标控件处挖出一个圆角矩形
 */
public class GuideRoundRectView extends FrameLayout {

    //要高亮的控件
    private View targetView;
    //圆角半径
    private int radiusX, radiusY;
    private final int maskColor = 0x80000000;
    private final Paint clearPaint;
    private final RectF rect = new RectF();

    public GuideRoundRectView(Context context) {
        this(context, null);
    }

    public GuideRoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Drawing into a software layer lets CLEAR make pixels transparent in this view's own
        // bitmap instead of leaving a solid patch.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void highlight(View view, int radiusX, int radiusY) {
        this.targetView = view;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(maskColor);
        if (targetView == null) {
            return;
        }
        // 目标控件在本控件中的位置
        int[] self = new int[2];
        int[] target = new int[2];
        getLocationInWindow(self);
        targetView.getLocationInWindow(target);
        // Subtracting this view's window position turns the target's window coordinates into local
        // ones: a target at (40, 300) under a mask at (0, 100) starts at (40, 200).
        float left = target[0] - self[0];
        float top = target[1] - self[1];
        rect.set(left, top, left + targetView.getWidth(), top + targetView.getHeight());
        canvas.drawRoundRect(rect, radiusX, radiusY, clearPaint);
    }
}

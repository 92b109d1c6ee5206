/*
 * Draws a translucent mask over its whole area, clears a circle over the target view and can
 * outline that circle. setTarget stores the target and its styling, then asks for a redraw. On
 * each draw, onDraw finds the target's centre relative to this view from the window positions of
 * both views. Without a target only the mask is drawn.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 引导蒙版：半透明遮罩，目标控件处挖出一个圆，圆边可描一圈
 */
public class GuideCircleView extends FrameLayout {

    //要高亮的控件
    private View targetView;
    private int maskColor = 0x80000000;
    //圆边宽度，0 不描边
    private int strokeWidth;
    //圆半径在目标控件基础上的外扩
    private int padding;
    private final Paint clearPaint;
    private final Paint strokePaint;

    public GuideCircleView(Context context) {
        this(context, null);
    }

    public GuideCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // In its own software layer, CLEAR turns pixels in this view's bitmap transparent, so
        // whatever lies beneath shows through the hole.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setTarget(View view, int maskColor, int strokeColor, int strokeWidth, int padding) {
        this.targetView = view;
        this.maskColor = maskColor;
        this.strokeWidth = strokeWidth;
        this.padding = padding;
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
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
        float cx = target[0] - self[0] + targetView.getWidth() / 2f;
        float cy = target[1] - self[1] + targetView.getHeight() / 2f;
        // The radius is half the larger side plus padding: a 100 x 60 target with padding 10 gives
        // a radius of 60.
        float radius = Math.max(targetView.getWidth(), targetView.getHeight()) / 2f + padding;
        canvas.drawCircle(cx, cy, radius, clearPaint);
        // The stroke is centred on the cleared circle's edge, so half its width falls inside the
        // hole.
        if (strokeWidth > 0) {
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }
    }
}

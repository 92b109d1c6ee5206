/*
 * Dims the whole layout with a translucent mask and cuts a clear circle over one target view to
 * highlight it. setHighlight, or highlightView with its defaults, must run before the first draw,
 * because onDraw reads the target and the paint. Each draw fills an offscreen bitmap with the mask
 * colour, clears the circle with a CLEAR-mode paint, and copies the bitmap over the children.
 */
package com.qk.qingka.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.LogUtil;

public class GuideCircleView extends FrameLayout {

    //要高亮的控件
    private View targetView;
    //圆的中心点
    private int centerX, centerY;
    //圆的半径
    private float radius;
    //圆圈偏移量
    private int offsetX, offsetY;
    //蒙版相关
    private Paint maskPaint;
    private Canvas maskCanvas;
    private Bitmap maskBitmap;
    private int maskColor;
    private boolean centerComputed;

    public GuideCircleView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public GuideCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void highlightView(View view) {
        // The value -1 selects the default mask colour and a radius taken from the target's size.
        // Zero offsets centre the circle on the target.
        setHighlight(view, -1, -1, 0, 0);
    }

    public void setHighlight(View view, int maskColor, int radius, int offsetX, int offsetY) {
        targetView = view;
        this.maskColor = maskColor == -1 ? 0x80000000 : maskColor;
        this.radius = radius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        maskPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskCanvas == null) {
            // The bitmap is created once, at the size measured for the first draw, and reused
            // afterwards.
            maskBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
        }
        if (!centerComputed) {
            centerComputed = true;
            // The centre is worked out once, from the target's position in its parent plus the
            // offset. For example, left 100, width 80 and offsetX 10 give centerX 150.
            centerX = targetView.getLeft() + targetView.getWidth() / 2 + offsetX;
            centerY = targetView.getTop() + targetView.getHeight() / 2 + offsetY;
        }
        if (radius == -1) {
            // Half the larger side, with integer division done before the float store, so 81 by 40
            // gives 40. After this, radius is no longer -1, so the step runs once.
            radius = (targetView.getWidth() > targetView.getHeight() ? targetView.getWidth() : targetView.getHeight()) / 2;
        }
        maskBitmap.eraseColor(Color.TRANSPARENT);
        maskCanvas.drawColor(maskColor);
        maskCanvas.drawCircle(centerX, centerY, radius, maskPaint);
        LogUtil.info("onDraw",centerX+" "+centerY+" "+radius);
        canvas.drawBitmap(maskBitmap, 0, 0, null);
        // Schedules a redraw every three seconds for as long as the view keeps drawing.
        postInvalidateDelayed(3000);
    }
}

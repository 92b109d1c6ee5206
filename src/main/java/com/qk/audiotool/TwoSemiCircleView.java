/*
 * Draws the TextView on an offscreen bitmap, then erases its four corners so that each end looks
 * like a semicircle. onSizeChanged builds the diagonal gradient shader from the begin and end
 * colours. draw() fills the bitmap with that gradient, draws the normal TextView content on top,
 * and cuts the corners with a DST_OUT paint before copying the bitmap to the real canvas. The
 * corner methods read viewWidth, viewHeight and radius, so draw() has to set these before calling
 * them. Both constructors call initAttributes, which creates the two paints that onSizeChanged and
 * draw() use.
 */
package com.qk.audiotool;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 渐变背景、左右两端切成半圆的 TextView。
 */
public class TwoSemiCircleView extends TextView {
    /**
     * Paint used only to erase. Its DST_OUT mode removes bitmap pixels wherever a corner path is
     * drawn.
     */
    public Paint cutPaint;

    // 渐变相关属性
    public Paint bgPaint;
    public int beginColor = Color.WHITE;
    public int endColor = Color.BLACK;

    // 缓存视图参数
    public int viewWidth;
    public int viewHeight;
    /**
     * Set to half the height in draw(). With that value, the top and bottom quarter arcs at each
     * end join into one semicircle.
     */
    public int radius;

    /**
     * Both constructors take an AttributeSet, so the view is only built from XML or a style.
     * initAttributes has to run here because bgPaint must exist before onSizeChanged.
     */
    public TwoSemiCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TwoSemiCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Erases the area between the bottom-left corner and a quarter arc inside the 2r square. With
     * height 40 and radius 20, that square is RectF(0,0,40,40), the same square the top-left cut
     * uses, so together they leave a half circle centred at (20,20).
     */
    public final void drawBottomLeftCorner(Canvas canvas) {
        Path square2 = new Path();
        square2.moveTo(0, viewHeight - radius);
        square2.lineTo(0, viewHeight);
        square2.lineTo(radius, viewHeight);
        square2.arcTo(new RectF(0, viewHeight - radius * 2, radius * 2, viewHeight), 90, 90);
        square2.close();
        canvas.drawPath(square2, cutPaint);
    }

    /**
     * Closed path from (0,r) up to the corner, across to (r,0), then along the arc back to (0,r).
     * Everything inside it is outside the rounded end and gets erased.
     */
    public final void drawTopLeftCorner(Canvas canvas) {
        Path square1 = new Path();
        square1.moveTo(0, radius);
        square1.lineTo(0, 0);
        square1.lineTo(radius, 0);
        square1.arcTo(new RectF(0, 0, radius * 2, radius * 2), -90, -90);
        square1.close();
        canvas.drawPath(square1, cutPaint);
    }

    /**
     * Mirror of the bottom-left cut. The arc square sits against the right and bottom edges, and
     * the arc sweeps 90 degrees starting at 0 degrees.
     */
    public final void drawBottomRightCorner(Canvas canvas) {
        Path square4 = new Path();
        square4.moveTo(viewWidth - radius, viewHeight);
        square4.lineTo(viewWidth, viewHeight);
        square4.lineTo(viewWidth, viewHeight - radius);
        square4.arcTo(new RectF(viewWidth - radius * 2, viewHeight - radius * 2, viewWidth, viewHeight), 0, 90);
        square4.close();
        canvas.drawPath(square4, cutPaint);
    }

    public final void drawTopRightCorner(Canvas canvas) {
        Path square3 = new Path();
        square3.moveTo(viewWidth, radius);
        square3.lineTo(viewWidth, 0);
        square3.lineTo(viewWidth - radius, 0);
        square3.arcTo(new RectF(viewWidth - radius * 2, 0, viewWidth, radius * 2), -90, 90);
        square3.close();
        canvas.drawPath(square3, cutPaint);
    }

    @Override
    public void draw(Canvas canvas) {

        // Drawn offscreen so that DST_OUT clears only this view's own pixels and not whatever the
        // parent has already drawn beneath it.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas trc = new Canvas(bitmap);

        // 在离屏画布上绘制背景和内容
        trc.drawRect(0, 0, getWidth(), getHeight(), bgPaint);
        super.draw(trc);

        // 绘制四个角的半圆切割
        radius = getHeight() / 2;
        viewHeight = getHeight();
        viewWidth = getWidth();
        drawTopLeftCorner(trc);
        drawTopRightCorner(trc);
        drawBottomLeftCorner(trc);
        drawBottomRightCorner(trc);

        // 将离屏位图绘制到主画布
        canvas.drawBitmap(bitmap, 0, 0, bgPaint);
        // Released as soon as it has been copied, so a fresh bitmap the size of the view is
        // allocated on every draw.
        bitmap.recycle();
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // 初始化渐变参数
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientColor);
            // The defaults match the field initialisers, so a missing attribute leaves white to
            // black.
            beginColor = a.getColor(R.styleable.GradientColor_beginColor, Color.WHITE);
            endColor = a.getColor(R.styleable.GradientColor_endColor, Color.BLACK);
            a.recycle();
        }

        // 初始化切割画笔
        cutPaint = new Paint();
        cutPaint.setColor(Color.WHITE);
        cutPaint.setAntiAlias(true);
        // DST_OUT keeps the destination only where the source is transparent. The white paint is
        // opaque, so it fully clears every pixel it covers.
        cutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));


        // 初始化背景画笔
        bgPaint = new Paint();
        bgPaint.setXfermode(null); // 确保不使用混合模式
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 创建渐变Shader
        LinearGradient gradient = new LinearGradient(
                0, 0, getWidth(), getHeight(),
                beginColor, endColor,
                Shader.TileMode.CLAMP);
        // The gradient runs from (0,0) to (width,height), so it depends on the size and is rebuilt
        // each time the size changes.
        bgPaint.setShader(gradient);
    }
}

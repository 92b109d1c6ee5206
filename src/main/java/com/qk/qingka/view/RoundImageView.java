/*
 * Draws its drawable clipped to a shape chosen by type: 0 is a circle, 1 a rounded rectangle, and
 * 2 an oval filling the view. Each draw turns the drawable into a bitmap, wraps it in a
 * BitmapShader scaled for the shape, and paints the shape with it, so the image shows only inside.
 * Type 0 also forces a square size in onMeasure.
 */
package com.qk.qingka.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class RoundImageView extends AppCompatImageView {

    private Paint paint;
    private Matrix matrix;
    private BitmapShader shader;
    private RectF rect;
    /**
     * Set by onMeasure only while type is 0. The circle and its scale both depend on it.
     */
    private int diameter;
    private int radius;
    //圆角半径
    private int roundRadius;
    /**
     * Defaults to 0, the circle.
     */
    private int type;

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private Bitmap toBitmap(Drawable d) {
        if (d instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) d;
            return bd.getBitmap();
        }

        // Drawables that report no intrinsic size (a plain colour) are rendered at the view's own
        // size, because createBitmap rejects zero or negative sizes.
        int w = d.getIntrinsicWidth() <= 0 ? getWidth() : d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight() <= 0 ? getHeight() : d.getIntrinsicHeight();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        d.setBounds(0, 0, w, h);
        d.draw(canvas);
        return b;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
        // This value is in pixels, not dp. setRoundRadiusDp does the conversion.
        roundRadius = 10;
    }

    private void updateShader() {
        Drawable drawable = getDrawable();
        if (null == drawable) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        // CLAMP repeats the edge pixels wherever the scaled bitmap is smaller than the shape.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        if (type == 0) {
            int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Scales the shorter side to the diameter. For example, diameter 100 and a 200 by 300
            // bitmap give 0.5.
            scale = diameter * 1.0f / bSize;
        } else if (type == 1 || type == 2 ) {
            //对图片的适应
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    public int dpToPx(int dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        // The cast truncates. For example, 3 dp at density 2.75 gives 8 px.
        return (int) px;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public int getType() {
        return type;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // The shader is rebuilt on every draw, so a new drawable shows without any extra call.
        updateShader();
        if (type == 0) {
            canvas.drawCircle(radius, radius, radius, paint);
        } else if (type == 1) {
            paint.setColor(Color.RED);
            // rect comes from onSizeChanged, so shapes 1 and 2 rely on the view already having a
            // size.
            canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
        }else if(type == 2){
            canvas.drawOval(rect,paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (type == 0) {// 正方形
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            diameter = Math.min(width, height);
            radius = diameter / 2;
            // The square takes the shorter measured side. For example, 120 by 80 becomes 80 by 80
            // with radius 40.
            setMeasuredDimension(diameter, diameter);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect = new RectF(0, 0, getWidth(), getHeight());
    }

    public void setRoundRadius(int radius) {
        if (roundRadius != radius) {
            roundRadius = radius;
            // Setting a new radius switches the view to the rounded rectangle. Passing the current
            // value changes nothing, not even the shape.
            type = 1;
            invalidate();
        }
    }

    public void setRoundRadiusDp(int radiusDp){
        int radius=dpToPx(radiusDp);
        if(roundRadius!=radius){
            roundRadius=radius;
            type = 1;
            invalidate();
        }
    }

    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            // onMeasure sizes the circle, so a change of shape is measured again.
            requestLayout();
            invalidate();
        }
    }
}

/*
 * Draws its image as a rounded rectangle that fills the whole view, replacing the ImageView's
 * normal drawing. Each draw turns the drawable into a bitmap, wraps it in a clamped shader scaled
 * to cover the view, and paints one round rect with that shader. radius defaults to 5 dp, and
 * setRadius(-1) switches it to half the shorter side.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.ScreenUtil;

public class RoundImageView extends AppCompatImageView {

    public Paint paint;
    public float radius;
    public Matrix matrix;
    public BitmapShader shader;

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        radius = ScreenUtil.dp2px(5);
        matrix = new Matrix();
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is rendered into a new ARGB
     * bitmap at its intrinsic size, falling back to the view's size when that size is zero or
     * negative (a plain color drawable reports -1).
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        Bitmap bitmap = drawableToBitmap(getDrawable());
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        int width = getWidth();
        int height = getHeight();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float scale = 1;
        if (bitmapWidth != width || bitmapHeight != height) {
            float scaleX = 1.0f * width / bitmapWidth;
            float scaleY = 1.0f * height / bitmapHeight;
            // Taking the larger factor makes the image cover the view and crop the overflow. A
            // 100x100 bitmap in a 200x100 view gives factors 2 and 1, so the scale is 2 and the
            // lower half falls outside. The matrix only scales, so cropping is anchored at the
            // top-left.
            scale = Math.max(scaleX, scaleY);
        }
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);

        if (radius == -1) {
            // This takes the integer half of the shorter side, so a 120x80 view gets radius 40 and
            // fully round ends. The result replaces -1, so it stays fixed from the first draw even
            // if the view later resizes.
            radius = width < height ? width / 2 : height / 2;
        }
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}

/*
 * Draws a single bitmap as an animation layer, scaled by ScaleUtils.getScale(), with an optional
 * color filter set through a value callback. The bounds method and the draw method both fetch the
 * bitmap and multiply its pixel size by the same scale, so the reported bounds match what is
 * painted. The paint and the two rects are reused on every frame rather than allocated per draw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.Layer;

public class ImageLayer extends com.airbnb.lottie.model.layer.a {
    /**
     * Anti-aliasing and bitmap filtering smooth the scaled bitmap.
     */
    public final Paint paint = new LPaint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Rect srcRect = new Rect();
    public final Rect dstRect = new Rect();

    @Nullable
    public BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

    public ImageLayer(LottieDrawable lottieDrawable, Layer layerModel) {
        super(lottieDrawable, layerModel);
    }

    @Nullable
    public final Bitmap getBitmap() {
        return n.q(o.k());
    }

    @Override
    public void c(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.c(outBounds, parentMatrix, applyParents);
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            // For example, a 100×50 bitmap at scale 2 reports 200×100 before mapRect transforms
            // it.
            outBounds.set(0, 0, bitmap.getWidth() * ScaleUtils.getScale(), bitmap.getHeight() * ScaleUtils.getScale());
            m.mapRect(outBounds);
        }
    }

    @Override
    public <T> void e(T property, @Nullable AnimationValueCallback<T> callback) {
        super.e(property, callback);
        if (property == LottieProperty.colorFilter) {
            // A null callback clears the filter at once. A non-null one is applied to the paint at
            // the next draw.
            if (callback == null) {
                colorFilterAnimation = null;
                paint.setColorFilter(null);
            } else {
                colorFilterAnimation = new StaticKeyframeAnimation<>(callback);
            }
        }
    }

    @Override
    public void t(@NonNull Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        Bitmap bitmap = getBitmap();
        // Drawing a recycled bitmap throws, so both null and recycled bitmaps are skipped.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        float e = ScaleUtils.getScale();

        paint.setAlpha(parentAlpha);
        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.getValue());
        }

        // save and restore keep the concatenated matrix from leaking to later drawing on the same
        // canvas.
        canvas.save();
        canvas.concat(parentMatrix);
        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The size is truncated to int. For example, 3 pixels at scale 1.5 gives 4, not 5.
        dstRect.set(0, 0, (int) (bitmap.getWidth() * e), (int) (bitmap.getHeight() * e));
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        canvas.restore();
    }
}

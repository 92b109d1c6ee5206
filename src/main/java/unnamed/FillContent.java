/*
 * Draws a solid shape fill for a Lottie layer. It collects the path contents that follow it,
 * merges their paths under the parent transform and paints them with the current animated color
 * and opacity. The color and opacity animations are registered on the layer and report to
 * onValueChanged, which invalidates the drawable so the next draw picks up new values.
 * addValueCallback lets callers override color or opacity, or attach a color filter animation. If
 * the fill lacks a color or an opacity, both animations stay null and the fill type is left unset.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.ArrayList;
import java.util.List;

public class FillContent implements DrawingContent, BaseKeyframeAnimation.AnimationListener, KeyPathElementContent {
    /**
     * The same Path object is reused by getBounds and draw, and each call resets and rebuilds it
     * instead of allocating a new one.
     */
    public final Path path = new Path();
    public final Paint paint = new LPaint(Paint.ANTI_ALIAS_FLAG);
    public final BaseLayer layer;
    public final String name;
    public final boolean hidden;

    public final List<PathContent> pathContents = new ArrayList<>();
    public final LottieDrawable lottieDrawable;

    public final BaseKeyframeAnimation<Integer, Integer> colorAnimation;
    public final BaseKeyframeAnimation<Integer, Integer> opacityAnimation;

    public FillContent(LottieDrawable lottieDrawable, BaseLayer layer, ShapeFill fill) {
        this.layer = layer;
        name = fill.getName();
        hidden = fill.isHidden();
        this.lottieDrawable = lottieDrawable;
        // The early return leaves both animations null and skips setting the fill type; the final
        // fields still have to be assigned on this branch before returning.
        if (fill.getColor() == null || fill.getOpacity() == null) {
            colorAnimation = null;
            opacityAnimation = null;
            return;
        }

        path.setFillType(fill.getFillType());

        colorAnimation = fill.getColor().createAnimation();
        colorAnimation.addUpdateListener(this);
        layer.addAnimation(colorAnimation);

        opacityAnimation = fill.getOpacity().createAnimation();
        opacityAnimation.addUpdateListener(this);
        layer.addAnimation(opacityAnimation);
    }

    @Override
    public void onValueChanged() {
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void setContents(List<Content> currentContentsBefore, List<Content> toApplyAfter) {
        // Only PathContent entries from the contents after this fill are kept.
        // currentContentsBefore is ignored, and each call appends to pathContents without clearing
        // it.
        for (int i = 0; i < toApplyAfter.size(); i++) {
            Content content = toApplyAfter.get(i);
            if (content instanceof PathContent) {
                pathContents.add((PathContent) content);
            }
        }
    }

    @Override
    public void getBounds(RectF rectF, Matrix matrix, boolean apply) {
        path.reset();
        for (int i = 0; i < pathContents.size(); i++) {
            path.addPath(pathContents.get(i).getPath(), matrix);
        }
        path.computeBounds(rectF, false);
        // Grow the bounds by one pixel on each side.
        rectF.set(rectF.left - 1,
                rectF.top - 1,
                rectF.right + 1,
                rectF.bottom + 1
        );
    }

    @Override
    public <T> void addValueCallback(T value, @Nullable LottieValueCallback<T> callback) {
        if (value == LottieProperty.COLOR) {
            colorAnimation.setValueCallback((LottieValueCallback<Integer>) callback);
        } else if (value == LottieProperty.OPACITY) {
            opacityAnimation.setValueCallback((LottieValueCallback<Integer>) callback);
        } else if (value == LottieProperty.COLOR_FILTER) {
            // Any previous filter animation is removed from the layer first, so at most one is
            // registered at a time. A null callback then also clears the filter on the paint.
            if (colorFilterAnimation != null) {
                layer.removeAnimation(colorFilterAnimation);
            }

            if (callback == null) {
                colorFilterAnimation = null;
                paint.setColorFilter(null);
            } else {
                colorFilterAnimation = new ValueCallbackKeyframeAnimation<>((LottieValueCallback<ColorFilter>) callback);
                colorFilterAnimation.addUpdateListener(this);
                layer.addAnimation(colorFilterAnimation);
            }
        }
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int result, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, result, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (hidden) {
            return;
        }

        L.beginSection("FillContent#draw");
        paint.setColor(((ColorKeyframeAnimation) colorAnimation).getIntValue());
        // This combines parent alpha (0 to 255) with opacity (0 to 100). For example, parentAlpha
        // 255 and opacity 50 give 255/255*50/100*255 = 127.5, which is cast to 127 and then
        // clamped to the range 0 to 255.
        int alpha = (int) (parentAlpha / 255f * opacityAnimation.getValue() / 100f * 255f);
        paint.setAlpha(MiscUtils.clamp(alpha, 0, 255));

        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.getValue());
        }

        // The path is rebuilt on every draw because both the parent matrix and the child paths can
        // change between frames.
        path.reset();
        for (int i = 0; i < pathContents.size(); i++) {
            path.addPath(pathContents.get(i).getPath(), parentMatrix);
        }

        canvas.drawPath(path, paint);

        L.endSection("FillContent#draw");
    }


    @Override
    public String getName() {
        return name;
    }

    /**
     * This stays null unless a COLOR_FILTER callback has been set through addValueCallback; draw
     * applies its value to the paint only while it is non-null.
     */
    @Nullable
    public BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;
}

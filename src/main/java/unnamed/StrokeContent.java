/*
 * Draws a solid-color stroke for an animated shape layer, with the color and an optional color
 * filter driven by keyframe animations. The constructor hands the stroke's settings to
 * BaseStrokeContent and registers the color animation with both this object and the layer. At draw
 * time the current animated color, and any filter, are applied to the shared paint before the base
 * class draws the stroke. Value callbacks can replace the color animation's values or install,
 * swap or remove a filter animation.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.model.layer.BaseLayer;

public class StrokeContent extends BaseStrokeContent {
    public final String name;
    public final boolean hidden;
    public final BaseKeyframeAnimation<Integer, Integer> colorAnimation;
    public final BaseLayer layer;
    @Nullable
    public BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

    /**
     * The color animation gets this object as an update listener and is added to the layer, so
     * layer progress changes reach it.
     */
    public StrokeContent(final LottieDrawable lottieDrawable, BaseLayer layer,
                         ShapeStroke stroke) {
        super(lottieDrawable, layer, stroke.b().toPaintCap(),
                stroke.e().toPaintJoin(), stroke.g(), stroke.i(), stroke.j(), stroke.f(),
                stroke.d());
        this.layer = layer;
        name = stroke.h();
        hidden = stroke.k();

        colorAnimation = stroke.c().a();
        colorAnimation.addUpdateListener(this);
        layer.addAnimation(colorAnimation);
    }

    @Override
    public <T> void addValueCallback(final T property, @Nullable final AnimationValueCallback<T> callback) {
        super.addValueCallback(property, callback);
        if (property == LottieProperty.strokeColor) {
            colorAnimation.setValueCallback((AnimationValueCallback<Integer>) callback);
        } else if (property == LottieProperty.colorFilter) {
            if (colorFilterAnimation != null) {
                layer.removeAnimation(colorFilterAnimation);
            }

            if (callback == null) {
                colorFilterAnimation = null;
                paint.setColorFilter(null);
            } else {
                colorFilterAnimation = new StaticKeyframeAnimation<ColorFilter, ColorFilter>(
                        (AnimationValueCallback<ColorFilter>) callback);
                colorFilterAnimation.addUpdateListener(this);
                layer.addAnimation(colorFilterAnimation);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (hidden) {
            return;
        }

        int color = ((IntegerKeyframeAnimator) colorAnimation).getIntValue();
        paint.setColor(color);
        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.getValue());
        }

        super.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override
    public String getName() {
        return name;
    }

}

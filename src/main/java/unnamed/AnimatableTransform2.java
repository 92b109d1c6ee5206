/*
 * Holds the nine optional transform properties of an animated layer (anchor point, position,
 * scale, rotation, opacity, skew, skew angle, start and end opacity) as final fields set once in
 * the constructor and readable directly or through getters. createAnimation hands the whole object
 * to a new TransformAnimator, which turns these values into animation. createContent, which
 * ContentFactory requires, returns null, so this transform yields no drawable content item of its
 * own.
 */
package unnamed;

import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

public class AnimatableTransform2 implements ContentFactory {
    @Nullable
    public final PathPointValue anchorPoint;
    @Nullable
    public final AnimatableValue<PointF, PointF> position;
    @Nullable
    public final ScaleValue scale;
    @Nullable
    public final FloatValue rotation;
    @Nullable
    public final OpacityValue opacity;

    @Nullable
    public final FloatValue skew;
    @Nullable
    public final FloatValue skewAngle;

    @Nullable
    public final FloatValue startOpacity;
    @Nullable
    public final FloatValue endOpacity;

    /**
     * Every property is null here, so anything that reads a field or getter must handle null, as
     * the annotations already require.
     */
    public AnimatableTransform2() {
        this(null, null, null, null, null, null, null, null, null);
    }


    public AnimatableTransform2(
            @Nullable PathPointValue anchorPoint,
            @Nullable AnimatableValue<PointF, PointF> position,
            @Nullable ScaleValue scale,
            @Nullable FloatValue rotation,
            @Nullable OpacityValue opacity,
            @Nullable FloatValue skew,
            @Nullable FloatValue skewAngle,
            @Nullable FloatValue startOpacity,
            @Nullable FloatValue endOpacity) {
        this.anchorPoint = anchorPoint;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
        this.skew = skew;
        this.skewAngle = skewAngle;
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
    }

    /**
     * Builds a new TransformAnimator from this object on each call, so two calls give two separate
     * animators.
     */
    public TransformAnimator createAnimation() {
        return new TransformAnimator(this);
    }

    @Nullable
    public PathPointValue getAnchorPoint() {
        return anchorPoint;
    }

    @Nullable
    public AnimatableValue<PointF, PointF> getPosition() {
        return position;
    }

    @Nullable
    public ScaleValue getScale() {
        return scale;
    }

    @Nullable
    public FloatValue getRotation() {
        return rotation;
    }

    @Nullable
    public FloatValue getSkew() {
        return skew;
    }

    @Nullable
    public FloatValue getSkewAngle() {
        return skewAngle;
    }

    @Nullable
    public FloatValue getStartOpacity() {
        return startOpacity;
    }

    @Nullable
    public FloatValue getEndOpacity() {
        return endOpacity;
    }

    @Nullable
    public OpacityValue getOpacity() {
        return opacity;
    }


    /**
     * Always null: a layer that asks this factory for content gets no item back.
     */
    @Nullable
    @Override
    public ContentItem createContent(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.a layer) {
        return null;
    }


}

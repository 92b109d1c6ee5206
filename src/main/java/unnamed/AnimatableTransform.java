/*
 * Turns the transform description in AnimatableTransform2 into live keyframe animations and
 * combines their current values into one android Matrix. The constructor creates an animation for
 * each part the description has. setProgress moves them all, and addUpdateListener and
 * addAnimationsToLayer connect them to observers. getMatrix or getMatrixForProgress then read the
 * current values. applyValueCallback can later attach a callback to a part, or for the first five
 * keys put a fixed animation in place of a missing part. Both matrix getters reset and return the
 * same matrix field, so each call overwrites the previous result.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;

public class AnimatableTransform {
    /**
     * Shared output of getMatrix and getMatrixForProgress; a caller that needs a result after the
     * next call must copy it first.
     */
    public final Matrix matrix = new Matrix();

    /**
     * Anchor point: the point that scale, rotation and skew are relative to.
     */
    @NonNull public BaseKeyframeAnimation<PointF, PointF> anchorPoint;
    @NonNull public BaseKeyframeAnimation<?, PointF> position;
    @NonNull public BaseKeyframeAnimation<ScaleXY, ScaleXY> scale;
    @NonNull public BaseKeyframeAnimation<Float, Float> rotation;
    @NonNull public BaseKeyframeAnimation<Integer, Integer> opacity;
    @Nullable public BaseKeyframeAnimation<?, Float> startOpacity;
    @Nullable public BaseKeyframeAnimation<?, Float> endOpacity;

    /**
     * Shear amount in degrees; getMatrix uses its tangent as the shear factor, so 45 gives a
     * factor of 1.
     */
    @Nullable public KeyframeListAnimation skew;
    /**
     * Direction of the shear in degrees; when absent, getMatrix uses 0 and 1 for its cosine and
     * sine terms, the same as an angle of 0.
     */
    @Nullable public KeyframeListAnimation skewAngle;


    /**
     * Scratch matrices and a nine-entry value array used only to build the skew. They exist only
     * when the description has a skew. applyValueCallback only touches skew when it already
     * exists, so a non-null skew always means these are allocated.
     */
    public final Matrix skewMatrixX;
    public final Matrix skewMatrixY;
    public final Matrix skewMatrixResult;
    public final float[] skewValues;

    public AnimatableTransform(AnimatableTransform2 transform) {
        anchorPoint = transform.getAnchorPoint() == null ? null : transform.getAnchorPoint().createAnimation();
        position = transform.getPosition() == null ? null : transform.getPosition().createAnimation();
        scale = transform.getScale() == null ? null : transform.getScale().createAnimation();
        rotation = transform.getRotation() == null ? null : transform.getRotation().createAnimation();
        // The cast requires the skew animation to be a KeyframeListAnimation; any other type
        // throws ClassCastException here.
        skew = transform.getSkew() == null ? null : (KeyframeListAnimation) transform.getSkew().createAnimation();
        if (skew != null) {
            skewMatrixX = new Matrix();
            skewMatrixY = new Matrix();
            skewMatrixResult = new Matrix();
            skewValues = new float[9];
        } else {
            skewMatrixX = null;
            skewMatrixY = null;
            skewMatrixResult = null;
            skewValues = null;
        }
        skewAngle = transform.getSkewAngle() == null ? null : (KeyframeListAnimation) transform.getSkewAngle().createAnimation();
        // Unlike the other parts, opacity is not assigned when the description has none, so it
        // keeps the field default of null.
        if (transform.getOpacity() != null) {
            opacity = transform.getOpacity().createAnimation();
        }
        if (transform.getStartOpacity() != null) {
            startOpacity = transform.getStartOpacity().createAnimation();
        } else {
            startOpacity = null;
        }
        if (transform.getEndOpacity() != null) {
            endOpacity = transform.getEndOpacity().createAnimation();
        } else {
            endOpacity = null;
        }
    }

    /**
     * Passes all nine animation fields to the layer in a fixed order, null parts included. A part
     * created later by applyValueCallback is only passed if this is called again.
     */
    public void addAnimationsToLayer(com.airbnb.lottie.model.layer.a layer) {
        layer.i(opacity);
        layer.i(startOpacity);
        layer.i(endOpacity);
        layer.i(anchorPoint);
        layer.i(position);
        layer.i(scale);
        layer.i(rotation);
        layer.i(skew);
        layer.i(skewAngle);
    }

    /**
     * Registers the same listener on every part that exists at call time; parts added later by
     * applyValueCallback do not get it unless this runs again.
     */
    public void addUpdateListener(BaseKeyframeAnimation.ValueChangedListener listener) {
        if (opacity != null) {
            opacity.addUpdateListener(listener);
        }
        if (startOpacity != null) {
            startOpacity.addUpdateListener(listener);
        }
        if (endOpacity != null) {
            endOpacity.addUpdateListener(listener);
        }
        if (anchorPoint != null) {
            anchorPoint.addUpdateListener(listener);
        }
        if (position != null) {
            position.addUpdateListener(listener);
        }
        if (scale != null) {
            scale.addUpdateListener(listener);
        }
        if (rotation != null) {
            rotation.addUpdateListener(listener);
        }
        if (skew != null) {
            skew.addUpdateListener(listener);
        }
        if (skewAngle != null) {
            skewAngle.addUpdateListener(listener);
        }
    }

    /**
     * Keys are matched by reference (==), so only the exact constant objects match. A missing part
     * is replaced by a static animation driven by the callback, with a default value: a zero
     * point, a default ScaleXY, 0 degrees or opacity 100. The last four keys only match when
     * their part already exists. Otherwise the method returns false, as it does for unknown keys.
     */
    @SuppressWarnings("unchecked")
    public <T> boolean applyValueCallback(T property, @Nullable AnimationValueCallback<T> callback) {
        // The casts below are unchecked, so the callback's type must match the part that the key
        // selects; a mismatch only shows up when the value is read.
        if (property == LottieProperty.pointE) {
            if (anchorPoint == null) {
                anchorPoint = new StaticKeyframeAnimation(callback, new PointF());
            } else {
                anchorPoint.setValueCallback((AnimationValueCallback<PointF>) callback);
            }
        } else if (property == LottieProperty.pointF) {
            if (position == null) {
                position = new StaticKeyframeAnimation(callback, new PointF());
            } else {
                position.setValueCallback((AnimationValueCallback<PointF>) callback);
            }
        } else if (property == LottieProperty.roomStateHolder) {
            if (scale == null) {
                scale = new StaticKeyframeAnimation(callback, new ScaleXY());
            } else {
                scale.setValueCallback((AnimationValueCallback<ScaleXY>) callback);
            }
        } else if (property == LottieProperty.oneFloat) {
            if (rotation == null) {
                rotation = new StaticKeyframeAnimation(callback, 0f);
            } else {
                rotation.setValueCallback((AnimationValueCallback<Float>) callback);
            }
        } else if (property == LottieProperty.intThree) {
            if (opacity == null) {
                opacity = new StaticKeyframeAnimation(callback, 100);
            } else {
                opacity.setValueCallback((AnimationValueCallback<Integer>) callback);
            }
        } else if (property == LottieProperty.floatTwelve && startOpacity != null) {
            if (startOpacity == null) {
                startOpacity = new StaticKeyframeAnimation(callback, 100);
            } else {
                startOpacity.setValueCallback((AnimationValueCallback<Float>) callback);
            }
        } else if (property == LottieProperty.floatTwelvePointOne && endOpacity != null) {
            if (endOpacity == null) {
                endOpacity = new StaticKeyframeAnimation(callback, 100);
            } else {
                endOpacity.setValueCallback((AnimationValueCallback<Float>) callback);
            }
        } else if (property == LottieProperty.zeroAlias && skew != null) {
            if (skew == null) {
                skew = new KeyframeListAnimation(Collections.singletonList(new Keyframe<>(0f)));
            }
            skew.setValueCallback((AnimationValueCallback<Float>) callback);
        } else if (property == LottieProperty.oneAlias && skewAngle != null) {
            if (skewAngle == null) {
                skewAngle = new KeyframeListAnimation(Collections.singletonList(new Keyframe<>(0f)));
            }
            skewAngle.setValueCallback((AnimationValueCallback<Float>) callback);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Clears all nine entries so each skew matrix starts from zero. Without this, an entry set for
     * one matrix, such as MSKEW_X in the first, would carry into the next matrix, which never sets
     * it.
     */
    public final void resetSkewValues() {
        for (int i = 0; i < 9; i++) {
            skewValues[i] = 0;
        }
    }

    @Nullable
    public BaseKeyframeAnimation<?, Float> getEndOpacity() {
        return endOpacity;
    }

    /**
     * Each pre-call multiplies on the right, so a point is moved in reverse order: minus the
     * anchor, then scale, skew, rotation and finally position. Example: position (10,20), anchor
     * (5,5), scale 2 and nothing else maps the anchor (5,5) to (0,0), scaling keeps it at (0,0),
     * and it ends at (10,20). Parts at their neutral value are skipped.
     */
    public Matrix getMatrix() {
        matrix.reset();

        if (position != null) {
            PointF position = this.position.getValue();
            if (position.x != 0 || position.y != 0) {
                matrix.preTranslate(position.x, position.y);
            }
        }

        if (rotation != null) {
            // A StaticKeyframeAnimation from applyValueCallback is read directly. Any other
            // rotation animation is cast to KeyframeListAnimation and read through getFloatValue.
            float rotation = this.rotation instanceof StaticKeyframeAnimation
                    ? this.rotation.getValue()
                    : ((KeyframeListAnimation) this.rotation).getFloatValue();
            if (rotation != 0f) {
                matrix.preRotate(rotation);
            }
        }

        if (skew != null) {
            // cos and sin of (90 minus the angle), so an angle of 0 gives 0 and 1, the same values
            // used when skewAngle is absent.
            double cosAngle = skewAngle == null ? 0 : Math.cos(Math.toRadians(-skewAngle.getFloatValue() + 90));
            double sinAngle = skewAngle == null ? 1 : Math.sin(Math.toRadians(-skewAngle.getFloatValue() + 90));
            double tan = Math.tan(Math.toRadians(skew.getFloatValue()));

            resetSkewValues();
            // The first matrix is the rotation [[c, s], [-s, c]], which turns the skew direction
            // onto the axis being sheared.
            skewValues[Matrix.MSCALE_X] = (float) cosAngle;
            skewValues[Matrix.MSKEW_X] = (float) sinAngle;
            skewValues[Matrix.MSKEW_Y] = -(float) sinAngle;
            skewValues[Matrix.MSCALE_Y] = (float) cosAngle;
            skewValues[Matrix.MPERSP_2] = 1f;
            skewMatrixX.setValues(skewValues);

            resetSkewValues();
            // The middle matrix is a pure shear: y' = tan * x + y.
            skewValues[Matrix.MSCALE_X] = 1f;
            skewValues[Matrix.MSKEW_Y] = (float) tan;
            skewValues[Matrix.MSCALE_Y] = 1f;
            skewValues[Matrix.MPERSP_2] = 1f;
            skewMatrixY.setValues(skewValues);

            resetSkewValues();
            // The result matrix is the transpose of the first one, so it rotates back by the same
            // angle.
            skewValues[Matrix.MSCALE_X] = (float) cosAngle;
            skewValues[Matrix.MSKEW_X] = -(float) sinAngle;
            skewValues[Matrix.MSKEW_Y] = (float) sinAngle;
            skewValues[Matrix.MSCALE_Y] = (float) cosAngle;
            skewValues[Matrix.MPERSP_2] = 1f;
            skewMatrixResult.setValues(skewValues);

            // After these two calls skewMatrixResult holds result * shear * first. Example with no
            // skewAngle and skew 45: (x,y) goes to (y,-x), then to (y, y - x), then to (x - y, y),
            // so (0,1) ends at (-1,1), a horizontal shear.
            skewMatrixY.preConcat(skewMatrixX);
            skewMatrixResult.preConcat(skewMatrixY);

            matrix.preConcat(skewMatrixResult);
        }

        if (scale != null) {
            ScaleXY scale = this.scale.getValue();
            // A scale of exactly 1 on both axes is skipped, since it would leave the matrix
            // unchanged.
            if (scale.getScaleX() != 1 || scale.getScaleY() != 1) {
                matrix.preScale(scale.getScaleX(), scale.getScaleY());
            }
        }

        if (anchorPoint != null) {
            PointF anchorPoint = this.anchorPoint.getValue();
            if (anchorPoint.x != 0 || anchorPoint.y != 0) {
                matrix.preTranslate(-anchorPoint.x, -anchorPoint.y);
            }
        }
        return matrix;
    }

    /**
     * Builds a partial transform for a fraction of the current values: position scales linearly,
     * scale geometrically, and rotation linearly around the anchor. Skew and anchor offset are not
     * applied. Example: position (100,0) at progress 0.5 translates by (50,0).
     */
    public Matrix getMatrixForProgress(float progress) {
        PointF position = this.position == null ? null : this.position.getValue();
        ScaleXY scale = this.scale == null ? null : this.scale.getValue();
        matrix.reset();
        if (position != null) {
            matrix.preTranslate(position.x * progress, position.y * progress);
        }
        if (scale != null) {
            // Raising the scale to the power of progress keeps it multiplicative: scale 4 at
            // progress 0.5 gives 2, and progress 0 gives 1, the identity.
            double rawScale = Math.pow(scale.getScaleX(), progress);
            double rawScaleY = Math.pow(scale.getScaleY(), progress);
            matrix.preScale((float) rawScale, (float) rawScaleY);
        }
        if (rotation != null) {
            float rotation = this.rotation.getValue();

            PointF anchorPoint = this.anchorPoint == null ? null : this.anchorPoint.getValue();
            // Rotation pivots on the anchor point, or on the origin when there is no anchor
            // animation.
            matrix.preRotate(rotation * progress, anchorPoint == null ? 0 : anchorPoint.x,
                    anchorPoint == null ? 0 : anchorPoint.y);
        }
        return matrix;
    }

    @Nullable
    public BaseKeyframeAnimation<?, Integer> getOpacity() {
        return opacity;
    }

    @Nullable
    public BaseKeyframeAnimation<?, Float> getStartOpacity() {
        return startOpacity;
    }

    /**
     * Sends the same progress to every existing part; the matrix getters only see the new values
     * after this call.
     */
    public void setProgress(float progress) {
        if (opacity != null) {
            opacity.setProgress(progress);
        }
        if (startOpacity != null) {
            startOpacity.setProgress(progress);
        }
        if (endOpacity != null) {
            endOpacity.setProgress(progress);
        }
        if (anchorPoint != null) {
            anchorPoint.setProgress(progress);
        }
        if (position != null) {
            position.setProgress(progress);
        }
        if (scale != null) {
            scale.setProgress(progress);
        }
        if (rotation != null) {
            rotation.setProgress(progress);
        }
        if (skew != null) {
            skew.setProgress(progress);
        }
        if (skewAngle != null) {
            skewAngle.setProgress(progress);
        }
    }
}

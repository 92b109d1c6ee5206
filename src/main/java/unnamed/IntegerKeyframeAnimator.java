/*
 * Produces an integer value for the current keyframe of an animation by interpolating between the
 * keyframe's start and end values at the current progress, letting an optional value callback
 * override the result.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframeAnimator extends BaseKeyframeAnimation2<Integer> {

    public IntegerKeyframeAnimator(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    public int getValue() {
        return this.interpolateValue(this.getCurrentKeyframe(), this.getLinearCurrentKeyframeProgress());
    }

    public int interpolateValue(Keyframe<Integer> keyframe, float progress) {
        if (keyframe.startValue != null && keyframe.endValue != null) {
            int startValue = keyframe.startValue;
            int endValue = keyframe.endValue;
            // A non-null callback result replaces interpolation; a null result falls through to
            // the default.
            if (valueCallback != null) {
                Integer value = valueCallback.getValue(keyframe.startFrame, keyframe.endFrame, startValue, endValue, progress, this.getStartProgress(), this.getEndProgress());
                if (value != null) {
                    return value;
                }
            }

            // Progress is clamped to 0..1 first, so a progress of 1.3 is used as 1.0.
            return Interpolations.lerp(MathUtils.clampFloat(progress, 0.0F, 1.0F), startValue, endValue);
        } else {
            throw new IllegalStateException("Missing values for keyframe.");
        }
    }

    @Override
    public Integer getValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        return this.interpolateValue(keyframe, keyframeProgress);
    }
}

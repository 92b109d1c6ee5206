/*
 * Wraps a list of scale keyframes and turns them into a keyframe animation that produces scale
 * values.
 */
package unnamed;

import java.util.List;

public class AnimatableScaleValue extends BaseAnimatableValue<ScaleXY, ScaleXY> {
    public AnimatableScaleValue(List<Keyframe<ScaleXY>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<ScaleXY, ScaleXY> getValueAnimation() {
        return new ShapeKeyframeValue(keyframes);
    }
}

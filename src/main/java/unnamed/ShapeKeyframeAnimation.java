package unnamed;

import java.util.List;

public class ShapeKeyframeAnimation extends BaseAnimatableValue<ScaleXY, ScaleXY> {
    public ShapeKeyframeAnimation(List<Keyframe<ScaleXY>> keyframes) {
        super(keyframes);
    }

    /**
     * Each call builds a new animation over the same keyframes list.
     */
    @Override
    public BaseKeyframeAnimation<ScaleXY, ScaleXY> getValueAnimation() {
        return new ShapeKeyframeValue(keyframes);
    }
}

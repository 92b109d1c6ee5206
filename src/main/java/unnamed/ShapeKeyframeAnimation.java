package unnamed;

import java.util.List;

public class ShapeKeyframeAnimation extends KeyframeValueList<FloatSize, FloatSize> {
    public ShapeKeyframeAnimation(List<Keyframe<FloatSize>> keyframes) {
        super(keyframes);
    }

    /**
     * Each call builds a new animation over the same keyframes list.
     */
    @Override
    public BaseKeyframeAnimation<FloatSize, FloatSize> getValueAnimation() {
        return new ShapeKeyframeValue(keyframes);
    }
}

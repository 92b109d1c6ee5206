/*
 * Animatable value built from a keyframe list; its value animation is a new qe over those same
 * keyframes.
 */
package unnamed;

import java.util.List;

public class PointKeyframeAnimator extends BaseAnimatableValue<pe, pe> {

    public PointKeyframeAnimator(List<sk<pe>> keyframes) {
        super(keyframes);
    }

    @Override
    public s2<pe, pe> getValueAnimation() {
        return new qe(keyframes);
    }
}

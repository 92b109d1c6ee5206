/*
 * Holds PointF keyframes and builds a new PointValueAnimation over them on every getValueAnimation
 * call.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class PointValueList extends BaseAnimatableValue<PointF, PointF> {
    public PointValueList(List<ValueKeyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeValueAnimation<PointF, PointF> getValueAnimation() {
        return new PointValueAnimation(keyframes);
    }
}

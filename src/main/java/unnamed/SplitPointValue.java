/*
 * Derives a point animation from two float animations. Setting progress drives both animations,
 * copies their values into one reused PointF and notifies listeners. Keyframe-based computation is
 * bypassed.
 */
package unnamed;

import android.graphics.PointF;

import java.util.Collections;

/**
 * Combines two animations whose values are split into separate x and y components
 * into a single point animation.
 */

public class SplitPointValue extends BaseKeyframeAnimation<PointF, PointF> {
    public final PointF point = new PointF();
    public final BaseKeyframeAnimation<Float, Float> xAnimation;
    public final BaseKeyframeAnimation<Float, Float> yAnimation;

    public SplitPointValue(
            BaseKeyframeAnimation<Float, Float> xAnimation, BaseKeyframeAnimation<Float, Float> yAnimation) {
        // With an empty keyframe list, values never come from keyframes, only from the x and y
        // animations.
        super(Collections.<Keyframe<PointF>>emptyList());
        this.xAnimation = xAnimation;
        this.yAnimation = yAnimation;
        // Fills point from both animations at the current progress, so getValue is valid before
        // the first progress change.
        setProgress(getProgress());
    }

    @Override
    public void setProgress(float progress) {
        xAnimation.setProgress(progress);
        yAnimation.setProgress(progress);
        // Both animations must advance before their values are read, or point would mix values
        // from two progress positions.
        point.set(xAnimation.getValue(), yAnimation.getValue());
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    @Override
    public PointF getValue() {
        return computeValue(null, 0); // Progress is unused.
    }

    @Override
    public PointF computeValue(Keyframe<PointF> keyframe, float keyframeProgress) {
        // The keyframe and its progress are ignored. The same PointF instance is returned each
        // time, so a caller holding it sees later updates.
        return point;
    }
}

/*
 * Wraps point keyframes and picks which animation to build from whether the first keyframe is
 * static.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class PathPointValue implements AnimatableValue<PointF, PointF> {

  public final List<Keyframe<PointF>> keyframes;

  public PathPointValue(List<Keyframe<PointF>> keyframes) {
    this.keyframes = keyframes;
  }

  /**
   * Needs a non-empty list, since get(0) throws IndexOutOfBoundsException otherwise; a static
   * first keyframe gives PathKeyframeAnimation, any other gives PathKeyframeValueCalculator.
   */
  @Override public BaseKeyframeAnimation<PointF, PointF> getValueAnimation() {
    if (keyframes.get(0).isStatic()) {
      return new PathKeyframeAnimation(keyframes);
    }

    return new PathKeyframeValueCalculator(keyframes);
  }

  @Override public List<Keyframe<PointF>> getKeyframeList() {
    return keyframes;
  }

  @Override public boolean hasKeyframes() {
    // True only for exactly one static keyframe. An empty list gives false, unlike
    // BaseAnimatableValue.
    return keyframes.size() == 1 && keyframes.get(0).isStatic();
  }
}

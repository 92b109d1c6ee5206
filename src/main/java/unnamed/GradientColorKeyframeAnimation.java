/*
 * Animates a gradient by blending each keyframe's start and end colors into one preallocated
 * GradientColor, sized from the first keyframe's start value, or zero-sized if that value is null.
 */
package unnamed;

import java.util.List;

public class GradientColorKeyframeAnimation extends BaseKeyframeAnimation2<GradientColor> {
  public final GradientColor value;
  public GradientColorKeyframeAnimation(List<Keyframe<GradientColor>> keyframes) {
    super(keyframes);
    int numColors = 0;
    if (keyframes.get(0).startValue != null) {
      numColors = keyframes.get(0).startValue.getSize();
    }
    value = new GradientColor(new float[numColors], new int[numColors]);
  }

  @Override
  public GradientColor computeValue(Keyframe<GradientColor> keyframe, float keyframeProgress) {
    value.lerp(keyframe.startValue, keyframe.endValue, keyframeProgress);
    // The same instance is returned on every call, so a caller that keeps it sees it change on the
    // next frame.
    return value;
  }
}

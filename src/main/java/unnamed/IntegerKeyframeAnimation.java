/*
 * Holds integer keyframes and, on each getValueAnimation call, wraps the inherited keyframes list
 * in a new IntegerAnimatableValue.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframeAnimation extends BaseAnimatableValue<Integer, Integer> {

  public IntegerKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
    super(keyframes);
  }

  @Override public BaseKeyframeAnimation<Integer, Integer> getValueAnimation() {
    return new IntegerAnimatableValue(keyframes);
  }

}

/*
 * Holds a keyframe list for an animatable value and answers list queries, leaving the animation
 * itself to subclasses.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This helper class describe list of key frames as value calculator of animation
 */
public abstract class BaseAnimatableValue<V, O> implements AnimatableValue<V, O> {
  public final List<Keyframe<V>> keyframes;

  public BaseAnimatableValue(V value) {
    // A single value is wrapped in an immutable one-element list.
    this(Collections.singletonList(new Keyframe<>(value)));
  }

  public BaseAnimatableValue(List<Keyframe<V>> keyframes) {
    this.keyframes = keyframes;
  }

  @Override public List<Keyframe<V>> getKeyframeList() {
    return keyframes;
  }

  @Override public boolean hasKeyframes() {
    // True for an empty list or for exactly one static keyframe.
    return keyframes.isEmpty() || (keyframes.size() == 1 && keyframes.get(0).isStatic());
  }

  @Override public String toString() {
    StringBuilder sb = new StringBuilder();
    // No keyframes yields an empty string.
    if (!keyframes.isEmpty()) {
      sb.append("values=").append(Arrays.toString(keyframes.toArray()));
    }
    return sb.toString();
  }
}

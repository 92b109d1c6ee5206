/*
 * Describes a value that may carry keyframes and yields an s2 animation built over them.
 */
package unnamed;

import java.util.List;

public interface AnimatableValue<K, A> {
    boolean hasKeyframes();
    List<Keyframe<K>> getKeyframeList();
    s2<K, A> getValueAnimation();
}

/*
 * Single-method interface that receives an event object together with an EventSubscription.
 */
package unnamed;

public interface Poster {
    void bind(EventSubscription finder, Object event);
}

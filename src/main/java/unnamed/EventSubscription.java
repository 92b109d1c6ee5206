/*
 * Pairs a subscriber object with one handler method; two instances are equal when they hold the
 * same object by identity and equal handlers.
 */
package unnamed;

public final class EventSubscription {
    /**
     * Starts true and is volatile, so a change made on one thread is seen by other threads that
     * read it.
     */
    public volatile boolean active;
    public final Object target;
    public final SubscriberMethod handler;

    public EventSubscription(Object target, SubscriberMethod handler) {
        this.target = target;
        this.handler = handler;
        this.active = true;
    }

    @Override
    public boolean equals(Object other) {
        boolean equals = other instanceof EventSubscription &&
                target == ((EventSubscription)other).target &&
                handler.equals(((EventSubscription)other).handler);
        return equals;
    }

    @Override
    public int hashCode() {
        return target.hashCode() + handler.methodKey.hashCode();
    }
}

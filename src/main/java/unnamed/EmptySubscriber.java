/*
 * A final Subscriber subclass that adds no members of its own.
 */
package unnamed;

public final class EmptySubscriber<T,R> extends Subscriber<T> {
}

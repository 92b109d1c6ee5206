/*
 * Adds a public consumerIndex counter to ObjectArrayQueue's storage.
 */
package unnamed;

public abstract class ConsumerIndexedQueue2<E> extends ObjectArrayQueue<E> {
    public long consumerIndex;
}

/*
 * Adds a volatile consumer index to CappedList. Reads are plain volatile loads, and updates go
 * through a compare-and-swap via Unsafe at the field offset, which is looked up once by the
 * field's name when the class loads.
 */
package unnamed;

import rx.internal.util.SuppressAnimalSniffer;

@SuppressAnimalSniffer
public abstract class ConsumerIndexQueue<E> extends CappedList<E> {

    public static final long CONSUMER_INDEX_OFFSET = UnsafeAccess.addressOf(ConsumerIndexQueue.class, "consumerIndex");
    private volatile long consumerIndex;

    public ConsumerIndexQueue(int capacity) {
        super(capacity);
    }

    public final boolean casConsumerIndex(long expect, long newValue) {
        return UnsafeAccess.UNSAFE.compareAndSwapLong(this, CONSUMER_INDEX_OFFSET, expect, newValue);
    }

    public final long getConsumerIndex() {
        return consumerIndex;
    }
}

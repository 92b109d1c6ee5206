package unnamed;

import rx.internal.util.SuppressAnimalSniffer;

/**
 * Base class of the queue that holds the consumer index.
 */
@SuppressAnimalSniffer
public abstract class ConsumerIndexedQueue<E> extends ArrayQueueBase<E> {

    public long consumerIndex;

    /**
     * Field offset for UnsafeAccess, looked up by name at class load. Renaming consumerIndex
     * breaks it.
     */
    public static final long CONSUMER_INDEX_OFFSET;

    static {
        CONSUMER_INDEX_OFFSET = UnsafeAccess.fieldOffset(ConsumerIndexedQueue.class, "consumerIndex");
    }

    public ConsumerIndexedQueue(int capacity) {
        super(capacity);
    }

}

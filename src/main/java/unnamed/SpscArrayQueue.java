/*
 * Bounded array queue in which a null slot means empty. offer writes at the producer index and
 * then advances it. poll claims the consumer index by compare-and-set and then clears the slot.
 * size and isEmpty compare the two indices.
 */
package unnamed;

import rx.internal.util.SuppressAnimalSniffer;

@SuppressAnimalSniffer
public final class SpscArrayQueue<E> extends FixedCapacityList<E>{

    public SpscArrayQueue(int capacity) {
        super(capacity);
    }

    @Override
    public boolean isEmpty(){
        return (consumerIndex() == producerIndex());
    }

    @Override
    public boolean offer(E element) {
        // Null cannot be stored because a null slot means the slot is free.
        if (element == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        final E[] buffer = this.buffer;
        final long mask = this.mask;
        final long index = producerIndex();
        final long offset = offsetOf(index);
        if (readElement(buffer, offset) != null) {
            // the queue is full unless the consumer has moved on
            if (index - consumerIndex() > mask) {
                return false;
            }
            // wait for the slot to be cleared
            while (readElement(buffer, offset) != null) {
            }
        }
        putElement(buffer, offset, element);
        setProducerIndex(index + 1L);
        return true;
    }

    @Override
    public E poll() {
        // The cached producer index lets most calls skip reading producerIndex. It is refreshed
        // only when the consumer catches up, and null is returned only when the live index shows
        // nothing to take.
        final long lookAheadLimit = producerIndexCache();
        long index;
        do {
            index = consumerIndex();
            if (index >= lookAheadLimit) {
               long currentProducerIndex = producerIndex();
               if (index >= currentProducerIndex) {
                   return null;
               }
               setProducerIndexCache(currentProducerIndex);
            }
        } while (!compareAndSetConsumerIndex(index, index + 1L));
        final long offset = offsetOf(index);
        final E[] buffer = this.buffer;
        E e = getElement(buffer, offset);
        // Clearing the slot is what lets offer reuse it.
        setElement(buffer, offset, null);
        return e;
    }

    @Override
    public E peek() {
        final long lookAheadLimit = producerIndexCache();
        long index;
        Object e;
        do {
            index = consumerIndex();
            if (index >= lookAheadLimit) {
               long currentProducerIndex = producerIndex();
               if (index >= currentProducerIndex) {
                   return null;
               }
               setProducerIndexCache(currentProducerIndex);
            }
            // The slot can be null when a poll took it after the index was read, so the loop reads
            // the index again.
            e = peekElement(offsetOf(index));
        } while (e == null);
        return (E) e;
    }

    @Override
    public int size() {
        /*
         * The consumer index is read before the producer index; the read is repeated until the
         * consumer index stays the same across it.
         */
        long after = consumerIndex();
        while (true) {
            final long before = after;
            final long currentProducerIndex = producerIndex();
            after = consumerIndex();
            if (before == after) {
                return (int) (currentProducerIndex - after);
            }
        }
    }
}

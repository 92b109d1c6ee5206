/*
 * Array-backed queue whose indices are read with volatile loads and written with ordered stores
 * through Unsafe. A filled slot means full and an empty slot means empty, so offer and poll test
 * the slot itself rather than comparing indices.
 */
package unnamed;

import java.util.Objects;

import rx.internal.util.SuppressAnimalSniffer;

@SuppressAnimalSniffer
public final class SpscQueue<E> extends BaseCapacityList<E> {
    
    public final long getConsumerIndex() {
        return UnsafeAccess.UNSAFE.getLongVolatile(this, CONSUMER_INDEX_OFFSET);
    }

    public final long getProducerIndex() {
        return UnsafeAccess.UNSAFE.getLongVolatile(this, PRODUCER_INDEX_OFFSET);
    }
    
    public SpscQueue(int capacity) {
        super(capacity);
    }

    @Override
    public boolean isEmpty() {
        return getProducerIndex() == getConsumerIndex();
    }

    /**
     * Re-reads the consumer index until it is stable, so the producer index read in between belongs to the same snapshot.
     */
    @Override
    public int size() {
        long after =  getConsumerIndex();
        while (true) {
            final long before = after;
            final long currentProducerIndex =  getProducerIndex();
            after =  getConsumerIndex();
            if (before == after) {
                return (int) (currentProducerIndex - after);
            }
        }
    }

    public final void setConsumerIndex(long newValue) {
        UnsafeAccess.UNSAFE.putOrderedLong(this, CONSUMER_INDEX_OFFSET, newValue);
    }

    public final void setProducerIndex(long newValue) {
        UnsafeAccess.UNSAFE.putOrderedLong(this, PRODUCER_INDEX_OFFSET, newValue);
    }

    @Override
    public boolean offer(E e) {
        Objects.requireNonNull(e, "null elements not allowed");
        
        E[] buffer = this.buffer;

        // The producer index is read with a plain load and advanced without an atomic update, so
        // offer must not run on two threads at once.
        long pi = producerIndex;
        long offset = calcElementOffset(pi);
        if (lvElement(buffer, offset) != null) {
            return false;
        }
        // The element is stored before the producer index advances, so a reader seeing the new
        // index also finds the element.
        soElement(buffer, offset, e);
        setProducerIndex(pi + 1);
        return true;
    }

    @Override
    public E peek() {
        return getElement(calcElementOffset(consumerIndex));
    }

    @Override
    public E poll() {
        long ci = consumerIndex;
        long offset = calcElementOffset(ci);
        
        E[] buffer = this.buffer;
        
        E e = lvElement(buffer, offset);
        if (e == null) {
            return null;
        }
        // Clearing the slot before advancing the consumer index is what frees it for offer, which
        // treats any non-null slot as full.
        soElement(buffer, offset, null);
        setConsumerIndex(ci + 1);
        return e;
    }
}

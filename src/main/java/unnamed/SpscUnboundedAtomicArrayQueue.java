/*
 * An unbounded single-producer single-consumer queue built from equal-sized AtomicReferenceArray
 * buffers chained through their last slot. offer writes elements at the producer index masked into
 * the current buffer, looking ahead to decide whether there is free room. When there is no room it
 * starts a fresh buffer, links it from the old one and leaves the JUMP marker in the old slot.
 * poll and peek read at the consumer index, and on seeing JUMP they follow the link and continue
 * at the same offset in the next buffer. A non-null slot is what tells the consumer an element is
 * ready, while size and isEmpty compare only the two AtomicLong indices.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SpscUnboundedAtomicArrayQueue<T> implements Queue<T> {

    /**
     * Read from the system property jctools.spsc.max.lookahead.step, with 4096 when it is unset;
     * it caps how far ahead offer probes for free room.
     */
    public static final int MAX_LOOKAHEAD_STEP = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);

    public final AtomicLong producerIndex = new AtomicLong();
    /**
     * Producer fields are plain fields, so only the one thread calling offer may touch them; the
     * consumer fields below belong likewise to the thread calling poll or peek.
     */
    public int lookAheadStep;
    public int producerMask;
    public AtomicReferenceArray<Object> producerBuffer;
    public long producerBufferLimit;
    public final AtomicLong consumerIndex = new AtomicLong();
    public int consumerMask;
    public AtomicReferenceArray<Object> consumerBuffer;

    /**
     * Compared only by identity; it marks a slot whose element lives at the same offset in the
     * next linked buffer.
     */
    public static final Object JUMP = new Object();

    public SpscUnboundedAtomicArrayQueue(int capacity) {
        int actualCapacity = Pow2.nextPowerOfTwo(Math.max(8, capacity));
        int pm = actualCapacity - 1;
        // One slot more than the mask covers, because calcOffset never reaches the last index;
        // that slot holds the link to the next buffer.
        AtomicReferenceArray<Object> buffer = new AtomicReferenceArray<Object>(actualCapacity + 1);
        producerBuffer = buffer;
        producerMask = pm;
        setLookAheadStep(actualCapacity);
        consumerBuffer = buffer;
        consumerMask = pm;
        // With a capacity of 16 the mask is 15 and the first limit is 14, so the first 14 offers
        // skip the look-ahead probe.
        producerBufferLimit = pm - 1;
        setProducerIndex(0L);
    }

    public static int calcOffset(long index, int mask) {
        // Wraps a running index into the buffer: index 18 with mask 15 gives offset 2.
        return calcArrayIndex((int)index & mask);
    }

    public static int calcArrayIndex(int index) {
        return index;
    }
    
    public static <E> Object lvElement(AtomicReferenceArray<Object> buffer, int offset) {
        return buffer.get(offset);
    }
    
    public static void soElement(AtomicReferenceArray<Object> buffer, int offset, Object value) {
        buffer.lazySet(offset, value);
    }
    
    public final void setLookAheadStep(int capacity) {
        // A quarter of the capacity, capped at MAX_LOOKAHEAD_STEP: capacity 16 gives 4.
        lookAheadStep = Math.min(capacity / 4, MAX_LOOKAHEAD_STEP);
    }

    /**
     * The queue supports only offer, poll, peek, size, isEmpty and clear; the other Queue methods
     * throw UnsupportedOperationException.
     */
    public boolean add(T e) {
        throw new UnsupportedOperationException();
    }

    public boolean addAll(Collection<? extends T> c) {
        throw new UnsupportedOperationException();
    }

    public void clear() {
        // While there's anything to remove, remove it.
        while (poll() != null || !isEmpty()) ;
    }

    public boolean contains(Object o) {
        throw new UnsupportedOperationException();
    }

    public boolean containsAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    public final long getConsumerIndex() {
        return consumerIndex.get();
    }

    public final long getProducerIndex() {
        return producerIndex.get();
    }

    public T element() {
        throw new UnsupportedOperationException();
    }

    public final long readConsumerIndex() {
        return this.getConsumerIndex();
    }
    
    /** The last slot of a buffer links to the next buffer. */
    @SuppressWarnings("unchecked")
    public final AtomicReferenceArray<Object> nextArray(AtomicReferenceArray<Object> curr) {
        return (AtomicReferenceArray<Object>) lvElement(curr, calcArrayIndex(curr.length() - 1));
    }

    public final long readProducerIndex() {
        return this.getProducerIndex();
    }

    public boolean isEmpty() {
        return this.readProducerIndex() == this.readConsumerIndex();
    }

    public Iterator<T> iterator() {
        throw new UnsupportedOperationException();
    }

    public boolean offer(T e) {
        Objects.requireNonNull(e);
        AtomicReferenceArray<Object> buffer = producerBuffer;
        long index = getProducerIndex();
        int mask = producerMask;
        int offset = calcOffset(index, mask);
        // Below the limit the slots are known to be free, so the element is written without any
        // look-ahead read.
        if (index < producerBufferLimit) {
            return offerAndAdvance(buffer, e, index, offset);
        }
        long lookAheadStep = this.lookAheadStep;
        // Example with index 14, step 4 and mask 15: slot (18 & 15) = 2 is probed, and if it is
        // empty the limit becomes 17, so offers at indices 15 and 16 take the fast path.
        if (lvElement(buffer, calcOffset(index + lookAheadStep, mask)) == null) {
            producerBufferLimit = index + lookAheadStep - 1; // joy, there's plenty of room
            return offerAndAdvance(buffer, e, index, offset);
        }
        else if (lvElement(buffer, calcOffset(index + 1, mask)) == null) {
            return offerAndAdvance(buffer, e, index, offset);
        }
        else {
            // we have to resize
            resize(buffer, index, offset, e, mask);
            return true;
        }
    }

    public final void setProducerIndex(long v) {
        producerIndex.lazySet(v);
    }

    public T remove() {
        throw new UnsupportedOperationException();
    }

    public boolean remove(Object o) {
        throw new UnsupportedOperationException();
    }

    public boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    public int size() {
        long after = readConsumerIndex();
        // Re-read until the consumer index is stable around the producer index read.
        for (;;) {
            long currentProducerIndex = readProducerIndex();
            long before = after;
            after = readConsumerIndex();
            if (before == after) {
                // The count comes from the indices alone, so it can include an element whose slot
                // the consumer cannot see yet.
                return (int)(currentProducerIndex - after);
            }
        }
    }

    public Object[] toArray() {
        throw new UnsupportedOperationException();
    }

    public <E> E[] toArray(E[] a) {
        throw new UnsupportedOperationException();
    }

    public T peek() {
        AtomicReferenceArray<Object> buffer = consumerBuffer;
        long index = getConsumerIndex();
        int mask = consumerMask;
        
        Object e = lvElement(buffer, calcOffset(index, mask));
        if (e == JUMP) {
            // The consumer moves to the next buffer without advancing its index, so a later poll
            // reads directly from that buffer.
            return peekAfterJump(nextArray(buffer), index, mask);
        } 
        return (T)e;
    }
    
    public final T peekAfterJump(AtomicReferenceArray<Object> next, long index, int mask) {
        this.consumerBuffer = next;
        return (T)lvElement(next, calcOffset(index, mask));
    }

    public T poll() {
        AtomicReferenceArray<Object> buffer = consumerBuffer;
        long index = getConsumerIndex();
        int mask = consumerMask;
    
        int offset = calcOffset(index, mask);
        Object e = lvElement(buffer, offset);
        boolean isNextBuffer = e == JUMP;
        if (e == null || isNextBuffer) {
            return isNextBuffer ? pollAfterJump(nextArray(buffer), index, mask) : null;
        }
        // The index is advanced before the slot is cleared; the cleared null is what the
        // producer's look-ahead probe reads as free room.
        setConsumerIndex(index + 1);
        soElement(buffer, offset, null);
        return (T)e;
    }
    
    public final T pollAfterJump(AtomicReferenceArray<Object> next, long index, int mask) {
        this.consumerBuffer = next;
        // resize stored the element at the same offset in the new buffer where JUMP sits in the
        // old one, so the same index and mask find it.
        int offset2 = calcOffset(index, mask);
        Object e2 = lvElement(next, offset2);
        if (e2 == null) {
            return null;
        }
        setConsumerIndex(index + 1);
        soElement(next, offset2, null);
        return (T)e2;
    }
    
    public final void resize(AtomicReferenceArray<Object> oldBuffer, 
            long pIndex, int offset, T elementT, long mask) {
        int newBufferLength = oldBuffer.length();
        AtomicReferenceArray<Object> newBuffer = new AtomicReferenceArray<Object>(newBufferLength);
        producerBuffer = newBuffer;
        // The new buffer is used through the same mask, so the limit stays one slot short of a
        // full lap: pIndex 30 with mask 15 gives 44.
        producerBufferLimit = pIndex + mask - 1;
        setProducerIndex(pIndex + 1);
        // Element and link are stored before JUMP, so a consumer that sees JUMP finds both already
        // written.
        soElement(newBuffer, offset, elementT);// element in new array
        linkOldToNew(oldBuffer, newBuffer);
        soElement(oldBuffer, offset, JUMP);
    }
    
    public final void linkOldToNew(AtomicReferenceArray<Object> oldBuffer, AtomicReferenceArray<Object> newBuffer) {// this element in next array
        soElement(oldBuffer, calcArrayIndex(oldBuffer.length() - 1), newBuffer);
    }

    public final boolean offerAndAdvance(AtomicReferenceArray<Object> buffer, T e, long index, int offset) {
        setProducerIndex(index + 1); // this ensures atomic write of long on 32bit platforms
        // The non-null store is what makes the element visible to poll, so it comes after the
        // index update.
        soElement(buffer, offset, e);// StoreStore
        return true;
    }

    public final void setConsumerIndex(long index) {
        consumerIndex.lazySet(index);
    }
}

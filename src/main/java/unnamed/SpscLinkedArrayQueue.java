/*
 * An unbounded queue that stores elements in fixed-size AtomicReferenceArray buffers chained into
 * a list. When the producer finds the current buffer full, it allocates a buffer of the same
 * length, stores a link to it in the old buffer's extra last slot, and leaves the JUMP marker
 * where the element would have gone. Producer fields are changed only by the offer methods and
 * consumer fields only by poll and peek, so one thread can offer while another polls without
 * locks. Both indexes count up without wrapping and are masked into slot offsets. The remaining
 * overridden Queue methods throw UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SpscLinkedArrayQueue<T> implements Queue<T> {

    /**
     * Read from the system property "jctools.spsc.max.lookahead.step", with a default of 4096.
     */
    public static final int MAX_LOOK_AHEAD_STEP =
            Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);


    // Marker left in a full buffer telling the consumer to continue in the linked next buffer
    public static final Object JUMP = new Object();
    /**
     * How far past the producer index offer probes for a free slot; set once from the first
     * buffer's capacity.
     */
    public int lookAheadStep;
    // This is the producer buffer
    public AtomicReferenceArray<Object> producerBuffer;
    /**
     * Equals capacity minus one. Every later buffer is created with the same length, so the mask
     * never changes.
     */
    public int producerMask;
    public AtomicReferenceArray<Object> consumerBuffer;
    public int consumerMask;

    /**
     * Producer index below which slots are known to be free, letting offer write without reading
     * the slot.
     */
    public long producerLookAhead;

    /**
     * Running count of slots claimed by the producer; minus consumerIndex it gives the queue size.
     */
    public final AtomicLong producerIndex;
    public final AtomicLong consumerIndex;

    public SpscLinkedArrayQueue(final int bufferSize) {
        // For a power-of-two capacity of 16, mask is 15, the array has 17 slots with slot 16
        // reserved for the link, and producerLookAhead starts at 14.
        int p2capacity = Pow2.nextPowerOfTwo(bufferSize);
        long mask = (p2capacity - 1);
        // need extra element to point at next array
        final AtomicReferenceArray<Object> buffer = new AtomicReferenceArray<Object>(p2capacity + 1);
        producerBuffer = buffer;
        producerMask = (int) mask;
        setLookAheadStep(p2capacity);
        consumerBuffer = buffer;
        consumerMask = (int) mask;
        //we know it's all empty to start with
        producerLookAhead = mask - 1;

        this.producerIndex = new AtomicLong();

        this.consumerIndex = new AtomicLong();
    }

    /**
     * Masks the running index into a slot offset. For example, index 37 with mask 15 gives 5. The
     * result never reaches mask + 1, so elements never overwrite the link slot.
     */
    public static int calcElementIndex(long index, int mask) {
        return offset((int) index & mask);
    }

    
    public static <E> Object readElement(final AtomicReferenceArray<Object> buffer, final int offset) {
        return buffer.get(offset);
    }

    
    /**
     * lazySet is an ordered store: earlier writes by the same thread become visible before this
     * one, without a full fence.
     */
    public static void writeElement(AtomicReferenceArray<Object> buffer, int offset, Object e) {
        buffer.lazySet(offset, e);
    }

    /**
     * For example, a capacity of 16 gives a step of 4, while 65536 would give 16384 and is capped
     * at 4096.
     */
    public final void setLookAheadStep(int capacity) {
        // A quarter of the capacity, capped at MAX_LOOK_AHEAD_STEP
        lookAheadStep = Math.min(capacity / 4, SpscLinkedArrayQueue.MAX_LOOK_AHEAD_STEP);
    }


    @Override
    public boolean add(final T e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(final Collection<? extends T> c) {
        throw new UnsupportedOperationException();
    }

    /**
     * Keeps polling while an element came back or the indexes still show items, so it ends only
     * when both say the queue is empty.
     */
    @Override
    public void clear() {
        //noinspection StatementWithEmptyBody
        while (poll() != null || !isEmpty()) ;
    }

    @Override
    public boolean contains(final Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean containsAll(final Collection<?> c) {
        throw new UnsupportedOperationException();
    }


    public final long getConsumerIndex() {
        return consumerIndex.get();
    }

    public final long getProducerIndex() {
        return producerIndex.get();
    }


    @Override
    public T element() {
        throw new UnsupportedOperationException();
    }


    public final long getConsumerIndexAlt() {
        return consumerIndex.get();
    }


    /**
     * The link lives in the last slot, for example slot 16 of a 17-slot array. The slot holds null
     * until linkNextBuffer has run.
     */
    public final AtomicReferenceArray<Object> getNextBuffer(final AtomicReferenceArray<Object> buffer) {
        final int nextBufferIndex = buffer.length() - 1;
        return (AtomicReferenceArray<Object>) readElement(buffer, offset(nextBufferIndex));
    }


    public final long getProducerIndexAlt() {
        return producerIndex.get();
    }


    @Override
    public boolean isEmpty() {
        return getProducerIndexAlt() == getConsumerIndexAlt();
    }


    @Override
    public Iterator<T> iterator() {
        throw new UnsupportedOperationException();
    }


    /**
     * Switches consumerBuffer to the linked buffer without removing anything, so later peeks and
     * polls read the new buffer directly. The same index and mask apply because every buffer has
     * the same length.
     */
    public final T peekNextBuffer(AtomicReferenceArray<Object> consumerBuffer, long index, int mask) {
        this.consumerBuffer = consumerBuffer;
        int offset = calcElementIndex(index, mask);
        return (T) readElement(consumerBuffer, offset);
    }

    /**
     * Reads the same offset in the linked buffer. A null there returns null without advancing
     * consumerIndex, although consumerBuffer has already moved to the new buffer.
     */
    public final T pollNextBuffer(AtomicReferenceArray<Object> consumerBuffer, long index, int mask) {
        this.consumerBuffer = consumerBuffer;
        final int offsetInNew = calcElementIndex(index, mask);
        final T n = (T) readElement(consumerBuffer, offsetInNew);
        if (n == null) {
            return null;
        } else {
            writeElement(consumerBuffer, offsetInNew, null);
            setConsumerIndex(index + 1);
            return n;
        }
    }

    /**
     * Adds two elements with a single index step of 2. It probes only the slot two ahead: for
     * index 14 and mask 15 it writes slots 14 and 15 and probes slot 0. e2 is stored before e1, so
     * a consumer that sees e1 finds e2 already in place. It always returns true.
     */
    public boolean offerPair(T e1, T e2) {
        final AtomicReferenceArray<Object> buffer = producerBuffer;
        final long producerIndex = getProducerIndexAlt();
        final int mask = producerMask;
        long currProdIndex = producerIndex;
        long nextProducerIndex = currProdIndex + 2;
        // check if there is space for current and next element.
        Object tmpElement = readElement(buffer, calcElementIndex(nextProducerIndex, mask));
        if (tmpElement == null) {
            // write in the same producer buffer
            final int elementIndex = calcElementIndex(currProdIndex, mask);
            writeElement(buffer, calcElementIndex(currProdIndex + 1, mask), e2);
            writeElement(buffer, elementIndex, e1);
            setProducerIndex(nextProducerIndex);
        } else {
            // alloc the next producer buffer and write here the element
            int length = buffer.length();
            final AtomicReferenceArray<Object> newBuffer = new AtomicReferenceArray<Object>(length);
            this.producerBuffer = newBuffer;
            final int elementIndex = calcElementIndex(currProdIndex, mask);
            writeElement(newBuffer, calcElementIndex(currProdIndex + 1, mask), e2);
            writeElement(newBuffer, elementIndex, e1);
            linkNextBuffer(buffer, newBuffer);
            // The JUMP marker goes at e1's offset after the link is stored, so a consumer reaching
            // the marker finds the next buffer.
            writeElement(buffer, elementIndex, JUMP);
            setProducerIndex(nextProducerIndex);
        }
        return true;
    }

    /**
     * Starts a new buffer holding just this element, so the next mask - 1 indexes are known free.
     * For example, index 30 with mask 15 sets producerLookAhead to 44.
     */
    public final void resizeAndOffer(AtomicReferenceArray<Object> buffer, 
            long currProdIndex, int currEleIndex, T e, long mask) {
        int length = buffer.length();
        final AtomicReferenceArray<Object> newBuffer = new AtomicReferenceArray<Object>(length);
        this.producerBuffer = newBuffer;
        this.producerLookAhead = currProdIndex + mask - 1;

        // Also write the element
        writeElement(newBuffer, currEleIndex, e);
        // The element and link are written before JUMP, so a consumer that reads JUMP can follow
        // the link and find the element at the same offset.
        linkNextBuffer(buffer, newBuffer);

        // This element is used to jump
        writeElement(buffer, currEleIndex, JUMP);
        setProducerIndex(currProdIndex + 1);

    }

    public final void setConsumerIndex(long consumerIndex) {
        this.consumerIndex.lazySet(consumerIndex);
    }


    /**
     * Never returns false, because a full buffer leads to a new linked one. e must not be null:
     * poll treats a null slot as empty.
     */
    @Override
    public boolean offer(final T e) {

        AtomicReferenceArray<Object> buffer = producerBuffer;
        final long currProdIndex = getProducerIndex();
        final int mask = producerMask;
        final int currElementIndex = calcElementIndex(currProdIndex, mask);
        // Fast path: slots are known to be free up to the look-ahead limit
        if (currProdIndex < producerLookAhead) {
            return offerSlot(buffer, e, currProdIndex, currElementIndex);
        } else {
            // For example, at index 20 with a step of 4, slot 24 is probed. If that slot is free,
            // producerLookAhead becomes 23 and the next offers up to index 22 take the fast path.
            long lookAheadElementIndex = currProdIndex + lookAheadStep;
            // check whether the slot one full step ahead is free
            Object lookAheadElement = readElement(buffer, calcElementIndex(lookAheadElementIndex, mask));
            if (lookAheadElement == null) {
                // move the look-ahead limit forward
                producerLookAhead = lookAheadElementIndex - 1;
                return offerSlot(buffer, e, currProdIndex, currElementIndex);
            } else {
                // otherwise check just the next slot
                lookAheadElement = readElement(buffer, calcElementIndex(currProdIndex + 1, mask));
                if (lookAheadElement == null) {
                    return offerSlot(buffer, e, currProdIndex, currElementIndex);
                } else {
                    // no room: link a new buffer
                    resizeAndOffer(buffer, currProdIndex, currElementIndex, e, mask);
                    // successfully added
                    return true;
                }
            }
        }
    }

    /**
     * Stores the link in the slot at length - 1, the one slot that calcElementIndex never returns.
     */
    public final void linkNextBuffer(AtomicReferenceArray<Object> currentBuffer, AtomicReferenceArray<Object> newBuffer) {
        final int nextBufferIndex = currentBuffer.length() - 1;
        writeElement(currentBuffer, offset(nextBufferIndex), newBuffer);
    }


    @Override
    public T peek() {
        final AtomicReferenceArray<Object> buffer = consumerBuffer;
        final long currConsumerIndex = getConsumerIndex();
        int mask = consumerMask;
        final T e = (T) readElement(buffer, calcElementIndex(currConsumerIndex, mask));
        // A JUMP marker is never returned. peek follows the link and shows the element at the same
        // offset in the next buffer.
        if (e == JUMP) {
            AtomicReferenceArray<Object> nextBuffer = getNextBuffer(buffer);
            return peekNextBuffer(nextBuffer, currConsumerIndex, mask);
        } else {
            return e;
        }
    }


    @Override
    public T poll() {

        final AtomicReferenceArray<Object> buffer = consumerBuffer;
        final long currConsumerIndex = getConsumerIndex();
        int mask = consumerMask;
        final int offset = calcElementIndex(currConsumerIndex, mask);
        final Object e = readElement(buffer, offset);
        boolean isNextBuffer = e == JUMP;
        // Check if the next element is null
        if (e == null || isNextBuffer) {
            if (isNextBuffer) {
                AtomicReferenceArray<Object> nextBuffer = getNextBuffer(buffer);
                return pollNextBuffer(nextBuffer, currConsumerIndex, mask);
            } else {
                return null;
            }
        } else {
            // The slot is cleared before the index moves on, so the producer's null probes see it
            // as free.
            writeElement(buffer, offset, null);
            setConsumerIndex(currConsumerIndex + 1);
            return (T) e;
        }
    }

    public final void setProducerIndex(long producerIndex) {
        this.producerIndex.lazySet(producerIndex);
    }

    
    /**
     * The element is written before the index advances, so size and isEmpty never count a slot
     * that is not written yet.
     */
    public final boolean offerSlot(AtomicReferenceArray<Object> buffer, T e, long currProdIndex, int currProdElementIndex) {
        writeElement(buffer, currProdElementIndex, e);
        setProducerIndex(currProdIndex + 1);
        return true;
    }


    @Override
    public boolean remove(final Object o) {
        throw new UnsupportedOperationException();
    }


    @Override
    public boolean removeAll(final Collection<?> c) {
        throw new UnsupportedOperationException();
    }


    @Override
    public boolean retainAll(final Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    /**
     * Reads the consumer index on both sides of the producer read and retries until they match, so
     * the difference comes from one consistent pair. For example, consumer 5, producer 12,
     * consumer 5 gives a size of 7.
     */
    @Override
    public int size() {
        long after = getConsumerIndexAlt();
        long size;
        while (true) {
            final long before = after;
            final long currentProducerIndex = getProducerIndexAlt();
            after = getConsumerIndexAlt();
            if (before == after) {
                size = (currentProducerIndex - after);
                break;
            }
        }

        return (int) size;
    }

    @Override
    public Object[] toArray() {
        throw new UnsupportedOperationException();
    }

    @Override
    public T remove() {
        throw new UnsupportedOperationException();
    }


    @Override
    public <E> E[] toArray(E[] a) {
        throw new UnsupportedOperationException();
    }

    /**
     * Maps a slot number to an array index unchanged; every slot access goes through it.
     */
    public static int offset(int index) {
        return index;
    }
}

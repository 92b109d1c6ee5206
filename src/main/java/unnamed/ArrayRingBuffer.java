/*
 * Stores queue elements in an array addressed by Unsafe byte offsets rather than indexes. A
 * logical index is wrapped by mask, then shifted into an offset past a front padding zone. Callers
 * then read or write that offset with plain, volatile or ordered Unsafe access.
 */
package unnamed;

import java.util.Iterator;

import rx.internal.util.SuppressAnimalSniffer;

import sun.misc.Unsafe;

@SuppressAnimalSniffer
public abstract class ArrayRingBuffer<E> extends BaseQueue<E> {

    public static final int SPARSE_SHIFT = Integer.getInteger("sparse.shift", 0);
    public static int ARRAY_SHIFT;
    public static final long ARRAY_BASE_OFFSET;

    static {
        Unsafe unsafe = UnsafeAccess.UNSAFE;
        // The size of a reference slot sets the shift: 4-byte slots give 2 + SPARSE_SHIFT and
        // 8-byte slots give 3 + SPARSE_SHIFT. Any other size makes class loading fail.
        final int scale = unsafe.arrayIndexScale(Object[].class);
        if (4 == scale) {
            ARRAY_SHIFT = 2 + SPARSE_SHIFT;
        } else if (8 == scale) {
            ARRAY_SHIFT = 3 + SPARSE_SHIFT;
        } else {
            throw new IllegalStateException("Unknown pointer size");
        }

        // This skips 32 slots at the front, which with 4-byte slots is 32 << 2 = 128 bytes. The 64
        // extra slots allocated in the constructor cover this gap and an equal one at the end.
        ARRAY_BASE_OFFSET = unsafe.arrayBaseOffset(Object[].class) + (32 << (ARRAY_SHIFT
                - SPARSE_SHIFT));
    }
    public final E[] buffer;
    public final long mask;


    public ArrayRingBuffer(int capacity) {
        int actualCapacity = Pow2.nextPowerOfTwo(capacity);
        this.mask = actualCapacity - 1;
        buffer = (E[]) new Object[(actualCapacity << SPARSE_SHIFT) + 64];
    }

    public final long calcElementOffset(long index) {

        return calcOffset(index, mask);

    }

    public final long calcOffset(long index, long mask) {
        // For example, with 4-byte slots and SPARSE_SHIFT 0, index 10 and mask 7 give slot 2, so
        // the offset is ARRAY_BASE_OFFSET + 8.
        return ARRAY_BASE_OFFSET + ((index & mask) << ARRAY_SHIFT);
    }


    public final E readElement(E[] buffer, final long offset) {
        return (E) UnsafeAccess.UNSAFE.getObject(buffer, offset);
    }


    @Override
    public void clear() {
        while (poll() != null || !isEmpty()) ;
    }

    public final E elementAt(long index) {
        return readElementVolatile(buffer, calcElementOffset(index));
    }

    public final E readElementVolatile(E[] buffer, final long offset) {

        return (E) UnsafeAccess.UNSAFE.getObjectVolatile(buffer, offset);

    }

    public final void writeElementOrdered(E[] buffer, long offset, E value) {


        // An ordered store is not reordered with earlier stores, but it may become visible to
        // other threads later than a volatile write would.
        UnsafeAccess.UNSAFE.putOrderedObject(buffer, offset, value);

    }

    public final void writeElement(E[] buffer, long offset, E value) {

        UnsafeAccess.UNSAFE.putObject(buffer, offset, value);

    }


    @Override
    public Iterator<E> iterator() {
        throw new UnsupportedOperationException();
    }

}

/*
 * Abstract ArrayRingBuffer subtype that only forwards capacity c.
 */
package unnamed;

public abstract class FixedCapacityBuffer<E> extends ArrayRingBuffer<E> {
    public FixedCapacityBuffer(int c) {
        super(c);
    }
}

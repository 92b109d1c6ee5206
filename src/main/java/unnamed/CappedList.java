/*
 * Abstract BaseBuffer subtype whose constructor only forwards the maximum size to the parent.
 */
package unnamed;

public abstract class CappedList<E> extends BaseBuffer<E> {
    public CappedList(int maxSize) {
        super(maxSize);
    }
}

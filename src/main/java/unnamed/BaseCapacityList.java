/*
 * Abstract ConsumerIndexedQueue subtype that only forwards its capacity to the superclass.
 */
package unnamed;

public abstract class BaseCapacityList<E> extends ConsumerIndexedQueue<E> {
    public BaseCapacityList(int capacity) {
        super(capacity);
    }
}

/*
 * Abstract TypedListBase that holds a public element array and a count.
 */
package unnamed;

public abstract class ObjectArrayQueue<E> extends TypedListBase<E> {

    public long count;
    public E[] elements;

}

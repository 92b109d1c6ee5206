/*
 * Generic callback that delivers one result value of type T.
 */
package unnamed;

public interface TypedResultCallback<T> {
    void result(T t);
}

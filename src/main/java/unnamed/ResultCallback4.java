package unnamed;

/**
 * Generic single-method callback that delivers one result value of type T.
 */
public interface ResultCallback4<T> {
    void result(T t);
}

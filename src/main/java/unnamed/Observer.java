/*
 * Callbacks for a value stream: each value, completion, or an error.
 */
package unnamed;

public interface Observer<T> {
    void onCompleted();

    void onError(Throwable throwable);

    void onNext(T val);
}

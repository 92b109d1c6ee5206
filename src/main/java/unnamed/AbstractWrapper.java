/*
 * Base type that observes T values while being an Observable2 of R.
 */
package unnamed;

public abstract class AbstractWrapper<T, R> extends Observable2<R> implements Observer<T> {
    public AbstractWrapper(Observable2.ObservableOnSubscribe<R> creator) {
        super(creator);
    }
}

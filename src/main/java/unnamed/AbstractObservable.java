/*
 * Base observable that hands its subscribe callback to Observable2 and leaves subscribeActual
 * abstract.
 */
package unnamed;

public abstract class AbstractObservable<T> extends Observable2<T> {

	public AbstractObservable(Observable2.ObservableOnSubscribe<T> onSubscribe) {
		super(onSubscribe);
	}

	public abstract void subscribeActual(Observer<? super Disposable> observer);
}

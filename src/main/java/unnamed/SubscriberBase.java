/*
 * Abstract subscriber whose subclasses implement onNext and onError. addSubscription hands each
 * subscription to subscriptions.a, and isUnsubscribed and unsubscribe both forward to that same
 * subscriptions object.
 */
package unnamed;

public abstract class SubscriberBase<T> implements a90 {
    public final c90 subscriptions = new c90();

    public final void addSubscription(a90 s) {
        subscriptions.a(s);
    }

    public abstract void onNext(T item);

    @Override
    public final boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }

    @Override
    public final void unsubscribe() {
        subscriptions.unsubscribe();
    }

    public abstract void onError(Throwable e);
}

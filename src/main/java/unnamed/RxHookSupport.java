/*
 * Offers five deprecated hook methods that each return their argument unchanged. An instance that
 * overrides none of them leaves subscribers, operators, errors and subscriptions as they were
 * passed in; a subclass can override any one to substitute its own.
 */
package unnamed;

public abstract class RxHookSupport {
    @Deprecated
    public <T> Observable2.Callback<T> wrapSingleSubscriber(Observable2.Callback<T> subscriber) {
        return subscriber;
    }

    @Deprecated
    public <T, R> Observable2.Operator<? extends R, ? super T> wrapOperator(Observable2.Operator<? extends R, ? super T> lift) {
        return lift;
    }

    @Deprecated
    public <T> Throwable wrapError(Throwable e) {
        return e;
    }

    @Deprecated
    public <T> Subscription wrapObserver(Subscription s) {
        return s;
    }

    @Deprecated
    public <T> Observable2.Callback<T> wrapSubscriber(Observable2<? extends T> observable, Observable2.Callback<T> subscriber) {
        return subscriber;
    }
}

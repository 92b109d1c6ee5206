/*
 * Offers deprecated hooks for subscribers, operators, errors, subscriptions and producers; each
 * one here returns its argument unchanged, so behavior changes only through overriding.
 */
package unnamed;

public abstract class DeprecatedWrappers {
    @Deprecated
    public <T> Subscribers.Subscriber<T> wrapOnSubscribe(Subscribers.Subscriber<T> subscriber) {
        return subscriber;
    }

    @Deprecated
    public <T, R> BaseResultHolder.Operator<? extends R, ? super T> wrapOperator(BaseResultHolder.Operator<? extends R, ? super T> operator) {
        return operator;
    }

    @Deprecated
    public <T> Throwable wrapError(Throwable error) {
        return error;
    }

    @Deprecated
    public <T> Subscription wrapSingle(Subscription subscription) {
        return subscription;
    }

    @Deprecated
    public <T> BaseResultHolder.Callback<T> wrapProducer(Subscribers<? extends T> source, BaseResultHolder.Callback<T> producer) {
        return producer;
    }
}

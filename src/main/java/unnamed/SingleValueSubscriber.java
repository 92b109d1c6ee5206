/*
 * Bridges a single-value result to an RxJava Subscriber: errors go straight downstream, and a
 * success value is wrapped in a SingleProducer that emits it once requested.
 */
package unnamed;

import rx.internal.producers.SingleProducer;

public final class SingleValueSubscriber<T> extends SubscriberBase<T> {
    public final Subscriber<? super T> downstream;

    public SingleValueSubscriber(Subscriber<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onError(Throwable error) {
        this.downstream.onError(error);
    }

    @Override
    public void onSuccess(T value) {
        this.downstream.setProducer(new SingleProducer(this.downstream, value));
    }
}

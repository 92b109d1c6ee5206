/*
 * Turns a multi-value source into a single-value subscription. Each subscriber gets a
 * SingleSubscriber wrapped around it, which is registered with the subscriber before the source is
 * called. The wrapper passes exactly one value on completion and turns zero values or a second
 * value into errors.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class SingleOnSubscribe<T> implements Single2.OnSubscribe<T> {

    public final Observable2.ObservableOnSubscribe<T> source;

    public SingleOnSubscribe(Observable2.ObservableOnSubscribe<T> source) {
        this.source = source;
    }

    @Override
    public void call(SubscriberBase<? super T> t) {
        SingleSubscriber<T> parent = new SingleSubscriber<T>(t);
        t.addSubscription(parent);
        source.call(parent);
    }

    public static final class SingleSubscriber<T> extends Subscriber<T> {
        public final SubscriberBase<? super T> subscriber;

        /**
         * Moves from NONE to ONE on the first value, then to TWO_OR_MORE once a result or an
         * overflow error has been sent. For example, values a and b give an error at b, and the
         * later completion is ignored.
         */
        public int state;
        static final int NONE = 0;
        static final int ONE = 1;
        static final int TWO_OR_MORE = 2;

        public T value;

        public SingleSubscriber(SubscriberBase<? super T> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void onCompleted() {
            int s = state;
            if (s == NONE) {
                subscriber.onError(new NoSuchElementException());
            } else
                if (s == ONE) {
                    state = TWO_OR_MORE;
                    T v = value;
                    // Cleared before delivery, so the wrapper holds no reference to the value
                    // after emitting it.
                    value = null;
                    subscriber.onNext(v);
                }
        }

        @Override
        public void onError(Throwable e) {
            // After a terminal signal, further errors go to the global handler instead of
            // downstream.
            if (state == TWO_OR_MORE) {
                RxPlugins.onError(e);
            } else {
                value = null;
                subscriber.onError(e);
            }
        }

        @Override
        public void onNext(T t) {
            int s = state;
            if (s == NONE) {
                state = ONE;
                value = t;
            } else
                if (s == ONE) {
                    state = TWO_OR_MORE;
                    subscriber.onError(new IndexOutOfBoundsException("The upstream produced more than one value"));
                }
        }
    }
}

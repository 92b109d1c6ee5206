/*
 * Applies a Converter to each item of a source Observable2 and passes the results to a subscriber.
 * call wraps the child in a MapSubscriber and registers it with the child, so unsubscribing the
 * child also unsubscribes it. It then subscribes the wrapper to the source. MapSubscriber relays
 * the producer, the results, errors and completion, and its done flag lets at most one error reach
 * the child.
 */
package unnamed;

import rx.exceptions.OnErrorThrowable;

public final class MapOperator<T, R> implements Observable2.OnSubscribe<R> {

    final Observable2<T> source;

    final Converter<? super T, ? extends R> mapper;

    public MapOperator(Observable2<T> source, Converter<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void call(Subscriber<? super R> child) {
        MapSubscriber<T, R> parent = new MapSubscriber<T, R>(child, mapper);
        child.add(parent);
        source.unsafeSubscribe(parent);
    }

    static final class MapSubscriber<T, R> extends Subscriber<T> {
        final Subscriber<? super R> child;
        final Converter<? super T, ? extends R> mapFunc;

        boolean done;

        /**
         * The done flag starts false and is set only by the first onError; after that, completion
         * is dropped and later errors go to RxPlugins.
         */
        public MapSubscriber(Subscriber<? super R> child, Converter<? super T, ? extends R> mapFunc) {
            this.child = child;
            this.mapFunc = mapFunc;
        }

        @Override
        public void setProducer(Requestable p) {
            child.setProducer(p);
        }

        @Override
        public void onNext(T t) {
            R result;

            try {
                // A throwing mapper ends the stream. Fatal errors are rethrown, the upstream is
                // unsubscribed, and the failing item is attached to the error before it goes
                // through onError.
                result = mapFunc.call(t);
            } catch (Throwable ex) {
                ErrorHooks.throwIfFatal(ex);
                unsubscribe();
                onError(OnErrorThrowable.addValueAsLastCause(ex, t));
                return;
            }

            child.onNext(result);
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                RxPlugins.onError(e);
                return;
            }
            done = true;
            child.onError(e);
        }

        @Override
        public void onCompleted() {
            if (done) {
                return;
            }

            child.onCompleted();
        }
    }
}

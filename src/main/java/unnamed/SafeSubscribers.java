/*
 * wrap builds an EventSubscriber, passing the given subscriber to its superclass constructor; its
 * onCompleted, onError and onNext each call the same method on that subscriber directly.
 */
package unnamed;

public final class SafeSubscribers {

    public static <T> EventSubscriber<T> wrap(final EventSubscriber<? super T> subscribers) {
        return new EventSubscriber<T>(subscribers) {

            @Override
            public void onCompleted() {
                subscribers.onCompleted();
            }

            @Override
            public void onError(final Throwable e) {
                subscribers.onError(e);
            }

            @Override
            public void onNext(final T value) {
                subscribers.onNext(value);
            }

        };
    }

}

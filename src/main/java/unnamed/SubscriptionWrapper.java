/*
 * Subscription that holds one inner Subscription at a time through RxJava's SequentialSubscription
 * and cancels it when unsubscribed.
 */
package unnamed;

import rx.internal.subscriptions.SequentialSubscription;

public final class SubscriptionWrapper implements Subscription {

    public final SequentialSubscription cancellables = new SequentialSubscription();

    public void add(Subscription subscription) {
        if (subscription == null) {
            throw new IllegalArgumentException("Subscription can not be null");
        }
        // update replaces the previous subscription and unsubscribes it. After unsubscribe, a
        // newly added subscription is unsubscribed at once.
        cancellables.update(subscription);
    }

    @Override
    public boolean isUnsubscribed() {
        return cancellables.isUnsubscribed();
    }

    @Override
    public void unsubscribe() {
        cancellables.unsubscribe();
    }
}

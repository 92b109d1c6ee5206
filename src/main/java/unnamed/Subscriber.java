/*
 * Base subscriber that pairs an Observer with a set of subscriptions and counts requested items
 * until a Requestable producer is attached. A child built from a parent shares the parent's
 * CompositeSubscription unless told not to, so unsubscribing one unsubscribes both. Long.MIN_VALUE
 * in requested means nothing has been requested yet.
 */
package unnamed;

public abstract class Subscriber<T> implements Observer<T>, Subscription {
    public final Subscriber<?> parent;
    public final CompositeSubscription subscriptions;
    public Requestable producer;
    public long requested = Long.MIN_VALUE;

    public Subscriber() {
        this(null, false);
    }

    public Subscriber(Subscriber<?> subscriber) {
        this(subscriber, true);
    }

    public Subscriber(Subscriber<?> subscriber, boolean shareSubscriptions) {
        this.parent = subscriber;
        if ((shareSubscriptions) && (subscriber != null)) {
            this.subscriptions = subscriber.subscriptions;
            return;
        }
        this.subscriptions = new CompositeSubscription();
    }

    public final void add(Subscription subscription) {
        this.subscriptions.add2(subscription);
    }

    /*
     * 总共请求多少数据（队列总数）
     * */
    public final void accumulateRequest(long n) {
        // The sentinel is replaced outright; otherwise the sum saturates. For example,
        // Long.MAX_VALUE - 1 plus 5 wraps negative and is stored as Long.MAX_VALUE.
        long l = this.requested;
        if (l == Long.MIN_VALUE) {
            this.requested = n;
            return;
        }
        l += n;
        if (l < 0L) {
            this.requested = Long.MAX_VALUE;
            return;
        }
        this.requested = l;
    }

    public final void request(long n) {
        Requestable currentProducer;
        if (n < 0L) {
            throw new IllegalArgumentException("number requested cannot be negative: " + n);
        }
        // Only the producer check and the accumulation are locked; the producer's own request runs
        // outside the lock.
        synchronized (this) {
            currentProducer = this.producer;
            if (currentProducer == null) {
                accumulateRequest(n);
                return;
            }
        }
        currentProducer.request(n);
    }

    /**
     * If nothing has been requested and there is a parent, the producer is handed up to the parent
     * instead. With no request and no parent it is asked for Long.MAX_VALUE. Otherwise it receives
     * the accumulated count.
     */
    public void setProducer(Requestable requestable) {
        long l;
        boolean hasParent;
        synchronized (this) {
            l = this.requested;
            this.producer = requestable;
            hasParent = this.parent != null && l == Long.MIN_VALUE;
        }
        if (hasParent) {
            this.parent.setProducer(requestable);
            return;
        }
        if (l == Long.MIN_VALUE) {
            requestable.request(Long.MAX_VALUE);
            return;
        }
        requestable.request(l);
    }

    public void onStart() {
    }

    @Override
    public final boolean isUnsubscribed() {
        return this.subscriptions.isUnsubscribed();
    }

    @Override
    public final void unsubscribe() {
        this.subscriptions.unsubscribe();
    }
}

package unnamed;

/**
 * Represents a subscription that can be cancelled.
 */
public interface Subscription {
	
    /**
     * Stops this subscription.
     */
    public void unsubscribe();
	
    /**
     * Indicates whether this {@code Subscription} is currently unsubscribed.
     *
     * @return {@code true} if this {@code Subscription} is currently unsubscribed, {@code false} otherwise
     */
    boolean isUnsubscribed();
}

package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Subscription that represents a group of Subscriptions that are unsubscribed together.
 */
public final class  CompositeSubscription implements Subscription {

  /**
   * Stays null until the first add, and is set back to null once unsubscribed.
   */
  public List<Subscription> subscriptions;
  public volatile boolean unsubscribed;

  /**
   * Constructs an empty CompositeSubscription.
   */
  public CompositeSubscription() {
  }

  /**
   * Constructs a CompositeSubscription with the given array of Subscriptions.
   */
  public CompositeSubscription(Subscription... subscriptions) {
    // Copied into a LinkedList because Arrays.asList is fixed-size, so later add or remove calls
    // on it would throw.
    this.subscriptions = new LinkedList(Arrays.asList(subscriptions));
  }

  /**
   * Constructs a CompositeSubscription with a Subscription.
   */
  public CompositeSubscription(Subscription subscription) {
    this.subscriptions = new LinkedList();
    this.subscriptions.add(subscription);
  }

  /**
   * Adds a Subscription to this CompositeSubscription or unsubscribes the argument if
   * this CompositeSubscription has been unsubscribed.
   * @param subscription the subscription to add or to unsubscribe
   */
  public void add(final Subscription subscription) {
    // the subscription can't be null
    if (subscription.isUnsubscribed()) {
      // An argument that is already unsubscribed is neither stored nor unsubscribed again.
      return;
    }
    // The flag is checked outside and inside the lock. An unsubscribe that races this add is
    // caught under the lock, and the late argument is then unsubscribed below instead of being
    // stored.
    if (!unsubscribed) {
      synchronized (this) {
        if (!unsubscribed) {
          List<Subscription> subs = subscriptions;
          if (subs == null) {
            subs = new LinkedList();
            subscriptions = subs;
          }
          subs.add(subscription);
          return;
        }
      }
    }
    // call after leaving the synchronized block so we're not holding a lock while executing this
    subscription.unsubscribe();
  }

  /**
   * Removes a Subscription from this CompositeSubscription and unsubscribes it.
   * @param subscription the subscription to remove and unsubscribe
   */
  public void remove(final Subscription subscription) {
    if (unsubscribed) {
      return;
    }
    boolean unsubscribe = false;
    synchronized (this) {
      List<Subscription> subs = subscriptions;
      if (unsubscribed || subs == null) {
        return;
      } else {
        // Only the first equal entry is removed. An entry never added returns false and is left
        // untouched.
        unsubscribe = subs.remove(subscription);
      }
    }
    if (unsubscribe) {
      // if we removed successfully we then need to call unsubscribe on it (outside of the lock)
      subscription.unsubscribe();
    }
  }

  /**
   * Returns true if this subscription has been unsubscribed.
   * @return {@code true} if this subscription has been unsubscribed
   */
  @Override
  public boolean isUnsubscribed() {
    return unsubscribed;
  }

  /**
   * Unsubscribes from all of the subscriptions in this CompositeSubscription.
   */
  @Override
  public void unsubscribe() {
    if (unsubscribed) {
      return;
    }
    List<Subscription> subs = null;
    synchronized (this) {
      if (unsubscribed) {
        return;
      }
      // The flag is set and the list detached under the lock, so exactly one caller gets the list
      // and later adds see the flag.
      unsubscribed = true;
      subs = subscriptions;
      subscriptions = null;
    }
    // we will only get here once
    unsubscribeFromAll(subs);

  }

  /**
   * Every element is unsubscribed even if some throw. Errors are collected and handed to
   * ErrorHooks.throwAll after the loop. A null collection does nothing.
   */
  public static void unsubscribeFromAll(Collection<Subscription> subscriptions) {
    if (subscriptions == null) {
      return;
    }
    List<Throwable> es = null;
    for (Subscription s : subscriptions) {
      try {
        s.unsubscribe();
      } catch (Throwable e) {
        if (es == null) {
          es = new ArrayList();
        }
        es.add(e);
      }
    }
    ErrorHooks.throwAll(es);
  }

}

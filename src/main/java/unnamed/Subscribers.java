package unnamed;

public class Subscribers<T> {

    /**
     * An Observer whose values are SubscriberBase instances of a supertype of T.
     */
    public static interface Subscriber<T> extends Observer<SubscriberBase<? super T>> {

    }

}

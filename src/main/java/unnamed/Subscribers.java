package unnamed;

public class Subscribers<T> {

    /**
     * An Observer2 whose values are SubscriberBase instances of a supertype of T.
     */
    public static interface Subscriber<T> extends Observer2<SubscriberBase<? super T>> {

    }

}

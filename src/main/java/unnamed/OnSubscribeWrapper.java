/*
 * Adapts a Subscribers.Subscriber into a BaseResultHolder.Callback. Each call wraps the downstream
 * subscriber in a SingleValueSubscriber, adds the wrapper to that subscriber before the source
 * runs, and then calls the source with it.
 */
package unnamed;

public final class OnSubscribeWrapper<T> implements BaseResultHolder.Callback<T>{
    public final Subscribers.Subscriber<T> source;

    public OnSubscribeWrapper(Subscribers.Subscriber<T> source) {
        this.source = source;
    }

    @Override
    public void call(Subscriber<? super T> t) {
        SingleValueSubscriber<T> parent = new SingleValueSubscriber<T>(t);
        t.add(parent);
        source.call(parent);
    }
}

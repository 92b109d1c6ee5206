/*
 * Minimal completable source: it holds an OnSubscribe that is called with the subscriber on every
 * subscribe. COMPLETE signals an empty subscription and then completes at once, while NEVER
 * signals the subscription and nothing else. subscribe passes the OnSubscribe through the
 * RxPlugins start hook. It rethrows a NullPointerException as it is. Any other throwable is first
 * checked for fatal errors, then passed through the plugin error hooks, and finally rethrown
 * wrapped in a NullPointerException.
 */
package unnamed;

import rx.annotations.Beta;

@Beta
public class Completable {


    public static final Completable COMPLETE = new Completable(new OnSubscribe() {

        @Override
        public void call(CompletableSubscriber s) {
            s.onSubscribe(SubscriptionUtils.empty());
            s.onCompleted();
        }

    }, false);

    public static final Completable NEVER = new Completable(new OnSubscribe() {

        @Override
        public void call(CompletableSubscriber s) {
            s.onSubscribe(SubscriptionUtils.empty());
        }
    }, false);

    static public interface OnSubscribe extends Observer<CompletableSubscriber> {
    }


    static public interface Transformer extends Converter<CompletableSubscriber, CompletableSubscriber> {
    }


    public final OnSubscribe onSubscribe;

    public Completable(OnSubscribe onSubscribe, boolean dummy) {
        // When dummy is true the source goes through the RxPlugins onCreate hook. When it is false
        // it is stored as given, which is how both constants are built.
        this.onSubscribe = dummy ? RxPlugins.onCreate(onSubscribe) : onSubscribe;
    }

    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    /**
     * Wraps any throwable as the cause of a NullPointerException so that subscribe can throw it
     * without declaring checked exceptions.
     */
    public static NullPointerException asNullPointerException(Throwable ex) {
        NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
        npe.initCause(ex);
        return npe;
    }


    public final void subscribe(CompletableSubscriber s) {
        requireNonNull(s);
        try {
            OnSubscribe st = RxPlugins.onCompletableStart(this, onSubscribe);
            st.call(s);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            ErrorHooks.throwIfFatal(e);

            Throwable r = RxPlugins.onCompletableError(e);

            RxPlugins.onError(r);

            NullPointerException npe = asNullPointerException(r);

            throw npe;
        }
    }


}

/*
 * Global hook table for reactive types. Each static field holds a converter or combiner, and each
 * apply method passes a value through its hook or returns it unchanged when the hook is null. The
 * static initializer installs default hooks, which forward every call to the matching handler of
 * PluginRegistry.getInstance(), fetched at call time. Errors go through handleError, which falls
 * back to the current thread's uncaught exception handler. The fields are volatile and can be
 * replaced at any time.
 */
package unnamed;

import rx.functions.Action0;
import java.util.concurrent.ScheduledExecutorService;

import rx.annotations.Experimental;

/**
 * Global hooks for standard reactive operations. Each hook delegates to the matching
 * handler of the {@link PluginRegistry}; a hook set to null leaves the value unchanged.
 */
@Experimental
public final class RxPlugins {

    static {
        // This runs before any field is read. The field declarations below have no initializers,
        // so they keep the values set here.
        initHooks();
    }
    /**
     * initHooks does not assign this field, so it stays null until something sets it.
     */
    public static volatile SchedulerFactory<? extends ScheduledExecutorService> schedulerFactory;
    /**
     * handleError uses this handler. When it is null, every error goes straight to the uncaught
     * exception handler.
     */
    public static volatile Observer<Throwable> errorHandler;
    /**
     * Converter hooks map one value to a replacement. Combiner hooks also receive the owning
     * Observable2, Completable or Subscribers instance.
     */
    public static volatile Converter<Throwable, Throwable> observableErrorHook;
    public static volatile Converter<Throwable, Throwable> completableErrorHook;
    public static volatile Converter<Observable2.ObservableOperator, Observable2.ObservableOperator> observableOperatorHook;
    public static volatile Converter<Observable2.ObservableOnSubscribe, Observable2.ObservableOnSubscribe> observableCreateHook;
    public static volatile Converter<Completable.OnSubscribe, Completable.OnSubscribe> completableCreateHook;
    public static volatile Combiner<Completable, Completable.OnSubscribe, Completable.OnSubscribe> completableSubscribeHook;
    public static volatile Converter<Completable.Transformer, Completable.Transformer> completableTransformHook;
    public static volatile Converter<Subscription, Subscription> singleHook;
    public static volatile Combiner<Observable2, Observable2.ObservableOnSubscribe, Observable2.ObservableOnSubscribe> observableSubscribeHook;
    public static volatile Combiner<Subscribers, Subscribers.Subscriber, Subscribers.Subscriber> subscriberSubscribeHook;
    public static volatile Converter<Subscribers.Subscriber, Subscribers.Subscriber> subscriberCreateHook;
    public static volatile Converter<Action0, Action0> itemHook;
    /**
     * The deprecated hooks forward to the registry's DeprecatedWrappers rather than to its
     * observable or completable hooks.
     */
    public static volatile Converter<Observable2.ObservableOperator, Observable2.ObservableOperator> deprecatedOperatorHook;
    public static volatile Converter<Subscription, Subscription> deprecatedSingleHook;
    public static volatile Converter<Throwable, Throwable> deprecatedErrorHook;

    public static SchedulerFactory<? extends ScheduledExecutorService> getSchedulerFactory() {
        return schedulerFactory;
    }
    
    /**
     * Installs a fresh default into every hook field except schedulerFactory, replacing any custom
     * hooks, so calling it again restores the defaults. The three creation hooks are set last,
     * through initWrapperHooks.
     */
    public static void initHooks() {
        errorHandler = new Observer<Throwable>() {
            @Override
            public void call(Throwable e) {
                // The registry and its error handler are fetched on each call, not captured when
                // the hook is installed.
                PluginRegistry.getInstance().getErrorHandler().handle(e);
            }
        };
        observableSubscribeHook = new Combiner<Observable2, Observable2.ObservableOnSubscribe, Observable2.ObservableOnSubscribe>() {
            @Override
            public Observable2.ObservableOnSubscribe combine(Observable2 observable, Observable2.ObservableOnSubscribe onSubscribe) {
                return PluginRegistry.getInstance().getObservableHooks().onObservableSubscribe(observable, onSubscribe);
            }
        };
        singleHook = new Converter<Subscription, Subscription>() {
            @Override
            public Subscription call(Subscription subscription) {
                return PluginRegistry.getInstance().getObservableHooks().onSingleSubscribe(subscription);
            }
        };
        subscriberSubscribeHook = new Combiner<Subscribers, Subscribers.Subscriber, Subscribers.Subscriber>() {
            @Override
            public Subscribers.Subscriber combine(Subscribers subscribers, Subscribers.Subscriber subscriber) {
                DeprecatedWrappers wrappers = PluginRegistry.getInstance().getDeprecatedWrappers();
                // This is an identity check against the default wrappers. When no custom
                // DeprecatedWrappers is registered, the subscriber passes through unwrapped.
                if (wrappers == DefaultDeprecatedWrappers.instance()) {
                    return subscriber;
                }
                // Otherwise the subscriber is wrapped in OnSubscribeWrapper and handed with its
                // Subscribers owner to wrapProducer, and that result is wrapped again in
                // SingleOnSubscribe.
                return new SingleOnSubscribe<>(wrappers.wrapProducer(subscribers, new OnSubscribeWrapper<>(subscriber)));
            }
        };
        deprecatedSingleHook = new Converter<Subscription, Subscription>() {
            @Override
            public Subscription call(Subscription subscription) {
                return PluginRegistry.getInstance().getDeprecatedWrappers().wrapSingle(subscription);
            }
        };
        completableSubscribeHook = new Combiner<Completable, Completable.OnSubscribe, Completable.OnSubscribe>() {
            @Override
            public Completable.OnSubscribe combine(Completable completable, Completable.OnSubscribe onSubscribe) {
                return PluginRegistry.getInstance().getCompletableHooks().onCompletableSubscribe(completable, onSubscribe);
            }
        };
        itemHook = new Converter<Action0, Action0>() {
            @Override
            public Action0 call(Action0 item) {
                return PluginRegistry.getInstance().getItemHooks().onItem(item);
            }
        };
        observableErrorHook = new Converter<Throwable, Throwable>() {
            @Override
            public Throwable call(Throwable e) {
                return PluginRegistry.getInstance().getObservableHooks().onObservableError(e);
            }
        };
        observableOperatorHook = new Converter<Observable2.ObservableOperator, Observable2.ObservableOperator>() {
            @Override
            public Observable2.ObservableOperator call(Observable2.ObservableOperator operator) {
                return PluginRegistry.getInstance().getObservableHooks().onObservableOperator(operator);
            }
        };
        deprecatedErrorHook = new Converter<Throwable, Throwable>() {
            @Override
            public Throwable call(Throwable e) {
                return PluginRegistry.getInstance().getDeprecatedWrappers().wrapError(e);
            }
        };
        deprecatedOperatorHook = new Converter<Observable2.ObservableOperator, Observable2.ObservableOperator>() {
            @Override
            public Observable2.ObservableOperator call(Observable2.ObservableOperator operator) {
                return PluginRegistry.getInstance().getDeprecatedWrappers().wrapOperator(operator);
            }
        };
        completableErrorHook = new Converter<Throwable, Throwable>() {
            @Override
            public Throwable call(Throwable e) {
                return PluginRegistry.getInstance().getCompletableHooks().onCompletableError(e);
            }
        };
        completableTransformHook = new Converter<Completable.Transformer, Completable.Transformer>() {
            @Override
            public Completable.Transformer call(Completable.Transformer transformer) {
                return PluginRegistry.getInstance().getCompletableHooks().onCompletableTransform(transformer);
            }
        };

        // initWrapperHooks can also be called on its own to reset only the creation hooks.
        initWrapperHooks();
    }
    
    /**
     * Resets observableCreateHook, subscriberCreateHook and completableCreateHook. Subscriber
     * creation forwards to DeprecatedWrappers.wrapOnSubscribe, while the other two go to the
     * observable and completable hooks.
     */
    public static void initWrapperHooks() {
        observableCreateHook = new Converter<Observable2.ObservableOnSubscribe, Observable2.ObservableOnSubscribe>() {
            @Override
            public Observable2.ObservableOnSubscribe call(Observable2.ObservableOnSubscribe onSubscribe) {
                return PluginRegistry.getInstance().getObservableHooks().onObservableCreate(onSubscribe);
            }
        };
        subscriberCreateHook = new Converter<Subscribers.Subscriber, Subscribers.Subscriber>() {
            @Override
            public Subscribers.Subscriber call(Subscribers.Subscriber subscriber) {
                return PluginRegistry.getInstance().getDeprecatedWrappers().wrapOnSubscribe(subscriber);
            }
        };
        completableCreateHook = new Converter<Completable.OnSubscribe, Completable.OnSubscribe>() {
            @Override
            public Completable.OnSubscribe call(Completable.OnSubscribe onSubscribe) {
                return PluginRegistry.getInstance().getCompletableHooks().onCompletableCreate(onSubscribe);
            }
        };
    }

    /**
     * Applies the appropriate hook on the target value.
     */
    public static Throwable applyCompletableError(Throwable e) {
        // The volatile field is read once into a local, so a concurrent reset to null between the
        // check and the call cannot cause a NullPointerException. Every apply method below follows
        // this pattern.
        Converter<Throwable, Throwable> f = completableErrorHook;
        if (f != null) {
            return f.call(e);
        }
        return e;
    }

    /**
     * Applies the appropriate hook on the target value.
     */
    public static <T> Completable.OnSubscribe applyCompletableSubscribe(Completable obs, Completable.OnSubscribe onSubscribe) {
        // The Completable reaches only the hook. Without a hook it is ignored, and onSubscribe
        // comes back unchanged.
        Combiner<Completable, Completable.OnSubscribe, Completable.OnSubscribe> f = completableSubscribeHook;
        if (f != null) {
            return f.combine(obs, onSubscribe);
        }
        return onSubscribe;
    }

    /**
     * Applies the appropriate hook on the target value.
     */
    public static Completable.OnSubscribe applyCompletableCreate(Completable.OnSubscribe t) {
        Converter<Completable.OnSubscribe, Completable.OnSubscribe> hook = completableCreateHook;
        if (hook != null) {
            return hook.call(t);
        }
        return t;
    }

    /**
     * Applies the appropriate hook on the target value.
     */
    public static <T> Observable2.ObservableOnSubscribe<T> applyObservableCreate(Observable2.ObservableOnSubscribe<T> hand) {
        // The hook's raw-typed result is returned as ObservableOnSubscribe<T> through an unchecked
        // conversion, so a hook must return a handler for the same element type.
        Converter<Observable2.ObservableOnSubscribe, Observable2.ObservableOnSubscribe> hook = observableCreateHook;
        if (hook != null) {
            return hook.call(hand);
        }
        return hand;
    }

    /**
     * Calls the error handler with the exception; if there is none or it fails,
     * the exception goes to the current thread's uncaught exception handler.
     * @param ex the exception
     */
    public static void handleError(Throwable ex) {
        Observer<Throwable> f = errorHandler;
        if (f != null) {
            try {
                f.call(ex);
                // A handler that returns normally fully consumes the error, and nothing reaches
                // the uncaught handler.
                return;
            } catch (Throwable e) {
                System.err.println("The onError handler threw an Exception. It shouldn't. => " + e.getMessage());
                e.printStackTrace();
                // When the handler throws, its own exception reaches the uncaught handler first.
                // If that call returns, control falls through, and the original ex is delivered as
                // well: two calls in total.
                triggerUncaughtException(e);
            }
        }
        triggerUncaughtException(ex);
    }
    
    /**
     * Triggers the java.lang.Thread.UncaughtExceptionHandler.uncaughtException of
     * the Thread.currentThread().
     * @param ex the throwable to pass on
     */
    public static void triggerUncaughtException(Throwable ex) {
        Thread thread = Thread.currentThread();
        // Thread.getUncaughtExceptionHandler returns the thread's own handler or, when none is
        // set, its ThreadGroup, which also implements the handler interface.
        thread.getUncaughtExceptionHandler().uncaughtException(thread, ex);
    }

    /**
     * Applies the appropriate hook on the target value.
     */
    public static Throwable applyObservableError(Throwable t) {
        Converter<Throwable, Throwable> hook = observableErrorHook;
        if (hook != null) {
            return hook.call(t);
        }
        return t;
    }
    
    /**
     * Applies the appropriate hook on the target value.
     */
    public static <T, R> Observable2.ObservableOperator<R, T> applyObservableOperator(Observable2.ObservableOperator<R, T> opr) {
        // The raw hook result is cast back to ObservableOperator<R, T> unchecked, so a hook must
        // keep the operator's input and output types.
        Converter<Observable2.ObservableOperator, Observable2.ObservableOperator> hook = observableOperatorHook;
        if (hook != null) {
            return hook.call(opr);
        }
        return opr;
    }

    /**
     * Applies the appropriate hook on the target value.
     */
    public static Subscription applySingle(Subscription source) {
        Converter<Subscription, Subscription> hook = singleHook;
        
        if (hook != null) {
            // singleHook forwards to the observable hooks' onSingleSubscribe, not to
            // deprecatedSingleHook.
            return hook.call(source);
        }
        return source;
    }

    /**
     * Applies the appropriate hook on the target value.
     */
    public static <T> Observable2.ObservableOnSubscribe<T> applyObservableSubscribe(Observable2<T> instance, 
            Observable2.ObservableOnSubscribe<T> parent) {
        Combiner<Observable2, Observable2.ObservableOnSubscribe, Observable2.ObservableOnSubscribe> hook = observableSubscribeHook;
        if (hook != null) {
            // Both the Observable2 instance and its current onSubscribe go to the registry. The
            // hook's result replaces parent for this subscription.
            return hook.combine(instance, parent);
        }
        return parent;
    }

    /**
     * Apply any plugin hook on the item.
     * @param item the item to apply the hook on
     * @return the potentially wrapped item
     */
    public static Action0 applyItem(Action0 item) {
        Converter<Action0, Action0> hook = itemHook;
        if (hook != null) {
            // itemHook forwards to the registry's item hooks. With no hook, the same Action0 comes
            // back.
            return hook.call(item);
        }
        return item;
    }

}

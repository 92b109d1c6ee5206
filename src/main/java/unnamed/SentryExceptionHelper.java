/*
 * Wraps the throwable in a new aq instance and passes it, together with the optional scope and
 * hint, to the given object's a method, returning that call's result unchanged.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public final class SentryExceptionHelper {

    public static com.qiyukf.sentry.a.e.n captureException(com.qiyukf.sentry.a.s sentry, Throwable throwable, @Nullable com.qiyukf.sentry.a.ad scope, @Nullable Object sentryHint) {
        return sentry.a(new com.qiyukf.sentry.a.aq(throwable), scope, sentryHint);
    }
}

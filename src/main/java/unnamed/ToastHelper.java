/*
 * Keeps the app-wide toast setup in static fields: the application, a renderer that shows toasts,
 * a strategy given to the renderer and to positioned toasts, and an optional interceptor that can
 * veto text. initWithStrategy must run first, because setRenderer uses appContext and both
 * setStrategy and the show methods use toastRenderer.
 */
package unnamed;

import android.app.Application;

public final class ToastHelper {
    public static Application appContext;
    public static ToastInterceptor toastInterceptor;
    public static ToastRenderer toastRenderer;
    public static ToastStrategy<?> toastStrategy;

    public static void init(Application application) {
        // Reuses the strategy already stored; when none is, initWithStrategy falls back to
        // DefaultToastStrategy.
        initWithStrategy(application, toastStrategy);
    }

    public static void initWithStrategy(Application application, ToastStrategy<?> toastStrategy2) {
        // appContext is set before setRenderer because the renderer's init receives it.
        appContext = application;
        // A renderer set earlier is kept and only given the new strategy below.
        if (toastRenderer == null) {
            setRenderer(new DefaultToastRenderer());
        }
        if (toastStrategy2 == null) {
            toastStrategy2 = new DefaultToastStrategy();
        }
        setStrategy(toastStrategy2);
    }

    public static void showAtCenter(int duration, int gravity, int offset) {
        // Passes zero for both margins.
        showAtPosition(duration, gravity, offset, 0.0f, 0.0f);
    }

    public static void showAtPosition(int duration, int gravity, int offset, float horizontalMargin, float verticalMargin) {
        // Each call builds a new PositionedToast from the strategy current at that moment.
        toastRenderer.show(new PositionedToast(toastStrategy, duration, gravity, offset, horizontalMargin, verticalMargin));
    }

    public static void setInterceptor(ToastInterceptor interceptor) {
        toastInterceptor = interceptor;
    }

    public static void setRenderer(ToastRenderer renderer) {
        toastRenderer = renderer;
        renderer.init(appContext);
    }

    public static void setStrategy(ToastStrategy<?> strategy) {
        toastStrategy = strategy;
        // Calling this before any renderer exists throws NullPointerException, because
        // toastRenderer is still null.
        toastRenderer.setStrategy(strategy);
    }

    public static void showText(CharSequence text) {
        // Null or empty text is ignored. The interceptor is read into a local once, so a
        // concurrent setInterceptor can't make it null between the check and the call.
        if (!(text == null || text.length() == 0)) {
            ToastInterceptor toastInterceptor2 = toastInterceptor;
            // An interceptor that returns true suppresses the toast.
            if (toastInterceptor2 == null || !toastInterceptor2.intercept(text)) {
                toastRenderer.showText(text);
            }
        }
    }
}

/*
 * Wraps a RequestResultCallback so that results reach it on the Android main thread. A call
 * already on the main looper goes straight through, and any other call is posted to a main-looper
 * Handler. Exceptions thrown by the wrapped callback are printed and not passed to the caller.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class MainThreadCallback<T> implements RequestResultCallback<T> {
    public RequestResultCallback<T> delegate;
    public final Handler mainHandler;

    public MainThreadCallback(RequestResultCallback<T> delegate) {
        this.delegate = delegate;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static <T> MainThreadCallback<T> wrap(RequestResultCallback<T> callback) {
        return new MainThreadCallback<>(callback);
    }

    @Override
    public void onResult(final int rc, final String errMsg, final T data) {
        // With no delegate, the result is dropped.
        if (delegate == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (mainHandler != null) {
                // The runnable reads the delegate field when it runs, not when it is posted. A
                // delegate replaced in between receives the result, and a delegate set to null
                // causes an exception that the catch prints.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            delegate.onResult(rc, errMsg, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                Handler localMainHandler = new Handler(Looper.getMainLooper());
                localMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            delegate.onResult(rc, errMsg, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            // On the main thread, the result is delivered synchronously before onResult returns.
            try {
                delegate.onResult(rc, errMsg, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

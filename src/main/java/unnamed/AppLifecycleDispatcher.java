/*
 * Turns Android activity lifecycle callbacks into app-level foreground and background events, and
 * forwards every per-activity callback to the registered LifecycleListener objects.
 * onActivityStarted and onActivityStopped keep activeCount, the number of started activities. When
 * that count drops to zero, a DelayedStopTask is scheduled on TaskScheduler under id 11 with a
 * 1000 ms delay, and the next start cancels it by that id. inForeground is set on each start and
 * cleared by the task, and it decides whether a start counts as a return to the foreground. All
 * listener iteration and registration hold listenersLock.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

@TargetApi(14)
public class AppLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
    public static AppLifecycleDispatcher instance;
    public int activeCount = 0;
    public boolean inForeground = false;
    public ScheduledFuture<?> pendingTask = null;
    public Object taskLock = new Object();
    public List<LifecycleListener> listeners = new LinkedList<>();
    public Object listenersLock = new Object();

    public static synchronized AppLifecycleDispatcher getInstance() {
        if (instance == null) {
            instance = new AppLifecycleDispatcher();
        }
        return instance;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Drops a background notification that the last stop scheduled, so a start that arrives
        // within the delay suppresses it.
        cancelPendingTask();
        activeCount++;
        // onAppForeground() fires only on the transition from background. inForeground stays true
        // until DelayedStopTask runs, so a restart within the delay sends no onAppForeground().
        if (!inForeground) {
            synchronized (listenersLock) {
                for (LifecycleListener listener : listeners) {
                    listener.onAppForeground();
                }
            }
        }
        inForeground = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeCount--;
        // Only the last stop schedules the task. The 1000 ms delay lets a following start cancel
        // it before onAppBackground() is sent.
        if (activeCount == 0) {
            cancelPendingTask();
            // Uses the same id 11 that cancelPendingTask cancels, so either the next start or
            // another last stop removes this task before it runs.
            TaskScheduler.getInstance().schedule(11, new DelayedStopTask(), 1000L);
        }
    }

    // Runs once the last started activity has stopped: leaves the foreground state and notifies listeners.
    public class DelayedStopTask implements Runnable {

        @Override
        public void run() {
            // Cleared before the listeners are called, so the next onActivityStarted sends
            // onAppForeground() again.
            inForeground = false;
            synchronized (listenersLock) {
                for (LifecycleListener listener : listeners) {
                    listener.onAppBackground();
                }
            }
        }
    }

    /**
     * Null listeners are ignored, but duplicates are not checked, so a listener added twice
     * receives each event twice.
     */
    public void addListener(LifecycleListener listener) {
        if (listener != null) {
            synchronized (listenersLock) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Passes the callback on unchanged while holding listenersLock, so addListener blocks
        // until the loop ends; the resumed, paused, save-state and destroyed callbacks follow the
        // same pattern.
        synchronized (listenersLock) {
            for (LifecycleListener listener : listeners) {
                listener.onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (listenersLock) {
            for (LifecycleListener listener : listeners) {
                listener.onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        synchronized (listenersLock) {
            for (LifecycleListener listener : listeners) {
                listener.onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        synchronized (listenersLock) {
            for (LifecycleListener listener : listeners) {
                listener.onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (listenersLock) {
            for (LifecycleListener listener : listeners) {
                listener.onActivityDestroyed(activity);
            }
        }
    }

    public final void cancelPendingTask() {
        synchronized (taskLock) {
            TaskScheduler.getInstance().cancel(11);
        }
    }
}

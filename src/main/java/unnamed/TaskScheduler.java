/*
 * Runs delayed tasks on one dedicated HandlerThread, tracking each posted wrapper in a map keyed
 * by id. schedule wraps the task so that when it runs it first drops itself from its id's list,
 * and then posts it with the delay. cancel(id) removes the list and unposts each wrapper in it.
 * Every public method locks the scheduler, and the map is changed only under that lock, including
 * inside the running wrapper.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs delayed tasks on one background thread, each filed under an id so that it can be
 * cancelled. Scheduling an id again adds another task; cancel(id) drops all tasks of that id.
 */
public class TaskScheduler {

    public static TaskScheduler instance;

    public final Handler handler;
    public final Map<Integer, List<Runnable>> tasks = new HashMap<>();

    public TaskScheduler() {
        HandlerThread thread = new HandlerThread("TaskScheduler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance and start
     * one thread.
     */
    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public synchronized void schedule(final int id, final Runnable task, long delayMillis) {
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                synchronized (TaskScheduler.this) {
                    List<Runnable> list = tasks.get(id);
                    if (list != null) {
                        // The wrapper removes itself by identity, so after it runs cancel(id) will
                        // not try to unpost it again.
                        list.remove(this);
                    }
                }
                // The task runs outside the lock, so it may call schedule or cancel without
                // blocking other threads for its duration.
                task.run();
            }
        };
        List<Runnable> list = tasks.get(id);
        if (list == null) {
            list = new ArrayList<>();
            tasks.put(id, list);
        }
        list.add(wrapper);
        handler.postDelayed(wrapper, delayMillis);
    }

    public synchronized void cancel(int id) {
        List<Runnable> list = tasks.remove(id);
        if (list != null) {
            for (Runnable runnable : list) {
                handler.removeCallbacks(runnable);
            }
        }
    }

    /**
     * Drops every pending task.
     */
    public synchronized void cancel() {
        tasks.clear();
        // A null token makes the Handler drop every pending callback and message, matching the
        // cleared map.
        handler.removeCallbacksAndMessages(null);
    }
}

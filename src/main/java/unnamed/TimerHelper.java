package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls back at a fixed interval on a timer thread. setDelay (re)starts the ticks after the given
 * delay; pause stops them until the next setDelay; release ends the timer for good.
 */
public class TimerHelper {

    public interface Callback {
        void update();
    }

    public long interval;
    public final Callback callback;
    public Timer timer;
    public TimerTask task;
    public boolean released;

    public TimerHelper(long interval, Callback callback) {
        this.interval = interval;
        this.callback = callback;
    }

    public synchronized void setInterval(long interval) {
        this.interval = interval;
    }

    public synchronized void setDelay(long delay) {
        if (released || interval <= 0) {
            return;
        }
        pause();
        if (timer == null) {
            timer = new Timer("TimerHelper", true);
        }
        task = new TimerTask() {
            @Override
            public void run() {
                callback.update();
            }
        };
        timer.schedule(task, Math.max(delay, 0), interval);
    }

    public synchronized void pause() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public synchronized void release() {
        pause();
        released = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

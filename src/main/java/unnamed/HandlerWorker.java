/*
 * Owns a worker HandlerThread with a Handler on its looper, a callback Handler from the caller and
 * a queue bounded at 128 items. start and stop form a cycle: start builds the thread and handler
 * once while not running, and stop drops pending messages on both handlers and discards the
 * thread, so the next start makes a fresh one.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class HandlerWorker implements Worker {

    private int capacity = 128;

    private HandlerThread thread;

    private Handler callbackHandler;

    private Handler workHandler;

    private boolean running;

    private BlockingQueue<Object> queue;

    private static RectF sharedRect = new RectF();

    /**
     * Paints with the CLEAR transfer mode, so anything it draws becomes fully transparent pixels.
     */
    private static Paint clearPaint;

    static {
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(Color.TRANSPARENT);
    }

    public HandlerWorker(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
        queue = new ArrayBlockingQueue<>(capacity);
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        if (thread == null) {
            thread = new HandlerThread("HandlerThread");
            thread.start();
        }

        if (workHandler == null) {
            // Needs the thread started above; getLooper waits until that thread's looper is ready.
            workHandler = new Handler(thread.getLooper());
        }
        running = true;
    }

    @Override
    public void stop() {
        running = false;
        if (callbackHandler != null) {
            callbackHandler.removeCallbacksAndMessages(null);
        }
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            workHandler = null;
        }
        HandlerThread t = thread;
        thread = null;
        if (t == null) {
            return;
        }
        // quit ends the looper, and the join waits at most 10 ms before interrupt, so stop does
        // not block long on a busy thread.
        t.quit();
        try {
            t.join(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        t.interrupt();
    }
}

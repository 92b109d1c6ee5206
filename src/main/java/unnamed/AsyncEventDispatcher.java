/*
 * Queues values and drains them on a single runnable passed to owner.d().execute, which is started
 * only when none is running. Each task goes to owner.g until both queue reads come back empty.
 */
package unnamed;

import java.util.logging.Level;

public final class AsyncEventDispatcher implements Runnable, wy {
    public final ub owner;
    public final ly queue;
    public volatile boolean running;

    public AsyncEventDispatcher(ub owner) {
        this.owner = owner;
        queue = new ly();
    }

    @Override
    public void a(b90 subscription, Object value) {
        ky task = ky.a(subscription, value);
        synchronized (this) {
            queue.a(task);
            if (!running) {
                running = true;
                owner.d().execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            ky task;
            // noinspection InfiniteLoopStatement
            for (;;) {
                task = queue.c(1000);

                if (task == null) {
                    synchronized (this) {
                        // Rechecking under the lock that a() uses means a task queued after the
                        // first poll is either taken here or starts a new runner.
                        if ((task = queue.b()) == null) {
                            // Task queue is empty. Terminate.
                            running = false;
                            return;
                        }
                    }
                }

                owner.g(task);
            }
        } catch (InterruptedException e) {
            owner.e().a(Level.WARNING, Thread.currentThread().getName() + " was interruppted", e);
        } finally {
            // Also reached on interruption, so the next a() call starts a new runner.
            running = false;
        }
    }
}

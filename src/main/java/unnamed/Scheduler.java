package unnamed;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler {

    /**
     * Creates a new worker for scheduling actions.
     *
     * @return a new Worker
     */
    public abstract Worker createWorker();

    /**
     * Returns the current time of the Scheduler.
     *
     * @return the current time in milliseconds
     */
    public long now() {
        // Wall-clock time, so it can jump when the system clock is changed.
        return System.currentTimeMillis();
    }

    /**
     * Each Worker is itself a Disposable and comes from createWorker; every call there returns a
     * new one.
     */
    public abstract static class Worker implements Disposable {
        /**
         * Schedules an action for execution.
         *
         * @param run the action to schedule
         * @return the handle of the scheduled action
         */
        public abstract Disposable schedule(Action run);

        /**
         * Schedules an action for execution after the given delay.
         *
         * @param run the action to schedule
         * @param delayTime the delay before the action is executed
         * @param unit the time unit of the delay
         * @return the handle of the scheduled action
         */
        public abstract Disposable scheduleDelayed(Action run, long delayTime, TimeUnit unit);
    }
}

/*
 * Runs a periodic storage cleanup. start builds one shared instance and schedules it under task id
 * 5. Each run cleans storage and then schedules itself again, so cleanup repeats every
 * cleanIntervalMs until stop cancels id 5.
 */
package unnamed;

public class  CleanTask implements Runnable {

    /**
     * Five minutes: 5 × 60 × 1000 = 300000 ms.
     */
    public static long cleanIntervalMs = 5*60*1000;

    public static boolean initialized = false;

    public static void start(){
        if(!initialized){
            Log2.debug("CleanTask", "init TimeoutEventManager");

            CleanTask monitor = new CleanTask();
            instance = monitor;
            TaskScheduler.getInstance().schedule(
                    5, monitor, cleanIntervalMs);

            initialized = true;
        }
    }

    public static void stop(){
        TaskScheduler.getInstance().cancel(5);

        initialized = false;

        instance = null;
    }

    public static CleanTask instance;

    @Override
    public void run(){
        Log2.debug("CleanTask", "clean TimeoutEvent");

        StorageManager.getInstance().clean();

        TaskScheduler.getInstance().schedule(5, instance, cleanIntervalMs);
    }

}

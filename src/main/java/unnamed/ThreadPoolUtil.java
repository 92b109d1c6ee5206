/*
 * Runs tasks on one shared, lazily built thread pool and records when each was submitted. execute
 * stamps the time under the runnable's hashCode and then calls runOnPool, which builds the pool on
 * first use, reads the queue length from the pool's text form to warn about backlog, and hands the
 * task over. removeSubmitTime later takes that stamp back out.
 */
package unnamed;

import android.os.Build;

import com.qk.lib.common.BaseApplication;

import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public class ThreadPoolUtil {

    public static ExecutorService executor;
    public static Hashtable<Integer, Long> submitTimes;// Key: runnable hashCode, Value: submit time

    public static void execute(Runnable runnable) {
        if (submitTimes == null) {
            submitTimes = new Hashtable<>();
        }

        try {
            // Clearing once more than 1000 stamps pile up bounds the table; stamps lost this way
            // make removeSubmitTime return 0.
            if (submitTimes.size() > 1000) {
                submitTimes.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Runnables with equal hashCode share one slot, so a later submit overwrites the
            // earlier time.
            submitTimes.put(runnable.hashCode(), System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        runOnPool(runnable);
    }

    public static int lastQueueSize = 0;
    public static long lastQueueWarnTime = 0;

    public static void runOnPool(Runnable runnable) {
        synchronized (ThreadPoolUtil.class) {
            if (executor == null) {
                int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
                LogUtil.info("MyThreadPool", "executeCustom NUMBER_OF_CORES int "+NUMBER_OF_CORES);
                // Pool size depends on the API level
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Example: 8 cores on API 29 or later gives 16 core and 32 maximum threads;
                    // below API 26 it is always 8 whatever the core count.
                    NUMBER_OF_CORES = NUMBER_OF_CORES < 16 ? 16 : NUMBER_OF_CORES;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NUMBER_OF_CORES = NUMBER_OF_CORES < 12 ? 12 : NUMBER_OF_CORES;
                } else {
                    NUMBER_OF_CORES = 8;
                }
                LogUtil.info("MyThreadPool", "executeCustom NUMBER_OF_CORES set "+NUMBER_OF_CORES);
                TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
                BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
                // With an unbounded LinkedBlockingQueue the executor only grows past the core size
                // when the queue is full, so extra threads are not started; the 1-second
                // keep-alive applies to threads above core size.
                executor = new ThreadPoolExecutor(
                        NUMBER_OF_CORES,
                        NUMBER_OF_CORES * 2,
                        1,
                        KEEP_ALIVE_TIME_UNIT,
                        taskQueue);
            }
        }
        String executorString = executor.toString();
        if (BaseApplication.isDebugBuild()) LogUtil.info("MyThreadPool", "executeCustom " + executorString);

        try {
            // Pulls N out of text like "queued tasks = 64, completed tasks = 10": 8 skips "tasks =
            // " and ", c" ends before "completed"; any parse failure is ignored.
            int queueStart = executorString.indexOf("tasks = ") + 8;
            int queueEnd = executorString.indexOf(", c");

            String queueStr = executorString.substring(queueStart, queueEnd);
            int currentQueueSize = Integer.parseInt(queueStr);
            // Only the step up to exactly 64 queued tasks triggers a warning, so a queue staying
            // above 64 warns once.
            if (lastQueueSize < currentQueueSize && currentQueueSize == 64) {
                if (LogUtil.isEnabled()) LogUtil.logStackTrace("MyThreadPool executeCustom queued too many");

                // Analytics gets at most one such event per 600000 ms, ten minutes.
                if (System.currentTimeMillis() - lastQueueWarnTime > 600000) {
                    lastQueueWarnTime = System.currentTimeMillis();
                    AnalyticsHelper.logEvent("MyThreadPool executeCustom queued too many", executorString);
                }
            }
            lastQueueSize = currentQueueSize;
        } catch (Exception ignore) {
        }

        // A rejected or failing submit is swallowed, so the task does not run.
        try {
            executor.execute(runnable);
        } catch (Exception e) {
            if (DebugConfig.isDebug) LogUtil.debugLogging("executeCustom", "e:" + e.getMessage());
        }
    }

    /**
     * Returns and forgets the stamp from execute, or 0 when none exists.
     */
    public static long removeSubmitTime(Runnable runnable) {
        long result = 0;
        if (runnable == null || submitTimes == null) return result;

        Long tmp = null;
        try {
            tmp = submitTimes.remove(runnable.hashCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (tmp != null) result = tmp;

        return result;
    }

}

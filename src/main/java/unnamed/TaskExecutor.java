/*
 * Shared thread pool for background tasks. A lazily created singleton wraps a ThreadPoolExecutor
 * with CPU-based sizes, a bounded queue and named threads, and execute hands work to it.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

    public ThreadPoolExecutor executor;

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 CPUs this gives a core size of max(2, min(7, 4)) = 4 and a max of 17; with 1 CPU, the
     * core size is 2 and the max is 3.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    public static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, MathUtil.toBuilder("SenseBotTask #").append(threadNumber.getAndIncrement()).toString());
        }
    };

    /**
     * Holds up to 128 waiting tasks, and threads above the core size start only once it is full.
     */
    public static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<>(128);

    public TaskExecutor() {
        this.executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 30L, TimeUnit.SECONDS, WORK_QUEUE, THREAD_FACTORY);
        // Even core threads end after 30 idle seconds.
        this.executor.allowCoreThreadTimeOut(true);
    }

    public volatile static TaskExecutor instance = null;

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * 添加任务
     *
     * @param runnable Runnable对象
     */
    public void execute(Runnable runnable) {
        if (runnable != null) {
            try {
                // With the queue full and all threads busy, the default policy throws
                // RejectedExecutionException, which is printed, and the task is dropped.
                executor.execute(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

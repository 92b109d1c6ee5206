/*
 * Supplies a main-thread Executor through a singleton and builds new background thread pools sized
 * from the CPU count. Sizes are computed once in the static initializer; each
 * newBackgroundExecutor call creates a separate pool whose core threads may time out after one
 * idle second.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {
    public static final ThreadPools instance;
    public static final int cpuCount;
    public static final int maxPoolSize;
    public static final int minPoolSize;
    public final Executor mainExecutor;

    public static class MainThreadExecutor implements Executor {
        public MainThreadExecutor() {
        }

        @Override
        public void execute(Runnable runnable) {
            // Each call creates a Handler on the main Looper and posts, so the runnable runs later
            // on the main thread even when called from it.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    static {
        instance = new ThreadPools();
        cpuCount = Runtime.getRuntime().availableProcessors();
        minPoolSize = cpuCount + 1;
        // E.g. 4 processors give core size 5 and maximum 9.
        maxPoolSize = (cpuCount * 2) + 1;
    }

    public ThreadPools() {
        this.mainExecutor = new MainThreadExecutor();
    }

    @SuppressLint({"NewApi"})
    public static void setCoreThreadTimeOut(ThreadPoolExecutor threadPoolExecutor, boolean b) {
        // allowCoreThreadTimeOut is called only on API level 9 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            threadPoolExecutor.allowCoreThreadTimeOut(b);
        }
    }

    public static ExecutorService newBackgroundExecutor() {
        // With an unbounded LinkedBlockingQueue new tasks queue rather than add threads, so the
        // pool stays at its core size.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(minPoolSize, maxPoolSize, 1, TimeUnit.SECONDS, new LinkedBlockingQueue());
        // Lets idle core threads exit after the one-second keep-alive, so an unused pool holds no
        // threads.
        setCoreThreadTimeOut(threadPoolExecutor, true);
        return threadPoolExecutor;
    }

    public static Executor getMainExecutor() {
        return instance.mainExecutor;
    }
}

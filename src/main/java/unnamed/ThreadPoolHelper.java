/*
 * Shared pool of 32 threads with an unbounded queue, created lazily by the first execute call
 * under the class lock.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolHelper {
	
	public static ExecutorService executor;
	
	public static void execute(Runnable runnable) {
		synchronized (ThreadPoolHelper.class) {
			if (executor == null) {
				// Core and maximum sizes are equal and the queue is unbounded, so tasks beyond 32
				// wait in the queue.
				executor = new ThreadPoolExecutor(32, 32, 0,
						TimeUnit.MILLISECONDS,
						new LinkedBlockingQueue<Runnable>());
			}
		}
		try {
			executor.execute(runnable);
		} catch (Exception e) {
			// A failure to submit is swallowed; it is logged only on special channels.
			if (ChannelInfo.isSpecialChannel) LogUtil.debugLogging("replay", "e:" + e.getMessage());
		}
	}

}

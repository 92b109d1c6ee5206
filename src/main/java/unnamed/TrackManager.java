/*
 * Buffers track logs and hands them to a TrackLogUploader in batches. Logs are added on a
 * single-thread executor, which uploads once the buffer reaches the strategy's cache size (10 by
 * default). A main-looper handler also flushes every 5 seconds through message 1. release does a
 * last flush without rescheduling, and 5 seconds later message 2 drops all pending handler
 * messages. init sets the context and strategy and starts the timer; without an uploader, nothing
 * is sent.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.security.common.track.RPTrack;
import com.alibaba.security.common.track.model.LastExitTrackMsg;
import com.alibaba.security.common.track.model.TrackLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TrackManager {

    private final static String TAG = "RPTrackManager";

    public static boolean DEBUG;

    public Context context;
    public TrackHandler handler = new TrackHandler(this);
    public List<TrackLog> trackLogs = new ArrayList<>();
    public RPTrack.TrackStrategy trackStrategy = createDefaultStrategy();
    public LastExitTrackMsg lastExitMsg;
    public TrackLogUploader uploader;
    /**
     * One thread with an unbounded queue, so buffer changes run in the order they were submitted
     * and never on two executor threads at once.
     */
    public ExecutorService executor = new ThreadPoolExecutor(1, 1,
        10, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>());

    public static final class InstanceHolder {
        public static final TrackManager INSTANCE = new TrackManager();
    }

    public static TrackManager getInstance() {
        return TrackManager.InstanceHolder.INSTANCE;
    }

    public static class TrackHandler extends Handler {
        public final TrackManager trackManager;

        public TrackHandler(TrackManager manager) {
            super(Looper.getMainLooper());
            trackManager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 drives the periodic flush; message 2 stops the timer.
            switch (msg.what) {
                case 1:
                    trackManager.flushLogsPeriodically();
                    break;
                case 2:
                    trackManager.cancelTimer();
                    break;
                default:
                    break;
            }
        }
    }

    public final RPTrack.TrackStrategy createDefaultStrategy() {
        return new RPTrack.TrackStrategy.Builder()
            .setTrackCacheSize(10)
            .build();
    }

    public LastExitTrackMsg getLastExitMsg() {
        return lastExitMsg;
    }

    public void setLastExitMsg(LastExitTrackMsg msg) {
        lastExitMsg = msg;
    }

    public void setUploader(TrackLogUploader uploader) {
        this.uploader = uploader;
    }

    public void init(Context context, RPTrack.TrackStrategy strategy) {
        this.context = context;
        this.trackStrategy =
            strategy == null ? createDefaultStrategy() : strategy;
        // Removing the message first keeps only one pending flush, even when init is called twice.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 5000L);
    }

    public void addTrackLog(final TrackLog log) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                trackLogs.add(log);
                // Restarts the 5-second timer when nothing is pending, for example after
                // cancelTimer has cleared it.
                if (!handler.hasMessages(1)) {
                    handler.sendEmptyMessageDelayed(1, 5000L);
                }
                // With the default size of 10, the tenth buffered log triggers an immediate
                // upload.
                if (trackLogs.size() >= trackStrategy.getTrackCacheSize()) {
                    uploadNow();
                }
            }
        });
    }

    public void flushLogsPeriodically() {
        flushLogs(false);
    }

    public final void rescheduleUpload(boolean isRelease) {
        handler.removeMessages(1);
        // After a release flush, the timer is not restarted.
        if (!isRelease) {
            handler.sendEmptyMessageDelayed(1, 5000L);
        }
    }

    public final void flushLogs(final boolean isRelease) {
        if (DEBUG) {
            Logger.logChunked(TAG,
                "uploadNow: " + isRelease + " size: " + trackLogs.size());
        }
        // With nothing buffered, only the timer is rescheduled and no task is queued.
        if (trackLogs.isEmpty()) {
            rescheduleUpload(isRelease);
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (DEBUG) {
                        Logger.logChunked(TAG,
                            "uploadNow: " + trackLogs.size() + " release： " + isRelease);
                    }
                    uploadNow();
                    rescheduleUpload(isRelease);
                }
            });
        }
    }

    /**
     * Sends the cached logs, independent of the strategy which is set before.
     */
    public final void uploadNow() {
        if (trackLogs.isEmpty()) {
            return;
        }
        if (DEBUG) {
            for (TrackLog log : trackLogs) {
                Logger.logChunked(TAG, "uploadNow: " + log.getMethod());
            }
        }
        // Collections.copy needs a destination at least as long as the source, so the list is
        // pre-filled with that many nulls. The uploader gets this snapshot, not the live buffer.
        List<TrackLog> sendLogs = new ArrayList<>(
            Arrays.asList(new TrackLog[trackLogs.size()]));
        Collections.copy(sendLogs, trackLogs);
        // Without an uploader, the logs stay buffered and are tried again on the next flush or
        // threshold hit.
        if (uploader != null) {
            uploader.upload(sendLogs);
            trackLogs.clear();
        }
    }

    public void release() {
        if (DEBUG) {
            Logger.logTagged(TAG, "release");
        }
        flushLogs(true);
        // Five seconds after the release flush, message 2 removes all handler messages, including
        // any pending flush.
        handler.sendEmptyMessageDelayed(2, 5000L);
    }

    public final void cancelTimer() {
        if (DEBUG) {
            Logger.logTagged(TAG, "remove time handler");
        }
        // Passing null removes every callback and message of this handler.
        handler.removeCallbacksAndMessages(null);
    }
}

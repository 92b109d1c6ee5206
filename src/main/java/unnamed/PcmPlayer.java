/*
 * Plays a raw PCM file on a dedicated PlayThread while the synchronized control methods stop and
 * restart that thread. positionMs is the state shared between them: the thread advances it as
 * bytes are written, and resume or seekTo start a new thread from it. playing is the thread's stop
 * signal, so every control call first clears it and joins the old thread before starting another.
 * Callbacks from the thread run on that thread, not on the caller's.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 播放 44100Hz 双声道 16 位 PCM 文件（AudioTrack），每 50ms 回调一次进度（毫秒）
 */
public class PcmPlayer {

    public static final String TAG = "PcmPlayer";

    public interface Callback {
        void onPause();

        void onComplete(int duration);

        void onProgress(int max, int progress);

        void onError(int what);
    }

    private Callback listener;
    private String path;
    /**
     * Written by the play thread and read by the controls; it is the point a restarted thread
     * seeks to.
     */
    private volatile int positionMs;
    private volatile boolean playing;
    private volatile boolean paused;
    private PlayThread thread;

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /**
     * Stopping first keeps two threads from writing to audio at once; the position resets so a new
     * file starts at 0.
     */
    public synchronized void play(String path) {
        stopThread();
        this.path = path;
        positionMs = 0;
        startThread();
    }

    /**
     * positionMs keeps the last reported progress, so a later resume continues from there.
     */
    public synchronized void pause() {
        if (!playing) {
            return;
        }
        stopThread();
        paused = true;
        if (listener != null) {
            listener.onPause();
        }
    }

    /**
     * Restarts from positionMs; stop also leaves positionMs and path, so resume after stop
     * continues rather than rewinds.
     */
    public synchronized void resume() {
        if (path == null) {
            return;
        }
        stopThread();
        startThread();
    }

    public synchronized void stop() {
        stopThread();
        paused = false;
    }

    /**
     * 从 ms 处继续播放
     */
    public synchronized void seekTo(int ms) {
        stopThread();
        // Negative values clamp to 0; without a path the position is only stored for the next
        // play.
        positionMs = Math.max(0, ms);
        if (path != null) {
            startThread();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }

    private void startThread() {
        playing = true;
        paused = false;
        thread = new PlayThread(path, positionMs);
        thread.start();
    }

    private void stopThread() {
        playing = false;
        PlayThread t = thread;
        thread = null;
        // The join is skipped when called on the play thread itself, such as from a progress
        // callback, because joining itself would block for the full timeout.
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private class PlayThread extends Thread {
        private final String path;
        private final int startMs;

        PlayThread(String path, int startMs) {
            super("PcmPlayer");
            this.path = path;
            this.startMs = startMs;
        }

        @Override
        public void run() {
            AudioTrack track = null;
            RandomAccessFile in = null;
            try {
                long length = new File(path).length();
                int max = AudioUtils.durationFromBytes(length);
                in = new RandomAccessFile(path, "r");
                // Clamping to the file length means a seek past the end reads nothing and reports
                // completion at once.
                long offset = Math.min(AudioUtils.bytesForDuration(startMs), length);
                in.seek(offset);
                int minSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 8820), AudioTrack.MODE_STREAM);
                track.play();
                byte[] buffer = new byte[AudioUtils.bytesForDuration(50)];
                long played = offset;
                long startTime = System.currentTimeMillis();
                long sessionBytes = 0;
                int read;
                while (playing && (read = in.read(buffer)) > 0) {
                    track.write(buffer, 0, read);
                    played += read;
                    sessionBytes += read;
                    positionMs = AudioUtils.durationFromBytes(played);
                    if (listener != null) {
                        listener.onProgress(max, positionMs);
                    }
                    // Paces writes to wall time: after 10 chunks (500 ms written) with 420 ms
                    // elapsed, ahead is 80 and the thread sleeps 80 ms.
                    long ahead = AudioUtils.durationFromBytes(sessionBytes) - (System.currentTimeMillis() - startTime);
                    if (ahead > 0) {
                        Thread.sleep(ahead);
                    }
                }
                // playing still true means the loop ended at end of file rather than by a stop;
                // the position resets so the next resume replays from the start.
                if (playing) {
                    playing = false;
                    positionMs = 0;
                    if (listener != null) {
                        listener.onComplete(max);
                    }
                }
            } catch (IOException | IllegalStateException | IllegalArgumentException e) {
                // Any I/O or AudioTrack failure ends playback and reports -1.
                LogUtil.warn(TAG, "play " + e);
                playing = false;
                if (listener != null) {
                    listener.onError(-1);
                }
            } catch (InterruptedException e) {
                // Interruption during the pacing sleep ends playback silently, with no callback.
                playing = false;
            } finally {
                if (track != null) {
                    try {
                        track.stop();
                    } catch (IllegalStateException ignore) {
                    }
                    track.release();
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }
    }
}

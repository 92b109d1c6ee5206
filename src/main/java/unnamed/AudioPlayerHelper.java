/*
 * Plays a 44100 Hz stereo 16-bit PCM file on a background thread and reports progress for one list
 * position to a listener. play stops any running PlayThread, records the path, index and flags,
 * then starts a new thread that streams the file into an AudioTrack in 50 ms chunks paced to real
 * time. The volatile fields are the shared state: callers change playing, volume and index, and
 * the thread reads them on every chunk. Pausing ends the thread, so resuming means calling play
 * again with a start position.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 列表中的背景音试听：播放 44100Hz 双声道 16 位 PCM 文件，回调里带列表位置 index
 */
public class AudioPlayerHelper {

    public static final String TAG = "AudioPlayerHelper";

    /**
     * Callbacks come from two threads: onStart and onPause run on the thread that called play or
     * pause, while onProgress, onStop and onPlayEnd run on the play thread.
     */
    public interface Listener {
        default void onStart(int index) {
        }

        void onPause();

        /**
         * 播放到结尾
         */
        void onStop(int index);

        default void onPlayEnd(int index) {
        }

        void onProgress(int index, int milliseconds);
    }

    private Listener listener;
    private String playingPath;
    /**
     * Stays -1 until play or setIndex gives a list position; the play thread reads it on each
     * progress report, so setIndex during playback changes the index that later callbacks carry.
     */
    private volatile int index = -1;
    private volatile float volume = 1f;
    /**
     * Written by callers and by the play thread, and read by both; clearing it is what ends the
     * read loop in PlayThread.run.
     */
    private volatile boolean playing;
    private volatile boolean paused;
    private PlayThread thread;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setDataSource(String path) {
        playingPath = path;
    }

    public String getPlayingPath() {
        return playingPath;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * 从 startMs 处播放 pcmPath；文件不存在时返回 false
     */
    public synchronized boolean play(String pcmPath, int index, int startMs) {
        // The old thread ends before the path is checked, so a play call with a missing file still
        // stops the current sound, and no listener method is called.
        stopThread();
        if (TextUtils.isEmpty(pcmPath) || !new File(pcmPath).exists()) {
            return false;
        }
        playingPath = pcmPath;
        this.index = index;
        playing = true;
        paused = false;
        thread = new PlayThread(pcmPath, startMs);
        thread.start();
        if (listener != null) {
            listener.onStart(index);
        }
        return true;
    }

    public synchronized void pause() {
        // When nothing is playing, pause neither sets paused nor calls onPause.
        if (!playing) {
            return;
        }
        stopThread();
        paused = true;
        if (listener != null) {
            listener.onPause();
        }
    }

    public synchronized void stop() {
        // Unlike pause, stop calls no listener method, and it also clears paused.
        stopThread();
        paused = false;
    }

    private void stopThread() {
        playing = false;
        PlayThread t = thread;
        thread = null;
        // A listener may call pause or stop from onProgress on the play thread itself; joining
        // itself would only wait out the full timeout, so that case returns at once and the loop
        // sees playing as false after the callback.
        if (t != null && t != Thread.currentThread()) {
            try {
                // Waits at most 2 seconds for the thread to leave its loop and release the
                // AudioTrack before a new thread may start.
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
            super(TAG);
            this.path = path;
            this.startMs = startMs;
        }

        @Override
        public void run() {
            AudioTrack track = null;
            RandomAccessFile in = null;
            try {
                in = new RandomAccessFile(path, "r");
                // The start is clamped to the file length, so a startMs past the end reads
                // nothing, the loop ends at once, and onStop and onPlayEnd fire straight away.
                long offset = Math.min(AudioUtils.bytesForDuration(startMs), in.length());
                in.seek(offset);
                int minSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                // At 4 bytes per stereo 16-bit frame, 8820 bytes is 2205 frames, which is 50 ms at
                // 44100 Hz, so the track buffer holds at least one chunk even when
                // getMinBufferSize returns less.
                track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 8820), AudioTrack.MODE_STREAM);
                track.play();
                byte[] buffer = new byte[AudioUtils.bytesForDuration(50)];
                // played starts at the seek offset, so progress is the position in the whole file;
                // sessionBytes starts at zero and, with startTime, measures only what this thread
                // wrote.
                long played = offset;
                long startTime = System.currentTimeMillis();
                long sessionBytes = 0;
                int read;
                while (playing && (read = in.read(buffer)) > 0) {
                    // Volume is applied before every chunk, so setVolume takes effect within about
                    // one chunk.
                    track.setVolume(volume);
                    track.write(buffer, 0, read);
                    played += read;
                    sessionBytes += read;
                    if (listener != null) {
                        listener.onProgress(index, AudioUtils.durationFromBytes(played));
                    }
                    // Keeps writes from running ahead of real time: if durationFromBytes gives
                    // 1000 ms written and 900 ms have passed, the thread sleeps 100 ms.
                    long ahead = AudioUtils.durationFromBytes(sessionBytes) - (System.currentTimeMillis() - startTime);
                    if (ahead > 0) {
                        Thread.sleep(ahead);
                    }
                }
                // playing is still true only when the file ran out, not when stopThread cleared
                // it, so onStop and onPlayEnd mark only a natural end.
                if (playing) {
                    playing = false;
                    if (listener != null) {
                        listener.onStop(index);
                        listener.onPlayEnd(index);
                    }
                }
            } catch (IOException | IllegalStateException | IllegalArgumentException e) {
                LogUtil.warn(TAG, "play " + e);
                // Errors end playback without calling any listener method.
                playing = false;
            } catch (InterruptedException e) {
                playing = false;
            } finally {
                if (track != null) {
                    try {
                        // stop throws IllegalStateException on a track that never initialized; the
                        // exception is ignored so that release still runs.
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

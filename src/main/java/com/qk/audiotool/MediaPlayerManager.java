/*
 * Previews one audio file at a time through a single MediaPlayer. play first tears down any
 * previous player, then prepares synchronously and starts. pause, resume, seekAndPlay and stop act
 * on the current player and the paused flag, and each change of playing state is reported to the
 * listener. Completion and errors release the player, so after either of them player is null and
 * only play can start sound again. Delayed seeks run through a main-looper handler, which stop
 * clears.
 */
package com.qk.audiotool;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import unnamed.LogUtil;

/**
 * 音频文件试听（MediaPlayer）：播放、暂停、继续、跳转和停止
 */
public class MediaPlayerManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static final String TAG = "MediaPlayerManager";

    /**
     * Every method has an empty default, so an implementer overrides only the ones it needs.
     */
    public interface PlayListener {
        default void onPlayStateChanged(boolean playing, String path) {
        }

        default void onError(int error) {
        }

        /**
         * 播放到结尾
         */
        default void onFinish(boolean finished, String path) {
        }

        default void onProgress(int position) {
        }
    }

    public Context context;
    public MediaPlayer player;
    public PlayListener listener;
    public String path;
    public boolean paused;
    /**
     * Bound to the main looper, so delayed runnables from seekAndPlay execute on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public MediaPlayerManager(Context context) {
        this.context = context;
    }

    public void setPlayListener(PlayListener listener) {
        this.listener = listener;
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    /**
     * 从 startMs 处开始播放 path
     */
    public void play(String path, int startMs) {
        // Stopping first releases any old player and cancels pending delayed runs, so at most one
        // player exists.
        stop();
        this.path = path;
        try {
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setDataSource(path);
            // prepare blocks the calling thread until the file is ready.
            player.prepare();
            // A startMs of 0 or less plays from the beginning.
            if (startMs > 0) {
                player.seekTo(startMs);
            }
            player.start();
            paused = false;
            if (listener != null) {
                listener.onPlayStateChanged(true, path);
            }
        } catch (IOException | RuntimeException e) {
            LogUtil.warn(TAG, "play " + path + " " + e);
            // A failure at any setup step releases the half-built player and reports -1 to
            // onError.
            release();
            if (listener != null) {
                listener.onError(-1);
            }
        }
    }

    /**
     * delayMs 后从 startMs 处播放 path；path 已在播放或暂停时只跳转
     */
    public void seekAndPlay(final String path, final int startMs, int delayMs) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // When the same path still has a live player, it only seeks, and resumes if
                // paused. Otherwise, including when the player was released while the run waited,
                // it starts a fresh play.
                if (player != null && path != null && path.equals(MediaPlayerManager.this.path)) {
                    player.seekTo(startMs);
                    if (paused) {
                        resume();
                    }
                } else {
                    play(path, startMs);
                }
            }
        };
        // A stop called before delayMs has passed removes this pending run.
        if (delayMs > 0) {
            handler.postDelayed(run, delayMs);
        } else {
            run.run();
        }
    }

    public void pause() {
        // Only an actually playing player is paused, and paused is set so that resume can tell
        // this state apart.
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
            if (listener != null) {
                listener.onPlayStateChanged(false, path);
            }
        }
    }

    public void resume() {
        if (player != null && paused) {
            player.start();
            paused = false;
            if (listener != null) {
                listener.onPlayStateChanged(true, path);
            }
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            // Captured before release, because release sets player to null and isPlaying would
            // then report false.
            boolean wasPlaying = isPlaying() || paused;
            try {
                // stop can throw in some player states; the exception is ignored because the
                // player is released right after.
                player.stop();
            } catch (IllegalStateException ignore) {
            }
            release();
            if (wasPlaying && listener != null) {
                listener.onPlayStateChanged(false, path);
            }
        }
        paused = false;
    }

    public boolean isPlaying() {
        try {
            // MediaPlayer throws IllegalStateException when asked in an invalid state, and that is
            // reported here as not playing.
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public boolean isPaused() {
        // paused only counts while a player exists.
        return player != null && paused;
    }

    public int getCurrentPosition() {
        try {
            return player == null ? 0 : player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        String finished = path;
        // The player is released on completion, so resume cannot restart it; a new play is needed.
        release();
        paused = false;
        if (listener != null) {
            listener.onPlayStateChanged(false, finished);
            listener.onFinish(true, finished);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        paused = false;
        if (listener != null) {
            listener.onError(what);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }
}

/*
 * Plays audio from a path with a MediaPlayer and manages downloaded record files under a fixed
 * record directory. play stops any earlier playback, builds a fresh player whose prepare,
 * completion and error events come back to this object, and prepares it synchronously before
 * starting it. Completion and error release the player and report to the stored callback. The
 * player, callback and prepared flag are shared state; play and stop are synchronized, but the
 * listener methods are not. Static helpers look up, count-delete and check files in the record
 * directory through FileUtils.
 */
package unnamed;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private static final String RECORD_AUDIO_PATH = "/qk/audio/record/";
    public static final String TAG = AudioPlayer.class.getSimpleName();
    /**
     * Set by play and cleared by stop, so a later play never reports to an earlier caller's
     * callback.
     */
    public PlaybackCallback callback;
    public File recordFile;
    public MediaPlayer player;
    public int durationMs;
    public long position;
    public boolean prepared;

    /**
     * Returns true only when setDataSource, prepare and start all succeed. Any of the three caught
     * exceptions releases the new player, leaves player null and returns false.
     */
    public synchronized boolean play(String path, PlaybackCallback playbackCallback) {
        // Releases the previous player and drops its callback before the new player replaces the
        // field.
        stop();
        MediaPlayer mediaPlayer = new MediaPlayer();
        this.player = mediaPlayer;
        try {
            mediaPlayer.setOnPreparedListener(this);
            this.player.setOnCompletionListener(this);
            this.player.setOnErrorListener(this);
            this.callback = playbackCallback;
            this.player.setDataSource(path);
            // Reset before prepare so the flag describes only this player; onPrepared sets it.
            this.prepared = false;
            this.player.prepare();
            this.player.start();
            return true;
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            mediaPlayer.release();
            this.player = null;
            return false;
        } catch (IllegalStateException ex2) {
            ex2.printStackTrace();
            mediaPlayer.release();
            this.player = null;
            return false;
        } catch (IOException ex3) {
            ex3.printStackTrace();
            mediaPlayer.release();
            this.player = null;
            return false;
        }
    }

    /**
     * With no player, only the callback is cleared. Any exception while stopping is printed and
     * swallowed.
     */
    public synchronized void stop() {
        MediaPlayer mediaPlayer;

        try {
            mediaPlayer = this.player;
            if (mediaPlayer != null) {
                // stop() is called only while the player is playing; release happens either way.
                if (mediaPlayer.isPlaying()) {
                    this.player.stop();
                }
                this.player.release();
                this.player = null;
                this.prepared = false;
            }
            this.callback = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Only the current player clears the shared fields. A player that completes after play has
        // replaced it is just stopped and released. The current callback is notified in both
        // branches.
        if (mediaPlayer.equals(this.player)) {
            this.player.stop();
            this.player.release();
            this.player = null;
            this.prepared = false;
        } else {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            // Success is reported with an empty message.
            playbackCallback.onFinished(true, "");
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (mediaPlayer.equals(this.player)) {
            this.player.stop();
            this.player.release();
            this.player = null;
            this.prepared = false;
        } else {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            // For example, what 1 and extra 5 give the message "error: what 1 extra 5".
            playbackCallback.onFinished(false, "error: what " + what + " extra " + extra);
        }

        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Events from any other player only stop and release it. A negative duration is clamped to
        // 0, so durationMs is never below 0.
        if (mediaPlayer.equals(this.player)) {
            this.prepared = true;
            this.durationMs = mediaPlayer.getDuration();
            if (this.durationMs < 0) {
                this.durationMs = 0;
            }
        } else {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    /**
     * Two URLs that end in the same path segment map to the same record file. Null when that
     * file is not there yet.
     */
    public File recordFileFor(String url) {
        // Only the last path segment of url is used, so "a/b/clip.mp3" and "c/clip.mp3" both map
        // to clip.mp3 in the record directory.
        File file = FileUtils.getFile(RECORD_AUDIO_PATH, MiscUtils.getLastPathSegment(url));
        return file != null && file.exists() ? file : null;
    }

    /**
     * Downloads path (a URL). A null or empty fileName falls back to the last path segment of
     * path. recordFile changes only when the download succeeds, and null is returned on failure.
     */
    public File saveRecord(String path, String fileName) {
        String art_id;
        if (TextUtils.isEmpty(fileName)) {
            art_id = MiscUtils.getLastPathSegment(path);
        } else {
            art_id = fileName;
        }

        // When FileUtils.getFile returns null, no download is attempted and null is returned.
        File file = FileUtils.getFile(RECORD_AUDIO_PATH, art_id);
        if (file != null && !FileUtils.downloadFile(path, file.getPath())) {
            file = null;
        }
        if (file != null) {
            this.recordFile = file;
        }
        return file;
    }

    /**
     * Deletes each file in the record directory whose name contains query, and returns how many
     * matched. A null listing throws inside the try, so the method returns the count reached so
     * far.
     */
    public static int deleteRecords(String query) {
        int count = 0;
        try {
            File dir = FileUtils.getDirectory(RECORD_AUDIO_PATH);
            if (dir == null) {
                return 0;
            }
            for (File entry : dir.listFiles()) {
                String name = entry.getName();
                if (name.contains(query)) {
                    entry.delete();
                    count++;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }

    /**
     * path is treated as a file name inside the record directory.
     */
    public static boolean recordExists(String path) {
        return FileUtils.fileExists(RECORD_AUDIO_PATH, path);
    }

    /**
     * On success the message is empty; on error it carries the what and extra codes.
     */
    public interface PlaybackCallback {
        void onFinished(boolean success, String message);
    }
}

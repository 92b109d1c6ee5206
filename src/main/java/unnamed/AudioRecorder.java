/*
 * Records microphone audio to an AMR file in a fixed record directory. startRecording calls
 * prepareRecorder, which deletes any earlier output file and configures a new MediaRecorder, then
 * starts it. stopRecording releases the recorder but keeps the file. saveRecording then renames
 * the file, and cleanup releases everything and deletes a file that was not saved. The class also
 * serves as a MediaPlayer listener that releases the finished player and reports the result to
 * callback.
 */
package unnamed;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class AudioRecorder implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static final String TAG = AudioRecorder.class.getSimpleName();


    public static File getRecordDir() {
        return FileUtils.getDirectory("/qk/audio/record/");
    }

    public String fileName;
    public MediaRecorder recorder = null;
    public int maxDuration;

    public RecordCallback callback;
    public File outputFile = null;
    public MediaPlayer player;

    public AudioRecorder(String fileName, int maxDuration) {
        this.fileName = fileName;
        this.maxDuration = maxDuration;
    }

    public final File getRecordFile(String fileName) {

        // For example, fileName "a1" gives record_a1.amr inside the record directory.
        String path = "record_" + fileName + ".amr";
        return new File(getRecordDir(), path);
    }

    public boolean prepareRecorder() {
        if (outputFile != null) {
            outputFile.delete();
        }
        outputFile = getRecordFile(fileName);
        if (outputFile == null) {
            return false;
        }
        recorder = new MediaRecorder();
        // MediaRecorder requires this order: audio source, then output format, then encoder, and
        // all of them before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setMaxDuration(maxDuration);
        recorder.setOutputFile(outputFile.getAbsolutePath());

        try {
            recorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // The failed recorder is released and cleared, so later stop or cleanup calls do not
            // reuse it.
            recorder.release();
            recorder = null;
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return false;
        }

        return true;
    }

    public void cleanup() {
        try {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                player = null;
            }

            if (outputFile != null) {
                // Any recording that saveRecording has not taken over is deleted here.
                outputFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param new_name only file name
     */
    public void saveRecording(String new_name) {
        if (outputFile != null) {
            // The new name is resolved inside the record directory. outputFile is cleared even if
            // the rename fails, so a later prepare or cleanup will not delete that file.
            if (outputFile.renameTo(new File(getRecordDir(), new_name))) {
                LogUtil.info(TAG, "saveFile:" + new_name);
            }
            outputFile = null;
        }
    }


    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean startRecording() {
        if (prepareRecorder()) {
            try {
                recorder.start();
                return true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public void stopRecording() {
        try {
            // If no recorder is active, recorder is null and the resulting exception is caught and
            // printed.
            recorder.stop();
            recorder.release();
            recorder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface RecordCallback {
        void onFinished(boolean success, int what, int extra);
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // If mp is the held player, the field is cleared as well. Any other player is only stopped
        // and released.
        if (mp.equals(player)) {
            player.stop();
            player.release();
            player = null;
        } else {
            mp.stop();
            mp.release();
        }
        if (callback != null) {
            callback.onFinished(true, 0, 0);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp.equals(player)) {
            player.stop();
            player.release();
            player = null;
        } else {
            mp.stop();
            mp.release();
        }

        if (callback != null) {
            callback.onFinished(false, what, extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }
}

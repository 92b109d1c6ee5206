/*
 * Public methods are synchronized and each stops the current RecordThread before changing
 * filePath, totalBytes or samples, and may then start a new one. The thread reads the microphone
 * in fixed chunks, mixes in background audio when a headset is on, appends the bytes to the file
 * and adds one waveform point per chunk. samples has its own lock because the thread appends to it
 * while the owner may clear or trim it. recording is the stop signal: stopThread clears it and
 * waits up to two seconds for the thread to close the file.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.qk.qingka.main.account.MyInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * 录音：44100Hz 双声道 16 位 PCM 追加写入一个文件，暂停、停止后可继续录到同一文件。
 * 录音中每 50ms 回调一次波形数据（每 50ms 一个点，与 AudioWaveformLoader 的算法相同）和总时长；
 * 暂停或停止后回调录音文件。戴耳机时背景音由 RecordMixer 混入录音。
 */
public class PcmRecorder {

    public static final String TAG = "PcmRecorder";
    public static final int SAMPLE_RATE = 44100;
    /**
     * Each sample is divided by this before summing, so a waveform point is the square root of the
     * mean of |sample|/10.
     */
    private static final int SAMPLE_DIVISOR = 10;

    public interface Callback {
        void onRecordFile(String path);

        void onRecordData(ArrayList<Short> samples, int duration);
    }

    private final String uid;
    private Callback listener;
    private volatile boolean headsetOn;
    private volatile boolean recording;
    private volatile boolean paused;
    private String filePath;
    /**
     * Byte count of the whole file across sessions, from which every reported duration is derived.
     */
    private long totalBytes;
    private final ArrayList<Short> samples = new ArrayList<>();
    private RecordThread thread;

    public PcmRecorder(String uid) {
        this.uid = uid;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void setHeadsetOn(boolean on) {
        headsetOn = on;
    }

    /**
     * 背景音需要另外混音（戴耳机时背景音不会被麦克风录进去）
     */
    public boolean isBgmEnabled() {
        return headsetOn;
    }

    /**
     * 背景音音量 0-1
     */
    public static void setBackgroundDb(float db) {
        RecordMixer.setBackgroundVolume(db);
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 新建录音文件并开始录音
     */
    public synchronized void start() {
        stopThread();
        filePath = FileUtil.newFilePath(uid, "pcm");
        FileUtil.createFile(filePath);
        totalBytes = 0;
        synchronized (samples) {
            samples.clear();
        }
        startThread();
    }

    /**
     * 继续录到当前文件；还没有文件时新建
     */
    public synchronized void resume() {
        // Without a current file, resume behaves exactly like start.
        if (TextUtils.isEmpty(filePath)) {
            start();
            return;
        }
        stopThread();
        startThread();
    }

    public synchronized void pause() {
        if (!recording) {
            return;
        }
        stopThread();
        paused = true;
        notifyFile();
    }

    public synchronized void stop() {
        // Captured before stopThread clears it, so stopping while already paused does not report
        // the file a second time.
        boolean wasRecording = recording;
        stopThread();
        paused = false;
        if (wasRecording) {
            notifyFile();
        }
    }

    /**
     * 停止录音并清空，不回调
     */
    public synchronized void reset() {
        stopThread();
        paused = false;
        filePath = null;
        totalBytes = 0;
        synchronized (samples) {
            samples.clear();
        }
    }

    /**
     * 加载草稿前停止当前录音
     */
    public void prepareDraft() {
        reset();
    }

    /**
     * 以已有的 PCM 文件为当前录音，之后继续录音会追加到它后面；返回时长（毫秒）
     */
    public synchronized int loadDraft(String path, ArrayList<Short> waveform) {
        stopThread();
        filePath = path;
        // Taking the existing file length keeps durations continuous when recording is later
        // appended.
        totalBytes = new File(path).length();
        synchronized (samples) {
            samples.clear();
            if (waveform != null) {
                samples.addAll(waveform);
            }
        }
        // Marked paused so a following resume appends to this file instead of creating a new one.
        paused = true;
        return AudioUtils.durationFromBytes(totalBytes);
    }

    /**
     * 删掉 startMs 之后的录音，返回录音文件路径
     */
    public synchronized String trimRecording(int startMs, int totalMs) {
        stopThread();
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        // The cut point is the earlier of startMs and totalMs, clamped to the file length so
        // setLength can only shrink the file.
        long keep = Math.min(AudioUtils.bytesForDuration(Math.min(startMs, totalMs)), new File(filePath).length());
        try {
            RandomAccessFile file = new RandomAccessFile(filePath, "rw");
            file.setLength(keep);
            file.close();
        } catch (IOException e) {
            LogUtil.warn(TAG, "trimRecording " + e);
        }
        totalBytes = keep;
        // One point covers chunkShorts shorts, that is chunkShorts*2 bytes; at 50 ms per point,
        // keeping 1 s leaves 20 points.
        int points = (int) (keep / (AudioUtils.getDefaultBytesPerChunk() * 2L));
        synchronized (samples) {
            while (samples.size() > points) {
                samples.remove(samples.size() - 1);
            }
        }
        return filePath;
    }

    /**
     * 删除当前用户录音目录下的临时文件，except 除外
     */
    public static void clearCache(String except) {
        // The directory comes from the logged-in uid, not this instance's uid; except must be an
        // absolute path to match.
        File dir = new File(FileUtil.getDirPath(KeyUtil.encode(String.valueOf(MyInfo.getUid()))));
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !file.getAbsolutePath().equals(except)) {
                file.delete();
            }
        }
    }

    private void notifyFile() {
        if (listener != null && !TextUtils.isEmpty(filePath)) {
            listener.onRecordFile(filePath);
        }
    }

    private void startThread() {
        recording = true;
        paused = false;
        thread = new RecordThread(filePath);
        thread.start();
    }

    private void stopThread() {
        recording = false;
        RecordThread t = thread;
        thread = null;
        // Same rule as the player: no self-join when called from the record thread.
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private class RecordThread extends Thread {
        private final String path;

        RecordThread(String path) {
            super("PcmRecorder");
            this.path = path;
        }

        @Override
        public void run() {
            int chunkShorts = AudioUtils.getDefaultBytesPerChunk(); // 50ms 的采样数（双声道）
            int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord audioRecord = null;
            FileOutputStream out = null;
            try {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, (Math.max(minSize, chunkShorts * 4) + 3) / 4 * 4); // 整帧（双声道 16 位 4 字节）
                // On failure the thread ends before the file is opened, so nothing is written.
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    LogUtil.warn(TAG, "AudioRecord not initialized");
                    recording = false;
                    return;
                }
                // Append mode is what lets resume and loadDraft continue the same file.
                out = new FileOutputStream(path, true);
                audioRecord.startRecording();
                short[] buffer = new short[chunkShorts];
                byte[] bytes = new byte[chunkShorts * 2];
                long startTime = System.currentTimeMillis();
                long sessionBytes = 0;
                while (recording) {
                    int read = 0;
                    // Keeps reading until a full chunk is filled; a negative result is an error
                    // code and ends recording.
                    while (recording && read < chunkShorts) {
                        int n = audioRecord.read(buffer, read, chunkShorts - read);
                        if (n < 0) {
                            LogUtil.warn(TAG, "read error " + n);
                            recording = false;
                            break;
                        }
                        read += n;
                    }
                    // Reached when stopped before any data arrived; the outer loop then exits
                    // because recording is false.
                    if (read <= 0) {
                        continue;
                    }
                    if (headsetOn) {
                        RecordMixer.mix(buffer, read);
                    }
                    int sum = 0;
                    for (int i = 0; i < read; i++) {
                        // Splits each sample into little-endian bytes, low byte first.
                        bytes[i * 2] = (byte) (buffer[i] & 0xff);
                        bytes[i * 2 + 1] = (byte) ((buffer[i] >> 8) & 0xff);
                        sum += Math.abs(buffer[i] / SAMPLE_DIVISOR);
                    }
                    out.write(bytes, 0, read * 2);
                    totalBytes += read * 2;
                    sessionBytes += read * 2;
                    // The divisor is the full chunk even for a partial read; for all samples 1000,
                    // sum is 4410*100, the mean is 100 and the point is 10.
                    short avg = (short) Math.sqrt(sum / (double) chunkShorts);
                    ArrayList<Short> copy;
                    synchronized (samples) {
                        // Points never drop below 1, so silent chunks still show on the waveform.
                        samples.add(avg < 1 ? 1 : avg);
                        // The listener gets a snapshot, so later appends or trims do not change a
                        // list it is still reading.
                        copy = new ArrayList<>(samples);
                    }
                    if (listener != null) {
                        listener.onRecordData(copy, AudioUtils.durationFromBytes(totalBytes));
                    }
                    // 录音源不阻塞时按真实时间前进
                    long ahead = AudioUtils.durationFromBytes(sessionBytes) - (System.currentTimeMillis() - startTime);
                    if (ahead > 0) {
                        Thread.sleep(ahead);
                    }
                }
            } catch (IOException | IllegalStateException | IllegalArgumentException e) {
                LogUtil.warn(TAG, "record " + e);
                recording = false;
            } catch (InterruptedException e) {
                // Interruption during the pacing sleep ends recording without any callback.
                recording = false;
            } finally {
                if (audioRecord != null) {
                    try {
                        audioRecord.stop();
                    } catch (IllegalStateException ignore) {
                    }
                    audioRecord.release();
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }
    }
}

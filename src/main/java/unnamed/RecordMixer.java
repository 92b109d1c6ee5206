/*
 * A static mixer shared by all callers. Every public method is synchronized on the class, so
 * seeking and reading the one open file do not interleave. startBackground opens the file if none
 * is open and seeks to the byte offset for the given milliseconds. Each mix call then reads the
 * next count samples and adds them, scaled by the volume, into the recorded buffer. Changing the
 * path closes the open file, so the next startBackground reopens it.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音时混入背景音：背景音为 44100Hz 双声道 16 位 PCM 文件，从 startBackground 给出的毫秒处开始，
 * 按录音读到的采样数同步前进。路径为空时不混音。
 */
public class RecordMixer {

    private static String backgroundPath = "";
    private static float backgroundVolume = 1.0f;
    private static RandomAccessFile backgroundFile;

    public static synchronized void setBackgroundPath(String path) {
        if (path == null) {
            path = "";
        }
        // Only a different path closes the file; setting the same path keeps the open file and its
        // read position.
        if (!path.equals(backgroundPath)) {
            closeFile();
        }
        backgroundPath = path;
    }

    public static synchronized void setBackgroundVolume(float volume) {
        backgroundVolume = volume;
    }

    public static synchronized float getBackgroundVolume() {
        return backgroundVolume;
    }

    /**
     * 从 milliseconds 处开始混入 pcmPath
     */
    public static synchronized void startBackground(String pcmPath, int milliseconds) {
        setBackgroundPath(pcmPath);
        if (TextUtils.isEmpty(pcmPath)) {
            return;
        }
        try {
            if (backgroundFile == null) {
                backgroundFile = new RandomAccessFile(pcmPath, "r");
            }
            long pos = AudioUtils.bytesForDuration(milliseconds);
            // Offsets past the end are clamped to the file length, so later mix calls read nothing
            // and leave samples unchanged.
            backgroundFile.seek(Math.min(pos, backgroundFile.length()));
        } catch (IOException e) {
            LogUtil.warn("RecordMixer", "startBackground " + e);
            // After a failure the file is closed, so mix does nothing until a later start
            // succeeds.
            closeFile();
        }
    }

    /**
     * 把背景音的下 count 个采样按音量叠加到 samples 上；背景音读完后不再叠加
     */
    public static synchronized void mix(short[] samples, int count) {
        if (backgroundFile == null || TextUtils.isEmpty(backgroundPath) || count <= 0) {
            return;
        }
        // Two bytes per 16-bit sample. A short read near the end of the file mixes only the bytes
        // that came back.
        byte[] bytes = new byte[count * 2];
        int read;
        try {
            read = backgroundFile.read(bytes);
        } catch (IOException e) {
            LogUtil.warn("RecordMixer", "mix " + e);
            return;
        }
        // i + 1 < read takes only whole samples, and a read of -1 at end of file skips the loop.
        for (int i = 0; i + 1 < read && i / 2 < count; i += 2) {
            // Little-endian order, low byte first: bytes 0x34 then 0x12 give 0x1234.
            short bg = (short) ((bytes[i + 1] & 0xff) << 8 | (bytes[i] & 0xff));
            int v = samples[i / 2] + (int) (bg * backgroundVolume);
            // The sum is clamped to the 16-bit range; for example, 30000 + 10000 gives 32767
            // instead of wrapping negative.
            samples[i / 2] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
        }
    }

    private static void closeFile() {
        if (backgroundFile != null) {
            try {
                backgroundFile.close();
            } catch (IOException ignore) {
            }
            backgroundFile = null;
        }
    }
}

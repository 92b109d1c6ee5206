// Stand-in for the FMOD audio engine wrapper (com.qk.audiotool.fmod.FmodUtils over FMOD's native
// library), which no registry serves. A plain stand-in that lets the mix run and says so in the log:
// saveEffects mixes the 16-bit WAV/PCM inputs (volume, start position, delay, end) into a 44100 Hz
// stereo WAV with FMOD's 68-byte header, reading MP3 through the app's mpg123 decoder
// (unnamed.Mp3Decoder), leaving out inputs it cannot read and ignoring pitch; effects plays nothing
// and only reports progress in real time until the end or stop.
package com.qk.audiotool.fmod;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class FmodUtils {

    private static final String TAG = "FmodUtils";
    private static final int RATE = 44100;

    public interface FmodProgressListener {
        /**
         * @param isPlaying true while playing/rendering, false once it reached the end
         */
        void onProgress(int currentMillisecond, int totalMillisecond, boolean isPlaying);
    }

    private static FmodUtils instance;
    private FmodProgressListener listener;
    private volatile boolean playing;

    public static synchronized FmodUtils getInstance(FmodProgressListener listener) {
        if (instance == null) {
            instance = new FmodUtils();
        }
        if (listener != null) {
            instance.listener = listener;
        }
        return instance;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Preview from startMs on the timeline; returns when the end is reached or stop() is called.
     */
    public void effects(String[] paths, float[] pitches, float[] volumes, float[] positions, float[] delays,
                        float[] milliseconds, int startMs) {
        Log.i(TAG, "FMOD stand-in: preview without sound, progress only");
        int total = totalMs(milliseconds);
        FmodProgressListener l = listener;
        playing = true;
        long begin = System.currentTimeMillis();
        int current = startMs;
        while (playing && current < total) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                playing = false;
                break;
            }
            current = Math.min(total, startMs + (int) (System.currentTimeMillis() - begin));
            if (l != null && playing) {
                l.onProgress(current, total, current < total);
            }
        }
        playing = false;
    }

    /**
     * Renders the mix into outputWav; the listener gets progress (true) and then the end (false).
     */
    public void saveEffects(String[] paths, float[] pitches, float[] volumes, float[] positions, float[] delays,
                            float[] milliseconds, String outputWav) {
        int total = totalMs(milliseconds);
        long frames = (long) total * RATE / 1000;
        Track[] tracks = new Track[paths.length];
        for (int i = 0; i < paths.length; i++) {
            tracks[i] = Track.open(paths[i]);
            if (tracks[i] == null) {
                Log.w(TAG, "FMOD stand-in: cannot read " + paths[i] + ", left out of the mix");
            } else {
                if (pitches != null && pitches[i] != 1f) {
                    Log.w(TAG, "FMOD stand-in: pitch " + pitches[i] + " ignored for " + paths[i]);
                }
                tracks[i].volume = volumes[i];
                tracks[i].startFrame = (long) (delays[i] * RATE / 1000);
                tracks[i].endFrame = (long) (milliseconds[i] * RATE / 1000);
                tracks[i].sourceFrame = (long) (positions[i] * RATE / 1000);
            }
        }
        FmodProgressListener l = listener;
        try {
            OutputStream out = new BufferedOutputStream(new FileOutputStream(outputWav));
            out.write(header(frames * 4));
            int block = RATE / 10;
            byte[] buf = new byte[block * 4];
            int lastReport = 0;
            for (long f = 0; f < frames; f += block) {
                int n = (int) Math.min(block, frames - f);
                for (int k = 0; k < n; k++) {
                    float left = 0, right = 0;
                    for (Track t : tracks) {
                        if (t == null || f + k < t.startFrame || f + k >= t.endFrame) {
                            continue;
                        }
                        short[] s = t.frame(t.sourceFrame + f + k - t.startFrame);
                        left += s[0] * t.volume;
                        right += s[1] * t.volume;
                    }
                    put(buf, k * 4, left);
                    put(buf, k * 4 + 2, right);
                }
                out.write(buf, 0, n * 4);
                int ms = (int) ((f + n) * 1000 / RATE);
                if (l != null && ms - lastReport >= 500) {
                    lastReport = ms;
                    l.onProgress(ms, total, true);
                }
            }
            out.close();
        } catch (IOException e) {
            Log.w(TAG, "FMOD stand-in: write " + outputWav + " " + e);
        }
        for (Track t : tracks) {
            if (t != null) t.close();
        }
        if (l != null) {
            l.onProgress(total, total, false);
        }
    }

    private static int totalMs(float[] milliseconds) {
        float max = 0;
        for (float m : milliseconds) {
            max = Math.max(max, m);
        }
        return (int) max;
    }

    private static void put(byte[] b, int off, float v) {
        int s = (int) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
        b[off] = (byte) (s & 0xff);
        b[off + 1] = (byte) ((s >> 8) & 0xff);
    }

    /** WAV header as FMOD writes it: a 40-byte WAVE_FORMAT_EXTENSIBLE fmt chunk, 68 bytes in all. */
    private static byte[] header(long dataLength) {
        byte[] h = new byte[68];
        ascii(h, 0, "RIFF");
        int32(h, 4, dataLength + 60);
        ascii(h, 8, "WAVE");
        ascii(h, 12, "fmt ");
        int32(h, 16, 40);
        int16(h, 20, 0xFFFE);
        int16(h, 22, 2);
        int32(h, 24, RATE);
        int32(h, 28, RATE * 4);
        int16(h, 32, 4);
        int16(h, 34, 16);
        int16(h, 36, 22);
        int16(h, 38, 16);
        int32(h, 40, 3);
        // KSDATAFORMAT_SUBTYPE_PCM
        byte[] guid = {1, 0, 0, 0, 0, 0, 0x10, 0, (byte) 0x80, 0, 0, (byte) 0xAA, 0, 0x38, (byte) 0x9B, 0x71};
        System.arraycopy(guid, 0, h, 44, 16);
        ascii(h, 60, "data");
        int32(h, 64, dataLength);
        return h;
    }

    private static void ascii(byte[] b, int off, String s) {
        for (int i = 0; i < 4; i++) b[off + i] = (byte) s.charAt(i);
    }

    private static void int16(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }

    private static void int32(byte[] b, int off, long v) {
        for (int i = 0; i < 4; i++) b[off + i] = (byte) (v >> (8 * i));
    }

    /** A 16-bit PCM input: a WAV file (any header), raw 44100 Hz stereo PCM or an MP3 decoded to it. */
    private static final class Track {
        RandomAccessFile file;
        java.io.File temp;
        long dataStart, dataFrames;
        int channels = 2, rate = RATE;
        float volume = 1f;
        long startFrame, endFrame, sourceFrame;
        private final short[] frame = new short[2];
        private final byte[] block = new byte[4096 * 4];
        private long blockStart = -1;
        private int blockFrames;

        static Track open(String path) {
            if (path == null) return null;
            Track t = new Track();
            try {
                t.file = new RandomAccessFile(path, "r");
                byte[] id = new byte[12];
                if (t.file.length() >= 12) t.file.readFully(id);
                if (new String(id, 0, 4, "US-ASCII").equals("RIFF") && new String(id, 8, 4, "US-ASCII").equals("WAVE")) {
                    long pos = 12;
                    boolean pcm = false;
                    while (pos + 8 <= t.file.length()) {
                        t.file.seek(pos);
                        byte[] ch = new byte[8];
                        t.file.readFully(ch);
                        String name = new String(ch, 0, 4, "US-ASCII");
                        long size = (ch[4] & 0xffL) | (ch[5] & 0xffL) << 8 | (ch[6] & 0xffL) << 16 | (ch[7] & 0xffL) << 24;
                        if (name.equals("fmt ")) {
                            byte[] fmt = new byte[16];
                            t.file.readFully(fmt);
                            t.channels = (fmt[2] & 0xff) | (fmt[3] & 0xff) << 8;
                            t.rate = (fmt[4] & 0xff) | (fmt[5] & 0xff) << 8 | (fmt[6] & 0xff) << 16 | (fmt[7] & 0xff) << 24;
                            int bits = (fmt[14] & 0xff) | (fmt[15] & 0xff) << 8;
                            pcm = bits == 16 && (t.channels == 1 || t.channels == 2);
                        } else if (name.equals("data")) {
                            t.dataStart = pos + 8;
                            t.dataFrames = Math.min(size, t.file.length() - t.dataStart) / (2L * Math.max(1, t.channels));
                            break;
                        }
                        pos += 8 + size + (size & 1);
                    }
                    if (!pcm || t.dataStart == 0) {
                        t.close();
                        return null;
                    }
                } else if (path.toLowerCase().endsWith(".pcm")) {
                    t.dataStart = 0;
                    t.dataFrames = t.file.length() / 4;
                } else if (path.toLowerCase().endsWith(".mp3")) {
                    t.close();
                    java.io.File pcm = java.io.File.createTempFile("fmod", ".pcm");
                    new unnamed.Mp3Decoder(path).decode(pcm.getPath(), pcm.getPath() + ".tmp");
                    t = open(pcm.getPath());
                    t.temp = pcm;
                } else {
                    t.close();
                    return null;
                }
                return t;
            } catch (IOException e) {
                t.close();
                return null;
            }
        }

        /** Sample pair at 44100 Hz frame index i (nearest source frame), silence past the end. */
        short[] frame(long i) {
            long src = rate == RATE ? i : i * rate / RATE;
            if (src < 0 || src >= dataFrames) {
                frame[0] = frame[1] = 0;
                return frame;
            }
            if (blockStart < 0 || src < blockStart || src >= blockStart + blockFrames) {
                try {
                    blockStart = src;
                    blockFrames = (int) Math.min(block.length / (2 * channels), dataFrames - src);
                    file.seek(dataStart + src * 2 * channels);
                    file.readFully(block, 0, blockFrames * 2 * channels);
                } catch (IOException e) {
                    blockStart = -1;
                    frame[0] = frame[1] = 0;
                    return frame;
                }
            }
            int off = (int) (src - blockStart) * 2 * channels;
            frame[0] = (short) ((block[off + 1] & 0xff) << 8 | (block[off] & 0xff));
            frame[1] = channels > 1 ? (short) ((block[off + 3] & 0xff) << 8 | (block[off + 2] & 0xff)) : frame[0];
            return frame;
        }

        void close() {
            try {
                if (file != null) file.close();
            } catch (IOException ignore) {
            }
            if (temp != null) temp.delete();
        }
    }
}

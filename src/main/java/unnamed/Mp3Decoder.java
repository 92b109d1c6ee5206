/*
 * Decodes an MP3 with a native routine into a temporary 16-bit PCM file. It then reads that file
 * back in one pass, which both resamples it to 44100 Hz stereo by linear interpolation and builds
 * a waveform list. The no-argument decode uses a cache-directory temp file and keeps only the
 * waveform. The two-path form can also write the resampled PCM. The temp file is deleted on the
 * failure path and on the success path.
 */
package unnamed;

import android.text.TextUtils;

import com.qk.audiotool.v2.AudioBean;
import com.qk.lib.common.BaseApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * MP3 解码（本地库 mp3lame 中的 mpg123 解码器）：得到采样率、声道数和波形数据（每 50ms 一个点），
 * 需要时把 PCM 转成 44100Hz 双声道 16 位写到文件。解码失败时采样率和声道数为 0。
 */
public class Mp3Decoder {

    public static final String TAG = "Mp3Decoder";
    private static final int OUT_RATE = 44100;
    private static final int SAMPLE_DIVISOR = 10;

    static {
        // Runs once when the class initialises; decodeFile cannot be called until this library is
        // loaded.
        System.loadLibrary("mp3lame");
    }

    /**
     * 把 mp3 解码成 16 位交错 PCM 写到 pcmPath；format[0] 为采样率，format[1] 为声道数。
     * 返回每声道采样数，失败返回负数。
     */
    private static native long decodeFile(String mp3Path, String pcmPath, int[] format);

    private final String path;

    public Mp3Decoder(String path) {
        this.path = path;
    }

    /**
     * 只解析波形数据
     */
    public AudioBean decode() {
        // The nanoTime suffix gives each call its own temp name. Passing null as pcmPath means
        // only the waveform is computed.
        File temp = new File(BaseApplication.appContext.getCacheDir(), "mp3decode_" + System.nanoTime() + ".pcm");
        AudioBean bean = decode(null, temp.getAbsolutePath());
        temp.delete();
        return bean;
    }

    /**
     * 解码到 tempPcmPath，再转成 44100Hz 双声道写到 pcmPath（pcmPath 为空时不写）
     */
    public AudioBean decode(String pcmPath, String tempPcmPath) {
        AudioBean bean = new AudioBean();
        bean.setPath(path);
        // Starts as zeros, so if the native side never fills it in, the check below treats the
        // decode as failed.
        int[] format = new int[2];
        long samples;
        try {
            samples = decodeFile(path, tempPcmPath, format);
        } catch (UnsatisfiedLinkError e) {
            LogUtil.warn(TAG, "decode " + e);
            samples = -1;
        }
        // A rate or channel count of 0 must be rejected: a step of 0 or an empty frame buffer
        // would stop convert from advancing. On this path the bean has no frames, rate or
        // channels.
        if (samples < 0 || format[0] <= 0 || format[1] <= 0) {
            LogUtil.warn(TAG, "decode failed " + path);
            new File(tempPcmPath).delete();
            return bean;
        }
        try {
            ArrayList<Short> frames = convert(tempPcmPath, format[0], format[1], TextUtils.isEmpty(pcmPath) ? null : pcmPath);
            bean.setFrames(frames);
            bean.setSampleRate(format[0]);
            bean.setChannels(format[1]);
        } catch (IOException e) {
            LogUtil.warn(TAG, "convert " + e);
        }
        new File(tempPcmPath).delete();
        return bean;
    }

    /**
     * 把 rate/channels 的 PCM 线性插值成 44100Hz 双声道，同时按 50ms 一段算波形点
     */
    private static ArrayList<Short> convert(String inPath, int rate, int channels, String outPath) throws IOException {
        ArrayList<Short> frames = new ArrayList<>();
        try (InputStream in = new BufferedInputStream(new FileInputStream(inPath));
             OutputStream out = outPath == null ? null : new BufferedOutputStream(new FileOutputStream(outPath))) {
            int chunkShorts = AudioUtils.getDefaultBytesPerChunk();
            int count = 0;
            long sum = 0;
            // This is the number of input frames per output frame. A 22050 Hz source gives 0.5, so
            // each input frame feeds two output frames; a 48000 Hz source gives about 1.088, so
            // some input frames are passed over.
            double step = rate / (double) OUT_RATE;
            double pos = 0;
            // The index of the input frame held in cur. The inner loop leaves prev at frame
            // floor(pos) and cur at frame floor(pos)+1; at the start it reads frames 0 and 1
            // before the first output.
            long inIndex = -1;
            short[] prev = new short[2];
            short[] cur = new short[2];
            byte[] frame = new byte[channels * 2];
            boolean end = false;
            while (!end) {
                // 读到覆盖 pos + 1 的输入帧
                while (inIndex < (long) pos + 1) {
                    if (!readFully(in, frame)) {
                        end = true;
                        break;
                    }
                    prev[0] = cur[0];
                    prev[1] = cur[1];
                    // Samples are little-endian, low byte first.
                    cur[0] = (short) ((frame[1] & 0xff) << 8 | (frame[0] & 0xff));
                    // Mono input is copied to both output channels.
                    cur[1] = channels > 1 ? (short) ((frame[3] & 0xff) << 8 | (frame[2] & 0xff)) : cur[0];
                    inIndex++;
                }
                if (end) {
                    break;
                }
                double t = pos - Math.floor(pos);
                for (int c = 0; c < 2; c++) {
                    // Linear blend between the two frames: with prev 100, cur 200 and t 0.25, the
                    // result is 125.
                    short s = (short) (prev[c] + (cur[c] - prev[c]) * t);
                    // When out is null, only the waveform is accumulated.
                    if (out != null) {
                        out.write(s & 0xff);
                        out.write((s >> 8) & 0xff);
                    }
                    // Integer division truncates before the absolute value is taken. count runs
                    // over both channels' samples, so a chunk spans chunkShorts/2 stereo frames.
                    sum += Math.abs(s / SAMPLE_DIVISOR);
                    if (++count == chunkShorts) {
                        // The square root of the mean of |s|/10. If every sample is ±1000, each
                        // one adds 100, the mean is 100 and the point is 10. Samples after the
                        // last full chunk add no point.
                        short avg = (short) Math.sqrt(sum / (double) chunkShorts);
                        // Clamped to at least 1, so silent chunks still produce a visible bar.
                        frames.add(avg < 1 ? 1 : avg);
                        count = 0;
                        sum = 0;
                    }
                }
                pos += step;
            }
        }
        return frames;
    }

    /**
     * Returns false at end of stream even if part of the buffer was filled, so a truncated last
     * frame is dropped.
     */
    private static boolean readFully(InputStream in, byte[] b) throws IOException {
        int off = 0;
        while (off < b.length) {
            int n = in.read(b, off, b.length - off);
            if (n < 0) {
                return false;
            }
            off += n;
        }
        return true;
    }
}

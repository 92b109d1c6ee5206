/*
 * Reduces a raw little-endian 16-bit PCM file to one amplitude value per fixed-size block of
 * samples, working on its own thread. run() decodes each buffer, adds scaled absolute samples to a
 * running sum and appends a value whenever a block fills; the block counters persist across reads.
 * The listener then gets the list and the byte count, or a failure, on this thread.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class AudioWaveformLoader extends Thread {
    public String filePath;

    public final String TAG = AudioWaveformLoader.class.getSimpleName();

    public interface Listener {

        void onLoadFinished(ArrayList<Short> result, long frames);

        void onLoadFailed();
    }

    /**
     * Output list, one entry per complete block; the local array in run() shares this name, so the
     * code reaches the list as this.samples.
     */
    public ArrayList<Short> samples = new ArrayList<Short>();

    public Listener listener;

    public long totalBytes = 0;

    public int samplesPerChunk;

    public int sampleCount = 0;

    public int accumulator = 0;

    /**
     * Each sample is divided by this before summing; the constructor keeps 10 unless given a
     * positive value, so it is never zero.
     */
    public int sampleDivisor = 10;

    public AudioWaveformLoader(String filePath, int sampleDivisor) {
        LogUtil.info(TAG, "audio load thread  file " + filePath);
        this.filePath = filePath;

        samplesPerChunk = AudioUtils.getDefaultBytesPerChunk();
        if (sampleDivisor > 0) {
            this.sampleDivisor = sampleDivisor;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override public void run() {
        try {
            FileInputStream audioIn = new FileInputStream(filePath);
            byte[] buffer = new byte[samplesPerChunk * 2];
            int read;
            while ((read = audioIn.read(buffer)) != -1) {
                totalBytes += read;
                short[] samples = new short[samplesPerChunk];

                // little-endian 16-bit PCM
                for (int i = 0; i + 1 < read; i += 2) {
                    samples[i / 2] = (short) ((buffer[i + 1] & 0xff) << 8 | (buffer[i] & 0xff));
                }

                // The counters span buffers, so a block may straddle two reads; samples left in an
                // unfilled block at end of file are never emitted.
                for (int i = 0; i < read / 2; i++) {
                    sampleCount++;
                    accumulator += Math.abs(samples[i] / sampleDivisor);
                    if (sampleCount == samplesPerChunk) {
                        // Example with 2 samples per block and divisor 10: samples 300 and -500
                        // add 30 and 50, 80 / 2 = 40, square root about 6.32, cast to 6; results
                        // below 1 become 1.
                        short avg = (short) Math.sqrt(accumulator / (double) samplesPerChunk);

                        this.samples.add(avg < 1 ? 1 : avg);

                        sampleCount = 0;
                        accumulator = 0;
                    }
                }
            }

            audioIn.close();
            LogUtil.info(TAG, "audio load thread onLoadFinished");
            if (listener != null) {
                listener.onLoadFinished(this.samples, totalBytes);
            }
        } catch (FileNotFoundException e) {
            LogUtil.debugLogging(TAG, "audio load thread exception " + e.toString());
            e.printStackTrace();
            if (listener != null) {
                listener.onLoadFailed();
            }
        } catch (IOException e) {
            LogUtil.debugLogging(TAG, "audio load thread exception " + e.toString());
            e.printStackTrace();
            if (listener != null) {
                listener.onLoadFailed();
            }
        } catch (Exception e) {
            LogUtil.debugLogging(TAG, "audio load thread exception " + e.toString());
            if (listener != null) {
                listener.onLoadFailed();
            }
        }
    }
}

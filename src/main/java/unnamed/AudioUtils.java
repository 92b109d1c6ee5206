/*
 * Converts between 16-bit stereo 44100 Hz PCM durations and byte counts, and between milliseconds
 * and screen pixels, and builds the recording directory path under external storage.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

public class AudioUtils {
    public final static String recordDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Record" + "/" + "audio_tool" + "/";
    public static float timeScale = 0.001669449f;
    public static float dpScale = 0.1f;

    public static int bytesForDuration(double millis) {
        // 16 bits × 44100 × 2 per second over 8 bits per byte, so 3 ms gives 529.2, which is
        // truncated to 529 and then trimmed to 528, a multiple of 4.
        int ret = (int) (millis / 1000.0 * 16.0 * 44100.0 * 2.0 / 8.0);
        ret = ret - (ret % 4);
        return ret;
    }

    public static int bytesForDurationRate(int channelCount, int rate, double millis) {
        return (int) (millis / 1000.0 * 16.0 * channelCount * rate / 8.0);
    }

    public static float getMsPerPixel(Context context) {
        return 1000f / (getScaledDp4(context) * 20f);
    }

    /**
     * Reciprocal of getMsPerPixel; changing dpScale rescales both.
     */
    public static float getPixelsPerMs(Context context) {
        return (getScaledDp4(context) * 20f) / 1000f;
    }

    public static float getDp4(Context context) {
        return ScreenUtil.dp2px(context, 4.0F);
    }

    public static float getScaledDp4(Context context) {
        return ScreenUtil.dp2px(context, 4.0F) * dpScale;
    }

    /**
     * @return Number of bytes per chunk
     */
    public static int getDefaultBytesPerChunk() {
        // 176400 bytes per second, halved to 88200 and divided by 20, gives 4410.
        return (int) (AudioUtils.bytesForDuration(1000.0) / 2 / 20f);
    }

    public static int durationFromBytes(long bytes) {
        // 1.4112E06 equals 16 × 44100 × 2, so this inverts bytesForDuration up to truncation.
        float duration = bytes * 8.0F * 1000.0F / 1.4112E06F;
        return (int) duration;
    }
}

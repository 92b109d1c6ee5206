package com.qk.qingka.audio.audiotool;

import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The microphone for the recording tests: Robolectric's AudioRecord stand-in, but with a minimum
 * buffer of whole frames (as a phone reports; the stock stand-in's 22050 bytes is no multiple of a
 * 4-byte stereo frame, which AudioRecord refuses) and a 440 Hz tone as the samples.
 */
@Implements(AudioRecord.class)
public class ShadowMicRecord {
    private static long phase;

    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        return sampleRate / 10 * Math.max(1, channelCount) * 2;
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        return 0;
    }

    @Implementation
    protected int native_read_in_short_array(short[] data, int offset, int size, boolean blocking) {
        for (int i = 0; i < size; i++) {
            data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (phase++ / 2) / 44100.0));
        }
        return size;
    }
}

package com.qk.qingka.audio.audiotool;

import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The microphone for the recording tests: Robolectric's AudioRecord stand-in (its minimum buffer
 * of 22050 bytes is no multiple of a 4-byte stereo frame, as the phone's stand-in reports it), with
 * a 440 Hz tone as the samples.
 */
@Implements(AudioRecord.class)
public class ShadowMicRecord {
    private static long phase;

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

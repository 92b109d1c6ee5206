package com.qk.qingka.im;

import android.media.MediaRecorder;

import java.io.FileOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The microphone for the voice message tests: Robolectric's MediaRecorder stand-in, but stop()
 * leaves an AMR-NB file (12.2 kbit/s frames of silence, one per 20 ms recorded) at the output
 * path, as a phone's recorder does.
 */
@Implements(MediaRecorder.class)
public class ShadowAmrMic extends ShadowMediaRecorder {
    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = System.currentTimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("#!AMR\n".getBytes("ISO-8859-1"));
            byte[] frame = new byte[32];
            frame[0] = 0x3C;
            for (long t = startedAt; t < System.currentTimeMillis(); t += 20) out.write(frame);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

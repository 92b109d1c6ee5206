/*
 * Plays call tones on the voice-call stream at volume 80 through one static ToneGenerator. play
 * first stops and releases any current tone, then starts the tone for its type. Types 1 and 2
 * sound until setPlaying(false); any other type plays a 300 ms prompt. Both methods lock the
 * class, so starting and stopping never interleave.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 通话提示音：1 呼出等待，2 来电响铃，3 挂断
 */
public class CallStatusReporter {

    public static ToneGenerator tone;

    public static synchronized void play(Context context, int type, boolean loop) {
        setPlaying(false);
        try {
            tone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
            switch (type) {
                case 1:
                    tone.startTone(ToneGenerator.TONE_SUP_RINGTONE);
                    break;
                case 2:
                    tone.startTone(ToneGenerator.TONE_CDMA_NETWORK_USA_RINGBACK);
                    break;
                default:
                    tone.startTone(ToneGenerator.TONE_PROP_PROMPT, 300);
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static synchronized void setPlaying(boolean playing) {
        // Passing true does nothing; only false stops and releases the current tone.
        if (!playing && tone != null) {
            try {
                tone.stopTone();
                tone.release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            tone = null;
        }
    }
}

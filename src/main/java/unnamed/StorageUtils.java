package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * 语音播放的声音通道
 * Speaker mode plays voice messages through the loudspeaker in the normal audio mode; releasing it
 * switches to the earpiece in communication mode.
 */
public class StorageUtils {

    private static AudioManager audioManager(Context context) {
        return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 扬声模式; off restores the normal mode without the speaker forced on.
     */
    public static void setAudioMode(Context context, boolean speaker) {
        AudioManager am = audioManager(context);
        if (am == null) {
            return;
        }
        am.setMode(AudioManager.MODE_NORMAL);
        am.setSpeakerphoneOn(speaker);
    }

    /**
     * 听筒模式
     */
    public static void releaseAudioMode(Context context) {
        AudioManager am = audioManager(context);
        if (am == null) {
            return;
        }
        am.setSpeakerphoneOn(false);
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public static void setSpeakerOn(Context context, boolean on) {
        AudioManager am = audioManager(context);
        if (am != null) {
            am.setSpeakerphoneOn(on);
        }
    }
}

/*
 * Wraps the system AudioManager, always fetched through the application context rather than the
 * activity. Focus requests and releases use one shared listener object, so abandonAudioFocus
 * releases the same registration that requestAudioFocus made. requestFocus, setAudioMode and
 * setSpeakerOn all change the device-wide audio mode, so the last of them to run decides how
 * playback is routed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * 音频焦点、通话模式、扬声器和音量
 */
public class AudioFocusHelper {

    /**
     * Focus changes are ignored; the listener exists only so that request and abandon pass the
     * same object.
     */
    private static final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    private static AudioManager getManager(Context context) {
        return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * gain 为 true 时获取音频焦点（其他应用暂停播放），false 时释放
     */
    public static void setAudioFocus(Activity activity, boolean gain) {
        AudioManager manager = getManager(activity);
        if (gain) {
            // Asks for transient focus on the music stream.
            manager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            manager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * 获取焦点并改用听筒播放
     */
    public static void requestFocus(Activity activity) {
        setAudioFocus(activity, true);
        AudioManager manager = getManager(activity);
        manager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        manager.setSpeakerphoneOn(false);
    }

    /**
     * inCall 为 true 时进入通话模式，否则回到普通模式
     */
    public static void setAudioMode(Activity activity, boolean inCall) {
        getManager(activity).setMode(inCall ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
    }

    public static void setSpeakerOn(Activity activity, boolean on) {
        AudioManager manager = getManager(activity);
        if (on) {
            // Turning the speaker on first resets the mode to normal, undoing the communication
            // mode that requestFocus sets. Turning it off leaves the mode as it is.
            manager.setMode(AudioManager.MODE_NORMAL);
        }
        manager.setSpeakerphoneOn(on);
    }

    public static int getMaxVolume(Activity activity, int streamType) {
        return getManager(activity).getStreamMaxVolume(streamType);
    }

    public static int getVolume(Activity activity, int streamType) {
        return getManager(activity).getStreamVolume(streamType);
    }

    public static void setVolume(Activity activity, int streamType, int volume) {
        // Flags 0 change the volume without showing the system volume UI.
        getManager(activity).setStreamVolume(streamType, volume, 0);
    }
}

/*
 * Static voice-room facade with no instances. It holds the labels and icons of seven voice
 * effects, a short-lived result cache that getRecentValue reads, and a runtime check for the audio
 * permissions. Most playback, mic and channel methods here return a constant (false, 0 or true) or
 * only write a log line, without touching any engine state. Callers therefore see failure from
 * every boolean action except isMuteAllowed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.qk.live.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveAgoraManager {
    /**
     * Read in step with voiceEffectIcons: entry i labels the effect drawn by icon i, and both
     * arrays hold seven entries.
     */
    public static final String[] voiceEffectNames = new String[]{"原声", "捣蛋熊娃", "萌音萝莉", "温暖大叔", "金属制造", "困兽之斗", "空灵之音"};
    public static final int[] voiceEffectIcons = {R.drawable.live_ic_voice_change_original_sound, R.drawable.live_ic_voice_change_xiong_wa, R.drawable.live_ic_voice_change_loli, R.drawable.live_ic_voice_change_uncle, R.drawable.live_ic_voice_change_metal, R.drawable.live_ic_voice_change_sleepy_beast, R.drawable.live_ic_voice_change_ethereal_voice};

    public static final int[] emptyIntArray = new int[0];
    public static final DebugLogger logger = new DebugLogger();

    public static int version;
    /**
     * Shares its keys with lastCallTimes, and getRecentValue needs an entry under the same key in
     * both maps.
     */
    public static Map<String, Integer> lastResults;
    public static Map<String, Long> lastCallTimes;

    /**
     * Returns the stored result only if it was recorded less than 500 ms ago. With a call time 300
     * ms back the cached value comes out; at 600 ms back the answer is 0. It also gives 0 when
     * either map is null or the key has no call time. A call time with no matching result unboxes
     * null and throws, which is caught and likewise yields 0.
     */
    public static int getRecentValue(String key) {
        try {
            if (lastCallTimes != null && lastResults != null && lastCallTimes.containsKey(key)) {
                long callTime = lastCallTimes.get(key);
                if (System.currentTimeMillis() - callTime < 500) {
                    return lastResults.get(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static synchronized void init(Context context, VoiceCallback voiceCallback) {
    }

    public static boolean playAudioEffect(String fileName,
                                          AudioEffectParam effect) {
        logger.debug("LiveAgoraManager", "playAudioEffect null fileName " + fileName);
        return false;
    }

    public static boolean openMicAll() {
        logger.debug("LiveAgoraManager", "openMicAll null");
        return false;
    }

    public static boolean setMusicSpeedRate(float speedRate) {
        logger.debug("LiveAgoraManager", "setMusicSpeedRate null speedRate " + speedRate);
        return false;
    }

    public static void clearState() {
    }

    public static void resetState() {
    }

    public static void destroy() {
        LogUtil.info("LiveAgoraManager", "destroy");
    }

    public static boolean isMuteAllowed(boolean actualMuted) {
        return true;
    }

    /**
     * Shows the same toast whatever the reason and always reports failure.
     */
    public static boolean reportPlayError(String reason) {
        ToastUtil.show("播放异常");
        return false;
    }

    public static boolean isRecording() {
        return false;
    }

    public static boolean isMusicPlaying() {
        return false;
    }

    public static void pauseMusic() {
    }

    public static void resumeMusic() {
    }

    public static int getVoiceType() {
        return 0;
    }

    public static boolean joinChannel(String channel, String token) {
        return false;
    }

    public static synchronized void onUserList(List<Integer> list) {
    }

    public static boolean isMicOpen() {
        return false;
    }

    public static void closeMic() {
    }

    public static void stopMusic() {
    }

    public static void setMusicVolume(int volume) {
    }

    public static void setVoiceType(int voiceType) {
    }

    public static void playMusic(String filePath, boolean isOnline) {
    }

    public static boolean isEnabled() {
        return false;
    }

    public static void setEarMonitor(boolean enabled) {
    }

    // Returns false while any needed permission is missing, asking for them when requested
    public static boolean checkAudioPermissions(Activity activity, boolean b) {
        // Before Android 6.0 (M), permissions are granted at install time, so the method returns
        // true without checking anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> missing = new ArrayList<>();
            // 0 is PackageManager.PERMISSION_GRANTED; any other result marks the permission as
            // missing.
            if (activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                missing.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            // RECORD_AUDIO is required only in the user's own room.
            if (LiveRoomManager.getInstance().isSelfRoom() && activity.checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
                missing.add("android.permission.RECORD_AUDIO");
            }
            if (activity.checkSelfPermission("android.permission.WAKE_LOCK") != 0) {
                missing.add("android.permission.WAKE_LOCK");
            }
            if (activity.checkSelfPermission("android.permission.MODIFY_AUDIO_SETTINGS") != 0) {
                missing.add("android.permission.MODIFY_AUDIO_SETTINGS");
            }
            if (missing.size() > 0) {
                if (b) {
                    // Request code 6 identifies this request in the activity's permission
                    // callback. The method still returns false, because any grant only arrives
                    // later through that callback.
                    activity.requestPermissions(missing.toArray(new String[missing.size()]), 6);
                }
                return false;
            }
        }
        return true;
    }

    public static void startRecording() {
    }

    public static boolean isValidEffect(int voiceType) {
        return false;
    }
}

/*
 * Reads and writes per-user notification and network switches, plus a quiet-time start and
 * duration, through UserPrefs with one key for each setting. The setters are synchronized on the
 * class, but the getters are not.
 */
package unnamed;

public class PushSettings {

    public static synchronized void setPushEnabled(boolean enable) {
        UserPrefs.putUserBoolean("PUSH_SWITCH", enable);
    }

    public static boolean isPushEnabled() {
        return UserPrefs.getUserBoolean("PUSH_SWITCH", true);
    }

    public static synchronized void setMsgVibrationEnabled(boolean enable) {
        UserPrefs.putUserBoolean("MSG_VIBRATION_SWITCH", enable);
    }

    /**
     * Vibration is the only switch here that defaults to off; push, ring, network program and
     * network download all default to true until they are written.
     */
    public static boolean isMsgVibrationEnabled() {
        return UserPrefs.getUserBoolean("MSG_VIBRATION_SWITCH", false);
    }

    public static synchronized void setMsgRingEnabled(boolean enable) {
        UserPrefs.putUserBoolean("MSG_RING_SWITCH", enable);
    }

    public static boolean isMsgRingEnabled() {
        return UserPrefs.getUserBoolean("MSG_RING_SWITCH", true);
    }

    public static synchronized void setNetworkProgramEnabled(boolean enable) {
        UserPrefs.putUserBoolean("NETWORK_PROGRAM_SWITCH", enable);
    }

    public static boolean isNetworkProgramEnabled() {
        return UserPrefs.getUserBoolean("NETWORK_PROGRAM_SWITCH", true);
    }

    public static synchronized void setNetworkDownloadEnabled(boolean enable) {
        UserPrefs.putUserBoolean("NETWORK_DOWNLOAD_SWITCH", enable);
    }

    public static boolean isNetworkDownloadEnabled() {
        return UserPrefs.getUserBoolean("NETWORK_DOWNLOAD_SWITCH", true);
    }

    /**
     * Both time values default to 0 when unset and are stored exactly as given, with no range
     * check.
     */
    public static synchronized void setPushNotStartTime(int startTime) {
        UserPrefs.putUserInt("PUSH_NOT_TIME_START", startTime);
    }

    public static int getPushNotStartTime() {
        return UserPrefs.getUserInt("PUSH_NOT_TIME_START", 0);
    }

    public static synchronized void setNoPushDuration(int duration) {
        UserPrefs.putUserInt("NO_PUSH_TIME_DURATION", duration);
    }

    public static int getNoPushDuration() {
        return UserPrefs.getUserInt("NO_PUSH_TIME_DURATION", 0);
    }
}

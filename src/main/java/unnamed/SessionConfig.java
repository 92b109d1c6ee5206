/*
 * Holds session-wide identifiers as static fields, so every instance and every caller shares one
 * set of values. The instance setters write these statics directly. Each value defaults to "0"
 * except uploadId, which has its own default.
 */
package unnamed;

public class SessionConfig {

    public static String roomId = "0";

    public static String userId = "0";

    public static String deviceId = "0";

    public static String channelId = "0";

    public static String appVersion = "0";

    public static String sessionId = "0";

    public static String uploadId = "";

    public static String token = "0";

    public static String extra = "0";

    /**
     * This is the only getter. Other values are read through the public static fields.
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Although called on an instance, each setter changes the value that every SessionConfig
     * instance sees.
     */
    public void setRoomId(String roomId) {
        SessionConfig.roomId = roomId;
    }

    public void setUploadId(String uploadId) {
        SessionConfig.uploadId = uploadId;
    }

    public void setUserId(String userId) {
        SessionConfig.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        SessionConfig.deviceId = deviceId;
    }

    public void setChannelId(String channelId) {
        SessionConfig.channelId = channelId;
    }

    public void setAppVersion(String appVersion) {
        SessionConfig.appVersion = appVersion;
    }

    public void setToken(String token) {
        SessionConfig.token = token;
    }

    public void setSessionId(String sessionId) {
        SessionConfig.sessionId = sessionId;
    }

    public void setExtra(String extra) {
        SessionConfig.extra = extra;
    }
}

/*
 * Static accessors that read and write device values in SharedPrefs, each under a fixed key with a
 * default for the unset case: the device id, an activation flag, the HTTP protocol type, a system
 * time difference and the last web resource sync timestamp.
 */
package unnamed;

public class DeviceConfig {

    public static String getDeviceId() {
        return SharedPrefs.getString("did");
    }

    /**
     * 设备是否已激活
     */
    public static boolean isDeviceActive() {
        return SharedPrefs.getBoolean("device_active", false);
    }

    /**
     * 记录的http协议类型
     */
    public static int getHttpType() {
        return SharedPrefs.getInt("http_type", 0);
    }

    /**
     * 系统时间差
     */
    public static long getSystemTimeDis() {
        return SharedPrefs.getLong("system_time_dis", 0L);
    }

    /**
     * web资源最后同步时间戳
     */
    public static long getWebResourceSyncTms() {
        return SharedPrefs.getLong("web_resource_sync_tms", 0L);
    }

    public static void setDeviceId(String did) {
        SharedPrefs.putString("did", did);
    }

    /**
     * 设备激活
     */
    public static void setDeviceActive() {
        SharedPrefs.putBoolean("device_active", true);
    }

    /**
     * 记录http协议类型
     */
    public static void setHttpType(boolean https) {
        // Stores 1 for https and 2 for http, so the getter's default of 0 means no type has been
        // recorded yet.
        SharedPrefs.putInt("http_type", https ? 1 : 2);
    }

    /**
     * 更新系统时间差
     */
    public static void setSystemTimeDis(long timeDis) {
        SharedPrefs.putLong("system_time_dis", timeDis);
    }

    /**
     * 更新web资源的最后同步时间戳
     */
    public static void setWebResourceSyncTms(long syncTms) {
        SharedPrefs.putLong("web_resource_sync_tms", syncTms);
    }
}

/*
 * Reads and writes single string values in the qk_stats preference file through SpHelper with
 * StatsAgent's context; a missing key reads as an empty string.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计SDK的偏好存储，文件qk_stats
 */
public class StatsPrefs {

    public static String get(String key) {
        return SpHelper.getPrefString(StatsAgent.context, "qk_stats", key, "");
    }

    public static void put(String key, String value) {
        Map<String, String> values = new HashMap<>();
        values.put(key, value);
        SpHelper.putPrefs(StatsAgent.context, "qk_stats", values);
    }
}

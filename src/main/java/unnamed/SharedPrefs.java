/*
 * Static getters and setters over one private preferences file. Each call opens that file through
 * BaseApplication.appContext, so appContext must be set before the first use. Writes use apply,
 * which updates the in-memory values at once and saves to disk in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.qk.lib.common.BaseApplication;

/**
 * 应用的公共 SharedPreferences 读写。
 */
public class SharedPrefs {

    private static final String NAME = "qk_config";

    private static SharedPreferences getPrefs() {
        return BaseApplication.appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // Unlike the other getters, this one takes no default, so a missing key gives null.
        return getPrefs().getString(key, null);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return getPrefs().getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return getPrefs().getLong(key, def);
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }
}

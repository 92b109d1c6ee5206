/*
 * Reads and writes values in one private SharedPreferences file, either under the raw key or under
 * the key prefixed by the current uid so each account keeps its own values. Writes use commit(),
 * which writes synchronously on the calling thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.qk.lib.common.BaseApplication;
import com.qk.qingka.main.account.MyInfo;

public class UserPrefs {

    public static long getLongPref(String key, long def) {
        return getPrefs().getLong(key, def);
    }

    /**
     * Keys are joined as text: with a uid of 42 and key "x", the value lives under "42x".
     */
    public static int getUserInt(String key, int def) {
        return getPrefs().getInt(MyInfo.getUid() + key, def);
    }

    public static boolean getUserBoolean(String key, boolean def) {
        return getPrefs().getBoolean(MyInfo.getUid() + key, def);
    }

    public static void putLongPref(String key, long value) {
        getPrefs().edit().putLong(key, value).commit();
    }

    public static void putUserInt(String key, int value) {
        getPrefs().edit().putInt(MyInfo.getUid() + key, value).commit();
    }

    public static void putUserBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(MyInfo.getUid() + key, value).commit();
    }

    public static SharedPreferences getPrefs() {
        return BaseApplication.appContext.getSharedPreferences("qk_preferences", Context.MODE_PRIVATE
                | Context.MODE_MULTI_PROCESS);
    }


}

/*
 * Wraps a named SharedPreferences file and reads and writes integer values in it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    public SharedPreferences preferences;

    public PreferenceStore(Context context, String name ) {
        preferences = context.getSharedPreferences(name, Context.MODE_APPEND);
    }

    public static PreferenceStore open(Context context,String name) {
        return new PreferenceStore(context,name );
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }
    public boolean putInt(String key, int value) {
        // commit writes synchronously and returns whether the write succeeded, and that result is
        // passed back to the caller.
        return preferences.edit().putInt(key, value).commit();
    }
}

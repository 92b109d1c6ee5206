package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

final public class SpHelper {
    /**
     * 获取pref字符串
     *
     * @param context 上下文
     * @param name    偏好文件名
     * @param key     键
     * @param defaut  默认值
     * @return {@link String }
     */
    public static String getPrefString(Context context, String name, String key, String defaut) {
        // Returns defaut when the key is absent from that preferences file.
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sp.getString(key, defaut);
    }

    /**
     * 写入prefs
     *
     * @param context 上下文
     * @param name    偏好文件名
     * @param values  值
     */
    public static void putPrefs(Context context, String name, Map<String, String> values) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // All values are written in one synchronous commit, so they land together before this
        // method returns.
        SharedPreferences.Editor edit = sp.edit();
        if (edit != null) {
            for (String key : values.keySet()) {
                edit.putString(key, values.get(key));
            }
            edit.commit();
        }
    }
}

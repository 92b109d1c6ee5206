/*
 * Stores string values per user in an SQLite table named "u_d" plus the uid from UserSession. Each
 * row holds a key in qid and its value in info. Reads and writes run under
 * LiveMusicDbManager.lock, so they are serialized with any other code holding that lock. The typed
 * getters and putters convert to and from the stored string, with "" standing for an absent key.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class LiveUserDb {

    /**
     * 建表
     */
    public static void createTable() {
        String tableName = "u_d";
        String tableTemplate = "(id INTEGER PRIMARY KEY AUTOINCREMENT,qid VARCHAR(10),info TEXT)";
        // getString and putString address the table as "u_d" plus the uid, so the table created
        // here must end up under that name for reads and writes to find it.
        LiveMusicDbManager.createTableForToday(tableName, tableTemplate);
    }

    /**
     * 得到int
     *
     * @param key  键
     * @param defv 默认 v
     * @return int
     */
    public static int getInt(String key, int defv) {
        int r = defv;
        String v = getString(key);
        // An empty result, from either no row or an error, gives defv. A stored non-numeric string
        // makes Integer.parseInt throw NumberFormatException to the caller.
        if (!v.equals("")) {
            r = Integer.parseInt(v);
        }
        return r;
    }

    /**
     * 得到 long
     *
     * @param key  键
     * @param defv 默认 v
     * @return long
     */
    public static long getLong(String key, long defv) {
        long r = defv;
        String v = getString(key);
        if (!v.equals("")) {
            // Follows the getInt rule: "" gives defv, and a non-numeric value throws.
            r = Long.parseLong(v);
        }
        return r;
    }

    /**
     * 得到字符串
     *
     * @param key 键
     * @return {@link String }
     */
    public static String getString(String key) {
        String tableName = "u_d" + UserSession.getUid();
        String v = "";
        // The lock covers both the query and the cursor close, so a putString call cannot run in
        // between.
        synchronized (LiveMusicDbManager.lock) {
            try {
                Cursor cursor = LiveMusicDbManager.getDatabase().query(tableName,
                        null,
                        "qid=?",
                        new String[]{key},
                        null,
                        null,
                        null);
                if (cursor != null) {
                    // Only the first matching row is read; any other rows with the same key are
                    // ignored.
                    if (cursor.moveToFirst()) {
                        v = cursor.getString(cursor.getColumnIndex("info"));
                    }
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
                LogUtil.info("LiveDBUserManager", "get key:" + key + " value:" + v);
            } catch (Exception e) {
                e.printStackTrace();
                AnalyticsHelper.logEvent("LiveDBUserManager", "get key:" + key + " e:" + e.toString());
            }
        }
        return v;
    }

    /**
     * 得到布尔
     *
     * @param key  键
     * @param defv 默认 v
     * @return boolean
     */
    public static boolean getBoolean(String key, boolean defv) {
        boolean r = defv;
        String v = getString(key);
        if (!v.equals("")) {
            // Only "1" is true; any other non-empty value, even "true", reads as false. putBoolean
            // writes "1" or "0" to match.
            r = v.equals("1");
        }
        return r;
    }

    /**
     * 存入long
     *
     * @param key  键
     * @param defv 值
     */
    public static void putLong(String key, long defv) {
        putString(key, Long.toString(defv));
    }

    /**
     * 存入字符串
     *
     * @param key 键
     * @param v   v
     */
    public static void putString(String key, String v) {
        String tableName = "u_d" + UserSession.getUid();
        ContentValues values = new ContentValues();
        values.put("qid", key);
        values.put("info", v);
        synchronized (LiveMusicDbManager.lock) {
            try {
                SQLiteDatabase db = LiveMusicDbManager.getDatabase();
                // Updates first and inserts only when no row matched, so a key keeps a single row.
                // Both steps hold the lock, so another putString cannot insert the same key
                // between them.
                int ret = db.update(tableName, values, "qid=?", new String[]{key});
                if (ret > 0) {
                    LogUtil.info("LiveDBUserManager", "save update key:" + key + " value:" + v);
                } else {
                    db.insert(tableName, null, values);
                    LogUtil.info("LiveDBUserManager", "save insert key:" + key + " value:" + v);
                }
            } catch (Exception e) {
                // Failures are logged and reported but not rethrown, so the caller cannot tell
                // that a write was lost.
                e.printStackTrace();
                AnalyticsHelper.logEvent("LiveDBUserManager", "save key:" + key + " value:" + v + " e:" + e.toString());
            }
        }
    }

    /**
     * 将布尔值
     *
     * @param key  键
     * @param defv 值
     */
    public static void putBoolean(String key, boolean defv) {
        putString(key, defv ? "1" : "0");
    }
}

/*
 * Stores per-user string settings as key/value rows in SQLite, in a table named with the prefix
 * u_d followed by the current uid. getString and putString do all database work, each holding
 * DbHelper.lock. The typed getters and setters convert through them: ints and longs as decimal
 * text, booleans as 1 or 0. Database errors are printed and reported rather than thrown, so a
 * failed read yields empty text.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qk.qingka.main.account.MyInfo;

public class DbUserManager {

    public static void createTable() {
        DbHelper.createUserTable("u_d", "(id INTEGER PRIMARY KEY AUTOINCREMENT,qid VARCHAR(10),info TEXT)");
    }

    /**
     * Returns the info column of the first row whose qid matches, or an empty string when there is
     * none or the query fails; a stored empty value cannot be told apart from a missing key.
     */
    public static String getString(String key) {
        String table = "u_d" + MyInfo.getUid();
        String rs = "";
        synchronized (DbHelper.lock) {
            Cursor cursor = null;
            try {
                cursor = DbHelper.getWritableDb().query(table, null, "qid=?", new String[]{key}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        rs = cursor.getString(cursor.getColumnIndex("info"));
                    }
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
                LogUtil.info("DBUserManager", "get key:" + key + " value:" + rs);
            } catch (Exception e) {
                e.printStackTrace();
                AnalyticsHelper.logEvent("DBUserManager", "get key:" + key + " e:" + e.toString());
            }
        }
        return rs;
    }

    public static int getInt(String key, int defValue) {
        int result = defValue;
        String s = getString(key);
        // Empty text means missing and yields defValue; stored text that is not a number makes
        // parseInt throw NumberFormatException, which is not caught here.
        if (!s.equals("")) {
            result = Integer.parseInt(s);
        }
        return result;
    }

    public static long getLong(String key, long defValue) {
        long result = defValue;
        String s = getString(key);
        if (!s.equals("")) {
            result = Long.parseLong(s);
        }
        return result;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        boolean result = defValue;
        String s = getString(key);
        if (!s.equals("")) {
            // Only 1 maps to true; any other stored text, such as 0, gives false.
            result = s.equals("1");
        }
        return result;
    }

    public static void putString(String key, String value) {
        String table = "u_d" + MyInfo.getUid();
        ContentValues values = new ContentValues();
        values.put("qid", key);
        values.put("info", value);
        synchronized (DbHelper.lock) {
            try {
                SQLiteDatabase db = DbHelper.getWritableDb();
                // Updates the existing row first and inserts only when no row matched, so repeated
                // puts of one key keep a single row.
                int row = db.update(table, values, "qid=?", new String[]{key});
                if (row > 0) {
                    LogUtil.info("DBUserManager", "save update key:" + key + " value:" + value);
                } else {
                    db.insert(table, null, values);
                    LogUtil.info("DBUserManager", "save insert key:" + key + " value:" + value);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AnalyticsHelper.logEvent("DBUserManager", "save key:" + key + " value:" + value + " e:" + e.toString());
            }
        }
    }

    public static void putInt(String key, int value) {
        putString(key, Integer.toString(value));
    }

    public static void putLong(String key, long value) {
        putString(key, Long.toString(value));
    }

    public static void putBoolean(String key, boolean value) {
        putString(key, value ? "1" : "0");
    }
}

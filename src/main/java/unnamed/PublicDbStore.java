/*
 * Keeps string values by key in the p_d table, one row per qid with the value in the info column,
 * and builds typed getters and setters on top of getString and putString. Numbers are stored as
 * decimal text and booleans as "1" or "0". A missing row reads back as empty text, and the typed
 * getters answer that with the caller's default. Reads and writes both synchronize on
 * DbHelper.lock.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PublicDbStore {
    public static int getInt(String key, int def) {
        String s = getString(key);
        // A stored value that isn't a decimal int makes Integer.parseInt throw
        // NumberFormatException to the caller. Example: stored "42" gives 42, and a missing key
        // gives def.
        return !s.equals("") ? Integer.parseInt(s) : def;
    }

    public static long getLong(String key, long def) {
        String s = getString(key);
        // Same rule as getInt, parsed as long, so values past the int range such as "3000000000"
        // still read back.
        return !s.equals("") ? Long.parseLong(s) : def;
    }

    public static String getString(String key) {
        synchronized (DbHelper.lock) {
            String value = null;
            // Reads through the writable handle while holding the same lock as putString, so a
            // read never lands between putString's failed update and its insert.
            Cursor cursor = DbHelper.getWritableDb().query("p_d", null, "qid=?", new String[]{key}, null, null, null);
            if (cursor != null) {
                // putString updates before it inserts, so a key normally has one row; only the
                // first matching row is read.
                if (cursor.moveToFirst()) {
                    value = cursor.getString(cursor.getColumnIndex("info"));
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            // A missing row and a NULL info column both come back as empty text, never null.
            if (value == null) {
                value = "";
            }
            LogUtil.info("DBPublicManager", "get key:" + key + " value:" + value);
            return value;
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        String s = getString(key);
        // Only "1" reads as true, and any other non-empty text such as "0" reads as false; the
        // default applies only to empty text. Example: putBoolean(k, false) then getBoolean(k,
        // true) gives false.
        return !s.equals("") ? s.equals("1") : def;
    }

    public static void putInt(String key, int value) {
        putString(key, Integer.toString(value));
    }

    public static void putLong(String key, long value) {
        putString(key, Long.toString(value));
    }

    public static void putString(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("qid", key);
        // A null value is stored as empty text, which the typed getters then treat like a missing
        // key and answer with their defaults.
        if (value == null) {
            value = "";
        }
        values.put("info", value);
        synchronized (DbHelper.lock) {
            SQLiteDatabase db = DbHelper.getWritableDb();
            // Update first and insert only when no row matched, all under the lock, so two
            // putString callers writing the same key can't both insert.
            if (db.update("p_d", values, "qid=?", new String[]{key}) > 0) {
                LogUtil.info("DBPublicManager", "save update key:" + key + " value:" + value);
            } else {
                db.insert("p_d", null, values);
                LogUtil.info("DBPublicManager", "save insert key:" + key + " value:" + value);
            }
        }
    }

    public static void putBoolean(String key, boolean value) {
        putString(key, value ? "1" : "0");
    }
}

/*
 * Per-user key-value store on SQLite: each user's table holds rows of key (qid) and text value
 * (info), and ints and longs are stored as their decimal strings. All database work runs under
 * DatabaseHelper.lock; failures are logged and swallowed, so reads fall back to an empty string
 * and writes are simply lost.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserDataStore {
  private static final String TAG = "CommonDBUserManager";

  public static void createTable() {
    // createTable adds the user id: this makes "u_d" plus the id, the table reads and writes use.
    DatabaseHelper.createTable("u_d",
        "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "qid VARCHAR(10),"
            + "info TEXT)");
  }

  public static int getInt(String key, int defaultValue) {
    String value = getString(key);
    // A missing key, a failed read or a stored empty string all give the default; a stored
    // non-numeric string makes parseInt throw NumberFormatException, which is not caught here.
    if (!"".equals(value)) {
      return Integer.parseInt(value);
    }

    return defaultValue;
  }

  public static long getLong(String key, long defaultValue) {
    String value = getString(key);
    if (!"".equals(value)) {
      return Long.parseLong(value);
    }

    return defaultValue;
  }

  public static String getString(String key) {
    // Returned unchanged when the row is missing, the cursor is null or the query throws.
    String value = "";
    // one table per user
    final String tableName = "u_d" + UserIdProvider.getUserId();
    synchronized (DatabaseHelper.lock) {
      try {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        Cursor cursor =
            database.query(tableName, null, "qid=?", new String[] { key }, null, null, null);
        if (cursor != null) {
          // Only the first matching row is read.
          if (cursor.moveToFirst()) {
            value = cursor.getString(cursor.getColumnIndex("info"));
          }
          if (!cursor.isClosed()) {
            cursor.close();
          }
        }
        LogUtil.info(TAG, "get key:" + key + " value:" + value);
      } catch (Exception e) {
        e.printStackTrace();
        AnalyticsHelper.logEvent(TAG, "get key:" + key + " e:" + e.toString());
      }
    }
    return value;
  }

  public static void putInt(String key, int v) {
    String value = Integer.toString(v);
    putString(key, value);
  }

  public static void putLong(String key, long v) {
    String value = Long.toString(v);
    putString(key, value);
  }

  public static void putString(String key, String value) {
    final String tableName = "u_d" + UserIdProvider.getUserId();
    ContentValues contentValues = new ContentValues();
    contentValues.put("qid", key);
    contentValues.put("info", value);
    synchronized (DatabaseHelper.lock) {
      try {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        // Upsert: an update that matches no row (count 0) falls through to an insert; holding the
        // lock across both keeps another call of this class from inserting the same key in
        // between.
        int count =
            database.update(tableName, contentValues, "qid=?", new String[] { key });
        if (count > 0) {
          LogUtil.info(TAG, "save update key:" + key + " value:" + value);
        } else {
          database.insert(tableName, null, contentValues);
          LogUtil.info(TAG, "save insert key:" + key + " value:" + value);
        }
      } catch (Exception e) {
        e.printStackTrace();
        AnalyticsHelper.logEvent(TAG, "save key:" + key + " value:" + value + " e:" + e.toString());
      }
    }
  }
}

/*
 * Wraps the SQLite database from LiveDbHelper in static helpers that create and clear tables and
 * that read and save music entries in the live_music table. Every database step runs inside a
 * synchronized block on the shared lock object, so calls from different threads run one at a time;
 * getDatabase itself synchronizes on the class, a separate monitor. Music rows are keyed by the
 * qid column, which saveMusicList updates or inserts and deleteMusic matches.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qk.live.room.music.LiveMusicBean;

import java.util.ArrayList;
import java.util.List;

public class LiveMusicDbManager {
    public final static Object lock = new Object();

    /**
     * Returns true if the table was missing and has now been created, false if it already existed.
     * columnDefinition is appended straight after the name, so it must hold the column definition.
     */
    public static boolean createTableIfAbsent(String tableName, String columnDefinition) {
        boolean created = true;
        synchronized (lock) {
            SQLiteDatabase database = getDatabase();
            // tableName is placed into the SQL text as is, so it must be a plain name without
            // quotes; the count tells whether sqlite_master lists a table of that name, and no row
            // counts as missing.
            Cursor rawQuery = database.rawQuery("select count(*) as c from sqlite_master where type ='table' and name ='" + tableName + "'", null);
            boolean exists = rawQuery.moveToNext() && rawQuery.getInt(0) > 0;
            if (!rawQuery.isClosed()) {
                rawQuery.close();
            }
            if (!exists) {
                // Name and definition are joined with no space: "song" and "(id INTEGER)" give
                // CREATE TABLE IF NOT EXISTS song(id INTEGER).
                database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + columnDefinition);
                LogUtil.info("LiveDBManager", "creatTable:" + tableName);
            }
            if (exists) {
                created = false;
            }
        }
        return created;
    }

    public static boolean createTableForToday(String tableName, String columnDefinition) {
        // UserSession.getTableSuffix() is appended to the name, so each suffix value gets its own
        // table with the same columns.
        return createTableIfAbsent(tableName + UserSession.getTableSuffix(), columnDefinition);
    }

    public static int deleteRows(String tableName, String column, String value) {
        String[] strArr = new String[]{value};
        synchronized (lock) {
            // value is bound as the match value for column. Returns the number of rows deleted.
            return getDatabase().delete(tableName, column + "=?", strArr);
        }
    }

    public static void clearTable(String tableName) {
        synchronized (lock) {
            SQLiteDatabase database = getDatabase();
            Cursor rawQuery = database.rawQuery("select count(*) as c from sqlite_master where type ='table' and name ='" + tableName + "'", null);
            boolean exists = rawQuery.moveToNext() && rawQuery.getInt(0) > 0;
            if (!rawQuery.isClosed()) {
                rawQuery.close();
            }
            // Clearing a table that does not exist does nothing rather than failing.
            if (exists) {
                database.delete(tableName, null, null);
                // Setting the sqlite_sequence entry to 0 makes AUTOINCREMENT keys in this table
                // start again from 1 after the delete.
                database.execSQL("update sqlite_sequence set seq=0 where name='" + tableName + "'");
            }
        }
    }

    public static void clearMusic() {
        clearTable("live_music");
    }

    public static void deleteMusic(int i) {
        // The id is bound as text against qid; the log line is written only when at least one row
        // was removed.
        if (deleteRows("live_music", "qid", Integer.toString(i)) > 0) {
            LogUtil.info("LiveDBManager", "deleteMusic id :" + i);
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        // Each call asks the helper for the writable database again instead of caching it here.
        return LiveDbHelper.getInstance().getWritableDatabase();
    }

    public static List<LiveMusicBean> queryMusicList() {
        List<LiveMusicBean> arrayList;
        synchronized (lock) {
            arrayList = new ArrayList();
            Cursor query = getDatabase().query("live_music", null, null, null, null, null, null);
            // A null cursor or an empty table yields an empty list, never null.
            if (query != null) {
                if (query.moveToFirst()) {
                    do {
                        LiveMusicBean liveMusicBean = new LiveMusicBean();
                        liveMusicBean.setId(query.getInt(query.getColumnIndex("qid")));
                        liveMusicBean.setTitle(query.getString(query.getColumnIndex("title")));
                        liveMusicBean.setDuration(query.getLong(query.getColumnIndex("duration")));
                        liveMusicBean.setUrl(query.getString(query.getColumnIndex("url")));
                        // The name column holds the artist.
                        liveMusicBean.setArtist(query.getString(query.getColumnIndex("name")));
                        arrayList.add(liveMusicBean);
                        LogUtil.info("LiveDBManager", "getMusicList " + arrayList.size() + ":" + liveMusicBean.toString());
                    } while (query.moveToNext());
                }
                if (!query.isClosed()) {
                    query.close();
                }
            }
        }
        return arrayList;
    }

    public static void saveMusicList(List<LiveMusicBean> list) {
        // Each bean is saved under its own lock, so another thread may run between two beans; an
        // empty list writes nothing.
        for (LiveMusicBean liveMusicBean : list) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("qid", Long.valueOf(liveMusicBean.getId()));
            contentValues.put("title", liveMusicBean.getTitle());
            contentValues.put("duration", Long.valueOf(liveMusicBean.getDuration()));
            contentValues.put("url", liveMusicBean.getUrl());
            contentValues.put("name", liveMusicBean.getArtist());
            synchronized (lock) {
                SQLiteDatabase database = getDatabase();
                // Update first: when no row has this qid the update changes 0 rows, and the bean
                // is then inserted as a new row.
                if (database.update("live_music", contentValues, "qid=?", new String[]{Integer.toString((int) liveMusicBean.getId())}) > 0) {
                    LogUtil.info("LiveDBManager", "saveLiveMusic update:" + liveMusicBean.toString());
                } else {
                    database.insert("live_music", null, contentValues);
                    LogUtil.info("LiveDBManager", "saveLiveMusic insert:" + liveMusicBean.toString());
                }
            }
        }
    }
}

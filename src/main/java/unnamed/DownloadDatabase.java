/*
 * Keeps download records in the SQLite table "download", where a record is found by the pair of
 * its did and url columns. Every method that touches the table first takes the shared lock, then
 * gets the writable database from DownloadDbHelper, so reads and writes from different threads run
 * one at a time. Saving is an upsert: an update by the pair, then an insert if nothing matched.
 * Queries copy each cursor column into a DownloadBean field and close the cursor before returning.
 * The state column drives counting and pausing, with rows at state 3 left out of both.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qk.qingka.download.DownloadBean;

import java.util.ArrayList;
import java.util.List;

public class DownloadDatabase {
    /**
     * Tag passed to LogUtil for every log line written here.
     */
    public static final String TAG = "ra";
    /**
     * Monitor held around every table access in this class, including each read-and-update loop.
     */
    public static final Object lock = new Object();

    /**
     * The ContentValues are built outside the lock. Every column is written, so an update
     * overwrites all stored fields with the bean's values.
     */
    public static void saveDownloadInfo(DownloadBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("tms", bean.tms);
        cv.put("type", bean.type);
        cv.put("did", bean.id);
        cv.put("url", bean.url);
        cv.put("icon", bean.icon);
        cv.put("name", bean.name);
        cv.put("suffix", bean.suffix);
        cv.put("total", bean.total);
        cv.put("state", bean.state);
        cv.put("info", bean.info);

        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            // Updating first keeps a single row per (did, url): the insert runs only when no row
            // matched, and if two rows already share the pair, both are updated.
            int nCount = db.update("download", cv, "did=? and url=?", new String[]{Long.toString(bean.id), bean.url});
            if (nCount > 0) {
                LogUtil.info(TAG, "addDownloadInfo update:" + bean.toString());
            } else {
                db.insert("download", null, cv);
                LogUtil.info(TAG, "addDownloadInfo insert:" + bean.toString());
            }
        }
    }

    /**
     * Removes the rows matching the pair and logs only when at least one row was deleted; a
     * missing record is a silent no-op.
     */
    public static void deleteDownloadInfo(long id, String url) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            int ret = db.delete("download", "did=? and url=?", new String[]{Long.toString(id), url});
            if (ret > 0) {
                LogUtil.info(TAG, "deleteDownloadInfo id:" + id + " url:" + url);
            }
        }
    }

    /**
     * Synchronized on the class object, which is a different monitor from lock, so callers still
     * take lock around their own table work.
     */
    public synchronized static SQLiteDatabase getWritableDatabase() {
        return DownloadDbHelper.getInstance().getWritableDatabase();
    }

    /**
     * Returns null when the cursor is null or no row matches; with several matching rows only the
     * first is read.
     */
    public static DownloadBean getDownloadInfo(long id, String url) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            Cursor c = db.query("download", null, "did=? and url=?", new String[]{Long.toString(id), url}, null, null, null);
            DownloadBean bean = null;
            if (c != null) {
                if (c.moveToFirst()) {
                    bean = new DownloadBean();
                    bean.tms = c.getLong(c.getColumnIndex("tms"));
                    bean.type = c.getInt(c.getColumnIndex("type"));
                    bean.id = c.getLong(c.getColumnIndex("did"));
                    bean.url = c.getString(c.getColumnIndex("url"));
                    bean.icon = c.getString(c.getColumnIndex("icon"));
                    bean.name = c.getString(c.getColumnIndex("name"));
                    bean.suffix = c.getString(c.getColumnIndex("suffix"));
                    bean.total = c.getLong(c.getColumnIndex("total"));
                    bean.state = c.getInt(c.getColumnIndex("state"));
                    bean.info = c.getString(c.getColumnIndex("info"));
                    LogUtil.info(TAG, "getDownloadInfo:" + bean.toString());
                }
                // The cursor is closed on both the found and not-found paths before the bean is
                // returned.
                if (!c.isClosed()) {
                    c.close();
                }
            }
            return bean;
        }
    }

    /**
     * Returns rows of the given type newest first (tms descending), and an empty list rather than
     * null when nothing matches.
     */
    public static List<DownloadBean> getDownloadInfosByType(int type) {
        List<DownloadBean> beans = new ArrayList<>();
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            Cursor c = db.query("download", null, "type=?", new String[]{Integer.toString(type)}, null, null, "tms DESC");
            if (c != null) {
                if (c.moveToFirst()) {
                    // A fresh list replaces the initial one only when there is at least one row,
                    // so the empty initial list is what comes back otherwise.
                    beans = new ArrayList<>();
                    do {
                        DownloadBean bean = new DownloadBean();
                        bean.tms = c.getLong(c.getColumnIndex("tms"));
                        bean.type = c.getInt(c.getColumnIndex("type"));
                        bean.id = c.getLong(c.getColumnIndex("did"));
                        bean.url = c.getString(c.getColumnIndex("url"));
                        bean.icon = c.getString(c.getColumnIndex("icon"));
                        bean.name = c.getString(c.getColumnIndex("name"));
                        bean.suffix = c.getString(c.getColumnIndex("suffix"));
                        bean.total = c.getLong(c.getColumnIndex("total"));
                        bean.state = c.getInt(c.getColumnIndex("state"));
                        bean.info = c.getString(c.getColumnIndex("info"));
                        LogUtil.info(TAG, "getDownloadInfo:" + bean.toString());
                        beans.add(bean);
                    } while (c.moveToNext());
                }
                if (!c.isClosed()) {
                    c.close();
                }
            }
            return beans;
        }
    }

    /**
     * Counts the unfinished rows (state other than 3) by stepping through the cursor and returns 0
     * when nothing matches.
     */
    public static int countDownloadsByType(int type) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            int count = 0;
            Cursor c = db.query("download", null, "type=?", new String[]{Integer.toString(type)}, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        // For example, rows with states 1, 3 and 2 give a count of 2.
                        if (c.getInt(c.getColumnIndex("state")) != 3) {
                            count++;
                        }
                    } while (c.moveToNext());
                }
                if (!c.isClosed()) {
                    c.close();
                }
            }
            return count;
        }
    }

    /**
     * Same as countDownloadsByType(1): the program downloads not finished yet.
     */
    public static int countUnfinishedDownloads() {
        return countDownloadsByType(1);
    }

    /**
     * Returns -1 when the cursor is null or no row matches the pair; otherwise the stored state of
     * the first match.
     */
    public static int getDownloadState(long id, String url) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            int ret = -1;
            Cursor c = db.query("download", null, "did=? and url=?", new String[]{Long.toString(id), url}, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    ret = c.getInt(c.getColumnIndex("state"));
                }
                if (!c.isClosed()) {
                    c.close();
                }
            }
            return ret;
        }
    }

    /**
     * Sets state to 2 on each row whose state is not 3, issuing one update per row while iterating
     * the cursor, all under the same lock. Rows already at state 2 are written again.
     */
    public static void pauseAllDownloads() {
        ContentValues cv = new ContentValues();
        cv.put("state", 2);
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            Cursor c = db.query("download", null, null, null, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        if (c.getInt(c.getColumnIndex("state")) != 3) {
                            // The update matches by the (did, url) pair, so only this row changes.
                            db.update("download", cv, "did=? and url=?", new String[]{Long.toString(c.getLong(c.getColumnIndex("did"))), c.getString(c.getColumnIndex("url"))});
                            // The name is read from the cursor, which still holds the row's values
                            // from before the update.
                            LogUtil.info(TAG, "setDownloadPause:" + c.getString(c.getColumnIndex("name")));
                        }
                    } while (c.moveToNext());
                }
                if (!c.isClosed()) {
                    c.close();
                }
            }
        }
    }

    /**
     * Changes only the state column and never inserts, so the record must already exist from
     * saveDownloadInfo or nothing happens.
     */
    public static void updateDownloadState(long id, String url, int state) {
        ContentValues cv = new ContentValues();
        cv.put("state", state);
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            int ret = db.update("download", cv,
                    "did=? and url=?",
                    new String[]{Long.toString(id), url});
            if (ret > 0) {
                LogUtil.info(TAG, "updateDownloadState " + String.valueOf(state) + " id:" + id + " url:" + url);
            }
        }
    }

    /**
     * Changes only the total column and, like updateDownloadState, does nothing when no row
     * matches the pair.
     */
    public static void updateDownloadTotal(long id, String url, long total) {
        ContentValues cv = new ContentValues();
        cv.put("total", total);
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            int ret = db.update("download", cv,
                    "did=? and url=?",
                    new String[]{Long.toString(id), url});
            if (ret > 0) {
                LogUtil.info(TAG, "updateDownloadTotal " + String.valueOf(total) + " id:" + id + " url:" + url);
            }
        }
    }
}

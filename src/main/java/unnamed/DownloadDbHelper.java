/*
 * SQLite helper shared through one lazily created instance that opens "download.db" at version 1
 * with the application context; onCreate builds the table when the file is first made.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qk.lib.common.BaseApplication;

/**
 * 下载记录库, holding the "download" table that DownloadDatabase reads and writes.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {

    public static DownloadDbHelper instance;

    public DownloadDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * Synchronized so concurrent first calls still create a single helper; later calls return the
     * same one.
     */
    public static synchronized DownloadDbHelper getInstance() {
        if (instance == null) {
            instance = new DownloadDbHelper(BaseApplication.appContext, "download.db", 1);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes a repeated create harmless; SQLite assigns id, and the caller fills
        // every other column.
        db.execSQL("CREATE TABLE IF NOT EXISTS download(id INTEGER PRIMARY KEY AUTOINCREMENT,did INTEGER,url TEXT,type INTEGER,"
                + "tms INTEGER,icon TEXT,name TEXT,suffix TEXT,total INTEGER,state INTEGER,info TEXT)");
    }

    /**
     * Empty, so a higher version number would keep the existing table and rows exactly as they
     * are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

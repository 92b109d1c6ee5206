/*
 * SQLite helper for one app-wide "common.db" at version 1, created lazily as a singleton from the
 * application context. When the database file is first created, onCreate runs every statement in
 * CREATE_STATEMENTS in order, which currently makes the single table p_d. onUpgrade only logs the
 * two versions, so raising the version number leaves existing tables as they are.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qk.lib.common.BaseApplication;

public class CommonDbHelper extends SQLiteOpenHelper {

    public static CommonDbHelper instance;

    public CommonDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * Synchronized so that only one helper, and so one open path to the file, is created.
     */
    public static synchronized CommonDbHelper getInstance() {
        if (instance == null) {
            int version = 1;
            instance = new CommonDbHelper(BaseApplication.appContext, "common.db", version);
        }
        return instance;
    }

    /**
     * IF NOT EXISTS lets each statement run again without error. A table added here is only
     * created on a fresh database, because onUpgrade does not run these statements.
     */
    public static final String[] CREATE_STATEMENTS = new String[]{"CREATE TABLE IF NOT EXISTS p_d(id INTEGER PRIMARY KEY AUTOINCREMENT,qid VARCHAR(10),info TEXT)"};

    public final void createTables(SQLiteDatabase db) {
        LogUtil.info("CommonDBHelper", "createTable start:common.db");
        for (int i = 0; i < CREATE_STATEMENTS.length; ++i) {
            db.execSQL(CREATE_STATEMENTS[i]);
            LogUtil.info("CommonDBHelper", "createTable i:" + CREATE_STATEMENTS[i]);
        }
        LogUtil.info("CommonDBHelper", "createTable finish:common.db");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.info("CommonDBHelper", "onUpgrade common.db: oldVersion = " + oldVersion + " newVersion = " + newVersion);
    }
}

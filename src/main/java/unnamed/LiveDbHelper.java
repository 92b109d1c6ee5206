/*
 * Opens the live.db SQLite database at version 1 through a lazily created singleton bound to the
 * application context. When the database is first created, each statement in createTableSqls runs
 * in order, creating the p_d and live_music tables. onUpgrade only logs the two versions and
 * changes no schema.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qk.lib.common.BaseApplication;

/**
 * 直播数据库 live.db
 */

public class LiveDbHelper extends SQLiteOpenHelper {

    /**
     * IF NOT EXISTS lets each statement run without error when its table already exists. Tables
     * added here reach only new databases, because onUpgrade does not call createTables.
     */
    private final static String[] createTableSqls = {
            "CREATE TABLE IF NOT EXISTS p_d(id INTEGER PRIMARY KEY AUTOINCREMENT,qid VARCHAR(10),info TEXT)",
            //直播中的音乐
            "CREATE TABLE IF NOT EXISTS live_music(id INTEGER PRIMARY KEY AUTOINCREMENT,qid INTEGER,title TEXT,duration INTEGER,url TEXT,name TEXT)"
    };

    public LiveDbHelper(Context context, String dbName, int version) {
        super(context, dbName, null, version);
    }

    static LiveDbHelper instance = null;
    /**
     * Synchronized lazy creation keeps a single helper per process, all using the application
     * context.
     */
    public static synchronized LiveDbHelper getInstance(){
        if(instance == null){
            instance = new LiveDbHelper(BaseApplication.appContext,"live.db",1);
        }

        return instance;
    }

    private void createTables(SQLiteDatabase db) {
        LogUtil.info("LiveDBHelper", "createTable start:" + "live.db");
        for (int i = 0; i < createTableSqls.length; i++) {
            db.execSQL(createTableSqls[i]);
            LogUtil.info("LiveDBHelper", "createTable i:" + createTableSqls[i]);
        }
        LogUtil.info("LiveDBHelper", "createTable finish:" + "live.db");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.info("LiveDBHelper", "onUpgrade " + "live.db:" + " oldVersion = " + oldVersion + " newVersion = " + newVersion);
    }
}

/*
 * Opens the SQLite file qk_stats.db at version 1 and creates the user_action table, with an
 * auto-increment rowId, an action text and an integer timestamp. getInstance lazily builds one
 * shared helper, and that helper owns a single UserActionDao.
 */
package com.qk.lib.stats.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import unnamed.StatsAgent;
import unnamed.UserActionDao;

/**
 * 统计SDK的用户行为库，表user_action
 */
public class StatsDatabase extends SQLiteOpenHelper {

    public static StatsDatabase instance;
    public UserActionDao userActionDao;

    public StatsDatabase(Context context) {
        super(context, "qk_stats.db", null, 1);
        userActionDao = new UserActionDao(this);
    }

    /**
     * The first call builds the helper from StatsAgent.context, so that context has to be set
     * before any caller reaches this.
     */
    public static synchronized StatsDatabase getInstance() {
        if (instance == null) {
            instance = new StatsDatabase(StatsAgent.context);
        }
        return instance;
    }

    public UserActionDao getUserActionDao() {
        return userActionDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS user_action(rowId INTEGER PRIMARY KEY AUTOINCREMENT, action TEXT, timestamp INTEGER)");
    }

    /**
     * The version passed to the constructor is 1, so no upgrade step runs and this body is empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * Static helpers over the app's SQLite database, obtained from MainDatabaseHelper: they create
 * per-user tables, load and save profile and program rows, and update single columns. Statements
 * run through getWritableDb inside blocks synchronized on lock. Saves follow an update-then-insert
 * pattern keyed on one column: an update that matches no rows is followed by an insert. Loads call
 * queryFirstByColumn, which returns a cursor already on its first row, or null; the loader reads
 * the columns from it and closes it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.profile.ProfileBean;

import org.json.JSONException;
import org.json.JSONObject;

public class DbHelper {

    /**
     * Monitor shared by these helpers. upsertRow takes it once for its update and again for its
     * insert, while saveProgramInfo holds it across both.
     */
    public static final Object lock = new Object();

    /**
     * user specified tables
     */
    public static void createSpecialPlayHistoryTable() {
        // The real table name is this base plus the current uid, so uid 42 gives
        // special_play_history42. qid is the column updateSpecialPlayHistoryProgramId matches on,
        // and sid is the column it writes.
        String tableName = "special_play_history";
        String columns = "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "qid INTEGER," +
                "tms INTEGER," +
                "type INTEGER," +
                "sid INTEGER," +
                "voice_time INTEGER)";
        createUserTable(tableName,columns);
    }

    /**
     * Returns true only when the table was missing and this call created it. The check and the
     * CREATE run under one lock, so concurrent callers of this method get at most one true per
     * table.
     */
    public static boolean createTableIfNotExists(String tableName, String columns) {
        boolean needCreate = false;
        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            // sqlite_master lists schema objects; the count is 0 when no table has this name.
            Cursor c = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name =?", new String[]{tableName});
            boolean tableExists = c.moveToNext() && c.getInt(0) > 0;
            if (!c.isClosed()) {
                c.close();
            }
            if (!tableExists) {
                // columns is appended as-is, so it must start with the parenthesized column list,
                // as in createSpecialPlayHistoryTable.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + columns);
                LogUtil.info("DBManager", "creatTable:" + tableName);
            }
            needCreate = !tableExists;
        }
        return needCreate;
    }

    /**
     * 在指定表名后添加用户ID，并创建（若不存在）相应表
     */
    public static boolean createUserTable(String tableName, String columns) {
        tableName = tableName + MyInfo.getUid();
        return createTableIfNotExists(tableName, columns);
    }

    /**
     * Synchronized on the class, which is a different monitor from lock; the callers in this class
     * also hold lock around this call.
     */
    public static synchronized SQLiteDatabase getWritableDb() {
        return MainDatabaseHelper.getInstance().getWritableDatabase();
    }

    public static ProfileBean loadProfile(long uid) {
        // Returns null when no row has this uid. A JSON parse failure of the info column is
        // printed, and the bean filled from the columns is still returned.
        Cursor c = queryFirstByColumn("profile", "uid", Long.toString(uid));
        if (c != null) {
            ProfileBean result = new ProfileBean();
            result.uid = c.getLong(c.getColumnIndex("uid"));
            result.name = c.getString(c.getColumnIndex("name"));
            result.gender = c.getInt(c.getColumnIndex("sex"));
            result.birthday = c.getString(c.getColumnIndex("birthday"));
            result.head = c.getString(c.getColumnIndex("pic_url"));
            result.tradeId = c.getInt(c.getColumnIndex("trade"));
            result.job = c.getString(c.getColumnIndex("job"));
            result.city = c.getString(c.getColumnIndex("city"));
            result.hobbies = c.getString(c.getColumnIndex("hobbies"));
            result.tms = c.getLong(c.getColumnIndex("tms"));
            // info holds the raw JSON stored by saveProfile. The cursor is closed as soon as this
            // last column is read, before parsing starts.
            String info = c.getString(c.getColumnIndex("info"));
            if (!c.isClosed()) {
                c.close();
            }
            try {
                result.getProfile(true, new JSONObject(info));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return result;
        }
        return null;
    }

    public static ProgramBean loadProgramInfo(long programId) {
        // Returns null when no row has this program id in qid.
        Cursor c = queryFirstByColumn("program_info", "qid", Long.toString(programId));
        if (c != null) {
            ProgramBean result = new ProgramBean();
            result.uid = c.getLong(c.getColumnIndex("uid"));
            result.name = c.getString(c.getColumnIndex("name"));
            result.head = c.getString(c.getColumnIndex("head_url"));
            result.id = c.getLong(c.getColumnIndex("qid"));
            // The stored type is one higher than the bean's (see saveProgramInfo), so a stored 1
            // reads back as 0.
            result.type = c.getInt(c.getColumnIndex("type")) - 1;
            result.title = c.getString(c.getColumnIndex("title"));
            result.cover = c.getString(c.getColumnIndex("cover_url"));
            result.audioUrl = c.getString(c.getColumnIndex("audio_url"));
            result.audioDur = c.getInt(c.getColumnIndex("duration"));
            result.record = c.getInt(c.getColumnIndex("record_time"));
            // Any value other than 1, including a column that was never set, gives false.
            result.isComplete = c.getInt(c.getColumnIndex("complete")) == 1;
            result.info = c.getString(c.getColumnIndex("info"));
            if (!c.isClosed()) {
                c.close();
            }
            LogUtil.info("DBManager", "getProgramInfo:" + result.toString());
            return result;
        }
        return null;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public static long insertRow(String table, ContentValues values) {
        synchronized (lock) {
            return getWritableDb().insert(table, null, values);
        }
    }

    /**
     * On success the caller owns the returned cursor, already on its first row, and must close it.
     * An empty result is closed here and reported as null. The lock covers only the query, not the
     * caller's later reads.
     */
    public static Cursor queryFirstByColumn(String table, String columnName, String value) {
        synchronized (lock) {
            Cursor c = getWritableDb().query(table, null, columnName + "=?", new String[]{value}, null, null, null);
            if (c == null) {
                return null;
            }
            if (!c.moveToFirst()) {
                if (!c.isClosed()) {
                    c.close();
                }
                return null;
            }
            return c;
        }
    }

    /**
     * Keyed on uid: replaces the stored profile for this uid, or inserts a new row when none
     * exists.
     */
    public static void saveProfile(ProfileBean profile, String rawJsonString) {
        ContentValues values = new ContentValues();
        values.put("uid", profile.uid);
        values.put("name", profile.name);
        values.put("sex", profile.gender);
        values.put("birthday", profile.birthday);
        values.put("pic_url", profile.head);
        values.put("trade", profile.tradeId);
        values.put("job", profile.job);
        values.put("city", profile.city);
        values.put("hobbies", profile.hobbies);
        values.put("tms", profile.tms);
        values.put("info", rawJsonString);
        upsertRow("profile", values, "uid", Long.toString(profile.uid));
    }

    /**
     * Update only: nothing is inserted when the uid has no profile row.
     */
    public static void updateProfileNameAndPic(long uid, String name, String headUrl) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("pic_url", headUrl);
        updateRowsWhere("profile", values, "uid", Long.toString(uid));
    }

    /**
     * Same update-only rule as updateProfileNameAndPic.
     */
    public static void updateProfilePic(long uid, String headUrl) {
        ContentValues values = new ContentValues();
        values.put("pic_url", headUrl);
        updateRowsWhere("profile", values, "uid", Long.toString(uid));
    }

    /**
     * Same update-only rule as updateProfileNameAndPic.
     */
    public static void updateProfileName(long uid, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        updateRowsWhere("profile", values, "uid", Long.toString(uid));
    }

    public static void saveProgramInfo(ProgramBean program) {
        ContentValues values = new ContentValues();
        // tms is reset to the save time on every call.
        values.put("tms", System.currentTimeMillis());
        values.put("uid", program.uid);
        values.put("name", program.name);
        values.put("head_url", program.head);
        values.put("qid", program.id);
        values.put("type", program.type + 1);//保存时type加1，读取时减1
        values.put("title", program.title);
        values.put("cover_url", program.cover);
        values.put("audio_url", program.audioUrl);
        values.put("duration", program.audioDur);
        values.put("record_time", program.record);
        // complete is only ever set to true; with a false isComplete, an update leaves the row's
        // existing flag as it was.
        if (program.isComplete)
            values.put("complete", true);
        values.put("info", program.info);
        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            // Update and insert share one lock hold, so no other helper holding lock can insert
            // this qid between them.
            int row = db.update("program_info", values, "qid=?", new String[]{Long.toString(program.id)});
            if (row > 0) {
                LogUtil.info("DBManager", "saveProgramInfo update:" + program.toString());
            } else {
                db.insert("program_info", null, values);
                LogUtil.info("DBManager", "saveProgramInfo insert:" + program.toString());
            }
        }
    }

    /**
     * Returns the number of rows changed. value is bound as an argument, while column is
     * concatenated into the where clause.
     */
    public static int updateRowsWhere(String table, ContentValues values, String column, String value) {
        int row;
        synchronized (lock) {
            row = getWritableDb().update(table, values, column + "=?", new String[]{value});
        }
        return row;
    }

    /**
     * Inserts nothing, and logs nothing, when no program row has this qid.
     */
    public static void updateProgramDuration(long qid, int duration) {
        ContentValues values = new ContentValues();
        values.put("duration", duration);
        synchronized (lock) {
            int row = getWritableDb().update("program_info", values, "qid=?", new String[]{Long.toString(qid)});
            if (row > 0) {
                LogUtil.info("DBManager", "updateProgramDuration:" + qid);
            }
        }
    }

    /**
     * Also refreshes tms; as in saveProgramInfo, complete can be set here but never cleared.
     */
    public static void updateProgramRecordTime(long qid, int recordTime, boolean isComplete) {
        ContentValues values = new ContentValues();
        values.put("tms", System.currentTimeMillis());
        values.put("record_time", recordTime);
        if (isComplete)
            values.put("complete", true);
        synchronized (lock) {
            int row = getWritableDb().update("program_info", values, "qid=?", new String[]{Long.toString(qid)});
            if (row > 0) {
                LogUtil.info("DBManager", "updateProgramRecordTime:" + qid);
            }
        }
    }

    /**
     * Inserts only when the update changed zero rows; the two steps take lock one after the other,
     * not together.
     */
    public static void upsertRow(String table, ContentValues values, String columnName, String value) {
        int row = updateRowsWhere(table, values, columnName, value);
        if (row > 0) {
            LogUtil.info("DBManager", "updateRow update table:" + table + " num:" + row + " " + columnName + ":" + value);
        } else {
            long id = insertRow(table, values);
            LogUtil.info("DBManager", "updateRow insert table:" + table + " rowId:" + id + " " + columnName + ":" + value);
        }
    }

    public static void updateSpecialPlayHistoryProgramId(long referId, long programId) {
        // Targets the current user's table, named as in createUserTable; referId is matched
        // against qid and programId is written to sid. An update on a table that does not exist
        // throws SQLiteException.
        String table = "special_play_history" + MyInfo.getUid();
        ContentValues values = new ContentValues();
        values.put("tms", System.currentTimeMillis());
        values.put("sid", programId);
        synchronized (lock) {
            int row = getWritableDb().update(table, values, "qid=?", new String[]{Long.toString(referId)});
            if (row > 0) {
                LogUtil.info("DBManager", "updateSpecialPlayHistoryProgramId:" + referId);
            }
        }
    }

}

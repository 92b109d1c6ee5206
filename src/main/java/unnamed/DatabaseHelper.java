package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Static helpers over the common database (common.db); reads and writes hold lock.
 */
public class DatabaseHelper {
    public static final Object lock = new Object();

    public static synchronized SQLiteDatabase getDatabase() {
        return CommonDbHelper.getInstance().getWritableDatabase();
    }

    /**
     * 在指定表名后添加用户ID，并创建（若不存在）相应表. columns is appended right after the name, so
     * it must start with "(".
     */
    public static void createTable(String tableName, String columns) {
        synchronized (lock) {
            getDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + tableName + UserIdProvider.getUserId() + columns);
        }
    }
}

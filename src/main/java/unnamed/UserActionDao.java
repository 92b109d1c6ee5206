/*
 * Stores user actions in user_action and lets them be sent in batches. getRecent reads the oldest
 * rows, ordered by time and then rowId, and remembers the last one. deleteBefore, called with that
 * batch's last timestamp, uses the remembered row to remove exactly the sent rows when other rows
 * share that timestamp. Because lastQueried is shared, a getRecent call between sending and
 * deleting changes what gets removed.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户行为表user_action的读写
 */
public class UserActionDao {

    public final SQLiteOpenHelper db;

    private UserActionEntity lastQueried;

    public UserActionDao(SQLiteOpenHelper db) {
        this.db = db;
    }

    public int count() {
        return (int) DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "user_action");
    }

    /**
     * Deletes every action up to earlierThan, the time of the last action sent; actions at earlierThan only up to the last one fetched.
     */
    public void deleteBefore(long earlierThan) {
        UserActionEntity last = lastQueried;
        // Example: a batch ends at timestamp 500 with rowId 12, and rows 13 and 14 also have
        // timestamp 500. Only rows below 500, plus rows at 500 up to rowId 12, are deleted.
        if (last != null && last.timestamp == earlierThan) {
            String t = String.valueOf(earlierThan);
            db.getWritableDatabase().delete("user_action", "timestamp<? OR (timestamp=? AND rowId<=?)", new String[]{t, t, String.valueOf(last.rowId)});
            return;
        }
        // Without a matching last row, every row at earlierThan is deleted too, including rows not
        // fetched yet.
        db.getWritableDatabase().delete("user_action", "timestamp<=?", new String[]{String.valueOf(earlierThan)});
    }

    public void insert(UserActionEntity entity) {
        ContentValues values = new ContentValues();
        values.put("action", entity.action);
        values.put("timestamp", entity.timestamp);
        // insert returns the new row id, or -1 on failure, and the entity keeps it.
        entity.rowId = db.getWritableDatabase().insert("user_action", null, values);
    }

    /**
     * The oldest actions first, at most limit of them.
     */
    public List<UserActionEntity> getRecent(int limit) {
        List<UserActionEntity> list = new ArrayList<>();
        Cursor c = db.getReadableDatabase().query("user_action", null, null, null, null, null, "timestamp ASC, rowId ASC", String.valueOf(limit));
        while (c.moveToNext()) {
            UserActionEntity entity = new UserActionEntity();
            entity.rowId = c.getLong(c.getColumnIndex("rowId"));
            entity.action = c.getString(c.getColumnIndex("action"));
            entity.timestamp = c.getLong(c.getColumnIndex("timestamp"));
            list.add(entity);
        }
        c.close();
        // An empty read clears the marker, so the next deleteBefore deletes by time alone.
        lastQueried = list.isEmpty() ? null : list.get(list.size() - 1);
        return list;
    }
}

/*
 * Stores statistics events in SQLite through a lazily created singleton. query returns the oldest
 * events and remembers the last one it returned. delete relies on that memory, so removing a sent
 * batch by its last timestamp keeps unsent events that share the same timestamp. The order is
 * therefore query, send, then delete with the timestamp of the last event sent.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计事件表event，按时间先后取出和删除
 */
public class EventDatabase extends SQLiteOpenHelper {

    public static EventDatabase instance;

    /**
     * The last row of the most recent query, or null after an empty one; query and delete share
     * it, so a query between them changes what delete keeps.
     */
    private EventEntity lastQueried;

    public EventDatabase(Context context) {
        super(context, "qk_stats_event.db", null, 1);
    }

    public static synchronized EventDatabase getInstance() {
        if (instance == null) {
            instance = new EventDatabase(StatsAgent.context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS event(eventId INTEGER PRIMARY KEY AUTOINCREMENT, eventName TEXT, eventValue TEXT, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(EventEntity entity) {
        ContentValues values = new ContentValues();
        values.put("eventName", entity.eventName);
        values.put("eventValue", entity.eventValue);
        values.put("timestamp", entity.timestamp);
        // insert returns the new row id, or -1 on failure, and that value is stored on the entity.
        entity.eventId = (int) getWritableDatabase().insert("event", null, values);
    }

    public int count() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "event");
    }

    /**
     * The oldest events first, at most limit of them.
     */
    public List<EventEntity> query(int limit) {
        List<EventEntity> list = new ArrayList<>();
        // Ordering by eventId after timestamp returns equal timestamps in insertion order, which
        // the eventId bound in delete depends on.
        Cursor c = getReadableDatabase().query("event", null, null, null, null, null, "timestamp ASC, eventId ASC", String.valueOf(limit));
        while (c.moveToNext()) {
            EventEntity entity = new EventEntity();
            entity.eventId = c.getInt(c.getColumnIndex("eventId"));
            entity.eventName = c.getString(c.getColumnIndex("eventName"));
            entity.eventValue = c.getString(c.getColumnIndex("eventValue"));
            entity.timestamp = c.getLong(c.getColumnIndex("timestamp"));
            list.add(entity);
        }
        c.close();
        // Every query overwrites this, including one that returns nothing.
        lastQueried = list.isEmpty() ? null : list.get(list.size() - 1);
        return list;
    }

    /**
     * Deletes every event up to tms, the time of the last event sent; events at tms only up to the last one fetched.
     */
    public void delete(long tms) {
        EventEntity last = lastQueried;
        // Example: rows (id 5, t 100) and (id 6, t 100) with query(1) returning id 5; delete(100)
        // removes every row before 100 and id 5, and keeps id 6.
        if (last != null && last.timestamp == tms) {
            String t = String.valueOf(tms);
            getWritableDatabase().delete("event", "timestamp<? OR (timestamp=? AND eventId<=?)", new String[]{t, t, String.valueOf(last.eventId)});
            return;
        }
        // With no matching last event, every row at or before tms is removed, including rows at
        // tms that were never queried.
        getWritableDatabase().delete("event", "timestamp<=?", new String[]{String.valueOf(tms)});
    }
}

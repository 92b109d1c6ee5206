/*
 * Room row for the "event" table; eventId is assigned by the database on insert.
 */
package unnamed;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "event")
public class EventEntity {
    @PrimaryKey(autoGenerate = true)
    public int eventId;

    public String eventName;
    public String eventValue;
    public long timestamp;
}

/*
 * Room row for the user_action table, holding one action name and its timestamp. rowId is left
 * null so that Room assigns it.
 */
package unnamed;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 用户行为记录表
 */
@Entity(tableName = "user_action")
public class UserActionEntity {
    @PrimaryKey(autoGenerate = true)
    public Long rowId;

    public String action;

    public long timestamp;
}

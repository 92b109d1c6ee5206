/*
 * Device identifiers are plain get and put pairs under fixed keys. User actions and events are
 * each saved as rows with a timestamp, and their JSON is stored as text. Reading turns that stored
 * text back into a JSONArray. Deletion is keyed by the same timestamp that was passed when the row
 * was saved.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static access to device identifiers kept in StatsPrefs, and to user actions and events
 * kept in two separate databases.
 */
public class StatisticsStore {

    public static String getOperator() {
        return StatsPrefs.get("operator");
    }

    public static void setOperator(String operator) {
        StatsPrefs.put("operator", operator);
    }

    public static String getImsi() {
        return StatsPrefs.get("imsi");
    }

    public static void setImsi(String did) {
        StatsPrefs.put("imsi", did);
    }

    public static String getImei() {
        return StatsPrefs.get("imei");
    }

    public static void setImei(String did) {
        StatsPrefs.put("imei", did);
    }

    public static String getDeviceId() {
        return StatsPrefs.get("did");
    }

    public static void setDeviceId(String did) {
        StatsPrefs.put("did", did);
    }

    public static void saveUserAction(long tms, JSONObject action) {
        UserActionEntity entity = new UserActionEntity();
        entity.timestamp = tms;
        // action.toString() throws a NullPointerException for a null action, so nothing is
        // inserted in that case.
        entity.action = action.toString();
        StatsRepository.getInstance().insert(entity);
        QKLog.debug("DBControl", "saveUserAction: tms " + tms + " " + action);
    }

    public static void saveEvent(long tms, String event, JSONObject data) {
        EventEntity entity = new EventEntity();
        entity.timestamp = tms;
        entity.eventName = event;
        // A null data throws a NullPointerException here, before the insert. The event name itself
        // may be null.
        entity.eventValue = data.toString();
        EventDatabase.getInstance().insert(entity);
        QKLog.debug("DBControl", "saveEvent: tms " + tms + " name " + event + data);
    }

    public static int getUserActionCount() {
        int count = StatsRepository.getInstance().count();
        QKLog.debug("DBControl", "getUserActionNum: num " + count);
        return count;
    }

    public static int getEventCount() {
        int count = EventDatabase.getInstance().count();
        QKLog.debug("DBControl", "getEventNum: num " + count);
        return count;
    }

    public static JSONArray getUserActionsJson() {
        JSONArray array = new JSONArray();
        // Passes 101 to query. A row whose text no longer parses as a JSON object is skipped after
        // a stack trace, so the array can hold fewer entries than the rows read.
        for (UserActionEntity entity : StatsRepository.getInstance().query(101)) {
            try {
                array.put(new JSONObject(entity.action));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    public static JSONArray getEventsJson() {
        JSONArray array = new JSONArray();
        // Only eventValue goes into the array, so the event name and timestamp are not part of the
        // output.
        for (EventEntity entity : EventDatabase.getInstance().query(101)) {
            try {
                array.put(new JSONObject(entity.eventValue));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * Removes rows by the timestamp that was given to saveUserAction.
     */
    public static void deleteUserAction(long tms) {
        StatsRepository.getInstance().delete(tms);
    }

    /**
     * Removes rows by the timestamp that was given to saveEvent.
     */
    public static void deleteEvent(long tms) {
        EventDatabase.getInstance().delete(tms);
    }

}

/*
 * Reads and writes per-user message settings through UserDataStore: a conversation-list timestamp,
 * unread counts per dynamic type, and a set of user ids stored as a JSON array string.
 */
package unnamed;

import android.text.TextUtils;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class MessagePreferences {

    public static long getConversationListTimestamp() {
        return UserDataStore.getLong("conversation_list_tms", 0L);
    }

    public static void setConversationListTimestamp(long timestamp) {
        UserDataStore.putLong("conversation_list_tms", timestamp);
    }

    public static int getDynamicNewCount(int type) {
        // A type of -1 asks for the total over types 0, 1 and 2. For example, stored counts 3, 0
        // and 5 give 8.
        if(type == -1){
            return UserDataStore.getInt("dynamic_new_type_0", 0) + UserDataStore.getInt("dynamic_new_type_1", 0) + UserDataStore.getInt("dynamic_new_type_2", 0);
        }
        return UserDataStore.getInt("dynamic_new_type_" + type, 0);
    }

    public static void setDynamicNewCount(int type, int count) {
        UserDataStore.putInt("dynamic_new_type_" +type, count);
    }



    public static synchronized void saveDisturbList(Set<Long> disturbList) {
        // A null or empty set stores null under the key, which getDisturbList then reports as
        // null.
        if (disturbList == null || disturbList.isEmpty()) {
            UserDataStore.putString("user_disturb_list", null);
            return;
        }

        try {
            final JSONArray array = new JSONArray();
            for (Long aDisturbList : disturbList) {
                array.put(aDisturbList);
            }
            UserDataStore.putString("user_disturb_list", array.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when nothing is stored and when the stored text fails to parse, so callers
     * must handle null as well as a list.
     */
    public static List<Long> getDisturbList() {
        final String obj = UserDataStore.getString("user_disturb_list");
        if (!TextUtils.isEmpty(obj)) {
            try {
                return JsonArrayUtil.toLongList(new JSONArray(obj));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

}

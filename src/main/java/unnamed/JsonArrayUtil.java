/*
 * Converts between org.json arrays and Java lists. Readers keep entries of the wanted kind and
 * drop the rest, and writers put each list element into a new JSONArray. Null input yields null,
 * so callers can tell a missing array from an empty one.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 数组与列表互转
 * A null array or list gives null; entries of another type are skipped when reading.
 */
public class JsonArrayUtil {

    public static List<Long> toLongList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<Long> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.opt(i);
            // longValue narrows numbers, so 3.7 becomes 3. Numeric strings such as "12" are
            // parsed, and text that fails to parse is dropped.
            if (value instanceof Number) {
                list.add(((Number) value).longValue());
            } else if (value instanceof String) {
                try {
                    list.add(Long.parseLong((String) value));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return list;
    }

    public static List<Integer> toIntList(JSONArray array) {
        List<Long> longs = toLongList(array);
        if (longs == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (Long value : longs) {
            // intValue keeps only the low 32 bits, so 4294967297 becomes 1.
            list.add(value.intValue());
        }
        return list;
    }

    public static List<String> toStringList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // JSON nulls are skipped. Other values pass through optString, so 5 becomes "5".
            if (!array.isNull(i)) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public static List<Long> getLongList(JSONObject json, String key) {
        // A missing key or a value that is not an array also gives null, because optJSONArray
        // returns null then.
        return json == null ? null : toLongList(json.optJSONArray(key));
    }

    public static List<String> getStringList(JSONObject json, String key) {
        return json == null ? null : toStringList(json.optJSONArray(key));
    }

    public static JSONArray toJsonArray(List list) {
        if (list == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (Object value : list) {
            array.put(value);
        }
        return array;
    }

    public static String toJsonString(List list) {
        JSONArray array = toJsonArray(list);
        return array == null ? null : array.toString();
    }
}

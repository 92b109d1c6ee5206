/*
 * Static accessors that keep live-streaming settings in LiveUserDb under fixed keys. They cover
 * the anchor heat, the effective-day flag, the last live room as a JSON object, the emoji package
 * id, two tag-id lists stored as JSON arrays, per-room fans-club flags and fans-club timestamps.
 * Getters fall back to 0, false or null when a value is missing. The JSON readers also return null
 * on a parse failure, which is only printed.
 */
package unnamed;

import android.text.TextUtils;

import com.qk.live.bean.LiveRoomBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveSpCache {

    public static void setAnchorHeat(long heat) {
        LiveUserDb.putLong("live_anchor_heat", heat);
    }

    /**
     * Returns 0 when nothing has been stored.
     */
    public static long getAnchorHeat() {
        return LiveUserDb.getLong("live_anchor_heat", 0);
    }

    public static boolean isEffectiveDay() {
        return LiveUserDb.getBoolean("live_effective_day", false);
    }

    public static void markEffectiveDay() {
        LiveUserDb.putBoolean("live_effective_day", true);
    }

    /**
     * Saved as one JSON string. On a JSONException the stack trace is printed and the stored value
     * is not changed.
     */
    public static void saveLastLiveInfo(long uid, String head, String title) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("head", head);
            json.put("title", title);
            LiveUserDb.putString("last_live_info", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored, when parsing fails, when a key is missing, or when uid
     * is not positive. For example, a stored uid of 0 yields null.
     */
    public static LiveRoomBean getLastLiveInfo() {
        String lastLiveInfo = LiveUserDb.getString("last_live_info");
        if (!TextUtils.isEmpty(lastLiveInfo)) {
            try {
                JSONObject json = new JSONObject(lastLiveInfo);
                LiveRoomBean playback = new LiveRoomBean();
                playback.uid = json.getLong("uid");
                // org.json's put drops a key whose value is null, so a null head or title saved
                // earlier makes getString throw here, and the method returns null.
                playback.head = json.getString("head");
                playback.title = json.getString("title");
                if (playback.uid > 0) return playback;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void setEmojiPkg(String emojiId) {
        LiveUserDb.putString("live_emoji_pkg", emojiId);
    }

    public static String getEmojiPkg() {
        return LiveUserDb.getString("live_emoji_pkg");
    }

    public static void setPrepareTagIds(List<Long> ids) {
        JSONArray array = JsonArrayUtil.toJsonArray(ids);
        // A null array is stored as the empty string, which getPrepareTagIds treats as absent and
        // returns null for.
        LiveUserDb.putString("live_prepare_tag_id", null != array ? array.toString() : "");
    }

    public static List<Long> getPrepareTagIds() {
        String string = LiveUserDb.getString("live_prepare_tag_id");
        if (!TextUtils.isEmpty(string)) {
            try {
                return JsonArrayUtil.toLongList(new JSONArray(string));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean isJoinFansClubDoubleClicked(long roomId) {
        // The key ends with the room id, for example room 12 uses
        // "live_join_fans_club_double_click12", so each room has its own flag, false by default.
        return LiveUserDb.getBoolean("live_join_fans_club_double_click" + roomId, false);
    }

    public static void markJoinFansClubDoubleClick(long roomId) {
        LiveUserDb.putBoolean("live_join_fans_club_double_click" + roomId, true);
    }

    public static long getJoinFansClubTms() {
        return LiveUserDb.getLong("live_join_fans_club_tms", 0);
    }

    public static void setJoinFansClubPromptTms(long timeMillis) {
        LiveUserDb.putLong("live_join_fans_club_prompt_tms", timeMillis);
    }

    /**
     * Same format and null rules as getPrepareTagIds, but under the party key.
     */
    public static List<Long> getPartyPrepareTagIds() {
        String string = LiveUserDb.getString("live_party_prepare_tag_id");
        if (!TextUtils.isEmpty(string)) {
            try {
                return JsonArrayUtil.toLongList(new JSONArray(string));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void setPartyPrepareTagIds(List<Long> ids) {
        JSONArray array = JsonArrayUtil.toJsonArray(ids);
        LiveUserDb.putString("live_party_prepare_tag_id", null != array ? array.toString() : "");
    }

}

package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Static helpers over PreferenceStore keys for live-room prompts and settings. Most "is" flags
 * read true until the matching clear call writes false, so each prompt keeps showing until it is
 * cleared once.
 */
public class LiveSettings {

    /**
     * Notices are stored per room under a key ending in roomId, as one JSON array string. A null
     * or empty list stores "" and does not remove the key.
     */
    public static void setChatNotices(long roomId, List<String> notices) {
        if (notices == null || notices.size() == 0) {
            PreferenceStore.putString("live_chat_notice_" + roomId, "");
        } else {
            JSONArray contentArray = new JSONArray();
            for (String string : notices) {
                contentArray.put(string);
            }
            PreferenceStore.putString("live_chat_notice_" + roomId, contentArray.toString());
        }
    }

    /**
     * Returns null, never an empty list, when nothing is stored, the value is "", or the JSON
     * fails to parse. Callers must null-check.
     */
    public static List<String> getChatNotices(long roomId) {
        String stringJson = PreferenceStore.getString("live_chat_notice_" + roomId);
        if (TextUtils.isEmpty(stringJson)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(stringJson);
            int length = array.length();
            List<String> notices = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                notices.add(array.getString(i));
            }
            return notices;
        } catch (JSONException exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Shared prefix for the keys below, e.g. "live_" + "flip_happy" gives "live_flip_happy".
     * Changing any key string makes old stored values unreadable, so that flag falls back to its
     * default.
     */
    private static final String CRQ_5071 = "live_";

    private static final String CRQ_5071_1 = CRQ_5071 + "inters_pass";
    private static final String CRQ_5071_2 = CRQ_5071 + "flip_happy";
    private static final String CRQ_5071_3 = CRQ_5071 + "space_online_share";
    private static final String CRQ_5071_4 = CRQ_5071 + "wall_guide";
    private static final String CRQ_5071_5 = CRQ_5071 + "mute_new";
    private static final String CRQ_5071_6 = CRQ_5071 + "other_mute_passive";
    private static final String CRQ_5071_7 = CRQ_5071 + "other_mute_self";
    private static final String CRQ_5071_8 = CRQ_5071 + "room_manage";
    private static final String CRQ_5071_9 = CRQ_5071 + "lucky_award_first";

    private static final String CRQ_5113 = "live_more_backpack_guide";
    private static final String CRQ_5132 = "live_start_price_prompt";

    private static final String CRQ_5143 = "live_workshop_lead";
    private static final String CRQ_5143_2 = "live_workshop_lead_guide";
    private static final String CRQ_5143_3 = "live_workshop_lead_amuse";

    private static final String CRQ_5196 = "live_network_bgm";

    public static boolean isFlipHappy() {
        return PreferenceStore.getBoolean(CRQ_5071_2, true);
    }

    public static void clearFlipHappy() {
        PreferenceStore.putBoolean(CRQ_5071_2, false);
    }

    public static boolean isWorkshopLead() {
        return PreferenceStore.getBoolean(CRQ_5143, true);
    }

    public static void clearWorkshopLead() {
        PreferenceStore.putBoolean(CRQ_5143, false);
    }

    public static boolean isWorkshopLeadGuide() {
        return PreferenceStore.getBoolean(CRQ_5143_2, true);
    }

    public static void clearWorkshopLeadGuide() {
        PreferenceStore.putBoolean(CRQ_5143_2, false);
    }

    /**
     * This class has no matching clear method, so only a write to this key string changes the
     * result.
     */
    public static boolean isWorkshopLeadAmuse() {
        return PreferenceStore.getBoolean(CRQ_5143_3, true);
    }

    /**
     * Fixed to true with no stored value behind it. The same holds for isLiveGuideAvailable.
     */
    public static boolean isLiveFeatureEnabled() {
        return true;
    }

    public static boolean isLiveGuideAvailable() {
        return true;
    }

    public static boolean isStartPricePrompt() {
        return PreferenceStore.getBoolean(CRQ_5132, true);
    }

    public static void clearStartPricePrompt() {
        PreferenceStore.putBoolean(CRQ_5132, false);
    }

    public static boolean isSpaceOnlineShare() {
        return PreferenceStore.getBoolean(CRQ_5071_3, true);
    }

    public static void clearSpaceOnlineShare() {
        PreferenceStore.putBoolean(CRQ_5071_3, false);
    }

    public static boolean isWallGuide() {
        return PreferenceStore.getBoolean(CRQ_5071_4, true);
    }

    public static void clearWallGuide() {
        PreferenceStore.putBoolean(CRQ_5071_4, false);
    }

    public static boolean isMuteNew() {
        return PreferenceStore.getBoolean(CRQ_5071_5, true);
    }

    public static void clearMuteNew() {
        PreferenceStore.putBoolean(CRQ_5071_5, false);
    }

    public static boolean isOtherMutePassive() {
        return PreferenceStore.getBoolean(CRQ_5071_6, true);
    }

    public static void clearOtherMutePassive() {
        PreferenceStore.putBoolean(CRQ_5071_6, false);
    }

    public static boolean isOtherMuteSelf() {
        return PreferenceStore.getBoolean(CRQ_5071_7, true);
    }

    public static void clearOtherMuteSelf() {
        PreferenceStore.putBoolean(CRQ_5071_7, false);
    }

    //房间管理
    public static boolean isRoomManage() {
        return PreferenceStore.getBoolean(CRQ_5071_8, true);
    }

    public static void clearRoomManage() {
        PreferenceStore.putBoolean(CRQ_5071_8, false);
    }

    //更多背包引导
    public static boolean isMoreBackpackGuide() {
        return PreferenceStore.getBoolean(CRQ_5113, true);
    }

    public static void clearMoreBackpackGuide() {
        PreferenceStore.putBoolean(CRQ_5113, false);
    }

    /**
     * Opposite polarity to the flags above: it defaults to false and the mark call sets true.
     * isGuideEmojiShown works the same way.
     */
    public static boolean isPrepareOpenInput() {
        return PreferenceStore.getBoolean("live_prepare_open_input", false);
    }

    public static void markPrepareOpenInputShown() {
        PreferenceStore.putBoolean("live_prepare_open_input", true);
    }

    public static boolean isLuckyAwardFirst() {
        return PreferenceStore.getBoolean(CRQ_5071_9, true);
    }

    public static void clearLuckyAwardFirst() {
        PreferenceStore.putBoolean(CRQ_5071_9, false);
    }

    public static String getLuckyAward() {
        return PreferenceStore.getString("live_lucky_award");
    }

    public static void setLuckyAward(String luckyAward) {
        PreferenceStore.putString("live_lucky_award", luckyAward);
    }

    public static boolean isGuideEmojiShown() {
        return PreferenceStore.getBoolean("live_guide_emoji", false);
    }

    public static void markGuideEmojiShown() {
        PreferenceStore.putBoolean("live_guide_emoji", true);
    }

    /**
     * This class only writes this key and has no getter for it. The same holds for the other mark
     * methods below that have no matching "is" method.
     */
    public static void markGuideVersionShown() {
        PreferenceStore.putBoolean("live_guide_version", true);
    }

    public static void markGuideVersionAnchorShown() {
        PreferenceStore.putBoolean("live_guide_version_anchor", true);
    }

    public static void markGuideVersion527Shown() {
        PreferenceStore.putBoolean("live_guide_version_527", true);
    }

    public static void markGuideVersionAnchor527Shown() {
        PreferenceStore.putBoolean("live_guide_version_anchor_527", true);
    }

    /**
     * Defaults to off. Unlike the one-way guide flags, the setter can write either value.
     */
    public static boolean isNetworkBgm() {
        return PreferenceStore.getBoolean(CRQ_5196, false);
    }

    public static void setNetworkBgm(boolean enabled) {
        PreferenceStore.putBoolean(CRQ_5196, enabled);
    }

    public static void markPlay5282Shown() {
        PreferenceStore.putBoolean("live_play_5282", true);
    }

    public static void markLuckyDraw5282Shown() {
        PreferenceStore.putBoolean("live_lucky_draw_5282", true);
    }

    public static boolean isInterstitialPass() {
        return PreferenceStore.getBoolean(CRQ_5071_1, true);
    }

    public static void clearInterstitialPass() {
        PreferenceStore.putBoolean(CRQ_5071_1, false);
    }

    /**
     * Returns 0 when the value was never set. The month value below behaves the same and uses its
     * own key string.
     */
    public static long getConsumerDayTime() {
        return PreferenceStore.getLong("consumer_day_time", 0L);
    }

    public static void setConsumerDayTime(long consumerDayTime) {
        PreferenceStore.putLong("consumer_day_time", consumerDayTime);
    }

    public static long getConsumerMonthTime() {
        return PreferenceStore.getLong("consumer_mouth_time", 0L);
    }

    public static void setConsumerMonthTime(long consumerMonthTime) {
        PreferenceStore.putLong("consumer_mouth_time", consumerMonthTime);
    }
}

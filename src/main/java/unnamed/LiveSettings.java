/*
 * Keeps live-room state in SharedPrefs under fixed string keys, with no cached copy: every getter
 * reads storage and every setter writes it. Chat notices are stored per room as one JSON array
 * string, under a key ending in the room id. The isPrepareOpenInput and isGuideEmojiShown pairs
 * and the mark…Shown methods work the other way round from the clear flags: they default to false
 * and become true once marked. The remaining values are a boolean written either way by
 * setNetworkBgm, a lucky-award string and two longs that default to 0.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Static helpers over SharedPrefs keys for live-room prompts and settings. Most "is" flags
 * read true until the matching clear call writes false, so each prompt keeps showing until it is
 * cleared once.
 */
public class LiveSettings {

    /**
     * A null or empty list stores an empty string, so getChatNotices then returns null rather than
     * an empty list; a list of "a" and "b" is stored as the JSON text ["a","b"].
     */
    public static void setChatNotices(long roomId, List<String> notices) {
        if (notices == null || notices.size() == 0) {
            SharedPrefs.putString("live_chat_notice_" + roomId, "");
        } else {
            JSONArray contentArray = new JSONArray();
            for (String string : notices) {
                contentArray.put(string);
            }
            SharedPrefs.putString("live_chat_notice_" + roomId, contentArray.toString());
        }
    }

    public static List<String> getChatNotices(long roomId) {
        // The key is the prefix plus the room id, so room 42 reads "live_chat_notice_42".
        String stringJson = SharedPrefs.getString("live_chat_notice_" + roomId);
        // Both a never-written key and one cleared by setChatNotices end here, so callers must
        // handle null.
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
     * Shared prefix for the keys below, so CRQ_5071_2, for example, is the key "live_flip_happy";
     * changing the prefix would orphan values already stored under the old keys.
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

    /**
     * Full key strings with no shared prefix.
     */
    private static final String CRQ_5113 = "live_more_backpack_guide";
    private static final String CRQ_5132 = "live_start_price_prompt";

    private static final String CRQ_5143 = "live_workshop_lead";
    private static final String CRQ_5143_2 = "live_workshop_lead_guide";
    private static final String CRQ_5143_3 = "live_workshop_lead_amuse";

    private static final String CRQ_5196 = "live_network_bgm";

    /**
     * Defaults to true when the key was never written; only clearFlipHappy turns it false, and
     * nothing here turns it back on.
     */
    public static boolean isFlipHappy() {
        return SharedPrefs.getBoolean(CRQ_5071_2, true);
    }

    public static void clearFlipHappy() {
        SharedPrefs.putBoolean(CRQ_5071_2, false);
    }

    public static boolean isWorkshopLead() {
        return SharedPrefs.getBoolean(CRQ_5143, true);
    }

    public static void clearWorkshopLead() {
        SharedPrefs.putBoolean(CRQ_5143, false);
    }

    public static boolean isWorkshopLeadGuide() {
        return SharedPrefs.getBoolean(CRQ_5143_2, true);
    }

    public static void clearWorkshopLeadGuide() {
        SharedPrefs.putBoolean(CRQ_5143_2, false);
    }

    public static boolean isWorkshopLeadAmuse() {
        return SharedPrefs.getBoolean(CRQ_5143_3, true);
    }

    /**
     * Constant true; reads no stored value.
     */
    public static boolean isLiveFeatureEnabled() {
        return true;
    }

    public static boolean isLiveGuideAvailable() {
        return true;
    }

    public static boolean isStartPricePrompt() {
        return SharedPrefs.getBoolean(CRQ_5132, true);
    }

    public static void clearStartPricePrompt() {
        SharedPrefs.putBoolean(CRQ_5132, false);
    }

    public static boolean isSpaceOnlineShare() {
        return SharedPrefs.getBoolean(CRQ_5071_3, true);
    }

    public static void clearSpaceOnlineShare() {
        SharedPrefs.putBoolean(CRQ_5071_3, false);
    }

    public static boolean isWallGuide() {
        return SharedPrefs.getBoolean(CRQ_5071_4, true);
    }

    public static void clearWallGuide() {
        SharedPrefs.putBoolean(CRQ_5071_4, false);
    }

    public static boolean isMuteNew() {
        return SharedPrefs.getBoolean(CRQ_5071_5, true);
    }

    public static void clearMuteNew() {
        SharedPrefs.putBoolean(CRQ_5071_5, false);
    }

    public static boolean isOtherMutePassive() {
        return SharedPrefs.getBoolean(CRQ_5071_6, true);
    }

    public static void clearOtherMutePassive() {
        SharedPrefs.putBoolean(CRQ_5071_6, false);
    }

    public static boolean isOtherMuteSelf() {
        return SharedPrefs.getBoolean(CRQ_5071_7, true);
    }

    public static void clearOtherMuteSelf() {
        SharedPrefs.putBoolean(CRQ_5071_7, false);
    }

    //房间管理
    public static boolean isRoomManage() {
        return SharedPrefs.getBoolean(CRQ_5071_8, true);
    }

    public static void clearRoomManage() {
        SharedPrefs.putBoolean(CRQ_5071_8, false);
    }

    //更多背包引导
    public static boolean isMoreBackpackGuide() {
        return SharedPrefs.getBoolean(CRQ_5113, true);
    }

    public static void clearMoreBackpackGuide() {
        SharedPrefs.putBoolean(CRQ_5113, false);
    }

    /**
     * Defaults to false and becomes true once markPrepareOpenInputShown is called, the reverse of
     * the clear-style flags.
     */
    public static boolean isPrepareOpenInput() {
        return SharedPrefs.getBoolean("live_prepare_open_input", false);
    }

    public static void markPrepareOpenInputShown() {
        SharedPrefs.putBoolean("live_prepare_open_input", true);
    }

    public static boolean isLuckyAwardFirst() {
        return SharedPrefs.getBoolean(CRQ_5071_9, true);
    }

    public static void clearLuckyAwardFirst() {
        SharedPrefs.putBoolean(CRQ_5071_9, false);
    }

    public static String getLuckyAward() {
        return SharedPrefs.getString("live_lucky_award");
    }

    public static void setLuckyAward(String luckyAward) {
        SharedPrefs.putString("live_lucky_award", luckyAward);
    }

    public static boolean isGuideEmojiShown() {
        return SharedPrefs.getBoolean("live_guide_emoji", false);
    }

    public static void markGuideEmojiShown() {
        SharedPrefs.putBoolean("live_guide_emoji", true);
    }

    /**
     * Each of these writes true to its own distinct key, so marking one leaves the other three
     * unchanged.
     */
    public static void markGuideVersionShown() {
        SharedPrefs.putBoolean("live_guide_version", true);
    }

    public static void markGuideVersionAnchorShown() {
        SharedPrefs.putBoolean("live_guide_version_anchor", true);
    }

    public static void markGuideVersion527Shown() {
        SharedPrefs.putBoolean("live_guide_version_527", true);
    }

    public static void markGuideVersionAnchor527Shown() {
        SharedPrefs.putBoolean("live_guide_version_anchor_527", true);
    }

    /**
     * Defaults to false; unlike the one-way flags, setNetworkBgm can write either value.
     */
    public static boolean isNetworkBgm() {
        return SharedPrefs.getBoolean(CRQ_5196, false);
    }

    public static void setNetworkBgm(boolean enabled) {
        SharedPrefs.putBoolean(CRQ_5196, enabled);
    }

    public static void markPlay5282Shown() {
        SharedPrefs.putBoolean("live_play_5282", true);
    }

    public static void markLuckyDraw5282Shown() {
        SharedPrefs.putBoolean("live_lucky_draw_5282", true);
    }

    public static boolean isInterstitialPass() {
        return SharedPrefs.getBoolean(CRQ_5071_1, true);
    }

    public static void clearInterstitialPass() {
        SharedPrefs.putBoolean(CRQ_5071_1, false);
    }

    /**
     * Returns 0 until setConsumerDayTime has stored a value.
     */
    public static long getConsumerDayTime() {
        return SharedPrefs.getLong("consumer_day_time", 0L);
    }

    public static void setConsumerDayTime(long consumerDayTime) {
        SharedPrefs.putLong("consumer_day_time", consumerDayTime);
    }

    public static long getConsumerMonthTime() {
        // Getter and setter share this exact key string; renaming it in only one place would make
        // the getter return the default 0.
        return SharedPrefs.getLong("consumer_mouth_time", 0L);
    }

    public static void setConsumerMonthTime(long consumerMonthTime) {
        SharedPrefs.putLong("consumer_mouth_time", consumerMonthTime);
    }
}

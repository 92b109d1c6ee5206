/*
 * Static wrappers over SharedPrefs and AppConfigStore. Notices are stored per anchor uid as a JSON
 * array string. The one-time tips are boolean flags that default to false, and this class only
 * ever sets them to true. The two timestamps read as 0 until they are written.
 */
package unnamed;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地记下的提示状态（引导、红点只显示一次等）和主播保存的直播间公告
 */
public class NoticeStore {

    /**
     * 主播保存的公告；没有保存过时返回 null
     */
    public static List<String> load(long uid) {
        // The uid is part of the key, so each anchor keeps a separate list.
        String saved = SharedPrefs.getString("live_notices_" + uid);
        // null means nothing was ever saved; a list saved as empty comes back as an empty list
        // instead.
        if (saved == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        // A stored string that does not parse as a JSON array fails in the constructor before
        // anything is added, so it yields an empty list rather than null.
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void save(long uid, List<String> notices) {
        // A null list is saved as an empty array, so load returns an empty list afterwards, not
        // null.
        SharedPrefs.putString("live_notices_" + uid, new JSONArray(notices == null ? new ArrayList<String>() : notices).toString());
    }

    public static String getHourRankName() {
        return SharedPrefs.getString("hour_rank_name");
    }

    public static long getNoticeTime() {
        // 0 means no time has been recorded yet.
        return SharedPrefs.getLong("notice_time", 0L);
    }

    public static void setNoticeTime(long time) {
        SharedPrefs.putLong("notice_time", time);
    }

    public static long getRewardTipTime() {
        return SharedPrefs.getLong("reward_tip_time", 0L);
    }

    public static void setRewardTipTime(long time) {
        SharedPrefs.putLong("reward_tip_time", time);
    }

    /**
     * 1 表示已设置过登录密码
     */
    public static int getPwdState() {
        // Read from AppConfigStore rather than SharedPrefs and turned into 1 or 0.
        return AppConfigStore.isPwd() ? 1 : 0;
    }

    public static String getSavedPwd() {
        return AppConfigStore.getLoginPwd();
    }

    public static boolean isCollectTipShown() {
        return SharedPrefs.getBoolean("collect_tip_shown", false);
    }

    public static void setCollectTipShown() {
        SharedPrefs.putBoolean("collect_tip_shown", true);
    }

    public static boolean isComboTipShown() {
        return SharedPrefs.getBoolean("combo_tip_shown", false);
    }

    public static void setComboTipShown() {
        SharedPrefs.putBoolean("combo_tip_shown", true);
    }

    public static boolean isMicGuideShown() {
        return SharedPrefs.getBoolean("mic_guide_shown", false);
    }

    public static void setMicGuideShown() {
        SharedPrefs.putBoolean("mic_guide_shown", true);
    }

    public static boolean isMoreClicked() {
        return SharedPrefs.getBoolean("more_clicked", false);
    }

    public static void setMoreClicked() {
        SharedPrefs.putBoolean("more_clicked", true);
    }

    public static boolean isShareClicked() {
        return SharedPrefs.getBoolean("share_clicked", false);
    }

    public static void setShareClicked() {
        SharedPrefs.putBoolean("share_clicked", true);
    }

    /**
     * Inverted compared with the is...Shown getters: this is true until setPaidLiveTipShown has
     * been called.
     */
    public static boolean shouldShowPaidLiveTip() {
        return !SharedPrefs.getBoolean("paid_live_tip_shown", false);
    }

    public static void setPaidLiveTipShown() {
        SharedPrefs.putBoolean("paid_live_tip_shown", true);
    }
}

/*
 * Static wrappers over the Umeng SDK: one reports a sign-in by uid as text, the other logs a tag
 * and label to debug output, Umeng crash logs and, on special channels, a toast.
 */
package unnamed;

import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

/**
 * 友盟统计
 */
public class AnalyticsHelper {
    public static void reportProfileSignIn(long uid) {
        MobclickAgent.onProfileSignIn(String.valueOf(uid));
    }

    /**
     * 友盟日志
     */
    public static void logEvent(String tag, String label) {
        try {
            if (ChannelInfo.isSpecialChannel) {
                ToastUtil.show(tag + " : " + label);
            }
            LogUtil.debugLogging(tag, label);
            // Umeng takes the label first, then the tag.
            UMCrash.generateCustomLog(label, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

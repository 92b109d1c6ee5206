/*
 * Forwards static calls to a single registered CommonOtherListener, so callers without a reference
 * to it can trigger its actions. setListener replaces the listener. Every notify method forwards
 * to one listener method. When no listener is registered, the call is dropped, with a warning
 * logged everywhere except notifyActivityQuietly.
 */
package unnamed;

import android.app.Activity;

public class CommonOtherDispatcher {

    public static CommonOtherListener listener;

    public static void notifyFirst() {
        // Reading the field once into a local means a concurrent setListener(null) between the
        // null check and the call cannot cause a NullPointerException.
        CommonOtherListener l = listener;
        if (l == null) {
            LogUtil.warn("CommonOther", "CommonOtherListener is null");
            return;
        }
        l.restartIfIdle();
    }

    public static void notifySecond() {
        CommonOtherListener l = listener;
        if (l == null) {
            LogUtil.warn("CommonOther", "CommonOtherListener is null");
            return;
        }
        l.cancelNotifications();
    }

    public static void notifyThird() {
        CommonOtherListener l = listener;
        if (l == null) {
            LogUtil.warn("CommonOther", "CommonOtherListener is null");
            return;
        }
        l.pausePlayer();
    }

    public static void notifyWithArgs(int position, String s1, String s2, String s3, String s4, String s5) {
        CommonOtherListener l = listener;
        if (l == null) {
            LogUtil.warn("CommonOther", "CommonOtherListener is null");
            return;
        }
        l.showNotification(position, s1, s2, s3, s4, s5);
    }

    public static void setListener(CommonOtherListener l) {
        listener = l;
    }

    public static void notifyWithActivity(Activity activity, Object title, Object content, String source) {
        CommonOtherListener l = listener;
        if (l == null) {
            LogUtil.warn("CommonOther", "CommonOtherListener is null");
            return;
        }
        l.showVipDialog(activity, title, content, source);
    }

    public static void notifyActivityQuietly(Activity activity, Object title, Object content, String source) {
        CommonOtherListener l = listener;
        // Unlike the other forwarding methods, a missing listener is ignored here without a
        // warning.
        if (l == null) {
            return;
        }
        l.showUpgradeDialog(activity, title, content, source);
    }

}

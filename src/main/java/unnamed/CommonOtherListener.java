/*
 * Callback contract for app-wide actions: VIP and upgrade dialogs shown on an Activity,
 * notifications, pausing playback, cancelling notifications and restarting when idle.
 */
package unnamed;

import android.app.Activity;

public interface CommonOtherListener {
    void showVipDialog(Activity activity, Object showBtn, Object next, String data);

    void showNotification(int from, String uid, String title, String content, String result, String errorMsg);

    void pausePlayer();

    void cancelNotifications();

    void restartIfIdle();

    void showUpgradeDialog(Activity activity, Object showBtn, Object next, String data);
}

/*
 * Posts and manages the app's status-bar notifications through the platform NotificationManager,
 * using BaseApplication's application context. showNotification is the main path. It returns early
 * when pushes are off in PushSettings or when LiveRoomManager.getInstance().isSelfRoom() is true.
 * Otherwise it works out whether the current hour lies in the configured quiet window, creates a
 * channel on Android 8.0 and later, and builds the notification. It then attaches a PendingIntent
 * that opens LauncherActivity with type and info extras. The other helpers cancel notifications,
 * report whether notifications are allowed, open the matching system settings screen and play a
 * short vibration.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.qk.lib.common.BaseApplication;
import com.qk.qingka.main.LauncherActivity;

/*
 * 普通推送
 */
public class NotificationHelper {

    public static void cancelAllNotifications() {
        // Does nothing until the application context has been set.
        Context mContext = BaseApplication.appContext;
        if (mContext != null) {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            notificationManager.cancel(1);
        }
    }

    /**
     * 跳转到通知栏设置界面
     *
     * @param context 上下文
     */
    public static void openNotificationSettings(Activity context) {
        Intent intent = new Intent();
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0及以上
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            } else {
                // Below 5.0, it falls back to the app's general details screen, named by a
                // package: URI.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    public static boolean areNotificationsEnabled(Context context) {
        try {
            // Any exception from the compat check is reported as disabled.
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 发送通知，免打扰时段内不振动
     */
    public static void showNotification(int type, String channelName, String ticker, String title, String content, String info, Bitmap bitmap) {
        if (!PushSettings.isPushEnabled()) {
            return;
        }
        if (LiveRoomManager.getInstance().isSelfRoom()) {
            return;
        }
        Context mContext = BaseApplication.appContext;
        {
            int startHour = PushSettings.getPushNotStartTime();
            int duration = PushSettings.getNoPushDuration();
            // A window crossing midnight runs past 24: start 22 with duration 8 gives endHour 30,
            // and an hour before the start counts as the next day's, hour + 24.
            int endHour = startHour + duration;
            int currentHour = TimeFormatter.getHour(System.currentTimeMillis());
            // Worked case with start 22 and duration 8 (endHour 30): hour 23 passes the middle
            // test; hour 3 fails it, but 3 + 24 = 27 is below 30; hour 6 gives 30, which is not
            // below, so quiet time ends at 6. The start hour always counts when duration is
            // positive, and duration 0 or less turns the window off.
            boolean isNoDisturb = duration > 0 && (currentHour == startHour || (startHour < currentHour && currentHour < endHour) || (startHour > currentHour && currentHour + 24 < endHour));
            if (!isNoDisturb) {
                PushSettings.isMsgRingEnabled();
            }
            //非免打扰且开启振动时才振动
            boolean msgVibrationEnabled = !isNoDisturb && PushSettings.isMsgVibrationEnabled();
            NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id is the decimal form of type, so each type gets its own channel.
                // Creating a channel again with an existing id is allowed by the platform. Below
                // 8.0, channelId stays null.
                channelId = String.valueOf(type);
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.setShowBadge(true);
                nm.createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId);
            builder.setTicker(ticker);
            builder.setContentTitle(title);
            builder.setContentText(content);
            if (bitmap != null) {
                builder.setLargeIcon(bitmap);
            }
            builder.setSmallIcon(2131234354);
            Notification notification = builder.build();
            notification.when = System.currentTimeMillis();
            // Auto-cancel removes the notification once the user taps it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.ledARGB = Color.BLUE;
            notification.ledOnMS = 5000;//闪光时间，毫秒
            if (msgVibrationEnabled) {
                // Vibration runs directly through the Vibrator service, not through the
                // notification or its channel.
                NotificationHelper.vibrateForNotification();
            }
            Intent intent = new Intent(mContext, LauncherActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("info", info);
            // Type 10 takes a new id on each call from the static MemberLevels.levelStart, read
            // and then incremented, so those notifications pile up. Every other type shares id
            // 10000 and replaces the previous one. The id is also the PendingIntent request code,
            // so with FLAG_UPDATE_CURRENT the shared id's intent carries the latest extras.
            int id = 10000;
            if (type == 10) {
                id = MemberLevels.levelStart++;
            }
            notification.contentIntent = PendingIntent.getActivity(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            nm.notify(id, notification);
        }
    }

    public static void vibrateForNotification() {
        Context mContext = BaseApplication.appContext;
        if (mContext != null) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            // Waits 0 ms, vibrates 300, pauses 300, vibrates 500; repeat index -1 plays the
            // pattern once.
            vibrator.vibrate(new long[]{0, 300, 300, 500}, -1);
        }
    }

}

/*
 * Foreground service that drives TcpManager. start and stop both send an intent to this same
 * service, marked by the int extra tcp (1 or 2), and use startForegroundService from Android 8.0
 * on. onStartCommand maps 1 to TcpManager.initConnect, and maps 2 or a null intent to
 * TcpManager.connectNow. From Android 8.0 on, onCreate and every onStartCommand post one
 * foreground notification, which opens LauncherActivity when tapped. START_STICKY asks the system
 * to recreate the service after it is killed.
 */
package com.qk.qingka.tcp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.qk.qingka.R;
import com.qk.lib.common.BaseApplication;
import com.qk.qingka.main.LauncherActivity;

import unnamed.LogUtil;
import unnamed.TcpManager;

public class TcpService extends Service {

    public static void start() {
        // BaseApplication.appContext must already be set when start or stop is called.
        Context context = BaseApplication.appContext;
        Intent intent = new Intent(context, TcpService.class);
        intent.putExtra("tcp", 1);
        // On API 26 and later, a service started this way must call startForeground soon after.
        // onCreate and onStartCommand do this through showForegroundNotification.
        if (isOreoOrLater()) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stop() {
        Context context = BaseApplication.appContext;
        Intent intent = new Intent(context, TcpService.class);
        // This takes the same delivery path as start, and only the extra value differs.
        intent.putExtra("tcp", 2);
        if (isOreoOrLater()) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.info("TcpService", "onCreate");
        if (isOreoOrLater()) {
            showForegroundNotification();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.info("TcpService", "onStartCommand flags = " + flags + " startId = " + startId);
        // This repeats on every command, not only in onCreate. onCreate runs once, but each
        // startForegroundService call needs its own matching startForeground.
        if (isOreoOrLater()) {
            showForegroundNotification();
        }
        // After a START_STICKY restart the system may deliver a null intent; it is handled the
        // same way as tcp=2.
        if (intent == null) {
            LogUtil.info("TcpService", "intent null");
            TcpManager.connectNow(getApplicationContext());
            return START_STICKY;
        }
        // A missing extra reads as 0, which matches no case, so only 1 and 2 lead to a TcpManager
        // call.
        int value = intent.getIntExtra("tcp", 0);
        switch (value) {
            case 1:
                TcpManager.initConnect(getApplicationContext());
                break;
            case 2:
                TcpManager.connectNow(getApplicationContext());
                break;
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LogUtil.info("TcpService", "onDestroy");
        // Passing true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.info("TcpService", "onBind");
        // Returning null means binding gives no interface; the service is driven only through
        // start commands.
        return null;
    }

    public final void showForegroundNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // channelId stays null below API 26, where no channel exists.
        String channelId = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = "TCP_SERVICE";
            // Creating a channel whose id already exists adds no new channel, so the repeated
            // calls leave a single TCP_SERVICE channel.
            NotificationChannel channel = new NotificationChannel(channelId, "正在运行", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setTicker("已启动");
        notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
        notificationBuilder.setContentText("正在运行");
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), 2131234353));
        notificationBuilder.setSmallIcon(2131234354);
        // PRIORITY_MAX takes effect only below API 26; from 8.0 on, the channel's
        // IMPORTANCE_DEFAULT governs.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        // The notification is re-posted under the same id on every command, and this keeps those
        // updates from alerting the user again.
        notificationBuilder.setOnlyAlertOnce(true);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(getPackageName(), LauncherActivity.class.getName()));
        // NEW_TASK is needed because the activity is started from outside an activity. Together
        // with MAIN/LAUNCHER and RESET_TASK_IF_NEEDED, a tap behaves like tapping the launcher
        // icon.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Notification notification = notificationBuilder.build();
        notification.contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
        // The fixed id 1 means each call replaces the one notification instead of adding another.
        startForeground(1, notification);
    }
}

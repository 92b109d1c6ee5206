/*
 * Starts a service that, on Android O and later, moves itself to the foreground with a "recording"
 * notification and then passes control to a callback that was stored before launch. Callers use
 * the static start, which saves the callback in a static field and then starts the service. Each
 * onStartCommand calls startRecording on that callback once and then clears it. stop clears the
 * callback and stops the service. The service refuses binding and asks to be recreated if it is
 * killed.
 */
package com.qk.live.screenrecord;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.qk.live.R;

import unnamed.LogUtil;
import unnamed.ReportDialog;

public class ScreenRecordService extends Service {
    /**
     * Static so that the service instance, which the system creates, can read the object handed to
     * start. It holds at most one pending callback, so a second start before the first command
     * runs replaces the first.
     */
    public static ReportDialog recordCallback;

    public static void start(Context context, ReportDialog callback) {
        recordCallback = callback;

        Intent service = new Intent(context, ScreenRecordService.class);
        // From O on, a service started this way must call startForeground shortly afterwards,
        // which onCreate and onStartCommand both do.
        if (isOreoOrLater()) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }

    public static void stop(Context context) {
        // Cleared before stopping, so a start command still in flight finds no callback and skips
        // startRecording.
        recordCallback = null;
        Intent service = new Intent(context, ScreenRecordService.class);
        context.stopService(service);
    }

    public static boolean isOreoOrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void showForegroundNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel id stays null only below O, where the builder does not use channels.
        String channelId = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = "SCREEN_RECORD";
            NotificationChannel notificationChannel =
                    new NotificationChannel(
                            channelId, "正在录屏", NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel whose id already exists does not add a second channel, so
            // repeating this on every command only re-registers the same one.
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setTicker("正在录屏")
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("正在录屏")
                .setLargeIcon(
                        BitmapFactory.decodeResource(
                                getResources(), R.drawable.common_ic_push))
                .setSmallIcon(R.drawable.common_ic_push_small)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOnlyAlertOnce(true)
        ;

        Notification notification = builder.build();
        // The fixed id 2 means repeated calls replace the same notification instead of stacking
        // new ones.
        startForeground(2, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.info("ScreenRecordService", "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtil.info("ScreenRecordService", "onCreate");
        if (isOreoOrLater()) {
            showForegroundNotification();
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.info("ScreenRecordService", "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.info("ScreenRecordService", "onStartCommand flags = " + flags + " startId = " + startId);
        // Repeated here because onCreate runs once per instance, while each startForegroundService
        // call expects its own startForeground.
        if (isOreoOrLater()) {
            showForegroundNotification();
        }
        // A null intent is what a sticky service receives when the system recreates it after a
        // kill, so no recording starts and any stale callback is dropped.
        if (intent == null) {
            LogUtil.info("ScreenRecordService", "intent null");
            recordCallback = null;
        } else if (recordCallback != null) {
            recordCallback.startRecording();
            recordCallback = null;
        }
        return START_STICKY;
    }
}

/*
 * Keeps a TcpClient running inside a foreground service. Callers use startTcp or stopTcp, which
 * send an intent whose "tcp" extra is 1 or 2, and onStartCommand reads that extra to start or stop
 * the client. onCreate posts the ongoing notification before any command is handled. START_STICKY
 * lets the system recreate the service, and when that brings a null intent the client is stopped.
 */
package com.qk.qingka.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.qk.qingka.R;
import com.qk.qingka.main.LauncherActivity;

import unnamed.Logger;
import unnamed.NotificationHelper;
import unnamed.TcpClient;

public class TcpService extends Service {

	private static final String TAG = "TcpService";

	private void startForegroundNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// This stays null below Android O, where notifications have no channels; from O on, the
		// channel must exist before the notification is posted.
		String notificationChannelId = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationChannelId = "TCP_SERVICE";
			NotificationChannel ch = new NotificationChannel(notificationChannelId, "正在运行", NotificationManager.IMPORTANCE_DEFAULT);
			manager.createNotificationChannel(ch);
		}

		// 通知栏
		NotificationHelper.Builder builder = new NotificationHelper.Builder(this, notificationChannelId);
		builder.setTicker("已启动");
		builder.setContentTitle(getResources().getString(R.string.app_name));
		builder.setContentText("正在运行");
		builder.setSmallIcon(R.drawable.ic_notification_top);
		builder.setPriority(2);
		Notification n = builder.build();

		// 返回Activity
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(getPackageName(), LauncherActivity.class.getName()));
		// NEW_TASK is needed to start an activity from a notification, outside any activity
		// context; together with the launcher action and category, a tap opens the app like the
		// home screen icon does.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		n.contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

		// The notification id must be non-zero, and on O and later this call meets the rule that a
		// service started through startForegroundService must promote itself shortly afterwards.
		startForeground(1, n);
	}

	public static void startTcp(Context context) {
		Context appContext = context.getApplicationContext();
		Intent intent = new Intent(appContext, TcpService.class);
		intent.putExtra("tcp", 1);
		if (isOreoOrNewer()) {
			appContext.startForegroundService(intent);
		} else {
			appContext.startService(intent);
		}
	}

	public static void stopTcp(Context context) {
		Context appContext = context.getApplicationContext();
		Intent intent = new Intent(appContext, TcpService.class);
		intent.putExtra("tcp", 2);
		// Stop requests also go through startForegroundService on O and later, so onCreate's
		// foreground call runs for them as well.
		if (isOreoOrNewer()) {
			appContext.startForegroundService(intent);
		} else {
			appContext.startService(intent);
		}
	}

	private static boolean isOreoOrNewer() {
		// Greater than N_MR1 (API 25) means API 26 or higher, the same cut-off as the O check in
		// startForegroundNotification.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.d(TAG, "onBind");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.d(TAG, "onCreate");
		startForegroundNotification();
	}

	@Override
	public void onDestroy() {
		Logger.d(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.d(TAG, "onStartCommand flags = " + flags + " startId = " + startId);
		if (intent == null) {
			Logger.d(TAG, "initent null");
			TcpClient.stop(getApplicationContext());
			return START_STICKY;
		}
		switch (intent.getIntExtra("tcp", 0)) {
		case 1:
			TcpClient.start(getApplicationContext());
			break;
		case 2:
			TcpClient.stop(getApplicationContext());
			break;
		}
		return START_STICKY;
	}

}

/*
 * Starts one download per start command on ThreadPoolUtil's pool, passing the URL, TYPE, ID and
 * NAME extras to AudioDownloader.downloadFile. Because onStartCommand returns START_STICKY,
 * Android may recreate the service after killing it and then deliver a null intent. That case
 * starts nothing and only marks all stored downloads as paused in DownloadDatabase.
 */
package com.qk.qingka.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.DownloadDatabase;
import unnamed.AudioDownloader;
import unnamed.LogUtil;
import unnamed.ThreadPoolUtil;

public class DownloadService extends Service {
    public static String TAG = DownloadService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.info(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        LogUtil.info(TAG, "onStartCommand flags = " + flags + " startId = " + startId);

        if (null == intent) {// restarted by the system without an intent
            LogUtil.info(TAG, "intent null");
            DownloadDatabase.pauseAllDownloads();

        } else {
            String url = intent.getStringExtra("URL");
            final int type = intent.getIntExtra("TYPE", 0);
            final long id = intent.getLongExtra("ID", 0);
            final String name = intent.getStringExtra("NAME");

            // The download runs off the main thread, so onStartCommand returns right away.
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    AudioDownloader.downloadFile(DownloadService.this, url, type, id,name, 2);
                }
            });
        }

        return START_STICKY;
    }
}

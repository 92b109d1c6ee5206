/*
 * Keeps one program-playback notification in step with the player. A single instance holds the
 * current page info and playing flag. updateInfo and updatePlaying each change one of them and
 * rebuild the whole notification, while clear resets both and cancels it. Every rebuild posts
 * under the same id, so it replaces the earlier one. Its buttons send broadcasts to
 * NotificationBroadcastReceiver. Nothing is shown until page info with a program has been set.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.qk.lib.common.BaseApplication;
import com.qk.qingka.main.LauncherActivity;
import com.qk.qingka.module.program.ProgramPageInfo;
import com.qk.qingka.notification.NotificationBroadcastReceiver;

/**
 * 节目播放的通知栏：ProgramPlayer 换节目时 updateInfo，播放/暂停时 updatePlaying，停止时 clear。
 * 通知上的按钮发广播给 NotificationBroadcastReceiver（上一个、播放/暂停、下一个、关闭）。
 */
public class PlayStatusNotifier {
    /**
     * The fixed id lets each show replace the previous notification and lets clear cancel it.
     */
    public static final int NOTIFY_ID = 20001;
    public static final String CHANNEL_ID = "program_player";
    public static PlayStatusNotifier instance;

    public ProgramPageInfo pageInfo;
    public boolean playing;

    /**
     * Created lazily; synchronized so two threads cannot each create an instance.
     */
    public static synchronized PlayStatusNotifier getInstance() {
        return instance == null ? instance = new PlayStatusNotifier() : instance;
    }

    public void updateInfo(ProgramPageInfo pageInfo) {
        this.pageInfo = pageInfo;
        show();
    }

    public void updatePlaying(boolean playing) {
        this.playing = playing;
        show();
    }

    /**
     * 停止播放时去掉通知
     */
    public void clear() {
        // With the state reset, a later updatePlaying alone shows nothing until updateInfo
        // supplies page info again.
        pageInfo = null;
        playing = false;
        Context context = BaseApplication.appContext;
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
        }
    }

    public final void show() {
        Context context = BaseApplication.appContext;
        // Returns quietly when there is no page info or program yet, for example when
        // updatePlaying is called before updateInfo.
        if (context == null || pageInfo == null || pageInfo.program == null) {
            return;
        }
        // Any failure while building or posting is only printed, so a failed update never throws
        // back into the player.
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android 8.0. Creating one that already exists is allowed,
            // so this runs on each show, and low importance keeps it silent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "节目播放", NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(false);
                nm.createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            builder.setSmallIcon(context.getApplicationInfo().icon);
            builder.setContentTitle(pageInfo.program.title);
            if (pageInfo.special != null) {
                builder.setContentText(pageInfo.special.title);
            }
            // While playing, the notification cannot be swiped away; while paused, it can.
            builder.setOngoing(playing);
            // Each state change rebuilds and reposts the notification, and this keeps those
            // reposts from alerting again after the first.
            builder.setOnlyAlertOnce(true);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, LauncherActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            builder.addAction(0, "上一个", action(context, "com.qk.qingka.notification.back", 1));
            // The middle button toggles: it shows pause while playing and play while paused, each
            // with its own action string.
            if (playing) {
                builder.addAction(0, "暂停", action(context, "com.qk.qingka.notification.pause", 2));
            } else {
                builder.addAction(0, "播放", action(context, "com.qk.qingka.notification.play", 3));
            }
            builder.addAction(0, "下一个", action(context, "com.qk.qingka.notification.next", 4));
            builder.addAction(0, "关闭", action(context, "com.qk.qingka.notification.close", 5));
            Notification notification = builder.build();
            nm.notify(NOTIFY_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each button gets its own action string and requestCode (1 to 5), so their PendingIntents
     * stay separate and FLAG_UPDATE_CURRENT only refreshes the matching one.
     */
    public static PendingIntent action(Context context, String action, int requestCode) {
        Intent intent = new Intent(action);
        intent.setClass(context, NotificationBroadcastReceiver.class);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}

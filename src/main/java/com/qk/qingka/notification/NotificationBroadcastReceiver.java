/*
 * Maps six broadcast action strings to calls on the ProgramPlayer, PlayStatusNotifier and
 * LiveRoomManager singletons. Any other action falls through to default and does nothing.
 */
package com.qk.qingka.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qk.qingka.module.program.ProgramPlayer;

import unnamed.LiveRoomManager;
import unnamed.PlayStatusNotifier;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    public final String tag = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.qk.qingka.notification.play":
                // play resumes playback; pause, close and the media keys all go through
                // pauseOrCancel instead.
                ProgramPlayer.getInstance().startPlayback();
                break;

            case "com.qk.qingka.notification.pause":
                ProgramPlayer.getInstance().pauseOrCancel();
                break;
            // close runs three steps in order: it clears the notification, pauses or cancels
            // playback, then refreshes the live rooms.
            case "com.qk.qingka.notification.close":
                PlayStatusNotifier.getInstance().clear();//cancel notification
                ProgramPlayer.getInstance().pauseOrCancel();
                LiveRoomManager.getInstance().refreshLiveRooms();
                break;
            // cancel only clears the notification and leaves playback as it is.
            case "com.qk.qingka.notification.cancel":
                PlayStatusNotifier.getInstance().clear();
                break;
            // back maps to playPrevious.
            case "com.qk.qingka.notification.back":
                ProgramPlayer.getInstance().playPrevious();
                break;
            case "com.qk.qingka.notification.next":
                ProgramPlayer.getInstance().playNext();
                break;
            default:
                break;
        }
    }
}

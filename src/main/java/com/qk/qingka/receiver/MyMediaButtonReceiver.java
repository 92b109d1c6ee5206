/*
 * Handles media-button broadcasts. It takes the KeyEvent from the standard extra and, on key
 * release only, forwards six playback key codes to ProgramPlayer.handleMediaKey. onReceive is
 * synchronized on the receiver instance, and any exception while unpacking or handling the event
 * is caught and printed.
 */
package com.qk.qingka.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.qk.qingka.module.program.ProgramPlayer;

import unnamed.MainLogic;
import unnamed.LogUtil;

/**
 * 耳机按键
 */
public class MyMediaButtonReceiver extends BroadcastReceiver {

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        try {
            // A missing extra gives null, which the check below skips. An extra of another type
            // makes the cast throw, and the outer catch handles it.
            KeyEvent event = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
            // Only ACTION_UP passes, so one press-and-release produces one forwarded call, not
            // two.
            if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                int keyCode = event.getKeyCode();
                // The key name is used only in the log line.
                String keyString = KeyEvent.keyCodeToString(keyCode);
                LogUtil.info("MyMediaButtonReceiver", "event : " + keyCode + " " + keyString);
                if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
                        || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                        || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                        || keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                    // Only these codes are forwarded, and only after isLocationReady returns
                    // true. Otherwise the key is dropped.
                    if (MainLogic.isLocationReady()) {
                        ProgramPlayer.getInstance().handleMediaKey(keyCode);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Cancel button of the challenge-success dialog: it logs an analytics event for the room and does
 * nothing else.
 */
package com.qk.live.room;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventLogger;

public class GameChallengeCancelListener implements View.OnClickListener {

    public final GameChallengeResultCallback resultCallback;

    public GameChallengeCancelListener(GameChallengeResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> p = new HashMap<>();
        p.put("room_id", String.valueOf(resultCallback.resultTask.normal.roomInfo.id));
        // "0" marks cancel, and the retry listener sends the same event name with "1".
        p.put("type", "0");
        EventLogger.logEventWithParams("game_insert_microphone_success", p);
    }
}

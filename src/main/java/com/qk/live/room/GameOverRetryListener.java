/*
 * Retry button of the game-over dialog: it logs the choice with type "1" and, unless the user is
 * in their own room, asks the gift manager to join again.
 */
package com.qk.live.room;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventLogger;
import unnamed.UserSession;

public class GameOverRetryListener implements View.OnClickListener {

    public final GameOverResultCallback resultCallback;

    public GameOverRetryListener(GameOverResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> p = new HashMap<>();
        p.put("room_id", String.valueOf(resultCallback.resultTask.normal.roomInfo.id));
        p.put("type", "1");
        EventLogger.logEventWithParams("game_insert_microphone_game_over", p);
        // There is no chance check here because GameOverResultCallback only offers retry when
        // remainingChances is non-zero.
        if (!resultCallback.resultTask.normal.ownRoom)
            resultCallback.resultTask.normal.giftManager.requestJoin(1, UserSession.getUid());
    }
}

/*
 * Retry button of the challenge-success dialog: it logs the choice, then either shows a toast that
 * no chances remain or, for a user who is not in their own room, requests to join again.
 */
package com.qk.live.room;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventLogger;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class GameChallengeRetryListener implements View.OnClickListener {

    public final GameChallengeResultCallback resultCallback;

    public GameChallengeRetryListener(GameChallengeResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> p = new HashMap<>();
        p.put("room_id", String.valueOf(resultCallback.resultTask.normal.roomInfo.id));
        p.put("type", "1");
        EventLogger.logEventWithParams("game_insert_microphone_success", p);
        if (resultCallback.resultTask.effect.remainingChances == 0) {//没有次数
            ToastUtil.show("今天挑战次数剩余0");
        } else {
            // When ownRoom is true nothing happens after logging; otherwise requestJoin is called
            // with 1 and the current user's uid.
            if (!resultCallback.resultTask.normal.ownRoom) {
                resultCallback.resultTask.normal.giftManager.requestJoin(1, UserSession.getUid());
            }
        }

    }
}

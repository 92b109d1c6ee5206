/*
 * Shows the follow-up dialog after the result animation of a successful challenge, choosing by the
 * remaining free chances in the message that GameResultTask holds.
 */
package com.qk.live.room;

import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.StringResultCallback;

public class GameChallengeResultCallback implements StringResultCallback {

    public final GameResultTask resultTask;

    public GameChallengeResultCallback(GameResultTask resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public void result(String res) {
        try {
            if (resultTask.effect.remainingChances == 0) {//没有次数
                EventLogger.logEventWithParam("game_insert_microphone_success_no_chance", "room_id", resultTask.normal.roomInfo.id + "");
                new ConfirmDialog(resultTask.normal.activity, true, "挑战成功", "今日挑战次数已用完", "知道了").show();
            } else {
                // Both listeners keep this callback and reach the room and the message through its
                // resultTask, and the count shown is the message's remainingChances.
                new ConfirmDialog(resultTask.normal.activity, true, "挑战成功", "今天还能免费挑战" + resultTask.effect.remainingChances + "次", "取消", new GameChallengeCancelListener(this), "再次挑战", new GameChallengeRetryListener(this), true).show();
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so no dialog is shown.
            e.printStackTrace();
        }
    }
}

/*
 * Shows the follow-up dialog after the result animation of a lost round, which GameResultTask
 * starts, branching on the remaining free chances in the triggering message.
 */
package com.qk.live.room;

import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.StringResultCallback;

public class GameOverResultCallback implements StringResultCallback {

    public final GameResultTask resultTask;

    public GameOverResultCallback(GameResultTask resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public void result(String res) {
        try {
            if (resultTask.effect.remainingChances == 0) {//没有次数
                EventLogger.logEventWithParam("game_insert_microphone_no_chance", "room_id", resultTask.normal.roomInfo.id + "");
                // With no chances left the dialog has a single acknowledge button, so no retry
                // path is offered.
                new ConfirmDialog(resultTask.normal.activity, true, "今日挑战次数已用完", "每日可免费挑战3次", "知道了").show();
            } else {
                new ConfirmDialog(resultTask.normal.activity, true, "游戏结束", "今天还能免费挑战" + resultTask.effect.remainingChances + "次", "取消", new GameOverCancelListener(this), "再次挑战", new GameOverRetryListener(this), true).show();
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed.
            e.printStackTrace();
        }
    }
}

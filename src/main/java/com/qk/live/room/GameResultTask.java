/*
 * Applies one game-state message to the room's gift manager. Status 1 starts a round. Status 3
 * with role 1 resets the game and plays the failure animation without a callback, whatever the
 * uid. Any other status affects only the user the message names, who gets a win animation for
 * status 2 or a game-over one otherwise, each with a callback that shows the next dialog.
 */
package com.qk.live.room;

import unnamed.LiveMessage;
import unnamed.UserSession;

public class GameResultTask implements Runnable {

    public final LiveModeViewNormal normal;
    public final LiveMessage effect;

    public GameResultTask(LiveModeViewNormal normal, LiveMessage effect) {
        this.normal = normal;
        this.effect = effect;
    }

    @Override
    public void run() {
        try {
            if (effect.gamingStatus == 1) {
                normal.giftManager.currentRound = 1;
                normal.giftManager.hideExitText();
                // Only the user named in the message starts the countdown.
                if (effect.uid == UserSession.getUid())
                    normal.giftManager.startCountdown();
                return;
            } else if (effect.gamingStatus == 3 && effect.role == 1) {
                normal.giftManager.resetGame();
                normal.giftManager.playResultAnimation(false, null);
                return;
            }

            if (effect.uid == UserSession.getUid()) {
                normal.giftManager.resetGame();
                if (effect.gamingStatus == 2)
                    normal.giftManager.playResultAnimation(true, new GameChallengeResultCallback(this));
                else
                    normal.giftManager.playResultAnimation(false, new GameOverResultCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

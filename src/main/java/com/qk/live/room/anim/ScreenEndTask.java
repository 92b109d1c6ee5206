/*
 * Ends a falling-icon effect after its fixed display time. It stops and hides the screen layer,
 * then lets checkBigEffectFinish repeat the effect or report success.
 */
package com.qk.live.room.anim;

import android.view.View;

class ScreenEndTask implements Runnable {
    private final ScreenIconShowTask showTask;

    public ScreenEndTask(ScreenIconShowTask showTask) {
        this.showTask = showTask;
    }

    @Override
    public void run() {
        showTask.loadTask.gift.vEffectScreen.stopDrawing();
        showTask.loadTask.gift.vEffectScreen.setVisibility(View.GONE);
        showTask.loadTask.gift.checkBigEffectFinish(showTask.loadTask.msg, showTask.loadTask.callback);
    }
}

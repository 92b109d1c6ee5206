/*
 * Runs on the thread pool to exit the room after a hang-up reminder goes unanswered; space rooms
 * pass roomInfo.id, others pass -1.
 */
package com.qk.live.room;

import unnamed.LogUtil;

public class ExitPromptRunnable implements Runnable {
    public final CountdownExitLoader loader;

    public ExitPromptRunnable(CountdownExitLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        LiveModeView view = loader.task.listener.view;
        if (view.apiManager.exitLive(view.roomId,
                true, 2, view.isSpace ? view.roomInfo.id : -1L)) {
            // Logged only when exitLive returns true; a false result is silent.
            LogUtil.info(loader.task.listener.view.tag,
                    "exit : 挂播提醒后未点继续直播");
        }
    }
}

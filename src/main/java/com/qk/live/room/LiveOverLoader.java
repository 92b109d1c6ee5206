/*
 * Fetches the end-of-live result for the summary bean, which may be null, on a pool thread and
 * posts it back to the view as a LiveOverResultHandler.
 */
package com.qk.live.room;

import com.qk.live.room.over.LiveOverBean;

public class LiveOverLoader implements Runnable {
    public final LiveExitRunnable exit;
    public final LiveOverBean bean;

    public LiveOverLoader(LiveExitRunnable exit, LiveOverBean bean) {
        this.exit = exit;
        this.bean = bean;
    }

    @Override
    public void run() {
        LiveOverBean resultBean = exit.view.apiManager.loadOverBean(bean);
        exit.view.post(new LiveOverResultHandler(this, resultBean));
    }
}

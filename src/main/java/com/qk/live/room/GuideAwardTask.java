/*
 * Entry point of the guide-award chain: when run, it creates a GuideAwardDialogLoader for the
 * host's activity without a progress indicator.
 */
package com.qk.live.room;

public class GuideAwardTask implements Runnable {

    public final LiveModeViewNormal host;

    public GuideAwardTask(LiveModeViewNormal liveModeViewNormal) {
        this.host = liveModeViewNormal;
    }

    @Override
    public void run() {
        new GuideAwardDialogLoader(this, host.activity, false);
    }
}

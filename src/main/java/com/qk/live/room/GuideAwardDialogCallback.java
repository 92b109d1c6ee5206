/*
 * Receives the string result of the follow-back dialog and ignores the string. Only while the host
 * is not live, it starts a GuideAwardRewardLoader without a progress indicator.
 */
package com.qk.live.room;

import unnamed.StringResultCallback;

public class GuideAwardDialogCallback implements StringResultCallback {

    public final GuideAwardDialogLoader dialogLoader;

    public GuideAwardDialogCallback(GuideAwardDialogLoader guideAwardDialogLoader) {
        this.dialogLoader = guideAwardDialogLoader;
    }

    @Override
    public void result(String s) {
        GuideAwardDialogLoader loader = dialogLoader;
        LiveModeViewNormal host = loader.task.host;
        if (!host.live) {
            new GuideAwardRewardLoader(this, host.activity, false);
        }
    }
}

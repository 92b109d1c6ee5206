/*
 * Passed to MiscUtils.toggleFollow as its Runnable. It sets follow state 2 for the uid the loader
 * captured, then rechecks the host's fans-club tip.
 */
package com.qk.live.room;

public class GuideAwardRewardCallback implements Runnable {

    public final GuideAwardRewardLoader loader;

    public GuideAwardRewardCallback(GuideAwardRewardLoader guideAwardRewardLoader) {
        this.loader = guideAwardRewardLoader;
    }

    @Override
    public void run() {
        loader.callback.dialogLoader.task.host.updateFollowState(loader.uid, 2);
        loader.callback.dialogLoader.task.host.checkFansClubTip();
    }
}

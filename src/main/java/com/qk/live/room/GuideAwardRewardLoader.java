/*
 * Fetches a state code for the room's uid from LiveRoomManager. When the code is 1, it toggles
 * follow for that uid through MiscUtils, with GuideAwardRewardCallback as the follow-up.
 */
package com.qk.live.room;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.LiveRoomManager;
import unnamed.MiscUtils;

public class GuideAwardRewardLoader extends HttpLoadHelper {

    public final GuideAwardDialogCallback callback;
    /**
     * Copied from the host's roomInfo when the loader is built, so the uid that gets followed does
     * not change if the room changes later.
     */
    public long uid;

    public GuideAwardRewardLoader(GuideAwardDialogCallback guideAwardDialogCallback, BaseActivity baseActivity, boolean showProgress) {
        super(baseActivity, showProgress);
        this.callback = guideAwardDialogCallback;
        this.uid = guideAwardDialogCallback.dialogLoader.task.host.roomInfo.uid;
    }

    @Override
    public Object loadData() {
        return LiveRoomManager.getInstance().getStateCode(this.uid);
    }

    @Override
    public void loadOK(View view, Object obj) {
        // Any code other than 1 leaves the follow state as it is.
        int intValue = ((Integer) obj).intValue();
        if (intValue == 1) {
            MiscUtils.toggleFollow(callback.dialogLoader.task.host.activity, uid, true, 1, new GuideAwardRewardCallback(this), null, true);
        }
    }
}

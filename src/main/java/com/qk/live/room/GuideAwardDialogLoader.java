/*
 * Second step of the guide-award chain started by GuideAwardTask. loadData fetches guide-award
 * data from the host's data manager, and loadOK casts its argument to LiveGuideAwardBean and shows
 * the follow-back dialog with it. The dialog result goes to GuideAwardDialogCallback, which
 * reaches the host through this loader's task.
 */
package com.qk.live.room;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.bean.LiveGuideAwardBean;

import unnamed.HttpLoadHelper;
import unnamed.LiveDialogs;

public class GuideAwardDialogLoader extends HttpLoadHelper {

    public final GuideAwardTask task;

    public GuideAwardDialogLoader(GuideAwardTask guideAwardTask, BaseActivity baseActivity, boolean showProgress) {
        super(baseActivity, showProgress);
        this.task = guideAwardTask;
    }

    @Override
    public Object loadData() {
        return LiveModeViewNormal.getDataManager(task.host).getGuideAwardAlt();
    }

    @Override
    public void loadOK(View view, Object obj) {
        LiveGuideAwardBean bean = (LiveGuideAwardBean) obj;
        LiveModeViewNormal liveModeViewNormal = task.host;
        // The callback keeps a reference to this loader, so later steps can walk back to the host
        // and its roomInfo.
        LiveDialogs.showFollowBackDialog(liveModeViewNormal.activity, liveModeViewNormal, bean, new GuideAwardDialogCallback(this)).show();
    }
}

/*
 * Fetches the program list from the room's data manager and returns at once if the room view is no
 * longer active. Otherwise it hides the loading indicator, then shows a toast for an empty list or
 * posts ProgramListDialogTask with the list and its size.
 */
package com.qk.live.room;

import com.qk.live.bean.LiveProgramBean;

import java.util.List;

import unnamed.ToastUtil;

public class ProgramListLoadTask implements Runnable {

    public final LiveModeViewNormal normal;

    public ProgramListLoadTask(LiveModeViewNormal normal) {
        this.normal = normal;
    }

    @Override
    public void run() {
        List<LiveProgramBean> list = LiveModeViewNormal.getDataManager(normal).getProgramList();
        if (!normal.checkActive())
            return;
        normal.hideLoading();

        // A null list ends silently after the loading indicator is hidden.
        if (list != null) {
            try {
                int count = list.size();
                if (count == 0)
                    ToastUtil.show("暂无节目单");
                else {
                    normal.runOnUi(new ProgramListDialogTask(this, count, list));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Handles a tap on a row's action button in the user-management list by choosing, from the
 * adapter's mode, one of three HTTP tasks that act on that row's user. The listener holds the
 * adapter and the row bean, and the tasks read both back through its fields.
 */
package com.qk.live.room.party;

import android.view.View;

import com.qk.live.bean.LivePerformGuestsBean;

public class ActionClickListener implements View.OnClickListener {
    public final LiveUserManageAdapter adapter;
    public final LivePerformGuestsBean.RoomUserBean bean;

    public ActionClickListener(LiveUserManageAdapter adapter, LivePerformGuestsBean.RoomUserBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Mode 1 runs RemoveGuestTask, mode 2 runs KickGuestTask and mode 4 runs ForbidGuestTask.
        // Any other mode matches no case, so the tap does nothing. The new task is not kept in any
        // reference.
        switch (LiveUserManageAdapter.getMode(adapter)) {
            case 1:
                new RemoveGuestTask(this, LiveUserManageAdapter.getActivity(adapter), "正在操作...");
                break;
            case 2:
                new KickGuestTask(this, LiveUserManageAdapter.getTaskActivity(adapter), "正在操作...");
                break;
            case 4:
                new ForbidGuestTask(this, LiveUserManageAdapter.getDialogActivity(adapter), "正在操作，请稍候...");
                break;
        }
    }
}

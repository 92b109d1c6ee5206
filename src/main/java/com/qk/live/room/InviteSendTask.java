/*
 * Sends the live-room invite to the uid of the clicked program entry, run on the thread pool
 * rather than in the click handler.
 */
package com.qk.live.room;

import unnamed.LiveRoomManager;
import unnamed.ToastUtil;

public class InviteSendTask implements Runnable {

    public final InviteSendClickListener clickListener;

    public InviteSendTask(InviteSendClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        LiveRoomManager manager = LiveModeViewNormal.getDataManager(clickListener.itemListener.dialogTask.loadTask.normal);
        // A toast appears only when sendLiveInvite returns true, and the loading indicator is
        // hidden whether or not the send succeeds.
        if (manager.sendLiveInvite(clickListener.itemListener.dialogTask.loadTask.normal.roomId, clickListener.itemListener.bean.uid, 2, 0))
            ToastUtil.show("已邀请");

        clickListener.itemListener.dialogTask.loadTask.normal.hideLoading();
    }

}

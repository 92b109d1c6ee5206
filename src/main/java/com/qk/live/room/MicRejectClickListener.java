/*
 * Reject button of the on-mic invite dialog: it queues MicApplyTask on the thread pool to send the
 * decline.
 */
package com.qk.live.room;

import android.view.View;

import unnamed.ThreadPoolUtil;

public class MicRejectClickListener implements View.OnClickListener {

    public final MicInviteDialogTask inviteTask;

    public MicRejectClickListener(MicInviteDialogTask inviteTask) {
        this.inviteTask = inviteTask;
    }

    @Override
    public void onClick(View v) {
        ThreadPoolUtil.execute(new MicApplyTask(this));
    }
}

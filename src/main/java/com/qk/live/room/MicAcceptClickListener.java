/*
 * Accept button of the on-mic invite dialog: it stores the message's inviteId in
 * guestDialog.result, then calls blockUser on the room view.
 */
package com.qk.live.room;

import android.view.View;

public class MicAcceptClickListener implements View.OnClickListener {

    public final MicInviteDialogTask inviteTask;

    public MicAcceptClickListener(MicInviteDialogTask inviteTask) {
        this.inviteTask = inviteTask;
    }

    @Override
    public void onClick(View v) {
        inviteTask.normal.guestDialog.result = inviteTask.effect.inviteId;
        inviteTask.normal.blockUser();
    }
}

/*
 * Handles the confirm button of the confirm dialog. It does what an invite click does when the
 * call count is hidden: talk action 7 for the inviter, close the accept dialog, and toast that the
 * invite was accepted.
 */
package com.qk.live.room.pk;

import android.view.View;

import unnamed.ToastUtil;

public class ConfirmClickListener implements View.OnClickListener {
    public final InviteClickListener inviteListener;

    public ConfirmClickListener(InviteClickListener inviteListener) {
        this.inviteListener = inviteListener;
    }

    @Override
    public void onClick(View v) {
        inviteListener.manager.sendTalkAction(7, inviteListener.message.uid, null);
        inviteListener.manager.talkAcceptDialog.cancel();
        ToastUtil.show("已接受连线邀请");
    }
}

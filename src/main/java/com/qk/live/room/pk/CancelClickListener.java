/*
 * Handles the cancel button of the confirm dialog. It sends talk action 8 for the inviting user's
 * uid, then closes the accept dialog.
 */
package com.qk.live.room.pk;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final InviteClickListener inviteListener;

    public CancelClickListener(InviteClickListener inviteListener) {
        this.inviteListener = inviteListener;
    }

    @Override
    public void onClick(View v) {
        inviteListener.manager.sendTalkAction(8, inviteListener.message.uid, null);
        inviteListener.manager.talkAcceptDialog.cancel();
    }
}

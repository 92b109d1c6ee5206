/*
 * Shows a confirm dialog inviting the user to host, naming the sender from the message. The reject
 * and agree listeners hold this runnable to reach message.uid and party later.
 */
package com.qk.live.room;

import unnamed.ConfirmDialog;
import unnamed.LiveMessage;

class InviteHostDialogRunnable implements Runnable {
    final LiveMessage message;
    final LiveModeViewParty party;

    InviteHostDialogRunnable(LiveModeViewParty party, LiveMessage liveMessage) {
        this.party = party;
        message = liveMessage;
    }

    @Override
    public void run() {
        try {
            new ConfirmDialog(party.activity, false, null, message.name + "诚邀您上麦主持", "拒绝", new RejectInviteClickListener(this), "同意", new AgreeInviteClickListener(this), true).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

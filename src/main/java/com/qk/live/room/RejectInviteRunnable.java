/*
 * Runs on a pool thread and reaches the inviter's uid and the party room's api manager through the
 * click listener and its dialog runnable.
 */
package com.qk.live.room;

class RejectInviteRunnable implements Runnable {
    private final RejectInviteClickListener listener;

    RejectInviteRunnable(RejectInviteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Action 13 declines the hosting invitation
        listener.host.party.apiManager.operateCall(listener.host.message.uid, 13, 0, null);
    }
}

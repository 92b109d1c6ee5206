/*
 * Runs on a pool thread and reaches the inviter's uid and the party room's api manager through the
 * click listener and its dialog runnable.
 */
package com.qk.live.room;

class AgreeInviteRunnable implements Runnable {
    private final AgreeInviteClickListener listener;

    AgreeInviteRunnable(AgreeInviteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Action 12 accepts the hosting invitation
        listener.host.party.apiManager.operateCall(listener.host.message.uid, 12, 0, null);
    }
}

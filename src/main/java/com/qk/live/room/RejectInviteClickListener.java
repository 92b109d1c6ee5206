/*
 * Handles the reject button of the hosting invitation dialog by queuing RejectInviteRunnable on
 * the thread pool instead of calling the api manager in the click handler.
 */
package com.qk.live.room;

import android.view.View;

import unnamed.ThreadPoolUtil;

class RejectInviteClickListener implements View.OnClickListener {
    final InviteHostDialogRunnable host;

    RejectInviteClickListener(InviteHostDialogRunnable host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ThreadPoolUtil.execute(new RejectInviteRunnable(this));
    }
}

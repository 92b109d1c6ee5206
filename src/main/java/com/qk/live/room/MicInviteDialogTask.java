/*
 * Shows the on-mic invitation dialog for an incoming message, with its reject and accept buttons
 * wired to MicRejectClickListener and MicAcceptClickListener.
 */
package com.qk.live.room;

import android.text.TextUtils;

import unnamed.ConfirmDialog;
import unnamed.LiveMessage;

public class MicInviteDialogTask implements Runnable {

    public final LiveModeViewNormal normal;
    public final LiveMessage effect;

    public MicInviteDialogTask(LiveModeViewNormal normal, LiveMessage effect) {
        this.normal = normal;
        this.effect = effect;
    }

    @Override
    public void run() {
        try {
            // An empty or null inviter name falls back to a fixed label for the official room
            // admin.
            String tip = TextUtils.isEmpty(effect.inviterName) ? "官方直播间管理员" : effect.inviterName;

            // Only one invite dialog is kept: a dialog that is showing is cancelled before
            // guestDialog is replaced.
            if (normal.guestDialog != null && normal.guestDialog.isShowing())
                normal.guestDialog.cancel();
            normal.guestDialog = new ConfirmDialog(normal.activity, true, null, tip + "诚邀您上麦直播", "拒绝", new MicRejectClickListener(this), "同意", new MicAcceptClickListener(this), false);
            normal.guestDialog.setCloseListener(null, true);
            normal.guestDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Confirm button of the invite dialog: it shows a loading message, then sends the invite on the
 * thread pool through InviteSendTask, which hides the loading message again.
 */
package com.qk.live.room;

import android.view.View;

import unnamed.ThreadPoolUtil;

public class InviteSendClickListener implements View.OnClickListener {

    public final ProgramItemClickListener itemListener;

    public InviteSendClickListener(ProgramItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(View v) {
        itemListener.dialogTask.loadTask.normal.showLoading("正在发送邀请...", false);
        ThreadPoolUtil.execute(new InviteSendTask(this));
    }
}

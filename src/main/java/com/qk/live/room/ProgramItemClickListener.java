/*
 * Handles a click on a program-list entry, attached only for role 5 and for entries of other
 * users. It asks for confirmation with the entry's name inserted, and on confirm sends the invite
 * through InviteSendClickListener.
 */
package com.qk.live.room;

import android.view.View;

import com.qk.live.bean.LiveProgramBean;

import unnamed.ConfirmDialog;

public class ProgramItemClickListener implements View.OnClickListener {

    public final ProgramListDialogTask dialogTask;
    public final LiveProgramBean bean;

    public ProgramItemClickListener(ProgramListDialogTask dialogTask, LiveProgramBean bean) {
        this.dialogTask = dialogTask;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        new ConfirmDialog(dialogTask.loadTask.normal.activity, true, null, dialogTask.loadTask.normal.buildColoredText("是否邀请", bean.name, "进入直播间？"), "取消", "确定", new InviteSendClickListener(this), true).show();
    }
}

/*
 * Runs on the UI thread after a save returns -1001 and asks whether to spend a rename card;
 * confirming calls RenameConfirmListener, which resubmits with the flag true.
 */
package com.qk.qingka.module.profile;

import unnamed.ConfirmDialog;

public class ShowRenameWarningTask implements Runnable {

    public final SaveNameTask task;

    public ShowRenameWarningTask(SaveNameTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ConfirmDialog dialog = new ConfirmDialog(ProfileNameActivity.getActivityForDialog(task.activity), true, null,
                "您在本次编辑中修改了昵称，这将消耗一张改名卡，是否确定修改？",
                "取消", "确定", new RenameConfirmListener(this), true);

        dialog.show();
    }
}

/*
 * Runs on the UI thread after a save returns -80205 and shows a confirm dialog offering to buy a
 * rename card; its button is handled by BuyRenameCardListener.
 */
package com.qk.qingka.module.profile;

import unnamed.ConfirmDialog;

public class ShowBuyRenameCardTask implements Runnable {

    public final SaveNameTask task;

    public ShowBuyRenameCardTask(SaveNameTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ConfirmDialog dialog = new ConfirmDialog(ProfileNameActivity.getActivityForBuyCard(task.activity), true, true, null, "购买改名卡，昵称想改就改",
                "购买改名卡", new BuyRenameCardListener(this), true);

        dialog.show();
    }
}

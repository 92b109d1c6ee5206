/*
 * Sends the submitted text from a pool thread, choosing the endpoint by room kind and mode, then
 * hides loading.
 */
package com.qk.live.room;

import unnamed.ToastUtil;

public class SubmitRunnable implements Runnable {
    public final SubmitClickListener owner;
    public final String text;
    public final int level;

    public SubmitRunnable(SubmitClickListener owner, String text, int level) {
        this.owner = owner;
        this.text = text;
        this.level = level;
    }

    @Override
    public void run() {
        SuperEditLoader loader = owner.owner.loader;
        LiveModeView view = loader.view;
        // Space rooms ignore level and targetId: mode 5 edits the topic, and any other mode edits
        // the notice.
        if (view.isSpace) {
            if (loader.mode == 5) {
                if (view.apiManager.editSpaceTopic(text)) {
                    ToastUtil.show(loader.actionName + "成功");
                }
            }else {
                if (view.apiManager.editSpaceNotice(text)) {
                    ToastUtil.show(loader.actionName + "成功");
                }
            }
        } else {
            // Regular rooms send roomId, targetId, mode, text and level, with 0 in the other two
            // slots.
            if (view.apiManager.updateLiveSettings(view.roomId,
                    loader.targetId, loader.mode, 0L, text, level, 0)) {
                ToastUtil.show(loader.actionName + "成功");
            }
        }
        // Reached on every branch, success or not, so the loading shown by SubmitClickListener is
        // removed; a false result gives no toast.
        loader.view.hideLoading();
    }
}

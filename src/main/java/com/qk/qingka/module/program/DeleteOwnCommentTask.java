/*
 * Runs the delete chosen in OwnCommentMenuListener with the same call as the other delete task. A
 * true result from ReportManager.submitScore shows a toast and removes the item through the
 * fragment.
 */
package com.qk.qingka.module.program;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.ReportManager;
import unnamed.ToastUtil;

class DeleteOwnCommentTask extends HttpLoadHelper {
    private final OwnCommentMenuListener listener;

    public DeleteOwnCommentTask(OwnCommentMenuListener listener, BaseActivity activity, String loadingText) {
        super(activity, loadingText);
        this.listener = listener;
    }

    @Override
    public Object loadData() {
        return ReportManager.getInstance().submitScore(4,
                listener.item.comment.id,
                CommentDialogFragment.getContentId(listener.fragment));
    }

    @Override
    public void loadOK(View view, Object o) {
        // A false result leaves the list unchanged and shows no message.
        if ((Boolean) o) {
            ToastUtil.show("已删除");
            CommentDialogFragment.deleteItem(listener.fragment, listener.item);
        }
    }
}

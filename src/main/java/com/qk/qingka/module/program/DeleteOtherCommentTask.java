/*
 * Runs the delete chosen in OtherCommentMenuListener. The item's comment id and the fragment's
 * content id go to ReportManager.submitScore, and a true result shows a toast and removes the row
 * through the fragment's deleteItem.
 */
package com.qk.qingka.module.program;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.ReportManager;
import unnamed.ToastUtil;

class DeleteOtherCommentTask extends HttpLoadHelper {
    private final OtherCommentMenuListener listener;

    public DeleteOtherCommentTask(OtherCommentMenuListener listener, BaseActivity activity, String loadingText) {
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

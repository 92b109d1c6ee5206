/*
 * Sends the pin request for OwnCommentMenuListener's item through ReportManager.submitTimeRecord,
 * with the comment id and content id. A true result only shows a toast; the rows keep their order.
 */
package com.qk.qingka.module.program;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.ReportManager;
import unnamed.ToastUtil;

class TopCommentTask extends HttpLoadHelper {
    private final OwnCommentMenuListener listener;

    public TopCommentTask(OwnCommentMenuListener listener, BaseActivity activity, String loadingText) {
        super(activity, loadingText);
        this.listener = listener;
    }

    @Override
    public Object loadData() {
        return ReportManager.getInstance().submitTimeRecord(4,
                listener.item.comment.id,
                CommentDialogFragment.getContentId(listener.fragment));
    }

    @Override
    public void loadOK(View view, Object o) {
        // A false result shows no message.
        if ((Boolean) o) {
            ToastUtil.show("置顶成功");
        }
    }
}

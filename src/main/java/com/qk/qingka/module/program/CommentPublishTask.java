/*
 * Sends a new comment or reply through CommentRepository.loadComment. It uses the fragment's
 * content type and id plus the callback's parentId. It then closes the input dialog and, on an OK
 * result, passes the returned bean to the fragment's publishComment.
 */
package com.qk.qingka.module.program;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.bean.CommentBean;

import unnamed.CommentRepository;
import unnamed.HttpLoadHelper;
import unnamed.ToastUtil;

class CommentPublishTask extends HttpLoadHelper {
    private final CommentInputCallback callback;
    private final String content;

    public CommentPublishTask(CommentInputCallback callback, BaseActivity activity, String loadingText, String content) {
        super(activity, loadingText);
        this.callback = callback;
        this.content = content;
    }

    @Override
    public Object loadData() {
        return CommentRepository.getInstance().loadComment(
                CommentDialogFragment.getContentType(callback.fragment),
                CommentDialogFragment.getContentId(callback.fragment),
                callback.parentId, content);
    }

    @Override
    public void loadOK(View view, Object o) {
        // The input dialog is dismissed whatever the result. On a failed result, the bean's own
        // promptError reports it and the list is unchanged.
        CommentDialogFragment.getInputDialog(callback.fragment).dismiss();
        CommentBean data = (CommentBean) o;
        if (data.isOK()) {
            ToastUtil.show("发布评论成功");
            CommentDialogFragment.invokePublishComment(callback.fragment, data, callback.replyTo, callback.position);
        } else {
            data.promptError();
        }
    }
}

/*
 * Carries one input session's reply target into publishing. Submitted text is trimmed and, if
 * anything is left, handed to CommentPublishTask, which reads parentId, replyTo and position back
 * from this object.
 */
package com.qk.qingka.module.program;

import android.text.TextUtils;

import com.qk.qingka.bean.CommentBean;

import unnamed.AppUtils;
import unnamed.LogUtil;
import unnamed.ToastUtil;

class CommentInputCallback implements CommentInputDialog.CommentInputListener {
    final CommentDialogFragment fragment;
    final long parentId;
    final CommentBean replyTo;
    final int position;

    CommentInputCallback(CommentDialogFragment fragment, long parentId, CommentBean replyTo, int position) {
        this.fragment = fragment;
        this.parentId = parentId;
        this.replyTo = replyTo;
        this.position = position;
    }

    @Override
    public void onSubmit(String text) {
        // Text that is empty after trimming only shows a toast; nothing is sent.
        String content = AppUtils.trimText(text, false);
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("说点什么吧");
        } else {
            new CommentPublishTask(this, CommentDialogFragment.getFragmentActivity(fragment),
                    "正在发布评论...", content);
        }
    }

    @Override
    public void onDismiss() {
        LogUtil.info("CommentDialogFragment", "sampleuser InputDialog onDismiss");
        // Clears the fragment's pending reply id so a later input opened without a comment does
        // not reuse it.
        CommentDialogFragment.setPendingReplyId(fragment, 0L);
    }
}

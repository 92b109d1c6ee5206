/*
 * Handles the two-entry reply/delete menu opened by showCommentMenu. Action 0 scrolls one row past
 * the item and opens a reply input for its comment. Action 1 starts DeleteOtherCommentTask, which
 * reads fragment and item from this listener.
 */
package com.qk.qingka.module.program;

import com.qk.lib.common.base.BaseActivity;

import unnamed.CommentItem;
import unnamed.ItemClickListener;

class OtherCommentMenuListener implements ItemClickListener {
    final CommentDialogFragment fragment;
    private final int position;
    final CommentItem item;
    private final BaseActivity activity;

    public OtherCommentMenuListener(CommentDialogFragment fragment, int position,
                                     CommentItem item, BaseActivity activity) {
        this.fragment = fragment;
        this.position = position;
        this.item = item;
        this.activity = activity;
    }

    @Override
    public void onItemClick(int pos, int action) {
        if (action == 0) {
            // Uses the row position captured when the menu opened; publishComment later uses it as
            // the insert point.
            CommentDialogFragment.getRecyclerView(fragment).smoothScrollToPosition(position + 1);
            CommentDialogFragment.openReplyInput(fragment, item.comment, position);
        } else if (action == 1) {
            new DeleteOtherCommentTask(this, activity, "正在删除...");
        }
    }
}

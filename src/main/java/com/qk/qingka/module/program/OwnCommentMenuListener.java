/*
 * Handles the three-entry pin/reply/delete menu shown on top-level comments to a superuser or the
 * list owner. Action 0 starts TopCommentTask, 1 opens a reply input, and 2 starts
 * DeleteOwnCommentTask. Both tasks read fragment and item from this listener's package-visible
 * fields.
 */
package com.qk.qingka.module.program;

import com.qk.lib.common.base.BaseActivity;

import unnamed.CommentItem;
import unnamed.ItemClickListener;

class OwnCommentMenuListener implements ItemClickListener {
    final CommentDialogFragment fragment;
    private final BaseActivity activity;
    final CommentItem item;
    private final int position;

    public OwnCommentMenuListener(CommentDialogFragment fragment, BaseActivity activity,
                                   CommentItem item, int position) {
        this.fragment = fragment;
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onItemClick(int pos, int action) {
        if (action == 0) {
            new TopCommentTask(this, activity, "正在置顶...");
        } else if (action == 1) {
            // Uses the row position captured when the menu opened; publishComment later uses it as
            // the insert point for the reply.
            CommentDialogFragment.getRecyclerView(fragment).smoothScrollToPosition(position + 1);
            CommentDialogFragment.openReplyInput(fragment, item.comment, position);
        } else if (action == 2) {
            new DeleteOwnCommentTask(this, activity, "正在删除...");
        }
    }
}

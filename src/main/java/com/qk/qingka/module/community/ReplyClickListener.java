/*
 * Handles the operation button on a comment row: restricted users get a dialog, the comment's own
 * author gets the CommentBar menu, and anyone else gets the ShopDialogs menu, whose callback leads
 * back to the CommentBar menu through ReplyCallback.
 */
package com.qk.qingka.module.community;

import android.view.View;

import com.qk.qingka.bean.CommentBean;
import com.qk.qingka.main.account.MyInfo;

import unnamed.LiveRoomStatus;
import unnamed.ShopDialogs;

public class ReplyClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    final CommentBean comment;

    public ReplyClickListener(CommentListAdapter adapter, CommentBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        if (LiveRoomStatus.isRestricted()) {
            LiveRoomStatus.showRestrictedDialog(adapter.getActivityForLogin());
            return;
        }
        // For one's own comment a presenter is needed; without one the tap does nothing.
        if (comment.uid == MyInfo.getUid()) {
            if (adapter.getPresenter() != null) {
                adapter.getPresenter().showCommentMenu(adapter.getActivityForDelete(), comment, adapter.getShowMode(), adapter.getReviewState());
            }
        } else {
            ShopDialogs.showCommentMenu(adapter.getActivityForFollow(), MyInfo.getUid(), adapter.targetType, adapter.getSubType(), comment.id, new ReplyCallback(this), adapter.getReviewState());
        }
    }
}

/*
 * Handles a tap on a comment's like counter by passing three guards before it creates a
 * PraiseTask. Restricted users get a dialog, and visitors are stopped by checkVisitorWithTracking
 * with source and content-id parameters. The loading flag drops taps while a request is pending,
 * and PraiseTask clears it through setLoading.
 */
package com.qk.qingka.module.program;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import unnamed.CommentItem;
import unnamed.LiveRoomStatus;

public class PraiseClickListener implements View.OnClickListener {

    final CommentAdapter commentAdapter;
    private boolean loading;
    final CommentItem comment;

    public PraiseClickListener(CommentAdapter commentAdapter, CommentItem comment) {
        this.commentAdapter = commentAdapter;
        this.comment = comment;
    }

    void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onClick(View v) {
        if (LiveRoomStatus.isRestricted()) {
            LiveRoomStatus.showRestrictedDialog(CommentAdapter.getContextActivity(commentAdapter));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("from", "滑动播放页_评论喜欢");
        params.put("content_id", CommentAdapter.getContentId(commentAdapter) + "");

        if (CommentAdapter.getParentActivity(commentAdapter).checkVisitorWithTracking(v, null, null, params)) {
            return;
        }


        if (loading)
            return;


        loading = true;
        new PraiseTask(this, CommentAdapter.getBaseActivity(commentAdapter), false);
    }
}

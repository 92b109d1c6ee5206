/*
 * Sends a like toggle for one comment and applies the result to the local item. The request
 * carries the opposite of the current isPraise, the code 4, the comment id and the adapter's
 * contentId.
 */
package com.qk.qingka.module.program;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.LogUtil;
import unnamed.ReportManager;

public class PraiseTask extends HttpLoadHelper {
    private final PraiseClickListener clickListener;

    public PraiseTask(PraiseClickListener listener, BaseActivity activity, boolean showLoading) {
        super(activity, showLoading);
        this.clickListener = listener;
    }

    @Override
    public Object loadData() {
        return ReportManager.getInstance().submitRating(!clickListener.comment.comment.isPraise, 4, clickListener.comment.comment.id,
                CommentAdapter.getContentId(clickListener.commentAdapter));
    }

    @Override
    public void loadEnd(View v, Object data) {
        // Releases the listener's flag so that a later tap can send again.
        clickListener.setLoading(false);
    }

    @Override
    public void loadOK(View v, Object data) {
        LogUtil.info((CommentAdapter.getLogTag(clickListener.commentAdapter)), "praise action: " + data + "| " + clickListener.comment.comment.isPraise + "|" + clickListener.comment.comment.praiseNum);
        // Only a true result changes state: isPraise flips and the count moves by one, clamped at
        // zero. For example, a liked comment showing 0 becomes unliked with 0, not -1.
        // notifyDataSetChanged then redraws every row.
        if ((boolean) data) {
            clickListener.comment.comment.isPraise = !clickListener.comment.comment.isPraise;
            clickListener.comment.comment.praiseNum += clickListener.comment.comment.isPraise ? 1 : -1;
            if (clickListener.comment.comment.praiseNum < 0) {
                clickListener.comment.comment.praiseNum = 0;
            }
            clickListener.commentAdapter.notifyDataSetChanged();
        }
    }
}

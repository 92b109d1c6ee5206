/*
 * Sends the praise toggle for one comment; on success it flips isPraise, moves praiseNum by one
 * and redraws the adapter, and loadEnd clears the listener's loading flag.
 */
package com.qk.qingka.module.community;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.ReportManager;

public class PraiseTask extends HttpLoadHelper {
    private final PraiseClickListener listener;

    public PraiseTask(PraiseClickListener listener, BaseActivity activity, boolean canCancel) {
        // Set before loading starts: loadData runs on a pool thread and reads it.
        this.listener = listener;
        loading(activity, 0, canCancel, null, null, true, null);
    }

    @Override
    public Object loadData() {
        // Requests the opposite of the current state, so a comment not yet praised is sent true.
        return ReportManager.getInstance().submitRating(!listener.comment.isPraise, 4, listener.comment.id, listener.adapter.targetId);
    }

    @Override
    public void loadEnd(View root, Object data) {
        listener.setLoading(false);
    }

    @Override
    public void loadOK(View root, Object data) {
        // Example: isPraise false with praiseNum 7 becomes true and 8; a false result leaves both
        // unchanged.
        if ((Boolean) data) {
            listener.comment.isPraise = !listener.comment.isPraise;
            listener.comment.praiseNum += listener.comment.isPraise ? 1 : -1;
            listener.adapter.notifyDataSetChanged();
        }
    }
}

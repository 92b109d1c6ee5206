/*
 * Sends pinchUser with second argument 1 for the seat user of the originating SeatUserLoadTask
 * and, on an OK response, reports success through that task's callback.
 */
package com.qk.live.room;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;

import unnamed.HttpLoadHelper;

public class FollowUserLoadTask extends HttpLoadHelper {
    public final FollowClickListener clickListener;

    public FollowUserLoadTask(FollowClickListener clickListener, BaseActivity activity, String loadingText) {
        super(activity, loadingText);
        this.clickListener = clickListener;
    }

    @Override
    public Object loadData() {
        SeatUserLoadTask task = clickListener.loadTask;
        LiveModeViewSpace space = task.space;
        return space.apiManager.pinchUser(task.seat.uid, 1);
    }

    @Override
    public void loadOK(View view, Object obj) {
        if (((BaseBean) obj).isOK()) {
            // Passes an empty string, the same value SeatUserLoadTask sends on its direct success
            // path, so the callback sees both paths alike.
            clickListener.loadTask.callback.result("");
        }
    }
}

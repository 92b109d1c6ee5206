/*
 * Background HTTP task that updates the tapped user's flag to 3 through LiveRoomManager. When the
 * call reports success, it shows a toast and removes that user's row from the adapter.
 */
package com.qk.live.room.party;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.LiveRoomManager;
import unnamed.ToastUtil;

public class ForbidGuestTask extends HttpLoadHelper {
    public final ActionClickListener listener;

    public ForbidGuestTask(ActionClickListener listener, BaseActivity activity, String loadingTip) {
        super(activity, loadingTip);
        this.listener = listener;
    }

    @Override
    public Object loadData() {
        return LiveRoomManager.getInstance().updateUserFlag(listener.bean.uid, 3);
    }

    @Override
    public void loadOK(View loadingView, Object obj) {
        // The loadData result is unboxed as a Boolean, and a false result leaves the list
        // unchanged.
        boolean result = (Boolean) obj;
        if (result) {
            ToastUtil.show("已取消");
            listener.adapter.removeItem(listener.bean);
        }
    }
}

/*
 * Background HTTP task that submits action code 6 for the tapped user through LiveRoomManager.
 * When the result is true, it shows a toast and removes that user's row.
 */
package com.qk.live.room.party;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.LiveRoomManager;
import unnamed.ToastUtil;

public class RemoveGuestTask extends HttpLoadHelper {
    public final ActionClickListener listener;

    public RemoveGuestTask(ActionClickListener listener, BaseActivity activity, String loadingTip) {
        super(activity, loadingTip);
        this.listener = listener;
    }

    @Override
    public Object loadData() {
        return LiveRoomManager.getInstance().submitAction(listener.bean.uid, 6, null, 0L);
    }

    @Override
    public void loadOK(View loadingView, Object obj) {
        // A false result leaves the row in place, and no toast is shown.
        boolean result = (Boolean) obj;
        if (result) {
            ToastUtil.show("已取消");
            listener.adapter.removeItem(listener.bean);
        }
    }
}

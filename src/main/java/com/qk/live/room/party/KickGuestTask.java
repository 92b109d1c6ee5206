/*
 * Background HTTP task that takes the tapped user off the list. The request it sends depends on
 * the viewer's role, and on success it shows a toast and removes the row from the adapter.
 */
package com.qk.live.room.party;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.LiveRoomManager;
import unnamed.ToastUtil;

public class KickGuestTask extends HttpLoadHelper {
    public final ActionClickListener listener;

    public KickGuestTask(ActionClickListener listener, BaseActivity activity, String loadingTip) {
        super(activity, loadingTip);
        this.listener = listener;
    }

    @Override
    public Object loadData() {
        //按身份选择接口
        if (LiveUserManageAdapter.getRole(listener.adapter) == 1) {
            // Role 1 sends action code 11 through submitAction, and any other role updates the
            // guest state to 2 instead. Either result is unboxed as a Boolean in loadOK.
            return LiveRoomManager.getInstance().submitAction(listener.bean.uid, 11, null, 0L);
        } else {
            return LiveRoomManager.getInstance().updateGuestState(listener.bean.uid, 2);
        }
    }

    @Override
    public void loadOK(View loadingView, Object obj) {
        boolean result = (Boolean) obj;
        if (result) {
            ToastUtil.show("已取消");
            listener.adapter.removeItem(listener.bean);
        }
    }
}

package com.qk.live.room;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.ToastUtil;

class LockSeatTask extends HttpLoadHelper {
    private final LockSeatCallback callback;

    LockSeatTask(LockSeatCallback callback, BaseActivity activity, String loadingText) {
        super(activity, loadingText);
        this.callback = callback;
    }

    @Override
    public Object loadData() {
        // Operation 15 locks the seat; the server counts seats from 1
        return callback.party.apiManager.operateSeat(0L, 15, null, callback.position + 1);
    }

    @Override
    public void loadOK(View view, Object data) {
        // The local seat becomes locked (state 1) only when the server reports success; on failure
        // it stays unchanged and nothing is shown.
        if ((boolean) data) {
            callback.seat.state = 1;
            ToastUtil.show("已锁定");
        }
    }
}

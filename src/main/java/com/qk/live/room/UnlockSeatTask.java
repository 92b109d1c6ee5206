package com.qk.live.room;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.ToastUtil;

class UnlockSeatTask extends HttpLoadHelper {
    private final UnlockSeatClickListener listener;

    UnlockSeatTask(UnlockSeatClickListener listener, BaseActivity activity, String loadingText) {
        super(activity, loadingText);
        this.listener = listener;
    }

    @Override
    public Object loadData() {
        // Operation 16 unlocks the seat; the server counts seats from 1
        return listener.party.apiManager.operateSeat(0L, 16, null, listener.position + 1);
    }

    @Override
    public void loadOK(View view, Object data) {
        // Seat state returns to 0 only when the server reports success; on failure the local seat
        // keeps its state and nothing is shown.
        if ((boolean) data) {
            listener.seat.state = 0;
            ToastUtil.show("已解锁");
        }
    }
}

package com.qk.live.room;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.ToastUtil;

/**
 * Locks the seat: operation 0 on the one-based seat number.
 */
public class LockSeatTask extends HttpLoadHelper {
    public final SeatActionCallback callback;

    public LockSeatTask(SeatActionCallback seatActionCallback, BaseActivity baseActivity, String str) {
        super(baseActivity, str);
        callback = seatActionCallback;
    }

    @Override
    public Object loadData() {
        return callback.space.apiManager.operateSeat(callback.index + 1, 0);
    }

    @Override
    public void loadOK(View view, Object obj) {
        if (((Boolean) obj).booleanValue()) {
            // state becomes 1 only after success, so the next menu choice offers unlocking.
            callback.seat.state = 1;
            ToastUtil.show("已锁定");
        }
    }
}

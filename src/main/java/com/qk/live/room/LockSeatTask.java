package com.qk.live.room;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.ToastUtil;

/**
 * Locks a seat: in the party room operation 15 (LockSeatCallback), in the space room operation 0
 * (SeatActionCallback), both on the one-based seat number.
 */
public class LockSeatTask extends HttpLoadHelper {
    private LockSeatCallback callback;
    public SeatActionCallback seatCallback;

    LockSeatTask(LockSeatCallback callback, BaseActivity activity, String loadingText) {
        super(activity, loadingText);
        this.callback = callback;
    }

    public LockSeatTask(SeatActionCallback seatActionCallback, BaseActivity activity, String loadingText) {
        super(activity, loadingText);
        seatCallback = seatActionCallback;
    }

    @Override
    public Object loadData() {
        if (seatCallback != null) {
            return seatCallback.space.apiManager.operateSeat(seatCallback.index + 1, 0);
        }
        // Operation 15 locks the seat; the server counts seats from 1
        return callback.party.apiManager.submitAction(0L, 15, null, callback.position + 1);
    }

    @Override
    public void loadOK(View view, Object data) {
        // The local seat becomes locked (state 1) only when the server reports success; on failure
        // it stays unchanged and nothing is shown.
        if ((boolean) data) {
            if (seatCallback != null) {
                // state becomes 1 only after success, so the next menu choice offers unlocking.
                seatCallback.seat.state = 1;
            } else {
                callback.seat.state = 1;
            }
            ToastUtil.show("已锁定");
        }
    }
}

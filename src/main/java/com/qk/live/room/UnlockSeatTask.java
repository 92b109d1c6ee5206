package com.qk.live.room;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.ToastUtil;

/**
 * Unlocks a seat: in the party room operation 16, in the space room operation 1 (the listener's
 * SeatActionCallback), both on the one-based seat number.
 */
public class UnlockSeatTask extends HttpLoadHelper {
    public final UnlockSeatClickListener listener;

    public UnlockSeatTask(UnlockSeatClickListener listener, BaseActivity activity, String loadingText) {
        super(activity, loadingText);
        this.listener = listener;
    }

    @Override
    public Object loadData() {
        SeatActionCallback seatActionCallback = listener.callback;
        if (seatActionCallback != null) {
            return seatActionCallback.space.apiManager.operateSeat(seatActionCallback.index + 1, 1);
        }
        // Operation 16 unlocks the seat; the server counts seats from 1
        return listener.party.apiManager.submitAction(0L, 16, null, listener.position + 1);
    }

    @Override
    public void loadOK(View view, Object data) {
        // Seat state returns to 0 only when the server reports success; on failure the local seat
        // keeps its state and nothing is shown.
        if ((boolean) data) {
            if (listener.callback != null) {
                // state returns to 0 only after success, so SeatActionCallback offers locking
                // again on the next choice.
                listener.callback.seat.state = 0;
            } else {
                listener.seat.state = 0;
            }
            ToastUtil.show("已解锁");
        }
    }
}

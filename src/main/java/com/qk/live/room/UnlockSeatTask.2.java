package com.qk.live.room;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.ToastUtil;

/**
 * Unlocks the seat: operation 1 on the one-based seat number.
 */
public class UnlockSeatTask extends HttpLoadHelper {
    public final UnlockSeatClickListener clickListener;

    public UnlockSeatTask(UnlockSeatClickListener unlockSeatClickListener, BaseActivity baseActivity, String str) {
        super(baseActivity, str);
        clickListener = unlockSeatClickListener;
    }

    @Override
    public Object loadData() {
        SeatActionCallback seatActionCallback = clickListener.callback;
        return seatActionCallback.space.apiManager.operateSeat(seatActionCallback.index + 1, 1);
    }

    @Override
    public void loadOK(View view, Object obj) {
        if (((Boolean) obj).booleanValue()) {
            // state returns to 0 only after success, so SeatActionCallback offers locking again on
            // the next choice.
            clickListener.callback.seat.state = 0;
            ToastUtil.show("已解锁");
        }
    }
}

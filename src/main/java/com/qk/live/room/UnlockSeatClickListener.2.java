package com.qk.live.room;

import android.view.View;

/**
 * Confirm action of the unlock dialog. It starts UnlockSeatTask with a progress text.
 */
public class UnlockSeatClickListener implements android.view.View.OnClickListener {
    public final SeatActionCallback callback;

    public UnlockSeatClickListener(SeatActionCallback seatActionCallback) {
        callback = seatActionCallback;
    }

    @Override
    public void onClick(View view) {
        new UnlockSeatTask(this, callback.space.activity, "正在操作...");
    }
}

/*
 * Confirm-button handler that starts a DemoteFromMicTask for the callback's seat, using the
 * activity of the callback's space.
 */
package com.qk.live.room;

import android.view.View;

public class DemoteFromMicClickListener implements android.view.View.OnClickListener {
    public final SeatActionCallback callback;

    public DemoteFromMicClickListener(SeatActionCallback seatActionCallback) {
        callback = seatActionCallback;
    }

    @Override
    public void onClick(View view) {
        new DemoteFromMicTask(this, callback.space.activity, "正在操作...");
    }
}

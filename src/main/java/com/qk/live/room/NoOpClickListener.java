/*
 * Click handler whose onClick does nothing; SeatActionCallback passes it as the cancel action of
 * the demote dialog.
 */
package com.qk.live.room;

import android.view.View;

public class NoOpClickListener implements android.view.View.OnClickListener {
    public final SeatActionCallback callback;

    public NoOpClickListener(SeatActionCallback seatActionCallback) {
        callback = seatActionCallback;
    }

    @Override
    public void onClick(View view) {
    }
}

/*
 * Despite its name, a click leaves the room: it calls exitRoom on the view with the SDK error
 * message and false.
 */
package com.qk.live.room;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {
    public final LiveSdkInitRunnable runnable;

    public RetryClickListener(LiveSdkInitRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        this.runnable.view.exitRoom(this.runnable.errorMsg, false);
    }
}

/*
 * Starts the countdown when the notice dialog appears: onShow hands a new CountdownTask to the
 * thread pool. The task, each tick and the exit loader later read the view, duration and message
 * stored here.
 */
package com.qk.live.room;

import android.content.DialogInterface;

import unnamed.LiveMessage;
import unnamed.ThreadPoolUtil;

public class CountdownShowListener implements DialogInterface.OnShowListener {
    public final LiveModeView view;
    public final long seconds;
    public final LiveMessage message;

    public CountdownShowListener(LiveModeView view, long seconds, LiveMessage message) {
        this.view = view;
        this.seconds = seconds;
        this.message = message;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ThreadPoolUtil.execute(new CountdownTask(this));
    }
}

package com.qk.live.room;

import android.content.DialogInterface;

import unnamed.LiveMessage;
import unnamed.ThreadPoolUtil;

public class CountdownShowListener implements DialogInterface.OnShowListener {
    public final LiveModeView view;
    public final long seconds;
    public final LiveMessage message;

    public CountdownShowListener(LiveModeView paramLiveModeView1, long paramLong, LiveMessage paramLiveMessage) {
        this.view = paramLiveModeView1;
        this.seconds = paramLong;
        this.message = paramLiveMessage;
    }

    @Override
    public void onShow(DialogInterface paramDialogInterface) {
        // Each show starts a new CountdownTask, so showing the dialog twice runs two countdowns
        // side by side.
        ThreadPoolUtil.execute(new CountdownTask(this));
    }
}

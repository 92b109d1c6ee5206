/*
 * Handles taps on a card's collect icon. A restricted status shows a dialog and stops the tap.
 * While running is true, taps are dropped, so only one LikeTask per listener is in flight.
 * LikeTask.loadEnd clears the flag through setRunning.
 */
package com.qk.qingka.module.home;

import android.view.View;

import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;

import unnamed.LiveRoomStatus;

class LikeClickListener implements View.OnClickListener {

    final HomeFollowAdapter adapter;
    final ProgramBean program;
    final SpecialBean special;
    private boolean running;

    public LikeClickListener(HomeFollowAdapter adapter, ProgramBean program, SpecialBean special) {
        this.adapter = adapter;
        this.program = program;
        this.special = special;
    }

    /**
     * Returns the value just set; it is static so LikeTask, in the same package, can reset the
     * private guard.
     */
    static boolean setRunning(LikeClickListener listener, boolean flag) {
        return listener.running = flag;
    }

    @Override
    public void onClick(View v) {
        if (LiveRoomStatus.isRestricted()) {
            LiveRoomStatus.showRestrictedDialog(HomeFollowAdapter.getLoginActivity(adapter));
            return;
        }
        if (running) {
            return;
        }
        // The flag is set before the task is created, so a second tap arriving meanwhile is
        // ignored.
        running = true;
        new LikeTask(this, HomeFollowAdapter.getTaskActivity(adapter), false);
    }
}

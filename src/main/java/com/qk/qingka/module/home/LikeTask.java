/*
 * Toggles a program's collect state on the server through the HttpLoadHelper callbacks. loadData
 * sends the opposite of the current isCollect. After a true result, loadOK flips the local state,
 * tells the player and redraws the adapter. loadEnd logs the click and releases the listener's
 * running guard.
 */
package com.qk.qingka.module.home;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ReportManager;

class LikeTask extends HttpLoadHelper {

    private final LikeClickListener listener;

    public LikeTask(LikeClickListener listener, BaseActivity activity, boolean showProgress) {
        super(activity, showProgress);
        this.listener = listener;
    }

    @Override
    public Object loadData() {
        ReportManager reportManager = ReportManager.getInstance();
        // Asks for the opposite of the current state; 2 and the program id are passed through
        // unchanged.
        return reportManager.submitVote(!listener.program.isCollect, 2, listener.program.id);
    }

    @Override
    public void loadOK(View view, Object o) {
        // Only a true result changes local state; any other result leaves the card as it was.
        if ((boolean) o) {
            // program is the same object as programList.get(0), so this flips it in place. For
            // example, false with collectNum 5 becomes true with 6.
            listener.special.programList.get(0).isCollect = !listener.program.isCollect;
            listener.special.programList.get(0).collectNum += listener.special.programList.get(0).isCollect ? 1 : -1;
            if (HomeFollowAdapter.getPlayer(listener.adapter) != null) {
                HomeFollowAdapter.getPlayer(listener.adapter).updateCollectState(listener.special.programList.get(0).id, listener.special.programList.get(0).isCollect, listener.special.programList.get(0).collectNum);

            }
            listener.adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void loadEnd(View view, Object o) {
        try {
            // Logged after loadOK, so status "2" means collected after a successful toggle, or the
            // unchanged state if the toggle failed.
            EventLogger.logEventWithParam("click_find_follow_content_panel_like", "status", listener.program.isCollect ? "2" : "1");
        } catch (Exception e) {
        }

        // Releasing the guard here, in loadEnd, lets the next tap send a new request whether or
        // not this one succeeded.
        LikeClickListener.setRunning(listener, false);
    }
}

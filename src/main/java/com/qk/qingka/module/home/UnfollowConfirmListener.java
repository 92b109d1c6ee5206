/*
 * Confirm button of the unfollow dialog: it logs a click, then asks the adapter to unfollow the
 * anchor's uid with an UnfollowRunnable. It reads adapter and anchor, so its UnfollowClickListener
 * must come from the adapter-and-anchor constructor.
 */
package com.qk.qingka.module.home;

import android.view.View;

import unnamed.EventLogger;

public class UnfollowConfirmListener implements View.OnClickListener {
    public final UnfollowClickListener clickListener;

    public UnfollowConfirmListener(UnfollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        try {
            EventLogger.logEvent("click_home_follow_recommend_user_follow_btn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        clickListener.adapter.requestFollow(false, clickListener.anchor.uid, new UnfollowRunnable(this));
    }

}

/*
 * Runs when a follow succeeds: it sets the anchor's follow_state to 2 and redraws the adapter, so
 * convert hides btn_follow and shows btn_already_follow.
 */
package com.qk.qingka.module.home;

public class FollowRunnable implements Runnable {
    public final FollowClickListener clickListener;

    public FollowRunnable(FollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.anchor.follow_state = 2;
        clickListener.adapter.notifyDataSetChanged();
    }
}

/*
 * Runs when an unfollow succeeds: follow_state goes back to 1 and the adapter redraws, so convert
 * shows btn_follow again and hides btn_already_follow.
 */
package com.qk.qingka.module.home;

public class UnfollowRunnable implements Runnable {
    public final UnfollowConfirmListener confirmListener;

    public UnfollowRunnable(UnfollowConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        confirmListener.clickListener.anchor.follow_state = 1;
        confirmListener.clickListener.adapter.notifyDataSetChanged();
    }
}

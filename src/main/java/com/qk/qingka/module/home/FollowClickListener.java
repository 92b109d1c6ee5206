/*
 * Handles the follow button of a recommended-anchor row: it logs the click, then asks the adapter
 * to follow the anchor's uid with a FollowRunnable that marks the row followed on success.
 */
package com.qk.qingka.module.home;

import android.view.View;

import com.qk.qingka.bean.AnchorBean;

import unnamed.EventLogger;

public class FollowClickListener implements View.OnClickListener {

    public final AuthorAdapter adapter;
    public final AnchorBean anchor;

    public FollowClickListener(AuthorAdapter adapter, AnchorBean anchor) {
        this.adapter = adapter;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View v) {
        try {
            EventLogger.logEvent("click_home_follow_recommend_user_follow_btn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.requestFollow(true, anchor.uid, new FollowRunnable(this));
    }

}

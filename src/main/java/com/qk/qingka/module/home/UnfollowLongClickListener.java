/*
 * Long-pressing a row opens a confirm dialog. Its confirm action is an UnfollowClickListener
 * holding this listener, which carries the adapter and the anchor through to the unfollow request.
 */
package com.qk.qingka.module.home;

import android.view.View;

import com.qk.live.bean.LiveAnchorBean;

import unnamed.ConfirmDialog;

public class UnfollowLongClickListener implements View.OnLongClickListener {
    public final HomeLiveFollowListAdapter adapter;
    public final LiveAnchorBean anchor;

    public UnfollowLongClickListener(HomeLiveFollowListAdapter adapter, LiveAnchorBean anchor) {
        this.adapter = adapter;
        this.anchor = anchor;
    }

    @Override
    public boolean onLongClick(View v) {
        new ConfirmDialog(adapter.getAdapterActivity(), true, "提示", "确定要取消关注房间？", "取消", "确定", new UnfollowClickListener(this), true).show();
        // Returning true consumes the long press, so the row's click listener does not also run.
        return true;
    }
}

/*
 * Click handler for a guest's follow button. It asks MiscUtils.toggleFollow to follow the guest's
 * uid and passes a FollowRunnable built on this listener to carry the row update.
 */
package com.qk.live.room.perform;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.bean.LivePerformGuestsBean;

import unnamed.MiscUtils;

public class FollowClickListener implements View.OnClickListener {

    public final GuestsAdapter adapter;
    public final LivePerformGuestsBean.GuestsClass guest;

    public FollowClickListener(GuestsAdapter adapter, LivePerformGuestsBean.GuestsClass guest) {
        this.adapter = adapter;
        this.guest = guest;
    }

    @Override
    public void onClick(View v) {
        // The adapter's Context is cast to BaseActivity, so the adapter must be built with one.
        MiscUtils.toggleFollow((BaseActivity) GuestsAdapter.getContext(adapter), guest.uid, true, 1, new FollowRunnable(this), null, true);
    }

}

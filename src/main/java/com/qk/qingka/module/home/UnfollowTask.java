/*
 * Sends the unfollow request for the anchor's room through LiveRoomManager.switchFollow with
 * argument 2, reaching the adapter and the anchor via clickListener.longClickListener. On a true
 * result it removes that anchor and shows the fragment's empty state when no rows remain.
 */
package com.qk.qingka.module.home;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.LiveRoomManager;

public class UnfollowTask extends HttpLoadHelper {
    public final UnfollowClickListener clickListener;

    public UnfollowTask(UnfollowClickListener clickListener, BaseActivity activity, String tips) {
        super(activity, tips);
        this.clickListener = clickListener;
    }

    @Override
    public Object loadData() {
        return LiveRoomManager.getInstance().switchFollow(clickListener.longClickListener.anchor.roomId, 2);
    }

    @Override
    public void loadOK(View tip, Object data) {
        // A false result leaves the row in place.
        if ((Boolean) data) {
            clickListener.longClickListener.adapter.removeItem(clickListener.longClickListener.anchor);
            if (clickListener.longClickListener.adapter.isEmpty()) {
                clickListener.longClickListener.adapter.fragment.showEmptyState();
            }
        }
    }
}

/*
 * Removes a background through LiveRoomManager, using the skin_id and the adapter's selectedIndex
 * from the click listener. On a true result it shows a success toast and sends "-100" to the
 * adapter's listener.
 */
package com.qk.live.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.LiveRoomManager;
import unnamed.ToastUtil;

/**
 * 移除背景
 */
public class RemoveSkinTask extends HttpLoadHelper {

    public final RemoveSkinClickListener clickListener;

    public RemoveSkinTask(RemoveSkinClickListener clickListener, BaseActivity activity, String tip) {
        super(activity, tip);
        this.clickListener = clickListener;
    }

    @Nullable
    @Override
    public Object loadData() {
        LiveRoomManager roomManager = LiveRoomManager.getInstance();
        // The result is cast to Boolean in loadOK, so removeSkin's return value must be a Boolean.
        return roomManager.removeSkin(clickListener.skin.skin_id, clickListener.adapter.selectedIndex);
    }

    @Override
    public void loadOK(View target, Object data) {
        if ((Boolean) data) {
            ToastUtil.show("移除成功");
            clickListener.adapter.listener.result("-100");
        }
    }
}

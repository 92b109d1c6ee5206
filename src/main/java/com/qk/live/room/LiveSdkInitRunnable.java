/*
 * Acts on the result of live SDK initialisation: on success it enters the room with 2, and on
 * failure it either shows the error or records the failure on the view.
 */
package com.qk.live.room;

import android.text.TextUtils;

import unnamed.ChannelInfo;
import unnamed.ConfirmDialog;
import unnamed.LiveControl;
import unnamed.LogUtil;

public class LiveSdkInitRunnable implements Runnable {
    public final LiveModeView view;
    public final boolean success;
    public final String errorMsg;

    public LiveSdkInitRunnable(LiveModeView view, boolean success, String errorMsg) {
        this.view = view;
        this.success = success;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        if (this.success) {
            LogUtil.assertLog("房间", "直播SDK初始化-成功");
            LiveControl.enterRoom(2);
        } else {
            LogUtil.assertLog("房间", "直播SDK初始化-失败");
            if ((ChannelInfo.isSpecialChannel) && (!TextUtils.isEmpty(this.errorMsg))) {
                // On special channels with a non-empty message, the error appears in a
                // ConfirmDialog whose button leaves the room through RetryClickListener.
                new ConfirmDialog(view.activity, false, "内部版本错误提示", this.errorMsg, "知道了", new RetryClickListener(this), true).show();
            } else {
                // Otherwise the failure is kept in three view fields: a tip text, sdkSuccess false
                // and sdkReady true, so readiness is set even though the SDK failed.
                view.sdkTip = "连接房间失败，请稍后重试";
                view.sdkSuccess = false;
                view.sdkReady = true;
            }
        }
    }
}

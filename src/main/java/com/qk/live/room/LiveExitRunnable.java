package com.qk.live.room;

import android.text.TextUtils;

import com.qk.live.room.over.LiveOverBean;

import unnamed.LiveControl;
import unnamed.LiveWebDialogHelper;
import unnamed.LogUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;

/**
 * Tears down the room, then either loads the live-over summary when normalEnd is set, or leaves
 * the room with an optional toast.
 */
public class LiveExitRunnable implements Runnable {
    public final LiveModeView view;
    public final boolean normalEnd;
    public final String errorMsg;

    public LiveExitRunnable(LiveModeView paramLiveModeView, boolean paramBoolean, String paramString) {
        this.view = paramLiveModeView;
        this.normalEnd = paramBoolean;
        this.errorMsg = paramString;
    }

    @Override
    public void run() {
        // A null token removes every pending callback and message, so nothing queued runs against
        // the torn-down room.
        this.view.handler.removeCallbacksAndMessages(null);
        LiveControl.exitRoom();
        if (this.view.roomFunc != null) {
            this.view.roomFunc.dismissAll();
        }
        if (this.view.effectManager != null) {
            this.view.effectManager.release();
            // Nulled after release, so a second exit skips release; interactiveManager follows the
            // same rule.
            this.view.effectManager = null;
        }
        if (this.view.interactiveManager != null) {
            this.view.interactiveManager.release();
            this.view.interactiveManager = null;
        }
        this.view.hideLoading();
        LiveWebDialogHelper.getInstance().dismissDialog();
        this.view.clearRoomState();
        if (this.normalEnd) {
            this.view.apiManager.postRequest(2);
            // Stays null when roomInfo is not OK; LiveOverResultHandler then exits with a toast if
            // loading also fails.
            LiveOverBean localLiveOverBean = null;
            if (this.view.roomInfo.isOK()) {
                localLiveOverBean = new LiveOverBean();
            }
            if (localLiveOverBean != null) {
                localLiveOverBean.id = this.view.roomInfo.id;
                localLiveOverBean.isQK = this.view.roomInfo.isQK;
                localLiveOverBean.title = this.view.roomInfo.title;
                localLiveOverBean.start = this.view.roomInfo.start;
                // end is taken from getSysTms at exit time, while start comes from roomInfo.
                localLiveOverBean.end = this.view.getSysTms();
                localLiveOverBean.uid = this.view.roomInfo.uid;
                localLiveOverBean.head = this.view.roomInfo.head;
                localLiveOverBean.closeReason = this.view.pendingUrl;
                // A followState of 2 or higher counts as following.
                localLiveOverBean.isFollow = (this.view.roomInfo.followState >= 2);
            }
            ThreadPoolUtil.execute(new LiveOverLoader(this, localLiveOverBean));
        } else {
            if (!TextUtils.isEmpty(this.errorMsg)) {
                ToastUtil.showLong(this.errorMsg);
            }
            // A finishing activity only gets cleanLive; otherwise exitRoom is called.
            if (this.view.activity.isFinishing()) {
                LogUtil.info(this.view.tag, "exit : 已强制关闭");
                this.view.activity.cleanLive();
            } else {
                LogUtil.info(this.view.tag, "exit : 已关闭");
                this.view.activity.exitRoom();
            }
        }
    }
}

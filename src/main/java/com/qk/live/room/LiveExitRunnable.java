/*
 * Tears down the live room and then ends it in one of two ways. Teardown stops pending handler
 * work, leaves the room, closes room dialogs, releases the effect and interactive managers, hides
 * loading and clears room state. A normal end posts request 2 and starts LiveOverLoader with a
 * summary bean; an abnormal end shows errorMsg and then closes the activity or cleans it up.
 */
package com.qk.live.room;

import android.text.TextUtils;

import com.qk.live.room.over.LiveOverBean;

import unnamed.LiveControl;
import unnamed.LiveWebDialogHelper;
import unnamed.LogUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;

public class LiveExitRunnable implements Runnable {
    public final LiveModeView view;
    public final boolean normalEnd;
    public final String errorMsg;

    public LiveExitRunnable(LiveModeView view, boolean normalEnd, String errorMsg) {
        this.view = view;
        this.normalEnd = normalEnd;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        // Cleared first so no queued message can touch the room while it is torn down.
        this.view.handler.removeCallbacksAndMessages(null);
        LiveControl.exitRoom();
        if (this.view.roomFunc != null) {
            this.view.roomFunc.dismissAll();
        }
        if (this.view.effectManager != null) {
            this.view.effectManager.release();
            // Nulling after release means a later run skips this release instead of repeating it.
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
            LiveOverBean overBean = null;
            // A bean exists only when roomInfo is OK; otherwise null is passed on, and
            // LiveOverResultHandler may take that as the case for closing the room.
            if (this.view.roomInfo.isOK()) {
                overBean = new LiveOverBean();
            }
            if (overBean != null) {
                overBean.id = this.view.roomInfo.id;
                overBean.isQK = this.view.roomInfo.isQK;
                overBean.title = this.view.roomInfo.title;
                overBean.start = this.view.roomInfo.start;
                overBean.end = this.view.getSysTms();
                overBean.uid = this.view.roomInfo.uid;
                overBean.head = this.view.roomInfo.head;
                overBean.closeReason = this.view.pendingUrl;
                // followState of 2 or more counts as followed, so 1 gives false and 2 or 3 give
                // true.
                overBean.isFollow = (this.view.roomInfo.followState >= 2);
            }
            // The end-of-live data is loaded on the pool and comes back through
            // LiveOverResultHandler.
            ThreadPoolUtil.execute(new LiveOverLoader(this, overBean));
        } else {
            if (!TextUtils.isEmpty(this.errorMsg)) {
                ToastUtil.showLong(this.errorMsg);
            }
            // A finishing activity only gets cleanLive; exitRoom is called only while it is still
            // running.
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

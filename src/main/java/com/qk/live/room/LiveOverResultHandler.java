package com.qk.live.room;

import com.qk.live.room.over.LiveOverBean;

import unnamed.ToastUtil;

public class LiveOverResultHandler implements Runnable {

    public final LiveOverLoader loader;
    public final LiveOverBean result;

    public LiveOverResultHandler(LiveOverLoader loader, LiveOverBean result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void run() {
        // Only a null bean with a result that is not OK closes the room with a "live has ended"
        // toast. A non-null bean shows the over dialog even when the result is not OK, and isOK is
        // called only when the bean is null.
        if (loader.bean == null && !result.isOK()) {
            ToastUtil.show("直播已结束");
            loader.exit.view.activity.exitRoom();
        } else {
            LiveRoomActivity activity = loader.exit.view.activity;
            activity.overBean = loader.bean;
            activity.showOverDialog(result);
        }
    }
}

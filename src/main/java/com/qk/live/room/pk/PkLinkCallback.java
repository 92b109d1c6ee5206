package com.qk.live.room.pk;

import unnamed.BaseDialog;
import unnamed.StringResultCallback;

public class PkLinkCallback implements StringResultCallback {
    public final LivePkManager manager;
    public final BaseDialog dialog;
    public final long uid;
    public final String rankUids;
    public final int rankType;

    public PkLinkCallback(LivePkManager manager, BaseDialog dialog, long uid, String rankUids, int rankType) {
        this.manager = manager;
        this.dialog = dialog;
        this.uid = uid;
        this.rankUids = rankUids;
        this.rankType = rankType;
    }

    @Override
    public void result(String value) {
        dialog.cancel();
        // value must be decimal text; Long.parseLong throws NumberFormatException otherwise.
        manager.liveView.roomFunc.showUserCard(Long.parseLong(value), null, null, 4, false, new PkLinkRetryCallback(this));
    }
}

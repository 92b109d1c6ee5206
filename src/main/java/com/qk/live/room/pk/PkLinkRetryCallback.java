package com.qk.live.room.pk;

import unnamed.StringResultCallback;

public class PkLinkRetryCallback implements StringResultCallback {
    public final PkLinkCallback callback;

    public PkLinkRetryCallback(PkLinkCallback callback) {
        this.callback = callback;
    }

    /**
     * Reopens the rank dialog with the original uid, rankUids and rankType. The code argument is
     * not read.
     */
    @Override
    public void result(String code) {
        callback.manager.showRankDialog(callback.uid, callback.rankUids, callback.rankType);
    }
}

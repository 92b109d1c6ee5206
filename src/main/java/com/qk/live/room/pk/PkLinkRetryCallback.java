package com.qk.live.room.pk;

import unnamed.ResultCallback5;

public class PkLinkRetryCallback implements ResultCallback5 {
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

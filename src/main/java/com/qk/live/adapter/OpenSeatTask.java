/*
 * Network task for the seat-open branch of AuditClickListener: loadData calls
 * LiveRoomManager.anchorJoinSeat with the adapter's seatIndex, and loadOK ignores the result.
 */
package com.qk.live.adapter;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.LiveRoomManager;

public class OpenSeatTask extends HttpLoadHelper {
    public final AuditClickListener auditListener;

    public OpenSeatTask(AuditClickListener auditClickListener, BaseActivity baseActivity, boolean showProgress) {
        super(baseActivity, showProgress);

        auditListener = auditClickListener;
    }

    @Override
    public Object loadData() {
        return LiveRoomManager.getInstance().anchorJoinSeat(auditListener.adapter.seatIndex);
    }

    @Override
    public void loadOK(View view, Object result) {

    }
}

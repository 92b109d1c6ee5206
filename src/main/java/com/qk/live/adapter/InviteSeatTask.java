/*
 * Network task for the invite branch of AuditClickListener: loadData calls
 * LiveRoomManager.spaceHandleMic with the clicked row's user id and the adapter's seatIndex, and
 * loadOK ignores the result.
 */
package com.qk.live.adapter;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.LiveRoomManager;

public class InviteSeatTask extends HttpLoadHelper {
    public final AuditClickListener auditListener;

    public InviteSeatTask(AuditClickListener auditClickListener, BaseActivity baseActivity, boolean showProgress) {
        super(baseActivity, showProgress);
        auditListener = auditClickListener;
    }

    @Override
    public Object loadData() {
        return LiveRoomManager.getInstance().spaceHandleMic(auditListener.bean.uid, auditListener.adapter.seatIndex);
    }

    @Override
    public void loadOK(View view, Object result) {

    }
}

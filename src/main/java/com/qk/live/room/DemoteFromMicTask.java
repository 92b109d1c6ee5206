/*
 * Background seat operation that sends operation code 4 for the callback's seat and shows a toast
 * once the call returns true.
 */
package com.qk.live.room;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.ToastUtil;

public class DemoteFromMicTask extends HttpLoadHelper {
    public final DemoteFromMicClickListener clickListener;

    public DemoteFromMicTask(DemoteFromMicClickListener listener, BaseActivity activity, String loadingText) {
        super(activity, loadingText);
        clickListener = listener;
    }

    @Override
    public Object loadData() {
        SeatActionCallback seatActionCallback = clickListener.callback;
        // The zero-based index is sent plus one, so the seat at index 0 goes out as 1.
        return seatActionCallback.space.apiManager.operateSeat(seatActionCallback.index + 1, 4);
    }

    @Override
    public void loadOK(View view, Object obj) {
        // Only a true result shows the toast; false leaves the screen unchanged.
        if (((Boolean) obj).booleanValue()) {
            ToastUtil.show("已抱下麦");
        }
    }
}

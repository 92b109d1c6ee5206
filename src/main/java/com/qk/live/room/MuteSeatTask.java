package com.qk.live.room;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.bean.LiveRoomSeatBean;

import unnamed.HttpLoadHelper;
import unnamed.ToastUtil;

/**
 * Toggles the seat's sound. It sends operation 3 when isMute is set, otherwise 2.
 */
public class MuteSeatTask extends HttpLoadHelper {
    public final SeatActionCallback callback;

    public MuteSeatTask(SeatActionCallback seatActionCallback, BaseActivity activity, String loadingText) {
        super(activity, loadingText);
        callback = seatActionCallback;
    }

    @Override
    public Object loadData() {
        SeatActionCallback seatActionCallback = callback;
        return seatActionCallback.space.apiManager.operateSeat(seatActionCallback.index + 1, seatActionCallback.seat.isMute ? 3 : 2);
    }

    @Override
    public void loadOK(View view, Object obj) {
        // The flags and toast change only on a true result. Both isMute and the toast text follow
        // isMute as it was before this update.
        if (((Boolean) obj).booleanValue()) {
            LiveRoomSeatBean seat = callback.seat;
            boolean wasMute = seat.isMute;
            seat.isMute = !wasMute;
            ToastUtil.show(wasMute ? "已打开此用户声音" : "已关闭此用户的声音");
        }
    }
}

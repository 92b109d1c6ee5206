/*
 * Handles a choice from a seat's action menu: result picks one action for the seat at index, and
 * every result, known or not, then logs a space_station_click_seat_pop event with room id, seat
 * order and a type code. Some choices act directly on the space; others open a confirmation dialog
 * or start a network task that reads seat, index and space back from this callback.
 */
package com.qk.live.room;

import com.qk.live.bean.LiveRoomSeatBean;
import com.qk.live.view.dialog.LiveSpaceOnlineDialog;

import java.util.HashMap;
import java.util.Map;

import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.TypedResultCallback;

public class SeatActionCallback implements TypedResultCallback<Integer> {
    public final LiveRoomSeatBean seat;
    public final LiveModeViewSpace space;
    public final int index;

    public SeatActionCallback(LiveModeViewSpace liveModeViewSpace, LiveRoomSeatBean liveRoomSeatBean, int i) {
        space = liveModeViewSpace;
        seat = liveRoomSeatBean;
        index = i;
    }

    @Override
    public void result(Integer result) {
        Map hashMap = new HashMap();
        hashMap.put("room_id", space.roomInfo.id + "");
        hashMap.put("num", seat.getOrder() + "");
        // Results outside 0 to 7 skip every case and are logged without a type entry.
        switch (result) {
            case 0:
                // Records this seat's index as the apply index before the decor is redrawn.
                LiveModeViewSpace.setApplySeatIndex(space, index);
                hashMap.put("type", "10");
                space.refreshDecor();
                break;
            case 1:
                hashMap.put("type", "13");
                space.leaveSeat(true, true, index);
                break;
            case 2:
                // wantMuted is read before requestMicToggle runs, so the type records the state
                // before the toggle.
                hashMap.put("type", space.wantMuted ? "11" : "12");
                space.requestMicToggle();
                break;
            case 3:
                hashMap.put("type", "6");
                // The online dialog is created once and reused; later taps give the same instance
                // a fresh mode and seat number.
                if (LiveModeViewSpace.getOnlineDialog(space) == null) {
                    LiveModeViewSpace.setOnlineDialog(space, new LiveSpaceOnlineDialog());
                }
                LiveModeViewSpace.getOnlineDialog(space).setMode(space);
                // Loads users for the one-based seat number, so index 0 asks for seat 1.
                LiveModeViewSpace.getOnlineDialog(space).loadOnlineUsers(index + 1);
                LiveModeViewSpace.getOnlineDialog(space).show(space.activity);
                break;
            case 4:
                hashMap.put("type", "9");
                // Cancel gets a listener that does nothing; confirm starts the demote task through
                // DemoteFromMicClickListener.
                new ConfirmDialog(space.activity, true, null, space.buildColoredText("确定将", seat.name, "请离麦位？"), "取消", new NoOpClickListener(this), "确定", new DemoteFromMicClickListener(this), true).show();
                break;
            case 5:
                // State 0 starts a lock task at once and state 1 asks for confirmation before
                // unlocking; any other state is logged without a type.
                int state = seat.state;
                if (state == 0) {
                    hashMap.put("type", "7");
                    new LockSeatTask(this, space.activity, "正在操作...");
                    break;
                } else if (state == 1) {
                    hashMap.put("type", "8");
                    new ConfirmDialog(space.activity, true, null, "是否解锁麦位?", null, null, new UnlockSeatClickListener(this), true).show();
                    break;
                }
                break;
            case 6:
                hashMap.put("type", "4");
                new MuteSeatTask(this, space.activity, "正在操作...");
                break;
            case 7:
                hashMap.put("type", "14");
                space.openUserCard(seat.uid, seat.role);
                break;
        }
        EventLogger.logEventWithParams("space_station_click_seat_pop", hashMap);
    }
}

/*
 * Handles a tap on a message that links to another room. It shows a toast and stops if the user is
 * live, is already in that room, or is linking; otherwise it starts a RoomEntryTask.
 */
package unnamed;

import android.view.View;

public class RoomEntryClickListener implements View.OnClickListener {
    public final LiveMsgAdapter adapter;
    public final LiveMessage message;

    public RoomEntryClickListener(LiveMsgAdapter adapter, LiveMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        if (adapter.liveView.live) {
            ToastUtil.show("别闹，你正在直播呢");
        } else if (adapter.liveView.roomId == message.targetUid) {
            ToastUtil.show("你已在当前直播间了哦～");
        } else if (adapter.liveView.linking) {
            ToastUtil.show("你正在连麦中");
        }else {
            new RoomEntryTask(this, adapter.activity, false);
        }
    }
}

/*
 * Confirm action of the leave-room dialog built by TailClickListener. It shows a toast if the
 * target equals the current room id; otherwise it logs an event and switches the host view to the
 * target room.
 */
package unnamed;

import android.view.View;

public class JumpConfirmListener implements View.OnClickListener {
    final TailClickListener tailListener;

    public JumpConfirmListener(TailClickListener tailListener) {
        this.tailListener = tailListener;
    }

    @Override
    public void onClick(View v) {
        if (tailListener.banner.hostView.roomId == tailListener.targetUid) {
            ToastUtil.show("已在当前直播间");
        } else {
            EventLogger.logEvent("live_room_top_roll_screen_to_opposite_btn");
            tailListener.banner.hostView.switchRoom(tailListener.targetUid, "18", true);
        }
    }
}

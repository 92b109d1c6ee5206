/*
 * Runs a room check through HttpLoadHelper. loadData asks LiveRoomManager whether the target room
 * can be entered, and loadOK either switches rooms in place or opens the room by id, depending on
 * the result.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class JumpTask extends HttpLoadHelper {
    final TailClickListener tailListener;

    public JumpTask(TailClickListener tailListener, BaseActivity owner, String msg, boolean ticket) {
        super(owner, msg, ticket);
        this.tailListener = tailListener;
    }

    @Override
    public Object loadData() {
        return LiveRoomManager.getInstance().checkEnterRoom(tailListener.targetUid, false, tailListener.banner.hostView.isSpace ? 10001 : 0);
    }

    @Override
    public void loadOK(View v, Object data) {
        // The result is unboxed as a boolean, so loadData must return a non-null Boolean, or a
        // NullPointerException is thrown here.
        boolean party = (boolean)data;
        if (party) {
            EventLogger.logEvent("live_room_top_roll_screen_to_opposite_btn");
            tailListener.banner.hostView.switchRoom(tailListener.targetUid, "18", true);
        } else {
            tailListener.banner.hostView.openRoomById(tailListener.targetUid);
        }
    }
}

/*
 * Checks whether the user may enter the message's target room. Depending on the answer, it either
 * switches the current view to that room or opens the room with the target's name.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class EnterRoomTask extends HttpLoadHelper {
    private final EnterRoomClickListener listener;

    public EnterRoomTask(EnterRoomClickListener listener, BaseActivity activity, boolean showLoading) {
        super(activity, showLoading);
        this.listener = listener;
    }

    @Override
    public Object loadData() {
        // Space rooms pass 10001 as the third argument and other rooms pass 0.
        return LiveRoomManager.getInstance().checkEnterRoom(listener.message.targetUid, false, listener.adapter.liveView.isSpace ? 10001 : 0);
    }

    @Override
    public void loadOK(View v, Object data) {
        // data is unboxed as a Boolean, so a null result would throw here.
        if ((Boolean) data) {
            listener.adapter.liveView.switchRoomById(listener.message.targetUid);
        } else {
            listener.adapter.liveView.openRoomWithMsg(listener.message.targetUid, listener.message.targetName);
        }
    }
}

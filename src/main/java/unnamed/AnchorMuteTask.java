/*
 * Sends the anchor mute change for the profile card's user. On success it copies the new state
 * into the room info, shows a toast and closes the dialog. The uid, dialog and soundOn are all
 * read through the listener chain that created this task.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.bean.LiveRoomBean;

public class AnchorMuteTask extends HttpLoadHelper {
    public final AnchorMuteClickListener anchorListener;

    public AnchorMuteTask(AnchorMuteClickListener anchorMuteClickListener, BaseActivity baseActivity, String tipText) {
        super(baseActivity, tipText);
        this.anchorListener = anchorMuteClickListener;
    }

    @Override
    public Object loadData() {
        LiveRoomManager instance = LiveRoomManager.getInstance();
        AnchorMuteClickListener anchorMuteClickListener = this.anchorListener;
        // Mode 3 is sent when soundOn is true and 4 otherwise; the uid comes from the card's load
        // task.
        return instance.setAnchorMute(anchorMuteClickListener.menuListener.task.uid, anchorMuteClickListener.soundOn ? 3 : 4);
    }

    @Override
    public void loadOK(View view, Object obj) {
        if (((Boolean) obj).booleanValue()) {
            LiveRoomBean liveRoomBean = UserProfileDialog.getModeView(this.anchorListener.menuListener.task.dialog).roomInfo;
            AnchorMuteClickListener anchorMuteClickListener = this.anchorListener;
            // Example: the room was muted, so soundOn is true; after success isAnchorPassMute
            // becomes false.
            liveRoomBean.isAnchorPassMute = !anchorMuteClickListener.soundOn;
            ToastUtil.show(anchorMuteClickListener.soundOn ? "已打开此嘉宾声音" : "已关闭此嘉宾的声音");
            this.anchorListener.menuListener.task.dialog.cancel();
        }
    }
}

/*
 * Keeps the LiveModeView it was built with, so initData binds the room info that view holds when
 * initData is called.
 */
package unnamed;

import android.app.Activity;

import com.qk.live.room.LiveModeView;

/**
 * 邀请好友：把当前直播间分享给好友（微信、QQ 等），与分享面板相同。
 */
public class FriendInviteDialog extends LiveShareDialog {
    public final LiveModeView modeView;

    public FriendInviteDialog(Activity activity, LiveModeView modeView, boolean cancelable) {
        super(activity, cancelable, modeView);
        this.modeView = modeView;
    }

    public void initData() {
        bind(modeView.roomInfo, "");
    }
}

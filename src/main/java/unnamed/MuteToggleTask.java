package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class MuteToggleTask extends HttpLoadHelper {
    public final MuteClickListener mute;

    public MuteToggleTask(MuteClickListener mute, BaseActivity activity, String message) {
        super(activity, message);
        this.mute = mute;
    }

    @Override
    public Object loadData() {
        // The mapping is inverted: muting sends 0, unmuting sends 1.
        return LiveRoomManager.getInstance().updateIntLong(mute.muting ? 0 : 1, mute.menu.card.targetUid);
    }

    @Override
    public void loadOK(View req, Object ret) {
        // isGag and the toast follow the requested action. On false nothing changes and the card
        // stays open.
        if ((Boolean) ret) {
            mute.menu.card.dialog.cancel();
            if (mute.muting) {
                mute.menu.user.isGag = true;
                ToastUtil.show("禁言成功");
            } else {
                mute.menu.user.isGag = false;
                ToastUtil.show("已解除禁言");
            }
        }
    }
}

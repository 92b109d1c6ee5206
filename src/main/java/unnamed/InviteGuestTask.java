/*
 * Sends an invitation to the card's user and turns the server reply into feedback on screen, with
 * one case for success and one for each known failure code.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;

public class InviteGuestTask extends HttpLoadHelper {
    public final InviteGuestClickListener clickListener;

    public InviteGuestTask(InviteGuestClickListener inviteGuestClickListener, BaseActivity baseActivity, String tipText) {
        super(baseActivity, tipText);
        this.clickListener = inviteGuestClickListener;
    }

    @Override
    public Object loadData() {
        // Space rooms go through spaceHandleMic with 0; other rooms use requestWithMode with mode
        // 1, no extra data and 0L.
        return UserProfileDialog.getModeView(this.clickListener.menuListener.task.dialog).isSpace ? LiveRoomManager.getInstance().spaceHandleMic(this.clickListener.menuListener.task.uid, 0) : LiveRoomManager.getInstance().requestWithMode(this.clickListener.menuListener.task.uid, 1, null, 0L);
    }

    @Override
    public void loadOK(View view, Object obj) {
        BaseBean baseBean = (BaseBean) obj;
        // Only success closes the profile dialog; every failure leaves it open and shows its own
        // message.
        if (baseBean.isOK()) {
            this.clickListener.menuListener.task.dialog.cancel();
            ToastUtil.show("已发出邀请");
        } else if (baseBean.getRC() == -1005) {
            new ConfirmDialog(UserProfileDialog.getActivity(this.clickListener.menuListener.task.dialog), true, (String) null, baseBean.getError(), "确认").show();
        } else if (baseBean.getRC() == -1001) {
            new ConfirmDialog(UserProfileDialog.getActivity(this.clickListener.menuListener.task.dialog), true, "温馨提示", "您邀请的用户不是本房间公会主播，\n暂不支持上麦哦", "我知道了", (View.OnClickListener) null, true).show();
        } else {
            ToastUtil.show(baseBean.getError());
        }
    }
}

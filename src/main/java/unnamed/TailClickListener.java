/*
 * Handles taps on a notice's tail. A non-empty h5 value goes to LiveWebDialogHelper. Otherwise a
 * positive targetUid leads to another room, after checks against the host's current state.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

public class TailClickListener implements View.OnClickListener {

    final LiveNoticeBanner banner;

    final String h5;
    final long targetUid;

    public TailClickListener(LiveNoticeBanner banner, String h5, long targetUid) {
        this.banner = banner;
        this.h5 = h5;
        this.targetUid = targetUid;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(h5)) {
            LiveWebDialogHelper.getInstance().showToast(banner.hostView.activity, h5);
        } else if (targetUid > 0) {
            // The checks run in this order. In party mode the user must confirm. While live, as
            // role 5, while linking, or when already in the target room, a toast refuses the jump.
            // Otherwise JumpTask checks the room before moving.
            if (banner.hostView.isParty) {
                new ConfirmDialog(banner.hostView.activity, true, "提示", "您即将离开房间?", "取消", "确认", new JumpConfirmListener(this), true).show();
            } else if (banner.hostView.live || banner.hostView.roomInfo.role == 5) {
                ToastUtil.show("正在直播中，不可操作");
            } else if (banner.hostView.linking) {
                ToastUtil.show("正在连麦中，不可操作");
            } else if (banner.hostView.roomId == targetUid) {
                ToastUtil.show("已在当前直播间");
            } else {
                new JumpTask(this, banner.hostView.activity, "跳转中...", false);
            }
        } else {
            ToastUtil.show("无跳转信息");
        }
    }
}

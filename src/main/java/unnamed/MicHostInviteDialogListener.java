/*
 * Confirms a live invite from the card: in selfMode it asks to remove the card user and go live
 * yourself, otherwise it asks to invite the card user to go live.
 */
package unnamed;

import android.text.SpannableString;
import android.view.View;

// 邀请上麦直播 / 请离并由自己直播
public class MicHostInviteDialogListener implements View.OnClickListener {
    public final ProfileCardMenuClickListener menu;
    public final boolean selfMode;

    public MicHostInviteDialogListener(ProfileCardMenuClickListener menu, boolean selfMode) {
        this.menu = menu;
        this.selfMode = selfMode;
    }

    @Override
    public void onClick(View v) {
        SpannableString desc;
        // Only the message text differs between the modes; the dialog and its listener are the
        // same.
        if (selfMode)
            desc = UserProfileDialog.getModeView(menu.task.dialog).buildColoredText("是否请离", menu.user.name, "并由自己直播");
        else
            desc = UserProfileDialog.getModeView(menu.task.dialog).buildColoredText("是否邀请", menu.user.name, "上麦直播？");
        new ConfirmDialog(UserProfileDialog.getActivity(menu.task.dialog), true, null, desc, "取消", "确定", new MicHostInviteClickListener(this), true).show();
    }
}

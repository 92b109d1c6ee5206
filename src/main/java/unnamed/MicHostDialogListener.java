/*
 * Shows a confirm dialog for the mic host action; selfMode picks between asking to host yourself
 * and inviting the card user by name.
 */
package unnamed;

import android.view.View;

// 上麦主持
public class MicHostDialogListener implements View.OnClickListener {
    public final ProfileCardMenuClickListener menu;
    /**
     * True when the current user hosts; MicHostTask then acts on the session uid instead of the
     * card's uid.
     */
    public final boolean selfMode;

    public MicHostDialogListener(ProfileCardMenuClickListener menu, boolean selfMode) {
        this.menu = menu;
        this.selfMode = selfMode;
    }

    @Override
    public void onClick(View v) {
        BaseDialog dialog;
        if (selfMode)
            dialog = new ConfirmDialog(UserProfileDialog.getActivity(menu.task.dialog), true, null, "是否自己上麦主持？", "取消", "确定", new MicHostClickListener(this), true);
        else
            dialog = new ConfirmDialog(UserProfileDialog.getActivity(menu.task.dialog), true, null,
                    UserProfileDialog.getModeView(menu.task.dialog).buildColoredText("是否邀请", menu.user.name, "上麦主持？"),
                    "取消", "确定", new MicHostClickListener(this), true);
        dialog.show();
    }
}

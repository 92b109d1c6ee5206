/*
 * Asks for confirmation before clearing the card user's heart value, naming the user in the
 * message; the ClearHeartClickListener handed to the dialog is what starts the request.
 */
package unnamed;

import android.view.View;

// 清空心动值
public class ClearHeartDialogListener implements View.OnClickListener {
    public final ProfileCardMenuClickListener menu;

    public ClearHeartDialogListener(ProfileCardMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        new ConfirmDialog(UserProfileDialog.getActivity(menu.task.dialog), true,
                "清空心动值",
                ("是否清零" + menu.user.name + "的心动值"),
                "取消", "确定",
                new ClearHeartClickListener(this), true).show();
    }
}

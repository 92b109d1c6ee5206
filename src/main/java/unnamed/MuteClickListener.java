/*
 * Handles the mute and unmute menu item, with muting telling which one, and takes a path set by
 * admin rights and room kind. Admins who mute go to the report-user screen, and admins who unmute
 * get a confirm dialog that ends in UnmuteTask. In a space room MuteToggleTask runs at once, with
 * no confirmation. Elsewhere a confirm dialog with logging cancel and confirm listeners leads to
 * MuteTask or UnmuteConfirmTask.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

// 禁言/解除禁言
public class MuteClickListener implements View.OnClickListener {
    public final ProfileCardMenuClickListener menu;
    public final boolean muting;

    public MuteClickListener(ProfileCardMenuClickListener menu, boolean muting) {
        this.menu = menu;
        this.muting = muting;
    }

    @Override
    public void onClick(View v) {
        // Only muting logs here; unmute clicks are logged only in the non-admin, non-space path,
        // by the dialog listeners.
        if (muting) {
            Map<String, String> param = new HashMap<>();
            param.put("type", "9");
            param.put("room_id", String.valueOf(UserProfileDialog.getModeView(menu.task.dialog).roomInfo.id));
            param.put("user_id", String.valueOf(menu.user.uid));
            EventLogger.logEventWithParams("live_room_click_profile_card_more_pop", param);
        }

        // Admin is checked before isSpace, so an admin in a space room still takes the admin path.
        if (menu.task.isAdmin) {
            if (muting)
                ActivityRouter.openReportUser(menu.task.uid, 1, menu.user.name, "", UserProfileDialog.getModeView(menu.task.dialog).roomId, true, 0);
            else
                new ConfirmDialog(UserProfileDialog.getActivity(menu.task.dialog), true, null,
                        UserProfileDialog.getModeView(menu.task.dialog).buildColoredText("确定将", menu.user.name, "解除禁言？"),
                        "再想想", "确定", new UnmuteClickListener(this), true).show();
        } else if (UserProfileDialog.getModeView(menu.task.dialog).isSpace)
            new MuteToggleTask(this, UserProfileDialog.getActivity(menu.task.dialog), muting ? "禁言中.." : "解除禁言中...");
        else if (muting)
            new ConfirmDialog(UserProfileDialog.getActivity(menu.task.dialog), true, null,
                    UserProfileDialog.getModeView(menu.task.dialog).buildColoredText("确定将", menu.user.name, "禁言？"),
                    "取消", new MuteCancelClickListener(this),
                    "确定", new MuteConfirmClickListener(this), true).show();
        else
            new ConfirmDialog(UserProfileDialog.getActivity(menu.task.dialog), true, null,
                    UserProfileDialog.getModeView(menu.task.dialog).buildColoredText("确定将", menu.user.name, "解除禁言？"),
                    "取消", new UnmuteCancelClickListener(this),
                    "确定", new UnmuteConfirmClickListener(this), true).show();
    }
}

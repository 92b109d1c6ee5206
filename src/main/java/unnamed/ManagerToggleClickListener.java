/*
 * Opens a confirmation dialog for granting or removing the manager role of the card's user. Its
 * cancel and confirm buttons get listeners that hold this instance and read setManager from it.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ManagerToggleClickListener implements View.OnClickListener {
    public final ProfileCardMenuClickListener menuListener;
    public final boolean setManager;

    public ManagerToggleClickListener(ProfileCardMenuClickListener profileCardMenuClickListener, boolean setManager) {
        this.menuListener = profileCardMenuClickListener;
        this.setManager = setManager;
    }

    @Override
    public void onClick(View view) {
        // Only removal is logged here, as event type 2; granting is logged later by the dialog
        // buttons.
        if (!this.setManager) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "2");
            params.put("room_id", String.valueOf(UserProfileDialog.getModeView(this.menuListener.task.dialog).roomInfo.id));
            params.put("user_id", String.valueOf(this.menuListener.user.uid));
            EventLogger.logEventWithParams("live_room_click_profile_card_more_pop", params);
        }
        // The message puts the user's name between a prefix and suffix chosen by setManager, built
        // by the mode view's buildColoredText.
        new ConfirmDialog(UserProfileDialog.getActivity(this.menuListener.task.dialog), true, null, UserProfileDialog.getModeView(this.menuListener.task.dialog).buildColoredText(this.setManager ? "是否将" : "是否取消", this.menuListener.user.name, this.setManager ? "设置成管理员？" : "的管理员权限？"), "取消", new ManagerCancelClickListener(this), "确定", new ManagerConfirmClickListener(this), true).show();
    }
}

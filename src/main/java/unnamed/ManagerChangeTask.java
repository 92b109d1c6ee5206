/*
 * Submits the manager role change chosen in the confirmation dialog. When loadOK gets true, it
 * closes the profile dialog, updates the cached user role and shows a toast; a false result
 * changes nothing.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.bean.LiveUserBean;

public class ManagerChangeTask extends HttpLoadHelper {
    public final ManagerConfirmClickListener confirmListener;

    public ManagerChangeTask(ManagerConfirmClickListener managerConfirmClickListener, BaseActivity baseActivity, String tipText) {
        super(baseActivity, tipText);
        this.confirmListener = managerConfirmClickListener;
    }

    @Override
    public Object loadData() {
        LiveRoomManager instance = LiveRoomManager.getInstance();
        ManagerToggleClickListener managerToggleClickListener = this.confirmListener.toggleListener;
        // Action 5 is sent when granting the manager role and 6 when removing it.
        return instance.submitAction(managerToggleClickListener.menuListener.task.uid, managerToggleClickListener.setManager ? 5 : 6, null, 0L);
    }

    @Override
    public void loadOK(View view, Object obj) {
        if (((Boolean) obj).booleanValue()) {
            this.confirmListener.toggleListener.menuListener.task.dialog.cancel();
            LiveUserBean liveUserBean = this.confirmListener.toggleListener.menuListener.user;
            ManagerToggleClickListener managerToggleClickListener = this.confirmListener.toggleListener;
            // ProfileCardMenuClickListener checks for role 3 when it builds the menu, so the next
            // opening offers the opposite action.
            liveUserBean.role = managerToggleClickListener.setManager ? 3 : 4;
            ToastUtil.show("操作成功");
        }
    }
}

package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

/**
 * Queries a user's device information for staff and shows it in a dialog titled with the user's
 * name. A failed query shows nothing more than the request's own error message.
 */
public class DeviceInfoQueryTask extends HttpLoadHelper {
    public final LiveRoomManager manager;
    public final long uid;
    public final String name;
    public final BaseActivity dialogActivity;

    public DeviceInfoQueryTask(LiveRoomManager manager, BaseActivity activity, String msg, boolean isHttpDialogCancelable, long uid, String name, BaseActivity dialogActivity) {
        super();
        this.manager = manager;
        this.uid = uid;
        this.name = name;
        this.dialogActivity = dialogActivity;
        loading(activity, 0, true, null, msg, isHttpDialogCancelable, null);
    }

    @Override
    public Object loadData() {
        return LiveRoomManager.loadUserDeviceInfo(manager, uid);
    }

    @Override
    public void loadOK(View v, Object data) {
        new ConfirmDialog(dialogActivity, true, name, (String) data, "确定").show();
    }
}

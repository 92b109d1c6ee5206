/*
 * Checks the typed password with LiveRoomManager.updateUFlag. When that returns true, it stores
 * the password as qid, opens the room with the check's stats source and closes the dialog.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

/**
 * 密码验证的回调包装
 */

public class PasswordVerifyTask extends HttpLoadHelper {

    public final PasswordConfirmListener confirmListener;

    public PasswordVerifyTask(PasswordConfirmListener confirmListener, BaseActivity activity, String message) {
        super(activity, message);
        this.confirmListener = confirmListener;
    }

    @Override
    public Object loadData() {
        return LiveRoomManager.getInstance().updateUFlag(
                confirmListener.binding.etPwd.getText().toString(), confirmListener.roomCheck.uid);
    }

    @Override
    public void loadOK(View view, Object o) {
        boolean flag = (boolean) o;

        // A false result changes nothing: the dialog stays open and the typed text stays in the
        // field.
        if (flag) {
            // 验证成功，进入房间
            LiveRoomManager.getInstance().qid = confirmListener.binding.etPwd.getText().toString();
            LiveRoomEntry.startLiveRoom(confirmListener.roomCheck.activity, confirmListener.roomCheck.uid,
                    false, false, 0, 10001, confirmListener.roomCheck.statsSource, null);
            confirmListener.dialog.cancel();
        }
    }
}

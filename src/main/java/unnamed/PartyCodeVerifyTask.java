/*
 * Sends the typed party-room code with the room uid through LiveRoomManager. A true result records
 * the code in qid, opens the room and closes the dialog; a false result clears the field and shows
 * the error label.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

/**
 * 验证派对房密码的回调包装
 */

public class PartyCodeVerifyTask extends HttpLoadHelper {
    public final PartyCodeWatcher watcher;

    public PartyCodeVerifyTask(PartyCodeWatcher watcher, BaseActivity activity, String message) {
        super(activity, message);
        this.watcher = watcher;
    }

    @Override
    public Object loadData() {
        // The code is read from tvPwdFirst, which PartyCodeWatcher fills from etPwd on each
        // change.
        return LiveRoomManager.getInstance().setStringForUid(watcher.roomCheck.uid, watcher.binding.tvPwdFirst.getText().toString());
    }

    @Override
    public void loadFail(View view) {
        // 清空
        watcher.binding.etPwd.setText("");
    }

    @Override
    public void loadOK(View view, Object o) {
        boolean flag = (boolean) o;
        // In the false branch the field is cleared before the error is shown, because clearing
        // re-runs the watcher, which hides that label.
        if (flag) {
            // 验证成功，进入房间
            LiveRoomManager.getInstance().qid = watcher.binding.tvPwdFirst.getText().toString();
            LiveRoomEntry.startLiveRoom(watcher.roomCheck.activity, watcher.roomCheck.uid, false, false, 0, 0, "", null);
            watcher.dialog.cancel();
            // 清空
            watcher.binding.etPwd.setText("");
        } else {
            // 清空
            watcher.binding.etPwd.setText("");
            // 显示密码输入错误
            watcher.binding.tvPwd.setVisibility(View.VISIBLE);
        }
    }
}

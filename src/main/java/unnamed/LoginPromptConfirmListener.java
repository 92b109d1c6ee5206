/*
 * Confirm button of the login prompt dialog: it runs the caller's listener first, logs an event
 * when the prompt text is the continue-login string, marks a login as pending, opens login through
 * the owning LoginManager and then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.qk.qingka.R;
import com.qk.qingka.login.LoginActivity;

/**
 * 登录提示弹出层的确认按钮
 */

public class LoginPromptConfirmListener implements View.OnClickListener {
    public final LoginPromptRunnable runnable;
    public final Dialog dialog;

    public LoginPromptConfirmListener(LoginPromptRunnable runnable, Dialog dialog) {
        this.runnable = runnable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (runnable.listener != null) {
            runnable.listener.onClick(v);
        }
        if (runnable.text.equals(runnable.activity.getResources().getString(R.string.login_for_continue))) {
            EventLogger.logEventWithParam("live_room_click_visitor_sign_btn", "room_id", LiveRoomManager.getInstance().getRoomIdString());
        }
        LoginActivity.loginPending = true;
        runnable.owner.startLoginActivity(runnable.activity);
        dialog.dismiss();
    }
}

/*
 * Shows the login prompt that LoginManager.showLoginDialog posts to the UI thread: an empty text
 * goes straight to login, and any other text appears in a dialog with confirm and cancel buttons.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.R;
import com.qk.qingka.login.LoginActivity;

/**
 * 登录提示弹出层
 */

public class LoginPromptRunnable implements Runnable {
    public final LoginManager owner;
    public final String text;
    public final BaseActivity activity;
    public final View.OnClickListener listener;

    public LoginPromptRunnable(LoginManager owner, String text, BaseActivity activity, View.OnClickListener listener) {
        this.owner = owner;
        this.text = text;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // Null or empty text skips the dialog and starts login directly, marking it pending
            // just as the confirm button does.
            if((TextUtils.isEmpty(text))){
                LoginActivity.loginPending = true;
                owner.startLoginActivity(activity);
            } else {
                Dialog dialog = new BaseDialog(activity, false, 2131493082);
                TextView promptText = (TextView) dialog.findViewById(R.id.tv_prompt);
                promptText.setText(text);
                dialog.findViewById(R.id.tv_to_login).setOnClickListener(new LoginPromptConfirmListener(this, dialog));
                dialog.findViewById(R.id.tv_cancel).setOnClickListener(new LoginPromptDismissListener(this, dialog));
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Cancel button of the login prompt dialog; it only closes the dialog, without starting login or
 * calling the caller's listener.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * 登录提示弹出层的取消按钮
 */

public class LoginPromptDismissListener implements View.OnClickListener {
    public final LoginPromptRunnable runnable;
    public final Dialog dialog;

    public LoginPromptDismissListener(LoginPromptRunnable runnable, Dialog dialog) {
        this.runnable = runnable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Checks a phone number and SMS code with the server in the background, then branches on the
 * returned result code. Code 1 completes login, and code 2 starts registration through
 * RegisterTask. Any other code shows the error, clears the code boxes and reports a login failure.
 */
package com.qk.qingka.module.login;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseInfo;

import unnamed.LoadTask;
import unnamed.ShareManager;
import unnamed.ToastUtil;

public class LoginCodeVerifyTask extends LoadTask {
    /**
     * These fields are public so that RegisterTask can read the owning activity, the phone and the
     * second code.
     */
    public final LoginCodeActivity loginActivity;
    public final String phone;
    public final String code;
    public final String codeAgain;

    public LoginCodeVerifyTask(LoginCodeActivity loginCodeActivity, BaseActivity baseActivity, String error, boolean b, String phone, String code, String codeAgain) {
        super(baseActivity, error, b);
        this.loginActivity = loginCodeActivity;
        this.phone = phone;
        this.code = code;
        this.codeAgain = codeAgain;
    }

    @Override
    public Object loadData() {
        // Login type 7 is used with the phone and code, and RegisterTask registers with the same
        // type.
        return ShareManager.getInstance().login(7, phone, code, null);
    }

    @Override
    public void loadOK(View view, Object obj) {
        BaseInfo info = (BaseInfo) obj;
        switch (info.getRC()) {
            case 1:
                ShareManager.getInstance().loginSuccess(LoginCodeActivity.getActivityForLoginSuccess(loginActivity));
                break;

            case 2:
                new RegisterTask(this, LoginCodeActivity.getActivityForRegister(loginActivity), "正在注册，请稍候...", false);
                break;
            default:
                ToastUtil.show(info.getError());
                LoginCodeActivity.resetCodeInput(loginActivity);
                ShareManager.getInstance().loginFail(LoginCodeActivity.getActivityForRegisterFail(loginActivity), info);

        }
    }
}

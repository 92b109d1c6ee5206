/*
 * Logs in with a phone number and code in the background, and the result code picks the next step.
 * Code 1 enters the home screen. Code 2 starts a RegisterTask that reads this task's phone and vc.
 * Any other code shows the error, clears the code input and hands the result to
 * LoginManager.handleUnregisterResult.
 */
package com.qk.qingka.login;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;

import unnamed.HttpLoadHelper;
import unnamed.LoginManager;
import unnamed.ToastUtil;

/**
 * 登录
 */
public class LoginTask extends HttpLoadHelper {

    /**
     * The owning code screen; it supplies self and clearCodeInput, and RegisterTask reads its
     * extras through this field.
     */
    public final LoginCodeActivity activity;
    public final String phone;
    public final String verifyCode;
    public final String vc;

    public LoginTask(LoginCodeActivity loginCodeActivity, BaseActivity ba, String tip, boolean cancelable, String phone, String verifyCode, String vc) {
        super(ba, tip, cancelable);
        this.activity = loginCodeActivity;
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.vc = vc;
    }

    @Override
    public Object loadData() {
        return LoginManager.getInstance().loginWithType(7, phone, verifyCode, null);
    }

    @Override
    public void loadOK(View vw, Object dt) {
        BaseBean rb = (BaseBean) dt;
        // The branch depends only on getRC(), not on isOK().
        switch (rb.getRC()) {
            case 1: {
                LoginManager.getInstance().enterHome(activity.self);
                break;
            }
            case 2: {
                // not registered yet
                new RegisterTask(this, activity.self, "正在注册，请稍候...", false);
                break;
            }
            default: {
                ToastUtil.show(rb.getError());
                activity.clearCodeInput();
                LoginManager.getInstance().handleUnregisterResult(activity.self, rb);
            }
        }
    }
}

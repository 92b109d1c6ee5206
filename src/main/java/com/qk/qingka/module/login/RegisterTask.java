/*
 * Registers a new account in the background after LoginCodeVerifyTask receives result code 2,
 * reusing that task's phone and code. On success, an edit_flag of 1 opens RegisterInfoActivity
 * with the values LoginCodeActivity took from its intent and then closes that activity. Any other
 * flag completes login directly. On failure the error is shown and the code input is reset.
 */
package com.qk.qingka.module.login;

import android.content.Intent;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.LoadTask;
import unnamed.ShareManager;
import unnamed.ToastUtil;

public class RegisterTask extends LoadTask {

    private final LoginCodeVerifyTask verifyTask;



    public RegisterTask(LoginCodeVerifyTask task,BaseActivity baseActivity, String error, boolean b) {
        super(baseActivity, error, b);
        verifyTask = task;
    }

    @Override
    public Object loadData() {
        // Registration type 7 matches the login type. codeAgain is passed in two positions, and
        // all the other arguments are fixed values.
        return ShareManager.getInstance().register(7, verifyTask.phone, verifyTask.codeAgain, null, null, "", null, null, null, "1997-07-07", 0,verifyTask.codeAgain);

    }

    @Override
    public void loadOK(View view, Object obj) {
        RegisterBean info = (RegisterBean) obj;
        if (info.isOK()) {
            if (info.edit_flag == 1) {
                Intent intent = new Intent(LoginCodeActivity.getActivityForRegisterIntent(verifyTask.loginActivity), RegisterInfoActivity.class);
                intent.putExtra("type", LoginCodeActivity.getLoginType(verifyTask.loginActivity));
                intent.putExtra("account", LoginCodeActivity.getAccount(verifyTask.loginActivity));
                // The accessToken value travels under the pwd key.
                intent.putExtra("pwd", LoginCodeActivity.getAccessToken(verifyTask.loginActivity));
                intent.putExtra("name", LoginCodeActivity.getName(verifyTask.loginActivity));
                intent.putExtra("head", LoginCodeActivity.getHead(verifyTask.loginActivity));
                intent.putExtra("sex", LoginCodeActivity.getSex(verifyTask.loginActivity));
                intent.putExtra("unionId", LoginCodeActivity.getUnionId(verifyTask.loginActivity));
                verifyTask.loginActivity.startActivity(intent);
                // Finishing LoginCodeActivity removes it from the back stack behind the profile
                // screen.
                verifyTask.loginActivity.finish();
            } else {
                ShareManager.getInstance().loginSuccess(LoginCodeActivity.getActivityForLoginOk(verifyTask.loginActivity));
            }
        } else {
            ToastUtil.show(info.getError());
            // Resetting the input lets the user enter a new code without leaving the screen.
            LoginCodeActivity.resetCodeInput(verifyTask.loginActivity);
        }
    }
}

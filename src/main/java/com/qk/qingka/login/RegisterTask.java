/*
 * Registers the phone number carried by a LoginTask and logs in, in the background. On success,
 * edit_flag 1 opens RegisterInfoActivity with the type, name, head and gender extras from
 * LoginCodeActivity and closes the code screen; any other flag goes straight home. On failure the
 * error is shown and the code input cleared so the user can type again.
 */
package com.qk.qingka.login;

import android.content.Intent;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;
import unnamed.LoginManager;
import unnamed.ToastUtil;

/**
 * 注册
 */
public class RegisterTask extends HttpLoadHelper {

    /**
     * Source of the phone, the code and the owning LoginCodeActivity.
     */
    public final LoginTask lt;

    public RegisterTask(LoginTask lt, BaseActivity ba, String tip, boolean cancelable) {
        super(ba, tip, cancelable);
        this.lt = lt;
    }

    @Override
    public Object loadData() {
        // lt.vc is passed in two argument positions; most other profile arguments are null or
        // empty.
        return LoginManager.getInstance().registerAndLogin(
                7, lt.phone, lt.vc,
                null, null, "", null, null, null, "1997-07-07", 0, lt.vc);
    }

    @Override
    public void loadOK(View vw, Object dt) {
        // The cast relies on registerAndLogin returning a RegisterBean.
        RegisterBean rb = (RegisterBean) dt;
        if (rb.isOK()) {
            if (rb.edit_flag == 1) {
                Intent intent = new Intent(lt.activity.self, RegisterInfoActivity.class);
                intent.putExtra("type", lt.activity.type);
                intent.putExtra("name", lt.activity.name);
                intent.putExtra("head", lt.activity.head);
                intent.putExtra("gender", lt.activity.gender);
                lt.activity.startActivity(intent);
                // Finishing the code screen means Back from the info screen does not return to
                // code entry.
                lt.activity.finish();
            } else {
                LoginManager.getInstance().enterHome(lt.activity.self);
            }
        } else {
            ToastUtil.show(rb.getError());
            lt.activity.clearCodeInput();
        }
    }
}

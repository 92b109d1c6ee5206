/*
 * Screen shown while teenager mode is on. It reads the exit and login flags from its launch
 * intent. Tapping the off button logs status 0 and passes both flags unchanged to
 * YoungPwdConfirmActivity, which asks for the stored password. The top-right action opens
 * YoungPwdFindActivity.
 */
package com.qk.qingka.module.young;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qk.qingka.main.activity.MyActivity;

import unnamed.EventLogger;

/**
 * 设置--青少年模式--已开启
 */
public class YoungOpenedActivity extends MyActivity {

    /**
     * Both flags are false when the extra is absent.
     */
    public boolean needExit;
    public boolean jumpLogin;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(2131492983);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // 是否需要退出
        needExit = getIntent().getBooleanExtra("is_need_exit", false);
        // 是否跳转登录页
        jumpLogin = getIntent().getBooleanExtra("is_jump_login", false);
        return true;
    }

    @Override
    public void initView() {
        showTitleWithData("青少年模式已开启", 2131231005);
    }

    @Override
    public void onClickTopRight(View view) {
        openActivity(YoungPwdFindActivity.class);
    }

    public void onClickOpen(View view) {
        EventLogger.logEventWithParam("set_click_setting_teenager_mode_btn", "status", "0");
        // No pwd or is_open extra is set, so the confirm screen's open flag defaults to false and
        // it takes the verify-and-clear branch, not the set-password branch.
        Intent intent = new Intent(self, YoungPwdConfirmActivity.class);
        intent.putExtra("is_need_exit", needExit);
        intent.putExtra("is_jump_login", jumpLogin);
        self.startActivity(intent);
    }

}

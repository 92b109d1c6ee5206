/*
 * Blocking page shown while teenager mode is on. Confirm just closes it. The settings button opens
 * YoungOpenedActivity and passes on the is_need_exit and is_jump_login flags this page was started
 * with, so the later password check can decide between exiting and going to login. The top-right
 * action opens YoungPwdFindActivity.
 */
package com.qk.qingka.module.young;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qk.qingka.main.activity.MyActivity;

/**
 * 青少年模式不可用
 */
public class YoungUnavailableActivity extends MyActivity {

    public boolean needExit;
    public boolean jumpLogin;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(2131492987);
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
        // Uses the same title and top-right data as YoungOpenedActivity.
        showTitleWithData("青少年模式已开启", 2131231005);
    }

    @Override
    public void onClickTopRight(View view) {
        openActivity(YoungPwdFindActivity.class);
    }

    public void onClickConfirm(View view) {
        // Finishing here drops the two flags; they reach the password flow only through the
        // settings button.
        finish();
    }

    public void onClickSetting(View view) {
        Intent intent = new Intent(self, YoungOpenedActivity.class);
        intent.putExtra("is_need_exit", needExit);
        intent.putExtra("is_jump_login", jumpLogin);
        self.startActivity(intent);
    }

}

/*
 * First teenager-mode screen. It shows the title, and tapping the open button logs a click with
 * status 1 and moves on to YoungPwdActivity to choose a password.
 */
package com.qk.qingka.module.young;

import android.os.Bundle;
import android.view.View;

import com.qk.qingka.main.activity.MyActivity;

import unnamed.EventLogger;

/**
 * 设置--青少年模式--开启
 */
public class YoungOpenActivity extends MyActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(2131492982);
    }

    @Override
    public void initView() {
        showTitleMessage("青少年模式");
    }

    public void onClickOpen(View view) {
        // Status 1 marks the turn-on path; YoungOpenedActivity logs the same event with status 0.
        EventLogger.logEventWithParam("set_click_setting_teenager_mode_btn", "status", "1");
        openActivity(YoungPwdActivity.class);
    }

}

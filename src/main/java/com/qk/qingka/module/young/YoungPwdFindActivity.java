/*
 * Static password-recovery page, opened by the top-right action of YoungOpenedActivity and
 * YoungUnavailableActivity; it only sets its layout and title.
 */
package com.qk.qingka.module.young;

import android.os.Bundle;

import com.qk.qingka.main.activity.MyActivity;

/**
 * 找回密码
 */
public class YoungPwdFindActivity extends MyActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(2131492986);
    }

    @Override
    public void initView() {
        showTitleMessage("青少年模式");
    }

}

/*
 * Shows a static page titled as under review, which the apply flows open while a live-anchor
 * application is pending.
 */
package com.qk.qingka.module.me;

import android.os.Bundle;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

/**
 * 直播主播申请审核中
 */
public class AuthWaitActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_auth_wait);
    }

    @Override
    protected void initView() {
        showTitleMessage("审核中");
    }
}

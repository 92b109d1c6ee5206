/*
 * Inflates the activity_test layout in onCreate. The initView and onViewReady hooks and the three
 * click handlers all have empty bodies, so a tap runs no code.
 */
package com.qk.qingka.main;

import android.os.Bundle;
import android.view.View;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

/**
 * 调试测试Activity
 */

public class TestActivity extends MyActivity {
    @Override
    public void initView() {

    }

    @Override
    public void onViewReady() {

    }

    public void onClickTest1(View v) {

    }

    public void onClickTest2(View v) {

    }

    public void onClickTestClean(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_test);
    }
}

/*
 * Blank screen opened from the login screen's test panel; it only inflates activity_test with the
 * title bar off, and its data and listener hooks are empty.
 */
package com.qk.qingka.module.main;

import android.os.Bundle;

import com.qk.qingka.R;
import com.qk.qingka.view.activity.MyActivity;

public class TestActivity extends MyActivity {

    @Override
    protected void onInitData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarEnabled(false);
        initContent(R.layout.activity_test);
    }
}

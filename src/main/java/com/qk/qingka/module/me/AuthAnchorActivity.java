/*
 * Offers the three anchor applications: course and radio open web pages, while live goes to a
 * native form or, when an application is already under review, straight to the waiting page. The
 * live form is started for a result so that a successful submission closes this page too.
 */
package com.qk.qingka.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.UrlBuilder;
import unnamed.UserInfoRepository;
import unnamed.WebRouter;

/**
 * 申请主播
 */
public class AuthAnchorActivity extends MyActivity {

    /**
     * Tags the AuthLiveActivity launch so onActivityResult can tell its result apart.
     */
    private final int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_auth_anchor);
    }

    @Override
    protected void initView() {
        showTitleMessage("申请主播");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns keep this page open; only RESULT_OK from the live form closes it.
        if (resultCode != RESULT_OK) return;
        if (requestCode == this.requestCode) {
            finish();
        }
    }

    public void onClickFinish(View view) {
        finish();
    }

    /**
     * 申请专栏
     */
    public void onClickCourse(View view) {
        WebRouter.getInstance().openUrlWithTitle(activity, UrlBuilder.buildWapUrl("wap/user/apply_course.htm"), "申请专栏主播");
    }

    /**
     * 申请电台
     */
    public void onClickRadio(View view) {
        WebRouter.getInstance().openUrlWithTitle(activity, UrlBuilder.buildWapUrl("wap/radio/state.htm"), "申请电台主播");
    }

    /**
     * 申请直播
     */
    public void onClickLive(View view) {
        if (UserInfoRepository.getInstance().authState == 1) {//审核中
            openActivity(AuthWaitActivity.class);

        } else {
            startActivityForResult(new Intent(activity, AuthLiveActivity.class), requestCode);
        }
    }
}

/*
 * Shows the about screen. Once the views exist, it fills in the version line and the fixed legal
 * and report texts. Each tap handler opens a web page built from a relative path, and most pass a
 * fixed title with it. Logo taps go to one helper that is kept for the life of the activity.
 */
package com.qk.qingka.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.ChannelInfo;
import unnamed.PhoneInfo;
import unnamed.HttpManager;
import unnamed.ToolbarUnlocker;
import unnamed.WebRouter;

public class SettingAboutActivity extends MyActivity {
    /**
     * Created on the first logo tap and reused after that, so every later tap reaches the same
     * instance and any count it keeps carries across taps.
     */
    public ToolbarUnlocker logoHelper;

    @Override
    public void initView() {
        showTitleMessage("关于");
        TextView versionView = (TextView) findViewById(R.id.about_version);
        StringBuilder sb = new StringBuilder();
        // The case of the prefix depends on the channel flag: with versionName 1.2.3 the text
        // reads v1.2.3 on that channel and V1.2.3 on any other.
        sb.append(ChannelInfo.isQkChannel ? "v" : "V");
        sb.append(PhoneInfo.versionName);
        versionView.setText(sb.toString());
        TextView tvApproved = (TextView) findViewById(R.id.txt_approved_uniq);
        TextView tvTelephone = (TextView) findViewById(R.id.txt_telephone);
        TextView tvCopyright = (TextView) findViewById(R.id.txt_copyright);
        tvApproved.setText("浙网文（2020）0505-026号");
        tvTelephone.setText("违法和不良信息公开举报电话：0571-12345678/12345679\n举报中心: www.zjjubao.com\n举报邮箱: feedback@app.example");
        tvCopyright.setText("Copyright © 2015-2020 Example.All Rights Reserved.");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_about);
    }

    public void onClickLogo(View view) {
        if (this.logoHelper == null) {
            this.logoHelper = new ToolbarUnlocker();
        }
        this.logoHelper.onVersionTap(this.self);
    }

    public void onClickContentRule(View view) {
        // HttpManager.buildUrl turns the relative page path into the address to open; the third
        // argument is the title passed along with it.
        WebRouter.getInstance().openUrlWithTitle(this.self, HttpManager.buildUrl("app/qk_fresh/content_complaint.html"), "内容规范条例及投诉细则");
    }

    public void onClickConvention(View view) {
        WebRouter.getInstance().openUrlWithTitle(this.self, HttpManager.buildUrl("app/qk_fresh/convention.html"), "文明公约");
    }

    public void onClickCopyright(View view) {
        WebRouter.getInstance().openUrlWithTitle(this.self, HttpManager.buildUrl("app/qk_fresh/copyright_statement.html"), "版权说明");
    }

    public void onClickSupervise(View view) {
        // Unlike the other links, this one passes the activity itself rather than this.self, and
        // gives no title.
        WebRouter.getInstance().openUrl(this, HttpManager.buildUrl("app/qk_protocol/parental_control_instructions.html"));
    }

    public void onClickAgreement(View view) {
        WebRouter.getInstance().openUrlWithTitle(this.self, HttpManager.buildUrl("app/qk_protocol/user_protocol.html"), "用户协议");
    }

    public void onClickPrivacyPolicy(View view) {
        WebRouter.getInstance().openUrlWithTitle(this.self, HttpManager.buildUrl("app/qk_protocol/yinsi.html"), "隐私政策");
    }
}

/*
 * Shows the entry page for users who are not logged in, with buttons that open registration,
 * WeChat login or password login, each reported to analytics first. Pressing back twice within two
 * seconds exits the app. A "relogin" message passed in the launching intent is shown once in a
 * dialog on the next resume.
 */
package com.qk.qingka;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.qk.qingka.module.login.LoginActivity;
import com.qk.qingka.module.login.RegisterActivity;

import unnamed.ToastUtil;
import unnamed.ReportDialogFactory;
import unnamed.WechatHelper;
import unnamed.ScreenUtil;
import unnamed.AnalyticsHelper;

/**
 * Main Lobby:intro + login interface
 */
public class HomeActivity extends MyBaseActivity {
	private String reloginMessage;
	private long lastBackPressTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContent(R.layout.activity_home);
	}

	@Override
	protected boolean isIntentValid(Intent intent) {
		// The message is read from the activity's own launch intent, not the intent parameter, and
		// the intent is always accepted.
		reloginMessage = getIntent().getStringExtra("relogin");
		return true;
	}

	@Override
	protected void initData() {
		// The top view's height is scaled from a 480-unit design width to the current screen.
		findViewById(R.id.v_top).getLayoutParams().height = ScreenUtil.getScaledWidth(480);
	}

	public void onClickRegister(View v) {
		AnalyticsHelper.onEvent("click_home_register");
		openActivity(RegisterActivity.class);
	}

	public void onClickWX(View v) {
		AnalyticsHelper.onEvent("click_home_wechat");
		WechatHelper.login(self);
	}

	public void onClickLogin(View v) {
		AnalyticsHelper.onEvent("click_home_login");
		openActivity(LoginActivity.class);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A first back press, or one more than 2000 ms after the last, only shows a hint and
			// records its time; a second press within that window exits the app.
			if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
				ToastUtil.show("再按一次返回键退出");
				lastBackPressTime = System.currentTimeMillis();
			} else {
				MyApplication.exitApp();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(reloginMessage)) {
			// The dialog shows only the message and a single confirm button.
			ReportDialogFactory.create(this, true, null, null, reloginMessage, null, null, "我知道了", null).show();
			// The message is cleared so the dialog is not shown again on later resumes.
			reloginMessage = null;
		}
	}
}

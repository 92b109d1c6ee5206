/*
 * Shows the mobile number passed in the "number" extra; the change action opens
 * SettingBindMobileChange in change mode (type 2) and closes this screen.
 */
package com.qk.qingka.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

public class SettingBindMobile extends MyActivity {

	private TextView mTvB;
	private String mNumber;

	@Override
	protected void initView() {
		showTitleMessage("绑定手机号");

		mTvB = (TextView) findViewById(R.id.tv_bindmobile);

		// 获取绑定手机号
		mNumber = getIntent().getStringExtra("number");
		// String concatenation turns a missing extra into the text "null".
		mTvB.setText("绑定手机号：" + mNumber);
	}

	public void onClickChangeMobile(View v) {
		Intent intent = new Intent(this.activity, SettingBindMobileChange.class);
		// 2代表更换绑定手机号
		intent.putExtra("type", 2);
		startActivity(intent);
		// Because this screen is finished, going back from the change screen does not return here.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.activity_setting_bind_mobile);
	}

}

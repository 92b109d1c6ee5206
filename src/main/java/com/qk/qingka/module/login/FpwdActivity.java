/*
 * Collects a phone number and asks AccountService, on a worker thread, to send a password reset
 * code. On success it stamps the send time, so FpwdGetActivity opens with its resend countdown
 * running. It then passes the phone to that screen and closes itself. On failure it leaves the
 * progress dialog to hideProgressDialogOnFail.
 */
package com.qk.qingka.module.login;

import android.content.Intent;
import unnamed.AppUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.AccountService;
import unnamed.ToastUtil;
import unnamed.InputChecker;
import unnamed.ThreadPoolUtil;

public class FpwdActivity extends MyActivity {
	private EditText phoneEdit;

	@Override
	public void initView() {
		phoneEdit = (EditText) findViewById(R.id.et_phone);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_fpwd);
	}

	public void onClickBack(View v) {
		finish();
	}

	public void onClickSubmit(View v) {
		AppUtils.hideActivityKeyboard(activity);

		final String phone = phoneEdit.getText().toString();
		// An invalid number stops here before any dialog or request.
		if (!InputChecker.checkPhone(phone))
			return;

		showLoadingMessage("正在查询...");
		ThreadPoolUtil.execute(new Runnable() {
			@Override
			public void run() {
				if (AccountService.getInstance().requestResetCode(phone)) {
					hideProgressDialog();
					// Stamped before FpwdGetActivity starts, so its initView sees a countdown
					// above 0 and disables the resend button.
					FpwdGetActivity.saveCodeTime();
					ToastUtil.showLong("验证码已发送");
					startActivity(new Intent(activity, FpwdGetActivity.class).putExtra("phone", phone));
					finish();
				} else
					hideProgressDialogOnFail();
			}
		});
	}
}

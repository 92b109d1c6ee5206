/*
 * Second step of password reset. It takes the phone from the intent and submits the code and new
 * password to AccountService on a worker thread. It also drives a 60-second resend countdown from
 * a timestamp kept in PrefUtil. The timestamp is shared through the static helpers, so
 * FpwdActivity can start the countdown before this screen exists. UI message 1 re-posts itself
 * each second while time remains.
 */
package com.qk.qingka.module.login;

import android.os.Bundle;
import unnamed.AppUtils;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.AccountService;
import unnamed.PrefUtil;
import unnamed.ToastUtil;
import unnamed.ThreadPoolUtil;

public class FpwdGetActivity extends MyActivity {
	private EditText codeEdit;
	private Button codeButton;
	private EditText pwdEdit;

	private String phone;

	// seconds left before another code may be requested
	public static int getCodeCountdown() {
		long saveTime = PrefUtil.getLong("FPWD_CODE_TIME", 0);
		// Example: a code saved 15 s ago gives 60 - 15 = 45. A missing value of 0 gives a huge
		// elapsed time, a negative result, and so 0.
		int time =  60-(int) ((System.currentTimeMillis() - saveTime) / 1000);
		if(time<0)
			return 0;
		return time;
	}

	public static void saveCodeTime() {
		PrefUtil.putLong("FPWD_CODE_TIME", System.currentTimeMillis());
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Each tick updates the label and schedules the next one a second later; at 0 it stops
		// rescheduling and re-enables the button.
		case 1:
			int count = getCodeCountdown();
			if (count > 0) {
				codeButton.setText("重发验证码 " +count);
				uiHandler.sendEmptyMessageDelayed(1, 1000);
			} else {
				String text = codeButton.getText().toString();
				// While counting, the label reads "重发验证码 N", so afterwards it becomes the resend
				// wording; only a label never changed by the countdown keeps the "获取" wording.
				codeButton.setText(text.contains("获取") ? "获取验证码" : "重发验证码");
				codeButton.setEnabled(true);
			}
			break;
		}
	}

	@Override
	public void initView() {
		codeEdit = (EditText) findViewById(R.id.et_code);
		codeButton = (Button) findViewById(R.id.btn_code);
		pwdEdit = (EditText) findViewById(R.id.et_pwd);

		// Re-entering within 60 s of a send resumes the countdown with the button disabled.
		if (getCodeCountdown() > 0) {
			codeButton.setEnabled(false);
			uiHandler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_fpwd_get);
		phone = getIntent().getStringExtra("phone");
	}

	public void onClickBack(View v) {
		finish();
	}

	public void onClickCode(View v) {
		codeButton.setEnabled(false);
		ThreadPoolUtil.execute(new Runnable() {
			@Override
			public void run() {

				if (AccountService.getInstance().sendCode(phone)) {
					ToastUtil.show("验证码已发送");
					saveCodeTime();
				}

				// Sent even when sending fails; the countdown is then 0, so the first tick
				// re-enables the button at once.
				uiHandler.sendEmptyMessage(1);
			}
		});
	}

	public void onClickSubmit(View v) {
		AppUtils.hideActivityKeyboard(activity);

		final String code = codeEdit.getText().toString();
		final String pwd = pwdEdit.getText().toString();

		if (TextUtils.isEmpty(code)) {
			ToastUtil.show("请输入验证码");
			return;
		}

		// Only the length is checked here: at least 6 characters.
		if (pwd == null || pwd.length() < 6) {
			ToastUtil.show("密码为至少6位数字或字母");
			return;
		}

		showLoadingMessage("正在提交，请稍候...");
		ThreadPoolUtil.execute(new Runnable() {
			@Override
			public void run() {

				// On success the screen closes; on failure it stays open for another try.
				if (AccountService.getInstance().resetPassword(phone, code, pwd)) {
					hideProgressDialog();
					ToastUtil.show("新密码已生效");
					finish();
				} else
					hideProgressDialogOnFail();
			}
		});
	}
}

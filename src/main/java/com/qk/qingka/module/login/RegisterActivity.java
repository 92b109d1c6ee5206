/*
 * Registration screen for a phone number, code and password. It can also carry a third-party
 * account passed in the intent (type non-zero) so the phone can be bound to it. The code request
 * and the code check run on worker threads through AccountService. The resend countdown works as
 * in FpwdGetActivity but under its own preference key. A verified code opens RegisterInfoActivity
 * with either the phone credentials or the third-party ones plus bind_phone and bind_pwd.
 */
package com.qk.qingka.module.login;

import android.content.Intent;
import unnamed.AppUtils;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.third.qq.TencentLoginActivity;
import com.qk.qingka.third.sina.SinaLoginActivity;

import unnamed.AccountService;
import unnamed.WebRouter;
import unnamed.PrefUtil;
import unnamed.ToastUtil;
import unnamed.InputChecker;
import unnamed.WechatLogin;
import unnamed.DebugConfig;
import unnamed.ThreadPoolUtil;
import unnamed.EventLogger;
import unnamed.UrlBuilder;

public class RegisterActivity extends MyActivity {
	private AccountService accountService = AccountService.getInstance();

	private EditText phoneEdit;
	private View cleanView;
	private EditText codeEdit;
	private TextView codeText;
	private EditText pwdEdit;

	private final int fixedType = 1;

	/**
	 * Filled by checkIntent; with type 0 the account, password, name and head stay null.
	 */
	private int type;
	private String account, pwd;
	private String name, head;

	// seconds left before another code may be requested
	private int getCodeCountdown() {
		long saveTime = PrefUtil.getLong("REGISTER_CODE_TIME", 0);
		// The key differs from the password reset one, so the two countdowns do not affect each
		// other.
		int time =  60-(int) ((System.currentTimeMillis() - saveTime) / 1000);
		if(time<0)
			return 0;
		return time;
	}

	private void saveCodeTime() {
		PrefUtil.putLong("REGISTER_CODE_TIME", System.currentTimeMillis());
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			int count = getCodeCountdown();
			if (count > 0) {
				codeText.setText("重发验证码 " +count);
				uiHandler.sendEmptyMessageDelayed(1, 1000);
			} else {
				String text = codeText.getText().toString();
				codeText.setText(text.contains("获取") ? "获取验证码" : "重发验证码");
				codeText.setEnabled(true);
			}
			break;
		}
	}

	@Override
	public boolean checkIntent(Intent intent) {
		type = intent.getIntExtra("type", 0);
		if (type != 0) {
			account = intent.getStringExtra("account");
			pwd = intent.getStringExtra("pwd");

			name = intent.getStringExtra("name");
			head = intent.getStringExtra("head");
		}

		return true;
	}

	@Override
	public void initView() {
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// During a countdown the button stays disabled whatever is typed; otherwise it is
				// enabled only at exactly 11 characters.
				int count = getCodeCountdown();
				if (count == 0)
					codeText.setEnabled(s.length() == 11);
				cleanView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});

		cleanView = findViewById(R.id.v_clean);
		cleanView.setVisibility(View.GONE);

		codeEdit = (EditText) findViewById(R.id.et_code);

		codeText = (TextView) findViewById(R.id.tv_code);
		// Stays disabled until the phone text reaches 11 characters or a countdown ends.
		codeText.setEnabled(false);

		pwdEdit = (EditText) findViewById(R.id.et_pwd);
		pwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
				// The Done key submits; returning false lets the default editor handling go on.
				case EditorInfo.IME_ACTION_DONE:
					onClickSubmit(null);
					break;
				}
				return false;
			}
		});

		// Resumes a countdown started by an earlier visit within 60 s.
		if (getCodeCountdown() > 0)
			uiHandler.sendEmptyMessage(1);

		if (DebugConfig.hideThirdLogin) {
			findViewById(R.id.v_login_weibo_left).setVisibility(View.GONE);
			findViewById(R.id.v_login_weibo).setVisibility(View.GONE);

			findViewById(R.id.v_login_qq_left).setVisibility(View.GONE);
			findViewById(R.id.v_login_qq).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarEnabled(false);
		setContentLayout(R.layout.activity_register);
	}

	public void onClickBack(View v) {
		finish();
	}

	public void onClickClean(View v) {
		phoneEdit.setText("");
	}

	public void onClickCode(View v) {
		final String phone = phoneEdit.getText().toString();
		if (!InputChecker.checkPhone(phone))
			return;

		// Taps during a countdown are ignored.
		if (getCodeCountdown() == 0) {
			codeText.setEnabled(false);
			EventLogger.logEvent("click_register1_vcode");

			ThreadPoolUtil.execute(new Runnable() {
				@Override
				public void run() {

					if (accountService.sendCode(phone)) {
						ToastUtil.show("验证码已发送");
						saveCodeTime();
					}

					// Sent even when sending fails, so the button is re-enabled on the first tick.
					uiHandler.sendEmptyMessage(1);
				}
			});
		}
	}

	public void onClickSubmit(View v) {
		EventLogger.logEvent("click_register1_submit");
		AppUtils.hideActivityKeyboard(activity);

		final String phone = phoneEdit.getText().toString();
		final String code = codeEdit.getText().toString();
		final String pwd = pwdEdit.getText().toString();

		if (!InputChecker.checkPhone(phone))
			return;

		if (TextUtils.isEmpty(code)) {
			ToastUtil.show("请输入验证码");
			return;
		}

		if (pwd == null || pwd.length() < 6) {
			ToastUtil.show("密码为至少6位数字或字母");
			return;
		}

		showLoadingMessage("正在校验，请稍候...");
		ThreadPoolUtil.execute(new Runnable() {
			@Override
			public void run() {

				// This only checks the code; the account data goes on to RegisterInfoActivity, and
				// this screen stays open underneath.
				if (accountService.verifyCode(phone, code)) {
					hideProgressDialog();
					EventLogger.logEvent("click_register1_submit_ok");
					Intent intent = new Intent(activity, RegisterInfoActivity.class);

					intent.putExtra("type", type);
					// third-party account: bind the phone to it
					if (type != 0 && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(RegisterActivity.this.pwd)) {
						// The local pwd here is the new password typed in, while
						// RegisterActivity.this.pwd is the third-party one from the intent; they
						// are stored under different keys.
						intent.putExtra("account", account);
						intent.putExtra("pwd", RegisterActivity.this.pwd);
						intent.putExtra("bind_phone", phone);
						intent.putExtra("bind_pwd", pwd);

						intent.putExtra("name", name);
						intent.putExtra("head", head);

					} else {
						// Reached also when type is non-zero but the third-party account or
						// password is empty; type is still passed along.
						intent.putExtra("account", phone);
						intent.putExtra("pwd", pwd);
					}

					startActivity(intent);

				} else
					hideProgressDialogOnFail();
			}
		});
	}

	public void onClickWeibo(View v) {
		EventLogger.logEvent("click_register1_wechat");
		openActivity(SinaLoginActivity.class);
	}

	public void onClickWechat(View v) {
		EventLogger.logEvent("click_register1_wechat");
		WechatLogin.login(activity);
	}

	public void onClickQQ(View v) {
		EventLogger.logEvent("click_register1_wechat");
		openActivity(TencentLoginActivity.class);
	}

	public void onClickAgreement(View v) {
		// The agreement page is opened through the web router with a relative path built by
		// UrlBuilder.
		WebRouter.getInstance().openUrlWithTitle(activity, UrlBuilder.build("wap/agreement/user.htm"), "用户协议");
	}
}

/*
 * Handles account-and-password login. Focus and text listeners keep each clear icon visible only
 * while its field is focused and non-empty, and keep the login button enabled only while both
 * fields have text. The keyboard Done action on the password field also submits. The login result
 * code decides the next step: finish login or ask to bind a phone, open RegisterInfoActivity, or
 * show the error. Debug builds add a spinner that fills in preset test accounts.
 */
package com.qk.qingka.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qk.lib.common.base.BaseInfo;
import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityLoginPwdBinding;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.setting.SettingBindMobileActivity;

import org.json.JSONObject;

import unnamed.AccountState;
import unnamed.AccountStore;
import unnamed.EventLogger;
import unnamed.BindPhoneDialog;
import unnamed.BuildFlags;
import unnamed.KeyboardUtils;
import unnamed.LoadTask;
import unnamed.ShareManager;
import unnamed.ToastUtil;

public class LoginPwdActivity extends MyActivity {
	private ActivityLoginPwdBinding binding;

	@Override
	public void initView() {
		showTitleMessage("");

		binding.etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// A focus change alone can show or hide the clear icon, so the same check runs
				// here and in the text watcher.
				binding.ivCleanAccount.setVisibility(hasFocus && binding.etAccount.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
		binding.etAccount.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				binding.ivCleanAccount.setVisibility(binding.etAccount.hasFocus() && binding.etAccount.length() > 0 ? View.VISIBLE : View.GONE);
				// Both watchers apply the same rule using the other field's length, so typing in
				// either field updates the button.
				binding.btnLogin.setEnabled(s.length() > 0 && binding.etPwd.length() > 0);
			}
		});

		binding.etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				binding.ivCleanPwd.setVisibility(hasFocus && binding.etPwd.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
		binding.etPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// Called with a null view, which onClickLogin never reads. Returning false
					// leaves the action to default handling as well.
					onClickLogin(null);
				}
				return false;
			}
		});
		binding.etPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				binding.ivCleanPwd.setVisibility(binding.etPwd.hasFocus() && s.length() > 0 ? View.VISIBLE : View.GONE);
				binding.btnLogin.setEnabled(s.length() > 0 && binding.etAccount.length() > 0);
			}
		});

		// Prefills the last stored account unless AccountState reports it as cleared.
		if (!AccountState.isCleared()) {
			String uuid = AccountStore.getLastAccount();
			binding.etAccount.setText(uuid);
		}

		// Debug builds preset a password and let the spinner fill the account from
		// R.array.player_list; all other builds hide the spinner.
		if (BuildFlags.debug) {
			//调试玩家账号
			binding.etPwd.setText("qqqqqq");

			final String[] items = getResources().getStringArray(R.array.player_list);
			binding.spinnerAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The first spinner entry is skipped, so selecting it leaves the account field
					// unchanged.
					if (position > 0) {
						binding.etAccount.setText(items[position]);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		} else {
			binding.spinnerAccount.setVisibility(View.GONE);
		}
	}

	@Override
	public void focusInput() {
		// Focuses the first empty field; when both fields hold text, focus is left where it is.
		if (binding.etAccount.length() <= 0) {
			KeyboardUtils.focusAndShow(binding.etAccount);
		} else if (binding.etPwd.length() <= 0) {
			KeyboardUtils.focusAndShow(binding.etPwd);
		}
	}

	public void onClickClean(View view) {
		binding.etAccount.setText("");
		KeyboardUtils.showKeyboard(binding.etAccount);
	}

	public void onClickCleanPwd(View view) {
		binding.etPwd.setText("");
		KeyboardUtils.showKeyboard(binding.etPwd);
	}

	public void onClickCodeLogin(View view) {

		EventLogger.logEvent("rl_password_click_vcode_login");

		openActivity(LoginPhoneActivity.class);
	}

	public void onClickFpwd(View view) {

		EventLogger.logEvent("rl_password_click_forget_password");

		// Forgot-password opens SettingBindMobileActivity with type 3.
		startActivity(new Intent(LoginPwdActivity.this, SettingBindMobileActivity.class).putExtra("type", 3));
	}

	public void onClickLogin(View view) {

		EventLogger.logEvent("rl_home_click_login_passwrod");

		KeyboardUtils.hideKeyboard(activity);

		final String uuid = binding.etAccount.getText().toString();
		final String pwd = binding.etPwd.getText().toString();

		if (TextUtils.isEmpty(uuid)) {
			ToastUtil.show("请输入登录账号");
			return;
		}

		if (TextUtils.isEmpty(pwd)) {
			ToastUtil.show("请输入密码");
			return;
		}

		new LoadTask(activity, "正在登录，请稍候...", false) {

			@Override
			public Object loadData() {
				// Login type 0 sends the account and password exactly as entered, without
				// trimming.
				return ShareManager.getInstance().login(0, uuid, pwd, null);
			}

			@Override
			public void loadOK(View view, Object obj) {
				BaseInfo info = (BaseInfo) obj;
				switch (info.getRC()) {
					case 1:
						EventLogger.logEventWithParam("rl_password_click_next", "status", "1");

						JSONObject root = info.getData();
						// optBoolean returns false when a key is missing, so a response without
						// phone_state leads to the bind-phone dialog.
						boolean b1 = root.optBoolean("phone_state");
						boolean b2 = root.optBoolean("is_jump");
						if (b1) {
							ShareManager.getInstance().loginSuccess(LoginPwdActivity.this.activity);
						} else {
							// The is_jump flag is passed on to the dialog.
							new BindPhoneDialog(LoginPwdActivity.this.activity, 0, b2, true);
						}
						break;

					case 2:
						// Result 2 hands the account and password to RegisterInfoActivity with
						// type 0; both successful branches log status 1.
						EventLogger.logEventWithParam("rl_password_click_next", "status", "1");

						Intent i = new Intent(LoginPwdActivity.this.activity, RegisterInfoActivity.class);
						i.putExtra("account", uuid);
						i.putExtra("type", 0);
						i.putExtra("pwd", pwd);
						startActivity(i);
						break;

					default:
						// Any other result logs status 0, shows the server error and reports the
						// failure.
						EventLogger.logEventWithParam("rl_password_click_next", "status", "0");

						ToastUtil.show(info.getError());

						ShareManager.getInstance().loginFail(LoginPwdActivity.this.activity, info);
						break;
				}
			}

		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		statusBarTextMode = 2;
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps the password screen out of screenshots and recents thumbnails.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);

		setBindingView(binding = ActivityLoginPwdBinding.inflate(getLayoutInflater()));
		EventLogger.logEvent("enter_login_password");
	}
}

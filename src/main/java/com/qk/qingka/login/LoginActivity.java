/*
 * Phone-number entry screen for login. Typed digits are regrouped as 3-4-4, and the next button is
 * enabled once exactly 11 digits are present. Tapping it requests a verification code through
 * ClientReporter and then opens LoginCodeActivity with the number. A successful send is remembered
 * in phone and lastSendTime and written to UserPrefs under LOGIN_CODE_TIME, which
 * LoginCodeActivity reads for its resend countdown. LoginHelper handles the agreement check,
 * policy links and other login options shown on this screen.
 */
package com.qk.qingka.login;

import com.qk.qingka.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.databinding.ActivityLoginBinding;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.AppUtils;
import unnamed.ClientReporter;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.LoginHelper;
import unnamed.PhoneValidator;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

public class LoginActivity extends MyActivity {

	/**
	 * Static flag that onCleanup clears; nothing in this class sets it.
	 */
	public static boolean loginPending;
	public LoginHelper presenter;
	public ActivityLoginBinding binding;
	public String phone;
	public long lastSendTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// statusBarMode is assigned before the superclass onCreate runs.
		statusBarMode = 2;
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps the window out of screenshots and blanks it in the recent-apps view.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

		binding = ActivityLoginBinding.inflate(getLayoutInflater());
		initBindingLayout(binding);
		setStatusBarStyle(true);
	}

	@Override
	public void onCleanup() {
		loginPending = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed. In visitor mode the screen closes; otherwise the whole task goes to
		// the background, so the login screen is not popped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isVisitorMode()) {
				finish();
			} else {
				moveTaskToBack(true);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		overridePendingTransition(R.anim.common_no_anim, R.anim.common_in_from_right);
	}

	@Override
	public void playExitAnimation() {
		if (isVisitorMode()) {
			overridePendingTransition(0, R.anim.common_out_to_down);
		} else {
			overridePendingTransition(0, R.anim.common_out_to_right);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		EventLogger.logEventCompat("enter_login");
	}

	/**
	 * This timestamp is what LoginCodeActivity.remainingSeconds counts its 60-second resend wait
	 * from.
	 */
	public final void saveCodeTime() {
		UserPrefs.putLongPref("LOGIN_CODE_TIME", System.currentTimeMillis());
	}

	@Override
	public void initView() {
		presenter = new LoginHelper();
		presenter.init(self, binding.loginBinding.getRoot());

		binding.editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String phone = editable.toString().trim();
				String phoneNumber = phone.replace(" ", "");

				// The watcher is detached while setText runs, because setText would otherwise call
				// afterTextChanged again and recurse; it is attached again right after.
				binding.editText.removeTextChangedListener(this);
				// group the digits as 3-4-4
				String result = "";
				// Spaces are stripped first, so reformatting is repeatable. For example,
				// "13812345678" gets a space before index 3 and before index 7, giving "138 1234
				// 5678".
				for (int i = 0; i < phoneNumber.length(); i++) {
					if (i == 3) {
						result += " ";
					} else if (i == 7) {
						result += " ";
					}
					result += phoneNumber.charAt(i);
				}
				if (result.endsWith(" ")) {
					result = result.substring(0, result.length() - 1);
				}
				binding.editText.setText(result);
				binding.editText.addTextChangedListener(this);
				// setText resets the cursor, so it is moved back to the end of the text.
				binding.editText.setSelection(binding.editText.getText().length());

				binding.imageView.setVisibility(phoneNumber.length() > 0 ? View.VISIBLE : View.GONE);
				// Counts digits without spaces, so the formatted "138 1234 5678" (13 characters)
				// still enables the button.
				binding.textView.setEnabled(phoneNumber.length() == 11);
			}
		});
	}

	@Override
	public void onViewReady() {
		presenter.showLoginOptions();
	}

	public void onClickAgree(View vw) {
		boolean isSelect = !binding.layout.isSelected();
		binding.layout.setSelected(isSelect);
		presenter.setAgreed(isSelect);
	}

	public void onClickClean(View vw) {
		binding.editText.setText("");
		AppUtils.showKeyboard(binding.editText);
	}

	public void onClickPrivacyPolicy(View vw) {
		presenter.openPrivacyPolicy();
	}

	public void onClickSendCode(View vw) {
		if (!presenter.checkAgreed()) {
			return;
		}

		// a code was sent to the same number less than 30 seconds ago
		if (phone != null && phone.equals(binding.editText.getText().toString()) && System.currentTimeMillis() - lastSendTime < 30 * 1000) {
			// phone holds the spaced text exactly as displayed, so the check compares it with the
			// raw field text. A repeat tap within 30 seconds reopens the code screen without
			// asking for another code.
			Intent intent = new Intent(self, LoginCodeActivity.class);
			intent.putExtra("phone", phone);
			startActivity(intent);
			return;
		}

		// Spaces are removed before validation and before the number is sent.
		String phoneNumber = binding.editText.getText().toString().trim().replaceAll(" ", "");
		if (!PhoneValidator.isValidPhone(phoneNumber)) {
			return;
		}

		EventLogger.logEventParamCompat("rl_phone_click_next", "phone", phoneNumber);
		// The button is disabled while the request runs and re-enabled in loadEnd.
		binding.textView.setEnabled(false);
		new HttpLoadHelper(this) {
			@Override
			public Object loadData() {
				return ClientReporter.getInstance().requestBean(phoneNumber, 1, true);
			}

			@Override
			public void loadEnd(View vw, Object result) {
				binding.textView.setEnabled(true);
			}

			@Override
			public void loadOK(View vw, Object dt) {
				if (((BaseBean) dt).isOK()) {
					// The displayed, spaced form is stored so the 30-second repeat check above
					// matches it. LoginCodeActivity receives this spaced form too and strips the
					// spaces itself.
					phone = binding.editText.getText().toString();
					lastSendTime = System.currentTimeMillis();
					saveCodeTime();
					ToastUtil.show("验证码已发送");
					Intent intent = new Intent(self, LoginCodeActivity.class);
					intent.putExtra("phone", phone);
					startActivity(intent);
				}
			}
		};
	}

	public void onClickUserProtocol(View vw) {
		presenter.openUserProtocol();
	}
}

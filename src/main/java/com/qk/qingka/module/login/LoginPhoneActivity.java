/*
 * Collects a phone number and shows it grouped as 3-4-4 digits while typing. On Next it asks the
 * server to send a verification code, then opens LoginCodeActivity with the number. Each
 * successful send is recorded twice. The in-memory record lets the same number skip a resend
 * within 30 seconds. The shared LOGIN_CODE_TIME preference is read by LoginCodeActivity's
 * countdown.
 */
package com.qk.qingka.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import com.qk.lib.common.base.BaseInfo;
import com.qk.qingka.databinding.ActivityLoginPhoneBinding;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.EventLogger;
import unnamed.ApiClient;
import unnamed.KeyboardUtils;
import unnamed.LoadTask;
import unnamed.PhoneUtils;
import unnamed.PrefUtils;
import unnamed.ToastUtil;

public class LoginPhoneActivity extends MyActivity {
	private ActivityLoginPhoneBinding binding;

	/**
	 * The formatted number, spaces included, from the last successful send; onClickNext compares
	 * the field text against it.
	 */
	private String phone;

	private long lastSendTime;

	private TextWatcher phoneTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example: typing 12345678901 puts a space before the digits at indexes 3 and 7,
			// producing 123 4567 8901.
			String str = s.toString().trim();
			str = str.replace(" ", "");
			String newStr = "";
			// The listener is removed while setText runs, otherwise the change would re-enter this
			// method. After it is added back, the cursor is moved to the end.
			binding.etPhone.removeTextChangedListener(phoneTextWatcher);
			for (int i = 0; i < str.length(); i++) {
				if (i == 3) {
					newStr += " ";
				} else if (i == 7) {
					newStr += " ";
				}
				newStr += str.charAt(i);
			}
			if (newStr.endsWith(" ")) {
				newStr = newStr.substring(0, newStr.length() - 1);
			}
			binding.etPhone.setText(newStr);
			binding.etPhone.addTextChangedListener(phoneTextWatcher);
			binding.etPhone.setSelection(binding.etPhone.getText().toString().length());
			binding.ivClean.setVisibility(str.length() > 0 ? View.VISIBLE : View.GONE);
			// Next is enabled only at exactly 11 digits, with spaces not counted.
			binding.btnNext.setEnabled(11 == str.length());
		}
	};

	@Override
	public void initView() {
		showTitleMessage("");
		binding.etPhone.addTextChangedListener(phoneTextWatcher);

	}

	@Override
	public void focusInput() {
		KeyboardUtils.focusAndShow(binding.etPhone);
	}

	public void onClickClean(View view) {
		binding.etPhone.setText("");
		KeyboardUtils.showKeyboard(binding.etPhone);
	}

	public void onClickNext(View view) {
		// If the same formatted number was sent within the last 30 seconds, the user goes straight
		// to the code page without a new request.
		if (phone != null && phone.equals(binding.etPhone.getText().toString())) {
			//是否在30秒内
			if (System.currentTimeMillis() - lastSendTime < 30 * 1000) {
				Intent intent = new Intent(activity, LoginCodeActivity.class);
				intent.putExtra("phone", phone);
				startActivity(intent);
				return;
			}
		}

		final String phone = binding.etPhone.getText().toString().trim().replaceAll(" ", "");
		if (!PhoneUtils.checkPhone(phone)) return;

		EventLogger.logEventWithParam("rl_phone_click_next", "phone", phone);

		binding.btnNext.setEnabled(false);
		final String shownPhone = binding.etPhone.getText().toString();

		new LoadTask(this) {

			@Override
			public Object loadData() {
				return ApiClient.getInstance().sendVerifyCode(phone, 1,true);
			}

			@Override
			public void loadOK(View view, Object obj) {
				BaseInfo info = (BaseInfo) obj;
				if (info.isOK()) {
					// Stores the spaced form, matching what onClickNext compares against.
					LoginPhoneActivity.this.phone = shownPhone;
					lastSendTime = System.currentTimeMillis();

					saveSendTime();

					ToastUtil.show("验证码已发送");

					Intent intent = new Intent(LoginPhoneActivity.this.activity, LoginCodeActivity.class);
					intent.putExtra("phone", LoginPhoneActivity.this.phone);
					startActivity(intent);
				}
			}

			@Override
			public void loadEnd(View view, Object obj) {
				// Next is re-enabled in loadEnd rather than in loadOK, so this does not depend on
				// info.isOK().
				binding.btnNext.setEnabled(true);
			}

		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		statusBarTextMode = 2;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);

		setBindingView(binding = ActivityLoginPhoneBinding.inflate(getLayoutInflater()));
		EventLogger.logEvent("enter_login_phone");
	}

	private void saveSendTime() {
		PrefUtils.putLong("LOGIN_CODE_TIME", System.currentTimeMillis());
	}
}

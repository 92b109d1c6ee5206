/*
 * Sets a new password for the phone or mailbox passed in the intent. The submit button is enabled
 * once the raw input reaches 6 characters. onClickSubmit re-checks the trimmed length and sends
 * phone, mailbox and password through LoginManager.loginWithThirdParty in the background. A true
 * result opens a dialog that logs out and exits.
 */
package com.qk.qingka.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import com.qk.qingka.databinding.ActivitySettingNewPwdBinding;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.AppUtils;
import unnamed.ConfirmDialog;
import unnamed.MainLogic;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.LoginManager;
import unnamed.ToastUtil;

/**
 * 设置新密码
 */
public class SettingNewPwdActivity extends MyActivity {

    public ActivitySettingNewPwdBinding binding;
    public String phone;
    public String mailbox;

    @Override
    public boolean checkIntent(Intent intent) {
        // Either extra may be missing and then stays null; checkIntent returns true in every case,
        // so the screen always opens.
        phone = getIntent().getStringExtra("phone");
        mailbox = getIntent().getStringExtra("mailbox");
        return true;
    }

    @Override
    public void initView() {
        showTitleMessage("设置密码");
        binding.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // The button uses the untrimmed length. For example, "  abcd" is 6 characters and
                // enables the button, but after trimming it is "abcd", only 4, and onClickSubmit
                // rejects it.
                if (s.length() >= 6) {
                    binding.textTwo.setEnabled(true);
                } else {
                    binding.textTwo.setEnabled(false);
                }

            }
        });
    }

    public void onClickSubmit(final View v) {
        EventLogger.logEvent("set_click_setting_set_password_submit");
        AppUtils.hideActivityKeyboard(self);
        final String pwd = binding.passwordInput.getText().toString().trim();

        // The length is checked on the trimmed text, which is what gets sent.
        if (pwd.length() < 6) {
            ToastUtil.show("密码为至少6位数字或字母");
            return;
        }

        new HttpLoadHelper(this, true, "正在提交，请稍候...") {
            @Override
            public Object loadData() {
                return LoginManager.getInstance().loginWithThirdParty(phone, mailbox, pwd);
            }

            @Override
            public void loadOK(View v, Object obj) {
                boolean result = (boolean) obj;
                // A false result shows nothing from this code, and the screen stays open.
                if (result) {
                    new ConfirmDialog(SettingNewPwdActivity.this.self, false, "提示",
                            "密码设置成功，请重新登录", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainLogic.logoutAndExit(SettingNewPwdActivity.this.self);
                        }
                    }, true).show();
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the password screen out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        binding = ActivitySettingNewPwdBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }


    @Override
    public void onViewReady() {
        // The keyboard is opened only once the view is ready, so the password field can take input
        // at once.
        AppUtils.showEditTextKeyboard(binding.passwordInput);
    }
}

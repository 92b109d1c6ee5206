/*
 * Changes the account password and, when the server reports a bound phone number, also offers a
 * route through phone verification. initView enables the submit button only while both inputs have
 * text. onClickSubmit checks the inputs locally and then calls UserApi.modifyPassword in the
 * background; a true result opens a dialog whose button logs out and exits. onViewReady fetches
 * the bound-phone info and shows textOne when a number exists; tapping it requests a code for
 * actul_phone and, on success, opens SettingVerifyPhoneCodeActivity with type 3.
 */
package com.qk.qingka.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.databinding.ActivitySettingModifyPwdBinding;
import com.qk.qingka.gson.BindPhoneInfo;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.AppConfigStore;
import unnamed.AppUtils;
import unnamed.ClientReporter;
import unnamed.ConfirmDialog;
import unnamed.MainLogic;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ToastUtil;
import unnamed.UserApi;
import unnamed.UserPrefs;

/**
 * 修改密码
 */
public class SettingModifyPwdActivity extends MyActivity {

    public ActivitySettingModifyPwdBinding binding;
    public int userId;

    public SettingModifyPwdActivity() {
        // userId takes the value of AppConfigStore.getLoginType() when the activity object is
        // constructed, and is sent as the first argument of modifyPassword.
        userId = AppConfigStore.getLoginType();

    }

    @Override
    public void initView() {
        showTitleMessage("修改密码");
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit button is enabled only while both inputs are non-empty. Changes
                // to either input re-check this.
                boolean enable = binding.oldPasswordInput.length() > 0 && binding.newPasswordInput.length() > 0;
                binding.textTwo.setEnabled(enable);
            }
        };
        // Both inputs share one watcher, so a change in either one re-evaluates the button.
        binding.oldPasswordInput.addTextChangedListener(watcher);
        binding.newPasswordInput.addTextChangedListener(watcher);
    }

    public void onClickSubmit(final View v) {
        EventLogger.logEvent("set_click_setting_set_password_submit");

        AppUtils.hideActivityKeyboard(self);
        // newPasswordInput (id new_password_input) is the 原密码 field and oldPasswordInput the new one.
        final String old_pwd = binding.newPasswordInput.getText().toString().trim();
        final String pwd = binding.oldPasswordInput.getText().toString().trim();

        // The checks run in this order: the old password is empty, the new one is shorter than 6
        // after trimming, then the two are equal. For example, old "abc123" with new "abc12" stops
        // at the length check.
        if (TextUtils.isEmpty(old_pwd)) {
            ToastUtil.show("请输入原密码");
            return;
        }

        if (pwd.length() < 6) {
            ToastUtil.show("密码为至少6位数字或字母");
            return;
        }

        if (old_pwd.equals(pwd)) {
            ToastUtil.show("新密码不能和原密码相同");
            return;
        }


        new HttpLoadHelper(this, true, "正在提交，请稍候...") {
            @Override
            public Object loadData() {
                return UserApi.getInstance().modifyPassword(userId, old_pwd, pwd);
            }

            @Override
            public void loadOK(View v, Object obj) {
                boolean result = (boolean) obj;
                // Only a true result does anything; false leaves the screen as it is, with no
                // message from this code.
                if (result) {
                    // Confirming the dialog calls MainLogic.logoutAndExit, so the user has to sign
                    // in again with the new password.
                    new ConfirmDialog(SettingModifyPwdActivity.this.self, false, "提示",
                            "密码修改成功，请重新登录", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainLogic.logoutAndExit(SettingModifyPwdActivity.this.self);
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
        binding = ActivitySettingModifyPwdBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void onViewReady() {
        new HttpLoadHelper(this, false) {

            // The code request passes 3 and true, and the same 3 is sent as the "type" extra to
            // the verification screen.
            private void sendPhoneCode(final BindPhoneInfo res, View v) {
                new HttpLoadHelper(SettingModifyPwdActivity.this, false) {
                    @Override
                    public Object loadData() {
                        return ClientReporter.getInstance().requestBean(res.actul_phone, 3, true);
                    }

                    @Override
                    public void loadOK(View v, Object obj) {
                        BaseBean info = (BaseBean) obj;
                        if (info.isOK()) {
                            // The send time is stored in VERIFY_PHONE_CODE_TIME only when the
                            // server accepts the request.
                            UserPrefs.putLongPref("VERIFY_PHONE_CODE_TIME", System.currentTimeMillis());
                            SettingModifyPwdActivity.this.startActivity(new Intent(SettingModifyPwdActivity.this, SettingVerifyPhoneCodeActivity.class)
                                    .putExtra("type", 3)
                                    .putExtra("phone", res.actul_phone));

                        }
                    }
                };
            }

            @Override
            public Object loadData() {
                return UserApi.getInstance().getBindPhoneInfo();
            }

            @Override
            public void loadOK(View v, Object obj) {
                BindPhoneInfo res = (BindPhoneInfo) obj;
                // A null response leaves textOne as the layout defines it.
                if (res == null) {
                    return;
                }

                // res.number decides whether textOne is shown, but the code request and the extra
                // use res.actul_phone.
                if (!TextUtils.isEmpty(res.number)) {
                    binding.textOne.setVisibility(View.VISIBLE);
                    binding.textOne.setOnClickListener(view -> sendPhoneCode(res, view));
                } else {
                    binding.textOne.setVisibility(View.GONE);
                }
            }
        };
    }
}

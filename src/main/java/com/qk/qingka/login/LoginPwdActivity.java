/*
 * Runs account-and-password login. Each field drives its icon's visibility, and the Login button
 * is enabled only when both fields are non-empty; the keyboard's Done action submits just as the
 * button does. On open it prefills the last login account when no user id is stored, and in debug
 * builds it prefills a password and lets a spinner fill the account from a resource array.
 * onClickLogin rejects empty input, sends the login request and branches on the result code: 1
 * enters home or starts phone binding depending on phone_state, 2 opens registration info, and
 * anything else shows the error.
 */
package com.qk.qingka.login;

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

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityLoginPwdBinding;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.setting.SettingBindMobileActivity;

import org.json.JSONObject;

import unnamed.AppConfigStore;
import unnamed.EventLogger;
import unnamed.AppUtils;
import unnamed.LoginManager;
import unnamed.ThirdLoginBinder;
import unnamed.ToastUtil;
import unnamed.UserIdProvider;
import unnamed.HttpLoadHelper;
import unnamed.DebugConfig;

public class LoginPwdActivity extends MyActivity {

    public ActivityLoginPwdBinding loginPwdBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        statusBarMode = 2;
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        loginPwdBinding = ActivityLoginPwdBinding.inflate(getLayoutInflater());
        initBindingLayout(loginPwdBinding);
        EventLogger.logEvent("enter_login_password");
    }

    @Override
    public void initView() {
        showTitleMessage("");

        loginPwdBinding.phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the phone field has focus and holds text; the
                // text watcher below applies the same rule on each edit.
                loginPwdBinding.clearPhoneIcon.setVisibility(hasFocus && loginPwdBinding.phoneEdit.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        loginPwdBinding.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                loginPwdBinding.clearPhoneIcon.setVisibility(loginPwdBinding.phoneEdit.hasFocus() && loginPwdBinding.phoneEdit.length() > 0 ? View.VISIBLE : View.GONE);
                // Login needs both fields non-empty; the password watcher checks the same pair, so
                // whichever field changes last decides the button state.
                loginPwdBinding.loginText.setEnabled(s.length() > 0 && loginPwdBinding.passwordEdit.length() > 0);
            }
        });
        loginPwdBinding.passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                loginPwdBinding.togglePwdIcon.setVisibility(hasFocus && loginPwdBinding.passwordEdit.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        loginPwdBinding.passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits the form; onClickLogin never reads its view argument, so passing
                // null here is accepted.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onClickLogin(null);
                }
                // Returning false leaves the action unconsumed, so the keyboard still runs its
                // default handling.
                return false;
            }
        });

        loginPwdBinding.passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                loginPwdBinding.togglePwdIcon.setVisibility(loginPwdBinding.passwordEdit.hasFocus() && s.length() > 0 ? View.VISIBLE : View.GONE);
                loginPwdBinding.loginText.setEnabled(s.length() > 0 && loginPwdBinding.phoneEdit.length() > 0);
            }
        });

        // Only when no user id is stored is the phone field filled from the saved login account.
        if (!UserIdProvider.hasUserId()) {
            String phone = AppConfigStore.getLoginAccount();
            loginPwdBinding.phoneEdit.setText(phone);
        }

        if (DebugConfig.isDebug) {
            // 调试使用
            loginPwdBinding.passwordEdit.setText("qqqqqq");

            final String[] options = getResources().getStringArray(R.array.accounts);
            loginPwdBinding.countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is skipped, so the spinner's first entry changes nothing; other
                    // positions index the accounts array directly, which relies on the spinner
                    // listing entries in that same order.
                    if (position > 0) {
                        loginPwdBinding.phoneEdit.setText(options[position]);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            loginPwdBinding.countrySpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewReady() {
        // The keyboard opens on the first empty field, phone before password; with both fields
        // filled, no keyboard is opened.
        if (loginPwdBinding.phoneEdit.length() <= 0) {
            AppUtils.showEditTextKeyboard(loginPwdBinding.phoneEdit);
        } else if (loginPwdBinding.passwordEdit.length() <= 0) {
            AppUtils.showEditTextKeyboard(loginPwdBinding.passwordEdit);
        }
    }

    public void onClickClean(View view) {
        loginPwdBinding.phoneEdit.setText("");
        AppUtils.showKeyboard(loginPwdBinding.phoneEdit);
    }

    public void onClickCleanPwd(View view) {
        loginPwdBinding.passwordEdit.setText("");
        AppUtils.showKeyboard(loginPwdBinding.passwordEdit);
    }

    public void onClickCodeLogin(View view) {
        EventLogger.logEvent("rl_password_click_vcode_login");
        openActivity(LoginPhoneActivity.class);
    }

    public void onClickFpwd(View view) {
        EventLogger.logEvent("rl_password_click_forget_password");
        startActivity(new Intent(this, SettingBindMobileActivity.class).putExtra("type",3));
    }

    public void onClickLogin(final View view) {
        EventLogger.logEvent("rl_home_click_login_passwrod");
        AppUtils.hideActivityKeyboard(self);
        // Unlike the code-login screen, the account is sent as typed, with no trimming or space
        // removal.
        final String phone = loginPwdBinding.phoneEdit.getText().toString();
        final String password = loginPwdBinding.passwordEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入登录账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入密码");
            return;
        }

        // The helper is given a waiting message, and loadOK reads the result as a BaseBean and
        // switches on its result code.
        new HttpLoadHelper(self, "正在登录，请稍候...", false) {
            @Override
            public Object loadData() {
                return LoginManager.getInstance().loginWithType(0, phone, password, null);
            }

            @Override
            public void loadOK(View contentView, Object result) {
                BaseBean bean = (BaseBean) result;
                switch (bean.getRC()) {
                    case 1:
                        EventLogger.logEventWithParam("rl_password_click_next","status","1");
                        JSONObject json = bean.getData();
                        // optBoolean gives false for a missing key, so a response without
                        // phone_state goes to ThirdLoginBinder instead of home.
                        boolean phone_state = json.optBoolean("phone_state");
                        boolean is_jump = json.optBoolean("is_jump");
                        if (phone_state) {
                            LoginManager.getInstance().enterHome(self);
                        } else {
                            new ThirdLoginBinder(self,0,is_jump,true);
                        }
                        break;
                    case 2:
                        // Case 2 logs status 1 just like case 1; only the default branch logs 0.
                        EventLogger.logEventWithParam("rl_password_click_next","status","1");
                        Intent intent = new Intent(self, RegisterInfoActivity.class);
                        intent.putExtra("type",0);
                        startActivity(intent);
                        break;
                    default:
                        EventLogger.logEventWithParam("rl_password_click_next","status","0");
                        ToastUtil.show(bean.getError());
                        // After the error toast, the bean is also passed to handleUnregisterResult
                        // for any further handling of this failure.
                        LoginManager.getInstance().handleUnregisterResult(self, bean);
                        break;
                }
            }
        };
    }
}

/*
 * Runs the SMS-code step of phone login. Extras from the launching intent are copied into fields.
 * A hidden EditText's characters are mirrored into six single-character boxes, and reaching six
 * characters starts LoginCodeVerifyTask; that task and RegisterTask read this activity's fields
 * through the static accessors. The resend button is driven by a countdown on handler message 1,
 * which reads the LOGIN_CODE_TIME preference. LoginPhoneActivity also writes that preference, so
 * the wait continues across both screens.
 */
package com.qk.qingka.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.lib.common.base.BaseInfo;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.ApiClient;
import unnamed.EventLogger;
import unnamed.KeyboardUtils;
import unnamed.LoadTask;
import unnamed.PhoneUtils;
import unnamed.PrefUtils;
import unnamed.ToastUtil;

public class LoginCodeActivity extends MyActivity {
    private TextView tvPhone, tvGetCode;

    private EditText etCode;

    /**
     * Filled in checkIntent. Only phone is shown on screen; the other values are read back by
     * RegisterTask through the static accessors to fill the registration intent.
     */
    private String phone, accessToken, account, unionId, name, head;
    private int type, sex;

    //验证码UI
    private TextView[] codeViews = new TextView[6];

    // Accessors used by LoginCodeVerifyTask and RegisterTask
    public static int getSex(LoginCodeActivity loginActivity) {
        return loginActivity.sex;
    }

    public static String getUnionId(LoginCodeActivity loginActivity) {
        return loginActivity.unionId;
    }

    public static MyActivity getActivityForLoginOk(LoginCodeActivity loginActivity) {
        return loginActivity.activity;
    }

    public static void resetCodeInput(LoginCodeActivity loginActivity) {
        loginActivity.resetCodeInput();
    }

    public static MyActivity getActivityForRegisterFail(LoginCodeActivity loginActivity) {
        return loginActivity.activity;
    }

    public static MyActivity getActivityForLoginSuccess(LoginCodeActivity loginActivity) {
        return loginActivity.activity;
    }

    public static MyActivity getActivityForRegister(LoginCodeActivity loginActivity) {
        return loginActivity.activity;
    }

    public static MyActivity getActivityForRegisterIntent(LoginCodeActivity loginActivity) {
        return loginActivity.activity;
    }

    public static int getLoginType(LoginCodeActivity loginActivity) {
        return loginActivity.type;
    }

    public static String getAccount(LoginCodeActivity loginActivity) {
        return loginActivity.account;
    }

    public static String getAccessToken(LoginCodeActivity loginActivity) {
        return loginActivity.accessToken;
    }

    public static String getName(LoginCodeActivity loginActivity) {
        return loginActivity.name;
    }

    public static String getHead(LoginCodeActivity loginActivity) {
        return loginActivity.head;
    }

    @Override
    public boolean checkIntent(Intent intent) {
        phone = intent.getStringExtra("phone");
        // Integer extras default to 0 when absent, and string extras are null when absent.
        type = getIntent().getIntExtra("type", 0);
        accessToken = getIntent().getStringExtra("accessToken");
        account = getIntent().getStringExtra("account");
        unionId = getIntent().getStringExtra("unionId");
        name = getIntent().getStringExtra("name");
        head = getIntent().getStringExtra("head");
        sex = getIntent().getIntExtra("sex", 0);
        return true;
    }

    @Override
    public void handleUiMessage(Message msg) {
        // Message 1 drives the resend countdown. While time remains, the label shows the seconds
        // and the message is posted again one second later. At zero the label resets and the
        // button is re-enabled, which ends the chain.
        if (msg.what == 1) {
            int second = getRemainingSeconds();
            if (second > 0) {
                tvGetCode.setText(second + "秒后重新获取验证码");
                uiHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                tvGetCode.setText("获取验证码");
                setGetCodeEnabled(true);
            }
        }
    }

    @Override
    public void initView() {
        showTitleMessage("");

        tvPhone = findViewById(R.id.tv_phone);
        etCode = findViewById(R.id.et_code);

        tvGetCode = findViewById(R.id.tv_get_code);

        // 绑定UI控件
        codeViews[0] = findViewById(R.id.view_code_frist);
        codeViews[1] = findViewById(R.id.view_code_second);
        codeViews[2] = findViewById(R.id.view_code_third);
        codeViews[3] = findViewById(R.id.view_code_fourth);
        codeViews[4] = findViewById(R.id.view_code_fifth);
        codeViews[5] = findViewById(R.id.view_code_sixth);

        tvPhone.setText(phone);
        setGetCodeEnabled(false);
        // Starting the countdown at once makes the 60-second wait count from the send that
        // LoginPhoneActivity recorded under the same preference key. If that time has already
        // passed, the first message re-enables the button.
        uiHandler.sendEmptyMessage(1);

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // All boxes are cleared first so that deleted characters disappear, then each
                // typed character is copied into its box. An empty field, as after resetCodeInput,
                // leaves every box blank.
                for (int i = 0; i < codeViews.length; i++) {
                    codeViews[i].setText("");
                }
                for (int j = 0; j < s.length(); j++) {
                    codeViews[j].setText(s.charAt(j) + "");
                }

                // Submission happens automatically once the sixth character arrives.
                if (s.length() >= 6) {
                    submitLogin();
                }

            }
        });
    }

    @Override
    public void focusInput() {
        KeyboardUtils.focusAndShow(etCode);
    }

    public void onClickEdit(View view) {
        EventLogger.logEvent("rl_phone_vcode_click_modify_phone");

        finish();
    }

    public void onClickGetCode(View view) {
        requestCode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        statusBarTextMode = 2;
        // FLAG_SECURE keeps this screen out of screenshots and recents thumbnails.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentLayout(R.layout.activity_login_code);

    }

    public void requestCode() {
        EventLogger.logEvent("rl_phone_vcode_click_get_vcode");

        // The displayed phone may contain grouping spaces, so they are stripped before validation
        // and the request. An invalid number returns before the button is disabled.
        final String phone = tvPhone.getText().toString().replaceAll(" ", "");
        if (!PhoneUtils.checkPhone(phone)) return;

        setGetCodeEnabled(false);

        new LoadTask(this, false) {

            @Override
            public Object loadData() {
                return ApiClient.getInstance().sendVerifyCode(phone, 1,false);
            }

            @Override
            public void loadOK(View view, Object obj) {
                BaseInfo info = (BaseInfo) obj;
                if (info.isOK()) {
                    ToastUtil.show("验证码已发送");
                    // The send time is saved before message 1 is posted, so getRemainingSeconds
                    // reads the fresh timestamp and the countdown starts at 60.
                    saveSendTime();

                    LoginCodeActivity.this.uiHandler.sendEmptyMessage(1);

                    resetCodeInput();
                } else {
                    ToastUtil.show(info.getError());
                    // A refused send re-enables the button right away instead of waiting out a
                    // countdown.
                    setGetCodeEnabled(true);
                }
            }

        };
    }

    /**
     * 获取剩余等待时间
     */
    private int getRemainingSeconds() {
        // Subtracts the whole seconds since the stored send time from 60 and clamps the result at
        // 0. Example: a send 45,800 ms ago gives 60 - 45 = 15. With no stored time the default 0
        // makes the elapsed time huge, so the result clamps to 0.
        long last = PrefUtils.getLong("LOGIN_CODE_TIME", 0);
        int s = 60 - (int) ((System.currentTimeMillis() - last) / 1000);
        if (s < 0) {
            s = 0;
        }
        return s;
    }

    private void resetCodeInput() {
        // Clearing the text also fires the watcher, which blanks the six boxes; focus and keyboard
        // then return so the user can retype.
        etCode.setText("");
        KeyboardUtils.focusAndShow(etCode);
    }

    private void submitLogin() {
        EventLogger.logEvent("rl_home_click_login");

        KeyboardUtils.hideKeyboard(activity);

        // Spaces are removed as in requestCode; the code itself is sent exactly as typed.
        String phone = tvPhone.getText().toString().trim().replace(" ", "");
        String code = etCode.getText().toString();

        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
            return;
        }
        // The code is passed twice, as code and codeAgain. LoginCodeVerifyTask logs in with the
        // first, and RegisterTask registers with the second.
        new LoginCodeVerifyTask(this, activity, "正在登录，请稍候...", false,phone,code, code);
    }


    private void saveSendTime() {
        PrefUtils.putLong("LOGIN_CODE_TIME", System.currentTimeMillis());
    }

    private void setGetCodeEnabled(boolean enabled) {
        tvGetCode.setEnabled(enabled);
        // The disabled state is also shown by half opacity.
        tvGetCode.setAlpha(enabled ? 1.0F : 0.5F);
    }



}

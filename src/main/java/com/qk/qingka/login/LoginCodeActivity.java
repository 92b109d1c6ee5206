/*
 * Screen where the user types the six-character code sent to phone. A single EditText feeds six
 * TextViews one character each, and reaching six characters submits through LoginTask. A countdown
 * driven by uiHandler message 1 and the LOGIN_CODE_TIME pref keeps the resend button disabled
 * until 60 seconds have passed since the last send. Requesting again from here refreshes that
 * timestamp and restarts the countdown. The type, name, head and gender extras are held so
 * RegisterTask can forward them to the registration-info screen.
 */
package com.qk.qingka.login;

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

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.AppUtils;
import unnamed.ClientReporter;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.PhoneValidator;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

// 输入验证码
public class LoginCodeActivity extends MyActivity {

    public final int mode = 1;
    public TextView phoneView;
    public EditText editText;
    public TextView getCodeButton;
    /**
     * Six display cells, one per code character, filled from editText.
     */
    public final TextView[] textViews = new TextView[6];

    public String phone;
    public int type;
    public String name;
    public String head;
    public int gender;

    @Override
    public boolean checkIntent(Intent intent) {
        // phone is read from the intent argument, the other extras from getIntent(). The method
        // always returns true, so a missing phone is not rejected here.
        phone = intent.getStringExtra("phone");

        type = getIntent().getIntExtra("type", 0);
        name = getIntent().getStringExtra("name");
        head = getIntent().getStringExtra("head");
        gender = getIntent().getIntExtra("gender", 0);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarMode = 2;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentLayout(2131492925);
    }

    @Override
    public void initView() {
        showTitleMessage("");
        phoneView = (TextView) findViewById(R.id.phoneView);
        editText = (EditText) findViewById(R.id.editText);
        getCodeButton = (TextView) findViewById(R.id.getCodeButton);

        textViews[0] = (TextView) findViewById(R.id.textView0);
        textViews[1] = (TextView) findViewById(R.id.textView1);
        textViews[2] = (TextView) findViewById(R.id.textView2);
        textViews[3] = (TextView) findViewById(R.id.textView3);
        textViews[4] = (TextView) findViewById(R.id.textView4);
        textViews[5] = (TextView) findViewById(R.id.textView5);

        phoneView.setText(phone);
        setGetCodeEnabled(false);
        // Starts the countdown at once: if the last send was under 60 seconds ago, the button
        // stays disabled and shows the remaining seconds.
        uiHandler.sendEmptyMessage(1);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // All cells are cleared first so that deleted characters vanish from the display.
                for (int i = 0; i < textViews.length; i++) {
                    textViews[i].setText("");
                }
                // Character i of the input goes into cell i.
                for (int i = 0; i < editable.length(); i++) {
                    char c = editable.charAt(i);
                    textViews[i].setText(c + "");
                }
                // Fires on every change that leaves at least six characters.
                if (editable.length() >= 6) {
                    submitLogin();
                }
            }
        });
    }

    @Override
    public void onViewReady() {
        AppUtils.showEditTextKeyboard(editText);
    }

    @Override
    public void handleUiMessage(Message msg) {
        // countdown until a new code may be requested
        if (msg.what == 1) {
            // Each tick re-reads the saved timestamp instead of decrementing a field, so the
            // countdown follows the real elapsed time even after the screen is rebuilt.
            int time = remainingSeconds();
            if (time > 0) {
                getCodeButton.setText(time + "秒后重新获取验证码");
                // Schedules the next tick one second later, repeating until the remaining time
                // reaches zero.
                uiHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                getCodeButton.setText("获取验证码");
                setGetCodeEnabled(true);
            }
        }
    }

    public void onClickEdit(View vw) {
        EventLogger.logEventCompat("rl_phone_vcode_click_modify_phone");
        finish();
    }

    public void onClickGetCode(View vw) {
        requestCode();
    }

    public void requestCode() {
        EventLogger.logEventCompat("rl_phone_vcode_click_get_vcode");
        // phoneView shows the number as passed in, possibly with spaces, so the spaces are removed
        // before validating.
        String phoneNumber = phoneView.getText().toString().replaceAll(" ", "");
        if (!PhoneValidator.isValidPhone(phoneNumber)) {
            return;
        }
        // Disabled during the request. An error re-enables it straight away; on success the
        // countdown re-enables it when it reaches zero.
        setGetCodeEnabled(false);
        new HttpLoadHelper(this, false) {
            @Override
            public Object loadData() {
                return ClientReporter.getInstance().requestBean(phoneNumber, 1, false);
            }

            @Override
            public void loadOK(View vw, Object dt) {
                BaseBean rb = (BaseBean) dt;
                if (rb.isOK()) {
                    ToastUtil.show("验证码已发送");
                    recordCodeTime();
                    uiHandler.sendEmptyMessage(1);
                    // Clears any code typed for the previous send and refocuses the field.
                    clearCodeInput();
                } else {
                    ToastUtil.show(rb.getError());
                    setGetCodeEnabled(true);
                }
            }
        };
    }

    /**
     * Example: a send 15.7 s ago gives 15700 / 1000 = 15, and 60 - 15 = 45 seconds. With no stored
     * time the stamp is 0, the difference is large and negative, and the result is clamped to 0.
     */
    public final int remainingSeconds() {
        long stamp = UserPrefs.getLongPref("LOGIN_CODE_TIME", 0);
        int seconds = 60 - (int) ((System.currentTimeMillis() - stamp) / 1000);
        return seconds < 0 ? 0 : seconds;
    }

    public final void clearCodeInput() {
        editText.setText("");
        AppUtils.showEditTextKeyboard(editText);
    }

    public final void submitLogin() {
        EventLogger.logEventCompat("rl_home_click_login");
        AppUtils.hideActivityKeyboard(self);
        // The spaced phone text is compacted to digits before login.
        String phone = phoneView.getText().toString().trim().replace(" ", "");
        String vc = editText.getText().toString();

        if (TextUtils.isEmpty(vc)) {
            ToastUtil.show("请输入验证码");
            return;
        }
        // The same code is passed as both verifyCode and vc. LoginTask uses the first to log in;
        // RegisterTask reads the second if registration follows.
        new LoginTask(this, self, "正在登录，请稍候...", false, phone, vc, vc);
    }

    public final void recordCodeTime() {
        UserPrefs.putLongPref("LOGIN_CODE_TIME", System.currentTimeMillis());
    }

    /**
     * Half opacity makes the disabled state visible, alongside setEnabled.
     */
    public final void setGetCodeEnabled(boolean isEnabled) {
        getCodeButton.setEnabled(isEnabled);
        getCodeButton.setAlpha(isEnabled ? 1f : .5f);
    }
}

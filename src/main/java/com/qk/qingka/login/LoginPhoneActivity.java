/*
 * Collects a phone number for code login, showing it grouped as 3-4-4 digits while the user types.
 * It asks the server to send a login code and then opens LoginCodeActivity with the number as
 * shown. The text watcher reformats each edit and enables Next only at 11 digits. onClickNext
 * validates the digits and sends the request; on success it records the shown text and the send
 * time in fields, and those two fields let a second tap within 30 seconds for the same text skip
 * the request and open the code screen directly.
 */
package com.qk.qingka.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.databinding.ActivityLoginPhoneBinding;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.EventLogger;
import unnamed.ClientReporter;
import unnamed.ConfirmDialog;
import unnamed.AppUtils;
import unnamed.PhoneValidator;
import unnamed.ToastUtil;
import unnamed.UserPrefs;
import unnamed.HttpLoadHelper;

public class LoginPhoneActivity extends MyActivity {
    public ActivityLoginPhoneBinding loginPhoneBinding;
    public String phone;
    /**
     * Time in epoch milliseconds of the last successful code request; it is only set in loadOK and
     * only read by the 30-second check in onClickNext.
     */
    public long lastSendTime;
    public TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String number = s.toString().trim();
            number = number.replace(" ", "");
            String result = "";
            // The listener is detached while setText runs, because setText would otherwise call
            // afterTextChanged again on its own output; it is reattached right after.
            loginPhoneBinding.editText.removeTextChangedListener(phoneWatcher);
            // Format the number as "xxx xxxx xxxx"
            for (int i = 0; i < number.length(); i++) {
                // A space goes before the fourth and eighth digits, so 13812345678 becomes 138
                // 1234 5678.
                if (i == 3 || i == 7) {
                    result += " ";
                }
                result += number.charAt(i);
            }
            if (result.endsWith(" ")) {
                result = result.substring(0, result.length() - 1);
            }
            loginPhoneBinding.editText.setText(result);
            loginPhoneBinding.editText.addTextChangedListener(phoneWatcher);
            // Replacing the text resets the cursor, so it is moved to the end to let typing
            // continue after the inserted spaces.
            loginPhoneBinding.editText.setSelection(loginPhoneBinding.editText.getText().toString().length());
            loginPhoneBinding.imageView.setVisibility(number.length()>0?View.VISIBLE:View.GONE);
            // number has no spaces, so this counts digits only; Next is enabled at exactly 11.
            loginPhoneBinding.textView.setEnabled(number.length()==11);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarMode = 2;
        // FLAG_SECURE keeps the window out of screenshots and from showing on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        loginPhoneBinding = ActivityLoginPhoneBinding.inflate(getLayoutInflater());
        initBindingLayout(loginPhoneBinding);
        EventLogger.logEvent("enter_login_phone");
    }

    @Override
    public void initView() {
        showTitleMessage("");
        loginPhoneBinding.editText.addTextChangedListener(phoneWatcher);
    }

    @Override
    public void onViewReady() {
        AppUtils.showEditTextKeyboard(loginPhoneBinding.editText);
    }

    public void onClickClean(View view) {
        loginPhoneBinding.editText.setText("");
        AppUtils.showKeyboard(loginPhoneBinding.editText);
    }

    public void onClickNext(View view) {
        // A code was already sent to this number within the last 30 seconds
        if (phone != null && phone.equals(loginPhoneBinding.editText.getText().toString())
                && System.currentTimeMillis() - lastSendTime < 1000 * 30) {
            Intent i = new Intent(self, LoginCodeActivity.class);
            i.putExtra("phone", phone);
            startActivity(i);
            return;
        }

        // This local shadows the phone field and holds digits only, e.g. 138 1234 5678 gives
        // 13812345678; the field itself is written through LoginPhoneActivity.this in loadOK.
        final String phone = loginPhoneBinding.editText.getText().toString().trim().replaceAll(" ", "");
        if (!PhoneValidator.isValidPhone(phone)) {
            return;
        }
        EventLogger.logEventWithParam("rl_phone_click_next", "phone", phone);
        // Next stays disabled until loadEnd re-enables it, so repeated taps do not start
        // overlapping requests.
        loginPhoneBinding.textView.setEnabled(false);
        final String shownPhone = loginPhoneBinding.editText.getText().toString();
        new HttpLoadHelper(this) {
            @Override
            public Object loadData() {
                return ClientReporter.getInstance().requestBean(phone, 1, false);
            }

            @Override
            public void loadEnd(View mvContent, Object result) {
                loginPhoneBinding.textView.setEnabled(true);
            }

            @Override
            public void loadOK(View mvContent, Object result) {
                BaseBean bean = (BaseBean) result;
                if (bean.isOK()) {
                    // Stores the formatted text as shown when the code was requested, which is
                    // what the 30-second check in onClickNext compares against.
                    LoginPhoneActivity.this.phone = shownPhone;
                    lastSendTime = System.currentTimeMillis();
                    saveCodeTime();
                    ToastUtil.show("验证码已发送");
                    Intent i = new Intent(self, LoginCodeActivity.class);
                    // The code screen receives the spaced text, not the digits-only string sent to
                    // the server.
                    i.putExtra("phone", LoginPhoneActivity.this.phone);
                    LoginPhoneActivity.this.startActivity(i);
                } else {
                    new ConfirmDialog(self, true,
                            "提示", bean.getError(), "确认").show();
                }
            }
        };
    }

    public final void saveCodeTime() {
        // Persists the send time under LOGIN_CODE_TIME, separately from the in-memory lastSendTime
        // used by the 30-second check.
        UserPrefs.putLongPref("LOGIN_CODE_TIME", System.currentTimeMillis());
    }
}

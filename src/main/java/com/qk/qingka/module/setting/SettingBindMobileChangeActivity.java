/*
 * Lets the user bind a mobile number by requesting a verification code and then submitting the
 * phone and code. The resend countdown is not held in a field: it is recomputed from a send
 * timestamp kept in Prefs, so it is still running if the screen is closed and reopened within 60
 * seconds. handleUiMessage reposts message 1 each second until the count reaches zero. Text
 * watchers on both fields keep the submit view enabled only for an 11-character phone with a
 * non-empty code. The get-code view is enabled only for an 11-character phone while no countdown
 * runs. Both click handlers run their service call in a LoadingTask whose loadData returns a
 * Boolean that onResult casts and acts on.
 */
package com.qk.qingka.module.setting;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.LoadingTask;
import unnamed.UserSession;
import unnamed.UserService;
import unnamed.VerifyCodeService;
import unnamed.Prefs;
import unnamed.TextSanitizer;
import unnamed.ToastUtil;
import unnamed.InputChecker;

public class SettingBindMobileChangeActivity extends MyActivity {

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView submitView;
    private TextView getCodeView;

    private UserService userService;


    public SettingBindMobileChangeActivity() {

        userService = UserService.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_setting_bind_mobile_change);
    }

    @Override
    public void handleUiMessage(Message msg) {

        // Each tick rereads the remaining seconds from the stored send time instead of
        // decrementing a counter. For example, a code sent 45 s ago shows "重发验证码15", and the next
        // check is posted one second later.
        if (msg.what == 1) {
            int time = getRemainingCodeSeconds();
            if (time > 0) {
                getCodeView.setText("重发验证码" + time);
                uiHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                // A label that still contains "获取" was never rewritten by a countdown, so it keeps
                // the first-request wording; any other label ends as "重发验证码".
                getCodeView.setText(getCodeView.getText().toString().contains("获取") ? "获取验证码" : "重发验证码");
                getCodeView.setEnabled(true);
            }
        }
    }


    @Override
    public void initView() {

        showTitleMessage("绑定手机号");

        phoneEdit = (EditText) findViewById(R.id.et_number);
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                updateSubmitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // While a countdown runs, it controls the enabled state, so typing only re-enables
                // the button once the count is zero.
                if (getRemainingCodeSeconds() == 0)
                    getCodeView.setEnabled(s.length() == 11);
            }
        });

        getCodeView = (TextView) findViewById(R.id.tv_get_code);

        codeEdit = (EditText) findViewById(R.id.et_code);
        codeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                updateSubmitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This resumes the countdown display when the screen opens within 60 seconds of an earlier
        // send.
        if (getRemainingCodeSeconds() > 0) {
            uiHandler.sendEmptyMessage(1);
        }

        submitView = (TextView) findViewById(R.id.tv_submit);

    }



    /**
     * Submit needs exactly 11 phone characters and at least one code character; the format is
     * checked again in onClickSubmit.
     */
    public void updateSubmitState() {

        if (phoneEdit.length() == 11 && codeEdit.length() > 0)
            submitView.setEnabled(true);
        else
            submitView.setEnabled(false);
    }

    private void saveCodeSendTime() {

        Prefs.putLong("BIND_PHONE_CODE_TIME", System.currentTimeMillis());
    }

    /**
     * Integer division truncates, and the result is clamped to 0..60. If no time was ever stored,
     * the default 0 makes the elapsed time huge, so the result is 0. At 59.9 s elapsed the result
     * is 60 - 59 = 1.
     */
    private int getRemainingCodeSeconds() {

        long time = Prefs.getLong("BIND_PHONE_CODE_TIME", 0L);
        int secs = 60 - (int) ((System.currentTimeMillis() - time) / 1000);
        if (secs < 0)
            secs = 0;
        return secs;
    }



    /**********************************
     * 点击捕捉
     **********************************/

    // 获取验证码
    public void onClickChangeBindMobile(View view) {

        // Clicks are ignored while a countdown is active.
        if (getRemainingCodeSeconds() == 0) {
            // The button is disabled before the request so that repeated taps cannot send more
            // than one request while it is pending.
            getCodeView.setEnabled(false);

            new LoadingTask(activity, "正在获取验证码...") {

                @Override
                public Object loadData() {

                    // The service response is reduced to a Boolean through isOK(), which is what
                    // onResult casts.
                    return VerifyCodeService.getInstance().sendCode(phoneEdit.getText().toString(), 4, true).isOK();
                }

                @Override
                public void onResult(View dialog, Object result) {

                    if ((Boolean) result) {
                        // The time is stored before message 1 is posted, so the first tick reads a
                        // full 60 seconds.
                        saveCodeSendTime();
                        SettingBindMobileChangeActivity.this.uiHandler.sendEmptyMessage(1);
                    } else {
                        // On failure there is no countdown, so the button goes back to depending
                        // only on the phone length.
                        getCodeView.setEnabled(phoneEdit.length() == 11);
                    }

                }
            };
        }
    }


    // 提交
    public void onClickSubmit(View view) {

        TextSanitizer.hideInput(activity);
        final String phone = phoneEdit.getText().toString();
        final String code = codeEdit.getText().toString();

        // An invalid phone stops here; unlike an empty code, no toast is shown by this method.
        if (!InputChecker.checkPhone(phone))
            return;

        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
            return;
        }

        new LoadingTask(activity, "正在校验，请稍候...") {

            @Override
            public Object loadData() {

                // The bind call uses the current session uid together with the phone and code
                // captured before the task started.
                return userService.bindMobile(UserSession.getUid(), phone, code);
            }

            @Override
            public void onResult(View dialog, Object result) {

                // On a false result nothing is shown here and the screen stays open so the user
                // can retry.
                if ((Boolean) result) {
                    ToastUtil.show("绑定成功");
                    SettingBindMobileChangeActivity.this.finish();
                }
            }
        };
    }

}

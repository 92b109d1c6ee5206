/*
 * Lets the user bind a mobile number by requesting an SMS code and then submitting the number, the
 * code and the login password. A 60-second resend lock is stored as a timestamp through PrefsUtil,
 * so a countdown started earlier resumes when the screen opens again. getRemainingCodeSeconds
 * reads that timestamp, and message 1 on mHandler redraws the countdown once a second. Text
 * watchers on the three fields keep the submit button in step, and both network calls run on
 * ThreadPoolUtil.
 */
package com.qk.qingka.module.setting;

import android.content.Intent;
import unnamed.AppUtils;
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

import unnamed.AccountApi;
import unnamed.PrefsUtil;
import unnamed.ToastUtil;
import unnamed.ValidateUtil;
import unnamed.ThreadPoolUtil;
import unnamed.MyInfo;

public class SettingBindMobileChange extends MyActivity {

    private EditText etNumber;    // 手机号输入框
    private EditText etCode;    // 验证码输入框
    private EditText etPwd;        // 密码输入框
    private TextView tvGetCode;
    private TextView tvSubmit;    // 确认按钮

    private AccountApi api = AccountApi.getInstance();
    private int bindType;// 绑定类型

    /**
     * Records when a code was sent successfully; the resend lock is measured from this moment.
     */
    private void saveCodeTime() {
        PrefsUtil.putLong("REGISTER_CODE_TIME", System.currentTimeMillis());
    }

    private int getRemainingCodeSeconds() {
        long time = PrefsUtil.getLong("REGISTER_CODE_TIME", 0L);
        // Counts down from 60 in whole elapsed seconds: a code saved 15.4 s ago gives 60 - 15 =
        // 45. With no saved time the default 0 makes the elapsed time huge, so the value is
        // clamped to 0 below.
        int remain = 60 - (int) ((System.currentTimeMillis() - time) / 1000);
        if (remain < 0)
            remain = 0;
        return remain;
    }

    /**
     * 消息事件
     */
    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            // While time remains, each tick schedules the next one a second later, so one send
            // starts a loop that stops by itself at zero.
            case 1:
                int idle = getRemainingCodeSeconds();
                if (idle > 0) {
                    tvGetCode.setText("重发验证码" + idle);
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    // The label keeps "获取验证码" only if no countdown ever replaced it; after any
                    // countdown it reads "重发验证码".
                    tvGetCode.setText(tvGetCode.getText().toString().contains("获取") ? "获取验证码" : "重发验证码");
                    tvGetCode.setEnabled(true);
                }
                break;
        }
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // Defaults to 0 when no type is passed; only the value 2 changes anything, and only the
        // password hint.
        bindType = getIntent().getIntExtra("type", 0);
        return true;
    }

    @Override
    protected void initView() {
        showTitleMessage("绑定手机号");
        etNumber = (EditText) findViewById(R.id.et_number);
        etCode = (EditText) findViewById(R.id.et_code);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

        // 绑定类型，2代表更换绑定手机号
        if (bindType == 2) {
            etPwd.setHint("请填写原登录密码");
        } else {
            etPwd.setHint("请填写登录密码");
        }

        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Outside a countdown, the get-code button is enabled only while the number has
                // exactly 11 characters; during a countdown the handler controls it.
                if (getRemainingCodeSeconds() == 0)
                    tvGetCode.setEnabled(s.length() == 11);
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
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

        etPwd.addTextChangedListener(new TextWatcher() {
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

        // Resumes the visible countdown if a code was sent less than 60 seconds ago.
        if (getRemainingCodeSeconds() > 0)
            mHandler.sendEmptyMessage(1);
    }

    public void updateSubmitState() {
        // A loose check for enabling the button only; onClickSubmit applies the mobile format rule
        // and the 6-character password rule.
        tvSubmit.setEnabled(etNumber.length() == 11 && etCode.length() > 0 && etPwd.length() > 0);
    }

    // 获取验证码
    public void onClickChangeBindMobile(View v) {
        if (getRemainingCodeSeconds() != 0)
            return;
        // Disabled before the request so repeated taps cannot send twice; it is enabled again when
        // the countdown reaches zero or when the number is edited.
        this.tvGetCode.setEnabled(false);
        ThreadPoolUtil.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    boolean success = api.sendVerifyCode(etNumber.getText().toString());
                    if (success) {
                        // The timestamp is saved only on success, so a failed request does not
                        // start the 60-second lock.
                        saveCodeTime();
                        mHandler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 确认绑定手机号
    public void onClickSubmit(View v) {
        AppUtils.hideActivityKeyboard(activity);
        final String account = etNumber.getText().toString();
        final String code = etCode.getText().toString();
        final String pwd = etPwd.getText().toString();
        // An invalid number makes this method return without showing a message of its own.
        if (!ValidateUtil.checkMobile(account))
            return;
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
            return;
        }

        if (pwd == null || pwd.length() < 6) {
            ToastUtil.show("密码为至少6位数字或字母");
            return;
        }

        this.showLoadingMessage("正在校验，请稍候...");
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean success = api.bindMobile(MyInfo.getUid(), account, code, pwd);
                    dismissLoadingDialog();
                    // A false result closes the dialog and leaves the screen open with no toast
                    // from this method; only an exception shows the failure toast.
                    if (success) {
                        finish();
                        ToastUtil.show("绑定成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                    ToastUtil.show("绑定失败，请稍后重试");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_setting_bind_mobile_change);
    }
}

/*
 * Collects a phone number and an SMS code, submits an unregistration request and opens
 * UnregisterResultActivity with the returned bean. sendVerifyCode checks the number, disables the
 * send button and requests a code. On success it stores the send time in UserPrefs and starts a
 * once-per-second countdown through uiHandler message 1. getRemainingSeconds derives the countdown
 * from that stored time rather than from a counter, so it survives leaving and reopening the page.
 * The confirm button (textView3) is enabled only while both fields have text, and verifyIdentity
 * checks them again before sending the code with the profile name.
 */
package com.qk.qingka.module.unregister;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.bean.UnregisterResultBean;
import com.qk.qingka.databinding.ActivityVerifyIdentidyBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.AppUtils;
import unnamed.ClientReporter;
import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.PhoneValidator;
import unnamed.ToastUtil;
import unnamed.UnregisterManager;
import unnamed.UserPrefs;

public class VerifyIdentidyActivity extends MyActivity {
    public ActivityVerifyIdentidyBinding binding;

    public final int codeMode = 1;

    @Override
    public void handleUiMessage(Message msg) {
        // Message 1 is the countdown tick. While time remains, each tick reschedules itself one
        // second later, so a single sendEmptyMessage drives the whole countdown.
        if (msg.what == 1) {
            // 刷新按钮状态和文字
            int remaining = getRemainingSeconds();
            if (remaining > 0) {
                binding.textView.setText(remaining + "s");
                uiHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                // During a countdown the label holds "Ns", which does not contain "获取", so after
                // any countdown it ends as "重发验证码". "获取验证码" is kept only if the label still
                // contains "获取" when the tick arrives.
                binding.textView.setText(binding.textView.getText().toString().contains("获取") ? "获取验证码" : "重发验证码");
                binding.textView.setEnabled(true);// 可点击
            }
        }
    }

    //发送验证码
    public void sendVerifyCode() {
        String phone = binding.inputEditText1.getText().toString();
        // An invalid number returns silently, shows no message and leaves the button enabled.
        if (!PhoneValidator.isValidPhone(phone)) return;

        // Disabled before the request so repeated taps cannot send twice. It is re-enabled on an
        // error reply, a failed request or when the countdown ends.
        binding.textView.setEnabled(false);
        new HttpLoadHelper(this) {
            @Override
            public Object loadData() {
                return ClientReporter.getInstance().requestBeanWithoutExtra(phone, 10, MyInfo.getUid(), false);
            }

            @Override
            public void loadOK(View v, Object result) {
                BaseBean bean = (BaseBean) result;
                if (bean.isOK()) {
                    ToastUtil.show("验证码已发送");
                    // The time must be saved before message 1 is posted, because the tick reads
                    // getRemainingSeconds; with an older stored time it would see 0 and re-enable
                    // the button at once.
                    saveCodeTime();
                    uiHandler.sendEmptyMessage(1);
                } else {
                    new ConfirmDialog(self, true, "提示", bean.getError(), "确认").show();
                    binding.textView.setEnabled(true);
                }
            }

            @Override
            public void loadFail(View v) {
                binding.textView.setEnabled(true);
            }
        };
    }

    /**
     * Counts whole seconds left of a 60-second window since the last send. For example, a send at
     * 1,000,000 ms with now at 1,025,500 ms gives elapsed 25, since integer division drops the 500
     * ms, and the method returns 35. A stored 0 (never sent) gives 0. A stored time later than now
     * gives a negative elapsed and a result above 60.
     */
    public final int getRemainingSeconds() {
        long lastSentTime = UserPrefs.getLongPref("ACCOUNT_CLEAN_CODE_TIME", 0);
        long now = System.currentTimeMillis();
        int elapsed = (int) ((now - lastSentTime) / 1000);
        int total = 60;
        return total - elapsed < 0 ? 0 : total - elapsed;
    }

    @Override
    public void initView() {
        showTitleMessage("验证身份");
        binding.imageView1.setVisibility(View.GONE);
        binding.imageView2.setVisibility(View.GONE);
        // Starts disabled; the two watchers enable it once both fields have text.
        binding.textView3.setEnabled(false);

        binding.inputEditText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.imageView1.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                binding.textView3.setEnabled(s.length() > 0 && binding.inputEditText2.getText().length() > 0);
                // Changes the send button only when no countdown is running, so typing cannot
                // re-enable it mid-countdown, and enables it only at exactly 11 characters.
                if (getRemainingSeconds() == 0) {
                    binding.textView.setEnabled(s.length() == 11);
                }
            }
        });
        binding.inputEditText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.imageView2.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                binding.textView3.setEnabled(s.length() > 0 && binding.inputEditText1.getText().length() > 0);
            }
        });

        binding.imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击手机号码清空按钮，清空文字
                binding.inputEditText1.setText("");
                binding.inputEditText1.requestFocus();
                AppUtils.showKeyboard(binding.inputEditText1);
            }
        });
        binding.imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击验证码清空按钮，清空文字
                binding.inputEditText2.setText("");
                binding.inputEditText2.requestFocus();
                AppUtils.showKeyboard(binding.inputEditText2);
            }
        });
        binding.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode();
            }
        });

        binding.textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the profile name with the code; the phone field is only checked for being
                // non-empty.
                verifyIdentity(MyInfo.getProfile().name);
            }
        });
    }

    public final void saveCodeTime() {
        UserPrefs.putLongPref("ACCOUNT_CLEAN_CODE_TIME", System.currentTimeMillis());
    }

    public void verifyIdentity(String name) {
        EventLogger.logEvent("set_click_setting_cancellation_comfirm_btn");
        AppUtils.hideActivityKeyboard(self);

        String phone = binding.inputEditText1.getText().toString();
        String code = binding.inputEditText2.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
            return;
        }
        new HttpLoadHelper(self, "正在验证身份，请稍候...", false) {
            @Override
            public Object loadData() {
                return UnregisterManager.getInstance().requestUnregister(code, name);
            }

            @Override
            public void loadOK(View v, Object result) {
                UnregisterResultBean resultBean = (UnregisterResultBean) result;
                // A null or failed result leaves the page open and shows nothing here.
                if (resultBean != null && resultBean.isOK()) {
                    // Sends the bean as "unregister" with no "uid" extra, so the result page runs
                    // in its non-restore mode.
                    startActivity(new Intent(self, UnregisterResultActivity.class).putExtra("unregister", resultBean));
                    finish();
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVerifyIdentidyBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }
}

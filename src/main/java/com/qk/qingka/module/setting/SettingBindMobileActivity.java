/*
 * Collects a phone number and requests a verification code for one of three flows, chosen by the
 * type extra, then opens the code-verification screen. A text watcher regroups the digits as 3-4-4
 * while typing and enables the submit view only at 11 digits. On submit the digits are validated
 * and the request matching bindType is sent. On success the send time is stored before moving on,
 * and the type and the spaced number are passed along. The window is secure, keeping the number
 * out of screenshots.
 */
package com.qk.qingka.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.databinding.ActivityBindMobileBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.AppUtils;
import unnamed.ClientReporter;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.PhoneValidator;
import unnamed.UserPrefs;

public class SettingBindMobileActivity extends MyActivity {

    public ActivityBindMobileBinding binding;

    /**
     * Values 0, 1 and 3 each pick a title in initView and a flow in submitPhone; any other value
     * gets the type 0 title, but submitPhone sends nothing for it.
     */
    public int bindType;
    /**
     * This and sourceType are forwarded only in the type 1 flow.
     */
    public boolean firstBind;
    public int sourceType;

    @Override
    public boolean checkIntent(Intent intent) {
        bindType = getIntent().getIntExtra("type", 0);
        firstBind = getIntent().getBooleanExtra("is_first_bind", false);
        sourceType = getIntent().getIntExtra("source_type", 0);
        return true;
    }

    public TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String s2 = s.toString().trim();
            String s3 = s2.replace(" ", "");
            String tem = "";

            // The watcher is detached while the text is rewritten, because setText would otherwise
            // call afterTextChanged again from inside itself.
            binding.editText.removeTextChangedListener(phoneWatcher);

            // A space goes before the 4th and 8th digits, so "13812345678" becomes "138 1234
            // 5678"; digits past the 11th stay in the last group.
            for (int index = 0; index < s2.replace(" ", "").length(); index++) {
                if (index == 3) {
                    tem += " ";
                } else if (index == 7) {
                    tem += " ";
                }
                tem += s3.charAt(index);
            }
            if (tem.endsWith(" ")) {// 末尾是空格，去掉
                tem = tem.substring(0, tem.length() - 1);
            }

            binding.editText.setText(tem);
            binding.editText.addTextChangedListener(phoneWatcher);
            // Moves the cursor to the end of the rewritten text so that typing continues after the
            // last digit.
            binding.editText.setSelection(binding.editText.getText().toString().length());

            // Counts digits without spaces: 11 enables the submit view, and any other length, such
            // as 10 or 12, disables it.
            if (s3.length() == 11) {
                binding.textView.setEnabled(true);
            } else {
                binding.textView.setEnabled(false);
            }
        }
    };

    @Override
    public void initView() {
        if(bindType == 1) {
            showTitleMessage("输入手机号");
        } else if(bindType == 3) {
            showTitleMessage("验证手机号");
        } else {
            showTitleMessage("输入原手机号");
        }

        binding.editText.addTextChangedListener(phoneWatcher);
        AppUtils.showEditTextKeyboard(binding.editText);

        binding.textView.setOnClickListener(this::submitPhone);
    }

    private void submitPhone(View v) {
        // Spaces are stripped for validation and the request, but the next screen receives the
        // spaced text from the field, such as "138 1234 5678".
        final String phone = binding.editText.getText().toString().trim().replace(" ", "");
        if (!PhoneValidator.isValidPhone(phone, true)) {
            return;
        }

        // Type 0 sends request code 11 with the current uid, type 1 sends code 4, and type 3,
        // password recovery, sends code 3.
        if(bindType == 0) {
            new HttpLoadHelper(this, false) {

                @Override
                public Object loadData() {
                    return ClientReporter.getInstance().requestBeanWithoutExtra(phone, 11, MyInfo.getUid(), true);
                }


                @Override
                public void loadOK(View model, Object object) {
                    BaseBean bean = (BaseBean) object;
                    // Only an OK response stores the time and moves on; otherwise this screen
                    // stays as it is.
                    if (bean.isOK()) {
                        saveVerifyTimestamp();
                        startActivity(new Intent(SettingBindMobileActivity.this, SettingVerifyPhoneCodeActivity.class)
                                .putExtra("type", bindType).putExtra("phone", binding.editText.getText().toString()));
                    }
                }

            };
        } else if(bindType == 1) {
            new HttpLoadHelper(this, false) {

                @Override
                public Object loadData() {
                    return ClientReporter.getInstance().requestBean(phone, 4, true);
                }


                @Override
                public void loadOK(View model, Object object) {
                    BaseBean bean = (BaseBean) object;
                    if (bean.isOK()) {
                        saveVerifyTimestamp();
                        // Type 1 also forwards is_first_bind and source_type from this screen's
                        // own intent.
                        startActivity(new Intent(SettingBindMobileActivity.this, SettingVerifyPhoneCodeActivity.class)
                                .putExtra("type", bindType).putExtra("is_first_bind", firstBind)
                                .putExtra("source_type", sourceType)
                                .putExtra("phone", binding.editText.getText().toString()));
                    }
                }

            };
        } else if(bindType == 3) {//找回密码
            EventLogger.logEvent("rl_find_password_next");
            new HttpLoadHelper(this, false) {

                @Override
                public Object loadData() {
                    return ClientReporter.getInstance().requestBean(phone, 3, true);
                }


                @Override
                public void loadOK(View model, Object object) {
                    BaseBean bean = (BaseBean) object;
                    if (bean.isOK()) {
                        saveVerifyTimestamp();
                        startActivity(new Intent(SettingBindMobileActivity.this, SettingVerifyPhoneCodeActivity.class)
                                .putExtra("type", bindType)
                                .putExtra("phone", binding.editText.getText().toString()));
                    }
                }

            };
        }

    }

    /**
     * Stores the current time in milliseconds under VERIFY_PHONE_CODE_TIME; each flow calls it
     * only after an OK response.
     */
    public final void saveVerifyTimestamp() {
        UserPrefs.putLongPref("VERIFY_PHONE_CODE_TIME", System.currentTimeMillis());
    }

    public void onClickBack(View v) {
        // Only the password recovery flow logs a cancel event before closing.
        if(bindType == 3) {
            EventLogger.logEvent("rl_find_password_cancel");
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarMode = 7;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        binding = ActivityBindMobileBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }


}

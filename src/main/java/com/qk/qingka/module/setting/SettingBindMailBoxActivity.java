/*
 * Collects an email address and asks the server to send a code to it. Once the server accepts, it
 * opens the code-entry screen with that address. A text watcher enables the submit view only while
 * the field holds some non-space text, and a tap sends the trimmed address. The window carries
 * FLAG_SECURE, so its contents stay out of screenshots and non-secure displays.
 */
package com.qk.qingka.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.databinding.ActivityBindMailboxBinding;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.HttpLoadHelper;
import unnamed.ToastUtil;
import unnamed.UserApi;

/**
 * 绑定邮箱
 */
public class SettingBindMailBoxActivity extends MyActivity {

    public ActivityBindMailboxBinding binding;

    public TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enabled as soon as any character other than a space remains; for example "  a "
            // enables it and "   " disables it, and the address format is not checked here.
            if (s.toString().trim().replace(" ", "").length() > 0) {
                binding.textView.setEnabled(true);
            } else {
                binding.textView.setEnabled(false);
            }
        }
    };

    @Override
    public void initView() {
        showTitleMessage("绑定邮箱");
        binding.editText.addTextChangedListener(emailWatcher);

        binding.textView.setOnClickListener(this::requestMailboxCode);
    }


    private void requestMailboxCode(View v) {
        // Read once at tap time, so the request and the next screen both get the same trimmed
        // address.
        final String email = binding.editText.getText().toString().trim();

        new HttpLoadHelper(this, false) {
            @Override
            public Object loadData() {
                return UserApi.getInstance().sendMailboxCode(email, 0);
            }

            @Override
            public void loadOK(View model, Object object) {
                BaseBean bean = (BaseBean) object;
                // A null result gives no feedback; a bean that is not OK shows its error message
                // as a toast.
                if (bean != null) {
                    if (bean.isOK()) {// 进入验证码页面
                        // The code-entry screen receives the address under the "mailbox" extra.
                        startActivity(new Intent(SettingBindMailBoxActivity.this, SettingVerifyMailBoxCodeActivity.class).putExtra("mailbox", email));
                    } else {
                        ToastUtil.show(bean.getError());
                    }
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarMode = 7;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        binding = ActivityBindMailboxBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }


}

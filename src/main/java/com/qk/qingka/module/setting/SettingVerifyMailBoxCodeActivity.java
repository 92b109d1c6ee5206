/*
 * Checks a mailbox verification code. The mailbox, a type and a phone come from the launching
 * Intent, and the text tells the user where the code was sent. Once the code view holds six
 * digits, verifyMailboxCode is called with the mailbox, code and type. On a true result the type
 * picks the next step: type 0 saves the bound mailbox and closes, type 1 opens the new-password
 * screen, and type 2 opens the phone-binding screen. The phone verification screen launches this
 * one with type 2 or 1.
 */
package com.qk.qingka.module.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.qk.qingka.databinding.ActivityVerifyMailboxCodeBinding;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.VerificationCodeView;

import unnamed.ActivityStack;
import unnamed.HttpLoadHelper;
import unnamed.UserApi;
import unnamed.UserDbPrefs;
import unnamed.ToastUtil;

public class SettingVerifyMailBoxCodeActivity extends MyActivity {

    public ActivityVerifyMailboxCodeBinding binding;
    public String mailbox;//邮箱
    /**
     * Type 2 is also handled on success and leads to SettingBindMobileActivity. Any other value
     * passes the check but has no next step. In initView only 0 gets the binding text; every other
     * value shows the verification text.
     */
    public int type;//0:绑定邮箱  1：找回密码
    /**
     * The check does not use the phone; it is only passed on to the new-password screen when type
     * is 1.
     */
    public String phone;

    @Override
    public boolean checkIntent(Intent intent) {
        mailbox = getIntent().getStringExtra("mailbox");
        type = getIntent().getIntExtra("type", 0);
        phone = getIntent().getStringExtra("phone");
        return true;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initView() {
        showTitleMessage("验证邮箱");
        if (type == 0) {
            binding.textView.setText("邮箱绑定码已发送至" + mailbox);
        } else {
            binding.textView.setText("邮箱验证码已发送至" + mailbox);
        }
        binding.codeView.init();
        binding.codeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(final String code) {
                // Codes shorter than six characters are ignored, so nothing is sent until the view
                // is full.
                if (code.length() == 6) {
                    new HttpLoadHelper(SettingVerifyMailBoxCodeActivity.this, false){

                        @Override
                        public Object loadData() {
                            return UserApi.getInstance().verifyMailboxCode(mailbox, code, type);
                        }

                        @Override
                        public void loadOK(View view, Object obj) {
                            // On a false result the user stays on this screen, and this class
                            // shows no message.
                            boolean success = (boolean) obj;
                            if (success) {
                                if (type == 0) {
                                    //绑定邮箱
                                    UserDbPrefs.setBindMailbox(mailbox);
                                    ToastUtil.show("绑定邮箱成功");
                                    finish();
                                    ActivityStack.cleanActivityClassTypes(7);
                                } else if (type == 1) {
                                    //找回密码
                                    startActivity(new Intent(SettingVerifyMailBoxCodeActivity.this, SettingNewPwdActivity.class)
                                            .putExtra("phone", phone)
                                            .putExtra("mailbox", mailbox));
                                } else if (type == 2) {
                                    // Type 2 neither saves the mailbox nor finishes this screen;
                                    // it moves on to SettingBindMobileActivity with type 1.
                                    startActivity(new Intent(SettingVerifyMailBoxCodeActivity.this, SettingBindMobileActivity.class)
                                            .putExtra("type", 1));
                                }
                            }
                        }
                    };


                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        statusBarMode = 7;
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays while the code
        // is typed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        binding = ActivityVerifyMailboxCodeBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }
}

/*
 * Second password screen, used in two modes chosen by the is_open extra. In setup mode it compares
 * the new entry with the pwd passed from YoungPwdActivity; on a match it saves the password, runs
 * checkNightMode on the main activity, trims the activity stack and shows YoungOpenedActivity. In
 * turn-off mode it checks the entry with LiveRoomStatus.checkPassword, clears the stored password,
 * and then logs out and exits, starts the login check, or reopens YoungOpenActivity, depending on
 * is_need_exit and is_jump_login. A wrong entry clears the field and shows a toast.
 */
package com.qk.qingka.module.young;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.ActivityStack;
import unnamed.AppUtils;
import unnamed.MainLogic;
import unnamed.LiveRoomStatus;
import unnamed.ToastUtil;
import unnamed.UserIdProvider;

/**
 * 设置--青少年模式--开启--再次输入密码(验证密码)
 */
public class YoungPwdConfirmActivity extends MyActivity {

    public EditText pwdInput;
    public TextView nextButton;

    /**
     * pwd is null unless the launch came from YoungPwdActivity. The field text is never null, so
     * equals(null) returns false and nothing is saved in that case.
     */
    public String pwd;
    public boolean open;
    public boolean needExit;
    public boolean jumpLogin;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(2131492985);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // 第一次输入的密码
        pwd = getIntent().getStringExtra("pwd");
        // 是否是开启输入密码后，再次输入密码
        open = getIntent().getBooleanExtra("is_open", false);
        // 再次输入密码后，是否需要退出
        needExit = getIntent().getBooleanExtra("is_need_exit", false);
        // 再次输入密码后，是否跳转登录页
        jumpLogin = getIntent().getBooleanExtra("is_jump_login", false);
        return true;
    }

    @Override
    public void initView() {
        showTitleMessage("青少年模式");
        pwdInput = (EditText) findViewById(R.id.pwdInput);
        nextButton = (TextView) findViewById(R.id.nextButton);

        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same four-character rule as the first entry screen.
                nextButton.setEnabled(s.length() == 4);
            }
        });
    }

    @Override
    public void onViewReady() {
        AppUtils.showEditTextKeyboard(pwdInput);
    }

    public void onClickNext(View view) {
        /**
         * 开启时再次输入密码
         */
        if (open) {
            if (pwdInput.getText().toString().equals(pwd)) {
                LiveRoomStatus.savePassword(pwd);

                // Runs after savePassword, so this check sees the password already stored.
                MainLogic.findMainActivity().checkNightMode();

                // The stack is trimmed before openActivity runs, so YoungOpenedActivity is started
                // after the cleanup rather than during it.
                ActivityStack.cleanActivityExcept(3);
                openActivity(YoungOpenedActivity.class);
            } else {
                // Only the second entry is cleared. The first entry in pwd is kept, so the user
                // can retry without going back a screen.
                pwdInput.setText("");
                ToastUtil.show("输入两次密码不相同");
            }
        }
        /**
         * 验证密码
         */
        else {
            if (LiveRoomStatus.checkPassword(pwdInput.getText().toString())) {
                AppUtils.hideViewKeyboard(pwdInput);
                // The password is cleared before any of the three exits below, so every correct
                // entry turns the mode off whatever the flags say.
                LiveRoomStatus.clearPassword();

                /**
                 * 退出
                 */
                if (needExit) {
                    // needExit takes priority: if both flags are true, only logoutAndExit runs and
                    // jumpLogin is ignored.
                    MainLogic.logoutAndExit(self);
                }
                /**
                 * 跳转
                 */
                else {
                    MainLogic.findMainActivity().checkNightMode();

                    // Example: launched with is_need_exit false and is_jump_login true, a correct
                    // entry clears the password, runs checkNightMode, trims the stack, and then
                    // calls checkLogin below.
                    ActivityStack.cleanActivityExcept(3);
                    /**
                     * 跳转到登录页面
                     */
                    if (jumpLogin) {
                        // The tapped view is passed on, and the two null arguments go to
                        // checkLogin unchanged.
                        UserIdProvider.checkLogin(MainLogic.findMainActivity(), view, null, null);
                    }
                    /**
                     * 跳转到青少年模式开启页
                     */
                    else {
                        openActivity(YoungOpenActivity.class);
                    }
                }
            } else {
                pwdInput.setText("");
                ToastUtil.show("输入密码错误");
            }
        }
    }

}

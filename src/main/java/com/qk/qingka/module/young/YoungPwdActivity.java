/*
 * First step of setting the teenager-mode password. The next button is enabled only while the
 * input holds exactly four characters. Tapping it sends the typed text as pwd, together with
 * is_open true, to YoungPwdConfirmActivity for a second entry. Nothing is stored here; the
 * password is saved only after the confirm screen matches both entries.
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

import unnamed.AppUtils;

/**
 * 设置--青少年模式--开启--设置密码
 */
public class YoungPwdActivity extends MyActivity {

    public EditText pwdInput;
    public TextView nextButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(2131492984);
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
                // Length is the only check. For example, "123" disables the button, "1234" enables
                // it, and typing a fifth character disables it again.
                nextButton.setEnabled(s.length() == 4);
            }
        });
    }

    @Override
    public void onViewReady() {
        // Opens the soft keyboard on the field, so the user can type without tapping it first.
        AppUtils.showEditTextKeyboard(pwdInput);
    }

    public void onClickNext(View view) {
        Intent intent = new Intent();
        intent.putExtra("pwd", pwdInput.getText().toString());
        // is_open true makes YoungPwdConfirmActivity compare the second entry with pwd instead of
        // checking the stored password.
        intent.putExtra("is_open", true);
        intent.setClass(this, YoungPwdConfirmActivity.class);
        startActivity(intent);
    }

}

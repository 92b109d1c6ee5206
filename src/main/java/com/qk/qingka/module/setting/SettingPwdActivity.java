/*
 * Changes the login password, or sets one when NoticeStore.getPwdState() is non-zero. In that case
 * the old-password row is hidden and the password saved in NoticeStore is sent as the old one.
 * Submit checks the input locally, then calls UserApi.modifyPassword on a background thread and
 * closes the screen on success.
 */
package com.qk.qingka.module.setting;

import android.os.Bundle;
import unnamed.AppUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.UserApi;
import unnamed.ToastUtil;
import unnamed.ThreadPoolUtil;
import unnamed.NoticeStore;

// 修改密码
public class SettingPwdActivity extends MyActivity {

    private EditText etOldPwd;// 原始密码
    private EditText etNewPwd;// 新密码
    /**
     * Read once when the activity is created; 0 selects change mode with the old-password field,
     * and any other value selects set mode.
     */
    private int isSetForgetPwd = NoticeStore.getPwdState();

    @Override
    protected void initView() {
        String title;
        if (isSetForgetPwd == 0) {
            title = "修改密码";
        } else {
            title = "设置密码";
        }
        showTitleMessage(title);

        if (isSetForgetPwd == 0) {
            // etOldPwd is assigned only in change mode, and onClickSubmit reads it only in that
            // mode.
            etOldPwd = (EditText) findViewById(R.id.et_pwd_old);
        } else {
            findViewById(R.id.v_old_pwd).setVisibility(View.GONE);
            findViewById(R.id.v_old_pwd_line).setVisibility(View.GONE);
        }

        etNewPwd = (EditText) findViewById(R.id.et_pwd_new);
    }

    public void onClickSubmit(View v) {
        AppUtils.hideActivityKeyboard(activity);
        final String oldPwd;
        if (isSetForgetPwd == 0) {
            oldPwd = etOldPwd.getText().toString();
        } else {
            oldPwd = NoticeStore.getSavedPwd();
        }
        final String newPwd = etNewPwd.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.show("请输入原密码");
            return;
        }
        if (newPwd == null || newPwd.length() < 6) {
            ToastUtil.show("密码为至少6位数字或字母");
            return;
        }

        // Old "abc123" and new "abc123" are rejected here, even though both passed the checks
        // above.
        if (oldPwd.equals(newPwd)) {
            ToastUtil.show("新密码不能和原密码相同");
            return;
        }

        showLoadingMessage("正在提交，请稍候...");
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The state is read again from NoticeStore here instead of from isSetForgetPwd. On
                // failure the dialog closes and the screen stays open.
                boolean success = UserApi.getInstance().modifyPassword(NoticeStore.getPwdState(), oldPwd, newPwd);
                if (success) {
                    dismissLoadingDialog();
                    finish();
                } else {
                    dismissLoadingDialog();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_setting_pwd);
    }
}

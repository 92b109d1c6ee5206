/*
 * Account and security menu: it shows whether the user will set or change a password, and sends
 * each tap to a sub-screen, a web page or a confirmation dialog. Most handlers log an event first.
 * They then stop early when nightMode is set, showing the restricted dialog, or when
 * checkLoginWithView returns true. Only after that do they act. The password entry branches on
 * hasPassword: it either opens the change screen directly, or runs a bound-phone lookup whose
 * result feeds the new-password screen.
 */
package com.qk.qingka.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.qk.qingka.databinding.ActivityAccountAndSecurityBinding;
import com.qk.qingka.gson.BindPhoneInfo;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.AppConfigStore;
import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.HttpManager;
import unnamed.LiveRoomStatus;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserApi;
import unnamed.WebRouter;

public class SettingAccountAndSecurityActivity extends MyActivity {
    /**
     * Read once when the activity is constructed, so a password set later is not reflected until a
     * new instance is created.
     */
    public boolean hasPassword;

    public ActivityAccountAndSecurityBinding binding;

    public SettingAccountAndSecurityActivity() {
        this.hasPassword = AppConfigStore.isPwd();
    }

    @Override
    public void initView() {
        showTitleMessage("账号与安全");
        if (this.hasPassword) {
            binding.secondText.setText("修改密码");
        } else {
            binding.secondText.setText("设置密码");
        }
    }

    /**
     * The only handler here without the nightMode and login checks.
     */
    public void onClickAccountBind(View view) {
        EventLogger.logEvent("set_click_account_safe_account_bind_btn");
        openActivity(SettingAccountBindActivity.class);
    }

    public void onClickBlack(View view) {
        EventLogger.logEvent("set_click_setting_blacklist");
        if (this.nightMode) {
            LiveRoomStatus.showRestrictedDialog(this.self);
            return;
        }
        // A true result ends the handler, so nothing below it runs in that case.
        if (checkLoginWithView(null, null)) {
            return;
        }
        openActivity(SettingBlackActivity.class);
    }

    public void onClickClean(View view) {
        EventLogger.logEvent("set_click_setting_clean_chat_message");
        if (this.nightMode) {
            LiveRoomStatus.showRestrictedDialog(this.self);
            return;
        }
        if (checkLoginWithView(null, null)) {
            return;
        }
        new ConfirmDialog(this.self, true, null, "是否清空聊天消息？", "取消", new View.OnClickListener() {
            public void onClick(View v) {
                EventLogger.logEvent("set_click_setting_clean_chat_message_cancel_btn");
            }
        }, "确定", new View.OnClickListener() {
            public void onClick(View v) {
                EventLogger.logEvent("set_click_setting_clean_chat_message_comfirm_btn");
                showLoadingMessage("请稍候...");
                // The clear runs on a pool thread, and the toast and the loading-dialog dismissal
                // are issued from that same thread after the clear returns.
                ThreadPoolUtil.execute(new Runnable() {
                    public void run() {
                        UserApi.getInstance().clearChatMessages();
                        ToastUtil.show("已清空聊天消息");
                        cancelLoadingDialog();
                    }
                });
            }
        }, true).show();
    }

    public void onClickCleanAccount(View view) {
        EventLogger.logEvent("set_click_setting_cancellation");
        if (this.nightMode) {
            LiveRoomStatus.showRestrictedDialog(this.self);
            return;
        }
        if (checkLoginWithView(null, null)) {
            return;
        }
        WebRouter.getInstance().openUrl(this, HttpManager.buildUrl("app/account/logout_know.html"));
    }

    public void onClickPwd(View view) {
        EventLogger.logEvent("set_click_setting_set_password");
        if (this.nightMode) {
            LiveRoomStatus.showRestrictedDialog(this.self);
            return;
        }
        if (checkLoginWithView(null, null)) {
            return;
        }
        if (this.hasPassword) {
            openActivity(SettingModifyPwdActivity.class);
            return;
        }
        // No other call is made on the helper, so constructing it is what issues the lookup; the
        // value returned by loadData reaches loadOK as result.
        new HttpLoadHelper(this, false) {
            public Object loadData() {
                return UserApi.getInstance().getBindPhoneInfo();
            }

            public void loadOK(View v, Object result) {
                BindPhoneInfo info = (BindPhoneInfo) result;
                // A null lookup opens nothing; otherwise actul_phone is passed as the phone extra
                // to the new-password screen.
                if (info != null) {
                    SettingAccountAndSecurityActivity.this.startActivity(new Intent(SettingAccountAndSecurityActivity.this, SettingNewPwdActivity.class).putExtra("phone", info.actul_phone));
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // initView reads binding.secondText, so binding has to be assigned here before initView
        // runs.
        binding = ActivityAccountAndSecurityBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }
}

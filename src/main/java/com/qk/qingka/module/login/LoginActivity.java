/*
 * Drives the login screen. It has a phone field that is reformatted as the user types, a send-code
 * button, and entry points for password, one-key, QQ, WeChat, Weibo and, when not opened from
 * inside the app, visitor login. Each login action first passes checkAgreement, which reads the
 * selected state of the agreement layout; onClickAgree toggles that state and onViewReady restores
 * it from stored preferences. A successful send records the number and time, so a repeat tap
 * within 30 seconds reopens the code screen without a new request. The static pendingInfo and the
 * "relogin" intent extra are consumed in onResume and shown at most once.
 */
package com.qk.qingka.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseInfo;
import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityLoginBinding;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.third.qq.TencentLoginActivity;
import com.qk.qingka.third.sina.SinaLoginActivity;

import unnamed.AccountManager;
import unnamed.AppInfoUtils;
import unnamed.EventLogger;
import unnamed.StatusBarHelper;
import unnamed.WechatLoginUtils;
import unnamed.ApiClient;
import unnamed.ShareManager;
import unnamed.CommonDialog;
import unnamed.PhoneUtils;
import unnamed.PrefUtils;
import unnamed.OneKeyHelper;
import unnamed.OneKeyLoginManager;
import unnamed.StartupUtils;
import unnamed.PermissionUtils;
import unnamed.ToastUtil;
import unnamed.WebNavigator;
import unnamed.LoadTask;
import unnamed.PermissionHelper;
import unnamed.UrlUtils;
import unnamed.KeyboardUtils;
import unnamed.SpecialModeUtils;
import unnamed.StatusBarUtils;
import unnamed.ThrottleClickListener;

public class LoginActivity extends MyActivity {

    /**
     * Read and cleared in onResume, which shows its error in a dialog and passes it to
     * onLoginFailed.
     */
    public static BaseInfo pendingInfo;
    public static boolean pendingFlag;

    public ActivityLoginBinding binding;
    /**
     * Number of the last successful send, stored as the field text with spaces and compared with
     * that text in onClickSendCode.
     */
    public String phone;
    /**
     * Time of the last successful send in milliseconds, used for the 30-second reuse window.
     */
    public long lastSendTime;
    /**
     * Taken from the "relogin" extra. Null means there was no extra; an empty string means no
     * dialog is shown. onResume clears it after one use.
     */
    public String reloginMessage;
    public OneKeyHelper oneKeyHelper;

    // Formats the typed phone number as "xxx xxxx xxxx"
    public TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Spaces are stripped and then re-inserted before the fourth and eighth digit, so
            // "13812345678" becomes "138 1234 5678".
            String str = s.toString().trim();
            String formatted = "";
            String phoneStr = str.replace(" ", "");
            int length = phoneStr.length();
            // The watcher is detached while setText runs, because setText would otherwise call
            // afterTextChanged again and recurse.
            binding.etPhone.removeTextChangedListener(phoneTextWatcher);
            for (int i = 0; i < length; i++) {
                if (i == 3) {
                    formatted += " ";
                } else if (i == 7) {
                    formatted += " ";
                }

                formatted += phoneStr.charAt(i);
            }
            if (formatted.endsWith(" ")) {
                formatted = formatted.substring(0, formatted.length() - 1);
            }
            binding.etPhone.setText(formatted);
            binding.etPhone.addTextChangedListener(phoneTextWatcher);
            // The cursor is moved to the end after every edit, because the rewritten text shifts
            // character positions.
            binding.etPhone.setSelection(binding.etPhone.getText().toString().length());
            binding.btnClean.setVisibility(length > 0 ? View.VISIBLE : View.GONE);

            // length counts digits without spaces, so the send button is enabled only at exactly
            // 11. Longer input is not cut, and no further spaces are added to it.
            binding.btnSendCode.setEnabled(11 == length);
        }
    };

    /**
     * Drops any login still pending in AccountManager; onViewReady calls this each time the screen
     * is set up.
     */
    public static void clearStaleLogin() {
        if (AccountManager.hasPendingLogin()) {
            AccountManager.setPendingLogin(null);
        }
    }

    @Override
    public void playExitAnimation() {
        // The exit animation follows isFromApp, matching the choice between the close layout and
        // the visitor layout in initView.
        if (isFromApp()) {
            overridePendingTransition(0, R.anim.base_push_down_out);
        } else
            overridePendingTransition(0, R.anim.close_exit);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // Reads the activity's current intent rather than the argument, and always accepts it.
        // getStringExtra gives null when the extra is absent.
        reloginMessage = getIntent().getStringExtra("relogin");
        return true;
    }

    @Override
    public void initListener() {
    }

    public void initView() {
        oneKeyHelper = new OneKeyHelper(this);
        // Failures while applying the status bar padding are caught, so the rest of view setup
        // still runs.
        try {
            if (StatusBarUtils.isSupported()) {
                StatusBarUtils.setTopPadding(activity, findViewById(R.id.root));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Opened from inside the app, the screen offers a close button. Otherwise it offers
        // visitor login and hides the close controls.
        if (isFromApp()) {
            binding.closeView.setVisibility(View.VISIBLE);
            binding.btnVisitor.setVisibility(View.GONE);
            binding.closeLayout.setVisibility(View.VISIBLE);
            binding.visitorLayout.setVisibility(View.GONE);

        } else {
            binding.closeView.setVisibility(View.GONE);
            binding.btnVisitor.setVisibility(View.VISIBLE);
            binding.closeLayout.setVisibility(View.GONE);
            binding.visitorLayout.setVisibility(View.VISIBLE);
            binding.btnVisitor.setOnClickListener(new ThrottleClickListener(5) {

                        @Override
                        public void onSafeClick(View v) {
                            EventLogger.logEvent("sign_in_click_visitor_experience");
                            // Without agreement, the listener's reset() is called and the method
                            // returns before any request is made.
                            if (!checkAgreed(LoginActivity.this)) {
                                reset();
                                return;
                            }
                            // The request runs in loadData, and loadOK treats its result as a
                            // BaseInfo. Success hands over to onLoginSuccess; failure shows the
                            // error and then calls onLoginFailed.
                            new LoadTask(getContextActivity(LoginActivity.this), this) {
                                @Override
                                public Object loadData() {
                                    return ShareManager.getInstance().login(21,
                                            "", "", null);
                                }

                                @Override
                                public void loadOK(View v, Object o) {
                                    BaseInfo result = (BaseInfo) o;
                                    if (result.isOK()) {
                                        ShareManager
                                                .getInstance().onLoginSuccess(getActivityContext(LoginActivity.this));
                                    } else {
                                        result.promptError();
                                        ShareManager
                                                .getInstance()
                                                .onLoginFailed(getHostActivity(LoginActivity.this), result);
                                    }
                                }

                            };
                        }
                    }
            );
        }
        // The watcher is attached after both layout branches, so it applies in either mode.
        binding.etPhone.addTextChangedListener(phoneTextWatcher);
    }

    @Override
    public void onViewReady() {
        // The checkbox starts from the stored agreement state, so an agreement given earlier does
        // not have to be repeated.
        binding.agreeLayout.setSelected(PermissionUtils.isAgreementChecked());
        if (AccountManager.hideThirdLogin) {
            binding.thirdLoginTitle.setVisibility(View.GONE);
            binding.thirdLoginDivider.setVisibility(View.GONE);
            binding.thirdLoginLayout.setVisibility(View.GONE);
            binding.lastLoginWechat.setVisibility(View.GONE);
        }

        // Marks the last method used: 1 badges QQ, 2 badges WeChat and 3 badges Weibo. The WeChat
        // badge stays hidden when third-party login is hidden, because it was already set to GONE
        // above.
        switch (PermissionUtils.getLastLoginType()) {
            case 1:
                binding.lastLoginQq.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (!AccountManager.hideThirdLogin) {
                    binding.lastLoginWechat.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                binding.lastLoginWeibo.setVisibility(View.VISIBLE);
                break;
        }

        if (SpecialModeUtils.isEnabled()) {
            SpecialModeUtils.exit();
        }

        clearStaleLogin();
    }

    /**
     * Shows the permission dialog at most once. The shown flag is stored before the current
     * activity is checked, so with no activity the dialog is skipped, yet this call still returns
     * true and later calls return false. Declining logs type "0" and calls onPrivilegeDenied;
     * accepting logs type "1" and requests permissions through PermissionHelper.
     */
    public static boolean showPrivilegeDialog() {
        if (!PermissionUtils.isPrivilegeDialogShown()) {

            PermissionUtils.setPrivilegeDialogShown();
            final Activity act = BaseApplication.getCurrentActivity();
            if (act != null) {
                CommonDialog commonDialog = new CommonDialog(act, false, AppInfoUtils.getAppName() + "权限申请", AppInfoUtils.getAppName() + "需要获取存储空间和电话权限，以保证程序正常使用以及您的账号安全。", "暂不考虑",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PermissionUtils.onPrivilegeDenied();
                                EventLogger.logEventWithParam("click_app_start_privilege_apply_btn", "type", "0");
                            }
                        },
                        "立即授权",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventLogger.logEventWithParam("click_app_start_privilege_apply_btn", "type", "1");
                                PermissionHelper.request(act, true);
                            }
                        }
                        , true);
                commonDialog.show();
            }
            return true;
        }
        return false;
    }

    public void onClickClose(View v) {
        finish();
    }

    /**
     * Static form of checkAgreement used by the visitor listener; it also shows the prompt toast
     * when the box is unchecked.
     */
    public static boolean checkAgreed(LoginActivity act) {
        return act.checkAgreement();
    }

    /**
     * Like the other login entry points, this returns without logging or navigating while the
     * agreement is unchecked.
     */
    public void onClickQQ(View v) {
        if (!checkAgreement()) {
            return;
        }
        EventLogger.logEvent("rl_home_click_qq");
        openActivity(TencentLoginActivity.class);
    }


    public void onClickWechat(View v) {
        if (!checkAgreement()) {
            return;
        }
        EventLogger.logEvent("rl_home_click_wechat");
        WechatLoginUtils.login(activity);
    }


    public void onClickWeibo(View v) {
        if (!checkAgreement()) {
            return;
        }
        EventLogger.logEvent("rl_home_click_weibo");
        openActivity(SinaLoginActivity.class);
    }

    public void onClickSendCode(View v) {
        if (!checkAgreement()) {
            return;
        }
        // A code sent to the same number less than 30 seconds ago is reused
        if (phone != null && phone.equals(binding.etPhone.getText().toString()) && System.currentTimeMillis() - lastSendTime < 30 * 1000) {
            // Example: a code sent at 0 s and a tap at 20 s with the same field text comes here. A
            // tap at 31 s, or after the number is edited, requests a new code instead.
            Intent intent = new Intent(activity, LoginCodeActivity.class);
            intent.putExtra("phone", phone);
            startActivity(intent);
            return;
        }
        // The local phone, with spaces removed, is what gets validated and sent; it shadows the
        // field, which keeps the spaced form. An invalid number returns here with the button left
        // enabled.
        final String phone = binding.etPhone.getText().toString().trim().replaceAll(" ", "");
        if (!PhoneUtils.isPhoneValid(phone)) {
            return;
        }
        EventLogger.logEventWithParam("rl_phone_click_next", "phone", phone);
        // Disabled during the request to block repeat taps; loadEnd turns it back on.
        binding.btnSendCode.setEnabled(false);

        new LoadTask(this) {
            @Override
            public Object loadData() {
                return ApiClient.getInstance().sendCode(phone, 1, true);
            }

            @Override
            public void loadEnd(View v, Object result) {
                binding.btnSendCode.setEnabled(true);
            }

            @Override
            public void loadOK(View v, Object o) {
                BaseInfo result = (BaseInfo) o;
                if (result.isOK()) {
                    // The field text is read again when the response arrives, so an edit made
                    // during the request is what gets stored. It keeps its spaces, which matches
                    // the reuse comparison and is the form passed to LoginCodeActivity.
                    LoginActivity.this.phone = binding.etPhone.getText().toString();
                    lastSendTime = System.currentTimeMillis();
                    // The send time is also kept in preferences under LOGIN_CODE_TIME, outside
                    // this activity instance.
                    saveCodeTime();

                    ToastUtil.show("验证码已发送");
                    Intent intent = new Intent(getLoginActivityContext(LoginActivity.this), LoginCodeActivity.class);
                    intent.putExtra("phone", getPhone(LoginActivity.this));
                    LoginActivity.this.startActivity(intent);
                }
            }
        };
    }

    public void onClickPrivacyPolicy(View v) {
        WebNavigator.getInstance().openWeb(activity, UrlUtils.getUrl("app/qk_protocol/yinsi.html"), "隐私政策");
    }

    public void onClickUserProtocol(View v) {
        WebNavigator.getInstance().openWeb(activity, UrlUtils.getUrl("app/qk_protocol/user_protocol.html"), "用户协议");
    }

    /**
     * The permission dialog is offered only when the box goes from unchecked to checked. The
     * toggle itself happens afterwards, in either direction.
     */
    public void onClickAgree(View v) {
        if (!binding.agreeLayout.isSelected()) {
            EventLogger.logEvent("rl_home_click_aggrement");
            showPrivilegeDialog();
        }
        binding.agreeLayout.setSelected(!binding.agreeLayout.isSelected());
    }


    public void onClickLogin(View v) {
        if (!checkAgreement()) {
            return;
        }
        EventLogger.logEvent("rl_home_click_phone_login");
        openActivity(LoginPhoneActivity.class);
    }

    public void onClickClean(View v) {
        binding.etPhone.setText("");
        KeyboardUtils.showSoftInput(binding.etPhone);
    }

    /**
     * Shows the prompt toast only when the box is unchecked, and returns its selected state. Each
     * login action calls this before doing anything else.
     */
    public final boolean checkAgreement() {
        if (!binding.agreeLayout.isSelected()) {
            ToastUtil.show("请先确认协议勾选");
        }
        return binding.agreeLayout.isSelected();
    }

    public void onClickPwdLogin(View v) {
        if (!checkAgreement()) {
            return;
        }
        EventLogger.logEvent("rl_home_click_login_password");
        openActivity(LoginPwdActivity.class);
    }

    public void onOneKeyClickLogin(View v) {
        if (!checkAgreement()) {
            return;
        }
        EventLogger.logEvent("rl_home_click_onekey_login");
        // One-key login needs a network connection. The mode is set first, then the helper is
        // prepared before login is called, in that order.
        if (OneKeyLoginManager.getInstance(this).isNetworkAvailable()) {
            OneKeyLoginManager.getInstance(this).setMode(2);
            oneKeyHelper.prepare();
            oneKeyHelper.login();
        } else {
            ToastUtil.show("请检查网络链接或使用其他方式登录");
        }
    }

    public final void saveCodeTime() {
        PrefUtils.putLong("LOGIN_CODE_TIME", System.currentTimeMillis());
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate so the value is in place while the base class creates the
        // page.
        pageStyle = 2;
        super.onCreate(bundle);
        // Keeps the login screen out of screenshots and screen recordings
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // binding is assigned inside the same call that sets the content view, so it exists before
        // initPage runs.
        setContentBinding(binding = ActivityLoginBinding.inflate(getLayoutInflater()));
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightStatusBar(this, true);
        initPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. Inside the app it closes the screen; otherwise the task goes to
        // the background and the login screen is kept.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFromApp()) {
                finish();
            } else {
                moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(R.anim.common_no_anim, R.anim.common_in_from_right);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventLogger.logEvent("enter_login");
        // A relogin message takes precedence, and pendingInfo is reported only when there is none.
        if (reloginMessage != null) {
            if (reloginMessage.length() > 0) {
                new CommonDialog(this, true, null, reloginMessage, "我知道了").show();
            }
        } else if (pendingInfo != null) {
            if (!TextUtils.isEmpty(pendingInfo.getError())) {
                new CommonDialog(this, true, null, pendingInfo.getError(), "确定").show();
            }
            ShareManager.getInstance().onLoginFailed(activity, pendingInfo);
        }

        // Both values are cleared on every resume, so each dialog appears once even if the screen
        // resumes again.
        reloginMessage = null;
        pendingInfo = null;

        // The startup check runs through uiHandler 500 ms after each resume.
        uiHandler.postDelayed(new Runnable() {

            public void run() {
                StartupUtils.checkStartup();
            }
        }, 500);
    }

    /**
     * Four static getters (getLoginActivityContext, getContextActivity, getActivityContext and
     * getHostActivity) all return the same activity field and differ only by name.
     */
    public static MyActivity getLoginActivityContext(LoginActivity act) {
        return act.activity;
    }

    public static TextWatcher getPhoneWatcher(LoginActivity act) {
        return act.phoneTextWatcher;
    }

    public static ActivityLoginBinding getBinding(LoginActivity act) {
        return act.binding;
    }

    public static String getPhone(LoginActivity act) {
        return act.phone;
    }

    public static MyActivity getContextActivity(LoginActivity act) {
        return act.activity;
    }

    /**
     * Assigns the phone field and returns the value it set, as setLastSendTime does for the send
     * time.
     */
    public static String setPhone(LoginActivity act, String phone) {
        act.phone = phone;
        return phone;
    }

    /**
     * Writes the same LOGIN_CODE_TIME preference as saveCodeTime, with the current time.
     */
    public static void recordCodeTime(LoginActivity act) {
        act.saveCodeTime();
    }

    public static long setLastSendTime(LoginActivity act, long lastSendTime) {
        act.lastSendTime = lastSendTime;
        return lastSendTime;
    }

    public static MyActivity getActivityContext(LoginActivity act) {
        return act.activity;
    }

    public static MyActivity getHostActivity(LoginActivity act) {
        return act.activity;
    }

}

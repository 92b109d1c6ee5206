/*
 * Account binding screen for phone, email, WeChat, Weibo and QQ. Each row is drawn by
 * updateBindViews from five strings. These come from locally stored values in initView and again
 * on every onResume, and from the server query in onViewReady, which applies them only when the
 * response is OK. A row tap starts binding when its stored value is empty, and otherwise changes
 * or unbinds it. Weibo and QQ use type extra 1 to bind and 2 to unbind. EventBus events from those
 * flows report bind failures, or offer to rebind an account currently held by a 冷静期 account.
 */
package com.qk.qingka.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.EventBean;
import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityAccountBindBinding;
import com.qk.qingka.gson.BindPhoneInfo;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.third.qq.TencentLoginActivity;
import com.qk.qingka.third.sina.SinaLoginActivity;
import com.qk.qingka.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClientReporter;
import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.UserApi;
import unnamed.UserPrefs;
import unnamed.UserDbPrefs;
import unnamed.ToastUtil;
import unnamed.WechatLogin;

public class SettingAccountBindActivity extends MyActivity{
    public ActivityAccountBindBinding binding;

    /**
     * Shared UserApi instance, used only by the server bind query in onViewReady.
     */
    public UserApi accountService = UserApi.getInstance()  ;

    /**
     * Runs on the main thread for every EventBean and handles four type values, ignoring any
     * other. The failure type shows eventBean.value as the message. Each rebind type reopens its
     * login flow only after the user confirms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindThirdAccountFailEvent(EventBean eventBean) {
        if (eventBean.type.equals("bind_third_account_fail")) {
            new ConfirmDialog(this.self, false, "绑定失败", eventBean.value, "确定").show();
        } else if (eventBean.type.equals("bind_third_account_oper_qq")) {
            new ConfirmDialog(this.self, true, "", "该QQ目前绑定在“冷静期”账号下，是否解绑并重新绑定此账号", "取消", "确认", new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(SettingAccountBindActivity.this, TencentLoginActivity.class);
                    // Type 1 together with bind 1 marks a rebind, while the plain bind tap sends
                    // type 1 alone.
                    startActivity(intent.putExtra("type", 1).putExtra("bind", 1));
                }
            }, true).show();
        } else if (eventBean.type.equals("bind_third_account_oper_wx")) {
            new ConfirmDialog(this.self, true, "", "该微信目前绑定在“冷静期”账号下，是否解绑并重新绑定此账号", "取消", "确认", new View.OnClickListener() {
                public void onClick(View v) {
                    // bindSource is a static field on WXEntryActivity and is set before loginBase
                    // starts the flow: 1 here for a rebind, 0 on a plain bind tap.
                    WXEntryActivity.bindSource = 1;
                    WechatLogin.loginBase(SettingAccountBindActivity.this);
                }
            }, true).show();
        } else if (eventBean.type.equals("bind_third_account_oper_sina")) {
            new ConfirmDialog(this.self, true, "", "该微博目前绑定在“冷静期”账号下，是否解绑并重新绑定此账号", "取消", "确认", new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(SettingAccountBindActivity.this, SinaLoginActivity.class);
                    startActivity(intent.putExtra("type", 1).putExtra("bind", 1));
                }
            }, true).show();
        }
    }

    @Override
    public void initView() {
        showTitleMessage("账号绑定");
        // Draws the rows from locally stored bind values, so the screen shows something without
        // waiting for the server query.
        updateBindViews(UserDbPrefs.getBindPhone(), UserDbPrefs.getBindMailbox(), UserDbPrefs.getBindWechat(), UserDbPrefs.getBindSina(), UserDbPrefs.getBindQq());
        binding.labelFour.setOnClickListener(v -> onPhoneBindClick(v));
        binding.labelTwo.setOnClickListener(v -> onEmailBindClick(v));
        binding.labelTen.setOnClickListener(v -> onWechatBindClick(v));
        binding.labelEight.setOnClickListener(v -> onWeiboBindClick(v));
        binding.labelSix.setOnClickListener(v -> onQqBindClick(v));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEvents();
        // Keeps the bound account details out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        binding = ActivityAccountBindBinding.inflate(getLayoutInflater()) ;
        initBindingLayout(binding);
    }

    /**
     * With no stored phone, the mobile screen is opened with type 1 and the event is logged as
     * type 1 (button reads 绑定). With a stored phone it opens without extras and is logged as type
     * 2 (button reads 更换).
     */
    private void onPhoneBindClick(View view) {
        if (TextUtils.isEmpty(UserDbPrefs.getBindPhone())) {
            EventLogger.logEventWithParam("set_click_account_bind_phone_change_btn", "type", "1");
            startActivity(new Intent(this, SettingBindMobileActivity.class).putExtra("type", 1));
            return;
        }
        EventLogger.logEventWithParam("set_click_account_bind_phone_change_btn", "type", "2");
        openActivity(SettingBindMobileActivity.class);
    }

    /**
     * Email binding requires a bound phone, and the event is always logged with type 1 before that
     * check. Two requests are chained. The bind-phone lookup supplies actul_phone, then a code
     * request goes out for that number with request code 11 and the current uid. A null lookup
     * ends the chain silently. Only an OK reply to the second request records the send time and
     * opens code verification with type 2.
     */
    private void onEmailBindClick(View view) {
        EventLogger.logEventWithParam("set_click_account_bind_email_change_btn", "type", "1");
        if (TextUtils.isEmpty(UserDbPrefs.getBindPhone())) {
            ToastUtil.show("请先绑定手机号码");
        } else {
            new HttpLoadHelper(this, false) {
                public Object loadData() {
                    return UserApi.getInstance().getBindPhoneInfo();
                }

                public void loadOK(View v, Object result) {
                    final BindPhoneInfo phoneInfo = (BindPhoneInfo) result;
                    if (phoneInfo != null) {
                        new HttpLoadHelper(SettingAccountBindActivity.this, false) {
                            public Object loadData() {
                                return ClientReporter.getInstance().requestBeanWithoutExtra(phoneInfo.actul_phone, 11, MyInfo.getUid(), true);
                            }

                            public void loadOK(View innerView, Object sendResult) {
                                if (((BaseBean) sendResult).isOK()) {
                                    // The send time is stored in milliseconds under
                                    // VERIFY_PHONE_CODE_TIME before the verification screen opens.
                                    UserPrefs.putLongPref("VERIFY_PHONE_CODE_TIME", System.currentTimeMillis());
                                    SettingAccountBindActivity.this.startActivity(new Intent(SettingAccountBindActivity.this, SettingVerifyPhoneCodeActivity.class).putExtra("phone", phoneInfo.actul_phone).putExtra("type", 2));
                                }
                            }
                        };
                    }
                }
            };
        }
    }

    /**
     * An empty stored WeChat value starts the login flow for binding (logged as type 1); otherwise
     * a confirmation dialog comes before loginAlt (logged as type 0).
     */
    private void onWechatBindClick(View view) {
        if (TextUtils.isEmpty(UserDbPrefs.getBindWechat())) {
            EventLogger.logEventWithParam("set_click_account_bind_wechat_change_btn", "type", "1");
            WXEntryActivity.bindSource = 0;
            WechatLogin.loginBase(this);
            return;
        }
        EventLogger.logEventWithParam("set_click_account_bind_wechat_change_btn", "type", "0");
        new ConfirmDialog(this.self, true, null, "是否确认解除绑定？", "取消", "确定", new View.OnClickListener() {
            public void onClick(View v) {
                WechatLogin.loginAlt(SettingAccountBindActivity.this.self);
            }
        }, true).show();
    }

    /**
     * Same bind/unbind split as WeChat, but through SinaLoginActivity: type 1 binds directly, and
     * type 2 is sent only after the unbind is confirmed.
     */
    private void onWeiboBindClick(View view) {
        if (TextUtils.isEmpty(UserDbPrefs.getBindSina())) {
            EventLogger.logEventWithParam("set_click_account_bind_weibo_change_btn", "type", "1");
            startActivity(new Intent(this, SinaLoginActivity.class).putExtra("type", 1));
            return;
        }
        EventLogger.logEventWithParam("set_click_account_bind_weibo_change_btn", "type", "0");
        new ConfirmDialog(this.self, true, null, "是否确认解除绑定？", "取消", "确定", new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(SettingAccountBindActivity.this, SinaLoginActivity.class);
                startActivity(intent.putExtra("type", 2));
            }
        }, true).show();
    }

    /**
     * Mirrors the Weibo handler with TencentLoginActivity: type 1 binds directly, and type 2 is
     * sent only after the unbind is confirmed.
     */
    private void onQqBindClick(View view) {
        if (TextUtils.isEmpty(UserDbPrefs.getBindQq())) {
            EventLogger.logEventWithParam("set_click_account_bind_qq_change_btn", "type", "1");
            startActivity(new Intent(this, TencentLoginActivity.class).putExtra("type", 1));
            return;
        }
        EventLogger.logEventWithParam("set_click_account_bind_qq_change_btn", "type", "0");
        new ConfirmDialog(this.self, true, null, "是否确认解除绑定？", "取消", "确定", new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(SettingAccountBindActivity.this, TencentLoginActivity.class);
                startActivity(intent.putExtra("type", 2));
            }
        }, true).show();
    }

    /**
     * Sets each row from its own string, with null and empty both counting as unbound. A bound row
     * shows the value, a dyed icon and a grey button; an unbound row hides the value and shows a
     * red 绑定 button. Example: phone "a" and email "" give a phone row showing a with 更换, and an
     * email row with its value hidden and labelTwo shown.
     */
    public final void updateBindViews(String phone, String email, String wechat, String sina, String qq) {
        if (!TextUtils.isEmpty(phone)) {
            binding.iconTwo.setImageResource(R.drawable.mine_icon_phone_dye);
            binding.labelThree.setText(phone);
            binding.labelThree.setVisibility(View.VISIBLE);
            binding.labelFour.setBackgroundResource(R.drawable.bg_circle_gray_light);
            binding.labelFour.setTextColor(0xFF666666);
            binding.labelFour.setText("更换");
        } else {
            binding.iconTwo.setImageResource(R.drawable.mine_icon_phone);
            binding.labelThree.setVisibility(View.GONE);
            binding.labelFour.setBackgroundResource(R.drawable.bg_circle);
            binding.labelFour.setTextColor(getResources().getColor(R.color.red_500));
            binding.labelFour.setText("绑定");
        }
        // The email row has no change or unbind state: once bound, its action label labelTwo is
        // hidden, so the row can no longer start anything.
        if (!TextUtils.isEmpty(email)) {
            binding.iconOne.setImageResource(R.drawable.mine_icon_email_dye);
            binding.labelOne.setText(email);
            binding.labelOne.setVisibility(View.VISIBLE);
            binding.labelTwo.setVisibility(View.GONE);
        } else {
            binding.iconOne.setImageResource(R.drawable.mine_icon_email);
            binding.labelOne.setVisibility(View.GONE);
            binding.labelTwo.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(wechat)) {
            binding.iconFive.setImageResource(R.drawable.mine_icon_wechat_dye);
            binding.labelNine.setText(wechat);
            binding.labelNine.setVisibility(View.VISIBLE);
            binding.labelTen.setBackgroundResource(R.drawable.bg_circle_gray_light);
            binding.labelTen.setTextColor(0xFF666666);
            binding.labelTen.setText("解绑");
        } else {
            binding.iconFive.setImageResource(R.drawable.mine_icon_wechat_gray);
            binding.labelNine.setVisibility(View.GONE);
            binding.labelTen.setBackgroundResource(R.drawable.bg_circle);
            binding.labelTen.setTextColor(getResources().getColor(R.color.red_500));
            binding.labelTen.setText("绑定");
        }
        if (!TextUtils.isEmpty(sina)) {
            binding.iconFour.setImageResource(R.drawable.mine_icon_microblog_dye);
            binding.labelSeven.setText(sina);
            binding.labelSeven.setVisibility(View.VISIBLE);
            binding.labelEight.setBackgroundResource(R.drawable.bg_circle_gray_light);
            binding.labelEight.setTextColor(0xFF666666);
            binding.labelEight.setText("解绑");
        } else {
            binding.iconFour.setImageResource(R.drawable.mine_icon_microblog_gray);
            binding.labelSeven.setVisibility(View.GONE);
            binding.labelEight.setBackgroundResource(R.drawable.bg_circle);
            binding.labelEight.setTextColor(getResources().getColor(R.color.red_500));
            binding.labelEight.setText("绑定");
        }
        // QQ is the last row, so the bound branch returns early, and the unbound styling below
        // runs only when qq is empty or null.
        if (!TextUtils.isEmpty(qq)) {
            binding.iconThree.setImageResource(R.drawable.mine_icon_qq_dye);
            binding.labelFive.setText(qq);
            binding.labelFive.setVisibility(View.VISIBLE);
            binding.labelSix.setBackgroundResource(R.drawable.bg_circle_gray_light);
            binding.labelSix.setTextColor(0xFF666666);
            binding.labelSix.setText("解绑");
            return;
        }
        binding.iconThree.setImageResource(R.drawable.mine_icon_qq_gray);
        binding.labelFive.setVisibility(View.GONE);
        binding.labelSix.setBackgroundResource(R.drawable.bg_circle);
        binding.labelSix.setTextColor(getResources().getColor(R.color.red_500));
        binding.labelSix.setText("绑定");
    }

    /**
     * Redraws from locally stored values each time the screen comes back to the foreground, such
     * as after a bind or unbind screen closes; this can replace values drawn from the server
     * query.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateBindViews(UserDbPrefs.getBindPhone(), UserDbPrefs.getBindMailbox(), UserDbPrefs.getBindWechat(), UserDbPrefs.getBindSina(), UserDbPrefs.getBindQq());
    }

    /**
     * Fetches the current bindings for MyInfo.getUid(). A non-OK response leaves the rows as drawn
     * from local values. Server values are only displayed here and are not written back to local
     * storage.
     */
    @Override
    public void onViewReady() {
        new HttpLoadHelper(this, false) {
            public Object loadData() {
                return accountService.getAccountBind(MyInfo.getUid());
            }

            public void loadOK(View v, Object result) {
                AccountBindBean accountBindBean = (AccountBindBean) result;
                if (accountBindBean.isOK()) {
                    SettingAccountBindActivity.this.updateBindViews(accountBindBean.phone, accountBindBean.email, accountBindBean.wechat, accountBindBean.sina, accountBindBean.qq);
                }
            }
        };
    }
}

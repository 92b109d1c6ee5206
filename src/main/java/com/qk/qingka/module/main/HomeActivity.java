/*
 * Runs the account-and-password login screen and routes to registration, password recovery and the
 * WeChat, QQ and Weibo logins. onInitData looks up the views and attaches the account watcher and
 * the keyboard Done handler. initListeners reads those same views to prefill the last account and
 * show a last-login badge, so onInitData must have run first. onClickLogin validates input on the
 * UI thread and calls AccountService.login on BackgroundExecutor behind a progress dialog. A
 * relogin message captured from the intent is shown once on resume, and the back key needs two
 * presses within 2000 ms to exit.
 */
package com.qk.qingka.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.qingka.MyApplication;
import com.qk.qingka.R;
import com.qk.qingka.module.demo.DemoMyActivity;
import com.qk.qingka.module.login.FpwdActivity;
import com.qk.qingka.module.login.RegisterActivity;
import com.qk.qingka.third.qq.TencentLoginActivity;
import com.qk.qingka.third.sina.SinaLoginActivity;
import com.qk.qingka.view.activity.MyActivity;

import unnamed.AccountService;
import unnamed.ActiveReporter;
import unnamed.BackgroundExecutor;
import unnamed.EventTracker;
import unnamed.FollowDialog;
import unnamed.LifecycleTracker;
import unnamed.NetworkChecker;
import unnamed.ToastUtil;
import unnamed.UpdateHelper;
import unnamed.UserPrefs;
import unnamed.WechatLogin;

// 登录主页.
public class HomeActivity extends MyActivity {
    private EditText et_account;
    private EditText et_pwd;
    private View v_clean;
    private TextView tv_login;
    private String relogin;//重新登录时弹出的提示信息
    private View v_last_login_wechat;
    private View v_last_login_weibo;
    private View v_last_login_qq;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 means
     * the first press always gets the toast, because now minus 0 is far above 2000.
     */
    private long time1 = 0;

    @Override
    protected boolean isIntentValid(Intent intent) {
        // Keeps the message for onResume. When the extra is absent the field stays null, and
        // onResume then shows nothing. The method returns true, so every intent is accepted.
        relogin = getIntent().getStringExtra("relogin");
        return true;
    }

    @Override
    protected void applyExitAnimation() {
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onInitData() {
        // The test panel and its buttons are wired only in a test environment; otherwise the whole
        // panel is hidden and none of these listeners exist.
        if (ActiveReporter.isTestEnv) {
            findViewById(R.id.v_test).setVisibility(View.VISIBLE);
            findViewById(R.id.v_update_test).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActiveReporter.switchUpdateChannel(context, true);
                }
            });
            findViewById(R.id.v_update_test_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActiveReporter.switchUpdateChannel(context, false);
                }
            });
            findViewById(R.id.v_update_clean).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateHelper.cleanUpdate(context, "com.qk.qingka");
                }
            });
            findViewById(R.id.v_demo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPage(DemoMyActivity.class);
                }
            });
            findViewById(R.id.v_test_page).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPage(TestActivity.class);
                }
            });
        } else {
            findViewById(R.id.v_test).setVisibility(View.GONE);
        }
        et_account = (EditText) findViewById(R.id.et_account);
        // Only the account length drives the UI here: non-empty text shows the clear button and
        // enables login, and empty text hides and disables them. The password is not looked at;
        // onClickLogin checks it.
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    v_clean.setVisibility(View.VISIBLE);
                    tv_login.setEnabled(true);
                } else {
                    v_clean.setVisibility(View.GONE);
                    tv_login.setEnabled(false);
                }
            }
        });
        // Starts hidden, and tv_login starts disabled, because the watcher reacts only to later
        // changes. A prefilled account set in initListeners goes through setText, which fires the
        // watcher and turns both back on.
        v_clean = findViewById(R.id.v_clean);
        v_clean.setVisibility(View.GONE);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the password keyboard takes the same path as tapping login, passing a
                // null view that onClickLogin never reads. Returning false leaves the action
                // unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onClickLogin(null);
                }
                return false;
            }
        });
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setEnabled(false);
        // All three last-login badges start hidden; initListeners shows at most one of them.
        v_last_login_wechat = findViewById(R.id.v_last_login_wechat);
        v_last_login_wechat.setVisibility(View.GONE);
        v_last_login_weibo = findViewById(R.id.v_last_login_weibo);
        v_last_login_weibo.setVisibility(View.GONE);
        v_last_login_qq = findViewById(R.id.v_last_login_qq);
        v_last_login_qq.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        // Hides both the Weibo and QQ entries and their neighbouring left views; the WeChat entry
        // stays.
        if (ActiveReporter.hideThirdPartyLogin) {
            findViewById(R.id.v_login_weibo_left).setVisibility(View.GONE);
            findViewById(R.id.v_login_weibo).setVisibility(View.GONE);
            findViewById(R.id.v_login_qq_left).setVisibility(View.GONE);
            findViewById(R.id.v_login_qq).setVisibility(View.GONE);
        }
        // A non-empty saved account goes through setText, which fires the watcher, so the clear
        // button appears and login is enabled without typing.
        String lastAccount = UserPrefs.getLastAccount();
        if (!TextUtils.isEmpty(lastAccount)) {
            et_account.setText(lastAccount);
        }
        // Type 1 is WeChat, 2 is QQ and 3 is Weibo. The WeChat badge ignores hideThirdPartyLogin
        // because that entry is never hidden. Any other value leaves every badge hidden.
        switch (UserPrefs.getLastLoginType()) {
            case 1:
                v_last_login_wechat.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (!ActiveReporter.hideThirdPartyLogin) {
                    v_last_login_qq.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (!ActiveReporter.hideThirdPartyLogin) {
                    v_last_login_weibo.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public void onClickClean(View view) {
        // Clearing the text fires the watcher, which hides this clear button and disables login
        // again before focus and the keyboard return to the field.
        et_account.setText("");
        et_account.requestFocus();
        NetworkChecker.showKeyboard(et_account);
    }

    public void onClickFpwd(View view) {
        startPage(FpwdActivity.class);
    }

    public void onClickLogin(View view) {
        NetworkChecker.hideKeyboard(context);
        final String account = et_account.getText().toString();
        final String pwd = et_pwd.getText().toString();
        // The account is checked before the password. Each failure shows a toast and returns
        // before the progress dialog exists, so nothing needs to be dismissed.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show("请输入登录账号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show("请输入登录密码");
            return;
        }
        showProgress(null, "正在登录，请稍候...", false);
        // The login call blocks, so it runs on the background executor; account and pwd are final
        // copies taken on the UI thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int code = AccountService.getInstance().login(0, account, pwd, null);
                // Only code 1 counts as success. Success dismisses the dialog at once, tracks the
                // event and opens MainActivity; any other code only dismisses the dialog.
                if (code == 1) {
                    dismissProgressNow();
                    EventTracker.track("click_login_login_ok");
                    LifecycleTracker.openPage(MainActivity.class, false, true);
                } else {
                    dismissProgress();
                }
            }
        });
    }

    public void onClickPhone(View view) {
        EventTracker.track("click_register");
        startPage(RegisterActivity.class);
    }

    public void onClickQQ(View view) {
        EventTracker.track("click_qqlogin");
        startPage(TencentLoginActivity.class);
    }

    public void onClickWechat(View view) {
        EventTracker.track("click_wechatlogin");
        WechatLogin.start(context);
    }

    public void onClickWeibo(View view) {
        EventTracker.track("click_weibologin");
        startPage(SinaLoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarEnabled(false);
        initContent(R.layout.activity_home);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with time1 at 0, a press at 10000 gives 10000 > 2000, so a toast appears
            // and time1 becomes 10000. A press at 11500 gives 1500, so the app exits; a press at
            // 12500 instead gives 2500 and toasts again.
            if (System.currentTimeMillis() - time1 > 2000) {
                ToastUtil.show("再按一次返回键退出");
                time1 = System.currentTimeMillis();
            } else {
                MyApplication.exitApp();
            }
            // Consuming the back key keeps super from ever handling it, so this screen never
            // simply closes on back.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Takes down a login progress dialog before the activity pauses. A login already running
        // on the background thread keeps going.
        dismissProgressNow();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nulling relogin after showing it makes the dialog appear on the first resume only, not
        // on every later return to this screen.
        if (relogin != null && relogin.length() > 0) {
            new FollowDialog(this, true, null, relogin, "我知道了").show();
            relogin = null;
        }
    }
}

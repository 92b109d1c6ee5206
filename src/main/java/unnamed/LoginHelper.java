/*
 * Drives the login screen. init binds the layout and shows either visitor-mode or normal controls,
 * and it wires each login button to a handler. Every login handler first goes through checkAgreed,
 * which depends on the flag set by setAgreed. Checking the agreement also triggers the one-time
 * permission prompt. The static helpers show dialogs on the login screen by polling in the
 * background until a login activity is in front.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.R;
import com.qk.qingka.databinding.ViewLoginBinding;
import com.qk.qingka.login.LoginActivity;
import com.qk.qingka.login.LoginPwdActivity;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.third.qq.TencentLoginActivity;
import com.qk.qingka.third.sina.SinaLoginActivity;

/**
 * 登录页面的帮助类
 */
public class LoginHelper
{

    /**
     * This is set by init, and every instance method that starts an activity or a login uses it.
     * init must therefore be called first.
     */
    public BaseActivity activity;
    public ViewLoginBinding loginBinding;
    public boolean agreed;

    /**
     * Despite its name, this only runs an update check, and only when UpdateChecker.shouldCheck
     * allows it.
     */
    public static void clearLoginState()
    {
        if (UpdateChecker.shouldCheck())
        {
            UpdateChecker.checkUpdate(null);
        }
    }

    /**
     * A null info does nothing. Otherwise it waits for a login screen, shows the error text if
     * there is any, and passes the bean to handleUnregisterResult. Exceptions are printed, not
     * propagated.
     */
    public static void onThirdLoginFailed(final BaseBean info)
    {
        if (info != null)
        {
            LogUtil.info("LoginActivityHelper", "onThirdLoginFail info " + info.getError());
            runOnLoginScreen(new ActivityCallback()
            {
                @Override
                public void onActivity(Activity act)
                {
                    try
                    {
                        if (!TextUtils.isEmpty(info.getError()))
                        {
                            new ConfirmDialog(act, false, null, info.getError(), "确定").show();
                        }
                        LoginManager.getInstance().handleUnregisterResult(act, info);
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * On a background task this polls every 100 ms for up to 2000 ms, about 20 checks. Once one of
     * three login activity types is current and not finishing, the callback is posted to its UI
     * thread and polling stops. If no such screen appears in time, the callback never runs. An
     * interrupt is only printed, and the loop keeps going.
     */
    public static void runOnLoginScreen(final ActivityCallback callback)
    {
        LogUtil.info("LoginActivityHelper", "onResume");
        new BackgroundTask()
        {
            @Override
            public void doTask()
            {
                long startTime = System.currentTimeMillis();
                while (System.currentTimeMillis() - startTime < 2000L)
                {
                    try
                    {
                        Thread.sleep(100L);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }

                    final Activity activity = BaseApplication.getCurrentActivity();

                    if ((activity instanceof LoginActivity || activity instanceof LoginAuthActivity || activity instanceof com.cmic.sso.sdk.activity.LoginAuthActivity)
                            && !activity.isFinishing())
                    {
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                LogUtil.info("LoginActivityHelper", "onResume run");
                                callback.onActivity(activity);
                            }
                        });
                        return;
                    }
                    LogUtil.info("LoginActivityHelper", "onResume sleep");
                }
            }
        };
    }

    public static void showReloginPrompt(final String prompt)
    {
        if (!TextUtils.isEmpty(prompt))
        {
            LogUtil.info("LoginActivityHelper", "onRelogin prompt " + prompt);
            runOnLoginScreen(new ActivityCallback()
            {
                @Override
                public void onActivity(Activity act)
                {
                    try
                    {
                        new ConfirmDialog(act, false, null, prompt, "我知道了").show();
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 请求基础权限
     *
     * @return 权限引导尚未显示过时返回 true
     */
    public static boolean requestPermissions() {
        // true is returned even when there is no current activity and no dialog is shown. The
        // shown flag is set only when a button is pressed, so the prompt can come back until the
        // user answers it.
        if (!AppConfigStore.isGuidePermissionShown()) {
            final Activity a = BaseApplication.getCurrentActivity();
            if (a != null) {
                new ConfirmDialog(
                        a,
                        false,
                        AppInfo.getAppName() + "权限申请",
                        AppInfo.getAppName()
                                + "需要获取存储空间和电话权限，以保证程序正常使用以及您的账号安全。",
                        "暂不考虑",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppConfigStore.setGuidePermissionShown();
                                EventLogger.logEventWithParam(
                                        "click_app_start_privilege_apply_btn",
                                        "type",
                                        "0");
                            }
                        },
                        "立即授权",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View vieww) {
                                AppConfigStore.setGuidePermissionShown();
                                EventLogger.logEventWithParam(
                                        "click_app_start_privilege_apply_btn",
                                        "type",
                                        "1");
                                // Only the authorize button goes on to request the base
                                // permissions. Both buttons mark the guide as shown.
                                PermissionUtils.checkBasePermissions(a, true);
                            }
                        },
                        true).show();
            }

            return true;
        }

        return false;
    }

    /**
     * This doubles as the user-facing gate: when the box is unchecked it shows a toast and returns
     * false, so callers can simply return.
     */
    public boolean checkAgreed()
    {
        if (!agreed)
        {
            ToastUtil.show("请先勾选同意");
        }

        return agreed;
    }

    public void init(final BaseActivity activity, View rootView)
    {
        this.activity = activity;

        this.loginBinding = ViewLoginBinding.bind(rootView);

        DebugMenu.bindDebugPanel(rootView.findViewById(R.id.tvAppLabel), false);

        // In visitor mode the visitor and password buttons are hidden. A close button and a
        // visitor-specific password entry are shown instead, and that entry leads to the same
        // onPasswordLogin.
        if (MyInfo.isVisitorMode())
        {
            this.loginBinding.visitorLogin.setVisibility(View.GONE);
            this.loginBinding.pwdLogin.setVisibility(View.GONE);
            this.loginBinding.close.setVisibility(View.VISIBLE);
            this.loginBinding.close.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // This finishes whatever BaseApplication reports as current, not the activity
                    // stored by init.
                    final Activity a = BaseApplication.getCurrentActivity();

                    if (a != null)
                    {
                        a.finish();
                    }
                }
            });

            this.loginBinding.visitorPwdLogin.setVisibility(View.VISIBLE);
            this.loginBinding.visitorPwdLogin.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onPasswordLogin();
                }
            });
        } else
        {
            this.loginBinding.visitorPwdLogin.setVisibility(View.GONE);
            this.loginBinding.close.setVisibility(View.GONE);
            this.loginBinding.pwdLogin.setVisibility(View.VISIBLE);
            this.loginBinding.pwdLogin.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onPasswordLogin();
                }
            });

            this.loginBinding.visitorLogin.setVisibility(View.VISIBLE);
            this.loginBinding.visitorLogin.setOnClickListener(new OnViewClickListener(5L) {
                @Override
                public void onViewClick(View v)
                {
                    // The listener is passed along so that onVisitorLogin can call onFallback when
                    // the agreement is not checked. HttpLoadHelper also receives it.
                    LoginHelper.this.onVisitorLogin(this);
                }
            });
        }

        this.loginBinding.wechatLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onWechatLogin();
            }
        });

        this.loginBinding.weiboLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onWeiboLogin();
            }
        });

        this.loginBinding.qqLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onQqLogin();
            }
        });
    }

    public void onPasswordLogin()
    {
        if (!checkAgreed())
        {
            return;
        }

        EventLogger.logEvent("rl_home_click_login_password");

        final Intent intent = new Intent(activity, LoginPwdActivity.class);
        this.activity.startActivity(intent);
    }

    public void onQqLogin()
    {
        if (!checkAgreed())
        {
            return;
        }

        EventLogger.logEventCompat("rl_home_click_qq");

        final Intent intent = new Intent(activity, TencentLoginActivity.class);
        this.activity.startActivity(intent);
    }

    /**
     * Logs in as a visitor on the HttpLoadHelper load path. On success it enters home; on failure
     * it shows the error and hands the bean to handleUnregisterResult.
     */
    public void onVisitorLogin(final OnViewClickListener listener)
    {
        if (!checkAgreed())
        {
            if (listener != null)
            {
                listener.onFallback();
            }

            return;
        }

        EventLogger.logEvent("sign_in_click_visitor_experience");

        new HttpLoadHelper(null, listener)
        {
            @Override
            public Object loadData()
            {
                return LoginManager.getInstance().loginWithType(
                        21, "", "",
                        null);
            }

            @Override
            public void loadOK(View v, Object obj)
            {
                final BaseBean info = (BaseBean) obj;
                if (info.isOK())
                {
                    LoginManager.getInstance().enterHome(activity);
                } else
                {
                    info.promptError();
                    LoginManager.getInstance().handleUnregisterResult(activity, info);
                }
            }
        };
    }

    public void onWechatLogin()
    {
        if (!checkAgreed())
        {
            return;
        }

        EventLogger.logEventCompat("rl_home_click_wechat");

        WechatLoginHelper.loginWithWechat(activity);
    }

    public void onWeiboLogin()
    {
        if (!checkAgreed())
        {
            return;
        }

        EventLogger.logEventCompat("rl_home_click_weibo");

        final Intent intent = new Intent(activity, SinaLoginActivity.class);
        this.activity.startActivity(intent);
    }

    public void openPrivacyPolicy()
    {
        WebRouter.getInstance().openUrlWithTitle(activity, HttpManager.buildUrl("app/qk_protocol/yinsi.html"), "隐私政策");
    }

    public void openUserProtocol()
    {
        WebRouter.getInstance().openUrlWithTitle(activity, HttpManager.buildUrl("app/qk_protocol/user_protocol.html"), "用户协议");
    }

    /**
     * Login type 1, 2 or 3 reveals the matching view, and any other value reveals none. The method
     * then refreshes restricted room status if needed and runs the update check. After 500 ms it
     * loads the watchword on the main thread.
     */
    public void showLoginOptions()
    {
        final int type = AppConfigStore.getLoginType();

        switch (type)
        {
            case 1:
                this.loginBinding.loginTypeOneView.setVisibility(View.VISIBLE);
                break;
            case 2:
                this.loginBinding.loginTypeTwoView.setVisibility(View.VISIBLE);
                break;
            case 3:
                this.loginBinding.loginTypeThreeView.setVisibility(View.VISIBLE);
        }

        if (LiveRoomStatus.isRestricted())
        {
            LiveRoomStatus.refresh();
        }

        clearLoginState();

        MiscUtils.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                WatchwordDialogs.loadWatchword();
            }
        }, 500L);
    }

    /**
     * Unchecking only clears the flag. Checking logs the event and calls requestPermissions, which
     * shows nothing once the guide has been answered.
     */
    public void setAgreed(boolean b)
    {
        this.agreed = b;

        if (b)
        {
            EventLogger.logEventCompat("rl_home_click_aggrement");

            requestPermissions();
        }
    }
}

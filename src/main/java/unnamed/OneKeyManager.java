/*
 * Runs phone-number one-key login and binding on one PhoneNumberAuthHelper, held in a shared
 * instance whose activity is replaced on each getInstance call. SDK results reach tokenListener,
 * which parses them on the main thread and routes them by the mode set through setMode. In bind
 * mode a token goes to bindWithToken and in login mode to loginWithToken, while failures fall back
 * to changePhone or leave the one-key page. The form carries third-party registration data used
 * when binding without a logged-in user. With mode 0, as after reset, onTokenReceived,
 * onOneKeyFailed and routeByMode do nothing.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.login.LoginActivity;
import com.qk.qingka.login.RegisterBean;
import com.qk.qingka.login.RegisterInfoActivity;
import com.qk.qingka.login.RegisterLabelActivity;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.third.qq.TencentLoginActivity;
import com.qk.qingka.third.sina.SinaLoginActivity;
import com.qk.qingka.wxapi.WXEntryActivity;

import java.io.File;

import org.json.JSONObject;

public class OneKeyManager {

    //一键登录mode
    public static final int ONEKEY_MODE_BIND = 3;
    /**
     * Values compared against mode and lastMode; 0 means neither.
     */
    public static final int ONEKEY_MODE_LOGIN = 2;

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    public static OneKeyManager instance;
    /**
     * Obtained once with tokenListener, so every token result for this instance reaches that
     * listener, whichever activity is current.
     */
    public final PhoneNumberAuthHelper authHelper;
    /**
     * Read by the register branch of bindWithToken and by changePhone. It starts as an empty
     * RegisterForm.
     */
    public RegisterForm form;

    //当前所在的type
    public int mode;
    //从登录模式进入绑定模式时记录上一个模式
    public int lastMode;

    /**
     * The activity from the latest getInstance call. Dialogs, navigation and finishing act on it.
     */
    public BaseActivity activity;
    /**
     * Passed to ThirdLoginBinder in changePhone. It also decides whether the home screen opens
     * when bind mode returns to login mode.
     */
    public boolean jumpPending;

    public TokenResultListener tokenListener = new TokenResultListener() {
        // Cancels the loading dialog at once, then handles the result on the main thread. Steps
        // are gathered in a DebugLogger and submitted once, at the end, whichever branch runs.
        @Override
        public void onTokenFailed(String s) {
            activity.cancelLoadingDialog();
            final DebugLogger logger = new DebugLogger();
            logger.addStep("OneKeyManager", "s: " + s);
            MiscUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                    authHelper.hideLoginLoading();
                    TokenRet tokenRet = null;
                    try {
                        // A parse failure leaves tokenRet null, which is handled as a failure
                        // below.
                        tokenRet = JSON.parseObject(s, TokenRet.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (tokenRet != null) {
                        logger.addStep("OneKeyManager", "rc=" + tokenRet.getCode() + " msg=" + tokenRet.getMsg());
                        // For code 700000 the action depends on mode. In login mode with no main
                        // activity, the activity stack is cleared and the page is quit. In bind
                        // mode entered from login, login mode is restored. Otherwise the page is
                        // quit.
                        if ("700000".equals(tokenRet.getCode())) {
                            logger.mark("700000");
                            if (mode == ONEKEY_MODE_LOGIN && MainLogic.findMainActivity() == null) {
                                ActivityStack.cleanActivity();
                                quitOneKeyPage();
                                logger.addStep("OneKeyManager", "cleanActivity() quitOneKeyActivity()");
                            } else if (mode == ONEKEY_MODE_BIND && lastMode == ONEKEY_MODE_LOGIN) {//从登录---->绑定页面退出，回到登录模式
                                // Example: setMode(2) then setMode(3) leaves mode 3 and lastMode
                                // 2, so this branch runs and sets them back to 2 and 0, and the
                                // next result is handled as a login.
                                mode = ONEKEY_MODE_LOGIN;
                                lastMode = 0;

                                // Only a WXEntryActivity, TencentLoginActivity or
                                // SinaLoginActivity on top is finished; any other top activity
                                // stays.
                                BaseActivity activity = ActivityStack.getShowActivity();
                                if (activity instanceof WXEntryActivity) {
                                    activity.finish();//微信绑定页面退出
                                } else if (activity instanceof TencentLoginActivity) {
                                    activity.finish();//QQ绑定页面退出
                                } else if (activity instanceof SinaLoginActivity) {
                                    activity.finish();//微博绑定页面退出
                                }

                                if (jumpPending) {
                                    LoginManager.getInstance().enterHome(OneKeyManager.this.activity);
                                }
                                logger.addStep("OneKeyManager", "mIsJump=" + jumpPending);
                            } else {
                                quitOneKeyPage();
                                logger.addStep("OneKeyManager", "quitOneKeyActivity()");
                            }

                        } else if ("600011".equals(tokenRet.getCode())) {
                            // Code 600011 and every other non-700000 code end in onOneKeyFailed;
                            // only the logged text differs.
                            onOneKeyFailed();
                            logger.addStep("OneKeyManager", "600011 onTokenFailed600011()");
                        } else {
                            onOneKeyFailed();
                            logger.addStep("OneKeyManager", "onTokenFailed600011()");
                        }
                    } else {
                        onOneKeyFailed();
                        logger.addStep("OneKeyManager", "tokenRet=NULL");
                    }
                    logger.submit("OneKeyManager onTokenFailed: ");
                }
            });
        }

        // Also cancels the loading dialog first and then switches to the main thread. Code 600000
        // carries the token for onTokenReceived and 600001 is ignored. Any other code, or an
        // unparseable result, falls back to routeByMode.
        @Override
        public void onTokenSuccess(final String s) {
            activity.cancelLoadingDialog();
            LogUtil.info("OneKeyManager", "onTokenSuccess");
            MiscUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                    TokenRet tokenRet = null;
                    try {
                        tokenRet = JSON.parseObject(s, TokenRet.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (tokenRet != null) {
                        LogUtil.info("OneKeyManager", "onTokenSuccess " + tokenRet.getCode());
                        switch (tokenRet.getCode()) {
                            case "600000":
                                String token = tokenRet.getToken();
                                onTokenReceived(token);
                                break;
                            case "600001":
                                break;
                            default:
                                routeByMode();
                                break;
                        }
                    } else {
                        routeByMode();
                    }
                }
            });
        }
    };

    /**
     * Sets up the SDK helper with the shared listener and the SDK auth info. The reporter's
     * logging is turned on only in debug builds.
     */
    public OneKeyManager(BaseActivity activity) {
        this.activity = activity;
        form = new RegisterForm();
        authHelper = PhoneNumberAuthHelper.getInstance(activity.getApplicationContext(), tokenListener);

        authHelper.setAuthSDKInfo("itI+o/kz+c4dza7YzD+49SKGnq0gvorcNiV7mZGdbluxB1P0kOIEiCv7qGXhckvZZ9nNUENo8pmowEkBVXbbWoRsMh/dzDFms9tVkGqqC4q4LqzGppTeT9RRiwURK5LY8qJE4wkcTlihxd9p0SEdz/gOBmIrBkve0harlzpaK1prgS8ZpvXWDBUErqWniccV/5bretFqVArKyXGQy9LgUXAiGeI5q+hwuO9BKcx9ag3UMJrJg8cdcOIOiC+DdH6fmQtihLh9+AsKW9Xb/5jPfJ==");

        if (BaseApplication.isDebugBuild()) {
            authHelper.getReporter().setLoggerEnable(true);
        }
    }

    /**
     * The first call builds the instance with this activity. Later calls keep the existing helper
     * and form and only replace activity, so pass the activity that should host the next dialogs.
     */
    public static OneKeyManager getInstance(BaseActivity activity) {
        if (instance == null) {
            instance = new OneKeyManager(activity);
        }
        instance.activity = activity;
        return instance;
    }

    public boolean isEnvAvailable() {
        return authHelper.checkEnvAvailable();
    }

    public PhoneNumberAuthHelper getAuthHelper() {
        return authHelper;
    }

    public void hideLoading() {
        authHelper.hideLoginLoading();
    }

    //绑定
    public void bindWithToken(String token) {
        // With a logged-in user, BindPhoneTask binds the token to the current account. Otherwise
        // the user is registered from form data and logged in, with the token passed in the
        // registration. Both helpers are only constructed here; no call is made on either instance
        // afterwards.
        EventLogger.logEventCompat("rl_bindingphone_click_onekey_bind");
        if (UserIdProvider.isLoggedIn()) {//已登录，直接绑定
            String loginToken = AppConfigStore.getLoginToken();
            //调用http绑定
            new BindPhoneTask(this, activity, "正在绑定...", token, loginToken);
        } else {//未登录，先注册登录
            new HttpLoadHelper(activity, false) {
                @Override
                public Object loadData() {
                    File head = null;
                    File head100 = null;
                    try {
                        // Loads the head image and saves it, plus a 350x350 scaled copy, as temp
                        // files. If loading fails or gives no bitmap, both files stay null and are
                        // still passed to the uploads.
                        Bitmap bitmap = ImageUtil.getBitmap(form.head);
                        if (bitmap != null) {
                            Bitmap bitmap2 = ImageUtil.scaleBitmap(bitmap, 350.0F, 350.0F);
                            head = ImageUtil.saveTempFile("register_head", bitmap);
                            head100 = ImageUtil.saveTempFile("register_head_crop", bitmap2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The original image is uploaded with type 1 and the scaled copy with type 2;
                    // both URLs go into the registration.
                    String headUrl = LoginManager.getInstance().uploadHeadImage(head, 1);
                    String head100Url = LoginManager.getInstance().uploadHeadImage(head100, 2);
                    return LoginManager.getInstance().registerAndLoginFull(form.type, form.accessToken, form.account, form.unionId, null,
                            "", form.name, headUrl, head100Url, "1997-07-07", form.gender, null, token, 1);
                }

                @Override
                public void loadFail(View v) {
                    // A failed register request falls back to changePhone, which continues the
                    // binding through ThirdLoginBinder.
                    changePhone();
                }

                @Override
                public void loadOK(View v, Object obj) {
                    RegisterBean bean = (RegisterBean) obj;
                    if (bean.isOK()) {
                        // edit_flag 1 sends the user on to fill in the profile. Gender 1 or 2 goes
                        // to the label page with head and gender; any other gender goes to the
                        // info page with type, name and head. Other flags go straight home.
                        if (bean.edit_flag == 1) {
                            Intent intent;
                            if (form.gender == 1 || form.gender == 2) {
                                intent = new Intent(OneKeyManager.this.activity, RegisterLabelActivity.class);
                                intent.putExtra("head", form.head);
                                intent.putExtra("gender", form.gender);
                            } else {
                                intent = new Intent(OneKeyManager.this.activity, RegisterInfoActivity.class);
                                intent.putExtra("type", form.type);
                                intent.putExtra("name", form.name);
                                intent.putExtra("head", form.head);
                            }
                            OneKeyManager.this.activity.startActivity(intent);
                        } else {
                            LoginManager.getInstance().enterHomeAfterLogin(OneKeyManager.this.activity, true);
                        }
                        authHelper.hideLoginLoading();
                        authHelper.quitLoginPage();
                    } else {
                        // On an error response only the loading state is hidden; the one-key page
                        // stays open.
                        ToastUtil.show(bean.getError());
                        authHelper.hideLoginLoading();
                    }
                }
            };
        }
    }

    /**
     * Binds the one-key token to the logged-in uid with last argument 0. If that fails and
     * UserApi's lastRc is -1008, it asks for confirmation and then repeats the call with last
     * argument 1. Other failures only hide the SDK loading state.
     */
    private class BindPhoneTask extends HttpLoadHelper {

        private final String token;
        private final String loginToken;
        private final OneKeyManager owner;

        //绑定手机号
        public BindPhoneTask(OneKeyManager owner, BaseActivity activity, String message, String token, String loginToken) {
            super(activity, message);
            this.owner = owner;
            this.token = token;
            this.loginToken = loginToken;
        }

        @Override
        public Object loadData() {
            return UserApi.getInstance().bindMobile(MyInfo.getUid(), token, loginToken, 0);
        }

        @Override
        public void loadOK(View v, Object obj) {
            owner.authHelper.hideLoginLoading();
            boolean ok = (boolean) obj;
            if (UserApi.getInstance().lastRc == -1008 && !ok) {
                // The dialog text warns that binding clears the account the number is currently
                // attached to. Confirming starts BindConfirmTask.
                ConfirmDialog dialog = new ConfirmDialog(owner.activity, true, "", "该手机号目前绑定在“冷静期”账号下，绑定新账号后，原有账号信息和数据会被清空，是否继续？",
                        "取消", "确认", new BindConfirmListener(this), true);
                dialog.show();
            } else if (ok) {
                LoginManager.getInstance().enterHomeAfterLogin(owner.activity, true);
                owner.authHelper.quitLoginPage();
            }
        }

        /**
         * Keeps the task so that the retry reuses its token, login token and owner.
         */
        private class BindConfirmListener implements View.OnClickListener {

            private final BindPhoneTask task;

            public BindConfirmListener(BindPhoneTask task) {
                this.task = task;
            }

            @Override
            public void onClick(View v) {
                new BindConfirmTask(this, task.owner.activity, "正在绑定...");
            }

            private class BindConfirmTask extends HttpLoadHelper {

                private final BindConfirmListener listener;

                public BindConfirmTask(BindConfirmListener listener, BaseActivity activity, String message) {
                    super(activity, message);
                    this.listener = listener;
                }

                @Nullable
                @Override
                public Object loadData() {
                    // Same request as BindPhoneTask but with last argument 1, sent only after the
                    // user confirms. A failure only hides the loading state.
                    return UserApi.getInstance().bindMobile(MyInfo.getUid(), listener.task.token, listener.task.loginToken, 1);
                }

                @Override
                public void loadOK(View v, Object obj) {
                    listener.task.owner.authHelper.hideLoginLoading();
                    boolean ok = (boolean) obj;
                    if (ok) {
                        LoginManager.getInstance().enterHomeAfterLogin(listener.task.owner.activity, true);
                        listener.task.owner.authHelper.quitLoginPage();
                    }
                }
            }
        }
    }

    //登录
    public void loginWithToken(final String token) {
        // Logs in with type 18 and the one-key token. A failed request records status 0 and leaves
        // the one-key page. Any response records status 1, even an error response.
        new HttpLoadHelper(null, false) {
            @Override
            public Object loadData() {
                return LoginManager.getInstance().loginWithType(18, token, null, null);
            }

            @Override
            public void loadFail(View v) {
                EventLogger.logEventParamCompat("rl_onekey_login_click_login", "status", "0");
                authHelper.hideLoginLoading();
                quitOneKeyPage();
            }

            @Override
            public void loadOK(View v, Object obj) {
                authHelper.hideLoginLoading();
                EventLogger.logEventParamCompat("rl_onekey_login_click_login", "status", "1");
                final BaseBean bb = (BaseBean) obj;
                if (bb.isOK()) {
                    LogUtil.info("OneKeyManager", "登录成功");
                    final JSONObject data = bb.getData();
                    // A new user is registered on a pool thread, behind a loading message, using
                    // the onkey_token from the response. An existing user's response is saved, and
                    // the home screen opens if saving works.
                    boolean isnewuser = data.optBoolean("is_new_user");
                    if (isnewuser) {
                        final String onkey_token = data.optString("onkey_token");
                        OneKeyManager.this.activity.showLoadingMessage("请稍候...");
                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                // An exception dismisses the loading dialog and falls back to the
                                // one-key failure handling.
                                try {
                                    RegisterBean bean = LoginManager.getInstance().registerAndLogin(18, "", onkey_token, null, null, "", null, null, null, null, 0, null);
                                    // The dialog is dismissed before the result is checked, so it
                                    // closes on both success and error responses.
                                    OneKeyManager.this.activity.dismissLoadingDialog();
                                    if (bean.isOK()) {
                                        if (bean.edit_flag == 1) {
                                            Intent intent = new Intent(OneKeyManager.this.activity, RegisterInfoActivity.class);
                                            intent.putExtra("type", 18);
                                            OneKeyManager.this.activity.startActivity(intent);
                                        } else {
                                            LoginManager.getInstance().enterHomeAfterLogin(OneKeyManager.this.activity, true);
                                        }
                                    } else {
                                        ToastUtil.show(bean.getError());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    OneKeyManager.this.activity.dismissLoadingDialog();
                                    // onOneKeyFailed is posted back to the main thread because
                                    // this code runs on a pool thread.
                                    MiscUtils.postToMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            onOneKeyFailed();
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // If saving fails, an error toast is shown and the response data is logged
                        // as an analytics event.
                        boolean b = LoginManager.getInstance().saveLoginResult(18, null, null, null, data, false, false, null);
                        if (b) {
                            LoginManager.getInstance().enterHomeAfterLogin(OneKeyManager.this.activity, true);
                        } else {
                            ToastUtil.show("一键登录失败，数据异常");
                            AnalyticsHelper.logEvent("saveLoginInfo", "onKeyLogin fail data:" + data.toString());
                        }
                    }
                } else {
                    ToastUtil.show(bb.getError());
                    // An error response is shown and then handed to handleUnregisterResult with
                    // the current activity.
                    LoginManager.getInstance().handleUnregisterResult(OneKeyManager.this.activity, bb);
                }
            }
        };
    }


    /**
     * Routes a received token by mode. With any mode other than 2 or 3 the token is dropped.
     */
    public void onTokenReceived(String token) {
        if (mode == ONEKEY_MODE_BIND) {
            bindWithToken(token);
        } else if (mode == ONEKEY_MODE_LOGIN) {
            loginWithToken(token);
        }
    }

    /**
     * Bind mode falls back to changePhone. Login mode closes the SDK page, opens LoginActivity and
     * then calls cleanActivityClassTypes(1).
     */
    public final void onOneKeyFailed() {
        if (mode == ONEKEY_MODE_BIND) {
            ToastUtil.show("一键绑定失败");
            changePhone();
        } else if (mode == ONEKEY_MODE_LOGIN) {
            ToastUtil.show("一键登录失败");
            authHelper.hideLoginLoading();
            authHelper.quitLoginPage();
            activity.openActivity(LoginActivity.class);
            ActivityStack.cleanActivityClassTypes(1);
        }
    }

    //切换手机号
    public final void changePhone() {
        // Hands the form's third-party data and jumpPending to ThirdLoginBinder, then closes the
        // SDK page.
        EventLogger.logEventCompat("rl_bindingphone_click_change_phone");
        authHelper.hideLoginLoading();
        ThirdLoginBinder binder = new ThirdLoginBinder(activity, jumpPending);
        binder.startBindMobileAndFinish(form.type, form.name, form.head, form.gender, form.accessToken, form.account,
                form.unionId, false);
        authHelper.quitLoginPage();
    }

    //按当前模式切换到其他方式
    public final void routeByMode() {
        // Used when a result carries no token: bind mode goes to changePhone and login mode leaves
        // the one-key page.
        if (mode == ONEKEY_MODE_BIND) {
            changePhone();
        } else if (mode == ONEKEY_MODE_LOGIN) {
            quitOneKeyPage();
        }
    }

    public void closeLoginPage() {
        authHelper.quitLoginPage();
    }

    //更多方式登录
    public final void quitOneKeyPage() {
        // Always logs the event and closes the SDK page. More happens only in bind mode: a
        // logged-in user is logged out through logoutAndExit, and the current activity is finished
        // when no main activity exists.
        EventLogger.logEventCompat("rl_onekey_login_click_more_login");

        authHelper.hideLoginLoading();
        authHelper.quitLoginPage();

        if (mode == ONEKEY_MODE_BIND) {
            if (UserIdProvider.isLoggedIn()) {
                MainLogic.logoutAndExit(activity);
            }
            if (!ActivityStack.checkMainActivityExist()) {
                activity.finish();
            }
        }
    }


    /**
     * Mode 0 makes the mode-based dispatch methods do nothing until setMode is called again.
     */
    public void reset() {
        this.mode = 0;
        this.lastMode = 0;
    }

    //external call it
    public void setMode(int modeNew) {
        // Entering bind mode from login mode records lastMode 2, so a later 700000 result can
        // return to login. Entering bind mode from any other mode keeps lastMode. Entering login
        // mode clears lastMode. Values other than 2 or 3 leave both fields unchanged.
        if (modeNew == ONEKEY_MODE_BIND) {
            if (mode == ONEKEY_MODE_LOGIN) {
                lastMode = ONEKEY_MODE_LOGIN;
            }
            mode = modeNew;
        } else if (modeNew == ONEKEY_MODE_LOGIN) {
            lastMode = 0;
            mode = modeNew;
        }
    }


}

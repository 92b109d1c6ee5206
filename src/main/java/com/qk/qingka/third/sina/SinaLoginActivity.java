/*
 * Authorizes through the Weibo SDK's single sign-on as soon as the screen is created. It then uses
 * the returned uid and access token to log in, bind or unbind, chosen by the "type" intent extra.
 * Network work runs on ThreadPoolUtil, and results reach the user through toasts, EventBus events,
 * LoginManager or a ThirdLoginBinder. onActivityResult must forward to the same SsoHandler created
 * in onCreate, because the SDK delivers the authorization outcome through authorizeCallBack to the
 * WbAuthListener. Analytics record status "1" for a valid token, "0" for failure and "2" for
 * cancel.
 */
package com.qk.qingka.third.sina;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.EventBean;
import com.qk.qingka.main.activity.MyActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.BitmapFetcher;
import unnamed.EventLogger;
import unnamed.LogUtil;
import unnamed.LoginHelper;
import unnamed.LoginManager;
import unnamed.ThirdLoginBinder;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserApi;
import unnamed.UserDbPrefs;
import unnamed.WeiboShareHelper;

public class SinaLoginActivity extends MyActivity {
    public SsoHandler ssoHandler;
    public int loginType; // 0 登录, 1 绑定, 2 解绑
    /**
     * Read from the "bind" extra (default 0) and passed unchanged to thirdAccountBind; only the
     * bind path uses it.
     */
    public int bindFlag;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ssoHandler stays null until onCreate runs; without this forwarding the listener below is
        // never called.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing "type" extra defaults to 0, so the activity falls into the login branch.
        loginType = getIntent().getIntExtra("type", 0);
        bindFlag = getIntent().getIntExtra("bind", 0);

        // The SDK is installed before the SsoHandler is built and authorize is called.
        WeiboShareHelper.install(this);

        ssoHandler = new SsoHandler(this);
        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
                try {
                    // A null or expired token counts as failure: status "0" is logged and the
                    // screen closes without any server call.
                    if (oauth2AccessToken == null || !oauth2AccessToken.isSessionValid()) {
                        EventLogger.logEventWithParam("enter_login_weibo", "status", "0");
                        ToastUtil.show("授权失效，请重试");
                        finish();
                        return;
                    }
                    EventLogger.logEventWithParam("enter_login_weibo", "status", "1");
                    LogUtil.info("SinaWeibo", "login info:" + oauth2AccessToken.getUid());

                    final String uid = oauth2AccessToken.getUid();
                    final String accessToken = oauth2AccessToken.getToken();

                    showLoadingMessage("正在获取信息...");

                    // Each handled branch hands its blocking HTTP calls to ThreadPoolUtil so that
                    // this callback returns at once; any other type value finishes straight away.
                    switch (loginType) {
                        case 0:
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The type code 3 used here is the same one given to
                                        // ThirdLoginBinder and to both UserApi calls below. A null
                                        // bean makes getRC throw, which lands in the catch below.
                                        BaseBean bean = LoginManager.getInstance().loginWithType(3,uid,accessToken,null);
                                        switch(bean.getRC()){
                                            // RC 1 means the server already knows the account. If
                                            // phone_state is true the user goes home; otherwise
                                            // ThirdLoginBinder opens with is_jump. The return
                                            // skips the failure handling and finish() after the
                                            // switch.
                                            case 1:
                                                JSONObject obj = bean.getData();
                                                boolean flag = obj.optBoolean("phone_state");
                                                boolean isNew = obj.optBoolean("is_jump");
                                                if(flag){
                                                    LoginManager.getInstance().enterHome(activity);
                                                } else {
                                                    new ThirdLoginBinder(activity, 3, isNew, true);
                                                }
                                                return;
                                            // RC 2: the profile is fetched from the Weibo
                                            // users/show API with the same token and uid, and its
                                            // nickname, avatar and gender are handed to
                                            // ThirdLoginBinder.
                                            case 2:
                                                String json = BitmapFetcher.httpGet("https://api.weibo.com/2/users/show.json?access_token=" + accessToken + "&uid=" + uid,
                                                        "", 0);
                                                LogUtil.info(tag, "login userInfo:" + json);
                                                JSONObject object = new JSONObject(json);
                                                String nickName = object.optString("screen_name");
                                                String picUrl = object.optString("avatar_hd");
                                                // The avatar falls back from avatar_hd to
                                                // avatar_large to profile_image_url; optString
                                                // yields an empty string for a missing key, which is
                                                // what isEmpty checks.
                                                if (TextUtils.isEmpty(picUrl)) {
                                                    picUrl = object.optString("avatar_large");
                                                }
                                                if (TextUtils.isEmpty(picUrl)) {
                                                    picUrl = object.optString("profile_image_url");
                                                }
                                                String gender = object.optString("gender");
                                                // Gender maps "m" to 1, "f" to 2, and anything else,
                                                // including a missing field, to 0.
                                                int sex = 0;
                                                if (gender.equals("m")) {
                                                    sex = 1;
                                                } else if (gender.equals("f")) {
                                                    sex = 2;
                                                }
                                                new ThirdLoginBinder(activity, 3, nickName, picUrl, sex, uid,
                                                        accessToken, null);
                                                return;
                                        }
                                        // Any RC other than 1 or 2 falls through to here.
                                        LoginHelper.onThirdLoginFailed(bean);
                                        finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // The trailing 1 marks failures raised inside the worker
                                        // thread, while 2 marks failures raised in the auth
                                        // callback itself.
                                        ToastUtil.show("登陆失败 获取数据错误" + " " + 1);
                                        finish();
                                    }
                                }
                            });
                            break;
                        // Bind and unbind share one worker: both fetch the profile first, then
                        // branch on loginType.
                        case 1:
                        case 2:
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String json = BitmapFetcher.httpGet("https://api.weibo.com/2/users/show.json?access_token=" + accessToken + "&uid=" + uid,
                                                "", 0);
                                        LogUtil.info(tag, "login userInfo:" + json);

                                        // The loading dialog is dismissed right after the profile
                                        // fetch, before the JSON is parsed.
                                        cancelLoadingDialog();

                                        JSONObject object = new JSONObject(json);
                                        String nickName = object.optString("screen_name");
                                        if (loginType == 1) {
                                            BaseBean baseBean =
                                                    UserApi.getInstance().thirdAccountBind(3, uid, accessToken, null, nickName, bindFlag);
                                            // A null result shows nothing and only finishes the
                                            // activity.
                                            if (baseBean != null) {
                                                if (baseBean.isOK()) {
                                                    // On success the Weibo nickname is saved as the
                                                    // bound account name.
                                                    UserDbPrefs.setBindSina(nickName);
                                                    ToastUtil.show("绑定成功");
                                                } else if (baseBean.getRC() == -1001) {
                                                    EventBus.getDefault().post(new EventBean("bind_third_account_fail", baseBean.getError()));
                                                } else if (baseBean.getRC() == -1008) {
                                                    EventBus.getDefault().post(new EventBean("bind_third_account_oper_sina", baseBean.getError()));
                                                } else {
                                                    baseBean.promptError();
                                                }
                                            }
                                        } else {
                                            // Only a true result clears the stored bind name and
                                            // shows a toast; false finishes silently.
                                            if (UserApi.getInstance().unbindThirdAccount(3, uid, accessToken, null)) {
                                                UserDbPrefs.setBindSina("");
                                                ToastUtil.show("解绑成功");
                                            }
                                        }
                                        finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (loginType == 1) {
                                            ToastUtil.show("绑定失败 获取数据错误" + " " + 1);
                                        } else {
                                            ToastUtil.show("解绑失败 获取数据错误" + " " + 1);
                                        }
                                        finish();
                                    }
                                }
                            });
                            break;
                        default:
                            finish();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loginType == 0) {
                        ToastUtil.show("登陆失败 获取数据错误" + " " + 2);
                    } else if (loginType == 1) {
                        ToastUtil.show("绑定失败 获取数据错误" + " " + 2);
                    } else {
                        ToastUtil.show("解绑失败 获取数据错误" + " " + 2);
                    }
                    finish();
                }
            }

            @Override
            public void cancel() {
                // Cancel is logged as status "2", kept apart from the "0" used for failure.
                EventLogger.logEventWithParam("enter_login_weibo", "status", "2");
                ToastUtil.show("取消授权");
                finish();
            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                EventLogger.logEventWithParam("enter_login_weibo", "status", "0");
                ToastUtil.show("授权失败 " + wbConnectErrorMessage.getErrorMessage());
                finish();
            }
        });
    }
}

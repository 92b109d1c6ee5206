/*
 * Receives the QQ authorization result for TencentLoginActivity and branches on its loginType: 0
 * login, 1 bind, 2 unbind. It rejects null or empty responses, then reads access_token, expires_in
 * and openid and stores them on the shared Tencent instance before any follow-up call. Login
 * continues in a LoginRunnable on the thread pool, while bind and unbind request the QQ user info
 * through a BindListener. Failures, cancel and unknown types all finish the activity.
 */
package com.qk.qingka.third.qq;

import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import unnamed.EventLogger;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;

/**
 * Later listeners and runnables in the chain reach the activity, its Tencent instance and its
 * loginType through this field.
 */
public class LoginListener implements IUiListener {
    public final TencentLoginActivity activity;
    public LoginListener(TencentLoginActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onComplete(Object response) {
        JSONObject jo;
        String openId;
        String accessToken;
        String expires;
        // A null response and an empty JSON object are handled the same way. The "enter_login_qq"
        // event is logged only for login, and a type outside 0 to 2 finishes with no toast.
        if (response == null) {
            if (TencentLoginActivity.getLoginType(activity) == 0) {
                EventLogger.logEventWithParam("enter_login_qq", "status", "0");
                ToastUtil.show("登陆失败 null");
            } else if (TencentLoginActivity.getLoginType(activity) == 1) {
                ToastUtil.show("绑定失败 null");
            } else if (TencentLoginActivity.getLoginType(activity) == 2) {
                ToastUtil.show("解绑失败 null");
            }
            activity.finish();
            return;
        }
        jo = (JSONObject) response;
        // length() counts keys, so ret is 0 only for an empty object such as {}.
        int ret = jo.length();
        if (ret == 0) {
            if (TencentLoginActivity.getLoginType(activity) == 0) {
                EventLogger.logEventWithParam("enter_login_qq", "status", "0");
                ToastUtil.show("登陆失败 null");
            } else if (TencentLoginActivity.getLoginType(activity) == 1) {
                ToastUtil.show("绑定失败 null");
            } else if (TencentLoginActivity.getLoginType(activity) == 2) {
                ToastUtil.show("解绑失败 null");
            }
            activity.finish();
            return;
        }

        switch (TencentLoginActivity.getLoginType(activity)) {
            case 0:
                try {
                    // getString throws when a key is missing, which reaches the catch with error
                    // 3. The isEmpty check below covers keys that are present but empty.
                    accessToken = jo.getString("access_token");
                    expires = jo.getString("expires_in");
                    openId = jo.getString("openid");
                    if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                        EventLogger.logEventWithParam("enter_login_qq", "status", "1");
                        // The token and openid go on the shared Tencent instance before the
                        // runnable starts, because LoginRunnable later checks isSessionValid() and
                        // builds a UserInfo from getQQToken().
                        TencentLoginActivity.getTencent(activity).setAccessToken(accessToken, expires);
                        TencentLoginActivity.getTencent(activity).setOpenId(openId);
                        activity.showLoadingMessage("正在获取信息...");
                        // The network work moves to a pool thread, and the loading dialog shown
                        // above is dismissed there.
                        ThreadPoolUtil.execute(new LoginRunnable(this,accessToken,openId));

                    } else {
                        EventLogger.logEventWithParam("enter_login_qq", "status", "0");
                        ToastUtil.show("登陆失败 获取数据失败");
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("登陆失败 获取数据错误 3");
                    activity.finish();
                }
                return;
            case 1:
            case 2:
                try {
                    accessToken = jo.getString("access_token");
                    expires = jo.getString("expires_in");
                    openId = jo.getString("openid");
                    if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                        TencentLoginActivity.getTencent(activity).setAccessToken(accessToken, expires);
                        TencentLoginActivity.getTencent(activity).setOpenId(openId);
                        activity.showLoadingMessage("正在获取信息...");
                        // The session is checked right after the token is set. If it is not valid,
                        // the flow ends with a retry message instead of requesting user info.
                        if (TencentLoginActivity.getTencent(activity).isSessionValid()) {
                            IUiListener listener = new BindListener(this, accessToken, openId);
                            // The user-info result arrives in BindListener, which carries the
                            // token and openid on to the bind or unbind call.
                            UserInfo info = new UserInfo(TencentLoginActivity.getActivityForBindUserInfo(activity), TencentLoginActivity.getTencent(activity).getQQToken());
                            info.getUserInfo(listener);
                        } else {
                            if (TencentLoginActivity.getLoginType(activity) == 1) {
                                ToastUtil.show("绑定异常 请稍候重试");
                            } else {
                                ToastUtil.show("解绑异常 请稍候重试");
                            }
                            activity.finish();
                        }
                    } else {
                        if (TencentLoginActivity.getLoginType(activity) == 1) {
                            ToastUtil.show("绑定失败 获取数据失败");
                        } else {
                            ToastUtil.show("解绑失败 获取数据失败");
                        }
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (TencentLoginActivity.getLoginType(activity) == 1) {
                        ToastUtil.show("绑定失败 获取数据错误 3");
                    } else {
                        ToastUtil.show("解绑失败 获取数据错误 3");
                    }
                    activity.finish();
                }
                return;
            default:
                activity.finish();
        }


    }

    @Override
    public void onError(UiError e) {
        // The status values logged are 1 when login gets a usable token, 2 on cancel, and 0 on the
        // failure paths, including this one for every type.
        EventLogger.logEventWithParam("enter_login_qq", "status", "0");
        ToastUtil.show("授权失败 "+e.errorDetail);
        activity.finish();
    }

    @Override
    public void onCancel() {
        EventLogger.logEventWithParam("enter_login_qq", "status", "2");
        ToastUtil.show("取消授权");
        activity.finish();
    }
}

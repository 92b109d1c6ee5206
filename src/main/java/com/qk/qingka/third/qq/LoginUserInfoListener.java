/*
 * Takes the QQ profile returned during login and reads the nickname, avatar URL and gender. It
 * hands them, with the openid, token and unionid, to a ThirdLoginBinder. An error or cancel shows
 * a toast and finishes the activity.
 */
package com.qk.qingka.third.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.ThirdLoginBinder;
import unnamed.ToastUtil;

public class LoginUserInfoListener implements IUiListener {
    public final LoginRunnable runnable;
    public final String unionId;

    public LoginUserInfoListener(LoginRunnable runnable, String unionId) {
        this.runnable = runnable;
        this.unionId = unionId;
    }

    @Override
    public void onComplete(Object response) {
        try {
            // Missing fields become empty strings through optString. Only a null or non-JSONObject
            // response throws here and reaches the catch.
            JSONObject jsonResponse = (JSONObject) response;
            LogUtil.info(TencentLoginActivity.getLoginTag(runnable.listener.activity),"login userInfo:" + jsonResponse.toString());
            String nickName = jsonResponse.optString("nickname");
            String headUrl = jsonResponse.optString("figureurl_qq_2");
            String gender = jsonResponse.optString("gender");
            int sex;
            // "男" maps to 1, "女" to 2, and anything else, including an empty string, to 0.
            if (gender.equals("男")) {
                sex = 1;
            } else if (gender.equals("女")) {
                sex = 2;
            } else {
                sex = 0;
            }

            new ThirdLoginBinder(TencentLoginActivity.getActivityForLogin(runnable.listener.activity),
                    2, nickName, headUrl, sex, runnable.openId, runnable.accessToken,unionId);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("登陆失败 获取数据错误 1");
            runnable.listener.activity.finish();
        }
    }

    @Override
    public void onError(UiError e) {
        ToastUtil.show("授权失败 "+e.errorMessage);
        runnable.listener.activity.finish();
    }

    @Override
    public void onCancel() {
        ToastUtil.show("取消授权");
        runnable.listener.activity.finish();
    }
}

/*
 * Handles the QQ user-info result for the bind and unbind flows. It closes the loading dialog,
 * reads the nickname and passes it, with the token and openid it was built with, to a BindRunnable
 * on the thread pool, which does the network work. A parse failure, SDK error or cancel shows a
 * toast and finishes the owning activity instead.
 */
package com.qk.qingka.third.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;

public class BindListener implements IUiListener {
    public final LoginListener listener;
    public final String accessToken;
    public final String openId;

    public BindListener(LoginListener listener, String accessToken, String openId) {
        this.listener = listener;
        this.accessToken = accessToken;
        this.openId = openId;
    }

    @Override
    public void onComplete(Object response) {
        String nickName;
        try {
            // The dialog is closed before parsing, so it goes away even if the cast or logging
            // below throws.
            listener.activity.cancelLoadingDialog();
            JSONObject jsonResponse = (JSONObject) response;
            LogUtil.info(TencentLoginActivity.getBindTag(listener.activity), "bind userInfo:" + jsonResponse.toString());
            // optString returns an empty string when nickname is absent, so a missing nickname
            // does not stop the bind.
            nickName = jsonResponse.optString("nickname");
            ThreadPoolUtil.execute(new BindRunnable(this,nickName));
        } catch (Exception e) {
            e.printStackTrace();
            if (TencentLoginActivity.getLoginType(listener.activity) == 1) {
                ToastUtil.show("绑定失败 获取数据错误 1");
            } else {
                ToastUtil.show("解绑失败 获取数据错误 1");
            }
            listener.activity.finish();
        }
    }

    @Override
    public void onError(UiError e) {
        ToastUtil.show("授权失败 "+e.errorMessage);
        listener.activity.finish();
    }

    @Override
    public void onCancel() {
        ToastUtil.show("取消授权");
        listener.activity.finish();
    }
}

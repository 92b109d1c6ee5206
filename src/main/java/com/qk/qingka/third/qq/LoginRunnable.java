/*
 * Runs the pool-thread half of QQ login. It fetches the unionid for the access token, logs in to
 * the server with openid, token and unionid, and routes on the result code. Code 1 goes home when
 * a phone is bound, or to ThirdLoginBinder when it is not. Code 2 requests the QQ profile and
 * continues in LoginUserInfoListener. Any other code reports the failure and finishes the
 * activity.
 */
package com.qk.qingka.third.qq;

import com.qk.lib.common.base.BaseBean;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import unnamed.BitmapFetcher;
import unnamed.LoginHelper;
import unnamed.LoginManager;
import unnamed.ThirdLoginBinder;
import unnamed.ToastUtil;

public class LoginRunnable implements Runnable{
    public final LoginListener listener;
    public final String accessToken;
    public final String openId;

    public LoginRunnable(LoginListener listener, String accessToken, String openId) {
        this.listener = listener;
        this.accessToken = accessToken;
        this.openId = openId;
    }

    @Override
    public void run() {

        String unionId;
        try {
            // This is the same unionid lookup as the bind flow. A missing unionid throws and ends
            // in the catch with error 2.
            String resultStr=BitmapFetcher.fetch(
                    "https://graph.qq.com/oauth2.0/me?access_token=" + accessToken
                            + "&unionid=1&fmt=json", "", 0);
            JSONObject jsonObject = new JSONObject(resultStr);
            unionId = jsonObject.getString("unionid");


            BaseBean baseBean = LoginManager.getInstance().loginWithType(2, openId, accessToken, unionId);
            // The dialog is dismissed once the server replies, before any branch runs.
            listener.activity.cancelLoadingDialog();
            switch (baseBean.getRC()) {
                case 1:
                    JSONObject data = baseBean.getData();
                    boolean phoneState = data.optBoolean("phone_state");
                    // optBoolean defaults to false, so an absent phone_state takes the no-phone
                    // branch.
                    boolean isJump = data.optBoolean("is_jump");
                    if (phoneState) {
                        LoginManager.getInstance().enterHome(TencentLoginActivity.getActivityForJump(listener.activity));
                    } else {//未绑定手机
                        new ThirdLoginBinder(listener.activity, 2, isJump, true);
                    }
                    break;
                case 2:
                    if (TencentLoginActivity.getTencent(listener.activity).isSessionValid()){
                        // unionId is carried into the listener because ThirdLoginBinder there
                        // needs it together with this runnable's openId and accessToken.
                        IUiListener requestListener = new LoginUserInfoListener(this,unionId);
                        UserInfo info = new UserInfo(TencentLoginActivity.getActivityForUserInfo(listener.activity), TencentLoginActivity.getTencent(listener.activity).getQQToken());
                        info.getUserInfo(requestListener);
                    } else {
                        ToastUtil.show("登陆异常 请稍候重试");
                        listener.activity.finish();
                    }
                    break;
                default:
                    LoginHelper.onThirdLoginFailed(baseBean);
                    listener.activity.finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("登陆失败 获取数据错误 2");
            listener.activity.finish();
        }
    }
}

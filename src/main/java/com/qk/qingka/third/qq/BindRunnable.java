/*
 * Runs on a pool thread to finish a bind or unbind. It fetches the QQ unionid for the access
 * token, then calls the bind or unbind API according to the activity's loginType, and stores the
 * outcome in UserDbPrefs. Both the normal path and the exception path end by finishing the
 * activity.
 */
package com.qk.qingka.third.qq;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.EventBean;

import org.json.JSONObject;

import unnamed.BitmapFetcher;
import org.greenrobot.eventbus.EventBus;
import unnamed.LogUtil;
import unnamed.UserApi;
import unnamed.UserDbPrefs;
import unnamed.ToastUtil;

public class BindRunnable implements Runnable {
    public final BindListener bindListener;
    public final String nickname;

    public BindRunnable(BindListener bindListener, String nickname) {
        this.bindListener = bindListener;
        this.nickname = nickname;
    }

    @Override
    public void run() {
        try {
            String unionId;
            // This is a blocking HTTP call. getString throws when the reply has no unionid, and
            // that lands in the catch with error 2.
            String resultStr = BitmapFetcher.fetch(
                    "https://graph.qq.com/oauth2.0/me?access_token=" + bindListener.accessToken
                            + "&unionid=1&fmt=json", "", 0);
            JSONObject jsonObject = new JSONObject(resultStr);
            unionId = jsonObject.getString("unionid");

            LogUtil.info(TencentLoginActivity.getBindUnionTag(bindListener.listener.activity),"devuser QQ unionid "+unionId);

            // Only type 1 binds. Any other value unbinds; LoginListener starts this path only for
            // types 1 and 2.
            if (TencentLoginActivity.getLoginType(bindListener.listener.activity) == 1) {
                BaseBean bean = UserApi.getInstance().thirdAccountBind(2, bindListener.openId, bindListener.accessToken, unionId,nickname, TencentLoginActivity.getBindFlag(bindListener.listener.activity));
                // A null bean shows no message, but the activity is still finished below.
                if (bean != null) {
                    if (bean.isOK()) {
                        UserDbPrefs.setBindQq(nickname);
                        ToastUtil.show("绑定成功");
                    } else if (bean.getRC() == -1001){
                        EventBus.getDefault().post(new EventBean("bind_third_account_fail", bean.getError()));
                    } else if (bean.getRC() == -1008) {
                        EventBus.getDefault().post(new EventBean("bind_third_account_oper_qq", bean.getError()));
                    } else {
                        bean.promptError();
                    }
                }
            } else {
                if (UserApi.getInstance().unbindThirdAccount(2, bindListener.openId, bindListener.accessToken, unionId)) {
                    // An empty stored QQ nickname marks the account as unbound locally. A false
                    // result leaves prefs unchanged and shows nothing here.
                    UserDbPrefs.setBindQq("");
                    ToastUtil.show("解绑成功");
                }
            }

            bindListener.listener.activity.finish();

        } catch (Exception e) {
            e.printStackTrace();
            if (TencentLoginActivity.getLoginType(bindListener.listener.activity) == 1) {
                ToastUtil.show("绑定失败 获取数据错误 2");
            } else {
                ToastUtil.show("解绑失败 获取数据错误 2");
            }
            bindListener.listener.activity.finish();
        }
    }
}

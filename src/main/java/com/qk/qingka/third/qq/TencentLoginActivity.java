/*
 * Starts QQ authorization as soon as it is created and forwards the SDK's activity results to one
 * LoginListener. That listener drives the login, bind or unbind flow chosen by the intent's "type"
 * extra. The static getters expose fields to the listener and runnable classes in this package,
 * and several of them return the same self or tag2 value under different names.
 */
package com.qk.qingka.third.qq;

import android.content.Intent;
import android.os.Bundle;

import com.qk.qingka.main.activity.MyActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import unnamed.LogUtil;
import unnamed.TencentShareHelper;

public class TencentLoginActivity extends MyActivity {
    public int loginType;
    public Tencent tencent;
    public int bindFlag;
    /**
     * The same listener instance receives both the login call in onCreate and the results
     * forwarded in onActivityResult.
     */
    public IUiListener loginListener = new LoginListener(this);

    public static int getLoginType(TencentLoginActivity activity) {
        return activity.loginType;
    }

    public static Tencent getTencent(TencentLoginActivity activity) {
        return activity.tencent;
    }

    public static MyActivity getActivityForJump(TencentLoginActivity activity) {
        return activity.self;
    }

    public static MyActivity getActivityForUserInfo(TencentLoginActivity activity) {
        return activity.self;
    }

    public static String getLoginTag(TencentLoginActivity activity) {
        return activity.tag2;
    }

    public static MyActivity getActivityForLogin(TencentLoginActivity activity) {
        return activity.self;
    }

    public static MyActivity getActivityForBindUserInfo(TencentLoginActivity activity) {
        return activity.self;
    }

    public static String getBindTag(TencentLoginActivity activity) {
        return activity.tag2;
    }

    public static String getBindUnionTag(TencentLoginActivity activity) {
        return activity.tag2;
    }

    public static int getBindFlag(TencentLoginActivity activity) {
        return activity.bindFlag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //loginType=0 登录 1绑定 2解绑
        loginType = getIntent().getIntExtra("type",0);

        // This must be set before the login call below, and before any listener reads it through
        // getTencent.
        tencent = TencentShareHelper.getTencent(this);

        // BindRunnable passes this flag as the last argument to thirdAccountBind. It defaults to 0
        // when the extra is absent.
        bindFlag=getIntent().getIntExtra("bind",0);

        tencent.login(this, "all", loginListener);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.info(tag2, "onActivityResult " + requestCode + " resultCode=" + resultCode);

        // Only these request codes reach the SDK; any other result goes only to the superclass.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


}

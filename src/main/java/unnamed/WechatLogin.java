/*
 * Starts a WeChat authorization request for sign-in. Each method sends only when AppletNavigator
 * reports WeChat available and ready, and first records the request kind in WXEntryActivity's
 * static fields. It returns whether it sent.
 */
package unnamed;

import android.app.Activity;

import com.qk.qingka.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * The three logins send the same auth request and differ only in the reqType left in
 * WXEntryActivity, plus the stored callback for type 5.
 */
public class WechatLogin {

    public static boolean loginBase(Activity activity) {

        if (AppletNavigator.checkWxAvailable(activity, true) && AppletNavigator.isReady(activity)) {
            // Set before sendReq and shared statically, so a later login call overwrites the kind
            // of an earlier one that is still pending.
            WXEntryActivity.reqType = 3;

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_login";
            AppletNavigator.wxApi.sendReq(req);
            return true;
        }
        return false;
    }

    public static boolean loginAlt(Activity activity) {
        if (AppletNavigator.checkWxAvailable(activity, true) && AppletNavigator.isReady(activity)) {
            WXEntryActivity.reqType = 4;

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_login";
            AppletNavigator.wxApi.sendReq(req);
            return true;
        }
        return false;
    }

    //带回调的登录
    public static boolean loginWithCallback(Activity activity, TypedResultCallback<String> loginCallback) {
        if (AppletNavigator.checkWxAvailable(activity, true) && AppletNavigator.isReady(activity)) {
            // Stored before sending; loginBase and loginAlt leave it as it is.
            WXEntryActivity.loginCallback = loginCallback;

            WXEntryActivity.reqType = 5;

            SendAuth.Req req = new SendAuth.Req();
            // Uses the same scope and state as the other two methods.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_login";
            AppletNavigator.wxApi.sendReq(req);
            return true;
        }
        return false;
    }

}

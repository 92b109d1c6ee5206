/*
 * Starts a WeChat sign-in. When AppletNavigator is ready, it sets WXEntryActivity.reqType to 1,
 * sends a SendAuth request with scope snsapi_userinfo and returns true. Otherwise it returns
 * false.
 */
package unnamed;

import android.app.Activity;

import com.qk.qingka.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WechatLoginHelper {

    public static boolean loginWithWechat(Activity context) {
        if (AppletNavigator.isReady(context)) {
            // reqType is set before sendReq, so it already holds 1 when the request goes out.
            WXEntryActivity.reqType = 1;
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_login";
            AppletNavigator.wxApi.sendReq(req);
            return true;
        } else {
            // The "微信注册失败" toast is shown only when checkWxAvailable, called with true, returns
            // true. The method returns false either way.
            if (AppletNavigator.checkWxAvailable(context, true)) {
                ToastUtil.show("微信注册失败");
            }
            return false;
        }
    }

}

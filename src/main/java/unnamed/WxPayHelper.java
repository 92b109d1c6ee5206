/*
 * Fills a PayReq from the caller's order fields plus the shared app id, parks the callback in a
 * static field of WXPayEntryActivity before sending, and returns whether the request went out.
 */
package unnamed;

import android.app.Activity;

import com.qk.qingka.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付：把服务器签好的订单交给微信客户端，结果由 WXPayEntryActivity 回调。
 */
public class WxPayHelper {

    /**
     * 微信不可用或请求发不出去时直接回调未支付
     */
    public static boolean pay(Activity context, PayCallback payCallback, String partnerId, String prepayId,
                              String packageValue, String nonceStr, String timeStamp, String sign) {
        if (!AppletNavigator.checkWxAvailable(context, true)) {
            if (payCallback != null) {
                payCallback.onPayResult(0);
            }
            return false;
        }
        PayReq req = new PayReq();
        req.appId = AppletNavigator.getAppId();
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        // Set before sendReq so the callback is in place when the result arrives; a later pay call
        // overwrites it, so one payment is tracked at a time.
        WXPayEntryActivity.payCallback = payCallback;
        boolean sent = AppletNavigator.wxApi.sendReq(req);
        if (!sent) {
            // Cleared so a failed send leaves no stale callback for a later result.
            WXPayEntryActivity.payCallback = null;
            if (payCallback != null) {
                payCallback.onPayResult(0);
            }
        }
        return sent;
    }
}

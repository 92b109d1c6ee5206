/*
 * Each entry point shows a toast and reports failure. The toast text depends on whether
 * PackageManager finds the Alipay package. pay and sign then post their callback to the UI thread
 * with a failed result. authorize only shows the toast; its listener is never called.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 支付宝支付、签约和授权。本构建不带支付宝 SDK，所以支付、签约都回调未完成，授权拿不到授权码。
 */
public class AliPayHelper {

    /**
     * Package name looked up to tell whether Alipay is installed.
     */
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isAliPayInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and only
            // that case becomes false.
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Same answer as isAliPayInstalled.
     */
    public static boolean isInstalled(Context context) {
        return isAliPayInstalled(context);
    }

    public void pay(final Activity activity, final PayCallback payCallback, String payParams) {
        notifyFailed(activity, "支付未完成");
        // With a null callback only the toast appears.
        if (payCallback != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // runOnUiThread runs this at once from the UI thread and queues it from any
                    // other thread.
                    payCallback.onPayResult(0);
                }
            });
        }
    }

    /**
     * 支付宝代扣签约
     */
    public void sign(final Activity activity, String signParams, final AudioEffectParam callback) {
        notifyFailed(activity, "签约未完成");
        if (callback != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(false);
                }
            });
        }
    }

    public void authorize(Activity activity, String authInfo, AlipayAuthListener listener) {
        notifyFailed(activity, "支付宝授权失败");
    }

    private static void notifyFailed(Activity activity, String tip) {
        // When Alipay is installed the caller's tip is shown, otherwise the not-installed text.
        ToastUtil.show(isAliPayInstalled(activity) ? tip : "未安装支付宝");
    }
}

package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qk.lib.common.BaseApplication;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信开放平台入口
 * Holds the app's WeChat API, used for login, pay and opening mini programs. The app id and
 * secret come from the manifest's meta-data WX_APP_ID and WX_APP_SECRET; without them
 * registration fails and WeChat counts as unavailable.
 */
public class AppletNavigator {
    public static IWXAPI wxApi;

    public static String getAppId() {
        return AppUtils.getMetaData(BaseApplication.appContext, "WX_APP_ID");
    }

    public static String getAppSecret() {
        return AppUtils.getMetaData(BaseApplication.appContext, "WX_APP_SECRET");
    }

    /**
     * 注册到微信; returns whether the registration succeeded.
     */
    public static synchronized boolean register(Context context) {
        String appId = getAppId();
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        }
        return wxApi.registerApp(appId);
    }

    /**
     * Whether the API is registered and can send requests.
     */
    public static boolean isReady(Context context) {
        return register(context);
    }

    /**
     * Whether the WeChat client is installed; the toast tells the user when it is not.
     */
    public static boolean checkWxAvailable(Context context, boolean showToast) {
        register(context);
        if (wxApi == null || !wxApi.isWXAppInstalled()) {
            if (showToast) {
                ToastUtil.show("您还未安装微信客户端");
            }
            return false;
        }
        return true;
    }

    /**
     * 打开微信小程序
     */
    public static void openApplet(Context context, String appletId, String path) {
        if (!checkWxAvailable(context, true) || !isReady(context)) {
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = appletId;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        wxApi.sendReq(req);
    }
}

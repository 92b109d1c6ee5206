/*
 * Exposes page-callable methods that close the host activity, report the signed-in user as JSON,
 * open a URL in a new page and pass module jumps to the activity. Each entry logs its call, checks
 * its input, and moves view work onto the UI thread with runOnUiThread. The string jumpToAppModule
 * parses the page's JSON, then calls the overridable jumpToAppModule(int, JSONObject) on the UI
 * thread. Parse failures go to reportParseError.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.profile.ProfileBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5页面的js桥（挂在"qk"下）：关闭页面、取当前用户、打开新页面、跳转App模块。
 * The page calls these on the WebView's JS thread; anything that touches views goes to the UI
 * thread. Subclasses add the page's own calls and handle the modules.
 */
public class JsBridgeBase {
    public final BaseActivity baseActivity;

    public JsBridgeBase(BaseActivity activity) {
        this.baseActivity = activity;
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void closeWebPage() {
        LogUtil.info("JsBridge closeWebPage", "");
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                baseActivity.finish();
            }
        });
    }

    /**
     * 当前用户：{"uid","name","head","gender","visitor"}，未登录时uid为0
     */
    @JavascriptInterface
    public String getUserInfo() {
        // A JSONException stops the filling but is caught, so the page still gets whatever keys
        // were already put, for example only uid.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", MyInfo.getUid());
            ProfileBean profile = MyInfo.getProfile();
            // Without a profile the JSON carries only uid and visitor.
            if (profile != null) {
                json.put("name", profile.name);
                json.put("head", profile.head);
                json.put("gender", profile.gender);
            }
            json.put("visitor", MyInfo.isVisitorMode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 新开页面打开地址（json即地址）
     */
    @JavascriptInterface
    public void pushToNextPageWithUrl(String json) {
        LogUtil.info("JsBridge pushToNextPageWithUrl", json);
        if (TextUtils.isEmpty(json)) {
            ToastUtil.show("获取数据失败");
            return;
        }
        WebRouter.getInstance().openUrl(baseActivity, json);
    }

    /**
     * 跳转App模块：{"module":模块号, 其余为模块参数}
     */
    @JavascriptInterface
    public void jumpToAppModule(String json) {
        LogUtil.info("JsBridge jumpToAppModule", json);
        if (TextUtils.isEmpty(json)) {
            ToastUtil.show("获取数据失败");
            return;
        }
        try {
            final JSONObject data = new JSONObject(json);
            // getInt throws when "module" is missing or not a number, so such input is reported
            // and not dispatched.
            final int module = data.getInt("module");
            // data and module are final so the runnable can read them after this method has
            // returned.
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    jumpToAppModule(module, data);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            reportParseError("jumpToAppModule", json);
        }
    }

    /**
     * Fallback for modules with no handler: it only shows a toast. When reached from the string
     * overload it runs on the UI thread.
     */
    public void jumpToAppModule(int module, JSONObject data) {
        ToastUtil.show("当前版本不支持");
    }

    /**
     * 页面传来的数据解析失败时上报
     */
    public void reportParseError(String method, String json) {
        // A new DebugLogger is made for each failure, and the raw JSON goes into the step text.
        DebugLogger debugLogger = new DebugLogger();
        debugLogger.addErrorStep("JsBridge", method + " 数据解析失败: " + json);
        debugLogger.submit("JsBridge");
    }
}

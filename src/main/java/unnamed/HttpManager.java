/*
 * Builds, signs, encrypts and posts HTTP requests for the app, and keeps the server base addresses
 * those requests go to. Signed calls get their address from buildDocUrl and their body from
 * buildParams, which adds a timestamp and a sign, encrypts the JSON and wraps it as {"param":
 * ...}. Replies are logged by logResult and unwrapped by parseResponse and unwrapData, which
 * decrypt a string data field. The host fields are static and shared: updateHosts fills them from
 * stored overrides and then refreshes them from a remote config on a pool thread, while
 * CommonHttpManager.debugEnabled switches most getters to fixed development hosts.
 */
package unnamed;

import android.text.TextUtils;

import com.qk.jni.QKJni;
import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseActivity;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
    /**
     * Kept between calls: buildDocUrl changes it only when the stored mock setting is 1 or 2, so
     * any other setting leaves the last value in place.
     */
    public static boolean useMockHost;

    /**
     * Signs and encrypts data into the body but sends no session id; a relative api path is first
     * turned into a full doc URL, and data itself gains t and sign fields.
     */
    public static String postWithParams(String url, JSONObject data) {
        if (!url.startsWith("http")) {
            url = buildDocUrl(url);
        }
        String urlNew = url;
        String result = BitmapFetcher.post(url, buildParams(url, data), null, 0);
        logResult(urlNew, result);
        return result;
    }

    /**
     * Sends data as plain JSON, neither signed nor encrypted, to the doc path under getDocHost,
     * which is the test host in debug and platformHost otherwise.
     */
    public static String postDoc(String api, JSONObject data) {
        String url = getDocHost() + "doc/" + api + ".json";
        String params = data.toString();
        if (LogUtil.isEnabled()) {
            String msg = url + " request\n" + params;
            if (BaseApplication.isDebugBuild()) {
                LogUtil.info("HttpManager", msg);
            } else {
                LogUtil.info("HttpManager", TimeFormatter.getCurrentTime() + "|" + msg);
            }
        }
        String result = BitmapFetcher.post(url, params, null, 0);
        logResult(url, result);
        return result;
    }

    /**
     * Plain, unsigned JSON post to getApiHost; for api "x" the URL is that host followed by
     * "x.json", with no doc/ segment.
     */
    public static String postRaw(String api, JSONObject data) {
        String url = getApiHost() + api + ".json";
        String result = BitmapFetcher.post(url, data.toString(), null, 0);
        logResult(url, result);
        return result;
    }

    /**
     * Signed, encrypted post that carries the session id and acts on the reply's rc: -1 tries a
     * silent re-login and one resend, -3 and -2 force a re-login with their reason codes, and -997
     * shows a notice only on the special channel. Any other rc, and any case that is not resent,
     * returns the first result.
     */
    public static String postWithSession(String api, JSONObject data) {
        String url = api;
        if (!api.startsWith("http")) {
            url = buildDocUrl(api);
        }
        String urlNew = url;
        String result = BitmapFetcher.post(urlNew, buildParams(urlNew, data), getSessionId(), 0);
        logResult(urlNew, result);
        // Logout replies are returned as they are, so an expired session during logout never
        // starts a new login.
        if (api.equals("login/logout")) {
            return result;
        }
        int rc = CommonHttpManager.parseRc(result);
        switch (rc) {
            case -1: {
                LogUtil.info("HttpManager", "session 过期");
                // Re-login is tried only once location is ready; otherwise the expired-session
                // result is returned with no relogin prompt.
                if (MainLogic.isLocationReady()) {
                    LogUtil.info("HttpManager", "session 过期后自动登陆");
                    int retryCount = 0;
                    boolean isSuccess = false;
                    // Up to three sign-in attempts with the saved account, with no delay between
                    // them; the first success ends the loop.
                    while (retryCount < 3) {
                        if (LoginManager.getInstance().loginWithSavedAccount()) {
                            // The TCP link is dropped and reopened under the new session unless an
                            // auth handshake is already running on it.
                            if (!TcpClientHandler.authInProgress.get()) {
                                LogUtil.info("HttpManager", "close by session expired");
                                TcpManager.closeConnection(7);
                                TcpManager.connectNow(BaseApplication.appContext);
                            }
                            isSuccess = true;
                            break;
                        } else {
                            retryCount++;
                        }
                    }
                    if (isSuccess) {
                        // The resend rebuilds the params, so it gets a fresh t and sign plus the
                        // new session id; its reply is returned without logging or another rc
                        // check, so a second -1 cannot loop.
                        return BitmapFetcher.post(urlNew, buildParams(urlNew, data), getSessionId(), 0);
                    } else {
                        // After three failed attempts the user is sent to log in again.
                        MainLogic.relogin(6, "登录过期，请重新登录");
                    }
                }
                break;
            }
            case -997: {
                if (ChannelInfo.isSpecialChannel) {
                    // The dialog needs a visible activity and must be shown on its UI thread; with
                    // none, a toast shows the api as passed in rather than the full URL.
                    BaseActivity act = ActivityStack.getShowActivity();
                    if (act != null) {
                        String urlDisplay = urlNew;
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ConfirmDialog(act, true, "测试版本错误提示", "游客模式 RC：" + rc + "\n接口：" + urlDisplay).show();
                            }
                        });
                    } else {
                        ToastUtil.show("游客模式 RC：" + rc + "\n接口：" + api);
                    }
                }
                break;
            }
            case -3: {
                MainLogic.relogin(4, "其他设备登录");
                break;
            }
            case -2: {
                MainLogic.relogin(5, "账号被封");
                break;
            }
        }
        return result;
    }

    public static void persistHost(String hostStr) {
        AppConfigStore.setHttpHostXx(hostStr);
    }

    /**
     * Default hosts: devHost, testAppHost and mockHost serve debug mode, dotstatHost is fixed, and
     * appHost, appHostAlt, webHost, platformHost and websiteHost are the ones updateHosts resets
     * and overrides.
     */
    public static String devHost = "http://192.168.20.141/doc145/";

    public static String testAppHost = "http://192.168.20.132:14001/";

    public static String mockHost = "http://192.168.20.131:10501/";

    public static String appHost = "https://app.service.example/";

    public static String webHost = "https://web.service.example/";
    public static String appHostAlt = "https://app.service.example/";

    public static String platformHost = "http://platform.service.example/";

    public static String dotstatHost = "https://dotstat.stats-service.example/";

    public static String websiteHost = "https://www.service.example/";

    /**
     * Filled lazily by getKey and getIv and reused for every encrypt and decrypt; an empty value
     * makes the next call ask the native code again.
     */
    public static String encryptKey;//通过So接口动态获取
    public static String encryptIv;
    /**
     * Cached by getSessionId, which reloads from AppConfigStore only while it is null.
     */
    public static String sessionId;

    public static boolean hostsUpdated;

    /** The stored store host (public store key http_store_xs), else the default. */
    public static String getStoreHost() {
        String host = AppConfigStore.getHttpStoreXs();
        return TextUtils.isEmpty(host) ? "https://store.service.example/" : host;
    }

    /**
     * Sets the live hosts in two steps: at once from values stored by an earlier run, then in the
     * background from a remote config whose values are applied and stored for the next run. With
     * resetHost true, stored overrides are cleared and defaults restored first, and in debug mode
     * the method stops there.
     */
    public static void updateHosts(final boolean resetHost) {
        LogUtil.info("HttpManager", "updateHost start");
        // A leftover pre-release switch is cleared, along with its stored hosts, on any channel
        // that is neither special nor beta, so the fetch below then goes to the live config.
        if (AppConfigStore.isHttpHostPreSwitch() && !ChannelInfo.isSpecialChannel && !ChannelInfo.isBetaChannel) {
            AppConfigStore.setHttpHostPreSwitch(false);
            AppConfigStore.setHttpHostXs(null);
            AppConfigStore.setHttpWebXs(null);
            AppConfigStore.setHttpPlugXs(null);
            AppConfigStore.setSinaRedirectUrl(null);
            appHost = "https://app.service.example/";
            appHostAlt = "https://app.service.example/";
            webHost = "https://web.service.example/";
            platformHost = "http://platform.service.example/";
            websiteHost = "https://www.service.example/";
            LogUtil.info("HttpManager", "updateHost reset xs");
        }
        if (resetHost) {
            AppConfigStore.setHttpHostXs(null);
            AppConfigStore.setHttpWebXs(null);
            AppConfigStore.setHttpPlugXs(null);
            AppConfigStore.setSinaRedirectUrl(null);
            appHost = "https://app.service.example/";
            appHostAlt = "https://app.service.example/";
            webHost = "https://web.service.example/";
            platformHost = "http://platform.service.example/";
            websiteHost = "https://www.service.example/";
            LogUtil.info("HttpManager", "updateHost change default");
            if (CommonHttpManager.debugEnabled) {
                return;
            }
        }

        // Only non-empty stored values replace the defaults; the stored app host feeds both
        // appHost and appHostAlt.
        String appDoc = AppConfigStore.getHttpHostXs();
        if (!TextUtils.isEmpty(appDoc)) {
            appHost = appDoc;
            appHostAlt = appDoc;
        }
        String appWeb = AppConfigStore.getHttpWebXs();
        if (!TextUtils.isEmpty(appWeb)) {
            webHost = appWeb;
        }
        String appPlatform = AppConfigStore.getHttpPlugXs();
        if (!TextUtils.isEmpty(appPlatform)) {
            platformHost = appPlatform;
        }
        String sinaDefaultUrl = AppConfigStore.getSinaRedirectUrl();
        if (!TextUtils.isEmpty(sinaDefaultUrl)) {
            websiteHost = sinaDefaultUrl;
        }

        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                String response;
                // Picks one of three config addresses, decoded at run time: two pre-release ones
                // chosen by the stored pre type (1 or any other value), used only while the switch
                // is on for the listed channels, and the live one otherwise.
                if (AppConfigStore.isHttpHostPreSwitch() && (ChannelInfo.isAbcChannel || (ChannelInfo.isQkXxChannel && !CommonHttpManager.debugEnabled) || ChannelInfo.isBetaChannel)) {
                    if (AppConfigStore.getHttpHostPreType() == 1) {
                        LogUtil.info("HttpManager", "updateHost: sdk预发");
                        response = BitmapFetcher.get(CryptoUtil.decode("d4y0kAGvBY4KBNMim5NC9Layf4SJmZA5weY2mGHuuXYX5+IRt5YINf6VVDCZ8gRyEypmLevKVWuwKp+B77ZqBN21GoyucXuNB9rEbScWK88="), null, 0);
                    } else {
                        LogUtil.info("HttpManager", "updateHost: 默认预发");
                        response = BitmapFetcher.get(CryptoUtil.decode("d4y0kAGvBY4KBNMim5NC9Layf4SJmZA5weY2mGHuuXYX5+IRt5YINf6VVDCZ8gRyEypmLevKVWuwKp+B77ZqBEgPKuhuvCIy"), null, 0);
                    }
                } else {
                    LogUtil.info("HttpManager", "updateHost: 线上正式");
                    response = BitmapFetcher.get(CryptoUtil.decode("d4y0kAGvBY4KBNMim5NC9Layf4SJmZA5weY2mGHuuXYX5+IRt5YINf6VVDCZ8gRyEypmLevKVWtQ6VV5oP4i2mJFpL2WEJYK"), null, 0);
                }
                LogUtil.info("HttpManager", "updateHost:" + response);
                // An empty reply, or one that fails to parse, leaves the hosts as they are; each
                // key is applied only when non-empty and different from the current host, and is
                // then stored so the first step picks it up next time.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String appUrl = json.optString("app.url");
                        LogUtil.info("HttpManager", "updateHost app.url:" + appUrl);
                        if (!TextUtils.isEmpty(appUrl) && !appUrl.equals(getAppHost())) {
                            setAppHost(appUrl);
                            setAppHostAlt(appUrl);
                            AppConfigStore.setHttpHostXs(appUrl);
                        }
                        String webUrl = json.optString("web.url");
                        LogUtil.info("HttpManager", "updateHost web.url:" + webUrl);
                        if (!TextUtils.isEmpty(webUrl) && !webUrl.equals(getWebHost())) {
                            setWebHost(webUrl);
                            AppConfigStore.setHttpWebXs(webUrl);
                        }
                        String updateUrl = json.optString("update.url");
                        LogUtil.info("HttpManager", "updateHost update.url:" + updateUrl);
                        if (!TextUtils.isEmpty(updateUrl) && !updateUrl.equals(getPlatformHost())) {
                            setPlatformHost(updateUrl);
                            AppConfigStore.setHttpPlugXs(updateUrl);
                        }
                        String weiboUrl = json.optString("weibo.url");
                        LogUtil.info("HttpManager", "updateHost weibo.url:" + weiboUrl);
                        if (!TextUtils.isEmpty(weiboUrl) && !weiboUrl.equals(websiteHost)) {
                            websiteHost = weiboUrl;
                            AppConfigStore.setSinaRedirectUrl(weiboUrl);
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    public static String getAppHost() {
        return appHost;
    }

    public static String setAppHost(String appHost) {
        return HttpManager.appHost = appHost;
    }

    public static String setAppHostAlt(String appHost) {
        return HttpManager.appHostAlt = appHost;
    }

    public static String getWebHost() {
        return webHost;
    }

    public static String setWebHost(String webHost) {
        return HttpManager.webHost = webHost;
    }

    public static String getPlatformHost() {
        return platformHost;
    }

    public static String setPlatformHost(String platformHost) {
        return HttpManager.platformHost = platformHost;
    }

    /**
     * True only in debug mode when the base host contains either marker substring; getLiveHost
     * uses it to choose between its two debug live paths.
     */
    public static boolean isTestEnv() {
        if (CommonHttpManager.debugEnabled) {
            String base = getBaseHost();
            return base.contains(".143") || base.contains("test-app");
        } else {
            return false;
        }
    }

    /**
     * Signs the flat top-level fields of json: keys are sorted, nested objects and arrays are
     * skipped, booleans become 1 or 0, and the pairs are joined with no separator between two
     * copies of secret_key before hashing. With {"b":true,"a":2} and key K the hashed text is
     * secret_key=Ka=2b=1secret_key=K.
     */
    public static String buildSign(JSONObject json, String secretKey) {
        //深拷贝 避免修改属性值
        try {
            json = new JSONObject(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = json.opt(key);
            if (value != null && !(value instanceof JSONObject) && !(value instanceof JSONArray)) {
                treeMap.put(key, value);
            }
        }
        StringBuffer sb = new StringBuffer();
        Iterator<Map.Entry<String, Object>> q = treeMap.entrySet().iterator();
        sb.append("secret_key=" + secretKey);
        while (q.hasNext()) {
            Map.Entry<String, Object> entry = q.next();
            Object key = entry.getKey();
            Object v = entry.getValue();

            if (v instanceof Boolean) {
                sb.append(key + "=" + (((boolean) v) ? 1 : 0));
            } else {
                sb.append(key + "=" + v);
            }
        }
        sb.append("secret_key=" + secretKey);
        return HashUtils.hash(sb.toString());
    }

    public static String encrypt(String data) {
        return CryptoUtil.encrypt(data, getKey(), getIv());
    }

    public static String decrypt(String data) {
        return CryptoUtil.decrypt(data, getKey(), getIv());
    }

    /**
     * Turns param into the request body. The caller's object is changed in place and keeps t and
     * sign afterwards, while the returned text is only the wrapper, such as
     * {"param":"<ciphertext>"}.
     */
    public static String buildParams(String urlNew, JSONObject param) {
        // 1: 参数加上sign和t
        try {
            // A request sent again after a new sign-in still holds its first sign: not signed.
            param.remove("sign");
            // t goes in before signing so the signature covers the timestamp; sign itself is never
            // part of the signed text.
            param.put("t", MiscUtils.getServerTime());
            param.put("sign", buildSign(param, getKey()));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (LogUtil.isEnabled()) {
            String msg = urlNew + " request\n" + param.toString();
            if (BaseApplication.isDebugBuild()) {
                LogUtil.info("HttpManager", msg);
            } else {
                LogUtil.info("HttpManager", TimeFormatter.getCurrentTime() + "|" + msg);
            }
        }
        // 2: 加密参数
        String encrypt = encrypt(param.toString());
        // 3: 修改json为 {"param":"encrypt"}
        try {
            param = new JSONObject();
            param.put("param", encrypt);
            return param.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only if building the wrapper fails; the bare ciphertext is sent instead.
        return encrypt;
    }

    /**
     * Any parse or decrypt failure yields an empty object, so callers cannot tell a failed reply
     * from one with no data.
     */
    public static JSONObject parseResponse(String responseString) {
        try {
            JSONObject response = new JSONObject(responseString);
            return unwrapData(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * A string data field is decrypted with the shared key and IV and then parsed, an object is
     * returned as it is, and a missing field or any other type gives an empty object.
     */
    public static JSONObject unwrapData(JSONObject response) {
        if (response.has("data")) {
            try {
                Object data = response.get("data");
                if (data instanceof String) {
                    return new JSONObject(decrypt((String) data));
                }
                if (data instanceof JSONObject) {
                    return (JSONObject) data;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    /**
     * In debug mode the host saved by persistHost wins, falling back to devHost; otherwise the
     * live appHost is used.
     */
    public static String getBaseHost() {
        if (CommonHttpManager.debugEnabled) {
            String hostX = AppConfigStore.getHttpHostXx();
            return TextUtils.isEmpty(hostX) ? devHost : hostX;
        } else {
            return appHost;
        }
    }

    public static String getDocHost() {
        return CommonHttpManager.debugEnabled ? testAppHost : platformHost;
    }

    public static String getApiHost() {
        return CommonHttpManager.debugEnabled ? mockHost : dotstatHost;
    }

    /**
     * Outside debug this reads appHostAlt, which updateHosts sets together with appHost.
     */
    public static String getDefaultHost() {
        return CommonHttpManager.debugEnabled ? getBaseHost() : appHostAlt;
    }

    public static String getLiveHost() {
        if (CommonHttpManager.debugEnabled) {
            if (isTestEnv()) {
                return "http://web.service.example/testlive/";
            } else {
                return "http://web.service.example/offlinelive/";
            }
        } else {
            return webHost + "qklive/";
        }
    }

    /**
     * Maps a relative api to a full URL. In debug with mock on, an api listed in
     * ApiRequests.EMPTY_STRINGS goes to the mock server with no .json suffix; every other api
     * becomes the base host plus doc/, the api and .json.
     */
    public static String buildDocUrl(String api) {
        if (CommonHttpManager.debugEnabled) {
            switch (AppConfigStore.getHttpXxMock()) {
                case 1:
                    useMockHost = true;
                    break;
                case 2:
                    useMockHost = false;
                    break;
            }
            if (useMockHost) {
                String[] mockApis = ApiRequests.EMPTY_STRINGS;
                for (String s : mockApis) {
                    if (api.equals(s)) {
                        return "http://192.168.20.131:3000/mock/43/doc/" + api;
                    }
                }
            }
        }
        //例如：app/category/category
        return getBaseHost() + "doc/" + api + ".json";
    }

    /**
     * The IV is used as the native call returns it, while the key is passed through
     * CryptoUtil.decode; both are cached in the static fields.
     */
    public static String getIv() {
        if (TextUtils.isEmpty(encryptIv)) {
            encryptIv = new QKJni().getIvOfHttp();
        }
        return encryptIv;
    }

    public static String getKey() {
        if (TextUtils.isEmpty(encryptKey)) {
            encryptKey = CryptoUtil.decode(new QKJni().getKeyOfHttp());
        }
        return encryptKey;
    }

    /**
     * Null becomes empty so getSessionId keeps the cleared value instead of reloading the stored
     * one; the value is also written to AppConfigStore.
     */
    public static void setSessionId(String session) {
        if (session == null) {
            session = "";
        }
        sessionId = session;
        AppConfigStore.setSession(session);
    }

    public static String getSessionId() {
        if (sessionId == null) {
            sessionId = AppConfigStore.getSession();
        }
        return sessionId;
    }

    /**
     * Paths starting with flagapp or app, such as app/shop/index.html, are served from the live
     * host; others go under the base host's doc/ path with no suffix; empty input gives an empty
     * string.
     */
    public static String buildUrl(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        } else if (uri.startsWith("flagapp") || uri.startsWith("app")) {
            return getLiveHost() + uri;
        } else {
            return getBaseHost() + "doc/" + uri;
        }
    }

    /**
     * Logs a reply only when logging is on. A string data field is decrypted and shown inline, and
     * if decrypting or parsing fails the raw reply is logged; non-debug builds prefix the current
     * time.
     */
    public static void logResult(String url, String result) {
        if (!LogUtil.isEnabled()) {
            return;
        }
        boolean isFormate = false;
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                jsonObject = new JSONObject(result);
                Object data = jsonObject.opt("data");
                if (data instanceof String) {
                    // 解密后再输出
                    jsonObject.put("data", new JSONObject(decrypt((String) data)));
                    isFormate = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String msg = url + " result:" + (isFormate ? jsonObject.toString() : result);
        if (BaseApplication.isDebugBuild()) {
            LogUtil.info("HttpManager", msg);
        } else {
            LogUtil.info("HttpManager", TimeFormatter.getCurrentTime() + "|" + msg);
        }
    }
}

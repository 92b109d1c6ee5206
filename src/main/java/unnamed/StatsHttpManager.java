/*
 * Builds JSON request bodies for the statistics service, posts them and reads the answers.
 * buildSignedParams adds the app key, device id, user id and corrected time, with the common
 * device and app fields on init, and signs the result. post sends the body to getBaseUrl plus a
 * path and logs the exchange. checkResponse and parseData then turn the answer text into success
 * or a data object.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计SDK的请求：参数带app_key、设备号、时间和签名，发往统计服务地址
 */
public class StatsHttpManager {

    public static boolean debug;
    /**
     * Set only for offline tests; otherwise requests go to HttpManager's api host.
     */
    public static String baseUrl;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        // The custom URL is used only when debug is on and the URL is non-empty; in every other
        // case the API host wins.
        return debug && !TextUtils.isEmpty(baseUrl) ? baseUrl : HttpManager.getApiHost();
    }

    /**
     * 每条事件都带的设备和应用信息
     */
    public static JSONObject buildCommonParams() throws JSONException {
        JSONObject common = new JSONObject();
        common.put("did", StatsAgent.getDeviceId());
        common.put("channel", StatsAgent.channel);
        common.put("os", "android");
        common.put("os_version", DeviceInfo.osVersionName);
        common.put("model", DeviceInfo.model);
        common.put("manufacturer", DeviceInfo.manufacturer);
        common.put("operator", DeviceInfo.operator);
        // Width and height are joined with an asterisk, for example 1080*1920.
        common.put("screen", DeviceInfo.screenWidth + "*" + DeviceInfo.screenHeight);
        common.put("app_version", DeviceInfo.versionName);
        common.put("pkg", DeviceInfo.packageName);
        return common;
    }

    /**
     * The init request also carries the common params.
     */
    public static JSONObject buildSignedParams(boolean isInit) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("app_key", StatsAgent.appKey);
        params.put("did", StatsAgent.getDeviceId());
        params.put("uid", StatsAgent.userId);
        params.put("tms", StatsAgent.getCorrectedTime());
        if (isInit) {
            params.put("common", buildCommonParams());
        }
        // The sign is computed over every field put so far, including common on init, and is added
        // last so it is not part of its own input.
        params.put("sign", HttpManager.buildSign(params, StatsAgent.appKey));
        return params;
    }

    public static String post(String path, JSONObject params) {
        String url = getBaseUrl() + path;
        String result = BitmapFetcher.post(url, params.toString(), null, 0);
        QKLog.debug("QKStatsHttp", url + " " + result);
        return result;
    }

    /**
     * rc 1 is success; any other answer is logged when showError is set.
     */
    public static boolean checkResponse(String result, boolean showError) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                // A missing or non-numeric rc reads as 0 through optInt, so it counts as failure;
                // empty text or malformed JSON also ends in false.
                if (json.optInt("rc") == 1) {
                    return true;
                }
                if (showError) {
                    QKLog.error("QKStatsHttp", "rc:" + json.optInt("rc") + " msg:" + json.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The data object of a successful answer, or an empty object.
     */
    public static JSONObject parseData(String result, boolean showError) {
        if (checkResponse(result, showError)) {
            try {
                // The answer is parsed a second time here, because checkResponse keeps no parsed
                // object.
                JSONObject data = new JSONObject(result).optJSONObject("data");
                if (data != null) {
                    return data;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Any failure gives an empty object rather than null, so callers can read fields without a
        // null check.
        return new JSONObject();
    }
}

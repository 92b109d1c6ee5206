/*
 * Holds the common identity fields and extra key/value parameters for a request, and gives each
 * one back either raw or URL-encoded as UTF-8, depending on a boolean flag. Callers set the
 * context, app id, uid and token through the setters and check isValid before use. They can clone
 * the object to get a copy whose params map can change without touching the original.
 * getParamsJson folds the params map into one JSON string, encoded for a URL when asked.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequestParams implements Cloneable {
    public String appId = "";
    public Context context;
    public String channel = "";                 //渠道号
    public String uid = "";                         //用户id
    public String token = "";               //用户token

    public String deviceId = "";            //设备id
    public String version = "";
    public String sign = "";
    /**
     * Each clone gets its own map, but the keys and values are the same String objects.
     */
    public HashMap<String, String> params = new HashMap<>();   //请求参数

    /**
     * Every getX(boolean) has this shape: true returns encodeValue of the field and false returns
     * it unchanged.
     */
    public  String getAppId(boolean isUrlParams) {
        if (isUrlParams) {
            return encodeValue(appId);
        }
        return appId;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public Object clone() {
        try {
            // super.clone copies field references only, so without the steps below the copy and
            // the original would share one params map and a put on either would show in both.
            BaseRequestParams baseRequestParams = (BaseRequestParams) super.clone();
            HashMap<String, String> paramsNew = new HashMap<>();
            for (Map.Entry<String, String> entry : baseRequestParams.params.entrySet()) {
                paramsNew.put(entry.getKey(), entry.getValue());
            }
            baseRequestParams.params = paramsNew;

            return baseRequestParams;
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this only when Cloneable is missing, and this class implements
            // it.
            return null;
        }
    }

    public String getParamsJson(boolean isUrlParam) {
        // An empty map gives "" rather than "{}", in both raw and encoded form.
        if (params.isEmpty()) {
            return "";
        }
        JSONObject json = new JSONObject();
        for (HashMap.Entry<String, String> entry : params.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                // A JSONException on any entry drops the whole object and returns "".
                return "";
            }
        }
        if (isUrlParam) {
            // The whole JSON text is encoded as one value, so {"a":"1"} becomes
            // %7B%22a%22%3A%221%22%7D.
            return encodeValue(json.toString());
        }

        return json.toString();
    }

    public String getUid(boolean isUrlParam) {
        if (isUrlParam) {
            return encodeValue(uid);
        }
        return uid;
    }

    public String getDeviceId(boolean isUrlParam) {
        if (isUrlParam) {
            return encodeValue(deviceId);
        }
        return deviceId;
    }

    public String getChannel(boolean isUrlParam) {
        if (isUrlParam) {
            return encodeValue(channel);
        }
        return channel;
    }

    public String getVersion(boolean isUrlParam) {
        if (isUrlParam) {
            return encodeValue(version);
        }
        return version;
    }

    public String getToken(boolean isUrlParam) {
        if (isUrlParam) {
            return encodeValue(token);
        }
        return token;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setContext(Context context) {
        // Stores the application context rather than the one passed in. A null argument throws
        // here.
        this.context = context.getApplicationContext();
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Uses form encoding, so a space becomes '+': "a b&c" gives "a+b%26c". An unsupported charset
     * returns "" instead of throwing.
     */
    public final String encodeValue(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Channel, deviceId, version and sign are not checked; TextUtils.isEmpty treats null and ""
     * alike.
     */
    public boolean isValid() {
        return context != null
                && !TextUtils.isEmpty(appId)
                && !TextUtils.isEmpty(uid)
                && !TextUtils.isEmpty(token);
    }
}

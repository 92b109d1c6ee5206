/*
 * Static helpers that check server JSON responses and build request data. Responses carry "rc",
 * "msg" and "msg_style": rc 1 counts as success, and anything else ends in a message shown through
 * a toast or a confirm dialog when errors are to be shown. Unwrapping of the payload and most
 * request-building calls are delegated to one CommonHttpListener registered with setListener;
 * until then those methods log an error and return an empty string or object. Device and version
 * JSON are built from static phone, screen, channel and user fields.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonHttpManager {
    private static final String TAG = "CommonHttpManager";
    /**
     * Shared by every delegating method; stays null until setListener is called.
     */
    public static CommonHttpListener listener;
    public static boolean debugEnabled = false;

    /**
     * Parses resultStr, passes rc, msg and the listener-unwrapped data to baseBean, and returns
     * true only for rc 1. Empty input, malformed JSON or a missing "rc" leaves rc at 0 and msg
     * empty.
     */
    public static boolean checkRC(CommonResponse baseBean, String resultStr, boolean isShowError) {
        int rc = 0;
        String msg = "";
        int msgStyle = 0;
        if (!TextUtils.isEmpty(resultStr)) {
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                rc = jsonObject.getInt("rc");
                msg = jsonObject.optString("msg");
                msgStyle = jsonObject.optInt("msg_style");
                LogUtil.info(TAG, "checkRC rc:" + rc + " msg:" + msg + " msgStyle:" + msgStyle);
                if (baseBean != null) {
                    baseBean.setData(rc, msg, getCommonData(jsonObject));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (LogUtil.isEnabled()) {
                    LogUtil.error(TAG, "checkRC e:" + e.toString());
                }
            }
        }
        if (rc == 1) {
            return true;
        }
        // rc 0 with no message covers empty or unparsable replies: a fallback text is chosen by
        // whether the network is available and recorded as the bean's error. Other codes keep the
        // server's message, and an empty one shows nothing.
        if (rc == 0 && TextUtils.isEmpty(msg)) {
            msg = AppUtils.isNetworkAvailable(BaseApplication.appContext, false) ? "网络不给力，请稍候重试" : "加载有问题？请尝试切换网络";
            if (baseBean != null) {
                baseBean.setError(msg);
            }
        }
        showMessage(isShowError, msg, msgStyle);
        return false;
    }

    /**
     * Same check without a bean, so only the boolean and the message display remain.
     */
    public static boolean checkResponse(String resultStr, boolean isShowError) {
        return checkRC(null, resultStr, isShowError);
    }

    public static JSONObject buildDeviceJson() throws JSONException {
        JSONObject deviceJson = new JSONObject();
        deviceJson.put("os", PhoneInfo.release);
        deviceJson.put("operator", PhoneInfo.operator);
        deviceJson.put("device", PhoneInfo.model);
        // Screen is written as width and height joined by " * ", e.g. "1080 * 2340".
        deviceJson.put("screen", ScreenUtil.screenWidth + " * " + ScreenUtil.screenHeight);
        deviceJson.put("net", AppUtils.getNetworkGeneration(BaseApplication.appContext));
        return deviceJson;
    }

    /**
     * Fields are nested under "version"; if any put fails, the exception is printed and the outer
     * object is returned without that key.
     */
    public static JSONObject buildVersionJson() {
        JSONObject json = new JSONObject();
        JSONObject versionJson = new JSONObject();
        try {
            versionJson.put("cv", PhoneInfo.versionName);
            versionJson.put("fv", PhoneInfo.versionName);
            versionJson.put("ct", 2);
            versionJson.put("channel", ChannelInfo.getChannel());
            versionJson.put("sub_channel", ChannelInfo.getChannelAlias());
            versionJson.put("bid", BaseApplication.getAppPackage());
            versionJson.put("did", PhoneInfo.getDid());
            versionJson.put("oaid", OaidHolder.oaid);
            versionJson.put("young", CommonAction.isYoungMode(null, false));
            versionJson.put("uid", UserIdProvider.getUserId());
            json.put("version", versionJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns the unwrapped data, or an empty object when the string cannot be parsed.
     */
    public static JSONObject parseJson(String resultStr) {
        try {
            JSONObject resultJson = new JSONObject(resultStr);
            return getCommonData(resultJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public static JSONObject getCommonData(JSONObject resultJson) {
        if (listener == null) {
            LogUtil.error(TAG, "CommonHttpListener is null");
            return new JSONObject();
        }
        return listener.unwrapData(resultJson);
    }

    /**
     * Returns the listener's getStoreHost value; the next method likewise returns getDefaultHost.
     */
    public static String getClientId() {
        if (listener == null) {
            LogUtil.error(TAG, "CommonHttpListener is null");
            return "";
        }
        return listener.getStoreHost();
    }

    public static String getAccessToken() {
        if (listener == null) {
            LogUtil.error(TAG, "CommonHttpListener is null");
            return "";
        }
        return listener.getDefaultHost();
    }

    /**
     * 解析rc
     */
    public static int parseRc(String jsonStr) {
        // optInt gives 0 for a missing "rc", and empty or malformed input also yields 0.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return new JSONObject(jsonStr).optInt("rc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Runs the full checkRC, including message display, and reads rc back from a fresh bean.
     */
    public static int getRcFromResponse(String resultStr, boolean isShowError) {
        BaseBean baseBean = new BaseBean();
        CommonHttpManager.checkRC(baseBean, resultStr, isShowError);
        return baseBean.getRC();
    }

    public static String getSessionId() {
        if (listener == null) {
            LogUtil.error(TAG, "CommonHttpListener is null");
            return "";
        }
        return listener.getSessionId();
    }

    public static String encryptParams(String params) {
        if (listener == null) {
            LogUtil.error(TAG, "CommonHttpListener is null");
            return "";
        }
        return listener.buildUrl(params);
    }

    /**
     * Works like checkRC but also maps the unwrapped data onto cls with Gson. It returns t for
     * failure codes too, so a non-null result doesn't mean rc was 1; t is null when the input was
     * empty or parsing failed before mapping.
     */
    public static <T> T parseGson(Class<T> cls, String result, boolean isShowError) {
        int rc = 0;
        String msg = "";
        int msgStyle = 0;
        T t = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                rc = jsonObject.getInt("rc");
                msg = jsonObject.optString("msg");
                msgStyle = jsonObject.optInt("msg_style");
                LogUtil.info(TAG, "checkRC rc:" + rc + " msg:" + msg + " msgStyle:" + msgStyle);
                JSONObject commonData = getCommonData(jsonObject);
                // cls must yield a CommonResponse. Otherwise the cast throws, the exception is
                // caught, and t is returned without setData.
                t = new Gson().fromJson(commonData.toString(), cls);
                ((CommonResponse) t).setData(rc, msg, commonData);
            } catch (Exception e) {
                e.printStackTrace();
                if (LogUtil.isEnabled()) {
                    LogUtil.error(TAG, "gsonRC e:" + e.toString());
                }
            }
        }
        if (rc == 1) {
            return t;
        }
        if (rc == 0 && TextUtils.isEmpty(msg)) {
            msg = AppUtils.isNetworkAvailable(BaseApplication.appContext, false) ? "网络不给力，请稍候重试" : "加载有问题？请尝试切换网络";
            // The fallback error is only recorded when mapping produced an object.
            if (t != null) {
                ((CommonResponse) t).setError(msg);
            }
        }
        showMessage(isShowError, msg, msgStyle);
        return t;
    }

    /**
     * Each builder here and below hands the url or path and the JSON to a different listener
     * method: postWithParams here, then postRaw and postWithSession.
     */
    public static String buildSign(String url, JSONObject jsonObject) {
        if (listener == null) {
            LogUtil.error(TAG, "CommonHttpListener is null");
            return "";
        }
        return listener.postWithParams(url, jsonObject);
    }

    public static String buildPostData(String url, JSONObject jsonObject) {
        if (listener == null) {
            LogUtil.error(TAG, "CommonHttpListener is null");
            return "";
        }
        return listener.postRaw(url, jsonObject);
    }

    public static String buildUrl(String path, JSONObject jsonObject) {
        if (listener == null) {
            LogUtil.error(TAG, "CommonHttpListener is null");
            return "";
        }
        return listener.postWithSession(path, jsonObject);
    }

    public static void setListener(CommonHttpListener listener) {
        CommonHttpManager.listener = listener;
    }

    /**
     * Shows nothing unless isShowError is set and msg is non-empty. Style 1 posts a confirm dialog
     * to the UI thread of the activity from ActivityStack.getShowActivity, falling back to a toast
     * when there is none or it is finishing; other styles toast directly.
     */
    public static void showMessage(boolean isShowError, final String msg, int msgStyle) {
        if (isShowError && !TextUtils.isEmpty(msg)) {
            if (msgStyle == 1) {
                final BaseActivity activity = ActivityStack.getShowActivity();
                if (activity != null && !activity.isFinishing()) {
                    try {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    new ConfirmDialog(activity, true, null, msg, "确认").show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Once posted, a failure while building the dialog is only printed; no
                        // toast is shown instead.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                ToastUtil.show(msg);
                return;
            }
            ToastUtil.show(msg);
        }
    }
}

/*
 * Builds request payloads for server endpoints. Each static method starts from
 * CommonHttpManager.buildVersionJson() and adds its own fields. It then hands the endpoint path
 * and the JSON to one CommonHttpManager helper (buildSign, buildUrl or buildPostData), or, for
 * uploads, to BitmapFetcher together with the session id. The methods keep no state of their own
 * and only read static values. Each returns the helper's string, or an empty string when building
 * the JSON or calling the helper throws an exception the method catches, so an empty result is how
 * a failure shows up.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用http请求
 */
public class CommonHttpRequest {

    /**
     * 上传文件
     */
    public static String uploadFile(int type, File f, String extended) {
        // Only JSONException is caught here. A runtime exception from buildVersionJson or
        // BitmapFetcher.postFile reaches the caller instead of becoming an empty string.
        try {
            JSONObject jsonObject = CommonHttpManager.buildVersionJson();
            jsonObject.put("type", type);
            jsonObject.put("name", extended);
            // The target is the string from CommonHttpManager.getAccessToken() with
            // "file/httpupload" appended; the JSON metadata, the file and the session id all go in
            // one call.
            return BitmapFetcher.postFile(CommonHttpManager.getAccessToken() + "file/httpupload", jsonObject.toString(), f, CommonHttpManager.getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same as uploadFile, but it posts to "store/upload" under CommonHttpManager.getClientId() and
     * also passes extended as the file's name, so extended is sent both in the JSON "name" field
     * and with the file. It likewise catches only JSONException.
     */
    public static String uploadToStore(int type, File f, String extended) {
        try {
            JSONObject jsonObject = CommonHttpManager.buildVersionJson();
            jsonObject.put("type", type);
            jsonObject.put("name", extended);
            return BitmapFetcher.postNamedFile(CommonHttpManager.getClientId() + "store/upload", jsonObject.toString(), f, extended, CommonHttpManager.getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 提交是否使用最新协议
     */
    public static String submitAgreementUpdate(long uid, int flag) {
        try {
            JSONObject jsonObject = CommonHttpManager.buildVersionJson();
            jsonObject.put("uid", uid);
            jsonObject.put("action", flag);
            return CommonHttpManager.buildSign("infosubmit/submit_agreement_update", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 提交网速
     */
    public static String submitDownloadSpeed(int speed, JSONArray jsonArray) {
        try {
            JSONObject jsonObject = CommonHttpManager.buildVersionJson();
            jsonObject.put("net", speed);
            jsonObject.put("list", jsonArray);
            return CommonHttpManager.buildUrl("infosubmit/submit_download_speed", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 上报内容曝光
     */
    public static String reportRecommendExposure(long uid, JSONArray jsonArray) {
        try {
            JSONObject jsonObject = CommonHttpManager.buildVersionJson();
            jsonObject.put("uid", uid);
            jsonObject.put("list", jsonArray);
            return CommonHttpManager.buildPostData("qkstats/event/recommend_exposure", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 分享之后提交
     *
     * @param better_type 分享类型
     */
    public static String submitShare(int type, long src_uid, long id, int better_type, String share_tag) {
        try {
            JSONObject jsonObject = CommonHttpManager.buildVersionJson();
            jsonObject.put("type", type);
            jsonObject.put("src_uid", src_uid);
            jsonObject.put("id", id);
            jsonObject.put("share_type", better_type);
            if (!TextUtils.isEmpty(share_tag)) {
                jsonObject.put("share_tag", share_tag);
            }
            return CommonHttpManager.buildUrl("infosubmit/v400/submit_share", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The parameter id is sent as "uid" while action_id is sent as "id"; callers must keep that
     * mapping in mind.
     */
    public static String submitUserAction(long id, int action, long action_id) {
        try {
            JSONObject jsonObject = CommonHttpManager.buildVersionJson();
            jsonObject.put("uid", id);
            jsonObject.put("action", action);
            jsonObject.put("id", action_id);
            return CommonHttpManager.buildUrl("infosubmit/submit_user_action", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 同步H5资源
     */
    public static String syncWebResource(long zip_tms) {
        try {
            JSONObject jsonObject = CommonHttpManager.buildVersionJson();
            jsonObject.put("zip_tms", zip_tms);
            return CommonHttpManager.buildUrl("resource/sync_web_resource", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设备异常
     */
    public static String reportDeviceAbnormal(long uid, String s) {
        try {
            JSONObject jsonObject = CommonHttpManager.buildVersionJson();
            jsonObject.put("uid", uid);
            jsonObject.put("text", s);
            jsonObject.put("imei", PhoneInfo.imei);
            jsonObject.put("oaid", OaidHolder.oaid);

            jsonObject.put("mobile", CommonHttpManager.buildDeviceJson());
            LogUtil.info("CommonHttpRequest", "deviceAbnormal : " + jsonObject.toString());

            return CommonHttpManager.buildSign("system/report_device_abnormal", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 上报设备激活
     */
    public static String reportDeviceActive() {
        try {
            JSONObject jsonObject = CommonHttpManager.buildVersionJson();
            jsonObject.put("android_id", PhoneInfo.androidId);
            jsonObject.put("mac", PhoneInfo.mac);
            jsonObject.put("imei", PhoneInfo.imei);
            jsonObject.put("oaid", OaidHolder.oaid);

            jsonObject.put("mobile", CommonHttpManager.buildDeviceJson());
            jsonObject.put("watchword", MiscUtils.extractCopiedCode());

            LogUtil.info("CommonHttpRequest", "deviceActive : " + jsonObject.toString());
            return CommonHttpManager.buildSign("system/report_device_active", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 开启极验证
     */
    public static String startGeetestCaptcha(long uid, int os) {
        try {
            JSONObject jsonObject = CommonHttpManager.buildVersionJson();
            jsonObject.put("uid", uid);
            jsonObject.put("type", os);
            return CommonHttpManager.buildUrl("system/geetest_start_captcha", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends the three values from the captcha step alongside uid and os, with os again under
     * "type" as in startGeetestCaptcha.
     */
    public static String verifyGeetest(long uid, int os, String geetest_challenge, String geetest_validate, String geetest_seccode) {
        try {
            JSONObject jsonObject = CommonHttpManager.buildVersionJson();
            jsonObject.put("uid", uid);
            jsonObject.put("type", os);

            jsonObject.put("geetest_challenge", geetest_challenge);
            jsonObject.put("geetest_validate", geetest_validate);
            jsonObject.put("geetest_seccode", geetest_seccode);
            return CommonHttpManager.buildUrl("system/geetest_verify", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * log is sent as a single string field and signed with buildSign.
     */
    public static String reportUserLog(long uid, String log) {
        try {
            JSONObject jsonObject = CommonHttpManager.buildVersionJson();
            jsonObject.put("uid", uid);
            jsonObject.put("log", log);
            return CommonHttpManager.buildSign("system/report_user_log", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 同步支持的svga
     */
    public static String syncSvga() {
        try {
            JSONObject jsonObject = CommonHttpManager.buildVersionJson();
            return CommonHttpManager.buildUrl("system/sync_svga", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 同步服务器时间
     */
    public static String syncSysTime() {
        try {
            JSONObject jsonObject = CommonHttpManager.buildVersionJson();
            return CommonHttpManager.buildSign("system/sync_sys_time", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

/*
 * Keeps app-wide settings and session values as static getter and setter pairs over PublicDbStore.
 * Each pair shares one string key, so a setter's value is read back by the matching getter under
 * that key. Login account, password, token, open id, union id and head URL pass through
 * CryptoUtil.encrypt before they are stored, and the readable ones are decrypted on read. Lists
 * and maps are stored as JSON strings. The day-scoped hide flags store today's date as yyyyMMdd
 * and compare it on read. Every getter passes a default that applies until its key is first
 * written.
 */
package unnamed;

import android.text.TextUtils;

import com.qk.qingka.bean.ConfigBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigStore {
    /**
     * Returns 0 while the key has never been written, because the setter stores only 1 for true
     * and 2 for false; callers can therefore tell unset apart from off.
     */
    public static int getHttpXxMock() {
        return PublicDbStore.getInt("http_xx_mock", 0);
    }

    public static void setHttpXxMock(boolean isXxMock) {
        PublicDbStore.putInt("http_xx_mock", isXxMock ? 1 : 2);
    }

    public static boolean isHttpHostPreSwitch() {
        // The fallback is read from HttpManager.hostsUpdated on each call, so it can change
        // between calls until the key is written.
        return PublicDbStore.getBoolean("http_host_pre_switch", HttpManager.hostsUpdated);
    }

    public static void setHttpHostPreSwitch(boolean isPre) {
        PublicDbStore.putBoolean("http_host_pre_switch", isPre);
    }

    public static int getHttpHostPreType() {
        return PublicDbStore.getInt("http_host_pre_type", 0);
    }

    public static void setHttpHostPreType(int type) {
        PublicDbStore.putInt("http_host_pre_type", type);
    }

    public static String getHttpHostXx() {
        return PublicDbStore.getString("http_host_xx");
    }

    public static void setHttpHostXx(String httpHostXx) {
        PublicDbStore.putString("http_host_xx", httpHostXx);
    }

    public static String getHttpHostXs() {
        return PublicDbStore.getString("http_host_xs");
    }

    public static void setHttpHostXs(String httpHostXs) {
        PublicDbStore.putString("http_host_xs", httpHostXs);
    }

    public static String getCrashError() {
        return PublicDbStore.getString("crash_error");
    }

    public static void setCrashError(String crashError) {
        PublicDbStore.putString("crash_error", crashError);
    }

    public static String getHttpPlugXs() {
        return PublicDbStore.getString("http_plug_xs");
    }

    public static void setHttpPlugXs(String httpPlugXs) {
        PublicDbStore.putString("http_plug_xs", httpPlugXs);
    }

    public static String getHttpStoreXs() {
        return PublicDbStore.getString("http_store_xs");
    }

    public static void setHttpStoreXs(String httpStoreXs) {
        PublicDbStore.putString("http_store_xs", httpStoreXs);
    }

    public static String getHttpWebXs() {
        return PublicDbStore.getString("http_web_xs");
    }

    public static void setHttpWebXs(String httpWebXs) {
        PublicDbStore.putString("http_web_xs", httpWebXs);
    }

    public static String getSession() {
        return PublicDbStore.getString("session");
    }

    public static void setSession(String session) {
        PublicDbStore.putString("session", session);
    }

    public static String getSocketIp() {
        return PublicDbStore.getString("socket_ip");
    }

    public static void setSocketIp(String socketIp) {
        PublicDbStore.putString("socket_ip", socketIp);
    }

    /**
     * Defaults to -1 while unset, which lies outside the valid port range, so callers can detect
     * that no port has been saved.
     */
    public static int getSocketPort() {
        return PublicDbStore.getInt("socket_port", -1);
    }

    public static void setSocketPort(int socketPort) {
        PublicDbStore.putInt("socket_port", socketPort);
    }

    /**
     * Pairs with setLoginToken: the setter encrypts before storing and this getter decrypts after
     * reading, so the raw stored string is never returned directly.
     */
    public static String getLoginToken() {
        return CryptoUtil.decrypt(PublicDbStore.getString("login_token"));
    }

    public static void setLoginToken(String loginToken) {
        PublicDbStore.putString("login_token", CryptoUtil.encrypt(loginToken));
    }

    /**
     * Same encrypt-on-write, decrypt-on-read pairing as the login token, through setLoginPwd.
     */
    public static String getLoginPwd() {
        return CryptoUtil.decrypt(PublicDbStore.getString("login_pwd"));
    }

    public static void setLoginPwd(String loginPwd) {
        PublicDbStore.putString("login_pwd", CryptoUtil.encrypt(loginPwd));
    }

    /**
     * Same encrypt-on-write, decrypt-on-read pairing, through setLoginAccount.
     */
    public static String getLoginAccount() {
        return CryptoUtil.decrypt(PublicDbStore.getString("login_account"));
    }

    public static void setLoginAccount(String loginAccount) {
        PublicDbStore.putString("login_account", CryptoUtil.encrypt(loginAccount));
    }

    public static void setLoginUid(long uid) {
        PublicDbStore.putLong("login_uid", uid);
    }

    /**
     * Returns 0 when no uid has been stored.
     */
    public static long getLoginUid() {
        return PublicDbStore.getLong("login_uid", 0L);
    }


    /**
     * Stored encrypted, like the other login identity fields.
     */
    public static void setLoginOpenId(String openId) {
        PublicDbStore.putString("login_open_id", CryptoUtil.encrypt(openId));
    }

    /**
     * Returns 0 when unset.
     */
    public static int getLoginType() {
        return PublicDbStore.getInt("login_type", 0);
    }

    public static void setLoginType(int type) {
        PublicDbStore.putInt("login_type", type);
    }

    /**
     * Stored and returned as a plain string, without the encryption used for the login fields.
     */
    public static String getLauncherInfo() {
        return PublicDbStore.getString("launcher_info");
    }

    public static void setLauncherInfo(String info) {
        PublicDbStore.putString("launcher_info", info);
    }

    /**
     * False until setPwd(true) is called.
     */
    public static boolean isPwd() {
        return PublicDbStore.getBoolean("is_pwd", false);
    }

    public static void setPwd(boolean hasPwd) {
        PublicDbStore.putBoolean("is_pwd", hasPwd);
    }

    public static boolean isGuidePermissionShown() {
        return PublicDbStore.getBoolean("guide_permission", false);
    }

    /**
     * One-way flag: it only ever writes true, so once set the guide stays marked as shown in this
     * store.
     */
    public static void setGuidePermissionShown() {
        PublicDbStore.putBoolean("guide_permission", true);
    }

    public static boolean isGuidePrivacyPolicyShown() {
        return PublicDbStore.getBoolean("guide_privacy_policy", false);
    }

    /**
     * One-way flag, the same as the permission guide.
     */
    public static void setGuidePrivacyPolicyShown() {
        PublicDbStore.putBoolean("guide_privacy_policy", true);
    }

    public static boolean isMainLiveStarted() {
        return PublicDbStore.getBoolean("main_live_start", false);
    }

    /**
     * Stored without encryption and read back unchanged by getGuideVersionName.
     */
    public static void setGuideVersionName(String versionName) {
        PublicDbStore.putString("guide_version_name", versionName);
    }

    public static String getGuideVersionName() {
        return PublicDbStore.getString("guide_version_name");
    }

    public static void setLoginUnionId(String unionId) {
        PublicDbStore.putString("login_unionid", CryptoUtil.encrypt(unionId));
    }

    public static void setLoginHeadUrl(String headUrl) {
        PublicDbStore.putString("login_head_url", CryptoUtil.encrypt(headUrl));
    }

    /**
     * A null or empty list writes an empty string rather than "[]", and getSearchHistory treats
     * that as no history. Every entry is written with no limit; the cap of 10 is applied only on
     * read.
     */
    public static void setSearchHistory(List<String> historyList) {
        if (historyList == null || historyList.size() == 0) {
            PublicDbStore.putString("search_history", "");
            return;
        }

        JSONArray jsonArray = new JSONArray();
        for (String s : historyList) {
            jsonArray.put(s);
        }

        PublicDbStore.putString("search_history", jsonArray.toString());
    }

    public static List<String> getSearchHistory() {
        List<String> list = new ArrayList<>();
        String json = PublicDbStore.getString("search_history");
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONArray jsonArray = new JSONArray(json);
                // Reads at most the first 10 entries; for a stored array of 15, entries 0 to 9 are
                // returned and the rest stay in storage.
                for (int i = 0, size = Math.min(jsonArray.length(), 10); i < size; ++i) {
                    list.add(jsonArray.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static boolean isTestBarSwitchOn() {
        return PublicDbStore.getBoolean("test_bar_switch", false);
    }

    public static void setTestBarSwitch(boolean isTestBarEnabled) {
        PublicDbStore.putBoolean("test_bar_switch", isTestBarEnabled);
    }

    /**
     * Stamps today's date as yyyyMMdd in the default time zone; Locale.CHINA only fixes the
     * formatting symbols.
     */
    public static void setHideProgramActiveFloatToday() {
        PublicDbStore.putString("hide_program_page_active_float_date", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
    }

    /**
     * True only on the calendar day the stamp was written. On any later day the formatted date
     * differs, so this returns false without clearing the key. An unset key also gives false.
     */
    public static boolean isHideProgramActiveFloatToday() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()).equals(PublicDbStore.getString("hide_program_page_active_float_date"));
    }

    /**
     * Same day-stamp scheme as the program active float flag, under its own key.
     */
    public static void setHideMaterialRedPacketToday() {
        PublicDbStore.putString("hide_material_red_packet_date", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
    }

    /**
     * Same-day comparison as isHideProgramActiveFloatToday.
     */
    public static boolean isHideMaterialRedPacketToday() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()).equals(PublicDbStore.getString("hide_material_red_packet_date"));
    }

    /**
     * Defaults to true, so the prompt is needed until clearHeadsetPrompt writes false; only that
     * method writes this key here.
     */
    public static boolean needHeadsetPrompt() {
        return PublicDbStore.getBoolean("need_headset_prompt", true);
    }

    public static void clearHeadsetPrompt() {
        PublicDbStore.putBoolean("need_headset_prompt", false);
    }

    /**
     * Same default-true, cleared-once pattern as the headset prompt.
     */
    public static boolean needRelieveStressGuide() {
        return PublicDbStore.getBoolean("need_show_relieve_pressure_guide", true);
    }

    public static void clearRelieveStressGuide() {
        PublicDbStore.putBoolean("need_show_relieve_pressure_guide", false);
    }

    /**
     * Same default-true, cleared-once pattern.
     */
    public static boolean needMaterialRecordPrompt() {
        return PublicDbStore.getBoolean("need_material_record_prompt", true);
    }

    public static void clearMaterialRecordPrompt() {
        PublicDbStore.putBoolean("need_material_record_prompt", false);
    }

    /**
     * Same default-true, cleared-once pattern.
     */
    public static boolean needHomeMaterialRecordPrompt() {
        return PublicDbStore.getBoolean("need_home_material_record_prompt", true);
    }

    public static void clearHomeMaterialRecordPrompt() {
        PublicDbStore.putBoolean("need_home_material_record_prompt", false);
    }

    /**
     * Rebuilds a keyword-to-host map from the JSON array written by setWebWxpayHosts. Returns
     * null, not an empty map, when the key is empty, when the array has no elements, or when any
     * element fails to parse.
     */
    public static Map<String, String> getWebWxpayHostMap() {
        String json = PublicDbStore.getString("web_wxpay_host");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                if (jsonArray.length() > 0) {
                    Map<String, String> map = new HashMap<>();
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // A repeated keyword overwrites the earlier entry, so the last host in
                        // array order wins.
                        map.put(object.getString("keyword"), object.getString("host"));
                    }

                    return map;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A null or empty list clears the key. If building the JSON throws, nothing is written and the
     * previous value stays.
     */
    public static void setWebWxpayHosts(List<ConfigBean.WebWXPay> webWXPayList) {
        if (webWXPayList == null || webWXPayList.isEmpty()) {
            PublicDbStore.putString("web_wxpay_host", "");
            return;
        }

        JSONArray jsonArray = new JSONArray();
        try {
            for (ConfigBean.WebWXPay webWXPay : webWXPayList) {
                JSONObject object = new JSONObject();
                object.put("keyword", webWXPay.keyword);
                object.put("host", webWXPay.host);
                jsonArray.put(object);
            }

            PublicDbStore.putString("web_wxpay_host", jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSinaRedirectUrl() {
        return PublicDbStore.getString("sina_redirect_url");
    }

    public static void setSinaRedirectUrl(String sinaUrl) {
        PublicDbStore.putString("sina_redirect_url", sinaUrl);
    }

    public static String getYoungModePassword() {
        return PublicDbStore.getString("young_mode_pwd");
    }

    public static void setYoungModePassword(String password) {
        PublicDbStore.putString("young_mode_pwd", password);
    }

    /**
     * Returns 0 when unset.
     */
    public static long getYoungModePromptTime() {
        return PublicDbStore.getLong("young_mode_prompt_tms", 0L);
    }

    public static void setYoungModePromptTime(long timeMillis) {
        PublicDbStore.putLong("young_mode_prompt_tms", timeMillis);
    }

    public static boolean isCreateEncourageClicked() {
        return PublicDbStore.getBoolean("is_click_create_encourage", false);
    }

    /**
     * One-way: it only ever writes true.
     */
    public static void setCreateEncourageClicked() {
        PublicDbStore.putBoolean("is_click_create_encourage", true);
    }
}

package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.CommonGeetestBean;

import org.json.JSONObject;

/**
 * 服务器时间与系统接口
 * Keeps the offset between the server clock and the local one, from system/sync_sys_time, in
 * MiscUtils.serverTimeOffset (read by MiscUtils.getServerTime) and in preferences so a restart
 * starts from the last known offset. Also sends the other system calls the app needs: the
 * captcha start and check, and user log reports.
 */
public class ServerClock {
    private static final String PREFS = "server_clock";
    private static final String KEY_OFFSET = "time_offset";
    private static ServerClock instance;

    public static synchronized ServerClock getInstance() {
        if (instance == null) {
            instance = new ServerClock();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Restores the last known offset, unless a sync has already set one.
     */
    public void init() {
        if (MiscUtils.serverTimeOffset == 0) {
            MiscUtils.serverTimeOffset = prefs().getLong(KEY_OFFSET, 0);
        }
    }

    /**
     * 同步服务器时间. The server's tms is taken as the time halfway through the request. Returns
     * whether the offset was updated; on failure the old offset stays.
     */
    public boolean refresh() {
        long sent = System.currentTimeMillis();
        String result = CommonHttpRequest.syncSysTime();
        long received = System.currentTimeMillis();
        if (!CommonHttpManager.checkResponse(result, false)) {
            return false;
        }
        long serverTms = CommonHttpManager.parseJson(result).optLong("tms");
        if (serverTms <= 0) {
            return false;
        }
        long offset = serverTms - (sent + received) / 2;
        MiscUtils.serverTimeOffset = offset;
        prefs().edit().putLong(KEY_OFFSET, offset).apply();
        return true;
    }

    /**
     * 极验配置; null when the request fails.
     */
    public CommonGeetestBean getGeetestConfig(long uid, int os) {
        String result = CommonHttpRequest.startGeetestCaptcha(uid, os);
        CommonGeetestBean bean = new CommonGeetestBean();
        if (!CommonHttpManager.checkRC(bean, result, true)) {
            return null;
        }
        JSONObject data = CommonHttpManager.parseJson(result);
        bean.challenge = data.optString("challenge");
        bean.gt = data.optString("gt");
        bean.new_captcha = data.optBoolean("new_captcha");
        bean.model = data.optInt("model");
        return bean;
    }

    /**
     * 极验二次校验; the server decides, and the bean carries its rc.
     */
    public BaseBean verifyGeetest(long uid, int os, String challenge, String validate, String seccode) {
        BaseBean bean = new BaseBean();
        CommonHttpManager.checkRC(bean, CommonHttpRequest.verifyGeetest(uid, os, challenge, validate, seccode), false);
        return bean;
    }

    /**
     * 上报用户日志; returns whether the server accepted it. Sends over the network, so it is
     * called off the main thread.
     */
    public boolean submit(String log) {
        return CommonHttpManager.checkResponse(CommonHttpRequest.reportUserLog(UserIdProvider.getUserId(), log), false);
    }
}

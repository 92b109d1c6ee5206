/*
 * Lazily created singleton that wraps several server calls: turning ApiRequests.getVcode replies
 * into BaseBeans, posting events, config syncs and activity pings to ThreadPoolUtil, and sending a
 * stored crash error. syncConfig and checkUserActive each keep their own last-run timestamp and
 * skip the call when less than five minutes have passed. checkUserActive resets its timestamp to 0
 * after a failed ping so the next check goes through at once. reportCrash runs on the caller's
 * thread and clears the stored error only after the server accepts the report.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.bean.ConfigBean;
import com.qk.qingka.main.account.MyInfo;

public class ClientReporter extends ComponentBase {// 客户端信息上报

    public static ClientReporter instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ClientReporter getInstance() {
        if (instance == null) {
            instance = new ClientReporter();
        }
        return instance;
    }

    @Override
    public void clean() {

    }

    public boolean isEnabled() {
        return CommonHttpManager.checkResponse(ApiRequests.getSophixInfo(), false);
    }

    /**
     * Fills a fresh BaseBean from the getVcode reply through checkRC and returns it whether or not
     * the check passed, so callers must inspect the bean itself.
     */
    public BaseBean requestBeanFull(String tag, int rule, long inner, int stage, boolean rolledOut) {
        String msg = ApiRequests.getVcode(tag, rule, inner, stage);
        BaseBean bean = new BaseBean();
        CommonHttpManager.checkRC(bean, msg, rolledOut);
        return bean;
    }

    /**
     * Same as requestBeanFull with stage 0.
     */
    public BaseBean requestBeanWithoutExtra(String tag, int rule, long inner, boolean rolledOut) {
        return requestBeanFull(tag, rule, inner, 0, rolledOut);
    }

    /**
     * Same as requestBeanFull with inner and stage both 0.
     */
    public BaseBean requestBean(String tag, int rule, boolean rolledOut) {
        return requestBeanFull(tag, rule, 0, 0, rolledOut);
    }

    /**
     * Fire-and-forget: the report runs on a pool thread and its reply is never checked.
     */
    public void reportEvent(final long eventId, final int eventType) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                ApiRequests.reportSysMsg(eventId, eventType);
            }
        });
    }

    public long lastSyncTime;

    public void syncConfig() {
        // 5 * 60 * 1000 = 300000 ms. The timestamp is set before the request, so a sync that fails
        // still blocks the next one for five minutes.
        if (System.currentTimeMillis() - lastSyncTime > 5 * 60 * 1000) {
            lastSyncTime = System.currentTimeMillis();
            LogUtil.info(simpleName, "syncConfig start");
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    String msg = ApiRequests.syncConfig(MyInfo.getUid());
                    ConfigBean bean = new ConfigBean();
                    if (CommonHttpManager.checkRC(bean, msg, false)) {
                        try {
                            Gson gson = new Gson();
                            // The data part is turned back into a string and parsed again as a
                            // ConfigBean. A parse error or null data throws, is caught below, and
                            // leaves every setting unchanged.
                            ConfigBean config = gson.fromJson(bean.getData().toString(), ConfigBean.class);
                            ShortAudioPrefs.setNetworkBgmEnabled(config.is_network_bgm);
                            LiveSettings.setNetworkBgm(config.is_network_bgm);
                            AppConfigStore.setWebWxpayHosts(config.whchat_filter_list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    public long lastActiveTime;

    /**
     * 检测用户是否活跃
     */
    public synchronized void checkUserActive(boolean manual) {
        LogUtil.info(simpleName, "userActive check" + (manual ? " now" : ""));
        // A manual check skips the five-minute throttle.
        if (manual || (System.currentTimeMillis() - lastActiveTime > 5 * 60 * 1000)) {
            // Set before the request so that other checks inside the window are skipped while this
            // one is in flight.
            lastActiveTime = System.currentTimeMillis();
            try {
                // A ping is sent only when there is a session id and the main activity is on the
                // stack. Otherwise nothing is sent, but the window has still been restarted.
                if (!TextUtils.isEmpty(HttpManager.getSessionId()) && ActivityStack.checkMainActivityExist()) {
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LogUtil.info(simpleName, "userActive start");
                                boolean ok = CommonHttpManager.checkResponse(ApiRequests.reportUserActivity(MyInfo.getUid()), false);
                                if (ok) {
                                    // On success the window restarts from the time the reply
                                    // arrived.
                                    lastActiveTime = System.currentTimeMillis();
                                    LogUtil.info(simpleName, "userActive ok");
                                } else {
                                    // 0 makes the next non-manual check pass the throttle, so a
                                    // failed ping is retried on the next call.
                                    lastActiveTime = 0;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the calling thread. An empty argument falls back to the error stored in
     * AppConfigStore.
     */
    public static void reportCrash(String error) {
        String tag = "上报设备异常";
        LogUtil.info(tag, "检测");
        if (TextUtils.isEmpty(error)) {
            error = AppConfigStore.getCrashError();
        }
        if (!TextUtils.isEmpty(error)) {
            LogUtil.info(tag, "启动");
            ServerClock.getInstance().submit("Crash " + error);
            // For uid 42 and error "E" the text sent is "Android_42_E".
            String msg = CommonHttpRequest.reportDeviceAbnormal(MyInfo.getUid(), "Android_" + MyInfo.getUid() + "_" + error);
            if (CommonHttpManager.checkResponse(msg, false)) {
                // The stored error is cleared only on success. After a failure it stays and is
                // sent again on a later call with an empty argument.
                AppConfigStore.setCrashError("");
                LogUtil.info(tag, "成功");
            } else {
                LogUtil.info(tag, "失败");
            }
        }
    }
}

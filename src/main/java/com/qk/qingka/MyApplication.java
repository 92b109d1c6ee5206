package com.qk.qingka;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qk.lib.common.BaseApplication;

import com.qk.qingka.main.account.MyInfo;

import unnamed.AppBridges;
import unnamed.ChannelInfo;
import unnamed.AppModuleRegistry;
import unnamed.CommonHttpManager;
import unnamed.CrashHandler;
import unnamed.PhoneInfo;
import unnamed.MainLogic;
import unnamed.ImageUtil;
import unnamed.LogUtil;
import unnamed.OaidHolder;
import unnamed.OuidSdk;
import unnamed.ScreenUtil;
import unnamed.StatsAgent;

/**
 * App的Application：只做不涉及个人信息的初始化，其余在用户同意隐私政策后由启动页调用
 * {@link #initBaseComponents(Context)} 和 {@link #initThirdSdk()}。
 */
public class MyApplication extends BaseApplication {

    /**
     * Set when the process creates the application; the launcher measures its splash time from it.
     */
    public static long startTime;

    public static MyApplication getInstance() {
        return (MyApplication) instance;
    }

    public static long getStartTime() {
        return startTime;
    }

    @Override
    public void onCreate() {
        startTime = System.currentTimeMillis();
        super.onCreate();
        // Only the main process wires the modules and the image library, as in BaseApplication.
        if (!isMainProcess()) {
            return;
        }
        // The bridges must be in place before the first request: the privacy dialog already
        // builds web addresses through HttpManager.
        AppBridges.registerAll();
        AppModuleRegistry.registerProviders();
        // Screens opened by path (ActivityRouter, @Route)
        ARouter.init(this);
        // 图片库需在任何SimpleDraweeView创建前初始化
        ImageUtil.initFresco(this);
        ScreenUtil.initScreenParams(this);
        PhoneInfo.initAppInfo(this);
    }

    /**
     * 基础组件，同意隐私政策后初始化
     */
    public static void initBaseComponents(Context context) {
        LogUtil.info(tag, "initBaseComponents");
        CrashHandler.getInstance().init(context.getApplicationContext());
    }

    /**
     * 第三方SDK，同意隐私政策后初始化
     */
    public void initThirdSdk() {
        LogUtil.info(tag, "initThirdSdk");
        // The app's own statistics; its events go to the app's API host.
        StatsAgent.init(this, getPackageName(), ChannelInfo.getChannel(), MyInfo.getUid(), PhoneInfo.getDid(), CommonHttpManager.debugEnabled);
        OuidSdk.init(this);
        if (OuidSdk.isSupported()) {
            OaidHolder.setOaid(OuidSdk.getOuid(this));
        }
    }

    /**
     * 切换测试/正式环境：新地址对旧的登录态无效，切换后重新登录
     */
    public static void switchEnvironment(boolean debug) {
        LogUtil.info(tag, "switchEnvironment debug:" + debug);
        CommonHttpManager.debugEnabled = debug;
        MainLogic.relogin(0, "环境已切换，请重新登录");
    }
}

/*
 * Runs the app's splash screen: it filters incoming launch intents, holds the first launch behind
 * a privacy consent dialog, and performs one-time process setup before leaving for the main screen
 * or the login screen. When MainLogic reports ready, a background refresh of the cached banner and
 * a one-second fallback on the UI handler race for the adShown flag. Whichever wins either shows a
 * banner ad with a skip countdown or enters the app directly. Static flags carry state across
 * instances within the process, while adShown and enterAppStarted make the ad decision and the
 * exit happen once per instance. enterApp is the shared exit used by the countdown, the ad tap,
 * the skip button and the timers.
 */
package com.qk.qingka.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.bean.ContentLinkBean;
import com.qk.lib.common.view.CommonViewHelper;
import com.qk.qingka.MyApplication;
import com.qk.qingka.R;
import com.qk.qingka.bean.BannerBean;
import com.qk.qingka.databinding.ActivityLauncherBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.jump.JumpBean;
import com.taobao.sophix.SophixManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ConfirmDialog;
import unnamed.HttpLoadHelper;
import unnamed.AppInfo;
import unnamed.ChannelInfo;
import unnamed.AnalyticsHelper;
import unnamed.EventLogger;
import unnamed.LogUtil;
import unnamed.ServerClock;
import unnamed.ThreadPoolUtil;
import unnamed.HttpManager;
import unnamed.MainLogic;
import unnamed.DeviceUtils;
import unnamed.PhoneInfo;
import unnamed.ClientReporter;
import unnamed.LiveBannerManager;
import unnamed.LoginManager;
import unnamed.AppConfigStore;
import unnamed.ImageUtil;
import unnamed.ActivityStack;
import unnamed.HomeRepository;
import unnamed.StatsAgent;
import unnamed.HomeLiveRepository;
import unnamed.DownloadDatabase;
import unnamed.LiveRoomStatus;
import unnamed.MiscUtils;
import unnamed.ToastUtil;

public class LauncherActivity extends MyActivity {
    /**
     * Inflated in onCreate only on the normal path; when the activity is brought to front and
     * finished early it stays null.
     */
    public ActivityLauncherBinding binding;

    /**
     * Process-wide flag that gates the consent dialog in onViewReady and the one-time block in
     * init; it is cleared only in onCleanup.
     */
    public static boolean isFirst = true;
    /**
     * When true, initView shows the bundled logo and showBannerAd hides img_logo under the ad.
     */
    public static boolean useSplashLogo = false;
    /**
     * Same what value as the literal 1 used by showBannerAd and handleUiMessage for the countdown
     * tick.
     */
    public final int countdownMsgWhat = 1;
    /**
     * Evaluated once per instance from the static flag, so only the first launch in a process
     * keeps the splash up for at least one second; onCleanup clears isFirst once init has run, and
     * later launches use 0.
     */
    public final long minSplashTime = isFirst ? 1000 : 0; // 首次启动时的最短闪屏时长，否则为0
    /**
     * Claimed with compareAndSet by whichever of the background banner loader and the one-second
     * UI fallback in init runs first; the other then does nothing, so the ad-or-enter decision is
     * made once.
     */
    public final AtomicBoolean adShown = new AtomicBoolean(false);
    /**
     * Guards enterApp so that the countdown end, ad tap, skip button and timers together start the
     * next screen only once for this instance.
     */
    public final AtomicBoolean enterAppStarted = new AtomicBoolean(false);
    /**
     * Static guard so initConfig's setup runs once per process, even if init is reached again.
     */
    public static boolean isConfigInitialized = false;
    /**
     * Only read and reset here: when true it skips the duplicate-launch finish check in
     * checkIntent once, then goes back to false.
     */
    public static boolean schemeHandled = false;
    /**
     * Static, so the recorded target outlives this activity after enterApp moves on.
     */
    public static JumpBean pendingJump; // 点击开屏广告时记录的跳转
    /**
     * Query string of a qk deep link, passed to MainActivity as the scheme extra; a non-empty
     * value also keeps checkIntent from finishing the launch as a duplicate.
     */
    public String schemeQuery;

    @Override
    public boolean checkIntent(Intent intent) {
        boolean isExistMainActivity = ActivityStack.checkMainActivityExist();
        // A main activity left behind while MainLogic reports not ready is treated as stale: type
        // 3 activities are cleared, the state is logged (and shown in a dialog on the special
        // channel), and the launch continues as if no main activity existed.
        if (isExistMainActivity && !MainLogic.isLocationReady()) {
            ActivityStack.cleanActivityClassTypes(3);
            String extraInfo = "getIntentData isExistMainActivity == true" + " sessionId == " + HttpManager.getSessionId() + " uid == " + MyInfo.getUid() + " isGetProfile == " + MyInfo.getLocationProfile();
            AnalyticsHelper.logEvent("LauncherActivity", extraInfo);
            if (ChannelInfo.isSpecialChannel) {
                LogUtil.debugLogging(tag, extraInfo);
                new ConfirmDialog(self, false, "内部版本错误提示", extraInfo).show();
            }
            isExistMainActivity = false;
        }
        int type = intent.getIntExtra("type", 0);
        // A push type above 0 with a live main activity skips the splash and hands type and info
        // straight to MainActivity.
        if (type > 0 && isExistMainActivity) {
            toMainActivity(type, intent.getStringExtra("info"));
            return false;
        }
        String getuiScheme = intent.getStringExtra("scheme");
        LogUtil.info(tag, "getIntentData getui scheme : " + getuiScheme);
        // A scheme carried as an extra replaces the intent data, so the qk check below treats it
        // like a tapped link.
        if (!TextUtils.isEmpty(getuiScheme)) {
            intent.setData(Uri.parse(getuiScheme));
        }
        String scheme = intent.getScheme();
        LogUtil.info(tag, "getIntentData scheme : " + scheme + "    uri : " + intent.getData() + "---" + intent.getAction());
        // For a qk URI the query is kept even when no main activity exists, so toMainActivity can
        // forward it later.
        if (scheme != null && scheme.equals("qk")) {
            Uri uri = intent.getData();
            if (uri != null) {
                String host = uri.getHost();
                schemeQuery = uri.getQuery();
                LogUtil.info(tag, "scheme host:" + host + " data:" + schemeQuery);
                if (isExistMainActivity) {
                    toMainActivity(0, null);
                    return false;
                }
            }
        }
        // A plain launch while another screen is showing and the stack holds more than one
        // activity is treated as a duplicate entry: the splash finishes and the existing screens
        // stay in place.
        if (TextUtils.isEmpty(schemeQuery) && !schemeHandled && ActivityStack.getShowActivity() != null) {
            List<BaseActivity> activities = ActivityStack.activities;
            if (activities != null && activities.size() > 1) {
                finish();
                return false;
            }
        }
        schemeHandled = false;
        return true;
    }

    @Override
    public void onClickBack(boolean doubleClick) {
    }

    @Override
    public void onViewReady() {
        // On first launch hosts are refreshed before anything else; if consent has not been
        // recorded, init waits for the agree button, and declining kills the process.
        if (isFirst) {
            LogUtil.info(tag, "isFirst true");
            HttpManager.updateHosts(false);

            if (!AppConfigStore.isGuidePrivacyPolicyShown()) {
                // The four links are listed in the same order as the four #-marked titles in the
                // text below.
                List<ContentLinkBean> list = new ArrayList<>();
                list.add(ContentLinkBean.createJumpWeb(HttpManager.buildUrl("app/qk_protocol/yinsi.html"), -1));
                list.add(ContentLinkBean.createJumpWeb(HttpManager.buildUrl("app/qk_protocol/user_protocol.html"), -1));
                list.add(ContentLinkBean.createJumpWeb(HttpManager.buildUrl("app/qk_protocol/android_authority_rule.html"), -1));
                list.add(ContentLinkBean.createJumpWeb(HttpManager.buildUrl("app/qk_protocol/user_protocol.html"), -1));
                ConfirmDialog confirmDialog = new ConfirmDialog(self, false, "温馨提示", "", "暂不使用", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, "同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Consent is stored before init, so later launches skip this dialog.
                        AppConfigStore.setGuidePrivacyPolicyShown();
                        callInit(LauncherActivity.this);
                        EventLogger.logEventWithParam("click_app_start_warm_prompt_btn", "type", "2");
                    }
                }, true);
                CommonViewHelper.setLinkText(self, (TextView) confirmDialog.findViewById(R.id.tv_content),"1.感谢您选择" + AppInfo.getAppName() + "!我们非常重视您的个人信息和隐私保护。为了更好地保证您的个人权益，在您使用我们的产品前，请您认真阅读#《隐私政策》#、#《" + AppInfo.getAppName() + "用户协议》#和#《权限使用规则》#的全部内容。\n" +
                        "2.为了保证您的正常使用，" + AppInfo.getAppName() + "可能需要获取联网、存储地址、地理位置信息等权限，并在需要开启对应功能时，再提醒您进行授权操作。\n" +
                        "3.如果您是未满18周岁的未成年人，请您通知您的监护人共同阅读我们的#《用户协议》#，并在您使用我们的产品、提交个人信息之前，务必寻求他们的同意和指导同意并接受全部条款后开始使用我们的产品和服务。", list);
                confirmDialog.setContentGravity(Gravity.LEFT);
                confirmDialog.show();
                return;
            }
        }

        init();
    }

    public static void callInit(LauncherActivity activity) {
        activity.init();
    }

    /**
     * The isFirst block runs setup once per process; its version-intro branch returns early,
     * finishing the splash without the ad or enter logic.
     */
    public final void init() {
        if (isFirst) {
            if (DeviceUtils.isEmulator()) {
                ToastUtil.show("Emulator");
            }

            initConfig();

            MyApplication.getInstance().initThirdSdk();

            StatsAgent.setDeviceId(PhoneInfo.getDid());

            ClientReporter.getInstance().syncConfig();

            DownloadDatabase.pauseAllDownloads();

            if (LiveRoomStatus.isRestricted()) {
                new HttpLoadHelper(self, false) {
                    @Override
                    public Object loadData() {
                        return LiveRoomStatus.queryStatus();
                    }

                    @Override
                    public void loadOK(View v, Object obj) {
                        if ((Boolean) obj) {
                            LiveRoomStatus.handleStatus();
                        }
                    }
                };
            }

            if (MainLogic.isLocationReady()) {
                HomeRepository.getInstance().refreshHomeTabs();
                HomeLiveRepository.getInstance().refreshHomeLivePage();
            }

            // Shown only when the version name is 0.0.0 and differs from the stored guide version;
            // storing it afterwards keeps the intro from appearing again.
            if (PhoneInfo.versionName != null && PhoneInfo.versionName.equals("0.0.0") && !AppConfigStore.getGuideVersionName().equals(PhoneInfo.versionName)) {
                openActivity(VersionIntroActivity.class);
                finish();
                AppConfigStore.setGuideVersionName(PhoneInfo.versionName);
                return;
            }

        }

        if (MainLogic.isLocationReady()) {
            {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LiveBannerManager.getInstance().refreshBannerCache();

                            if (adShown.compareAndSet(false, true)) {
                                final BannerBean banner = LiveBannerManager.getInstance().getCachedBanner();
                                final long disTime = System.currentTimeMillis() - MyApplication.getStartTime();
                                // Waits out the rest of minSplashTime since process start.
                                // Example: minSplashTime 1000 with the process started 300 ms ago
                                // gives waitTime 700; started 1500 ms ago gives 0.
                                final long waitTime = disTime >= minSplashTime ? 0 : (minSplashTime - disTime);
                                LogUtil.info(tag, "load ad disTime : " + disTime + " waitTime " + waitTime);
                                uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                        // The banner is used only while its timestamp is still
                                        // after server time; otherwise it counts as expired and
                                        // the app is entered.
                                        if (banner != null && LiveBannerManager.getInstance().timestamp > MiscUtils.getServerTime()) {
                                            LogUtil.info(tag, "load ad set ad");
                                            showBannerAd(banner);
                                        } else {
                                            LogUtil.info(tag, "load ad no ad");
                                            enterApp();
                                        }
                                        }
                                    }, waitTime);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Fallback for a slow banner refresh: after one second it takes adShown and
                // decides from whatever is already cached.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adShown.compareAndSet(false, true)) {
                            BannerBean banner = LiveBannerManager.getInstance().getCachedBanner();
                            if (banner == null || LiveBannerManager.getInstance().timestamp <= MiscUtils.getServerTime()) {
                                enterApp();
                            } else {
                                showBannerAd(banner);
                            }
                        }
                    }
                }, 1000);
            }
        } else {
            // Without a ready MainLogic there is no ad; only the remaining minimum splash time is
            // waited before enterApp.
            final long disTime = System.currentTimeMillis() - MyApplication.getStartTime();
            final long waitTime = disTime >= minSplashTime ? 0 : (minSplashTime - disTime);
            LogUtil.info(tag, "load no ad disTime : " + disTime + " waitTime " + waitTime);
            uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.info(tag, "load no ad over");
                        enterApp();
                    }
                }, waitTime);
        }
    }

    public final synchronized void initConfig() {
        if (isConfigInitialized) return;
        isConfigInitialized = true;
        LogUtil.info(tag, "initConfig");
        MyApplication.initBaseComponents(this);

        PhoneInfo.initPhoneInfo(self);

        ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    ServerClock.getInstance().refresh();
                }
            });

        ServerClock.getInstance().init();

        ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    ClientReporter.reportCrash(null);
                }
            });

        // The enabled flag is fetched in the background; only when it is true is a hot-fix patch
        // queried and loaded.
        new HttpLoadHelper(null, false) {
            @Override
            public Object loadData() {
                return ClientReporter.getInstance().isEnabled();
            }

            @Override
            public void loadOK(View v, Object obj) {
                if ((boolean) obj) {
                    SophixManager.getInstance().queryAndLoadNewPatch();
                }
            }
        };
    }

    public final void enterApp() {
        // When MainLogic is ready the user goes to MainActivity; otherwise the session id is
        // cleared before the login screen opens.
        if (enterAppStarted.compareAndSet(false, true)) {
            EventLogger.logEventParamCompat("enter_app", "type", "2");

            if (MainLogic.isLocationReady()) {
                toMainActivity(0, null);
            } else {
                HttpManager.setSessionId("");
                LoginManager.getInstance().startLoginActivity(self);
            }
        }
    }

    @Override
    public void playExitAnimation() {
        overridePendingTransition(R.anim.push_in_a, R.anim.push_out_a);
    }

    /**
     * Reveals the ad layout, wires the tap and skip handlers and starts the countdown; each of
     * these ends in enterApp.
     */
    public final void showBannerAd(final BannerBean bannerBean) {
        binding.layout1.setVisibility(View.VISIBLE);
        if (useSplashLogo) {
            findViewById(R.id.img_logo).setVisibility(View.GONE);
        }

        Map<String, String> params = new HashMap<>();
        params.put("offical", "1");
        params.put("status", isFirst ? "1" : "0");
        EventLogger.logEventMapCompat("enter_ad_page", params);

        ImageUtil.loadPlain(binding.draweeImage, bannerBean.bannerImageUrl);
        binding. imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While LiveRoomStatus is restricted, taps on the ad are ignored and only the
                    // skip button or the countdown leaves; otherwise the banner's jump is recorded
                    // in pendingJump before leaving.
                    if (LiveRoomStatus.isRestricted()) {
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("offical", "0");
                    EventLogger.logEventMapCompat("click_ad_page", params);
                    pendingJump = bannerBean.jump;
                    enterApp();
                }
            });

        findViewById(R.id.text_enter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<>();
                    params.put("offical", "0");
                    EventLogger.logEventMapCompat("click_ad_page_skip_btn", params);
                    enterApp();
                }
            });

        uiHandler.sendEmptyMessage(1);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Each tick shows the remaining seconds, then decrements the shared counter in
                // LiveBannerManager. Example: starting at 3 it shows 3, 2, 1; after 1 the counter
                // hits 0, so the next tick comes 200 ms later if HomeRepository has a default tab
                // id or 1000 ms later otherwise, and that tick finds 0 and calls enterApp.
                if (LiveBannerManager.getInstance().countdownSeconds > 0) {
                    binding.textView.setText("跳过 " + LiveBannerManager.getInstance().countdownSeconds);
                    binding.layout2.setVisibility(View.VISIBLE);
                    LiveBannerManager.getInstance().countdownSeconds--;
                    if (LiveBannerManager.getInstance().countdownSeconds == 0 && HomeRepository.getInstance().defaultTabId != null) {
                        uiHandler.sendEmptyMessageDelayed(1, 200);
                    } else {
                        uiHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    // Ticks keep running after a tap or skip; their final enterApp is then ignored
                    // by the enterAppStarted guard.
                    enterApp();
                }
                break;
        }
    }

    public final void toMainActivity(int pushType, String pushInfo) {
        // A uid of 0 here is only logged; navigation still proceeds.
        if (MyInfo.getUid() == 0) {
            AnalyticsHelper.logEvent("LauncherActivity", "toMainActivity uid == 0");
        }
        Intent intent = new Intent(self, MainActivity.class);
        // Extras are added only when set, so an ordinary launch carries no type, info or scheme
        // key.
        if (pushType > 0) {
            intent.putExtra("type", pushType);
        }
        if (!TextUtils.isEmpty(pushInfo)) {
            intent.putExtra("info", pushInfo);
        }
        if (!TextUtils.isEmpty(schemeQuery)) {
            intent.putExtra("scheme", schemeQuery);
        }
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one;
        // activities other than main and live are then cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

        ActivityStack.cleanActivityExceptMainAndLive();
    }

    @Override
    public void onCleanup() {
        // If consent was never given, initConfig did not run and isFirst stays true, so the next
        // launch shows the dialog and setup again.
        if (isConfigInitialized) isFirst = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        statusBarMode = 1;
        super.onCreate(savedInstanceState);

        // When an existing launcher instance is brought to the front, checkIntent runs only for
        // its forwarding side effects and its result is ignored; the activity then finishes
        // without inflating a layout.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            checkIntent(getIntent());
            if (!isFinishing()) {
                finish();
            }
            return;
        }

        binding = ActivityLauncherBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void initView() {
        if (useSplashLogo) {
            binding.imageView2.setImageResource(R.drawable.icon_logo);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Splash entry is logged with status 1, and type 1 for visitor mode or 2 otherwise, when
        // MainLogic is ready, and with status and type 0 when not.
        if (MainLogic.isLocationReady()) {
            final int type = MyInfo.isVisitorMode() ? 1 : 2;
            Map<String, String> params = new HashMap<>();
            params.put("status", "1");
            params.put("type", String.valueOf(type));
            EventLogger.logEventMapCompat("enter_splash", params);

        } else {
            Map<String, String> params = new HashMap<>();
            params.put("status", "0");
            params.put("type", "0");
            EventLogger.logEventMapCompat("enter_splash", params);
        }
    }
}

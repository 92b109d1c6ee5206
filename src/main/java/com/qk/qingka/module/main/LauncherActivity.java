/*
 * Splash screen that decides where the app starts. On the first launch in a process it waits for
 * the required permission, then runs the app-wide initialisation once. After that it either leaves
 * for the version intro, or races a fallback timer against a background load of splash ads for
 * logged-in users. isOnce lets only one of those two paths schedule the exit, and isLaunch lets
 * releaseOnce navigate only once. A qk-scheme deep link has its query string carried to
 * MainActivity.
 */
package com.qk.qingka.module.main;

import android.app.Dialog;
import unnamed.ImageUtil;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.MyApplication;
import com.qk.qingka.R;
import com.qk.qingka.view.activity.MyActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppInfo;
import unnamed.AppInitializer;
import unnamed.BackgroundExecutor;
import unnamed.Constants;
import unnamed.EventTracker;
import unnamed.FollowDialog;
import unnamed.LifecycleTracker;
import unnamed.Logger;
import unnamed.PermissionHelper;
import unnamed.PermissionRationale;
import unnamed.ProgramManager;
import unnamed.PushManager;
import unnamed.ServiceManager;
import unnamed.SplashAd;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

public class LauncherActivity extends MyActivity {
    /**
     * Static, and set to false once the init block has run, so it runs once per process.
     */
    private static boolean isFirstLaunch = true;
    /**
     * Static, so it outlives this activity; it is assigned only when the user taps the ad image,
     * right before releaseOnce.
     */
    public static SplashAd splashAd;
    private SimpleDraweeView iv_cover;
    private TextView tv_time;
    /**
     * Query string of a qk deep link, passed on as the "scheme" extra. Null or empty means a plain
     * launch.
     */
    private String data;
    private Dialog permissionDialog;
    /**
     * Request code used for the required-permission check and matched in
     * onRequestPermissionsResult.
     */
    private final int zeroCode = 0;
    /**
     * Message code for one countdown tick in dispatchMessage.
     */
    private final int oneCode = 1;
    private final long adsMinS = 0;     //显示广告前最少等待毫秒数
    /**
     * Minimum splash time when no ad is shown, and also the deadline of the fallback timer in
     * initListeners.
     */
    private final long showS = 1500;
    /**
     * Claimed by whichever comes first, the ad-loading task or the fallback timer, so only one of
     * them schedules the exit.
     */
    private AtomicBoolean isOnce = new AtomicBoolean(false);
    /**
     * Guards releaseOnce so the timer, ad taps, the skip button and the end of the countdown
     * together start at most one activity.
     */
    private AtomicBoolean isLaunch = new AtomicBoolean(false);

    @Override
    public void exitActivity(boolean slide) {
    }

    @Override
    protected void applyExitAnimation() {
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onInitData() {
        iv_cover = (SimpleDraweeView) findViewById(R.id.iv_cover);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        if (isFirstLaunch) {
            Logger.d(className, "isFirst true");
            // Without the permission the method stops early and isFirstLaunch stays true. The
            // whole method runs again from onRequestPermissionsResult or onResume once the
            // permission is granted.
            if (!PermissionHelper.check(this, 0, true)) { //必要权限尚未获得
                return;
            }
            MyApplication.init(LauncherActivity.this);
            AppInfo.init(context);
            ServiceManager.getInstance().startServices();   // 启动服务
            AppInitializer.init();
            // Cleared only after every init step has run, so a permission failure before this
            // point lets the next call retry all of them.
            isFirstLaunch = false;
        }
        // The intro appears only when the running version is exactly "3.0.0" and the stored intro
        // version differs. Storing the version afterwards makes it appear once, and returning
        // skips both the ads and the fallback timer.
        if (AppInfo.versionName != null && AppInfo.versionName.equals("3.0.0")) {
            if (!UserPrefs.getIntroVersion().equals(AppInfo.versionName)) {
                startPage(VersionIntroActivity.class);
                finish();
                UserPrefs.setIntroVersion(AppInfo.versionName);
                return;
            }
        }
        // Only logged-in users load ads; everyone else waits for the fallback timer, which sends
        // them to HomeActivity.
        if (LifecycleTracker.isLoggedIn()) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        long startTime = System.currentTimeMillis();
                        PushManager.getInstance().loadSplashAds();//加载广告图
                        // The claim happens after loading finishes. If loading took longer than
                        // showS, the fallback timer has usually claimed isOnce already and
                        // navigated, so this block is skipped.
                        if (isOnce.compareAndSet(false, true)) {//并发 防止handler发送两次跳转消息
                            long costTime = System.currentTimeMillis() - startTime;
                            final SplashAd ad = PushManager.getInstance().pickSplashAd();
                            // An ad is shown only when one was picked and adLevel is strictly
                            // above the minimum level.
                            if (ad != null && PushManager.getInstance().adLevel > LifecycleTracker.getAdMinLevel()) {//有广告数据 且能显示广告
                                // With adsMinS at 0, costTime is never below it, so this delay is
                                // always 0 and the ad shows as soon as it is picked.
                                long delayTime = costTime < adsMinS ? adsMinS - costTime : 0;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showSplashAd(ad);
                                    }
                                }, delayTime);
                            } else {
                                // Pads the wait up to showS. Example: a 400 ms load gives 1500 −
                                // 400 = 1100 ms more, about 1.5 s in all; a load of 1500 ms or
                                // more gives 0.
                                long delayTime = costTime < showS ? showS - costTime : 0;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        releaseOnce();
                                    }
                                }, delayTime);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Always posted, even on the logged-in path. If the background task already claimed
        // isOnce, this does nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isOnce.compareAndSet(false, true)) {
                    releaseOnce();
                }
            }
        }, showS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When an existing task is brought to the front, this instance closes without inflating
        // its layout.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setTitleBarEnabled(false);
        initContent(R.layout.activity_launcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isIntentValid(Intent intent) {
        String scheme = intent.getScheme();
        // Only the "qk" scheme with data present is parsed. When LifecycleTracker says to handle
        // it directly, the query goes straight to MainActivity and false is returned after
        // finishing.
        if (scheme != null && scheme.equals("qk")) {
            Uri uri = intent.getData();
            if (uri != null) {
                String host = uri.getHost();
                data = uri.getQuery();
                Logger.d(className, "host:" + host + "\ndata:" + data);
                if (LifecycleTracker.shouldHandleSchemeDirectly()) {
                    Intent intent2 = new Intent(context, MainActivity.class);
                    intent2.putExtra("scheme", data);
                    startActivity(intent2);
                    finish();
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionHelper.isGranted(grantResults)) {//权限申请成功
            // A grant for the required request code reruns initListeners, which sees isFirstLaunch
            // still true and checks again before initialising.
            if (requestCode == zeroCode) {//必要权限
                initListeners();
            }
        } else {                       //权限申请失败
            if (requestCode == zeroCode) {
                // When shouldShow returns false, a dialog is shown whose button rechecks the
                // permission and either continues init or opens app settings. Otherwise a toast
                // appears and the permission is requested again.
                if (!PermissionRationale.shouldShow(LauncherActivity.this, permissions[0])) {//权限拒绝
                    permissionDialog = new FollowDialog(context, false, "获取权限", "请允许权限“读取本机识别码”", "好的", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (PermissionHelper.check(context, zeroCode, false)) {
                                initListeners();
                            } else {
                                PermissionHelper.openAppSettings(context);
                            }
                        }
                    }, false);
                    permissionDialog.show();
                    return;
                } else {
                    ToastUtil.show("请允许必要权限");
                    PermissionHelper.check(this, 0, true);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers returning from app settings with the permission now granted: the dialog closes
        // and init continues.
        if (permissionDialog != null && permissionDialog.isShowing() && PermissionHelper.check(context, zeroCode, false)) {
            permissionDialog.cancel();
            initListeners();
        }
    }

    private void showSplashAd(final SplashAd ad) {
        ImageUtil.loadWithSize(iv_cover, ad.imageUrl, 0, 0);
        iv_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.track("click_open");
                // Only a tap on the ad stores it in the static field; skipping leaves splashAd as
                // it was.
                splashAd = ad;
                releaseOnce();
            }
        });
        findViewById(R.id.v_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.track("click_open_skip");
                releaseOnce();
            }
        });
        // Starts the countdown loop that dispatchMessage keeps rescheduling.
        handler.sendEmptyMessage(oneCode);
    }

    @Override
    protected void dispatchMessage(Message msg) {
        switch (msg.what) {
            case oneCode:
                // Example: with countdownSeconds at 3, the label shows 3, 2 and 1 one second
                // apart, and the tick after that calls releaseOnce. The shared counter is
                // decremented in place. Ticks still pending after a tap or skip reach releaseOnce,
                // which does nothing then.
                if (PushManager.getInstance().countdownSeconds > 0) {
                    tv_time.setText("跳过 " + PushManager.getInstance().countdownSeconds);
                    tv_time.setVisibility(View.VISIBLE);
                    PushManager.getInstance().countdownSeconds--;
                    handler.sendEmptyMessageDelayed(oneCode, 1000);
                } else {
                    releaseOnce();
                }
                break;
        }
    }

    private void releaseOnce() {
        if (isLaunch.compareAndSet(false, true)) {
            if (LifecycleTracker.isLoggedIn()) {
                // A logged-in user with something playing gets no new MainActivity; this screen
                // just finishes.
                if (!ProgramManager.getInstance().isPlaying()) {
                    Intent intent;
                    if (TextUtils.isEmpty(data)) {
                        intent = new Intent(context, MainActivity.class);
                    } else {
                        intent = new Intent(context, MainActivity.class).putExtra("scheme", data);
                    }
                    startActivity(intent);
                }
            } else {
                // Logged-out users have the last account cleared before being sent to the login
                // screen.
                Constants.setLastAccount("");
                Intent intent = new Intent(context, HomeActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

}

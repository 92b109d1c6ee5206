/*
 * Builds the settings screen: local toggles for playback and download alerts, server-backed
 * toggles for privacy and live-room display options, and entries that open other screens, clear
 * the cache, check for updates, upload logs or log out. checkIntent reads versionUrl and the first
 * hideWealth value from the intent. initView then wires each switch, starts two loads through
 * HttpLoadHelper and reads the cache size directly. loadSettingInfo stores its result in
 * speakerBean, which the switchThree and switchFour handlers read. hideWealth is shared between
 * those two handlers, so each request carries the other switch's latest value. onResume refreshes
 * the restricted-mode label every time the screen comes back to the front.
 */
package com.qk.qingka.module.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.view.SwitchView;
import com.qk.live.bean.LiveLoadSpeakerBean;
import com.qk.qingka.R;
import com.qk.qingka.bean.PrivacyStatusBean;
import com.qk.qingka.databinding.ActivitySettingBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.ApiRequests;
import unnamed.AppInfo;
import unnamed.AudioEffectParam;
import unnamed.BaseDialog;
import unnamed.CacheUtil;
import unnamed.ChannelInfo;
import unnamed.CommonHttpManager;
import unnamed.ConfirmDialog;
import unnamed.PhoneInfo;
import unnamed.DialogHelper;
import unnamed.MainLogic;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.HttpManager;
import unnamed.ImageUtil;
import unnamed.ItemClickListener;
import unnamed.JumpHelper;
import unnamed.LiveDialogs;
import unnamed.LiveRoomManager;
import unnamed.LiveRoomStatus;
import unnamed.LogSubmitDialog;
import unnamed.MiscUtils;
import unnamed.PushSettings;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UpdateChecker;
import unnamed.UserInfoRepository;
import unnamed.WebRouter;
import unnamed.StatusBarHelper;
import unnamed.CustomerServiceLauncher;

/**
 * 设置
 */

public class SettingActivity extends MyActivity {

    /**
     * Assigned in onCreate and passed to initBindingLayout; all view access in this class goes
     * through it.
     */
    public ActivitySettingBinding binding;

    /**
     * When absent or empty, initView hides layoutThree and its divider; otherwise
     * onClickNewVersionIntro opens it as given.
     */
    public String versionUrl;
    public boolean hideWealth;
    /**
     * Null until loadSettingInfo's response arrives; while null, switchThree toggles send nothing
     * and switchFour sends false for the mystery state.
     */
    public LiveLoadSpeakerBean speakerBean;

    /**
     * Returns true whatever the intent holds, so no extra can stop the screen from opening.
     */
    @Override
    public boolean checkIntent(Intent intent) {
        versionUrl = getIntent().getStringExtra("version_url");
        // Defaults to false. It is updated when a switchFour request returns, so switchThree's
        // request sends the current value.
        hideWealth = getIntent().getBooleanExtra("hide_wealth",false);
        return true;
    }

    @Override
    public void initView() {
        showTitleMessage("设置");
        // Both alert switches are local only: their initial state comes from PushSettings, and
        // each toggle logs the new state as "1" or "0" and writes it back with no server call.
        binding.switchSix.setChecked(PushSettings.isNetworkProgramEnabled());
        binding.switchSix.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView view, boolean on) {
                EventLogger.logEventWithParam("set_click_setting_listen_alert", "status", on ? "1" : "0");
                PushSettings.setNetworkProgramEnabled(on);

            }
        });
        binding.switchFive.setChecked(PushSettings.isNetworkDownloadEnabled());
        binding.switchFive.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView view, boolean on) {
                EventLogger.logEventWithParam("set_click_setting_download_alert", "status", on ? "1" : "0");
                PushSettings.setNetworkDownloadEnabled(on);
            }

        });

        // Starts from the intent's hide_wealth value; the server's answer may later reset it to
        // off.
        binding.switchFour.setChecked(hideWealth);
        binding.switchFour.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(SwitchView view, final boolean on) {
                EventLogger.logEventWithParam("set_click_hide_wealth_btn", "status", on ? "1" : "0");
                new HttpLoadHelper(self, "设置中..") {

                    @Nullable
                    @Override
                    public Object loadData() {
                        // Request type 1 sends the new wealth-hiding state together with the last
                        // known mystery state, and falls back to false while speakerBean is still
                        // null.
                        return LiveRoomManager.getInstance().getLoadSpeakers(on, (speakerBean != null && speakerBean.mystery_status), 1);
                    }

                    @Override
                    public void loadOK(View model, Object object) {
                        final LiveLoadSpeakerBean bean = (LiveLoadSpeakerBean) object;
                        // hideWealth becomes true only when the switch was turned on and no
                        // wealth_tip came back; for example on=true with an empty tip gives true,
                        // while on=true with a tip, or on=false, gives false.
                        hideWealth = on && TextUtils.isEmpty(bean.wealth_tip);
                        // A non-empty wealth_tip means the change did not take: the switch goes
                        // back to off and a dialog shows bean.pic, and its confirm button enters
                        // the room of bean.anchor_uid.
                        if (!TextUtils.isEmpty(bean.wealth_tip)) {
                            binding.switchFour.setChecked(false);
                            BaseDialog dialog = new BaseDialog(self, true, 2131493119);
                            dialog.matchWidth();
                            ImageUtil.loadSimple(dialog.findViewById(R.id.iv_pic), bean.pic);
                            dialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JumpHelper.enterLiveRoom(self, bean.anchor_uid, new AudioEffectParam() {
                                        @Override
                                        public void onResult(boolean isPause) {

                                        }
                                    }, 10003, "", "");
                                }
                            });
                            dialog.show();
                        }
                    }
        
                };
            }
        });


        binding.switchThree.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(SwitchView view, final boolean on) {
                EventLogger.logEventWithParam("set_click_hide_myself_btn", "status", on ? "1" : "0");
                // Nothing happens until loadSettingInfo has filled speakerBean, so an early toggle
                // leaves the switch in its new position without any request.
                if (speakerBean != null) {
                    // Without mystery_auth no request is sent; the switch is turned back off after
                    // 1000 ms and a dialog built from speakerBean is shown.
                    if (!speakerBean.mystery_auth) {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.switchThree.setChecked(false);
                            }
                        }, 1000);
                        LiveDialogs.showBgMyselfDialog(self, speakerBean).show();
                    } else {
                        new HttpLoadHelper(self, "设置中...") {

                            @Nullable
                            @Override
                            public Object loadData() {
                                // Pairs the current hideWealth with the new mystery state.
                                return LiveRoomManager.getInstance().getLoadSpeakers(hideWealth, on, 2);
                            }

                            @Override
                            public void loadOK(View model, Object object) {
                                // Storing the confirmed state here means later switchFour requests
                                // send it as the mystery value.
                                speakerBean.mystery_status = on;
                            }
                        };
                    }
                }
            }
        });

        binding.switchTwo.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView view, final boolean on) {
                // Sends 1 for on and 0 for off and ignores the response; the switch's starting
                // state comes from follow_status in loadPrivacyStatus.
                new HttpLoadHelper(self, "设置中...") {

                    @Nullable
                    @Override
                    public Object loadData() {
                        return UserInfoRepository.getInstance().checkTopic(on?1:0);
                    }

                    @Override
                    public void loadOK(View model, Object object) {
                    }
                };
            }
        });

        binding.switchOne.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView view, final boolean on) {
                // Same pattern as switchTwo but through checkDynamic, with the starting state
                // taken from fans_status.
                new HttpLoadHelper(self, "设置中...") {
                    @Nullable
                    @Override
                    public Object loadData() {
                        return UserInfoRepository.getInstance().checkDynamic(on?1:0);
                    }

                    @Override
                    public void loadOK(View model, Object object) {
                    }
                };
            }
        });

        // textTwo is shown for a signed-in account and textThree in visitor mode;
        // onVisitorModeChanged later moves to the signed-in pair.
        if(isVisitorMode()) {
            binding.textTwo.setVisibility(View.GONE);
            binding.textThree.setVisibility(View.VISIBLE);
        } else {
            binding.textTwo.setVisibility(View.VISIBLE);
            binding.textThree.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(versionUrl)) {
            binding.layoutThree.setVisibility(View.GONE);
            binding.dividerView.setVisibility(View.GONE);
        }

        // layoutOne is only ever made visible here, never hidden, so otherwise the layout's
        // default applies. It appears after more than 3 minutes (180000 ms) since first install on
        // a special channel, or after more than 3 hours (10800000 ms) on any channel; for example,
        // 10 minutes after install it shows only on a special channel.
        if((ChannelInfo.isSpecialChannel && System.currentTimeMillis() - PhoneInfo.firstInstallTime > 3 * 60 * 1000)
            || System.currentTimeMillis() - PhoneInfo.firstInstallTime > 3 * 3600 * 1000) {
            binding.layoutOne.setVisibility(View.VISIBLE);
        }

        // The privacy and speaker settings set their switches in their own loadOK callbacks, while
        // the cache size is written to textOne at once.
        loadPrivacyStatus();

        updateCacheSize();

        loadSettingInfo();
    }

    /**
     * Logs the tap, then hands over to LiveRoomStatus.openPage.
     */
    public void onClickYoung(View v) {
        EventLogger.logEvent("set_click_setting_teenager_mode");
        LiveRoomStatus.openPage(self);
    }

    public void onClickPushSet(View v) {
        EventLogger.logEvent("set_click_push_setting_btn");
        openActivity(SettingMsgPushSetActivity.class);
    }

    public void onClickAbout(View v) {
        EventLogger.logEvent("set_click_setting_about");
        openActivity(SettingAboutActivity.class);
    }

    public void onClickNewVersionIntro(View v) {
        WebRouter.getInstance().openUrl(this, versionUrl);
    }



    public void onClickLogin(View v) {

        // In restricted mode the limit dialog replaces the login flow; otherwise the visitor check
        // runs with a from value naming this entry point.
        if(LiveRoomStatus.isRestricted()) {
            LiveRoomStatus.showLimitDialog(self, false, true);
            return;
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("from", "设置页_登录账号");
            checkVisitorWithTracking(v, null, null, map);
        }



    }

    public void onClickAccountAndSecurity(View v) {
        EventLogger.logEvent("set_click_account_safe_btn");
        // nightMode is inherited; when it is set, the restricted dialog is shown instead of the
        // account screen.
        if (nightMode) {
            LiveRoomStatus.showRestrictedDialog(self);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("from", "设置页_账号与安全");
        // A true result means the visitor check has taken over, so the account screen is not
        // opened.
        if (checkVisitorWithTracking(v, null, null, map)) {
            return;
        }

        openActivity(SettingAccountAndSecurityActivity.class);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setTransparent(this);
        // Inflated before initBindingLayout, which receives this binding.
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkNightMode();
        // The restricted-mode label is set here rather than in initView, so it follows the
        // current state.
        binding.textFour.setText(LiveRoomStatus.isRestricted() ? "已开启" : "未开启");
    }

    /**
     * Applies only the signed-in pair of labels; nothing here switches back to the visitor pair.
     */
    @Override
    public void onVisitorModeChanged() {
        binding.textTwo.setVisibility(View.VISIBLE);
        binding.textThree.setVisibility(View.GONE);
    }

    public void onClickCleanCache(View v) {
        // Cancel only logs type "0". Confirm logs type "1", clears the cache and reads the size
        // again, so textOne shows the new value before the toast.
        new ConfirmDialog(self, true, null, "是否清除缓存？", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("set_click_clean_cache_btn", "type", "0");
            }
        }, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("set_click_clean_cache_btn", "type", "1");
                CacheUtil.clearCache(SettingActivity.this);
                updateCacheSize();
                ToastUtil.show("清除缓存成功");
            }
        }, true).show();

    }

    public void onClickQK(View v) {
        EventLogger.logEvent("set_click_setting_advise");
        // The label passed is "安卓-" followed by the app name and "客服".
        CustomerServiceLauncher.launch(self, null, "安卓-" + AppInfo.getAppName() + "客服");
    }

    public void onClickScore(View v) {
        EventLogger.logEvent("set_click_give_qk_score_btn");
        try {
            String url = "market://details?id=" + BaseApplication.getAppPackage();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("打开应用商店失败");
        }
    }

    public void onClickUpdate(View v) {
        EventLogger.logEvent("set_click_setting_update");
        showLoadingMessage("正在检查更新...");
        // The update request runs on the thread pool while the loading message is showing.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                String json = ApiRequests.checkUpdate();
                // A failed check cancels the loading dialog with no message. A successful one
                // dismisses it and reads "update": 1 hands off to UpdateChecker, and any other
                // value, including a missing key that optInt turns into 0, shows the up-to-date
                // toast.
                if (CommonHttpManager.checkResponse(json, false)) {
                    dismissLoadingDialog();
                    JSONObject data = HttpManager.parseResponse(json);
                    boolean update = data.optInt("update") == 1;
                    if (update) {
                        UpdateChecker.checkUpdate(null);
                    } else {
                        ToastUtil.show("当前已是最新版本");
                    }
                } else {
                    cancelLoadingDialog();
                }
            }
        });
    }

    public void onClickLog(View v) {
        DialogHelper.showListDialog(self, true, 0, Arrays.asList("上传“崩溃日志”", "上传“直播间网络状况日志”"), new ItemClickListener() {
            @Override
            public void onItemClick(int position, int itemPosition) {
                // itemPosition follows the list order: 0 submits Crash.log from the crash folder,
                // 1 submits TRTC.xlog from log/liteav, both under the external files directory;
                // any other position does nothing.
                switch (itemPosition) {
                    case 0:
                        new LogSubmitDialog(self, true, "Crash.log", MiscUtils.getExternalFilesDirectory().getPath() + "/crash/").show();
                        break;
                    case 1:
                        new LogSubmitDialog(self, true, "TRTC.xlog", MiscUtils.getExternalFilesDirectory() + "/log/liteav/").show();
                        break;
                }
            }
        }).show();
    }

    public void onClickExit(View v) {
        EventLogger.logEvent("set_click_setting_sign_out");
        // Logging out is blocked in restricted mode, and the limit dialog gets the reverse flags
        // from onClickLogin.
        if(LiveRoomStatus.isRestricted()) {
            LiveRoomStatus.showLimitDialog(self, true, false);
            return;
        }
        MainLogic.logoutAndExit(self);
    }

    /**
     * If measuring the cache throws, the exception is printed and textOne keeps its previous text.
     */
    public final void updateCacheSize() {
        try {
            binding.textOne.setText(CacheUtil.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadPrivacyStatus() {
        //获取隐私状态开关
        new HttpLoadHelper(self, false) {

            @Nullable
            @Override
            public Object loadData() {
                return UserInfoRepository.getInstance().getPrivacyStatus(MyInfo.getUid());
            }


            @Override
            public void loadOK(View model, Object object) {
                // Each switch is on only when its status is exactly 1; any other value leaves it
                // off.
                PrivacyStatusBean bean = (PrivacyStatusBean) object;
                binding.switchTwo.setChecked(bean.follow_status == 1);
                binding.switchOne.setChecked(bean.fans_status == 1);
            }

        };

    }

    public final void loadSettingInfo() {
        new HttpLoadHelper(self, false) {

            @Nullable
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getLoadSpeakersList();
            }


            @Override
            public void loadOK(View model, Object object) {
                LiveLoadSpeakerBean bean = (LiveLoadSpeakerBean) object;
                // Caching the bean makes it available to the switchThree and switchFour handlers.
                speakerBean = bean;
                // mystery_switch decides whether layoutTwo is shown at all, and only then is
                // switchThree set from mystery_status.
                if(bean.mystery_switch) {
                    binding.layoutTwo.setVisibility(View.VISIBLE);
                    binding.switchThree.setChecked(bean.mystery_status);

                } else {
                    binding.layoutTwo.setVisibility(View.GONE);
                }
            }

        };

    }

}

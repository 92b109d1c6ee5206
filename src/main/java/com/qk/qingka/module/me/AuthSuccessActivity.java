/*
 * Shows the screen that follows a successful verification, with content chosen by the source_type
 * extra. A value of 1 shows a go-live prompt and loads a description and banner list from
 * UserInfoRepository. A value of 2 shows a create-program prompt, and any other value shows
 * separate live and create buttons. initView and every click handler rely on sourceType and
 * liveStatus, which checkIntent fills. A live start goes through startLivePrepare when liveStatus
 * is 1 and to AuthorConveneActivity otherwise. The banner controller exists only after a non-empty
 * banner list arrives, and onResume and onPause start and stop its autoplay.
 */
package com.qk.qingka.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.qk.lib.common.base.BaseBannerBean;
import com.qk.live.prepare.LivePrepareActivity;
import com.qk.live.prepare.LivePrepareBean;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.databinding.ActivityAuthSuccessBinding;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.BannerController;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.JumpHelper;
import unnamed.LiveRoomManager;
import unnamed.ScreenUtil;
import unnamed.UserInfoRepository;

/**
 * 认证成功
 * 1:直播  2：录播
 */
public class AuthSuccessActivity extends MyActivity {

    public ActivityAuthSuccessBinding binding;
    /**
     * Read from the source_type extra. The values 1 and 2 pick the single-button layouts, and 5 is
     * checked only in the start button's handler. Any other value, including the default 0 when
     * the extra is absent, gets the two-button layout.
     */
    public int sourceType;//1：直播  2：录播
    /**
     * Read from the live_status extra with a default of 0. Only the value 1 sends a live start
     * through startLivePrepare; every other value opens AuthorConveneActivity instead.
     */
    public int liveStatus;
    /**
     * Stays null unless the auth request returns a non-empty banner list, which is why onResume
     * and onPause check it for null.
     */
    public BannerController bannerAdapter;

    @Override
    public boolean checkIntent(Intent intent) {
        sourceType = intent.getIntExtra("source_type", 0);
        liveStatus = intent.getIntExtra("live_status", 0);
        // The intent is always accepted; missing extras leave both fields at 0.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAuthSuccessBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void initView() {
        if (sourceType == 1) {
            binding.tvTitle.setText("快去开启你的直播吧");
            binding.tvTitle.setVisibility(View.VISIBLE);
            binding.btnStart.setText("快速开播");
            binding.btnStart.setVisibility(View.VISIBLE);

            // The request runs only for the live source. The helper is created and not kept, and
            // loadOK fills in the description and banner once the data arrives.
            new HttpLoadHelper(this, false) {
                AuthSuccessBean authBean;

                @Override
                public Object loadData() {
                    return UserInfoRepository.getInstance().getAuthSuccess();
                }

                @Override
                public void loadOK(View tipView, Object bean) {
                    authBean = (AuthSuccessBean) bean;
                    if (authBean != null) {
                        // The description view is shown only when the server sends non-empty text.
                        if (!TextUtils.isEmpty(authBean.des)) {
                            binding.tvDes.setText(authBean.des);
                            binding.tvDes.setVisibility(View.VISIBLE);
                        }
                        if (authBean.banner_list != null && authBean.banner_list.size() > 0) {
                            bannerAdapter = new BannerController(self, binding.banner, null);
                            bannerAdapter.setClickListener(new BannerController.BannerClickListener() {
                                @Override
                                public void onBannerClick(int pos, BaseBannerBean bean) {
                                    // Any exception while building the log parameters, such as a
                                    // missing nested jump field or a failed cast, is caught and
                                    // printed, so the bean.jump call below still runs.
                                    try {
                                        Map<String, String> map = new HashMap<>();
                                        // Maps the banner's jump type to a logged type code and
                                        // content id. For example, jump type 6 logs type 3 with
                                        // the target user's uid, and jump type 9 logs type 4 with
                                        // the program id. Other jump types log the event with an
                                        // empty map.
                                        if (authBean.banner_list.get(pos).jump.type == 3) {
                                            map.put("type", "1");
                                            map.put("content_id", authBean.banner_list.get(pos).jump.web.web_url);
                                        } else if (authBean.banner_list.get(pos).jump.type == 5 || authBean.banner_list.get(pos).jump.type == 6) {
                                            map.put("type", authBean.banner_list.get(pos).jump.type == 5 ? "2" : "3");
                                            map.put("content_id", String.valueOf(authBean.banner_list.get(pos).jump.user.uid));
                                        } else if (authBean.banner_list.get(pos).jump.type == 9) {
                                            map.put("type", "4");
                                            map.put("content_id", String.valueOf(((ContentBaseInfo) authBean.banner_list.get(pos).jump.program).id));
                                        } else if (authBean.banner_list.get(pos).jump.type == 10) {
                                            map.put("type", "5");
                                            map.put("content_id", String.valueOf(((ContentBaseInfo) authBean.banner_list.get(pos).jump.special).id));
                                        } else if (authBean.banner_list.get(pos).jump.type == 11) {
                                            map.put("type", "6");
                                            map.put("content_id", String.valueOf(authBean.banner_list.get(pos).jump.themePlaybill.id));
                                        }
                                        EventLogger.logEventWithParams("click_sign_prepare_banner", map);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    bean.jump(self);
                                }
                            });
                            // The controller receives a copy of the banner list, not the bean's
                            // own list.
                            bannerAdapter.setBanners(new ArrayList<>(authBean.banner_list));
                            binding.banner.setVisibility(View.VISIBLE);

                            // Only when the banner is shown does the start button get 47dp side
                            // margins and a 184dp bottom margin.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.btnStart.getLayoutParams();
                            layoutParams.setMargins(ScreenUtil.dp2px(47.0F), 0, ScreenUtil.dp2px(47.0F), ScreenUtil.dp2px(184.0F));
                            binding.btnStart.setLayoutParams(layoutParams);
                        }
                    }
                }
            };
        } else if (sourceType == 2) {
            binding.tvTitle.setText("快去创作你的节目吧");
            binding.tvTitle.setVisibility(View.VISIBLE);
            binding.btnStart.setText("开始录制");
            binding.btnStart.setVisibility(View.VISIBLE);
        } else {
            binding.btnLive.setVisibility(View.VISIBLE);
            binding.btnCreate.setVisibility(View.VISIBLE);
        }

        // The start button branches on sourceType again. A value of 1 logs and starts live, 2
        // opens radio recording, 5 opens material recording with JumpHelper.pendingMaterial, and
        // anything else just closes the screen.
        binding.btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sourceType == 1) {
                    EventLogger.logEvent("click_auth_success_start_live_btn");
                    // finish is called here only in the non-prepare branch, because
                    // startLivePrepare closes the screen itself from loadEnd.
                    if (1 == liveStatus) {
                        startLivePrepare();
                    } else {
                        startActivity(new Intent(self, AuthorConveneActivity.class));
                        finish();
                    }
                } else if (sourceType == 2) {
                    EventLogger.logEvent("click_auth_success_create_content_btn");
                    JumpHelper.openRadioRecord(self);
                    finish();
                } else if (sourceType == 5) {
                    JumpHelper.openMaterialRecord(self, JumpHelper.pendingMaterial);
                    finish();
                } else {
                    finish();
                }
            }
        });
        //直播按钮
        binding.btnLive.setOnClickListener(new View.OnClickListener() {
            // This is the same live flow as the start button's source 1 branch, used by the
            // two-button layout.
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("click_auth_success_start_live_btn");
                if (1 == liveStatus) {
                    startLivePrepare();
                } else {
                    startActivity(new Intent(self, AuthorConveneActivity.class));
                    finish();
                }
            }
        });
        //创作节目按钮
        binding.btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Source 2 opens radio recording, and every other source opens material recording
                // with the pending material; in both cases the screen closes afterwards.
                if (sourceType == 2) {
                    EventLogger.logEvent("click_auth_success_create_content_btn");
                    JumpHelper.openRadioRecord(self);
                } else {
                    JumpHelper.openMaterialRecord(self, JumpHelper.pendingMaterial);
                }
                finish();
            }
        });
    }

    /**
     * Fetches the live prepare info and passes it as the info extra to LivePrepareActivity. finish
     * sits in loadEnd rather than in loadOK.
     */
    public final void startLivePrepare() {
        new HttpLoadHelper(self, false) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getPrepareInfo();
            }

            @Override
            public void loadOK(View tipView, Object bean) {
                LivePrepareBean info = (LivePrepareBean) bean;
                startActivity(new Intent(self, LivePrepareActivity.class).putExtra("info", info));
            }

            @Override
            public void loadEnd(View tipView, Object bean) {
                finish();
            }
        };
    }

    @Override
    public void onClickBack(boolean fromTitleBar) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay follows visibility: it starts on resume and stops on pause, and is skipped
        // while no banner has loaded.
        if (bannerAdapter != null) {
            bannerAdapter.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerAdapter != null) {
            bannerAdapter.stopAutoPlay();
        }
    }
}

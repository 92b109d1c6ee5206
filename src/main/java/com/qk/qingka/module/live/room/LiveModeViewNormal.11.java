package com.qk.qingka.module.live.room;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.view.LiveVolumView;

import java.util.ArrayList;
import java.util.List;
import unnamed.LiveManager;
import unnamed.PkInfo;
import unnamed.HotlineItem;
import unnamed.MicrophoneUtil;
import unnamed.Logger;
import unnamed.TipUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ScreenUtil;
import unnamed.NoticeStore;
import unnamed.MyInfo;

/**
 * 普通直播视图
 */
public class LiveModeViewNormal extends LiveModeView {
    private View idle;
    private ImageView skin;
    private SimpleDraweeView anchorHeadImage;
    private View mute;
    private TextView anchorNameText;
    private View[] callViews;
    private SimpleDraweeView[] callHeadImages;
    private TextView[] callNameTexts;
    private List<LiveVolumView> volumViews;
    private View[] micStateViews;
    private View callTopView;
    private ImageView callIcon;
    private TextView callApplyCountText;
    private TextView callLabel;
    private TextView anchorRankText;
    private View hostPanel;
    private View hostAvatarFrame;
    private View hourColonView;
    private View hostMuteIcon;
    private View hostSpeakingView;
    private View hostAvatarRing;
    private View hostEmptyView;
    private View pkView;
    private View mPkStart;
    private View pkStartLeftView;
    private View more;
    private View end;
    private View gfMuteView;
    private SimpleDraweeView web;
    private ImageView sign;
    private View chatTextView;
    private TextView giveText;
    private View lastGiftBody;
    private View lastGiftView;
    private SimpleDraweeView lastGiftImage;
    private TextView lastGiftName;
    private TextView lastGiftNumText;
    private View menuPkBody;
    private View menuPkRedPoint;
    private View pkStartRightView;
    private View pkStartFlashView;
    private View pkStartLightView;
    private View pkBgView;
    private SimpleDraweeView pkLeftHead;
    private SimpleDraweeView pkRightHead;
    private View pkAnchorMuteView;
    private View pkVsView;
    private View pkInfoView;
    private TextView pkNameLeft;
    private TextView pkNameRight;
    private SeekBar pkSeekBar;
    private TextView pkGoldLeft;
    private TextView pkGoldRight;
    private View pkTimeIcon;
    private TextView pkTime;
    private View rankNoView;
    private View rankView;
    private SimpleDraweeView[] rankHeads;
    private View banner;
    private TextView marqueeView;
    private View bannerClickView;
    private boolean isChargeing;
    private boolean isShowGift;
    private PkInfo pkInfo;
    private LiveManager roomApi2 = LiveManager.getInstance();

    @Override
    protected synchronized void setRoomState(boolean v) {
        // An unchanged state returns at once, so the follow and mode changes below run only when
        // the state actually flips.
        if (roomInfo.roomState == v)
            return;
        roomInfo.roomState = v;

        if (v) {
            // Follow states of 1 or less are raised to 2, and the follow button is disabled when
            // the state turns true.
            if (roomInfo.followState <= 1) {
                roomInfo.followState = 2;
                followAnchorView.setEnabled(false);
            }

            // Live mode 3 is switched to 1 when the state turns true; other modes are kept.
            if (roomInfo.liveMode == 3) {
                roomInfo.liveMode = 1;
            }
        }
    }

    @Override
    protected void startLiveTimer() {
        MicrophoneUtil.start(liveActivity, this, roomId);
    }

    @Override
    protected void scheduleHeartbeat(final int second) {
        try {
            // The delay is in milliseconds. The handler only triggers the beat; the network call
            // runs on a ThreadPoolUtil worker so it stays off the handler's thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Only the creator reports a PK. The field is copied into a local
                                // so the same object is flagged and handed to the main thread,
                                // even if the field is reassigned meanwhile.
                                final PkInfo pkInfo = isCreator ? LiveModeViewNormal.this.pkInfo : null;

                                // The PK id is sent as 0 when there is no PK or the user is not
                                // the creator.
                                int v = roomApi2.heartbeat(roomInfo.id, pkInfo == null ? 0 : pkInfo.id);
                                // A result of 1000000000 or more flags a PK update, and the
                                // remainder is the next interval. For example, 1000000030 means
                                // the PK changed and the next beat is in 30 seconds.
                                if (v >= 1000000000) { // 更新pk
                                    v = v % 1000000000;

                                    if (pkInfo != null) {
                                        pkInfo.changed = true;
                                        runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                updatePkInfo(pkInfo);
                                            }
                                        });
                                    }
                                }

                                // The loop stops once the room is no longer alive. This is checked
                                // after the PK update, so a final update is still posted.
                                if (!isRoomAlive())
                                    return;

                                // The interval never drops below 10 seconds. A returned 3 (or
                                // 1000000003) schedules the next beat in 10 seconds.
                                if (v < 10)
                                    v = 10;
                                scheduleHeartbeat(v);// 使用服务器时间 纠正心跳时间
                            } catch (Exception e) {
                                e.printStackTrace();

                                if (!isRoomAlive())
                                    return;

                                // On any failure the beat retries at the previous interval rather
                                // than the server's.
                                scheduleHeartbeat(second);
                            }
                        }
                    });
                }
            }, second * 1000);

            Logger.d(simpleName, "heartbeat " + second);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The top area is forced visible on every view setup.
        idle = findViewById(R.id.v_top);
        idle.setVisibility(View.VISIBLE);
        skin = (ImageView) findViewById(R.id.iv_skin_top);

        //主播头像
        anchorHeadImage = (SimpleDraweeView) findViewById(R.id.iv_anchor_head);
        anchorHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAnchor();
            }
        });
        mute = findViewById(R.id.v_anchor_mute);
        mute.setVisibility(View.GONE);
        anchorNameText = (TextView) findViewById(R.id.tv_anchor_name);

        //用户的头像
        callViews = new View[4];
        callViews[0] = findViewById(R.id.v_call_1);
        callViews[1] = findViewById(R.id.v_call_2);
        callViews[2] = findViewById(R.id.v_call_3);
        callViews[3] = findViewById(R.id.v_call_4);

        for (int i = 0; i < 4; i++) {
            // Each listener captures its own slot index, since the loop variable cannot be
            // captured.
            final int m = i;
            callViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isRoomAlive())
                        return;
                    // Slot i shows entry i of hotlineList. A missing or shorter list leaves the
                    // extra slots doing nothing on click.
                    if (roomInfo.hotlineList != null && roomInfo.hotlineList.size() > m) {//弹出用户面板
                        final HotlineItem hotline = roomInfo.hotlineList.get(m);
                        // Tapping one's own slot opens the self mic controls with that slot's
                        // state view. Any other slot opens the user dialog.
                        if (hotline.uid == MyInfo.getUid()) {
                            onClickSelfMic(hotline, micStateViews[m]);
                        } else {
                            showUserDialog(hotline.uid, hotline.userType);
                        }
                    }
                }
            });
            // Call slots start hidden.
            callViews[i].setVisibility(View.GONE);
        }

        callHeadImages = new SimpleDraweeView[4];
        callHeadImages[0] = (SimpleDraweeView) findViewById(R.id.iv_call_head_1);
        callHeadImages[1] = (SimpleDraweeView) findViewById(R.id.iv_call_head_2);
        callHeadImages[2] = (SimpleDraweeView) findViewById(R.id.iv_call_head_3);
        callHeadImages[3] = (SimpleDraweeView) findViewById(R.id.iv_call_head_4);

        callNameTexts = new TextView[4];
        callNameTexts[0] = (TextView) findViewById(R.id.tv_call_name_1);
        callNameTexts[1] = (TextView) findViewById(R.id.tv_call_name_2);
        callNameTexts[2] = (TextView) findViewById(R.id.tv_call_name_3);
        callNameTexts[3] = (TextView) findViewById(R.id.tv_call_name_4);

        //音量 5 个
        volumViews = new ArrayList<>();
        // Index 0 is the anchor and indexes 1 to 4 are the call slots, so call slot i uses
        // volumViews entry i + 1.
        volumViews.add((LiveVolumView) findViewById(R.id.v_anchor_volum));

        volumViews.add((LiveVolumView) findViewById(R.id.v_mic_volum_1));
        volumViews.add((LiveVolumView) findViewById(R.id.v_mic_volum_2));
        volumViews.add((LiveVolumView) findViewById(R.id.v_mic_volum_3));
        volumViews.add((LiveVolumView) findViewById(R.id.v_mic_volum_4));

        // The anchor meter gets the larger size; the four slot meters share the smaller one.
        volumViews.get(0).setSize(64, 90);
        for (int i = 1; i <= 4; i++) {
            volumViews.get(i).setSize(40, 60);
        }

        micStateViews = new View[4];
        micStateViews[0] = findViewById(R.id.v_mic_state_1);
        micStateViews[1] = findViewById(R.id.v_mic_state_2);
        micStateViews[2] = findViewById(R.id.v_mic_state_3);
        micStateViews[3] = findViewById(R.id.v_mic_state_4);

        //拨号区域
        callTopView = findViewById(R.id.v_call_top);
        callTopView.setVisibility(View.VISIBLE);

        findViewById(R.id.v_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCall();
            }
        });
        callIcon = (ImageView) findViewById(R.id.iv_call);
        callApplyCountText = (TextView) findViewById(R.id.tv_call_apply_count);
        callLabel = (TextView) findViewById(R.id.tv_call);

        anchorRankText = (TextView) findViewById(R.id.tv_anchor_rank);
        anchorRankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnchorRank();
            }
        });
        anchorRankText.setVisibility(View.GONE);

        //计时器
        hostPanel = findViewById(R.id.v_hour_ten);
        hostPanel.setVisibility(View.GONE);
        hostAvatarFrame = findViewById(R.id.v_hour_one);
        hostAvatarFrame.setVisibility(View.GONE);
        hourColonView = findViewById(R.id.v_hour_colon);
        hourColonView.setVisibility(View.GONE);
        hostMuteIcon = findViewById(R.id.v_minute_ten);
        hostSpeakingView = findViewById(R.id.v_minute_one);
        hostAvatarRing = findViewById(R.id.v_second_ten);
        hostEmptyView = findViewById(R.id.v_second_one);

        //PK 区域
        pkView = findViewById(R.id.v_pk);
        pkView.setVisibility(View.GONE);
        mPkStart = findViewById(R.id.v_pk_start);
        pkStartLeftView = findViewById(R.id.v_pk_start_left);
        ScreenUtil.adaptLayoutParams(pkStartLeftView.getLayoutParams(), 580, 0);

        pkStartRightView = findViewById(R.id.v_pk_start_right);
        ScreenUtil.adaptLayoutParams(pkStartRightView.getLayoutParams(), 580, 0);

        pkStartFlashView = findViewById(R.id.v_pk_start_flash);
        pkStartLightView = findViewById(R.id.v_pk_start_light);
        pkBgView = findViewById(R.id.v_pk_bg);

        pkLeftHead = (SimpleDraweeView) findViewById(R.id.iv_pk_head_left);
        pkRightHead = (SimpleDraweeView) findViewById(R.id.iv_pk_head_right);
        pkAnchorMuteView = findViewById(R.id.v_pk_anchor_mute);
        pkAnchorMuteView.setVisibility(View.GONE);
        pkVsView = findViewById(R.id.v_pk_vs);
        pkInfoView = findViewById(R.id.v_pk_info);
        pkNameLeft = (TextView) findViewById(R.id.tv_pk_name_left);
        pkNameRight = (TextView) findViewById(R.id.tv_pk_name_right);
        pkSeekBar = (SeekBar) findViewById(R.id.seekbar_pk);
        // Consuming every touch makes the PK bar display-only, so viewers cannot drag it.
        pkSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        pkGoldLeft = (TextView) findViewById(R.id.tv_pk_gold_left);
        pkGoldRight = (TextView) findViewById(R.id.tv_pk_gold_right);
        pkTimeIcon = findViewById(R.id.v_pk_time);
        pkTime = (TextView) findViewById(R.id.tv_pk_time);
        findViewById(R.id.v_rank_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRoomRank();
            }
        });

        //排行榜
        rankNoView = findViewById(R.id.v_rank_no);
        rankNoView.setVisibility(View.GONE);
        rankView = findViewById(R.id.v_rank);
        rankView.setVisibility(View.GONE);
        rankHeads = new SimpleDraweeView[3];
        rankHeads[0] = (SimpleDraweeView) findViewById(R.id.iv_rank_1);
        rankHeads[1] = (SimpleDraweeView) findViewById(R.id.iv_rank_2);
        rankHeads[2] = (SimpleDraweeView) findViewById(R.id.iv_rank_3);

        //banner
        banner = findViewById(R.id.v_notice);
        // Consuming touches on the banner keeps them from falling through to the views behind it.
        banner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        banner.setVisibility(View.GONE);
        marqueeView = (TextView) findViewById(R.id.tv_notice);
        marqueeView.setVisibility(View.GONE);
        bannerClickView = findViewById(R.id.v_notice_click_area);
        web = (SimpleDraweeView) findViewById(R.id.iv_active_web);
        web.setVisibility(View.GONE);
        sign = (ImageView) findViewById(R.id.iv_sign);
        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSign(v);
            }
        });
        sign.setVisibility(View.GONE);

        chatTextView = findViewById(R.id.v_chat_text);
        giveText = (TextView) findViewById(R.id.tv_give);
        giveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGiftPanel(0, roomInfo.anchorUid, roomInfo.anchorName);
            }
        });
        //最近一个礼物
        lastGiftBody = findViewById(R.id.v_last_gift_body);
        lastGiftView = findViewById(R.id.v_last_gift);
        lastGiftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPendingGift();

                // The long-press hint is shown at most once per view instance, and the store is
                // told it was shown.
                if (isShowGift) {
                    isShowGift = false;
                    NoticeStore.markGiftTipShown();
                    TipUtil.showTip(liveActivity, 51, "长按即可连续送礼", lastGiftView, -ScreenUtil.getScaledWidth(72), -ScreenUtil.getScaledWidth(97));
                }
            }
        });
        lastGiftView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The flag is set on the main thread and read by the worker loop below. The touch
                // listener clears it on release or on a new press.
                isChargeing = true;
                // 长按期间连续送礼
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // While the press lasts, a pending gift is sent about every 300 ms from a
                        // background thread, not the main thread.
                        while (isChargeing) {
                            openPendingGift();

                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                // Returning false leaves the long press unconsumed, so the click listener still
                // fires on release and sends one more gift.
                return false;
            }
        });
        lastGiftView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Clearing the flag on ACTION_DOWN also ends any loop left running from an earlier
                // press.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_DOWN:
                        isChargeing = false;
                        break;
                }
                // Returning false lets click and long-click handling still see the event.
                return false;
            }
        });
        lastGiftImage = (SimpleDraweeView) findViewById(R.id.iv_last_gift);
        lastGiftName = (TextView) findViewById(R.id.tv_last_gift);
        lastGiftNumText = (TextView) findViewById(R.id.tv_last_gift_num);
        menuPkBody = findViewById(R.id.v_menu_pk_body);
        menuPkBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePkPanel();
            }
        });
        menuPkRedPoint = findViewById(R.id.v_menu_pk_red_point);
    }

    @Override
    protected void bindTopViews() {
        super.bindTopViews();

        more = findViewById(R.id.v_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMore();
            }
        });
        // More, end and mute controls start hidden.
        more.setVisibility(View.GONE);
        end = findViewById(R.id.v_program_list);
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExitAsEnd();
            }
        });
        end.setVisibility(View.GONE);
        gfMuteView = findViewById(R.id.v_gf_mute);
        gfMuteView.setVisibility(View.GONE);
    }

}

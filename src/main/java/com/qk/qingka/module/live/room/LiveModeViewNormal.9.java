package com.qk.qingka.module.live.room;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.qk.qingka.R;
import unnamed.HotlineItem;
import unnamed.LinkUser;
import unnamed.LiveManager;
import unnamed.BaseDialog2;
import unnamed.Logger;
import unnamed.MatchInfo;
import unnamed.MicLinkInfo;
import unnamed.MicrophoneUtil;
import unnamed.PkInfo;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.MyInfo;

public class LiveModeViewNormal extends LiveModeView {

    @Override
    protected void handleMessage(Message msg) {
        // Every case below reschedules itself, so returning here once the view is inactive ends
        // all the polling loops.
        if (!isActive()) return;
        switch (msg.what) {
            case 1://礼物播放状态检查
                if (isReady) {
                    giftPlayer.resume();
                } else {
                    giftPlayer.pause();
                }
                // Rechecks gift playback every 500 ms, resuming it when isReady and pausing it
                // otherwise.
                handler.sendEmptyMessageDelayed(1, 500);
                return;
            case 2://直播计时
                // This returns before the reschedule at the end of the case, so without a start
                // time the clock loop stops until message 2 is sent again.
                if (roomInfo.startTime <= 0) return;
                try {
                    long tms = getSysTms() - roomInfo.startTime;
                    // For example, tms 3,725,000 gives second 3725, which shows as 1 hour, 2
                    // minutes and 5 seconds.
                    int second = (int) (tms / 1000);
                    if (second > 0) {
                        int hours = second / 3600;
                        int minutes = (second / 60) % 60;
                        int seconds = second % 60;
                        // Hours get only two digit drawables, so the display clamps to 99:59:59.
                        if (hours > 99) {//时间最大支持到99小时
                            hours = 99;
                            minutes = 59;
                            seconds = 59;
                        }
                        if (hours > 0) {
                            if (hours > 9) {
                                // Each digit selects a drawable from numberDrawableIds by its
                                // value, 0 to 9. The hours tens digit is shown only from 10 hours
                                // on.
                                hostPanel.setBackgroundResource(numberDrawableIds[hours / 10]);
                                hostPanel.setVisibility(View.VISIBLE);
                            }
                            hostAvatarFrame.setBackgroundResource(numberDrawableIds[hours % 10]);
                            hostAvatarFrame.setVisibility(View.VISIBLE);
                            hourColonView.setVisibility(View.VISIBLE);
                        }
                        hostMuteIcon.setBackgroundResource(numberDrawableIds[minutes / 10]);
                        hostSpeakingView.setBackgroundResource(numberDrawableIds[minutes % 10]);
                        hostAvatarRing.setBackgroundResource(numberDrawableIds[seconds / 10]);
                        hostEmptyView.setBackgroundResource(numberDrawableIds[seconds % 10]);
                    }

                    //PK
                    if (pkInfo != null) {
                        // PK即将开始倒计时
                        int timeLeft = (int) (pkInfo.startTime - getSysTms()) / 1000;
                        // While the PK start is 1 to 9 seconds away, this shows a fixed label
                        // instead of a countdown. Otherwise it shows the time left until the PK
                        // ends.
                        if (timeLeft > 0 && timeLeft < 10) {
                            pkTimeText.setText("即将开始");
                        } else {
                            timeLeft = (int) (pkInfo.endTime - getSysTms()) / 1000;
                            // Clamps at zero, so the text stays at 0:00 after the end.
                            if (timeLeft < 0) {
                                timeLeft = 0;
                            }
                            int sec = timeLeft % 60;
                            // Minutes are not padded but seconds are, so 125 seconds shows as
                            // 2:05.
                            pkTimeText.setText((timeLeft / 60) + ":" + (sec < 10 ? ("0" + sec) : sec));
                            //剩余5秒内闪烁
                            if (timeLeft >= 1 && timeLeft <= 5) {
                                // Four colour changes 250 ms apart fill the one-second tick: red
                                // at 0 and 500 ms, white at 250 and 750 ms. Each tick therefore
                                // ends white, and the clock icon follows the text colour.
                                for (int j = 0; j < 4; j++) {
                                    final int textColor = j % 2 == 1 ? 0xffffffff : 0xfff90000;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            clockIcon.setBackgroundResource(textColor == 0xffffffff ? R.drawable.ic_live_pk_clock : R.drawable.ic_live_pk_clock_red);
                                            pkTimeText.setTextColor(textColor);
                                        }
                                    }, j * 250);
                                }
                            }
                        }

                    }

                    // The effect player receives the elapsed milliseconds since the live started.
                    effectPlayer.update(tms);
                    imPlayer.update();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessageDelayed(2, 1000);
                return;
            case 3://连麦定时检查
                // Polling runs only while linking; once it is stopped, message 3 must be sent
                // again to restart it.
                if (isLinking) {
                    Logger.log(simpleName, "我的连麦状态更新");
                    ThreadPoolUtil.execute(new Runnable() {
                        public void run() {
                            try {
                                // This request runs off the UI thread. isActive and isLinking are
                                // checked again afterwards because either may change while it is
                                // in flight.
                                MicLinkInfo r = roomApi2.getMicLinkState(roomInfo.roomId, isAnchorMicOn);
                                if (!isActive() || !isLinking)
                                //停止定时检查
                                {
                                    Logger.log(simpleName, "我的连麦状态更新 : 停止");
                                    return;
                                }
                                if (r != null) {
                                    // The server interval is in seconds and becomes the next poll
                                    // delay in ms. A null result keeps the previous lastFlag.
                                    lastFlag = r.interval * 1000;//更新最小间隔
                                    // Status 0 means the server has the user off the mic, so local
                                    // state is brought down to match on the UI thread.
                                    if (r.status == 0) {
                                        //已经下麦，停止连麦
                                        Logger.log(simpleName, "我的连麦状态更新 : 纠正为下麦");
                                        runOnUi(new Runnable() {
                                            public void run() {
                                                try {
                                                    stepDown(false, true);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    } else if (roomInfo.hotlines != null) {
                                        try {
                                            int size = roomInfo.hotlines.size();
                                            for (int i = 0; i < size; i++) {
                                                final HotlineItem li = roomInfo.hotlines.get(i);
                                                // pos indexes micStateViews, so that array is read
                                                // in the same order as hotlines.
                                                if (li.uid == MyInfo.getUid()) {
                                                    final int pos = i;
                                                    if (li.muted != r.muted) {
                                                        //禁音状态已变化
                                                        li.muted = r.muted;
                                                        Logger.log(simpleName, "我的连麦状态更新 : 纠正为" + (li.muted ? "被禁音" : "未禁音"));
                                                        runOnUi(new Runnable() {
                                                            public void run() {
                                                                try {
                                                                    refreshMicState(micStateViews[pos], isAnchorMicOn, li.muted);
                                                                    // The local mic is opened only when the anchor mic
                                                                    // is off and the user is not muted; in every other
                                                                    // case it is closed.
                                                                    if (!isAnchorMicOn && !li.muted) {
                                                                        switchMic(true, false);
                                                                    } else {
                                                                        switchMic(false, false);
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        Logger.log(simpleName, "我的连麦状态更新 : 无需纠正");
                                                    }
                                                    break;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    Logger.log(simpleName, "我的连麦状态更新 : 失败");
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // The next poll is scheduled even after a failed or null response, but
                            // not after the stop at the top of this runnable.
                            handler.sendEmptyMessageDelayed(3, lastFlag);
                        }
                    });
                } else {
                    Logger.log(simpleName, "我的连麦状态更新 : 停止");
                }
                return;
            case 4: //更新音量变化
                refreshVolumeViews();
                // This has no stop condition of its own; only isActive ends the loop.
                handler.sendEmptyMessageDelayed(4, 500);
                break;
            case 5:
                //匹配中
                if (countdown != null) {
                    // The loop reposts only while seconds remain. At zero it stops, and the
                    // re-pick prompt appears only if the PK dialog is still showing.
                    int cd = (int) ((countdown.endTime - getSysTms()) / 1000);
                    if (cd > 0) {
                        coverTitleText.setText(cd + "s");
                        handler.sendEmptyMessageDelayed(5, 1000);
                    } else if (pkDialog != null && pkDialog.isShowing()) {
                        pkDialog.findViewById(R.id.v_match_wait).setVisibility(View.GONE);
                        coverTitleText.setEnabled(true);
                        coverTitleText.setVisibility(View.GONE);
                        coverSubtitleText.setText("重选对手");
                        coverSubtitleText.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    private LiveManager roomApi2 = LiveManager.getInstance();
    private View hostPanel;
    private View hostAvatarFrame;
    private View hostMuteIcon;
    private View hostSpeakingView;
    private View hostAvatarRing;
    private View hostEmptyView;
    private View hourColonView;
    private TextView coverTitleText;
    private TextView coverSubtitleText;
    private TextView anchorRankText;
    private View micHintView;
    private ImageView coverBadge;
    private View[] micStateViews;
    private View micSwitchLayout;
    private View gfMuteView;
    private BaseDialog2 pkDialog;
    private PkInfo pkInfo;
    private MatchInfo countdown;
    private TextView pkTimeText;
    private View clockIcon;

    @Override
    public void restoreLive(LiveRoomActivity root) {
        super.restoreLive(root);
        checkCanClose();
    }

    @Override
    protected void updateRoomViews(boolean b) {
        initViews();
        refreshTitle();
        // The steps in this block run only on the first successful initialisation, while the
        // refreshes after it run on every update.
        if (!b) {
            //第一次初始化成功
            if (!roomInfo.linkMicOpen && isCreator) {
                micHintView.setVisibility(View.VISIBLE);
            }
            if (!roomInfo.linkMicOpen && !isCreator && roomInfo.mode != 1) {
                //显示动作按钮
                actionView.setVisibility(View.VISIBLE);
            }
            if (roomInfo.mode == 1 || roomInfo.mode == 5) {
                superView.setVisibility(View.VISIBLE);
            }
            if (roomInfo.signState > 0 && !roomInfo.linkMicOpen && !isCreator) {
                coverBadge.setImageResource(roomInfo.signState == 2 ?
                        R.drawable.btn_live_sign_s : R.drawable.btn_live_sign_n);
                coverBadge.setVisibility(View.VISIBLE);
            }
            if(roomInfo.linkMicOpen){
                micSwitchLayout.setVisibility(View.VISIBLE);
                if(!isCreator && roomInfo.mode !=1){
                    ((RelativeLayout.LayoutParams) micSwitchLayout.getLayoutParams()).rightMargin=0;
                }
                if (roomInfo.mode == 5) {
                    gfMuteView.setVisibility(View.VISIBLE);
                    gfMuteView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if(MicrophoneUtil.closeMic()){
                                ToastUtil.show("已关闭麦克风");
                            }
                        }
                    });
                }
            }
            // isAnchorMicOn is seeded from the current user's own hotline entry, if one exists.
            if (roomInfo.hotlines != null) {
                for (HotlineItem item : roomInfo.hotlines) {
                    if (item.uid == MyInfo.getUid()) {
                        isAnchorMicOn = item.micOn;
                        break;
                    }
                }
            }
            // The creator's mic is opened at start only when no PK is present.
            if (isCreator && roomInfo.pk == null) {
                MicrophoneUtil.setMicOpen(true);
            }
        }
        refreshUserCount();
        refreshMicPanel();
        updateSeats();
        updateCallButton();
        updatePk(roomInfo.pk);
        updateGiftPanel();
        if (roomInfo.rank > 0) {
            // Ranks below 10 are zero-padded, so 7 shows as 07.
            anchorRankText.setText("人气榜: " + (roomInfo.rank < 10 ? "0" + roomInfo.rank : roomInfo.rank));
            anchorRankText.setVisibility(View.VISIBLE);
        } else {
            anchorRankText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(roomInfo.notice)) {
            showRoomNotice();
        }
        if (roomInfo.pendingEffect != null) {
            handleEffectMessage(77, (LinkUser) null);
        }
        if (!TextUtils.isEmpty(roomInfo.entryText)) {
            showEntry(null);
        }
        effectPlayer.setData(roomInfo.effectData, false);
        imPlayer.setData(roomInfo.imData);
    }
}

package com.qk.live.room;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.bean.EventBean;
import com.qk.lib.common.view.SVGAFrescoView;
import com.qk.lib.common.view.verticalscrollview.EasyLayoutScroll;
import com.qk.live.R;
import com.qk.live.bean.LiveRoomBean;
import com.qk.live.bean.LiveUserBean;
import com.qk.live.room.pk.LivePkBean;
import com.qk.live.room.pk.LivePkManager;
import com.qk.live.view.SVGALiveVolumeView;
import java.util.List;
import unnamed.HttpLoadHelper;
import unnamed.AnalyticsHelper;
import unnamed.LogUtil;
import unnamed.LiveControl;
import unnamed.ImageUtil;
import unnamed.BaseDialog2;
import unnamed.LiveInteractiveManager;
import unnamed.LiveRoomManager;
import unnamed.UserSession;
import unnamed.AnchorRankView;
import unnamed.LiveTaskFlipper;

public class LiveModeViewNormal extends LiveModeView {

    public TextView dialogContentText;                                      // 升级时间提示弹窗文字
    public BaseDialog2 guideDialog;                                         // 倒计时结束后关闭的弹窗1
    public BaseDialog2 passDialog;                                          // 倒计时结束后关闭的弹窗2
    public int pendingRank;                                                 // 弹窗1剩余计数
    public int micStateFlag;                                                // 弹窗2剩余计数
    public Dialog callDialog;

    public ImageView coverImage, fansImage;                                 // 光环

    public AnimatorSet showAnimator;                                        // 光环淡出1
    public AnimatorSet hideAnimator;                                        // 光环淡入1
    public AnimatorSet animatorSet;                                         // 光环淡出2
    public AnimatorSet animatorSet2;                                        // 光环淡入2

    public View bottomView1;
    public TextView timerText;
    public TextView countdownText;                                          // 连麦指引倒计时
    public View guideLayout;
    public SimpleDraweeView avatarView;                                     // 连麦指引图标

    public View bottomView2;
    public EasyLayoutScroll horizontalScroll;                               // 排名更新控件
    public AnchorRankView rankPanel;                                        // 排名更新控件
    public LiveTaskFlipper bottomPanel;                                     // 任务更新控件
    public View callView;                                                   // 星际入口

    //********************构建所需控件数组********************
    public SimpleDraweeView[] avatarViews;
    public View[] micBackgrounds;                                           // 连麦状态背景
    public SimpleDraweeView[] fansAvatars;                                  // 用户头像
    public SVGAFrescoView[] giftEffects;                                    // 头像框
    public SVGAFrescoView[] bubbleEffects;                                  // 头像装饰
    public long lastCheckMillis;                                            // 上次检测时间
    public TextView[] micNameTexts;                                         // 用户昵称
    public SimpleDraweeView avatarImage;
    public SVGALiveVolumeView[] volumeViews;                                // 音量动画显示

    // 连麦倒计时器
    public View countdownView;
    public View[] headerViews;
    public TextView countdownText2;
    public long countdownEndMillis;                                         // 倒计时结束时间(毫秒)
    public View anchorInfoView;

    public LiveRoomManager dataManager = LiveRoomManager.getInstance();     // 直播间数据
    public BaseDialog2 countdownDialog = null;                              // 升级时间提示弹窗
    public final int maxSeats;

    @SuppressLint("ResourceType")
    public final void initRewardAnimations() {
        showAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.anim.live_animator_listen_reward_anim_out);
        hideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.anim.live_animator_listen_reward_anim_in);
        animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.anim.live_animator_listen_reward_anim_out);
        animatorSet2 = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.anim.live_animator_listen_reward_anim_in);

        // When the fade-in on coverImage ends, only the left icon stays visible. The listener on
        // animatorSet2 below does the reverse.
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getLeftIcon(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                getRightIcon(LiveModeViewNormal.this).setVisibility(View.GONE);
            }
        });

        animatorSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getLeftIcon(LiveModeViewNormal.this).setVisibility(View.GONE);
                getRightIcon(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
            }
        });

        // Starts the alternation 3 s after setup. Calling this again starts a second, overlapping
        // chain.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleRewardAnimation(0);
            }
        }, 3000);
    }

    // 更新主播和PK信息
    public synchronized void updateHostAndPk() {

        // 先刷新主播信息
        dataManager.notifyRoomStatus(roomId, roomInfo.head);

        liveInfoHelper.setActive(true);

        // 如果在PK中，重绘PK头像
        if (pkManager.currentTalk != null) {
            pkManager.refreshAvatars();
        }
    }

    // 刷新直播间布局
    @Override
    public void setupLayout(boolean roomInfoLoaded) {

        updateHostAndPk();
        refreshAnchorMicState();
        updateTitle();

        // These steps run only when the room info is not yet loaded. onRecoverLive passes true and
        // skips them.
        if (!roomInfoLoaded) {

            if (roomInfo.isQK) {
                ImageUtil.setPlaceholderWithType(skinImage, R.drawable.live_bg_qk, ScalingUtils.ScaleType.CENTER_CROP);
                bottomView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadRankInBackground();
                    }
                });
                bottomView2.setVisibility(View.VISIBLE);
            }

            // 同步本人在连麦列表中的忙碌状态
            if (roomInfo.callList != null) {
                // Busy state is read from the server list only on a first-time layout. After that,
                // wantMuted is the local source of truth.
                for (LiveUserBean info : roomInfo.callList) {
                    if (info.uid == UserSession.getUid()) {
                        wantMuted = info.isBusy;
                        break;
                    }
                }
            }

            // Only in the user's own room, with this call mode enabled and neither a talk nor
            // qualifying info present.
            if (LiveControl.zpCallEnabled && ownRoom && roomInfo.talkInfo == null && roomInfo.qualifyingInfo == null) {
                LiveControl.unlinkRoom(true);
            }
        }

        refreshMicList();
        refreshCallCount();
        pkManager.restoreRoomState();
    }

    public final synchronized void setAnchorLevel(int anchorLevel) {
        // Non-positive levels are ignored, so the previous level stays.
        if (anchorLevel <= 0) {
            return;
        }

        roomInfo.anchorLevel = anchorLevel;
        rankPanel.setLevel(anchorLevel);
    }

    @Override
    public void resumeRoom() {
        super.resumeRoom();
    }

    // 更新贡献榜排名
    public final void updateRankInfo(String rankOrder, String rankValue) {
        if (!checkActive()) {
            return;
        }
        // Rank data is not shown in QK rooms.
        if (roomInfo.isQK) {
            return;
        }
        roomInfo.rankOrder = rankOrder;
        roomInfo.rankValue = rankValue;
        rankPanel.updateRank(roomInfo);
        horizontalScroll.setVisibility(View.VISIBLE);
    }

    // 恢复直播
    @Override
    public void onResumeLive() {
        super.onResumeLive();

        // 刷新关注状态
        if (!live) {
            new HttpLoadHelper(activity, false) {

                public long anchorUid = roomInfo.uid;

                @Override
                public Object loadData() {
                    return LiveRoomManager.getInstance().getStateCode(anchorUid);
                }

                @Override
                public void loadOK(View view, final Object data) {
                    // anchorUid is captured when the request is built. The result is discarded if
                    // the room's host changed while loading.
                    if (!isHostUid(anchorUid)) {
                        return;
                    }
                    final int state = (Integer) data;
                    // State 0 is treated as no answer, and an unchanged state needs no redraw. The
                    // follow button shows only for states 0 or 1.
                    if (state == 0 || state == roomInfo.followState) {
                        return;
                    }
                    roomInfo.followState = state;
                    followView.setVisibility(state <= 1 ? View.VISIBLE : View.GONE);
                }

            };
        }

        // PK中
        if (pkManager != null && pkManager.currentTalk != null) {
            pkManager.refreshFollowState();
        }

        // Runs once per pause, since the flag is cleared. It resends with count 0 and resets the
        // activity source.
        if (h5Paused) {
            sendGiftWithCount(defaultMic, 0L, dataManager.enterType);
            activity.source = 0;
            h5Paused = false;
        }
    }

    // 音量持续为0达到30分钟时发起一次刷新
    public final void checkMicRenewal() {

        if (!live) {
            return;
        }

        int volume = LiveControl.getMicVolume(String.valueOf(UserSession.getUid()), callMicOn);
        if (volume <= 0) {

            if (lastCheckMillis == 0) {
                lastCheckMillis = System.currentTimeMillis();
            }
            // 30 * 60 * 1000 = 1,800,000 ms of continuous silence. The start time is taken from
            // the first silent sample. Any positive volume resets it to 0.
            if (System.currentTimeMillis() - lastCheckMillis >= 30 * 60 * 1000) {
                new HttpLoadHelper(activity, false) {
                    @Nullable
                    @Override
                    public Object loadData() {
                        return LiveModeViewNormal.accessDataManager(LiveModeViewNormal.this).updateZFlag();
                    }

                    @Override
                    public void loadOK(View view, Object data) {
                        LiveModeViewNormal.setPendingAnchorId(LiveModeViewNormal.this, 0L);
                    }
                };
            }
        } else {
            lastCheckMillis = 0;
        }
    }

    // 刷新连麦倒计时
    public final void updateCountdown2() {
        if (countdownEndMillis <= 0) {
            countdownView.setVisibility(View.GONE);
            return;
        }

        // The cast applies to the millisecond difference before the division. Whole seconds are
        // truncated, so 999 ms left counts as 0 and hides the view.
        int time = (int) (countdownEndMillis - getSysTms()) / 1000;
        if(time > 0) {
            countdownView.setVisibility(View.VISIBLE);
        } else {
            countdownView.setVisibility(View.GONE);
            return;
        }
        // Hours are dropped, not shown. 3725 s left displays as "02:05", because minutes wrap at
        // 60.
        int minutes = (time / 60) % 60;
        int sec = time % 60;
        String res = (minutes < 10 ? "0" + minutes : minutes) + ":" + (sec < 10 ? "0" + sec : sec);
        countdownText2.setText(res);
    }

    // 刷新连麦列表：本人麦状态、头像、头像框、音量动画
    public final synchronized void refreshMicList() {
        List<LiveUserBean> userList = roomInfo.callList;

        if (userList == null || userList.isEmpty()) {
            // An empty or null list means the user cannot still be on mic, so an active link is
            // dropped.
            if (linking) {
                onMicChanged(false, false);
            }
            // Assumes each seat array holds at least four entries.
            for (int i = 0; i < 4; i++) {
                volumeViews[i].setTag(null);
                volumeCache.clear();
                ImageUtil.clearImage(avatarViews[i]);
                micBackgrounds[i].setBackground(null);
            }
        } else {

            // 查找本人是否在连麦列表中
            boolean micMuted = false;
            boolean now = false;
            for (LiveUserBean info : userList) {
                if (info.uid == UserSession.getUid()) {
                    micMuted = info.isMute;
                    LiveControl.updatePcCheck(info.uid, info.qid);
                    if (linking) {
                        // While linked, the local busy choice overrides the list's busy flag and
                        // is pushed back through syncAnchorState. A server mute always turns the
                        // mic off. The mic is reopened only when the user has not chosen busy.
                        if (info.isBusy != wantMuted) {
                            info.isBusy = wantMuted;
                            syncAnchorState();
                        }
                        if (info.isMute) {
                            setCallMic(false, false);
                        } else if (!wantMuted) {
                            setCallMic(true, false);
                        }
                    }
                    now = true;
                    break;
                }
            }

            // 检测麦状态是否变化
            if (linking != now) {
                if (now) {
                    startLinkMic(micMuted);
                } else {
                    onMicChanged(false, false);
                }
            }

            // 更新头像
            for (int i = 0; i < 4; i++) {
                if (i < userList.size()) {
                    LiveUserBean info = userList.get(i);

                    ImageUtil.loadHeadCircle(fansAvatars[i], info.head);
                    ImageUtil.loadHeadCircle(avatarViews[i], info.head);
                    giftEffects[i].loadImage(info.headFrame, ImageView.ScaleType.FIT_CENTER);
                    bubbleEffects[i].loadImage(info.headDecorate, ImageView.ScaleType.FIT_CENTER);
                    updateMicIcon(headerViews[i], micBackgrounds[i], info.isBusy, info.isMute, info.uid == UserSession.getUid());
                    micNameTexts[i].setText(info.name);
                    volumeViews[i].setVideoUrl(info.soundSvga);
                    // The volume view is tagged with qid when it is non-empty, otherwise with the
                    // uid as text. The seat index of the current user is kept in volumeLevel.
                    volumeViews[i].setTag(TextUtils.isEmpty(info.qid) ? Long.toString(info.uid) : info.qid);
                    if (info.uid == UserSession.getUid()) {
                        volumeLevel = i;
                    }
                } else {
                    ImageUtil.clearImage(fansAvatars[i]);
                    ImageUtil.clearImage(avatarViews[i]);
                    giftEffects[i].clear();
                    bubbleEffects[i].clear();
                    headerViews[i].setBackground(null);
                    micBackgrounds[i].setBackground(null);
                    micNameTexts[i].setText("");
                    volumeViews[i].stop();
                    volumeViews[i].setTag(null);
                }
            }
        }

        updateGuideVisibility(userList);

        onMicListUpdated();
    }

    @Override
    public void onEvent(EventBean bean) {
        super.onEvent(bean);
    }

    // 恢复直播后沿用旧房间信息中的字段
    @Override
    public void onRecoverLive(LiveRoomBean roomBean) {
        // The new bean takes these values from the previous room info so level, rank, share, and
        // entry settings survive the swap.
        LiveRoomBean oldInfo = roomInfo;
        roomBean.anchorLevel = oldInfo.anchorLevel;
        roomBean.rankOrder = oldInfo.rankOrder;
        roomBean.rankValue = oldInfo.rankValue;
        roomBean.dhfanLevel = oldInfo.dhfanLevel;
        roomBean.fansClubNum = oldInfo.fansClubNum;
        roomBean.shareHeatText = oldInfo.shareHeatText;
        roomBean.shareHeatNum = oldInfo.shareHeatNum;
        roomBean.shareTitle = oldInfo.shareTitle;
        roomBean.shareContent = oldInfo.shareContent;
        roomBean.userCount = oldInfo.userCount;
        roomBean.isDiceOpen = oldInfo.isDiceOpen;
        roomBean.isShowWorkshop = oldInfo.isShowWorkshop;
        roomBean.workshopName = oldInfo.workshopName;
        roomBean.workshopUrl = oldInfo.workshopUrl;
        roomBean.flipHappyPic = oldInfo.flipHappyPic;
        roomBean.flipHappyName = oldInfo.flipHappyName;
        roomBean.flipHappyUrl = oldInfo.flipHappyUrl;
        roomBean.interstellarSwitch = oldInfo.interstellarSwitch;
        roomBean.interstellarPassPic = oldInfo.interstellarPassPic;
        roomBean.interstellarPassName = oldInfo.interstellarPassName;
        roomBean.interstellarPassUrl = oldInfo.interstellarPassUrl;
        roomBean.guideIcon = oldInfo.guideIcon;
        roomBean.guideWebp = oldInfo.guideWebp;
        // roomInfo and the manager's roomBean must refer to the same object before the layout
        // refresh reads it.
        roomInfo = roomBean;
        dataManager.roomBean = roomBean;
        setupLayout(true);
        LogUtil.info(tag, "onRecoverLive success");
    }

    // 更新连麦指引状态
    public final void updateGuideVisibility(List<LiveUserBean> userList) {
        // Hidden during gameStatus 1. Otherwise it is visible only when someone is on mic and the
        // PK panel is absent or gone.
        if (roomInfo.gameStatus == 1) {
            callCountView.setVisibility(View.GONE);
        } else {
            //没有上麦用户隐藏
            if (userList == null || userList.size() <= 0) {
                callCountView.setVisibility(View.GONE);
            } else {
                View pkPanel = pkManager.pkPanel;
                if (pkPanel == null || pkPanel.getVisibility() == View.GONE) {
                    callCountView.setVisibility(View.VISIBLE);
                } else {
                    callCountView.setVisibility(View.GONE);
                }
            }
        }
    }

    // 刷新连麦指引倒计时
    public final void updateGuideCountdown() {
        // Only the seconds part is shown, with minutes fixed at "00". 75 s left displays as
        // "00:15". A negative result leaves the text and icon unchanged.
        int time = (int) ((roomInfo.guideEnd - getSysTms()) / 1000);
        if (time >= 0) {
            int sec = time % 60;
            String res = "00" + ":" + (sec < 10 ? "0" + sec : sec);
            countdownText.setText(res);
            // At exactly 0 the countdown text is replaced by the claim label and the animated
            // image. Above 0 the static icon is shown.
            if (time == 0) {
                countdownText.setText("待领取");
                ImageUtil.loadSimple(avatarView, roomInfo.guideWebp);
            } else {
                ImageUtil.loadSimple(avatarView, roomInfo.guideIcon);
            }
        }
    }

    // 更新星际入口
    public void updateInterstellarView() {
        if (roomInfo.interstellarSwitch) {
            LivePkBean talkInfo = roomInfo.talkInfo;
            // Shown only when the switch is on and there is no talk, the talk is in state 3, or no
            // interaction is running.
            if (talkInfo == null || talkInfo.state == 3 || !interactiveManager.isInteracting()) {
                callView.setVisibility(View.VISIBLE);
                return;
            }
        }
        callView.setVisibility(View.GONE);
    }

    // 更新直播时长
    public void updateLiveDuration() {
        if (nameView == null) return;
        if (nameView.getVisibility() == View.GONE) return;

        // Hours do not wrap. 3725 s elapsed shows "01:02:05", and 100 hours or more gives three
        // hour digits. A non-positive duration leaves the previous text in place.
        int time = (int) ((getSysTms() - roomInfo.start) / 1000);
        if (time > 0) {
            int hours = (time / 60 / 60);
            int minutes = (time / 60) % 60;
            int sec = time % 60;
            StringBuilder sb = new StringBuilder();
            if (hours > 0) {
                sb.append(hours < 10 ? "0" + hours : hours);
                sb.append(":");
            } else {
                sb.append("00:");
            }
            sb.append(minutes < 10 ? "0" + minutes : minutes);
            sb.append(":");
            sb.append(sec < 10 ? "0" + sec : sec);
            nameView.setText(sb.toString());
        }
    }

    // 上麦或下麦或禁言
    public final void applyMicSettings(boolean onMic, boolean mute, boolean outRoom) {
        LiveInteractiveManager manager = interactiveManager;
        if (manager != null) {
            manager.updateMicState(onMic, mute, outRoom);
        }
    }

    // 显示光环动画，0和1两种状态每3秒交替
    public void toggleRewardAnimation(int mode) {
        // Each call schedules the opposite mode after 3000 ms, so one call starts an endless
        // alternation. A mode other than 0 or 1 does nothing and ends the chain.
        if (mode == 1) {
            coverImage.setVisibility(View.VISIBLE);
            fansImage.setVisibility(View.VISIBLE);

            showAnimator.setTarget(fansImage);
            hideAnimator.setTarget(coverImage);
            showAnimator.start();
            hideAnimator.start();

            // 切换状态
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    toggleRewardAnimation(0);
                }
            }, 3000);
        } else if (mode == 0) {
            coverImage.setVisibility(View.VISIBLE);
            fansImage.setVisibility(View.VISIBLE);

            animatorSet.setTarget(coverImage);
            animatorSet2.setTarget(fansImage);
            animatorSet.start();
            animatorSet2.start();

            // 切换状态
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    toggleRewardAnimation(1);
                }
            }, 3000);
        }
    }

    /**
     * 显示升级时间提示弹窗
     *
     * @param content 提示文字
     */
    public final void showUpdateTimeDialog(String content) {
        // The dialog is built once. Its layout is chosen from performWillMode only at that first
        // call, and later calls just replace the text.
        if (countdownDialog == null) {
            int layoutId = R.layout.live_dialog_perform_update_time;
            if (roomInfo.performWillMode == 4) {
                layoutId = R.layout.live_dialog_emotion_update_time;
            }
            countdownDialog = new BaseDialog2(activity, false, layoutId);
            dialogContentText = countdownDialog.findViewById(R.id.tv_content);
        }
        dialogContentText.setText(content);
        if (!countdownDialog.isShowing())
            countdownDialog.show();
    }

    // 开启房间心跳
    @Override
    public void setRoomMode(int heartDelay) {
        try {
            // The first heartbeat runs after one full interval. A failure to post is logged and
            // reported, not rethrown.
            postDelayed(new HeartbeatTask(LiveModeViewNormal.this, heartDelay), heartDelay);
            LogUtil.info(tag, "heartbeat " + heartDelay);
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logEvent("liveModeView heartbeat postDelayed", e.toString());
        }
    }

    // 计数减到0后关闭对应弹窗
    public void dismissCountdownDialogs() {

        // Each call uses up one count before acting. With pendingRank at 3, the dialog is
        // cancelled on the fourth call. The two counters run independently.
        if (pendingRank > 0) {
            pendingRank--;
        } else if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.cancel();
        }

        if (micStateFlag > 0) {
            micStateFlag--;
        } else if (passDialog != null && passDialog.isShowing()) {
            passDialog.cancel();
        }
    }

    // 初始化视图
    @Override
    public void initParams(LiveRoomActivity activity, LiveRoomFragment fragment) {
        super.initParams(activity, fragment);
        promptPaidEntry();
    }
}

package com.qk.live.room;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.SVGAFrescoView;
import com.qk.live.bean.LiveCallStateBean;
import com.qk.live.bean.LiveRoomBean;
import com.qk.live.bean.LiveUserBean;
import com.qk.live.room.game.microphone.LiveGameMicrophoneView;
import com.qk.live.view.LiveMoveLinearlayout;
import com.qk.live.view.SVGALiveVolumeView;
import unnamed.BaseDialog2;
import unnamed.HourRankTopView;
import unnamed.HttpLoadHelper;
import unnamed.ListenRewardManager;
import unnamed.LiveControl;
import unnamed.LiveMoreDialog;
import unnamed.LiveQuestionDialog;
import unnamed.LogUtil;
import unnamed.ResultCallback5;
import unnamed.ScreenUtil;
import unnamed.ThreadPoolUtil;
import unnamed.UserSession;

public class LiveModeViewNormal extends LiveModeView {
    public SimpleDraweeView[] avatarViews;
    public View anchorInfoView;
    public TextView fansCountText;
    public SVGALiveVolumeView[] volumeViews;
    public View[] micBackgrounds;
    public View[] headerViews;
    public View contentView;
    public View gameContainer;
    public View panelView;
    public LiveMoveLinearlayout moveLayout;
    public View bottomBar;
    public AnimatorSet animatorSet2;
    public TextView countdownText;
    public TextView timerText;
    public long countdownStartTime;
    public int countdownSeconds;
    public TextView countdownLabel;

    public BaseDialog2 guideDialog;
    public SimpleDraweeView avatarImage;
    public TextView dialogContentText;
    public int micStateFlag;
    public HourRankTopView messageListener;
    public SVGAFrescoView[] giftEffects;
    public ListenRewardManager listenController;
    public LiveMoreDialog modeController;
    public LiveQuestionDialog anchorFrame;
    public BaseDialog2 countdownDialog = null;
    public Dialog callDialog;
    public final int maxSeats;

    public boolean isFirstLoad;

    public synchronized void refreshAnchorMicState() {
        // The role comes from comparing the room owner uid with the session uid. Losing the anchor
        // role mutes the mic and hides the anchor tag.
        if (isAnchor && roomBean.uid != UserSession.getUid()) {
            isAnchor = false;
            setAnchorMic(isAnchor);
            roomInfoView.getAnchorTagView().setVisibility(View.GONE);
            LiveControl.setAnchor(false);
            setMicMute(true);
        } else if ((anchorChanged || !isAnchor) && roomBean.uid == UserSession.getUid()) {
            anchorChanged = false;
            isAnchor = true;
            isCalling = false;
            micClosed = false;
            callRequested = false;
            setAnchorMic(isAnchor);
            if (!roomBean.isQK) {
                if (pkManager != null) {
                    // The voice switch is sent only in non-QK rooms that have a PK manager. Talk
                    // takes precedence over qualifying.
                    if (roomBean.talkInfo != null) {
                        pkManager.sendVoiceSwitch(UserSession.getUid(), 1);
                    } else if (roomBean.qualifyingInfo != null) {
                        pkManager.sendTalkVoiceSwitch(1);
                    }
                }
            }
            LiveControl.setAnchor(true);
            setMicMute(true);
        }
        refreshSession();
        bottomToolbar.refresh();
        if (isAnchor) {
            followButton.setVisibility(View.GONE);
            roomFunc.getMenuView().setVisibility(View.GONE);
            if (!bannerHidden) {
                topBanner.setMode(0);
            }
            anchorToolView.setVisibility(View.VISIBLE);
            roomInfoView.getAudienceView().setVisibility(View.GONE);
            // In QK rooms the anchor gets the audience toolbar.
            if (roomBean.isQK) {
                bottomToolbar.setAnchorToolsVisibility(View.GONE);
                bottomToolbar.setAudienceToolsVisibility(View.VISIBLE);
            } else {
                bottomToolbar.setAudienceToolsVisibility(View.GONE);
                bottomToolbar.setAnchorToolsVisibility(View.VISIBLE);
            }
        } else {
            // The follow button is hidden when followState is greater than 1.
            followButton.setVisibility(roomBean.followState > 1 ? View.GONE : View.VISIBLE);
            updateAudienceViews();
            bottomToolbar.setAnchorToolsVisibility(View.GONE);
            bottomToolbar.setAudienceToolsVisibility(View.VISIBLE);
            anchorToolView.setVisibility(View.GONE);
            roomInfoView.getAudienceView().setVisibility(View.VISIBLE);
        }
        if (isAnchor && !roomBean.isQK) {
            anchorInfoView.setVisibility(View.VISIBLE);
        } else {
            anchorInfoView.setVisibility(View.GONE);
        }

        //刷新游戏面板
        if (gamePanel != null) {
            // The game panel buttons are refreshed only while the panel is on screen.
            if (gamePanel.rootView != null) {
                if (gamePanel.rootView.getVisibility() == View.VISIBLE) {
                    gamePanel.updateButtons();
                }
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Every message is dropped once the view is inactive. Because the periodic cases re-post
        // themselves, this also stops all the polling loops.
        if (!checkActive())
            return;
        switch (msg.what) {
            case 101:
                if (effectVisible && effectReady) {
                    effectManager.resume();
                } else {
                    effectManager.pause();
                }
                // This runs every 200 ms and re-posts without condition, so effect playback
                // follows effectVisible and effectReady until the room goes inactive.
                handler.sendEmptyMessageDelayed(101, 200);
                break;
            case 102:
                // The 1 s tick keeps running only while the room has a start time. Once start is 0
                // or less it is not re-posted and has to be started again from outside.
                if (roomBean.start > 0L) {
                    try {
                        if (pkManager != null) {
                            pkManager.tickRandomCarousel();
                            pkManager.updateTimers();
                            pkManager.updateCountdowns();
                            pkManager.updateQualifyCountdown();
                        }
                        updateLiveDuration();
                        roomFunc.onTick();
                        interactiveManager.updateTime(getSysTms() - roomBean.start);
                        messageListener.refresh();
                        listenController.refresh();
                        updateCountdown();
                        dismissCountdownDialogs();
                        updateCountdown2();
                        if (gamePanel != null) {
                            gamePanel.updateCountdownText();
                        }
                        updateGuideCountdown();
                        // countdownStartTime is reset to 0 before the animation starts, so the
                        // exit plays once, 10 s after the start time.
                        if (countdownStartTime != 0 && System.currentTimeMillis() - countdownStartTime >= 10000) {
                            countdownStartTime = 0;
                            playCountdownExitAnimation();
                        }
                        if (anchorFrame != null) {
                            anchorFrame.updateCountdown();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    checkMicRenewal();
                    handler.sendEmptyMessageDelayed(102, 1000);
                }
                break;
            case 103:
                if (roomBean.start > 0L) {
                    try {
                        audioHelper.refreshVolume();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessageDelayed(103, 250);
                }
                break;
            case 104:
                // Polls my own call state on a worker thread. Each round re-posts 104 itself, so
                // the loop ends only when the room goes inactive or isCalling turns false; those
                // paths return before re-posting.
                if (isCalling) {
                    LogUtil.info(tag, "我的连麦状态更新");
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //同步数据
                                final LiveCallStateBean bean = LiveModeViewNormal.getDataManager(LiveModeViewNormal.this).getCallState(roomBean.id, micClosed);
                                // Active and calling state are checked again after the request,
                                // because either can change while the request is in flight.
                                if (checkActive()) {
                                    if (isCalling) {
                                        if (bean != null) {
                                            // The server sends seconds and this converts them to
                                            // milliseconds for the next delay. For example, 15
                                            // becomes 15000 ms. If the request fails or returns
                                            // null, the previous lastTime is kept.
                                            lastTime = bean.time * 1000;
                                            // A state of 0 makes the local side come off the mic,
                                            // so the local view follows the server.
                                            if (bean.state == 0) {
                                                LogUtil.info(tag, "我的连麦状态更新 : 纠正为下麦");
                                                runOnUi(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            onMicChanged(false, true);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            } else {
                                                if (roomBean.callList != null) {
                                                    try {
                                                        int size = roomBean.callList.size();
                                                        for (int i = 0; i < size; i++) {
                                                            // The index into callList is also used as the seat
                                                            // index into headerViews and micBackgrounds, so the
                                                            // list order must match the seat views.
                                                            final LiveUserBean user = roomBean.callList.get(i);
                                                            if (user.uid == UserSession.getUid()) {
                                                                if (user.isMute != bean.isMute) {
                                                                    user.isMute = bean.isMute;
                                                                    LogUtil.info(tag, "我的连麦状态更新 : 纠正为" + (user.isMute ? "被禁音" : "未禁音"));
                                                                    final int index = i;
                                                                    runOnUi(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                updateMicIcon(headerViews[index], micBackgrounds[index], micClosed, user.isMute, user.uid == UserSession.getUid());
                                                                                //刷新声音
                                                                                if (!micClosed && !user.isMute) {
                                                                                    setCallMic(true, false);
                                                                                } else {
                                                                                    setCallMic(false, false);
                                                                                }
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    });
                                                                } else {
                                                                    LogUtil.info(tag, "我的连麦状态更新 : 无需纠正");
                                                                }
                                                                break;
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        } else {
                                            LogUtil.info(tag, "我的连麦状态更新 : 失败");
                                        }
                                    } else {
                                        LogUtil.info(tag, "我的连麦状态更新 : 停止");
                                        return;
                                    }
                                } else {
                                    LogUtil.info(tag, "我的连麦状态更新 : 停止");
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Zero or negative means no interval was given, so it falls back to 10
                            // s. Exceptions above still reach this line, so an error does not stop
                            // the loop.
                            handler.sendEmptyMessageDelayed(104, lastTime <= 0 ? 10000L : lastTime);
                        }
                    });
                } else {
                    LogUtil.info(tag, "我的连麦状态更新 : 停止");
                }
                break;
            case 105:
                refreshVolumeTags();
                handler.sendEmptyMessageDelayed(105, 500);
                break;
            case 106:
                // 106 and 107 are one-shot messages and do not re-post.
                setRoomType(-1);
                break;
            case 107: {
                roomFunc.controller.updateState(-1);
                break;
            }
        }
    }

    public final void loadTalkSyncData() {
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return LiveModeViewNormal.getDataManager(LiveModeViewNormal.this).getTalkSyncRoom(roomBean.id);
            }

            @Override
            public void loadOK(View view, Object data) {
                LiveRoomBean d = (LiveRoomBean) data;
                // Responses are applied only when their talkSyncTms is newer than the last one
                // applied, so a stale or reordered response is ignored.
                if (d.isOK() && d.talkSyncTms > LiveModeViewNormal.getLastUpdateTime(LiveModeViewNormal.this)) {
                    // inputEnabled mirrors the qualifying-open flag. The PK menu item is redrawn
                    // only when that flag changes.
                    boolean b = inputEnabled != d.isQualifyingOpen;
                    if (b) {
                        inputEnabled = d.isQualifyingOpen;
                        if (modeController != null) {
                            modeController.refreshPkItem();
                        }
                    }
                    // The timestamp is recorded before the changes are applied, so a response that
                    // returns early below still counts as consumed.
                    LiveModeViewNormal.setLastUpdateTime(LiveModeViewNormal.this, d.talkSyncTms);
                    // Qualifying changes are handled first, and any add or remove returns at once.
                    // Talk and PK changes in the same response are then skipped until a later
                    // sync.
                    if (d.qualifyingInfo == null && pkManager.qualifyingPk != null) {
                        //删除
                        if (pkManager.pkPanel != null) {
                            pkManager.pkPanel.setVisibility(View.GONE);
                        }
                        pkManager.qualifyingPk = null;
                        if (isAnchor) {
                            // Only the anchor unlinks the rooms. An audience member just hides the
                            // panel.
                            LiveControl.unlinkRoom(true);
                        }
                        pkManager.setBarTopMargin(pkManager.talkBarMargin);
                        return;
                    } else if (d.qualifyingInfo != null && pkManager.qualifyingPk == null) {
                        pkManager.applyQualifyState(d.qualifyingInfo, false);
                        return;
                    }

                    if (d.talkInfo == null && pkManager.currentTalk != null) {
                        //删除
                        if (pkManager.pkPanel != null) {
                            pkManager.pkPanel.setVisibility(View.GONE);
                        }
                        pkManager.currentTalk = null;
                        // Removing the talk also drops the PK that belongs to it.
                        pkManager.currentPk = null;
                        if (isAnchor) {
                            LiveControl.unlinkRoom(true);
                        }
                        pkManager.setBarTopMargin(pkManager.talkBarMargin);
                        return;
                    }
                    if (d.talkInfo != null && pkManager.currentTalk == null) {
                        pkManager.applyTalkState(d.talkInfo);
                        //检查PK
                        if (d.pkInfo == null && pkManager.currentPk != null) {
                            pkManager.resetPkState();
                        } else if (d.pkInfo != null && pkManager.currentPk == null) {
                            pkManager.applyPkState(d.pkInfo, false);
                        }
                    }
                }
            }
        };
    }

    @Override
    public void initSubViews() {
        super.initSubViews();
        // The overtime reminder is scheduled only for the user's own non-QK room.
        if (ownRoom && !roomBean.isQK)
            scheduleOvertimeReminder();
        loadAllMoreInfo();
        interactiveManager.init();
        //监听消息列表的位置
        final ViewTreeObserver observer = msgPanel.getListView().getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public int lastTop;

            @Override
            public void onGlobalLayout() {
                try {
                    // The listener removes itself once the view is inactive. Otherwise it acts
                    // only when the list top actually moves, because global layout fires often.
                    if (!checkActive() && observer.isAlive()) {
                        observer.removeOnGlobalLayoutListener(this);
                        return;
                    }
                    int t = msgPanel.getListView().getTop();
                    if (lastTop != t) {
                        lastTop = t;
                        // The bottom offset is 0 with the top bar shown, 28 dp with the PK panel
                        // shown, and 20 dp otherwise.
                        if (topBarView.getVisibility() == View.VISIBLE) {
                            effectManager.setBottomOffset(0);
                        } else {
                            if (pkManager.pkPanel != null && pkManager.pkPanel.getVisibility() == View.VISIBLE) {
                                effectManager.setBottomOffset(ScreenUtil.dp2px(28));
                            } else {
                                effectManager.setBottomOffset(ScreenUtil.dp2px(20));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        initPanels();

        // This is 0 for the anchor and 5 for everyone else.
        LiveGameMicrophoneView.restCount = isAnchor ? 0 : 5;
        // A gameStatus of 1 restores the running game's panel, seats and this user's apply state.
        if (roomBean.gameStatus == 1) {
            gamePanel.setPanelState(roomBean.gameStatus);
            gamePanel.updateSeatInfo(roomBean.gameUserHead, roomBean.gameUserUid, roomBean.gameApplyNum);
            gamePanel.applying = roomBean.gameApplyStatus == 1;
            updateGameViews();
        }
        gamePanel.setMinimizeListener(new ResultCallback5() {
            @Override
            public void result(String param) {
                LiveModeViewNormal.triggerUpdateGameViews(LiveModeViewNormal.this);
            }
        });

        // The countdown starts only when no guide dialog was shown and the anchor came in by
        // switching. It starts at 3 and ticks down.
        if (!showGuideDialogIfNeeded()) {
            //开始倒数
            if (fromSwitch && isAnchor) {
                // The empty listener consumes taps so they do not reach the views under the
                // countdown label.
                countdownLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //拦截点击事件
                    }
                });
                countdownLabel.setText("3");
                countdownLabel.setVisibility(View.VISIBLE);
                countdownSeconds = 3;
                scheduleCountdownTick();
            }
        }

        // Mic settings depend on whether there are callers, an active talk, and a PK or qualifying
        // match.
        boolean b = roomBean.callList != null && roomBean.callList.size() > 0;
        boolean b2 = roomBean.talkInfo != null;
        boolean b3 = roomBean.pkInfo != null || roomBean.qualifyingInfo != null;
        applyMicSettings(b, b2, b3);
    }

    public final void playCountdownExitAnimation() {
        if (contentView.getVisibility() == View.VISIBLE) {
            // This scales from 1 to 0 on both axes, pivoting at absolute pixel (1,1) near the
            // view's top-left corner. It runs once for 300 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                    Animation.ABSOLUTE, 1,
                    Animation.ABSOLUTE, 1
            );
            scaleAnimation.setDuration(300);
            scaleAnimation.setRepeatCount(0);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The bottom bar is shown when the shrink starts, so it is already visible
                    // while the content disappears.
                    LiveModeViewNormal.getBottomBar(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                    LiveModeViewNormal.getTalkView(LiveModeViewNormal.this).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LiveModeViewNormal.getTaskListAdapter(LiveModeViewNormal.this).refresh();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            contentView.startAnimation(scaleAnimation);
        }
    }

    public void refreshVolumeTags() {
        for (SVGALiveVolumeView volumeView : volumeViews) {
            // Each seat view is keyed by its tag as a string. An untagged view gets null.
            String tag = volumeView.getTag() == null ? null : String.valueOf(volumeView.getTag());
            updateVolumeView(volumeView, tag);
        }
        if (pkManager.pkPanel != null && pkManager.pkPanel.getVisibility() == View.VISIBLE) {
            //刷新PK
            if (pkManager.currentTalk != null || pkManager.qualifyingPk != null) {
                if (pkManager.leftVolumeView != null) {
                    updateVolumeView(pkManager.leftVolumeView, roomBean.qid);
                }
                if (pkManager.rightVolumeView != null && pkManager.currentTalk != null) {
                    updateVolumeView(pkManager.rightVolumeView, pkManager.currentTalk.qid);
                } else if (pkManager.rightVolumeView != null && pkManager.qualifyingPk != null) {
                    updateVolumeView(pkManager.rightVolumeView, pkManager.qualifyingPk.qid);
                }
                updateVolumeView(roomInfoView.getVolumeView(), null);
                return;
            }
        }
        updateVolumeView(roomInfoView.getVolumeView(), roomBean.qid);
    }
}

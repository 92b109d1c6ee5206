package com.qk.live.room;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.bean.EventBean;
import com.qk.lib.common.view.CommonViewHelper;
import com.qk.lib.common.view.SVGAFrescoView;
import com.qk.lib.common.view.verticalscrollview.EasyLayoutScroll;
import com.qk.live.R;
import com.qk.live.bean.LiveRoomMoreInfoBean;
import com.qk.live.room.active.LiveActiveBean;
import com.qk.live.room.msg.LiveEffectMsg;
import com.qk.live.view.LiveMoveLinearlayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ConfirmDialog;
import unnamed.LiveMoreDialog;
import unnamed.LiveSettings;
import unnamed.LiveSpCache;
import unnamed.ChannelInfo;
import unnamed.EventLogger;
import unnamed.LogUtil;
import unnamed.ThreadPoolUtil;
import unnamed.LiveControl;
import unnamed.ImageUtil;
import unnamed.HourRankTopView;
import unnamed.LiveMessage;
import unnamed.TimeFormatter;
import unnamed.BaseDialog2;
import unnamed.LiveDialogs;
import unnamed.LiveRoomManager;
import unnamed.UserSession;
import unnamed.EventPoster;
import unnamed.ListenRewardManager;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;
import unnamed.LiveQuestionDialog;

public class LiveModeViewNormal extends LiveModeView {
    public TextView nameText;
    public TextView descText;
    public TextView countText;
    public BaseDialog2 pkDialog;
    public Dialog callDialog;
    public long lastCallTime;
    public ImageView nextIcon;
    public AnimatorSet pkResultAnimator;
    public View pkResultView;
    public TextView pkResultText;
    public TextView pkScoreText;
    public View interstellarView;
    public SimpleDraweeView interstellarIcon;
    public LiveMoveLinearlayout moveLayout;
    public View taskView;
    public View bulletinView;
    public TextView moveLayoutText;
    public EasyLayoutScroll noticeScroll;
    public View guideView;
    public View talkView;
    public EasyLayoutScroll rankScroll;
    public float moveLayoutY;
    public View talkLineView;
    public View headerView;
    public TextView hourRankText;
    public LiveRoomMoreInfoBean moreInfo;
    public View fansView;
    public View sideView;
    public long lastRefreshTime;
    public View passView;
    public View activeView;
    public SimpleDraweeView passIcon;
    public SimpleDraweeView[] seatHeads;
    public TextView passSubTitle;
    public TextView passTimeText;
    public SimpleDraweeView[] seatFrames;
    public SVGAFrescoView[] seatWaves;
    public SVGAFrescoView[] seatDecorates;
    public long lastShowUid;
    public TextView[] seatNames;
    public SimpleDraweeView pkRankAvatar;
    public View pkRankView;
    public View[] seatViews;
    public TextView pendingText;
    public TextView userCountText;
    public long pkRankTime;
    public long pkRankAnchorId;
    public View bottomBar;
    public LiveMoreDialog modeController;
    public LiveQuestionDialog questionDialog;
    public HourRankTopView messageListener;
    public View genderView;
    public ListenRewardManager listenRewardManager;
    public TextView passInfoText;
    public View bottomView;
    public boolean interstellarShown;
    public BaseDialog2 taskDialog = null;
    public final int maxSeats;
    public boolean isFirstLoad;

    /**
     * Routes a room message by type range. Types 1–20 and 1001–2000 go to onMessage on the UI
     * thread. Types 21–30 and 2001–3000 are handled in the first switch, and types 31–1000 in the
     * second. Any other type is dropped after its active bean is applied. Several cases write
     * roomInfo on the calling thread before posting, so the posted runnable reads the new values.
     * Every exception is printed and swallowed, so one bad message never reaches the caller.
     */
    @Override
    public void onRoomMessage(final LiveMessage message) {
        if (!checkActive()) {
            return;
        }
        try {
            LiveActiveBean cfg = message.activeBean;
            // The active bean is applied before the type is looked at, so it takes effect even for
            // types that no branch handles.
            if (cfg != null) {
                onActiveChanged(true, cfg);
            }
            if ((message.type >= 1 && message.type <= 20) || (message.type >= 1001 && message.type <= 2000)) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Types 1, 3, 4 and 7 clear the pending anchor id before onMessage
                            // sees the message.
                            if (message.type == 1 || message.type == 3 || message.type == 4 || message.type == 7) {
                                setPendingAnchorId(LiveModeViewNormal.this, 0L);
                            }
                            if (message.type == 1001) {
                                // A random-gift message of type 1001 is delivered only to a
                                // logged-in user. Otherwise it is dropped without notice, while
                                // non-random ones always pass.
                                if (!message.isRandomGift) {
                                    onMessage(message);
                                } else {
                                    if (UserSession.isLoggedIn()) {
                                        onMessage(message);
                                    }
                                }
                            } else {
                                onMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if ((message.type >= 21 && message.type <= 30) || (message.type >= 2001 && message.type <= 3000)) {
                // Codes inside the range that have no case here are ignored.
                switch (message.type) {
                    case 21: {
                        int s = message.callState;
                        // Only call states 2 and 3 are forwarded, and the helper is called on the
                        // current thread, not posted.
                        if (s == 2 || s == 3) {
                            this.mainHelper.onCallMessage(message);
                        }
                        break;
                    }
                    case 22:
                        // The list is stored before posting so the runnable reads it. A null list
                        // counts as empty in every check below.
                        this.roomInfo.callList = message.callList;
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    // The bottom bar is toggled only in a live, non-QK room: it is
                                    // hidden while any call entry exists and shown when there is
                                    // none. Outside that case the bottom bar and talk view keep
                                    // their state.
                                    if (live && !roomInfo.isQK) {
                                        if (roomInfo.callList != null && roomInfo.callList.size() > 0) {
                                            getBottomBar(LiveModeViewNormal.this).setVisibility(View.GONE);
                                        } else {
                                            getBottomBar(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                                        }
                                        getTalkView(LiveModeViewNormal.this).setVisibility(View.GONE);
                                    }
                                    reloadRoom(LiveModeViewNormal.this);
                                    refreshCallCount();
                                    boolean hasCall = roomInfo.callList != null && roomInfo.callList.size() > 0;
                                    boolean hasTalk = LiveModeViewNormal.this.pkManager.currentTalk != null;
                                    // The third flag is true when either a regular PK or a
                                    // qualifying PK is present.
                                    applyStateFlags(LiveModeViewNormal.this, hasCall, hasTalk,
                                        LiveModeViewNormal.this.pkManager.currentPk != null || LiveModeViewNormal.this.pkManager.qualifyingPk != null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 29:
                        // getStateCode runs on a pool thread, and checkActive is checked again
                        // after it returns because the room may have been left while the call was
                        // pending. Every roomInfo field is written on that pool thread before the
                        // UI runnable is posted.
                        ThreadPoolUtil.execute(new Runnable() {
                            public void run() {
                                try {
                                    int stateCode = LiveRoomManager.getInstance().getStateCode(message.anchorUid);
                                    if (!checkActive()) {
                                        return;
                                    }

                                    roomInfo.followState = stateCode;
                                    roomInfo.title = message.content;
                                    roomInfo.uid = message.anchorUid;
                                    roomInfo.qid = message.anchorQid;
                                    // The PC check is refreshed only for a viewer, not while this
                                    // side is live.
                                    if (!live) {
                                        LiveControl.updatePcCheck(roomInfo.uid, roomInfo.qid);
                                    }

                                    roomInfo.name = message.name;
                                    roomInfo.head = message.head;
                                    roomInfo.headFrame = message.headFrame;
                                    roomInfo.headDecorate = message.headDecorate;
                                    roomInfo.coverUrl = message.coverUrl;
                                    runOnUi(new Runnable() {
                                        public void run() {
                                            try {
                                                updateTitle();
                                                updateHostAndPk();
                                                refreshAnchorMicState();
                                                // An anchor switch resets the mic queue: a fresh
                                                // empty call list, applyingMic false and an apply
                                                // count of zero. These are set before
                                                // refreshCallCount so the badge shows 0 rather than
                                                // the old anchor's count.
                                                roomInfo.callList = new ArrayList<>();
                                                reloadRoom(LiveModeViewNormal.this);
                                                applyingMic = false;
                                                roomInfo.callApplyCount = 0;
                                                refreshCallCount();
                                                // The role is pushed again after the anchor change,
                                                // using whatever roomInfo.role holds now.
                                                chatPanel.updateRole(LiveModeViewNormal.this.live, LiveModeViewNormal.this.roomInfo.role);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 23:
                        // Close reason 11 leaves the room open. The return exits onRoomMessage
                        // entirely, so nothing below runs.
                        if (message.closeReason == 11) {
                            return;
                        }

                        // Only a special channel, the own room or role 1 keeps the message URL for
                        // use after exit. Everyone else exits without it.
                        if (ChannelInfo.isSpecialChannel || ownRoom || roomInfo.role == 1) {
                            this.pendingUrl = message.content;
                        }

                        exitRoom("房间已关闭", true);
                        LogUtil.info(tag, "exit : 8");
                        break;
                    case 26:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    // The dialog label names the cover when a cover URL came in,
                                    // and otherwise falls back to the title label. Both branches
                                    // update the title and cover the same way and differ only in
                                    // the dialog text, which only the room owner sees.
                                    String titleLabel = null;
                                    String label = "房间封面";
                                    if (message.passed) {
                                        if (!TextUtils.isEmpty(message.content)) {
                                            roomInfo.title = message.content;
                                            updateTitle();
                                            titleLabel = "房间标题";
                                        }
                                        if (!TextUtils.isEmpty(message.coverUrl)) {
                                            roomInfo.coverUrl = message.coverUrl;
                                        } else {
                                            label = titleLabel;
                                        }
                                        if (ownRoom) {
                                            new ConfirmDialog(activity, true, "", label + "审核通过", "确定").show();
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(message.content)) {
                                            roomInfo.title = message.content;
                                            updateTitle();
                                            titleLabel = "房间标题";
                                        }
                                        if (!TextUtils.isEmpty(message.coverUrl)) {
                                            roomInfo.coverUrl = message.coverUrl;
                                        } else {
                                            label = titleLabel;
                                        }
                                        if (ownRoom) {
                                            new ConfirmDialog(activity, true, "", label + "审核未通过，请重新提交", "确定").show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2008:
                        // The bulletin is stored and refreshed on the calling thread, without
                        // runOnUi.
                        roomInfo.bulletin = message.content;
                        this.refreshBulletin();
                        break;
                    case 2011:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    msgPanel.addMessage(message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2012:
                        // A head-frame change applies only when the message names this room's
                        // anchor.
                        if (isAnchor(message.anchorUid)) {
                            runOnUi(new Runnable() {
                                public void run() {
                                    try {
                                        setHeadFrame(message.headFrame);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                        break;
                    case 2013:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    roomInfo.skinType = message.skinType;
                                    updateSkin(message.skinUrl, message.skinColor, message.skinTextColor);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2014:
                        // The null check happens before posting. The first interactive entry is
                        // updated before the second.
                        if (this.interactiveManager != null) {
                            runOnUi(new Runnable() {
                                public void run() {
                                    try {
                                        interactiveManager.update(message.interactiveFirst);
                                        interactiveManager.update(message.interactiveSecond);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                        break;
                    case 2016:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    // The effect is appended to effectQueue and the queue is then
                                    // started, so it waits behind any effects already queued.
                                    LiveEffectMsg playBean = new LiveEffectMsg(2);
                                    playBean.svgaUrl = message.resourceUrl;
                                    playBean.svgaName = message.svgaName;
                                    playBean.svgaDes = message.svgaDes;
                                    effectQueue.add(playBean);
                                    playEffectQueue(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2017:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    effectManager.handleEffect(message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2018:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    danmuHelper.show(message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2019:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    audioHelper.play(message.soundData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2020:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    liveInfoHelper.setHeatLevel(message.heatValue, message.heatLevel);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2021:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    // The anchor level is set before its effect is queued.
                                    setAnchorLevel(LiveModeViewNormal.this, message.anchorLevel);
                                    LiveEffectMsg playBean = new LiveEffectMsg(2);
                                    playBean.svgaUrl = message.resourceUrl;
                                    playBean.svgaName = message.svgaName;
                                    playBean.svgaDes = message.svgaDes;
                                    effectQueue.add(playBean);
                                    playEffectQueue(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2022:
                        // The PK status is shown directly on the calling thread, not posted.
                        showPkStatus(true, null, null, message.pkInfo, message.qualifyingInfo);
                        break;
                    case 2031: {
                        // Profile updates for any other anchor are ignored. The fields are written
                        // here, before posting, so the runnable reads the new values.
                        if (message.anchorUid != roomInfo.uid) {
                            return;
                        }

                        roomInfo.name = message.name;
                        roomInfo.head = message.head;
                        roomInfo.headFrame = message.headFrame;
                        roomInfo.headDecorate = message.headDecorate;
                        roomInfo.anchorSound = message.resourceUrl;
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    updateHostAndPk();
                                    setAnchorSound(roomInfo.anchorSound);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    }
                    case 2032:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    applyRankOrder(LiveModeViewNormal.this, message.rankList, message.rankType);
                                    // The notice is queued only once endTime has passed by
                                    // getSysTms and there is notice text. For example, endTime
                                    // 1000 and sysTms 1200 give -200, which is ≤ 0, so it is
                                    // queued. The current anchor level is copied onto the message
                                    // first.
                                    if (message.endTime - LiveModeViewNormal.this.getSysTms() <= 0L && !TextUtils.isEmpty(message.noticeText)) {
                                        message.anchorLevel = roomInfo.anchorLevel;
                                        effectManager.noticeQueue.add(message);
                                    }

                                    // The hour-rank listener is optional and is bound only when
                                    // set.
                                    if (messageListener != null) {
                                        messageListener.bind(message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2033:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    showBulletin(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2035:
                        // The game status is stored before posting so the runnable's checks see
                        // it.
                        roomInfo.gameStatus = message.gameStatus;
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    giftManager.refresh(true, true);
                                    // Status 1 updates the status without a reset. Any other
                                    // status resets the gift manager first.
                                    if (roomInfo.gameStatus == 1) {
                                        giftManager.updateStatus(roomInfo.gameStatus);
                                    } else if (giftManager != null) {
                                        giftManager.reset();
                                        giftManager.updateStatus(roomInfo.gameStatus);
                                    }

                                    triggerUpdateGameViews(LiveModeViewNormal.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2036:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    // The toast appears only for subType 1 aimed at the current
                                    // user. Seat info is updated for every subType.
                                    if (message.subType == 1 && message.uid == UserSession.getUid()) {
                                        ToastUtil.show("您被请离游戏位");
                                    }

                                    giftManager.updateSeatInfo(message.head, message.anchorUid, message.count);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2037:
                        runOnUi(new GameResultTask(this, message));
                        break;
                    case 2038:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    // Round times are applied only while hit checking is off and
                                    // the list is non-empty.
                                    if (giftManager != null && giftManager.microphoneView != null && !giftManager.microphoneView.hitCheckEnabled && message.roundTimes != null && message.roundTimes.size() > 0) {
                                        giftManager.setRoundTimes(message.roundTimes);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2039:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    giftManager.countDownEndTime = message.countDownEndTime;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2047:
                        runOnUi(new PkStatsTask(this, message));
                        break;
                    case 2048:
                        runOnUi(new PkMatchTask(this, message));
                        break;
                    case 2049:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    // Types 2049 and 2052 perform the same PK info update.
                                    pkManager.updatePkInfo(message.pkData, message.pkTalkData, message.pkTeamA, message.pkTeamB);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2050:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    pkManager.showPkResult(message.resultData, message.resultScore, message.resultRank, message.resultText, true, message.resultExtra);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2051:
                        runOnUi(new PkEndTask(this, message));
                        break;
                    case 2052: {
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    pkManager.updatePkInfo(message.pkData, message.pkTalkData, message.pkTeamA, message.pkTeamB);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    }
                    case 2053: {
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    // Input is enabled only when inputSwitch is exactly 1. Any
                                    // other value disables it.
                                    inputEnabled = message.inputSwitch == 1;
                                    if (modeController != null) {
                                        modeController.refreshPkItem();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    }
                    case 2054: {
                        runOnUi(new PerformNoticeTask(this, message));
                        break;
                    }
                    case 2058:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    pkManager.showQualifyingResult(message.resultData, message.resultScore, message.resultRank, message.resultText, true, message.resultExtra);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2059:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    roomFunc.handleMessage(message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2060:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    roomFunc.showTip(message.content);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2061:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    // This queues the same kind of effect as above, but built as
                                    // LiveEffectMsg(3).
                                    LiveEffectMsg effectBean = new LiveEffectMsg(3);
                                    effectBean.svgaUrl = message.resourceUrl;
                                    effectBean.svgaName = message.svgaName;
                                    effectBean.svgaDes = message.svgaDes;
                                    effectQueue.add(effectBean);
                                    playEffectQueue(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2062:
                        // handled the same way as 2019
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    audioHelper.play(message.soundData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2063:
                        runOnUi(new Runnable() {
                            public void run() {
                                roomInfo.userCount = message.count;
                                // The count display is capped. For example, 12000 shows "9999+"
                                // and 9998 shows "9998", while roomInfo keeps the raw count.
                                getUserCountView(LiveModeViewNormal.this).setText(String.valueOf(roomInfo.userCount >= 9999L ? "9999+" : roomInfo.userCount));
                            }
                        });
                        break;
                    case 2066:
                        runOnUi(new Runnable() {
                            public void run() {
                                // The talk anchor's Y is read only after a 500 ms delay and is
                                // stored again on every message, before the visibility decision.
                                postDelayed(new Runnable() {
                                    public void run() {
                                        setMoveLayoutY(LiveModeViewNormal.this, getTalkAnchorView(LiveModeViewNormal.this).getY());
                                        // Empty content hides the floating layout.
                                        if (TextUtils.isEmpty(message.content)) {
                                            getMoveLayout(LiveModeViewNormal.this).setVisibility(View.GONE);
                                        } else {
                                            // The layout is repositioned only when it was hidden,
                                            // so a layout already on screen keeps its current
                                            // place. With dp2px(174) = 522 px on a 1080 px wide
                                            // screen, x is 558.
                                            if (getMoveLayout(LiveModeViewNormal.this).getVisibility() == View.GONE) {
                                                getMoveLayout(LiveModeViewNormal.this).setX(ScreenUtil.screenWidth - ScreenUtil.dp2px(174.0F));
                                                getMoveLayout(LiveModeViewNormal.this).setY(getMoveLayoutY(LiveModeViewNormal.this));
                                            }
                                            getMoveLayout(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                                            getTipText(LiveModeViewNormal.this).setText(message.content);
                                            loadTipIcon(LiveModeViewNormal.this, getTipIcon(LiveModeViewNormal.this), message.iconUrl);
                                            // A missing text color falls back to white.
                                            getTipText(LiveModeViewNormal.this).setTextColor(Color.parseColor(TextUtils.isEmpty(message.textColor) ? "#ffffff" : message.textColor));
                                        }
                                    }
                                }, 500L);
                            }
                        });
                        break;
                    case 2068:
                        runOnUi(new Runnable() {
                            public void run() {
                                // The avatar, last PK time, anchor id and pending text are all
                                // taken from this message each time it arrives.
                                getPkRankView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                                ImageUtil.loadSimple(getAvatarImage(LiveModeViewNormal.this), message.avatarUrl);
                                setLastPkTime(LiveModeViewNormal.this, message.lastPkTime);
                                setAnchorId(LiveModeViewNormal.this, message.anchorId);
                                setPendingText(LiveModeViewNormal.this, message.pendingText);
                            }
                        });
                        break;
                    case 2071:
                        runOnUi(new Runnable() {
                            public void run() {
                                showRoomNotice(message);
                            }
                        });
                        break;
                    case 2072:
                        runOnUi(new NoticeUpdateTask(this, message));
                        break;
                }
            } else if (message.type >= 31 && message.type <= 1000) {
                switch (message.type) {
                    case 31:
                        // The chat panel's server time is taken from the message's endTime field.
                        chatPanel.serverTime = message.endTime;
                        break;
                    case 32:
                        // When content is empty, a fixed kick text is used. This exit passes
                        // false, where the room-closed exit passes true.
                        exitRoom(TextUtils.isEmpty(message.content) ? "你已被踢出房间" : message.content, false);
                        LogUtil.info(tag, "exit : 8");
                        break;
                    case 33:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    // Any invitation dialog still showing is cancelled before the
                                    // new one replaces it, so at most one is on screen.
                                    if (kickDialog != null && kickDialog.isShowing()) {
                                        kickDialog.cancel();
                                    }

                                    kickDialog = new ConfirmDialog(activity, true, null, "主播邀请你参与连麦", "拒绝", "同意", new View.OnClickListener() {
                                        public void onClick(View v) {
                                            muteUser();
                                        }
                                    }, false);
                                    kickDialog.setCloseButton(null, true);
                                    kickDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 34:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    // subType 2 shows the prompt only while live and only if the
                                    // prompt has not been turned off. Every other subType goes to
                                    // showNotice.
                                    if (message.subType == 2) {
                                        if (live && !LiveSpCache.isPromptDisabled()) {
                                            final ConfirmDialog dialog = (new ConfirmDialog(activity, false, R.layout.live_dialog_effective_day_prompt, false, "今日未完成1个直播有效天", message.content, null, null, null, null, false));
                                            // A one-element array holds the checkbox state so the
                                            // anonymous listeners can change it. It starts
                                            // checked, and each tap on v_confirm flips it and logs
                                            // type "2".
                                            boolean[] checked = {true};
                                            final Map<String, String> map = new HashMap<>();
                                            dialog.findViewById(R.id.v_confirm).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    checked[0] = !checked[0];
                                                    dialog.findViewById(R.id.v_select).setEnabled(checked[0]);

                                                    map.put("type", "2");
                                                    EventLogger.logEventParams("live_room_click_active_day_hint_popup", map);
                                                }
                                            });
                                            dialog.findViewById(R.id.v_know).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Future prompts are turned off only when the box
                                                    // was unchecked at dismissal. The shared map is
                                                    // reused and this click logs type "1".
                                                    if (!checked[0]) {
                                                        LiveSpCache.disablePrompt();
                                                    }
                                                    map.put("type", "1");
                                                    EventLogger.logEventParams("live_room_click_active_day_hint_popup", map);
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();
                                        }
                                    } else {
                                        showNotice(message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 35:
                        // The role is stored on the calling thread before the chat panel is
                        // refreshed on the UI thread.
                        roomInfo.role = message.role;
                        runOnUi(new Runnable() {
                            public void run() {
                                chatPanel.updateRole(live, roomInfo.role);
                            }
                        });
                        break;
                    case 36:
                        UserSession.setPower(message.userStatus);
                        break;
                    case 37:
                        // The apply count is always stored, but the badge is refreshed only while
                        // live.
                        roomInfo.callApplyCount = message.count;
                        if (live) {
                            runOnUi(new Runnable() {
                                public void run() {
                                    try {
                                        refreshCallCount();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                        break;
                    case 38:
                        // The prompt appears only while the call mic is on. Its action turns the
                        // anchor mic off.
                        if (this.callMicOn) {
                            runOnUi(new Runnable() {
                                public void run() {
                                    try {
                                        new ConfirmDialog(activity, false, null, "已打开PC端直播，请关闭麦克风", "关闭麦克风", new View.OnClickListener() {
                                            public void onClick(View v) {
                                                setAnchorMic(false);
                                            }
                                        }, true).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                        break;
                    case 41:
                        // This is ignored while live. The room owner sends command 8 from a pool
                        // thread, and anyone else is shown a notice.
                        if (!this.live) {
                            if (this.ownRoom) {
                                ThreadPoolUtil.execute(new Runnable() {
                                    public void run() {
                                        try {
                                            LiveModeViewNormal.getDataManager(LiveModeViewNormal.this).sendRoomCommand(roomId, 8, 0, null);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            } else {
                                runOnUi(new ForbidNoticeTask(this, message));
                            }
                        }
                        break;
                    case 48:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    // subType 0 passes the match result to pkManager, and 1 shows
                                    // an accept dialog without keeping a reference. Subtypes 2 and
                                    // 3 set the pending value to 30, cancel their own earlier
                                    // dialog if it is still showing, then keep and show the new
                                    // one. Other subtypes do nothing.
                                    int status = message.subType;
                                    if (status == 0) {
                                        pkManager.onMatchResult(message);
                                    } else if (status == 1) {
                                        LiveDialogs.showPkAcceptDialog(activity, 1, LiveModeViewNormal.this, message).show();
                                    } else if (status == 2) {
                                        setPendingRank(LiveModeViewNormal.this, 30);
                                        if (getTaskDialog(LiveModeViewNormal.this) != null && getTaskDialog(LiveModeViewNormal.this).isShowing()) {
                                            getTaskDialog(LiveModeViewNormal.this).cancel();
                                        }

                                        setTaskDialog(LiveModeViewNormal.this, LiveDialogs.showPkAcceptDialog(activity, 2, LiveModeViewNormal.this, message));
                                        getTaskDialog(LiveModeViewNormal.this).show();
                                    } else if (status == 3) {
                                        setPendingLevel(LiveModeViewNormal.this, 30);
                                        if (getPassDialog(LiveModeViewNormal.this) != null && getPassDialog(LiveModeViewNormal.this).isShowing()) {
                                            getPassDialog(LiveModeViewNormal.this).cancel();
                                        }

                                        setPassDialog(LiveModeViewNormal.this, LiveDialogs.showPkAcceptDialog(activity, 3, LiveModeViewNormal.this, message));
                                        getPassDialog(LiveModeViewNormal.this).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 49:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    int status = message.subType;
                                    // Only subTypes 0, 1 and 3 are handled. Any other value is
                                    // ignored.
                                    if (status == 0) {
                                        pkManager.startPk();
                                    } else if (status == 1) {
                                        ToastUtil.show("对方正在专心的通话呢，暂时没空PK哦");
                                    } else if (status == 3) {
                                        ToastUtil.show("对方拒绝了您的复仇战书");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 51:
                        // The PK notice is handled directly on the calling thread.
                        handlePkNotice();
                        break;
                    case 53:
                        runOnUi(new Runnable() {
                            public void run() {
                                if (message.subType == 1) {
                                    // Each subType's dialog is shown only when its stored prompt
                                    // time is not today. Subtypes other than 1 and 2 show nothing.
                                    if (!TimeFormatter.isToday(LiveSettings.getTypeOnePromptTime())) {
                                        LiveDialogs.showConsumerDialog(activity, 1, message.content).show();
                                    }
                                } else if (message.subType == 2) {
                                    if (!TimeFormatter.isToday(LiveSettings.getTypeTwoPromptTime())) {
                                        LiveDialogs.showConsumerDialog(activity, 2, message.content).show();
                                    }
                                }

                            }
                        });
                        break;
                    case 54:
                        runOnUi(new Runnable() {
                            public void run() {
                                // This effect carries no svgaDes, unlike the other queued effects.
                                LiveEffectMsg playBean = new LiveEffectMsg(4);
                                playBean.svgaUrl = message.resourceUrl;
                                playBean.svgaName = message.svgaName;
                                effectQueue.add(playBean);
                                playEffectQueue(false);
                            }
                        });
                        break;
                    case 55:
                        runOnUi(new Runnable() {
                            public void run() {
                                // Pass info is touched only when the interstellar switch is on,
                                // but updateInterstellarView runs either way. subType 1 clears the
                                // text and loads openIcon. Any other subType shows the content
                                // with closeIcon.
                                if (roomInfo.interstellarSwitch) {
                                    if (getMoreInfo(LiveModeViewNormal.this) != null && getMoreInfo(LiveModeViewNormal.this).pass_info != null) {
                                        getMoreInfo(LiveModeViewNormal.this).pass_info.sub_type = message.subType;
                                    }

                                    getPassInfoText(LiveModeViewNormal.this).setText(message.subType == 1 ? "" : message.content);
                                    ImageUtil.loadSimple(getAnchorAvatar(LiveModeViewNormal.this), message.subType == 1 ? message.openIcon : message.closeIcon);
                                }

                                updateInterstellarView();
                            }
                        });
                        break;
                    case 56:
                        runOnUi(new Runnable() {
                            public void run() {
                                // The task list is replaced only when both the popup and its list
                                // are present.
                                if (message.taskPopup != null && message.taskPopup.task_list != null) {
                                    getTaskListAdapter(LiveModeViewNormal.this).setTaskList(message.taskPopup.task_list);
                                }

                                // The talk view is shown only in a live, non-QK room with no talk
                                // info, no qualifying info and a non-null empty call list. A null
                                // call list takes the else branch. The bottom bar is hidden either
                                // way, and the countdown starts now or is set to 0.
                                if (live && !roomInfo.isQK && roomInfo.talkInfo == null && roomInfo.qualifyingInfo == null
                                    && roomInfo.callList != null && roomInfo.callList.size() == 0) {
                                    getBottomBar(LiveModeViewNormal.this).setVisibility(View.GONE);
                                    getTalkView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                                    setTaskCountdown(LiveModeViewNormal.this, System.currentTimeMillis());
                                } else {
                                    getBottomBar(LiveModeViewNormal.this).setVisibility(View.GONE);
                                    setTaskCountdown(LiveModeViewNormal.this, 0L);
                                }

                                // The task and guide views are shown only when task_award is 1. A
                                // missing popup hides them.
                                if (message.taskPopup != null && message.taskPopup.task_award == 1) {
                                    getTaskView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                                    getGuideView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                                } else {
                                    getTaskView(LiveModeViewNormal.this).setVisibility(View.GONE);
                                    getGuideView(LiveModeViewNormal.this).setVisibility(View.GONE);
                                }

                            }
                        });
                        break;
                    case 57:
                        runOnUi(new Runnable() {
                            public void run() {
                                // A notice that arrives while the side view is visible is dropped,
                                // not queued. The message uid is stored through setLastShowTime
                                // and logged as content_id on both show and hide.
                                if (getSideView(LiveModeViewNormal.this).getVisibility() != View.VISIBLE) {
                                    setLastShowTime(LiveModeViewNormal.this, message.uid);
                                    ImageUtil.loadPlain(getPassIcon(LiveModeViewNormal.this), message.head);
                                    getPassSubTitle(LiveModeViewNormal.this).setText(message.name);
                                    getPassTimeText(LiveModeViewNormal.this).setText(message.content);
                                    CommonViewHelper.setGenderIcon(message.gender, getExtraView(LiveModeViewNormal.this));
                                    getHourRankText(LiveModeViewNormal.this).setBackgroundResource(message.userKind == 1 ? R.drawable.live_shape_ff9f50_80ffbc6b : R.drawable.live_shape_e681ff_80ffa3a3);
                                    getHourRankText(LiveModeViewNormal.this).setText(message.userKind == 1 ? "回归" : "新人");
                                    getSideView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                                    // The side view slides in from a 192 dp offset over 1000 ms
                                    // and is hidden again 5000 ms later.
                                    ObjectAnimator animator = ObjectAnimator.ofFloat(getSideView(LiveModeViewNormal.this), "translationX", ScreenUtil.dp2px(192.0F), 0.0F);
                                    animator.setDuration(1000L);
                                    animator.start();
                                    EventLogger.logEventWithParam("call_of_attraction_anchor_pop_up", "content_id", String.valueOf(getLastShowTime(LiveModeViewNormal.this)));
                                    postDelayed(new Runnable() {
                                        public void run() {
                                            getSideView(LiveModeViewNormal.this).setVisibility(View.GONE);
                                            Map<String, String> map = new HashMap<>();
                                            map.put("content_id", String.valueOf(getLastShowTime(LiveModeViewNormal.this)));
                                            map.put("type", "3");
                                            EventLogger.logEventParams("call_of_attraction_anchor_pop_off", map);
                                        }
                                    }, 5000L);
                                }

                            }
                        });
                        break;
                    case 58:
                        // This case posts through activity.runOnUiThread instead of runOnUi.
                        this.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // JSONObject.put can throw JSONException, and the outer catch
                                    // prints it.
                                    JSONObject chatChannelNode = new JSONObject();
                                    chatChannelNode.put("uid", message.uid);
                                    chatChannelNode.put("name", message.name);
                                    chatChannelNode.put("head", message.head);
                                    chatChannelNode.put("content", message.content);
                                    getDataManager(LiveModeViewNormal.this).recommendData = chatChannelNode;
                                    getDataManager(LiveModeViewNormal.this).recommendUid = message.uid;
                                    openConversation();
                                    if (roomFunc != null) {
                                        try {
                                            // The recommendation event is posted only when a chat
                                            // dialog or chat list dialog is open. Its own catch
                                            // keeps a failure here from being reported as a
                                            // failure of the conversation opening above.
                                            if (roomFunc.chatDialog != null || roomFunc.chatListDialog != null) {
                                                EventPoster.getDefault().post(new EventBean("conversation_dialog_recommend", chatChannelNode));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.qk.live.room;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.verticalscrollview.EasyLayoutScroll;
import com.qk.live.R;
import com.qk.live.bean.LiveMoreBean;
import com.qk.live.bean.LiveRoomMoreInfoBean;
import java.util.List;
import unnamed.LiveSettings;
import unnamed.HttpLoadHelper;
import unnamed.LiveSpCache;
import unnamed.LogUtil;
import unnamed.ThreadPoolUtil;
import unnamed.GuideDialog;
import unnamed.LiveWebDialogHelper;
import unnamed.ImageUtil;
import unnamed.HourRankTopView;
import unnamed.LiveMessage;
import unnamed.BaseDialog2;
import unnamed.CommonHttpManager;
import unnamed.LiveRoomManager;
import unnamed.ScreenUtil;
import unnamed.MiscUtils;
import unnamed.ToastUtil;
import unnamed.LiveQuestionDialog;

public class LiveModeViewNormal extends LiveModeView {

    private void getMoreInfoFansInfo() {
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getMoreInfo();
            }

            @Override
            public void loadOK(View v, Object result) {
                // Results that arrive after this view stops being active are dropped.
                if (!checkActive()) return;
                final LiveMoreBean more = (LiveMoreBean) result;
                // QK rooms skip all fan-club updates.
                if (!roomInfo.isQK) {
                    followHost(true, more.isJoinFansClub);
                    updateDhFanLevel(true, more.dhfanLevel);
                    setFansList(more.fansList);
                    if (!live && !TextUtils.isEmpty(more.fansTipText)) {
                        // The button text is appended after a space only when it is non-empty.
                        roomFunc.getFansTipView().setText(TextUtils.isEmpty(more.fansTipButton) ? more.fansTipText : (more.fansTipText + " " + more.fansTipButton));
                        // Type 0 is held back while the follow button is visible and is shown
                        // later through isFollowShowFansClubTip. Type 1 is shown at once. Any
                        // other type sets the text but shows nothing.
                        if (more.fansTipType == 0) {
                            if (followView.getVisibility() == View.VISIBLE) {
                                roomInfo.isFollowShowFansClubTip = true;
                            } else {
                                showFansTip(false);
                            }
                        } else if (more.fansTipType == 1) {
                            showFansTip(true);
                        }
                    }
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) roomFunc.getFansLayout().getLayoutParams();
                    int fansItemWidth = ScreenUtil.dp2px(34.0F);
                    int fansContainerWidth = roomFunc.getBottomContainer().getMeasuredWidth() - ScreenUtil.dp2px(42.0F);
                    // How many 34dp avatars fit in the bottom container after 42dp is reserved. If
                    // the container has not been measured, its width reads 0, the count comes out
                    // zero or negative, and any non-null list takes the overflow branch.
                    int fansCount = fansContainerWidth / fansItemWidth;
                    if (more.fansList != null)
                        if (more.fansList.size() > fansCount) {
                            if (!live) {
                                layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.rightMargin + fansContainerWidth, 0);
                            }
                        } else {
                            layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.rightMargin + (more.fansList.size()) * fansItemWidth, 0);
                        }
                    else {
                        // With no fan list, only the left and bottom margins are reset to 0, and
                        // the right margin is kept.
                        layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.rightMargin, 0);
                    }
                    roomFunc.getFansLayout().setLayoutParams(layoutParams);
                    // The double-click guide is hidden on every result. It is shown again only for
                    // fan-club members who have not been marked for this room and while no rank is
                    // showing.
                    findViewById(R.id.v_guide_double_click_fans).setVisibility(View.GONE);
                    if (!isShowingRank(LiveModeViewNormal.this) && more.isJoinFansClub && !LiveSpCache.isJoinFansClubDoubleClicked(roomId)) {
                        MiscUtils.postToMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The room is marked when the guide appears, 60 s after the
                                // result, not when the user double-clicks. The guide then stays
                                // for 5 s.
                                LiveSpCache.markJoinFansClubDoubleClick(roomId);
                                findViewById(R.id.v_guide_double_click_fans).setVisibility(View.VISIBLE);
                                MiscUtils.postToMainDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        findViewById(R.id.v_guide_double_click_fans).setVisibility(View.GONE);
                                    }
                                }, 5000L);
                            }
                        }, 60000L);
                    }
                }
            }
        };
    }


    private void getMoreInfoRedPacketList() {
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getRedPacketList();
            }

            @Override
            public void loadOK(View v, Object result) {
                if (!checkActive()) return;
                // Without an audio helper, the fetched packets are dropped.
                if (audioHelper != null) {
                    audioHelper.addAllPackets((List) result);
                }
            }
        };
    }

    private void getMoreInfoTopHourRank() {
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getMoreBeanAlt();
            }

            @Override
            public void loadOK(View v, Object result) {
                if (!checkActive())
                    return;
                final LiveMoreBean more = (LiveMoreBean) result;
                // The rank order is applied only while the horizontal scroll is not visible.
                if (getHorizontalScroll(LiveModeViewNormal.this).getVisibility() != View.VISIBLE) {
                    applyRankOrder(LiveModeViewNormal.this, more.rankOrder, more.rankValue);
                }
                if (!TextUtils.isEmpty(more.rankUp) && !roomInfo.isQK)
                    try {
                        // The queue is cleared at once, and the rank-up message is queued 5 s
                        // later. Anything already pending in the queue is discarded.
                        effectManager.msgQueue.clear();
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(more.rankUp)) {
                                    LiveMessage liveMessage = new LiveMessage();
                                    liveMessage.text = more.rankUp;
                                    liveMessage.level = roomInfo.anchorLevel;
                                    effectManager.msgQueue.add(liveMessage);
                                }
                            }
                        }
                                , 5000L);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                // The listener gets the rank data even when there is no rank-up text.
                if (messageListener != null) {
                    LiveMessage liveMessage = new LiveMessage();
                    liveMessage.time = more.time;
                    liveMessage.rankType = more.rankType;
                    liveMessage.rank = more.rank;
                    liveMessage.rankUpPoints = more.rankUpPoints;
                    messageListener.bind(liveMessage);
                }


            }
        };
    }

    /**
     * This stays null until a countdown dialog is created, and readers check for null before use.
     */
    public BaseDialog2 countdownDialog = null;
    public long lastRefreshMillis;
    public TextView rankText2;
    public TextView anchorNameText;
    public TextView dialogContentText;
    public TextView liveTitleText;
    public ImageView fansImage;
    public SimpleDraweeView coverImage2;
    public View askQuestionPanel;
    public SimpleDraweeView[] fansAvatars;
    public LiveQuestionDialog anchorFrame;

    public HourRankTopView messageListener;

    public boolean askPanelOpened;
    public View chargeView, contentView, bottomBar, countdownView;
    public View gameView, closeView2;
    public SimpleDraweeView avatarImage;
    public LiveRoomMoreInfoBean moreInfo;
    public TextView countdownLabel, countdownText2;
    public TextView fansCountText;
    public EasyLayoutScroll horizontalScroll;
    public BaseDialog2 passDialog, guideDialog;
    public View extraView, fansGuideView;
    public TextView dialogTitleText;
    public TextView hintText, noticeText;
    public String pendingText;
    public int countdownSeconds;
    public long countdownEndMillis;
    public long animEndTime;

    public long lastCheckMillis;

    public static BaseDialog2 getCountdownDialog(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.countdownDialog;
    }

    public static String getPendingText(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.pendingText;
    }

    /**
     * This reads animEndTime, the same field that setLastShowTime writes.
     */
    public static long getLastShowTime(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.animEndTime;
    }

    /**
     * This returns anchorNameText.
     */
    public static TextView getHourRankText(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.anchorNameText;
    }

    /**
     * Returns the value it stored, so the call can be used as an expression.
     */
    public static long setLastShowTime(LiveModeViewNormal liveModeViewNormal, long lastShowTime) {
        liveModeViewNormal.animEndTime = lastShowTime;
        return lastShowTime;
    }

    public static String setPendingText(LiveModeViewNormal liveModeViewNormal, String pendingText) {
        liveModeViewNormal.pendingText = pendingText;
        return pendingText;
    }

    public static LiveQuestionDialog getPopupController(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.anchorFrame;
    }

    public static LiveRoomMoreInfoBean getMoreInfo2(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.moreInfo;
    }

    public static LiveQuestionDialog setPopupController(LiveModeViewNormal liveModeViewNormal, LiveQuestionDialog popupController) {
        liveModeViewNormal.anchorFrame = popupController;
        return popupController;
    }

    public static LiveRoomMoreInfoBean setMoreInfo(LiveModeViewNormal liveModeViewNormal, LiveRoomMoreInfoBean moreInfo) {
        liveModeViewNormal.moreInfo = moreInfo;
        return moreInfo;
    }

    public static void triggerUpdateGameViews(LiveModeViewNormal liveModeViewNormal) {
        liveModeViewNormal.updateGameViews();
    }

    /**
     * This runs playCountdownExitAnimation.
     */
    public static void triggerRefreshPanel(LiveModeViewNormal liveModeViewNormal) {
        liveModeViewNormal.playCountdownExitAnimation();
    }

    public static int getCountdownSeconds(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.countdownSeconds;
    }

    public static View getBottomBar(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.bottomBar;
    }

    /**
     * Returns the value before the decrement.
     */
    public static int decrementCountdownSeconds(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.countdownSeconds--;
    }

    public static TextView getCountdownText(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.countdownLabel;
    }

    public static void triggerCountdownTick(LiveModeViewNormal liveModeViewNormal) {
        liveModeViewNormal.scheduleCountdownTick();
    }

    public static TextView getRankText2(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.rankText2;
    }

    public static View getRankPanel(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.chargeView;
    }

    public static void applyPopBackground(LiveModeViewNormal liveModeViewNormal, View view, String str) {
        liveModeViewNormal.setPopBackground(view, str);
    }

    public static View getPkRankView(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.countdownView;
    }

    public static SimpleDraweeView[] getFansAvatars(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.fansAvatars;
    }

    public static SimpleDraweeView getAvatarImage(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.avatarImage;
    }

    /**
     * This writes countdownEndMillis.
     */
    public static long setLastPkTime(LiveModeViewNormal liveModeViewNormal, long lastPkTime) {
        liveModeViewNormal.countdownEndMillis = lastPkTime;
        return lastPkTime;
    }

    /**
     * This runs initRewardAnimations.
     */
    public static void triggerUpdateRank(LiveModeViewNormal liveModeViewNormal) {
        liveModeViewNormal.initRewardAnimations();
    }

    public static void triggerAnchorLevelUpdate(LiveModeViewNormal liveModeViewNormal, int level) {
        liveModeViewNormal.setAnchorLevel(level);
    }

    /**
     * The loading indicator is shown before the task is queued on the pool.
     */
    public void loadRankInBackground() {
        showLoading(null, false);
        ThreadPoolUtil.execute(new ProgramListLoadTask(this));
    }

    /**
     * The rule dialog needs moreInfo with a task popup and a jump target. In every other case only
     * the fixed toast is shown.
     */
    public void onTaskPopupClick() {
        if (moreInfo != null) {
            if (moreInfo.task_popup != null && moreInfo.task_popup.task_jump != null) {
                LiveWebDialogHelper.getInstance().showRuleDialog(activity, moreInfo.task_popup.task_jump.url, "");
                playCountdownExitAnimation();
                return;
            }
        }
        ToastUtil.show("\u7f51\u7edc\u5f02\u5e38");
    }

    public final void updateGameViews() {
        // gameStatus 1 shows the game view and hides the QK tag or the bottom container. Any other
        // value reverses this and hides the message panel.
        boolean hasGame = 1 == roomInfo.gameStatus;
        if (hasGame) {
            if (roomInfo.isQK)
                qkTagView.setVisibility(View.GONE);
            else
                roomFunc.getBottomContainer().setVisibility(View.GONE);
            gameView.setVisibility(View.VISIBLE);
            // While a gift is being sent, the message panel stays hidden even with a game on.
            msgPanel.setVisibility(LiveModeViewNormal.this.giftManager.sending ? View.GONE : View.VISIBLE);
        } else {
            if (roomInfo.isQK) {
                qkTagView.setVisibility(View.VISIBLE);
            } else {
                roomFunc.getBottomContainer().setVisibility(View.VISIBLE);
            }
            gameView.setVisibility(View.GONE);
            msgPanel.setVisibility(View.GONE);
            msgPanel.refresh();
        }
        // Guide visibility is updated in both branches.
        updateGuideVisibility(roomInfo.callList);
    }

    public void updateCountdown() {
        if (roomInfo.performTime > 0) {
            // Milliseconds left until performTime, in whole seconds: 125000 ms gives 125. The rest
            // of this method branches on that value.
            int secondsLeft = (int) (roomInfo.performTime - getSysTms()) / 1000;
            if (secondsLeft > 0) {
                if (live) {
                    // In the last five minutes (under 300 s) on the live side, the gift panel is
                    // closed and any current PK or talk is sent action 9.
                    if (secondsLeft < 300) {
                        View giftView = giftManager.giftView;
                        if (giftView != null && giftView.getVisibility() == View.VISIBLE) {
                            giftManager.hideGiftPanel();
                        }
                        if (pkManager.currentPk != null) {
                            if (pkManager.closePkText != null && pkManager.closePkText.getVisibility() == View.VISIBLE) {
                                pkManager.sendTalkAction(9, pkManager.currentPk.uid, null);
                            }
                        } else if (pkManager.currentTalk != null) {
                            pkManager.sendTalkAction(9, pkManager.currentTalk.uid, null);
                        }
                    }
                    // Above 3 s the close view shows mm:ss; for 3, 2 and 1 it is hidden and the
                    // bare seconds go to hintText instead.
                    if (secondsLeft > 3) {
                        closeView2.setVisibility(View.VISIBLE);
                        // Hours are dropped from the display, so 125 s shows "02:05" and 3725 s
                        // also shows "02:05".
                        int min = secondsLeft / 60 % 60;
                        int sec = secondsLeft % 60;
                        String text = (min < 10 ? "0" + min : "" + min) + ":"
                                + (sec < 10 ? "0" + sec : "" + sec);
                        noticeText.setText(text);
                    } else {
                        closeView2.setVisibility(View.GONE);
                        hintText.setText(secondsLeft + "");
                        hintText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The viewer side only reacts in the last 5 s, by showing the update-time
                    // dialog with the seconds left.
                    if (secondsLeft <= 5) {
                        showUpdateTimeDialog(String.valueOf(secondsLeft));
                    }
                }
            } else {
                // Waits 500 ms, closes the countdown dialog if it is still showing, then switches
                // to performUid.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getCountdownDialog(LiveModeViewNormal.this) != null) {
                            if (getCountdownDialog(LiveModeViewNormal.this).isShowing()) {
                                getCountdownDialog(LiveModeViewNormal.this).cancel();
                            }
                        }
                        switchRoom(roomInfo.performUid, null, false);
                    }
                }, 500L);
                // Zeroing performTime sends later calls to the outer else branch, so the room
                // switch is scheduled only once per countdown.
                roomInfo.performTime = 0L;
            }
        } else {
            if (closeView2.getVisibility() == View.VISIBLE)
                closeView2.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshBottomState() {
        if (!checkActive())
            return;
        // After the base refresh, the room's rank list opens on tab 0. Only the page path goes
        // through encryptParams, and the query is appended afterwards.
        super.refreshBottomState();
        LiveWebDialogHelper.getInstance().showNoBgWebDialog(activity,
                CommonHttpManager.encryptParams("app/broadcastRoom_rankList/index.html")
                        + "?room_id=" + roomInfo.id + "&tab=0", "", 0);
    }

    /**
     * The default background is set first, on the calling thread. It stays in place unless the
     * loaded image carries a nine-patch chunk. The image is decoded on a pool thread, and the
     * drawable is applied on the UI thread.
     */
    public final void setPopBackground(final View view, final String imagePath) {
        try {
            view.setBackgroundResource(R.drawable.live_bg_msg);
            ThreadPoolUtil.execute(new Runnable() {
                public void run() {
                    try {
                        final Bitmap bitmap = ImageUtil.getBitmap2(imagePath);
                        if (bitmap != null) {
                            boolean flag = NinePatch.isNinePatchChunk(bitmap
                                    .getNinePatchChunk());
                            if (flag) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The empty Rect gives the drawable zero padding.
                                            view.setBackground(new NinePatchDrawable(activity
                                                    .getResources(), bitmap, bitmap
                                                    .getNinePatchChunk(), new Rect(), null));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            LogUtil.debugLogging(tag, "setPop e3:" + e.getMessage());
                                        }
                                    }
                                });
                            } else {
                                LogUtil.info(tag, "setPop load no 9");
                            }
                        } else {
                            LogUtil.info(tag, "setPop load fail");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.debugLogging(tag, "setPop e2:" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debugLogging(tag, "setPop e1:" + e.getMessage());
        }
    }

    /**
     * Returns true as soon as the first guide dialog is shown. The second dialog opens only when
     * the first is dismissed, and the flag is set only when the second is dismissed.
     */
    public final boolean showGuideDialogIfNeeded() {
        // QK rooms never show the guide.
        if (roomInfo.isQK) {
            return false;
        }
        if (1 == roomInfo.showGuide) {
            GuideDialog guideDialog = new GuideDialog(activity, this.ownRoom, false);
            guideDialog.configure(true, false);
            guideDialog.show();
            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    final GuideDialog guideDialog2 = new GuideDialog(LiveModeViewNormal.this, activity, false, false);
                    guideDialog2.configure(true, false);
                    guideDialog2.show();
                    guideDialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            LiveModeViewNormal.this.liveInfoHelper.setFlag(true);
                            if (LiveSettings.isWorkshopLeadAmuse() && !LiveModeViewNormal.this.live) {
                                LiveModeViewNormal.this.roomFunc.showGuideStep();
                            }
                        }
                    });
                }
            });
            return true;
        }
        return false;
    }

    /**
     * One tick per second. Starting from 3, the label shows 2 and then 1, and is hidden on the
     * third tick, when the flag is set. Each tick reschedules itself only while seconds remain.
     */
    public final void scheduleCountdownTick() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                decrementCountdownSeconds(LiveModeViewNormal.this);
                if (getCountdownSeconds(LiveModeViewNormal.this) <= 0) {
                    getCountdownText(LiveModeViewNormal.this).setVisibility(View.GONE);
                    liveInfoHelper.setFlag(true);
                }
                else {
                    getCountdownText(LiveModeViewNormal.this).setText(String.valueOf(getCountdownSeconds(LiveModeViewNormal.this)));
                    triggerCountdownTick(LiveModeViewNormal.this);
                }
            }
        }, 1000L);
    }
}

package com.qk.live.room;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.live.R;
import com.qk.live.bean.LiveMoreBean;
import com.qk.live.bean.LiveQuestionBean;
import com.qk.live.bean.LiveUserBean;
import com.qk.live.view.SVGALiveVolumeView;
import java.util.List;

import unnamed.ConfirmDialog;
import unnamed.LiveMoreDialog;
import unnamed.HttpLoadHelper;
import unnamed.EventLogger;
import unnamed.LogUtil;
import unnamed.ThreadPoolUtil;
import unnamed.LiveControl;
import unnamed.LiveWebDialogHelper;
import unnamed.ImageUtil;
import unnamed.BaseDialog2;
import unnamed.CommonHttpManager;
import unnamed.LiveRoomManager;
import unnamed.UserSession;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;
import unnamed.ActivityRouter;
import unnamed.LiveQuestionDialog;
import unnamed.LiveTaskFlipper;

public class LiveModeViewNormal extends LiveModeView {

    public final int maxSeats;
    public View bottomBarView;
    public TextView hintText;
    public TextView countdownText;
    public TextView timerText;
    public SimpleDraweeView avatarView;
    public View bottomBar2;
    public AnimatorSet animatorSet2;
    public TextView dialogContentText;
    public boolean askPanelOpened;
    public LiveTaskFlipper bottomPanel;
    public View contentView;
    public View askQuestionPanel;
    public View anchorInfoView;
    public SimpleDraweeView avatarImage;
    public SimpleDraweeView coverImage2;
    public TextView fansTipText;
    public SimpleDraweeView[] micAvatars;
    public View[] micBackgrounds;
    public SVGALiveVolumeView[] volumeViews;
    public View[] headerViews;
    public LiveMoreDialog modeController;
    public LiveRoomManager dataManager = LiveRoomManager.getInstance();

    public final boolean isPkSupported() {
        return false;
    }

    @Override
    public void onPkStateChange(boolean pkOn) {
        // Only the transition into PK is handled. Leaving PK does nothing here.
        if (pkOn) {
            updateInterstellarView();
        }
    }

    public synchronized void startLinkMic(boolean forcePublish) {
        wantMuted = false;
        linking = true;
        setLandscape();
        applyingMic = false;
        LiveControl.callIn();
        // wantMuted was cleared just above, so the first argument reduces to !forcePublish. With
        // forcePublish true, setCallMic receives false.
        setCallMic(!wantMuted && !forcePublish, true);
        // A non-positive lastTime falls back to 10000 ms, so message 104 is never posted with a
        // zero or negative delay.
        if (lastTime <= 0) {
            lastTime = 10000;
        }
        handler.sendEmptyMessageDelayed(104, lastTime);
        LogUtil.info(tag, "启动我的连麦状态更新");
    }

    // After 5 hours live the anchor must confirm; without an answer within 10 minutes the room is closed.
    public final void scheduleLiveDurationReminder() {
        // 18000000 ms is 5 × 60 × 60 × 1000, so the reminder fires 5 hours after scheduling. It is
        // a single posted runnable, not a repeating timer.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setDurationDialog(LiveModeViewNormal.this,
                        new ConfirmDialog(LiveModeViewNormal.this.activity, false, "温馨提示",
                                "本场开播时长已超过5小时，建议主播休息一下哦~10分钟内不点击“继续直播”，将被系统关播",
                                "继续直播", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                continueLive(LiveModeViewNormal.this);
                            }
                        }, true));
                getDurationDialog(LiveModeViewNormal.this).show();
                // 600000 ms is 10 minutes. The room is acted on only if the reminder dialog is
                // still showing then, so any earlier dismissal keeps the live going.
                LiveModeViewNormal.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getDurationDialog(LiveModeViewNormal.this) != null
                                && getDurationDialog(LiveModeViewNormal.this).isShowing()) {
                            LiveModeViewNormal normal = LiveModeViewNormal.this;
                            // A running PK is never interrupted by the duration limit. The live is
                            // continued as if the anchor had confirmed.
                            if (normal.pkManager.currentPk != null) {
                                continueLive(normal);
                            } else {
                                // stopLive is a blocking request, so it runs on the pool thread.
                                // If the server refuses the stop, the live is continued rather
                                // than leaving the dialog open.
                                ThreadPoolUtil.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getDataManager(LiveModeViewNormal.this)
                                                .stopLive(LiveModeViewNormal.this.roomId, true, 1, -1L)) {
                                            getDurationDialog(LiveModeViewNormal.this).cancel();
                                            LiveModeViewNormal.this.exitRoom(null, true);
                                            LogUtil.info(LiveModeViewNormal.this.tag,
                                                    "exit : 长时间直播未点继续");
                                        } else {
                                            continueLive(LiveModeViewNormal.this);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }, 600000L);
            }
        }, 18000000L);
    }

    public void promptPaidEntry() {
        // The paywall applies only to viewers of someone else's room with a positive price that is
        // not yet paid. Everyone else goes straight to initRoom.
        if (!ownRoom && dataManager.price > 0 && !dataManager.isPay) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    Dialog dialog = new BaseDialog2(activity, false, R.layout.live_dialog_price);
                    dialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            exitRoom(null, false);
                        }
                    });
                    ((TextView) dialog.findViewById(R.id.tv_title))
                            .setText(TextUtils.isEmpty(getDataManager(LiveModeViewNormal.this).title) ?
                                    "未获取标题" : getDataManager(LiveModeViewNormal.this).title);
                    ((TextView) dialog.findViewById(R.id.tv_price)).setText(Integer.toString(getDataManager(LiveModeViewNormal.this).price));
                    dialog.findViewById(R.id.v_enter).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            // The balance is checked before the purchase confirmation. Both
                            // choices on the shortfall dialog leave the room, including the one
                            // that opens recharge.
                            if (UserSession.getGold() < getDataManager(LiveModeViewNormal.this).price) {
                                new ConfirmDialog(activity, true, null,
                                        "账户余额不足，请前往充值", "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        exitRoom(null, false);
                                    }
                                }, "充值", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityRouter.openCharge("其他直播间_购买本场付费直播");
                                        exitRoom(null, false);
                                    }
                                }, true).show();
                                return;
                            }

                            new ConfirmDialog(activity, true, null, "确认购买本场付费直播", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    exitRoom(null, false);
                                }
                            }, "购买", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming only re-enters initRoom. No purchase request is
                                    // made in this method.
                                    LiveModeViewNormal.this.showLoading("正在进入直播间", false);
                                    initRoom();
                                }
                            }, true).show();

                        }
                    });
                    dialog.show();
                }
            });
        } else {
            initRoom();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The more-dialog receives results before the superclass, and only if it has been created.
        if (modeController != null) {
            modeController.forwardActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void updateGuide(LiveMoreBean bean) {
        if (bean.guideType == 1) {
            // Whole seconds left until guideEnd. Only the seconds part is shown and the minutes
            // are fixed at "00". For example, 75 s left displays "00:15".
            int second = (int) ((roomInfo.guideEnd - getSysTms()) / 1000);
            if (second >= 0) {
                int sec = second % 60;
                countdownText.setText("00" + ":" + (sec < 10 ? "0" + sec : sec));
                // Exactly zero and already past (the else branch) both show the claimable state
                // with the animated guideWebp instead of guideIcon.
                if (second == 0) {//待领取
                    countdownText.setText("待领取");
                    ImageUtil.loadSimple(avatarView, bean.guideWebp);
                } else {
                    ImageUtil.loadSimple(avatarView, bean.guideIcon);
                }
            } else {
                countdownText.setText("待领取");
                ImageUtil.loadSimple(avatarView, bean.guideWebp);
            }
            bottomBarView.setVisibility(VISIBLE);
        } else if (bean.guideType == 2) {
            // Type 2 shows no countdown and only posts GuideAwardTask after 30 s. Any other
            // guideType is ignored.
            handler.postDelayed(new GuideAwardTask(this), 30 * 1000);
        }
    }

    @Override
    public synchronized void setAnchorMic(boolean open) {
        if (open) {
            if (LiveControl.openMic()) {
                callMicOn = true;
                wantMuted = false;
                liveInfoHelper.getMicOffView().setVisibility(GONE);
                // The "opened" toast is suppressed while isPcChecked is true and during the first
                // 3000 ms after roomInfo.start.
                if (!LiveControl.isPcChecked() && getSysTms() - roomInfo.start > 3000) {
                    ToastUtil.show("已打开麦克风");
                }
            } else
                ToastUtil.show("打开麦克风失败");
        } else {
            if (LiveControl.closeMic()) {
                callMicOn = false;
                wantMuted = true;
                liveInfoHelper.getMicOffView().setVisibility(VISIBLE);
                if (!LiveControl.isPcChecked())
                    ToastUtil.show("已关闭麦克风");
            } else
                ToastUtil.show("关闭麦克风失败");
        }
    }

    public final void showAskQuestionDialog(final int questionId) {
        new HttpLoadHelper(activity, false) {

            @Nullable
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getQuestion(questionId);
            }

            @Override
            public void loadOK(View view, Object data) {
                final LiveQuestionBean rsp = (LiveQuestionBean) data;
                setPopupController(LiveModeViewNormal.this,
                        new LiveQuestionDialog(LiveModeViewNormal.this.activity, false, R.layout.live_dialog_ask_question));
                getPopupController(LiveModeViewNormal.this).setup(questionId, LiveModeViewNormal.this);
                getPopupController(LiveModeViewNormal.this).setQuestion(rsp);
                // When the ask panel is already open, the inline panel is shown instead of the
                // dialog. The dialog is still created and filled either way.
                if (!askPanelOpened) {
                    getPopupController(LiveModeViewNormal.this).show();
                } else {
                    askQuestionPanel.setVisibility(VISIBLE);
                }
            }
        };
    }

    public void loadAllMoreInfo() {
        getMoreInfo();
        getMoreInfoFansInfo();
        getMoreInfoTopHourRank();
        getMoreInfoRedPacketList();
    }

    public void openRankPage() {
        if (!checkActive()) return;
        EventLogger.logEventWithParam("live_room_click_rank_popular", "room_id", String.valueOf(roomInfo.id));
        // Only the page path is passed through encryptParams. The room_id query is appended
        // afterwards in plain form.
        LiveWebDialogHelper.getInstance().showNoBgWebDialog(activity, CommonHttpManager.encryptParams("app/broadcastRoom_rankList/charmRank.html") + "?" + "room_id=" + roomInfo.id, "", 0);
    }

    public void showBulletin(boolean animation) {
        if (bulletinDialog == null) {
            // The bulletin dialog is built once and reused. Later calls only refresh its title and
            // text.
            bulletinDialog = new BaseDialog2(activity, true, R.layout.live_dialog_bulletin_normal);
            bulletinDialog.applyStyle();
            final Window window = bulletinDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0);
            window.setGravity(Gravity.TOP);
            // The window is anchored at the top, 20 dp below the notice board's bottom edge in
            // this view.
            float tempY = findViewById(R.id.ll_notice_board).getBottom() + ScreenUtil.dp2px(20);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.y = (int) tempY;
            titleView = (TextView) bulletinDialog.findViewById(R.id.tv_title);
            bulletinView = (TextView) bulletinDialog.findViewById(R.id.tv_bulletin);
            bulletinView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch to the text view. The flag only records
                    // that the user interacted.
                    pendingEnter = true;
                    return false;
                }
            });
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingEnter = true;
                }
            });

        }
        updateTitle();
        refreshBulletin();
        bulletinDialog.show();
        if (animation) {
            // With animation the bulletin closes itself after 3000 ms, unless the user has touched
            // the text or tapped the title by then.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!pendingEnter) {
                        bulletinDialog.cancel();
                    }
                }
            }, 3000);
        }
    }

    @Override
    public synchronized void onMicChanged(boolean fromApply, boolean force) {
        // Only one unlink can proceed. linking is cleared before the request and restored on
        // failure, so a second call while one is in flight returns here.
        if (!linking) {
            return;
        }
        linking = false;

        setLandscape();
        if (fromApply) {
            showLoading("正在下麦...", false);
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    if (getDataManager(LiveModeViewNormal.this).updateCallState(roomInfo.uid, 4, 0, null)) {
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    wantMuted = false;
                                    setCallMic(false, true);
                                    LiveControl.callOut();
                                    ToastUtil.show("已下麦");
                                    List<LiveUserBean> callList = roomInfo.callList;
                                    if (callList != null) {
                                        // Removing from the list while iterating is only valid
                                        // because of the break right after. Only the first entry
                                        // with the current uid is removed.
                                        for (LiveUserBean user : callList) {
                                            if (user.uid == UserSession.getUid()) {
                                                roomInfo.callList.remove(user);
                                                reloadRoom(LiveModeViewNormal.this);
                                                break;
                                            }
                                        }
                                    }
                                    refreshCallCount();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        hideLoading();
                    } else {
                        // On server failure the linked state is restored, so the user stays on the
                        // mic and can retry.
                        linking = true;
                        setLandscape();
                        ToastUtil.show("下麦失败");
                        hideLoading();
                    }
                }
            });

        } else {

            wantMuted = false;
            setCallMic(false, true);
            LiveControl.callOut();
            ToastUtil.show("已下麦");
            // Without force, the local call list is left untouched and only the local mic is
            // stopped.
            if (force) {
                List<LiveUserBean> callList = roomInfo.callList;
                if (callList != null) {
                    for (LiveUserBean user : callList) {
                        if (user.uid == UserSession.getUid()) {
                            roomInfo.callList.remove(user);
                            refreshMicList();
                            break;
                        }
                    }
                }
                refreshCallCount();
            }
        }
    }

    public synchronized void toggleMicBusy(int index) {
        if (!checkActive()) return;
        long now = System.currentTimeMillis();
        // Clicks less than 100 ms after the previous accepted click are rejected and do not update
        // lastClickTime.
        if (now - lastClickTime < 100) {
            ToastUtil.show("操作过快，请稍后重试");
            return;
        }
        lastClickTime = now;
        wantMuted = !wantMuted;
        if (index >= roomInfo.callList.size()) {
            return;
        }

        // The seat at index must also exist in headerViews, micBackgrounds and volumeViews. Only
        // callList.size() is checked above.
        roomInfo.callList.get(index).isBusy = wantMuted;
        updateMicIcon(headerViews[index], micBackgrounds[index], roomInfo.callList.get(index).isBusy, roomInfo.callList.get(index).isMute, false);
        // Audio is sent only when the seat is neither busy nor muted. Either flag stops publishing
        // and the seat's volume animation.
        if (wantMuted || roomInfo.callList.get(index).isMute) {
            setCallMic(false, false);
            volumeViews[index].stop();
        } else {
            setCallMic(true, false);
        }
        syncAnchorState();
    }

    public void showModeDialog() {
        if (!checkActive()) return;
        int type;
        // The dialog type comes from the viewer's role. 1 is own room, 2 is own official room, 3
        // is admin, 4 is live or role 3, and 5 is everyone else.
        if (ownRoom) {
            if (roomInfo.isQK) {
                type = 2;
            } else {
                type = 1;
            }
        } else if (UserSession.isAdmin()) {
            type = 3;
        } else if (live || roomInfo.role == 3) {
            type = 4;
        } else {
            type = 5;
        }
        LiveMoreDialog current = modeController;
        // retryCount holds the type the cached dialog was built with. The dialog is reused only
        // while the type is unchanged and is rebuilt otherwise.
        if (current != null && retryCount == type) {
            current.refreshMicItem();
            modeController.show();
        } else {
            retryCount = type;
            modeController = new LiveMoreDialog(activity, type, this);
            modeController.show();
        }
    }

    public void openPkPage() {
        if (!checkActive()) return;
        EventLogger.logEvent("live_room_click_pk");
        if (roomInfo.isQK) {
            ToastUtil.show("官方直播间暂不开放PK功能");
        } else {
            pkManager.startPk();
        }
    }
}

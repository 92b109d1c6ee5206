package com.qk.qingka.module.live.room;

import android.app.Dialog;
import unnamed.ImageUtil;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.module.blackcard.BlackcardCenterActivity;
import com.qk.qingka.module.live.LiveHotlineActivity;
import com.qk.qingka.view.GuideCircleView;
import com.qk.qingka.view.LiveVolumView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.EventLogger;
import unnamed.CallEngine;
import unnamed.CallRecordReporter;
import unnamed.ConfirmDialog;
import unnamed.DayUtil;
import unnamed.DebugConfig;
import unnamed.GiftItem;
import unnamed.HeadImageLoader;
import unnamed.ImageLoader2;
import unnamed.ImageTipDialog;
import unnamed.BaseDialog2;
import unnamed.LinkUser;
import unnamed.ListDialogHelper;
import unnamed.LiveEffectPlayer;
import unnamed.LiveGiftPlayer;
import unnamed.LiveManager;
import unnamed.LiveMessageAdapter;
import unnamed.LiveRedPacketPresenter;
import unnamed.MicSeat;
import unnamed.MicrophoneUtil;
import unnamed.NoticeStore;
import unnamed.ItemClickListener;
import unnamed.ScreenUtil;
import unnamed.SelectedGift;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.MyInfo;

public class LiveModeViewNormal extends LiveModeView {

    private ImageView animImage;
    private SimpleDraweeView anchorHeadImage;
    private View anchorMuteView;
    private TextView anchorNameText;
    private List<LiveVolumView> volumeViews;
    private ImageView coverBadge;
    private View chatTextView;
    private TextView coverCountText;
    private View coverPanel;
    private SimpleDraweeView coverAvatarBig;
    private TextView coverNameText;
    private TextView coverIdText;
    private View coverFooter;
    private View coverFooterFrame;
    private Dialog seatMenuDialog;
    private View micHintView2;
    private ImageView msgBgView;
    private ImageView effectImage;
    private List<MicSeat> normalMicList;
    private List<MicSeat> guestMicList;
    private List<MicSeat> assistantMicList;
    private boolean giftTipShown;
    private boolean isSeatLocked;
    private boolean isGiftPanelOpen;
    private boolean isCoverShown;
    private LiveManager roomApi2 =
            LiveManager.getInstance();

    @Override
    protected void initViews() {
        this.msgBgView =
                (ImageView) findViewById(com.qk.qingka.R.id.iv_msg_list_bg);
        this.effectImage =
                (ImageView) findViewById(com.qk.qingka.R.id.iv_msg_list_effect);
        this.messageListView =
                (ListView) findViewById(com.qk.qingka.R.id.lv_list);
        this.messageAdapter =
                new LiveMessageAdapter(this.liveActivity, this, this.roomInfo.chatMode);
        this.messageAdapter.setStyle(this.roomInfo.adapterStyle);
        this.messageListView.setAdapter(messageAdapter);
        this.messageListView.setOnTouchListener(new View.OnTouchListener() {
            // Slides the badge back from one badge-width to the right (RELATIVE_TO_SELF 1.0 to
            // 0.0). It only acts while isGiftPanelOpen is set, which marks a slide-back as
            // pending.
            final Runnable restoreAnim = new Runnable() {
                @Override
                public void run() {
                    if (isGiftPanelOpen) {
                        isGiftPanelOpen = false;
                        TranslateAnimation translateAnimation =
                                new TranslateAnimation(1, 1.0F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
                        translateAnimation.setInterpolator(new LinearInterpolator());
                        translateAnimation.setDuration(200L);
                        translateAnimation.setFillAfter(true);
                        coverBadge.startAnimation(translateAnimation);
                    }
                }
            };

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Action codes follow MotionEvent: 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is
                // ACTION_MOVE. Every path returns false, so the ListView still gets the event and
                // scrolls normally.
                switch (motionEvent.getAction()) {
                    case 0:
                        // On touch-down the badge slides out of the way. If a slide-back was still
                        // pending, that slide-back is cancelled instead, because the badge is
                        // already out and animating again would make it jump.
                        if (coverBadge.getVisibility() == View.VISIBLE) {
                            isSeatLocked = true;
                            if (isGiftPanelOpen) {
                                isGiftPanelOpen = false;
                                coverBadge.removeCallbacks(restoreAnim);
                            } else {
                                TranslateAnimation translateAnimation =
                                        new TranslateAnimation(1, 0.0F, 1, 1.0F, 1, 0.0F, 1, 0.0F);
                                translateAnimation.setInterpolator(new LinearInterpolator());
                                translateAnimation.setDuration(200L);
                                translateAnimation.setFillAfter(true);
                                coverBadge.startAnimation(translateAnimation);
                            }
                        }
                        // Only when the list is not following the bottom does the touch count as
                        // reading older messages. Otherwise the touch changes nothing.
                        if (!autoScroll) {
                            break;
                        }
                        return false;
                    case 1:
                        // The slide-back starts one second after the finger lifts. Touching again
                        // within that second cancels it in the down branch.
                        if (coverBadge.getVisibility() == View.VISIBLE && isSeatLocked) {
                            isSeatLocked = false;
                            isGiftPanelOpen = true;
                            coverBadge.postDelayed(this.restoreAnim, 1000L);
                            return false;
                        }
                        return false;
                    case 2:
                        if (!autoScroll) {
                            break;
                        }
                        return false;
                    default:
                        return false;
                }
                // The user is reading older messages: stop following the list bottom
                lastMessageTime = System.currentTimeMillis();
                scrollToBottom = false;
                return false;
            }
        });
        this.messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                // first visible + visible count == total means the last row is on screen. For
                // example, 40 + 10 == 50 with 50 items. An empty list gives 0 + 0 == 0, which also
                // counts as being at the bottom.
                if (i + i2 == i3) {
                    autoScroll = true;
                    scrollToBottom = true;
                    return;
                }
                autoScroll = false;
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }
        });
    }

    @Override
    protected void initData() {
        LinkUser liveUser;
        this.shownRedPacketIds =
                new ArrayList<>();
        this.giftPlayer =
                new LiveGiftPlayer(this.liveActivity, this, this.handler, this.roomInfo.chatMode);
        this.effectPlayer =
                new LiveEffectPlayer(this);
        this.imPlayer =
                new LiveRedPacketPresenter(this);
        this.pendingMessages =
                new ArrayList<>();
        // Notices and the entry message are added to the same list object as chatMessagesList
        // whenever that list is non-null.
        this.messageList =
                this.chatMessagesList;
        if (this.messageList == null) {
            this.messageList =
                    new ArrayList<>();
        }
        // The platform notices are shown at most once a day
        if (System.currentTimeMillis() - NoticeStore.getLastNoticeTime() > 86400000L) {
            LinkUser liveMessage =
                    new LinkUser();
            liveMessage.type = 4;
            liveMessage.content = "直播消息: 官方倡导绿色直播，对直播内容24小时在线巡查。任何传播违法、违规、低俗、暴力等不良信息将会封停账号";
            this.messageList.add(liveMessage);
            LinkUser safetyNotice =
                    new LinkUser();
            safetyNotice.type = 4;
            safetyNotice.content = "直播消息: 安全提示，聊天中若有涉及财产操作，请一定要核实好友身份，谨防受骗！";
            this.messageList.add(safetyNotice);
            NoticeStore.setLastNoticeTime(System.currentTimeMillis());
        }
        // The own entry message is shown only to viewers who are not the anchor, when liveType is
        // not 1 and the room is not blocked.
        if (!isAnchor(MyInfo.getUid()) && this.roomInfo.liveType != 1 && !this.roomInfo.isBlocked) {
            liveUser =
                    new LinkUser();
            liveUser.type = 5;
            liveUser.uid = MyInfo.getUid();
            liveUser.displayName = this.roomInfo.nickname;
            liveUser.nickname = MyInfo.getProfile().nickname;
            liveUser.gender = MyInfo.getProfile().gender;
            liveUser.avatar = MyInfo.getProfile().avatar;
            liveUser.role = getRoleForUser(liveUser.uid, this.roomInfo.liveType);
            liveUser.levelValue = this.roomInfo.levelValue;
            liveUser.fansCount = this.roomInfo.fansCount;
            liveUser.followCount = this.roomInfo.followCount;
            liveUser.giftTotal = this.roomInfo.giftTotal;
            liveUser.richLevel = this.roomInfo.richLevel;
            liveUser.content = TextUtils.isEmpty(this.roomInfo.welcomeText) ? "来了" : this.roomInfo.welcomeText;
            liveUser.goldCount = this.roomInfo.goldCount;
            liveUser.expireTime = this.roomInfo.expireTime;
            this.messageList.add(liveUser);
            // Entries carrying gold also go through the pending queue so they can be played as
            // well as listed.
            if (liveUser.goldCount > 0) {
                this.pendingMessages.add(liveUser);
                drainPendingMessages();
            }
            if (this.isFromSearch) {
                this.isFromSearch = false;
                new ConfirmDialog(this.liveActivity, true, "长按隐身进场只能黑卡会员尊享哦", "查看黑卡特权", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openActivity(BlackcardCenterActivity.class);
                    }
                }, true).show();
            }
        }
        this.messageAdapter.setData(this.messageList);
        scrollToEnd(0);
        this.filteredMessages =
                new ArrayList<>();
        // These lists must exist before refreshMicSeats, which fills them.
        this.normalMicList =
                new ArrayList<>();
        this.guestMicList =
                new ArrayList<>();
        this.assistantMicList =
                new ArrayList<>();
        refreshMicSeats(false);
        // The reporter is a shared instance, so it now points at this room and this view.
        CallRecordReporter reporter =
                CallRecordReporter.getInstance();
        reporter.roomId = this.roomId;
        reporter.view = this;
        this.handler.sendEmptyMessage(1);
        this.handler.sendEmptyMessage(2);
        this.handler.sendEmptyMessage(4);
        scheduleHeartbeat(10);
        if (this.isCreator) {
            if (this.isFromFollow) {
                onClickShare();
            }
            if (!this.roomInfo.isReplay) {
                showLongLiveReminder();
            }
        } else if (!this.roomInfo.isReplay && DayUtil.toDayNumber(System.currentTimeMillis()) != DayUtil.toDayNumber(NoticeStore.getLastShareTipTime())) {
            // Invite the viewer to share the room after three minutes, once a day
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAlive()) {
                        return;
                    }
                    // The day is checked again when the delay ends, because three minutes later
                    // the tip may already have been shown. An open share dialog also suppresses
                    // it.
                    if (DayUtil.toDayNumber(System.currentTimeMillis()) != DayUtil.toDayNumber(NoticeStore.getLastShareTipTime()) && (shareDialog == null || !shareDialog.isShowing())) {
                        new ImageTipDialog(liveActivity, false, true, com.qk.qingka.R.drawable.ic_live_share_dialog, null, "这个主播真会玩，\n快召唤朋友一起来聊吧！", "分享成功 即可加速升级（+30点等级经验）", "分享", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onClickShare();
                            }
                        }, true).show();
                        NoticeStore.setLastShareTipTime(System.currentTimeMillis());
                    }
                }
            }, 180000L);
        }
        // Each flag is true while its tip has not been completed yet.
        this.giftTipShown = !NoticeStore.isGiftTipDone();
        this.redPacketShown = !NoticeStore.isRedPacketTipDone();
        this.isCoverShown = !NoticeStore.isCoverTipDone();
        View view = this.coverFooterFrame;
        // The cover footer frame is shown only to the creator who still has the cover tip pending.
        int i = this.isCoverShown && this.isCreator ? View.VISIBLE : View.GONE;
        view.setVisibility(i);
        if (this.imPlayer != null && !NoticeStore.isHongbaoGuideDone()) {
            View redPacketView = this.imPlayer.getRedPacketView();
            // The guide is shown only when the red packet entry is actually visible. Otherwise it
            // would highlight nothing.
            if (redPacketView != null && redPacketView.getVisibility() == View.VISIBLE) {
                BaseDialog2 guideDialog =
                        new BaseDialog2(this.liveActivity, false, com.qk.qingka.R.layout.dialog_live_hongbao_guide);
                guideDialog.setFullScreen();
                guideDialog.setWindowAnimation(0);
                ((GuideCircleView) guideDialog.findViewById(com.qk.qingka.R.id.guide)).highlightView(guideDialog.findViewById(com.qk.qingka.R.id.v_hongbao));
                final View handView = guideDialog.findViewById(com.qk.qingka.R.id.v_hand);
                TranslateAnimation translateAnimation =
                        new TranslateAnimation((float) (-ScreenUtil.dp2px(5)), 0.0f, 0.0f, 0.0f);
                translateAnimation.setDuration(600L);
                translateAnimation.setInterpolator(new CycleInterpolator(1.0f));
                // -1 repeats forever, which is why the cancel listener has to clear the animation.
                translateAnimation.setRepeatCount(-1);
                handView.startAnimation(translateAnimation);
                // A tap on the highlighted area closes the guide and forwards the tap to the real
                // red packet view.
                guideDialog.findViewById(com.qk.qingka.R.id.v_hongbao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        guideDialog.cancel();
                        redPacketView.callOnClick();
                    }
                });
                guideDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        handView.clearAnimation();
                    }
                });
                guideDialog.show();
                // The guide is marked done as soon as it is shown, so it appears once even if it
                // is dismissed without a tap.
                NoticeStore.setHongbaoGuideDone();
            }
        }
        if (MyInfo.isPrivileged()) {
            // setFilters replaces all existing filters, so this removes any earlier length cap on
            // the chat input.
            chatEditText.setFilters(
                    new InputFilter[]{
                            new InputFilter.LengthFilter(
                                    Integer.MAX_VALUE
                            )
                    }
            );
            this.superGiftLimited = true;
            this.coverCountText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showPkDialog(false);
                    return false;
                }
            });
            if (!this.isLiving) {
                HeadImageLoader.getInstance().load(this.liveActivity, this.anchorHeadImage, this.roomInfo.anchorUid, this.roomInfo.anchorName);
            }
        }
        if (DebugConfig.isDebug && MicrophoneUtil.ready) {
            CallEngine.enableVoiceChanger();
            this.anchorNameText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The voice effect list is built on the first long press and reused
                    // afterwards.
                    if (seatMenuDialog == null) {
                        List<String> list = new ArrayList<String>();
                        list.add("原声");
                        list.add("萝莉");
                        list.add("大叔");
                        list.add("空灵");
                        list.add("幼稚园");
                        list.add("重机器");
                        list.add("擎天柱");
                        list.add("困兽");
                        list.add("方言");
                        list.add("金属机器人");
                        list.add("死肥仔");
                        seatMenuDialog = ListDialogHelper.create(liveActivity, true, 0, list, new ItemClickListener() {
                            @Override
                            public void onItemClick(int position, int effect) {
                                CallEngine.setVoiceEffect(effect);
                            }
                        });
                    }
                    seatMenuDialog.show();
                    return false;
                }
            });
        }
        // This is called last, after every view and flag above has been set.
        this.liveActivity.onModeViewReady();
    }

    @Override
    protected void refreshAnchorInfo() {
        this.roomApi2.updateAnchorAvatar(this.roomId, this.roomInfo.anchorAvatar);
        ImageUtil.loadHeadCircle(this.anchorHeadImage, this.roomInfo.anchorAvatar);
        if (!TextUtils.isEmpty(this.roomInfo.anchorName)) {
            this.anchorNameText.setText(this.roomInfo.anchorName);
        }
        // Slot 0 belongs to the anchor. Its tag is the alias, or the anchor uid as text when no
        // alias is set.
        this.volumeViews.get(0).setTag(
                TextUtils.isEmpty(this.roomInfo.anchorAlias) ? Long.toString(this.roomInfo.anchorUid) : this.roomInfo.anchorAlias
        );
        // The mode switches when the anchor uid changes. A user who was broadcasting but is no
        // longer the anchor drops to audience. A user who just became the anchor starts
        // broadcasting with the link states reset.
        if (this.isLiving && this.roomInfo.anchorUid != MyInfo.getUid()) {
            this.isLiving = false;
            setAnchorMic(false);
            this.anchorMuteView.setVisibility(View.GONE);
            this.micHintView2.setVisibility(View.GONE);
            MicrophoneUtil.setAnchorMode(false);
            this.isReady = true;
        } else if (!this.isLiving && this.roomInfo.anchorUid == MyInfo.getUid()) {
            this.isLiving = true;
            showMicTip();
            this.isLinking = false;
            this.isAnchorMicOn = false;
            this.isApplyingLink = false;
            setAnchorMic(true);
            MicrophoneUtil.setAnchorMode(true);
        }
        if (!this.isLiving) {
            // Following the anchor is enabled only when seatLimit is at most 1.
            this.followAnchorView.setEnabled(this.roomInfo.seatLimit <= 1);
            this.followAnchorView.setVisibility(View.VISIBLE);
            if (this.giftAdapter != null) {
                ImageUtil.loadSimple(this.coverAvatarBig, this.giftAdapter.gift.icon);
                this.coverNameText.setText(this.giftAdapter.gift.name);
                this.coverIdText.setText("");
            } else {
                // seatMap must hold at least one entry here, because next() on an empty iterator
                // throws NoSuchElementException. The default gift is whichever entry the map
                // iterates first, and it is kept as giftAdapter so later refreshes reuse it.
                GiftItem giftItem = (GiftItem) ((Map.Entry) this.roomInfo.seatMap.entrySet().iterator().next()).getValue();
                ImageUtil.loadSimple(this.coverAvatarBig, giftItem.icon);
                this.coverNameText.setText(giftItem.name);
                this.coverIdText.setText("");
                this.giftAdapter = new SelectedGift(0, giftItem, 1);
            }
        } else {
            this.followAnchorView.setVisibility(View.GONE);
        }
        refreshBottomBar();
    }

    @Override
    protected void refreshBottomBar() {
        // Broadcasting hides the chat entry and the cover panel and shows the footer instead.
        // Audience mode does the reverse.
        if (this.isLiving) {
            this.chatTextView.setVisibility(View.GONE);
            this.coverCountText.setText("礼物");
            this.coverPanel.setVisibility(View.GONE);
            this.coverFooter.setVisibility(View.VISIBLE);
            return;
        }
        this.chatTextView.setVisibility(View.VISIBLE);
        this.coverCountText.setText("送礼");
        this.coverPanel.setVisibility(View.VISIBLE);
        this.coverFooter.setVisibility(View.GONE);
    }

    @Override
    protected void refreshTopAnimation() {
        int themeType = this.roomInfo.themeType;
        ImageView imageView;
        int drawAble;
        // Themes 1, 3, 4 and 6 have their own animation.
        if (themeType != 1) {
            if (themeType != 6) {
                switch (themeType) {
                    case 3:
                        imageView = this.animImage;
                        drawAble = com.qk.qingka.R.drawable.anim_live_top_3;
                        break;
                    case 4:
                        imageView = this.animImage;
                        drawAble = com.qk.qingka.R.drawable.anim_live_top_4;
                        break;
                    default:
                        // Any other theme is written back to roomInfo as 0, so later code sees the
                        // normalized value.
                        this.roomInfo.themeType = 0;
                        imageView = this.animImage;
                        drawAble = com.qk.qingka.R.drawable.anim_live_top;
                        break;
                }
            } else {
                imageView = this.animImage;
                drawAble = com.qk.qingka.R.drawable.anim_live_top_6;
            }
        } else {
            imageView = this.animImage;
            drawAble = com.qk.qingka.R.drawable.anim_live_top_1;
        }
        ImageLoader2.playAnimation(imageView, drawAble);
    }

    @Override
    protected void onClickCall() {
        if (!isAlive()) {
            return;
        }
        // The call button has three roles: the anchor opens the hotline list, a linked user steps
        // down, and anyone else toggles between applying and cancelling.
        if (this.isLiving) {
            openActivity(LiveHotlineActivity.class);
        } else if (this.isLinking) {
            stepDown(true, true);
        } else {
            EventLogger.logEvent(this.isApplyingLink ? "click_livehouse_cancel" : "click_livehouse_apply");
            showProgress((String) null, this.isApplyingLink ? "正在取消申请..." : "正在申请热线...", false);
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // The request runs off the UI thread. Mode 2 is sent while an application is
                    // pending, which matches the cancel texts, and 1 otherwise.
                    if (roomApi2.applyHotline(roomInfo.anchorUid, isApplyingLink ? 2 : 1, 0, null)) {
                        if (!isAlive()) {
                            return;
                        }
                        // The flag flips only after a successful request, so a failed request
                        // leaves the button state unchanged.
                        isApplyingLink = !isApplyingLink;
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                updateCallButton();
                                ToastUtil.show(isApplyingLink ? "已申请热线" : "已取消申请");
                            }
                        });
                    }
                    // This runs after both success and failure. It is skipped only when the view
                    // is gone after a successful request.
                    hideLoadingSafely();
                }
            });
        }
    }
}

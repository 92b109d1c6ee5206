package com.qk.qingka.module.live.room;

import android.app.Dialog;
import unnamed.ProfileDataManager;
import unnamed.ImageUtil;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.view.LiveVolumView;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import unnamed.HotlineItem;
import unnamed.BaseDialog;
import unnamed.LinkUser;
import unnamed.LiveManager;
import unnamed.MatchInfo;
import unnamed.MicrophoneUtil;
import unnamed.NoticeItem;
import unnamed.PkInfo;
import unnamed.ScreenUtil;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import unnamed.Logger;
import unnamed.ToastUtil;
import unnamed.UserBadgeBinder;
import unnamed.ConfirmDialog;
import unnamed.ThreadPoolUtil;
import unnamed.NoticeStore;
import unnamed.CallEngine;
import unnamed.WebRouter;
import unnamed.UrlBuilder;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.widget.RelativeLayout;
import java.util.Iterator;
import unnamed.BoxResult;
import unnamed.OrderLauncher;
import unnamed.EventLogger;
import android.text.Editable;
import unnamed.AppUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView.OnEditorActionListener;
import java.util.ArrayList;
import unnamed.DebugConfig;
import unnamed.PkMatchAdapter;
import android.content.Intent;
import android.widget.LinearLayout;
import com.qk.qingka.module.live.LiveRankActivity;
import com.qk.qingka.module.live.LiveSignActivity;
import com.qk.qingka.module.pay.ChargeActivity;
import com.qk.qingka.module.rank.RankAnchorActivity;
import java.util.Calendar;
import java.util.Date;
import unnamed.ProgramItem;
import unnamed.TimeFormatter;
import unnamed.TaskUtil;
import unnamed.MiscUtils;
import com.qk.lib.common.adapter.MyPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import com.qk.qingka.module.live.LiveRedPacketActivity;
import java.util.Map;
import unnamed.BoxItem;
import unnamed.GiftCount;
import unnamed.GiftItem;
import unnamed.GiftSend;
import unnamed.TipPopup;
import unnamed.LiveRoomInfo;
import unnamed.LiveMessage;
import unnamed.PkInvite;
import unnamed.LiveTip;
import android.os.Message;
import unnamed.MicLinkInfo;
import com.qk.qingka.module.blackcard.BlackcardCenterActivity;
import unnamed.ReasonCallback;
import unnamed.UserSession;
import com.qk.qingka.main.account.MyInfo;
import android.view.MotionEvent;
import unnamed.TipUtil;
import android.text.InputFilter;
import android.widget.AbsListView;
import com.qk.qingka.module.live.LiveHotlineActivity;
import com.qk.qingka.view.GuideCircleView;
import unnamed.CallRecordReporter;
import unnamed.DayUtil;
import unnamed.HeadImageLoader;
import unnamed.ImageLoader2;
import unnamed.ImageTipDialog;
import unnamed.ListDialogHelper;
import unnamed.LiveEffectPlayer;
import unnamed.LiveGiftPlayer;
import unnamed.LiveMessageAdapter;
import unnamed.LiveRedPacketPresenter;
import unnamed.MicSeat;
import unnamed.ItemClickListener;
import unnamed.SelectedGift;
import com.qk.qingka.module.live.LivePreviewCommentActivity;
import com.qk.qingka.module.live.LiveSkinChangeActivity;
import unnamed.GiftResult;
import unnamed.ResultCallback;
import unnamed.SignResult;


public class LiveModeViewNormal extends LiveModeView {
    private final int[] numberResIds = {R.drawable.ic_live_num_0, R.drawable.ic_live_num_1, R.drawable.ic_live_num_2, R.drawable.ic_live_num_3, R.drawable.ic_live_num_4, R.drawable.ic_live_num_5, R.drawable.ic_live_num_6, R.drawable.ic_live_num_7, R.drawable.ic_live_num_8, R.drawable.ic_live_num_9};
    private final int[] dragonFrameIds1 = {R.drawable.ic_live_dragon_1_1, R.drawable.ic_live_dragon_1_2, R.drawable.ic_live_dragon_1_3, R.drawable.ic_live_dragon_1_4, R.drawable.ic_live_dragon_1_5, R.drawable.ic_live_dragon_1_6, R.drawable.ic_live_dragon_1_7, R.drawable.ic_live_dragon_1_8};
    private LiveManager roomApi2 = LiveManager.getInstance();
    private final int animationDelayMs = 200;
    private final int[] ballResIds = {R.drawable.ic_live_dragon_2_1, R.drawable.ic_live_dragon_2_2, R.drawable.ic_live_dragon_2_3, R.drawable.ic_live_dragon_2_4, R.drawable.ic_live_dragon_2_5, R.drawable.ic_live_dragon_2_6, R.drawable.ic_live_dragon_2_7, R.drawable.ic_live_dragon_2_8, R.drawable.ic_live_dragon_2_9, R.drawable.ic_live_dragon_2_10, R.drawable.ic_live_dragon_2_11, R.drawable.ic_live_dragon_2_12, R.drawable.ic_live_dragon_2_13, R.drawable.ic_live_dragon_2_14};
    private final int dragonFrameDelayMs = 70;
    private final int[] dragonFrameIds4 = {R.drawable.ic_live_dragon_4_1, R.drawable.ic_live_dragon_4_2, R.drawable.ic_live_dragon_4_3, R.drawable.ic_live_dragon_4_4, R.drawable.ic_live_dragon_4_5, R.drawable.ic_live_dragon_4_6, R.drawable.ic_live_dragon_4_7, 0};
    private final int dragonEffectDurationMs = 150;

    private final int stateIdle = 4;
    private final int stateJoining = 1;
    private final int stateTalking = 2;
    private final int stateMuted = 3;
    private final int stateLeaving = 4;
    private final int stateBanned = 5;

    private AtomicBoolean inProgress = new AtomicBoolean(false);

    public LiveModeViewNormal(Context context) {
        super(context);
    }

    public LiveModeViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private SimpleDraweeView[] callHeadImages;
    private View[] callViews;
    private TextView[] callNameTexts;
    private TextView callApplyCountText;
    private View callTopView;
    private ImageView callIcon;
    private View audienceCountView;
    private View micHintView;
    private TextView callLabel;
    private SimpleDraweeView anchorHeadImage;
    private TextView anchorNameText;
    private View audienceRankView;
    private TextView anchorRankText;
    private View anchorMuteView;
    private View hostPanel;
    private View hostMuteIcon;
    private View hostSpeakingView;
    private View hostAvatarRing;
    private SimpleDraweeView coverAvatarBig;
    private View hostAvatarFrame;
    private View hostEmptyView;
    private ImageView animImage;
    private View pkView;

    private List<LiveVolumView> volumeViews;
    private View[] micStateViews;
    private View micSwitchLayout;
    private ImageView effectImage;

    private View gfMuteView;
    private SimpleDraweeView activeWebImage;
    private ImageView coverBadge;

    private View hourColonView;
    private TextView coverTitleText;
    private TextView coverSubtitleText;
    private View chatTextView;
    private TextView coverCountText;
    private View coverPanel;
    private View coverPanelFrame;
    private TextView coverNameText;
    private TextView coverIdText;
    private View coverFooter;
    private View coverFooterFrame;
    private Dialog seatMenuDialog;
    private Dialog longLiveDialog;
    private BaseDialog pkDialog;

    private View pkStartLeftView;
    private View pkStartRightView;
    private View pkStartFlashView;
    private View fadeView;
    private View fadeView2;
    private SimpleDraweeView leftAvatar;
    private SimpleDraweeView rightAvatar;
    private TextView leftNameText;
    private TextView pkNameRightText;
    private View micHintView2;

    private View centerView;
    private View bottomView;
    private SeekBar pkSeekBar;  // 竞粉进度条
    private TextView pkGoldLeftText;  // 竞粉金额(左)
    private TextView pkGoldRightText;  // 竞粉金额(右)
    private View clockIcon;
    private TextView pkTimeText;

    private View giftPanel;
    private View giftContent;
    private SimpleDraweeView[] giftAvatars;
    private View bannerView;
    private TextView noticeText;
    private View noticeClickAreaView;

    private ImageView msgBgView;

    private List<NoticeItem> normalMicList;
    private List<NoticeItem> guestMicList;
    private List<NoticeItem> assistantMicList;

    private String currentNoticeText;
    private int currentNoticeType;
    private int currentNoticeRepeats;
    private boolean chargeRequested;
    private boolean giftTipShown;
    private boolean isSeatLocked;
    private boolean isGiftPanelOpen;
    private boolean giftRebuilding;
    private boolean isCoverShown;
    private PkInfo pkInfo;
    private boolean isAnchorInPk;
    private long lastPkId;
    private MatchInfo countdown;
    private List<LinkUser> guestList;
    private int msgBgLevel;

    /**
     * Rebuilds the four guest seats from roomInfo.micUsers and keeps this user's linking state in
     * step with the list; synchronized so concurrent refreshes cannot interleave seat updates.
     */
    private synchronized void updateSeats() {

        List<HotlineItem> micList = roomInfo.micUsers;
        if (micList == null || micList.size() == 0) {  // 麦上没人
            if (isLinking) {
                stepDown(false, false);
            }
            // With nobody on the mic, all four seats are hidden and their volume views lose their
            // tags so no level is drawn on an empty seat.
            for (int i = 0; i < 4; ++i) {
                callViews[i].setVisibility(View.GONE);
                volumeViews.get(i + 1).setTag(null);
                countCache.clear();
            }
            callTopView.setVisibility(View.VISIBLE);
            return;
        }

        boolean takenMic = false;
        boolean selfMuted = false;
        // Only the first entry matching the current uid counts, because of the break below.
        for (HotlineItem user : micList) {
            if (user.id == MyInfo.getUid()) {  // 当前用户在麦上

                selfMuted = user.muted;
                MicrophoneUtil.bindVolumeKey(user.id, user.streamId);

                // While linked, the local mic flag is pushed into the list entry; a muted user
                // leaves with false, and a user whose mic is off leaves with true.
                if (isLinking) {
                    if (user.micOn != this.isAnchorMicOn) {
                        user.micOn = this.isAnchorMicOn;
                        syncMicState();
                    }
                    if (user.muted) {
                        tryLeaveRoom(false, false);
                    } else if (!this.isAnchorMicOn) {
                        tryLeaveRoom(true, false);
                    }
                }

                takenMic = true;
                break;
            }
        }

        // 上麦状态变化
        if (isLinking != takenMic) {
            if (takenMic) {
                takeMic(selfMuted);
            } else {
                stepDown(false, false);
            }
        }

        final int N = micList.size();
        // Seats are filled in list order and only the first four users are shown; seat i drives
        // volumeViews[i + 1], so index 0 is never touched here.
        for (int i = 0; i < 4; ++i) {
            if (i < N) {
                final HotlineItem user = micList.get(i);

                ImageUtil.loadSimple(callHeadImages[i], user.avatar);  // 用户头像

                // 设置用户状态
                setMicState(micStateViews[i], user.micOn, user.muted);

                // 用户昵称
                callNameTexts[i].setText(user.nickname);

                // 显示麦位和声音
                callViews[i].setVisibility(View.VISIBLE);
                LiveVolumView v = volumeViews.get(i + 1);
                // The tag is the key the volume view is matched by: the stream id when present,
                // otherwise the user id as a string.
                v.setTag(TextUtils.isEmpty(user.streamId) ? Long.toString(user.id) : user.streamId);
            } else {
                // Unused seats have their image controller and state background cleared so a
                // previous user's avatar does not linger.
                callHeadImages[i].setController(null);
                micStateViews[i].setBackground(null);
                callNameTexts[i].setText("");
                callViews[i].setVisibility(View.GONE);
                LiveVolumView v = volumeViews.get(i + 1);
                v.setTag(null);
            }
        }

        // The top call view is hidden only when exactly four users are listed.
        callTopView.setVisibility(N == 4 ? View.GONE : View.VISIBLE);
    }

    /**
     * Sizes the PK bar from both sides' gold and prints the raw amounts; pkInfo must be non-null.
     */
    private void updateVolumeBar() {
        long total;
        long left;
        if (pkInfo.leftGold != 0 || pkInfo.rightGold != 0) {
            total = pkInfo.leftGold + pkInfo.rightGold;
            left = pkInfo.leftGold;
            // Small totals are scaled up so the integer 3% and 97% bounds keep precision, e.g. 0
            // vs 50 gives total 5000, bound 150, and the bar sits at 3% rather than at 1 of 50.
            if (total < 10000) {  // 数值较小时放大100倍
                total *= 100;
                left *= 100;
            }

            {
                // 限制进度条范围为3%~97%
                long threshold = total * 3 / 100;  // 边界1
                // The left share is clamped so neither side's segment ever vanishes or fills the
                // whole bar.
                if (left < threshold) {
                    left = threshold;  // 限制最小值为3%
                } else {
                    threshold = total * 97 / 100;  // 边界2
                    if (left > threshold) {
                        left = threshold;  // 限制最大值为97%
                    }
                }
            }

            this.pkSeekBar.setMax((int) total);  // 设置最大值
            this.pkSeekBar.setProgress((int) left);  // 设置进度

        } else {  // 初始化进度条到中间（pk金币为0时）
            this.pkSeekBar.setMax(100);
            this.pkSeekBar.setProgress(50);
        }

        pkGoldLeftText.setText(Integer.toString(pkInfo.leftGold));  // 左侧pk金币
        pkGoldRightText.setText(Integer.toString(pkInfo.rightGold));  // 右侧pk金币
    }

    /**
     * With no top gift users the gift prompt is shown to viewers but never to the room's creator;
     * otherwise it is hidden and up to three avatars are shown.
     */
    private void updateGiftPanel() {
        if (!isRoomReady()) {
            return;
        }

        if (roomInfo.topGiftUsers == null || roomInfo.topGiftUsers.size() == 0) {
            if (!isCreator) {
                giftPanel.setVisibility(View.VISIBLE);
            }
            giftContent.setVisibility(View.GONE);
        } else {
            giftPanel.setVisibility(View.GONE);
            final int N = roomInfo.topGiftUsers.size();
            for (int i = 0; i < 3; ++i) {
                if (i < N) {
                    ImageUtil.loadSimple(giftAvatars[i], roomInfo.topGiftUsers.get(i).avatar);
                    giftAvatars[i].setVisibility(View.VISIBLE);
                } else {
                    // Avatars beyond the list size lose their controller so stale images are not
                    // shown.
                    giftAvatars[i].setController(null);
                    giftAvatars[i].setVisibility(View.GONE);
                }
            }
            giftContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows one scrolling notice and, when its animation ends, schedules the next one 800 ms
     * later, so the chain runs until every source is empty.
     */
    private void showNextNotice() {
        if (!isRoomReady()) {
            return;
        }
        try {
            String text;
            int type;
            long userId = 0;
            // Priority order is the pending current notice, then the guest, assistant and normal
            // queues, then the room notice.
            if (!TextUtils.isEmpty(currentNoticeText)) {
                text = currentNoticeText;
                type = currentNoticeType;
                --currentNoticeRepeats;
                // Each notice is shown once per repeat and is dropped only after its count reaches
                // zero or below.
                if (currentNoticeRepeats <= 0) {
                    currentNoticeText = null;
                }
            } else {
                if (guestMicList.size() > 0) {
                    text = guestMicList.get(0).text;
                    userId = guestMicList.get(0).userId;
                    type = guestMicList.get(0).type;
                    guestMicList.get(0).repeats--;
                    if (guestMicList.get(0).repeats <= 0) {
                        guestMicList.remove(0);
                    }
                } else if (assistantMicList.size() > 0) {
                    text = assistantMicList.get(0).text;
                    userId = assistantMicList.get(0).userId;
                    type = assistantMicList.get(0).type;
                    assistantMicList.get(0).repeats--;
                    if (assistantMicList.get(0).repeats <= 0) {
                        assistantMicList.remove(0);
                    }
                } else if (normalMicList.size() > 0) {
                    text = normalMicList.get(0).text;
                    userId = normalMicList.get(0).userId;
                    type = normalMicList.get(0).type;
                    normalMicList.get(0).repeats--;
                    if (normalMicList.get(0).repeats <= 0) {
                        normalMicList.remove(0);
                    }
                } else if (TextUtils.isEmpty(roomInfo.notice)) {
                    noticeText.setVisibility(View.GONE);
                    bannerView.setVisibility(View.GONE);
                    return;
                } else {
                    // The room notice is never consumed, so it repeats for as long as the queues
                    // stay empty; it carries no user id.
                    text = roomInfo.notice;
                    type = 0;
                }
            }

            noticeText.clearAnimation();
            noticeText.setText(text);
            Drawable noticeDrawable;
            switch (type) {
                case 1:
                    noticeDrawable = getResources().getDrawable(R.drawable.ic_live_notice_1);
                    noticeDrawable.setBounds(0, 0, noticeDrawable.getMinimumWidth(), noticeDrawable.getMinimumHeight());
                    noticeText.setCompoundDrawables(noticeDrawable, null, null, null);
                    noticeText.setTextColor(0xfff06000);
                    break;

                case 2:
                    noticeDrawable = getResources().getDrawable(R.drawable.ic_live_notice_2);
                    noticeDrawable.setBounds(0, 0, noticeDrawable.getMinimumWidth(), noticeDrawable.getMinimumHeight());
                    noticeText.setCompoundDrawables(noticeDrawable, null, null, null);
                    noticeText.setTextColor(0xfff00000);
                    break;

                default:
                    noticeDrawable = getResources().getDrawable(R.drawable.ic_live_notice);
                    noticeDrawable.setBounds(0, 0, noticeDrawable.getMinimumWidth(), noticeDrawable.getMinimumHeight());
                    noticeText.setCompoundDrawables(noticeDrawable, null, null, null);
                    noticeText.setTextColor(0xff67400d);
                    break;
            }
            // The text starts at the parent's right edge and ends one full self-width left of its
            // start position.
            TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            // Duration is 5000 ms plus 5000 ms per screen width of text, e.g. text as wide as the
            // screen scrolls for 10000 ms, half a screen for 7500 ms.
            anim.setDuration((int) (noticeText.getPaint().measureText(text) * 5000.0f / ScreenUtil.screenWidth) + 5000);
            anim.setInterpolator(new LinearInterpolator());
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    noticeText.setVisibility(View.GONE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showNextNotice();
                        }
                    }, 800);
                }
            });
            noticeText.setVisibility(View.VISIBLE);
            noticeText.startAnimation(anim);

            // Only notices tied to a user id bind the click area to that user; others clear its
            // long-click listener.
            if (userId > 0) {
                ProfileDataManager.getInstance().bindLongClickInfo(liveActivity, noticeClickAreaView, userId, null);
            } else {
                noticeClickAreaView.setOnLongClickListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean introRunning;

    private View idleView;

    private AtomicBoolean animationRunning = new AtomicBoolean(false);

    // After 5 hours asks the host to go on; without an answer within 3 minutes the stream is closed.
    private void showLongLiveReminder() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                longLiveDialog = new ConfirmDialog(liveActivity, false,
                        "温馨提示", "本场开播时长已超过5小时，建议主播休息一下哦~3分钟内不点击“继续直播”，将被系统关播", "继续直播", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping continue arms a fresh 5 hour (18000000 ms) wait before the next
                        // prompt.
                        showLongLiveReminder();
                    }
                }, true);
                longLiveDialog.show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog still showing after 3 minutes means the host never tapped
                        // continue. During a PK the stream is not closed; the 5 hour wait starts
                        // over instead.
                        if (longLiveDialog != null && longLiveDialog.isShowing()) {
                            if (pkInfo != null) {
                                showLongLiveReminder();
                            } else {
                                ThreadPoolUtil.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // If stopLive reports failure the stream stays up and the
                                        // whole reminder cycle is armed again.
                                        if (roomApi2.stopLive(roomId, true, 1)) {
                                            longLiveDialog.cancel();
                                            exitLive(null, true);
                                            Logger.write(simpleName, "exit : 长时间直播未点继续");
                                        } else {
                                            showLongLiveReminder();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }, 180000);
            }
        }, 18000000L);
    }

    private void startAnimImage() {
        // The cast fails if the image holds no AnimationDrawable; the catch turns that into a
        // no-op.
        try {
            ((AnimationDrawable) animImage.getDrawable()).start();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void stopAnimImage() {
        try {
            ((AnimationDrawable) animImage.getDrawable()).stop();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private synchronized void showBannerView() {
        // The notice cycle starts only on the change from GONE to visible, so repeated calls while
        // shown do not start it again.
        if (bannerView.getVisibility() == View.GONE) {
            bannerView.setVisibility(View.VISIBLE);
            showNextNotice();
        }
    }

    private void playIntroAnimation() {
        introRunning = true;
        final int dx = ScreenUtil.dp2px(400);
        // Slides in from dx pixels to the right and one own height above; at2 mirrors this from
        // the left and from below.
        final TranslateAnimation at1 = new TranslateAnimation(Animation.ABSOLUTE, dx, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        at1.setDuration(1000);
        at1.setInterpolator(new OvershootInterpolator());
        final TranslateAnimation at2 = new TranslateAnimation(Animation.ABSOLUTE, -dx, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        at2.setDuration(1000);
        at2.setInterpolator(new OvershootInterpolator());
        // Every intro view is first reset to its start state, so a replay begins from the same
        // layout no matter where an earlier run stopped.
        audienceRankView.setVisibility(View.GONE);
        pkStartRightView.setVisibility(View.GONE);
        pkStartFlashView.setVisibility(View.GONE);
        fadeView.setVisibility(View.GONE);
        audienceCountView.setVisibility(View.VISIBLE);
        fadeView2.setVisibility(View.GONE);
        centerView.setVisibility(View.GONE);
        leftAvatar.setVisibility(View.GONE);
        rightAvatar.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        pkView.setVisibility(View.VISIBLE);
        idleView.setVisibility(View.GONE);
        stopAnimImage();
        audienceRankView.setVisibility(View.VISIBLE);
        audienceRankView.startAnimation(at1);
        pkStartRightView.setVisibility(View.VISIBLE);
        pkStartRightView.startAnimation(at2);
        // Timeline from the start: 0 ms rank and right panels slide in; 1000 ms fadeView fades
        // out; 1250 ms the flash pops from 1.5x; 2000 ms avatars enlarge and slide; 2800 ms center
        // and fadeView2 fade in; 3200 ms avatars settle; 3800 ms bottom appears; 4000 ms the intro
        // ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation at = new AlphaAnimation(1f, 0f);
                at.setDuration(500);
                at.setFillAfter(true);
                fadeView.setVisibility(View.VISIBLE);
                fadeView.startAnimation(at);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ScaleAnimation at = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                        at.setDuration(750);
                        at.setInterpolator(new OvershootInterpolator());
                        pkStartFlashView.setVisibility(View.VISIBLE);
                        pkStartFlashView.startAnimation(at);
                    }
                }, 250);
            }
        }, 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final int dx = ScreenUtil.getScaledWidth(116);
                final AnimationSet set = new AnimationSet(true);
                // Both ends are 1.25, so this holds a fixed enlargement while the translation
                // moves; fill-after keeps it until the 1200 ms step scales back to 1.
                final ScaleAnimation scaleAnimation = new ScaleAnimation(1.25f, 1.25f, 1.25f, 1.25f);
                final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, -dx, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                set.addAnimation(scaleAnimation);
                set.addAnimation(translateAnimation);
                set.setDuration(1000);
                set.setFillAfter(true);
                set.setInterpolator(new OvershootInterpolator());
                final int dy = ScreenUtil.getScaledWidth(20);
                final AnimationSet set2 = new AnimationSet(true);
                // Pivots at scaleSize(80) across and the top edge, so the right avatar grows from
                // that point rather than its corner.
                final ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.25f, 1.25f, 1.25f, 1.25f, ScreenUtil.getScaledWidth(80), 0f);
                final TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, dx, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, dy, Animation.ABSOLUTE, dy);
                set2.addAnimation(scaleAnimation2);
                set2.addAnimation(translateAnimation2);
                set2.setDuration(1000);
                set2.setFillAfter(true);
                set2.setInterpolator(new OvershootInterpolator());
                leftAvatar.setVisibility(View.VISIBLE);
                leftAvatar.startAnimation(set);
                rightAvatar.setVisibility(View.VISIBLE);
                rightAvatar.startAnimation(set2);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final ScaleAnimation scaleAnimation = new ScaleAnimation(1.25f, 1f, 1.25f, 1f);
                        scaleAnimation.setDuration(500);
                        scaleAnimation.setInterpolator(new LinearInterpolator());
                        final AnimationSet set = new AnimationSet(true);
                        final ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.25f, 1f, 1.25f, 1f, ScreenUtil.getScaledWidth(80), 0f);
                        final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, dy, Animation.ABSOLUTE, 0);
                        set.addAnimation(scaleAnimation2);
                        set.addAnimation(translateAnimation);
                        set.setDuration(500);
                        set.setInterpolator(new LinearInterpolator());
                        leftAvatar.startAnimation(scaleAnimation);
                        rightAvatar.startAnimation(set);
                    }
                }, 1200);
            }
        }, 2000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final AnimationSet at = new AnimationSet(true);
                final AlphaAnimation at1 = new AlphaAnimation(0, 1f);
                final ScaleAnimation at2 = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                at.addAnimation(at1);
                at.addAnimation(at2);
                at.setDuration(500);
                at.setInterpolator(new LinearInterpolator());
                centerView.setVisibility(View.VISIBLE);
                centerView.startAnimation(at);
                AlphaAnimation at3 = new AlphaAnimation(0, 1f);
                at3.setDuration(500);
                fadeView2.setVisibility(View.VISIBLE);
                fadeView2.startAnimation(at3);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlphaAnimation at4 = new AlphaAnimation(0, 1f);
                        at4.setDuration(200);
                        at4.setInterpolator(new LinearInterpolator());
                        bottomView.setVisibility(View.VISIBLE);
                        bottomView.startAnimation(at4);
                        audienceCountView.setVisibility(View.GONE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The idle view returns only when no PK arrived during the intro;
                                // otherwise the PK view stays.
                                introRunning = false;
                                if (pkInfo == null) {
                                    startAnimImage();
                                    idleView.setVisibility(View.VISIBLE);
                                    pkView.setVisibility(View.GONE);
                                }
                            }
                        }, 200);
                    }
                }, 1000);
            }
        }, 2800);
    }

    private void showNextPkInvite() {
        if (!isAlive())
            return;
        try {
            // animationRunning lets only one invite dialog be open at a time. Every path that does
            // not leave a dialog on screen must set it back to false, or later invites are never
            // shown.
            if (animationRunning.compareAndSet(false, true)) {
                if (guestList != null && guestList.size() != 0) {
                    // An active PK makes every queued invite stale, so the whole queue is dropped
                    // rather than shown one by one.
                    if (pkInfo != null) {
                        guestList.clear();
                        animationRunning.set(false);
                        return;
                    }
                    final LinkUser link = guestList.remove(0);
                    // Skip invitations that are about to expire
                    if (getSysTms() > link.expireTime - 500) {
                        animationRunning.set(false);
                        showNextPkInvite();
                        return;
                    }
                    final Dialog dialog = new BaseDialog(liveActivity, false, R.layout.dialog_live_pk_invite);
                    // Both buttons finish through dialog.cancel(), so this listener is the single
                    // place where the gate is released and the next queued invite is shown.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            animationRunning.set(false);
                            showNextPkInvite();
                        }
                    });
                    dialog.findViewById(R.id.v_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    roomApi2.replyPkInvite(8, link.uid, 0, 0, 0, link.inviteId);
                                }
                            });
                            dialog.cancel();
                        }
                    });
                    dialog.findViewById(R.id.v_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading(null, "请稍候...", false);
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        MatchInfo vInfo = roomApi2.replyPkInvite(7, link.uid, 0, 0, 0, link.inviteId);
                                        // The reply runs off the main thread; if the room closed
                                        // meanwhile, nothing on screen is touched.
                                        if (!isAlive())
                                            return;
                                        hideLoading();
                                        if (vInfo.isError()) {
                                            return;
                                        }
                                        // After a successful accept the remaining invites and any
                                        // open PK dialog are discarded, because a PK is now
                                        // starting.
                                        if (vInfo.isSuccess()) {
                                            if (countdown != null)
                                                countdown.inviteTime = 0;
                                            guestList.clear();
                                            if (pkDialog != null && pkDialog.isShowing())
                                                pkDialog.cancel();
                                        }
                                        dialog.cancel();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                    ImageUtil.loadSimple((SimpleDraweeView) dialog.findViewById(R.id.iv_head), link.avatar);
                    ((TextView) dialog.findViewById(R.id.tv_name)).setText(link.nickname);
                    UserBadgeBinder.bindGender(link.gender, dialog.findViewById(R.id.v_sex));
                    UserBadgeBinder.bindLevel(link.level, dialog.findViewById(R.id.v_level));
                    ((TextView) dialog.findViewById(R.id.tv_content)).setText(link.content);
                    dialog.show();
                } else {
                    animationRunning.set(false);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            animationRunning.set(false);
        }
    }

    private void closePkPanel() {
        if (isAlive()) {
            // Official rooms get a toast instead of the PK dialog, but the guide cover is still
            // dismissed below.
            if (roomInfo.isOfficial) {
                ToastUtil.show("官方直播间暂不开放PK功能");
            } else {
                showPkDialog(isCoverShown);
            }
            if (isCoverShown) {
                isCoverShown = false;
                // The guide is marked read when it is dismissed, so it is shown only once.
                NoticeStore.setPkGuideRead();
                coverFooterFrame.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only type 77 is handled; any other type returns without changes.
     */
    private synchronized void handleEffectMessage(final int type, LinkUser link) {
        boolean flag = false;
        if (type == 77) {
            if (link != null) {
                // Only an effect that ends later replaces the stored one, so an older message
                // cannot shorten a longer-running background.
                if (roomInfo.msgBgEffect == null || roomInfo.msgBgEffect.endTime < link.msgBgEffect.endTime) {
                    roomInfo.msgBgEffect = link.msgBgEffect;
                    flag = true;
                }
                if (link.msgBgEffect.duration > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Moves from the right edge of the parent to the left while dropping
                            // from screenHeight/2.8 above its spot to the same distance below,
                            // giving a diagonal sweep.
                            final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                                    Animation.RELATIVE_TO_PARENT, -1.0f,
                                    Animation.ABSOLUTE, -ScreenUtil.screenHeight / 2.8f, Animation.ABSOLUTE, ScreenUtil.screenHeight / 2.8f);
                            translateAnimation.setDuration(1500);
                            translateAnimation.setFillAfter(true);
                            translateAnimation.setInterpolator(new LinearInterpolator());
                            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    ImageUtil.loadResource(effectImage, R.drawable.ic_live_msg_list_effect_77);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    ImageUtil.clearImage(effectImage);
                                    effectImage.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            effectImage.setVisibility(View.VISIBLE);
                            effectImage.startAnimation(translateAnimation);
                        }
                    }, link.msgBgEffect.duration - 3000);
                }
            } else if (roomInfo.msgBgEffect != null) {
                flag = true;
            }
            if (flag) {
                setMsgBgLevel(type);
                // Reset the message background once the effect has expired
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // endTime is read again when this fires: a newer effect may have pushed it
                        // later, and then the background is kept. The delay adds 5000 ms past the
                        // end; an effect ending in 60000 ms is checked at 65000 ms.
                        if (getSysTms() >= roomInfo.msgBgEffect.endTime)
                            setMsgBgLevel(-1);
                    }
                }, roomInfo.msgBgEffect.endTime - getSysTms() + 5000);
            }
        }
    }

    /**
     * Applies one PK state push. A changed opponent starts a new PK view. The same opponent
     * updates the scores and may end the PK with a result dialog. A null info, or a repeat push
     * for the current PK, ends the PK quietly. Synchronized so two pushes cannot interleave their
     * changes to pkInfo and lastPkId.
     */
    private synchronized void updatePkInfo(final PkInfo info) {
        if (!isViewAlive()) return;
        // Drops late pushes for a PK that has already ended. The check only applies to positive
        // ids, so a pkId of 0 is never filtered here.
        if (info != null && info.pkId > 0 && info.pkId == lastPkId)
            return;
        // A new PK is detected by a change of opponent, not by pkId. A second PK against the same
        // opponent is therefore handled as an update.
        if (info != null && (pkInfo == null || pkInfo.opponentId != info.opponentId)) {
            // Clears the pending countdown so it does not run on into the new PK.
            if (countdown != null)
                countdown.timestamp = 0;
            if (pkDialog != null && pkDialog.isShowing())
                pkDialog.cancel();
            pkInfo = info;
            // Only the anchor joins the audio channel, and only for the CallEngine type with a
            // non-empty channel. If the first connect fails, it is retried once after 3000 ms, and
            // the result of that retry is not checked.
            if (isAnchor && !TextUtils.isEmpty(info.engineType) && !TextUtils.isEmpty(info.channelId) && info.engineType.equals(CallEngine.TYPE) && !MicrophoneUtil.connect((int) info.opponentId, info.channelKey, info.channelId)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MicrophoneUtil.connect((int) info.opponentId, info.channelKey, info.channelId);
                    }
                }, 3000);
            }
            ImageUtil.loadSimple(leftAvatar, anchor.avatar);
            leftAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAnchor();
                }
            });
            ProfileDataManager.getInstance().bindLongClickInfo(context, leftAvatar, anchor.uid, anchor.nickname);
            leftNameText.setText(anchor.nickname);
            ImageUtil.loadSimple(rightAvatar, info.opponentAvatar);
            rightAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, not the captured info. After the PK ends and
                    // pkInfo is null, tapping the opponent avatar does nothing.
                    PkInfo pk = pkInfo;
                    if (pk == null)
                        return;
                    if (isManager)
                        getRoleForUser(pk.opponentId, pk.opponentName);
                    else
                        showUserInfo(pk.opponentId);
                }
            });
            ProfileDataManager.getInstance().bindLongClickInfo(context, rightAvatar, info.opponentId, info.opponentName);
            pkNameRightText.setText(info.opponentName);
            updateVolumeBar();
            clockIcon.setBackgroundResource(R.drawable.ic_live_pk_clock);
            pkTimeText.setTextColor(0xffffffff);
            pkTimeText.setText("即将开始");
            // Status 1 with no intro already playing runs the intro animation. Every other case
            // shows the PK views straight away and hides the idle view.
            if (info.status == 1 && !introRunning) {
                playIntroAnimation();
            } else {
                audienceCountView.setVisibility(View.GONE);
                fadeView2.setVisibility(View.VISIBLE);
                centerView.setVisibility(View.VISIBLE);
                leftAvatar.setVisibility(View.VISIBLE);
                rightAvatar.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                pkView.setVisibility(View.VISIBLE);
                idleView.setVisibility(View.GONE);
                stopAnimImage();
            }
        } else if (pkInfo != null) {
            // Repeat pushes for the current pkId are ignored here and fall through to the quiet
            // end below. Non-repeat pushes, or pushes with another pkId, are processed.
            if (info != null && (!info.isRepeat || info.pkId != pkInfo.pkId)) {
                // Always true when reached, because a push with a different opponent is taken by
                // the first branch.
                if (pkInfo.opponentId == info.opponentId) {
                    pkInfo.score = info.score;
                    pkInfo.opponentScore = info.opponentScore;
                    updateVolumeBar();
                    // 3: PK已结束
                    if (info.status == 3) {
                        // Remembers the finished PK before clearing it, so the guard at the top
                        // rejects any further pushes for it. pkInfo is cleared here, so the anchor
                        // is disconnected at the end of this method.
                        lastPkId = pkInfo.pkId;
                        pkInfo = null;
                        // While the intro is still running, neither the views nor the result
                        // dialog change.
                        if (!introRunning) {
                            startAnimImage();
                            idleView.setVisibility(View.VISIBLE);
                            pkView.setVisibility(View.GONE);
                            // 1: 被超管断开
                            if (info.endReason == 1) {
                                startAnimImage();
                                idleView.setVisibility(View.VISIBLE);
                                pkView.setVisibility(View.GONE);
                                new ConfirmDialog(context, false, "断开PK提醒", "由于你与你的对手在PK过程中发生影响平台用户体验的恶劣事件，已被超管断开，该场次被记为无效场", "知道了")
                                        .show();
                            } else {
                                pkTimeText.setText("已结束");
                                final Dialog ad = new BaseDialog(context, false, R.layout.dialog_live_pk_result);
                                final ImageView resultView = ((ImageView) ad.findViewById(R.id.iv_result));
                                // A tie picks the draw image, a higher own score the win image,
                                // and otherwise the fail image. Each has a separate variant when
                                // the PK counts as valid.
                                resultView.setImageResource(info.score == info.opponentScore ? (info.valid ?
                                        R.drawable.ic_live_pk_result_draw_valid :
                                        R.drawable.ic_live_pk_result_draw) : (info.score > info.opponentScore ? (info.valid ?
                                        R.drawable.ic_live_pk_result_win_valid :
                                        R.drawable.ic_live_pk_result_win) : (info.valid ?
                                        R.drawable.ic_live_pk_result_fail_valid :
                                        R.drawable.ic_live_pk_result_fail)));
                                // Avatar rings: only the strictly higher score gets the win shape,
                                // so on a tie both avatars get the fail shape.
                                ImageUtil.loadSimple(((SimpleDraweeView) ad.findViewById(R.id.iv_head_1)), anchor.avatar);
                                ((SimpleDraweeView) ad.findViewById(R.id.iv_head_1)).setBackgroundResource((info.score > info.opponentScore ? R.drawable.shape_live_pk_result_win : R.drawable.shape_live_pk_result_fail));
                                ImageUtil.loadSimple(((SimpleDraweeView) ad.findViewById(R.id.iv_head_2)), info.opponentAvatar);
                                ((SimpleDraweeView) ad.findViewById(R.id.iv_head_2)).setBackgroundResource((info.opponentScore > info.score ? R.drawable.shape_live_pk_result_win : R.drawable.shape_live_pk_result_fail));
                                // The score labels are drawn bold. A win rate of exactly 10000
                                // shows 暂无. Other rates get one decimal and a percent sign, for
                                // example 62.48 becomes "62.5%".
                                ImageUtil.loadSimple(((SimpleDraweeView) ad.findViewById(R.id.iv_head_2)), info.opponentAvatar);
                                ((TextView) ad.findViewById(R.id.tv_num_1)).getPaint().setFakeBoldText(true);
                                ((TextView) ad.findViewById(R.id.tv_num_1)).setText(Integer.toString(info.score));
                                ((TextView) ad.findViewById(R.id.tv_num_2)).getPaint().setFakeBoldText(true);
                                ((TextView) ad.findViewById(R.id.tv_num_2)).setText(Integer.toString(info.opponentScore));
                                ((TextView) ad.findViewById(R.id.tv_rate_1)).setText(info.selfResult.winRate == 10000 ? "暂无" : String.format("%.1f", info.selfResult.winRate) + "%");
                                ((TextView) ad.findViewById(R.id.tv_rate_2)).setText(info.opponentResult.winRate == 10000 ? "暂无" : String.format("%.1f", info.opponentResult.winRate) + "%");
                                // A valid PK shows the combat change, heroes, hit streak and rule
                                // link. An invalid PK hides all of these and shows only the
                                // invalid notice, which opens the same rule page.
                                if (info.valid) {
                                    // Combat changes keep their sign: -12 stays "-12", 12 becomes
                                    // "+12", and 0 shows "+0".
                                    ad.findViewById(R.id.v_combat_1).setVisibility(View.VISIBLE);
                                    ad.findViewById(R.id.v_combat_2).setVisibility(View.VISIBLE);
                                    ((TextView) ad.findViewById(R.id.tv_combat_1)).setText((info.selfResult.combat < 0 ? ("" + info.selfResult.combat) : ("+" + info.selfResult.combat)));
                                    ((TextView) ad.findViewById(R.id.tv_combat_2)).setText((info.opponentResult.combat < 0 ? ("" + info.opponentResult.combat) : ("+" + info.opponentResult.combat)));
                                    ad.findViewById(R.id.v_invalid).setVisibility(View.GONE);
                                    ad.findViewById(R.id.v_valid).setVisibility(View.VISIBLE);
                                    // The hero row is hidden only when neither side has a hero
                                    // name. Otherwise each side is shown or hidden on its own.
                                    if (TextUtils.isEmpty(info.selfResult.heroName) && TextUtils.isEmpty(info.opponentResult.heroName)) {
                                        ad.findViewById(R.id.v_hero).setVisibility(View.GONE);
                                    } else {
                                        ad.findViewById(R.id.v_hero).setVisibility(View.VISIBLE);
                                        if (!TextUtils.isEmpty(info.selfResult.heroName)) {
                                            ImageUtil.loadSimple(((SimpleDraweeView) ad.findViewById(R.id.iv_hero_1)), info.selfResult.heroIcon);
                                            ((TextView) ad.findViewById(R.id.tv_hero_1)).setText(info.selfResult.heroName);
                                            ad.findViewById(R.id.iv_mvp_1).setVisibility(info.selfResult.mvp ? View.VISIBLE : View.GONE);
                                        } else {
                                            ad.findViewById(R.id.iv_hero_1).setVisibility(View.GONE);
                                            ad.findViewById(R.id.tv_hero_1).setVisibility(View.GONE);
                                            ad.findViewById(R.id.iv_mvp_1).setVisibility(View.GONE);
                                        }
                                        if (!TextUtils.isEmpty(info.opponentResult.heroName)) {
                                            ImageUtil.loadSimple(((SimpleDraweeView) ad.findViewById(R.id.iv_hero_2)), info.opponentResult.heroIcon);
                                            ((TextView) ad.findViewById(R.id.tv_hero_2)).setText(info.opponentResult.heroName);
                                            ad.findViewById(R.id.iv_mvp_2).setVisibility(info.opponentResult.mvp ? View.VISIBLE : View.GONE);
                                        } else {
                                            ad.findViewById(R.id.iv_hero_2).setVisibility(View.GONE);
                                            ad.findViewById(R.id.tv_hero_2).setVisibility(View.GONE);
                                            ad.findViewById(R.id.iv_mvp_2).setVisibility(View.GONE);
                                        }
                                    }
                                    // The sign of hitCount tells a win streak (positive) from a
                                    // losing streak. The streak is shown only when its size is
                                    // above 1 and the scores are not tied.
                                    if (Math.abs(info.selfResult.hitCount) > 1 && info.score != info.opponentScore) {
                                        final boolean win = info.selfResult.hitCount > 0;
                                        ad.findViewById(R.id.v_hit).setVisibility(View.VISIBLE);
                                        ((ImageView) ad.findViewById(R.id.iv_hit_left)).setImageResource(win ? R.drawable.ic_live_pk_result_win_hit_left : R.drawable.ic_live_pk_result_fail_hit_left);
                                        ((ImageView) ad.findViewById(R.id.iv_hit_right)).setImageResource(win ? R.drawable.ic_live_pk_result_win_hit_right : R.drawable.ic_live_pk_result_fail_hit_right);
                                        // The clamp keeps the thousands digit between 0 and 9, so
                                        // hit / 1000 further down is a valid index without % 10.
                                        int hit = Math.abs(info.selfResult.hitCount);
                                        // 最多显示四位数
                                        if (hit > 9999)
                                            hit = 9999;
                                        // Index i holds the image for digit i. Both arrays must
                                        // keep exactly ten entries in the order 0 to 9.
                                        final int[] winNum = new int[]{
                                                R.drawable.ic_live_pk_result_win_num_0,
                                                R.drawable.ic_live_pk_result_win_num_1,
                                                R.drawable.ic_live_pk_result_win_num_2,
                                                R.drawable.ic_live_pk_result_win_num_3,
                                                R.drawable.ic_live_pk_result_win_num_4,
                                                R.drawable.ic_live_pk_result_win_num_5,
                                                R.drawable.ic_live_pk_result_win_num_6,
                                                R.drawable.ic_live_pk_result_win_num_7,
                                                R.drawable.ic_live_pk_result_win_num_8,
                                                R.drawable.ic_live_pk_result_win_num_9,
                                        };
                                        final int[] failNum = new int[]{
                                                R.drawable.ic_live_pk_result_fail_num_0,
                                                R.drawable.ic_live_pk_result_fail_num_1,
                                                R.drawable.ic_live_pk_result_fail_num_2,
                                                R.drawable.ic_live_pk_result_fail_num_3,
                                                R.drawable.ic_live_pk_result_fail_num_4,
                                                R.drawable.ic_live_pk_result_fail_num_5,
                                                R.drawable.ic_live_pk_result_fail_num_6,
                                                R.drawable.ic_live_pk_result_fail_num_7,
                                                R.drawable.ic_live_pk_result_fail_num_8,
                                                R.drawable.ic_live_pk_result_fail_num_9,
                                        };
                                        ((ImageView) ad.findViewById(R.id.iv_hit_1)).setImageResource((win ? winNum : failNum)[hit % 10]);
                                        // Digits are placed from the ones place upward, and each
                                        // higher place is set only when the number reaches it. For
                                        // example, 347 sets ones 7, tens 4 and hundreds 3, and
                                        // leaves the thousands view untouched.
                                        ad.findViewById(R.id.iv_hit_1).setVisibility(View.VISIBLE);
                                        if (hit >= 10) {
                                            ((ImageView) ad.findViewById(R.id.iv_hit_10)).setImageResource((win ? winNum : failNum)[(hit / 10) % 10]);
                                            ad.findViewById(R.id.iv_hit_10).setVisibility(View.VISIBLE);
                                            if (hit >= 100) {
                                                ((ImageView) ad.findViewById(R.id.iv_hit_100)).setImageResource((win ? winNum : failNum)[(hit / 100) % 10]);
                                                ad.findViewById(R.id.iv_hit_100).setVisibility(View.VISIBLE);
                                                if (hit >= 1000) {
                                                    ((ImageView) ad.findViewById(R.id.iv_hit_1000)).setImageResource((win ? winNum : failNum)[hit / 1000]);
                                                    ad.findViewById(R.id.iv_hit_1000).setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    } else
                                        ad.findViewById(R.id.v_hit).setVisibility(View.GONE);
                                    ad.findViewById(R.id.v_valid_rule).setVisibility(View.VISIBLE);
                                    ad.findViewById(R.id.v_valid_rule).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            WebRouter.getInstance().openUrlWithTitle(context, UrlBuilder.build("wap/live/pk_rule.htm"), "PK规则");
                                        }
                                    });
                                } else {
                                    ad.findViewById(R.id.v_combat_1).setVisibility(View.GONE);
                                    ad.findViewById(R.id.v_combat_2).setVisibility(View.GONE);
                                    ad.findViewById(R.id.v_valid).setVisibility(View.GONE);
                                    ad.findViewById(R.id.v_invalid).setVisibility(View.VISIBLE);
                                    ad.findViewById(R.id.v_invalid).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            WebRouter.getInstance().openUrlWithTitle(context, UrlBuilder.build("wap/live/pk_rule.htm"), "PK规则");
                                        }
                                    });
                                }
                                // When autoScroll is on, the list is scrolled to the end both when
                                // the dialog appears and when it is cancelled.
                                ad.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {
                                        if (autoScroll)
                                            scrollToEnd(0);
                                    }
                                });
                                ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Frees the result image once the dialog goes away.
                                        ImageUtil.recycleImage(resultView);
                                        if (autoScroll)
                                            scrollToEnd(0);
                                    }
                                });
                                // Uses cancel rather than dismiss so the cancel listener runs and
                                // releases the image.
                                ad.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ad.cancel();
                                    }
                                });
                                ad.show();
                            }
                        }
                    }
                }
            } else {
                // Reached for a null push or a repeat push for the current PK. The PK ends without
                // any result dialog.
                lastPkId = pkInfo.pkId;
                pkInfo = null;
                if (!introRunning) {
                    startAnimImage();
                    idleView.setVisibility(View.VISIBLE);
                    pkView.setVisibility(View.GONE);
                }
            }
            // The anchor leaves the audio channel once no PK remains, whether it ended with a
            // result or quietly. Score-only updates keep the connection.
            if (isAnchor && pkInfo == null)
                MicrophoneUtil.disconnect(true);
        }
    }
    
    private SimpleDraweeView mActiveWeb;

    // Shows the activity entry image and opens its page on click.
    private synchronized void takeMicChange(LinkUser user) {
        // A null user redraws the entry from the current roomInfo. A user with an empty bgUrl
        // leaves everything unchanged.
        if (user == null || !TextUtils.isEmpty(user.bgUrl)) {
            if (user != null) {
                // If the image and layout both match, the method returns before copying anything.
                // In that case a changed actionUrl, shareId, extra or flag from this user is not
                // stored.
                if (this.roomInfo.bgUrl != null) {
                    if (this.roomInfo.bgUrl.equals(user.bgUrl)) {
                        if (this.roomInfo.layout == user.layout) {
                            return;
                        }
                    }
                }
                this.roomInfo.layout = user.layout;
                this.roomInfo.bgUrl = user.bgUrl;
                this.roomInfo.imgWidth = user.imgWidth;
                this.roomInfo.imgHeight = user.imgHeight;
                this.roomInfo.actionType = user.actionType;
                this.roomInfo.actionUrl = user.actionUrl;
                this.roomInfo.shareId = user.shareId;
                this.roomInfo.extra = user.extra;
                this.roomInfo.flag = user.flag;
            }
            // The stored sizes are halved before the dp conversion. An imgWidth of 240 gives a
            // width of 120 dp.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(this.roomInfo.imgWidth / 2), ScreenUtil.dp2px(this.roomInfo.imgHeight / 2));
            // Rule 11 is ALIGN_PARENT_RIGHT and rule 12 is ALIGN_PARENT_BOTTOM. Layout 2 pins the
            // image to the bottom right, 125 dp up from the bottom. Any other layout leaves it at
            // the top right.
            layoutParams.addRule(11);
            if (this.roomInfo.layout == 2) {
                layoutParams.addRule(12);
                layoutParams.bottomMargin = ScreenUtil.dp2px(125);
            }
            this.mActiveWeb.setLayoutParams(layoutParams);
            ImageUtil.loadSimple(this.mActiveWeb, this.roomInfo.bgUrl);
            // The listener reads roomInfo at click time, so it always opens the values from the
            // latest accepted update.
            this.mActiveWeb.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    WebRouter.getInstance().open(LiveModeViewNormal.this.liveActivity, LiveModeViewNormal.this.roomInfo.actionUrl, LiveModeViewNormal.this.roomInfo.actionType, LiveModeViewNormal.this.roomInfo.shareId, LiveModeViewNormal.this.roomInfo.flag, LiveModeViewNormal.this.roomInfo.extra);
                }
            });
            this.mActiveWeb.setVisibility(View.VISIBLE);
        }
    }
    private synchronized void stepDown(final boolean getApi, final boolean loading) {
        // The flag is cleared before any request starts, so a second call made while a request is
        // running does nothing. If the flag is already false, the method has no effect at all.
        if (this.isLinking) {
            this.isLinking = false;
            if (getApi) {
                this.showLoading(null, "正在下麦...", false);
                ThreadPoolUtil.execute(new Runnable() {
                    public void run() {
                        if (LiveModeViewNormal.this.roomApi2.changeLinkState(LiveModeViewNormal.this.roomInfo.liveId, 4, 0, null)) {
                            LiveModeViewNormal.this.runOnUi(new Runnable() {
                                public void run() {
                                    try {
                                        LiveModeViewNormal.this.isAnchorMicOn = false;
                                        LiveModeViewNormal.this.refreshMicState(false, true);
                                        MicrophoneUtil.onMicOff();
                                        ToastUtil.show("已下麦");
                                        if (LiveModeViewNormal.this.roomInfo.hotlines != null) {
                                            Iterator<HotlineItem> it = LiveModeViewNormal.this.roomInfo.hotlines.iterator();
                                            while (it.hasNext()) {
                                                HotlineItem item = it.next();
                                                if (item.uid == MyInfo.getUid()) {
                                                    // Removing through the list rather than the iterator
                                                    // is only safe because the loop breaks at once;
                                                    // going on with the iterator after this remove would
                                                    // throw ConcurrentModificationException. At most one
                                                    // matching seat is dropped.
                                                    LiveModeViewNormal.this.roomInfo.hotlines.remove(item);
                                                    LiveModeViewNormal.this.updateSeats();
                                                    break;
                                                }
                                            }
                                        }
                                        LiveModeViewNormal.this.updateCallButton();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // This runs on the worker thread straight after the UI work is posted,
                            // so loading may be hidden before the seat list is updated.
                            LiveModeViewNormal.this.hideLoadingSafely();
                            return;
                        }
                        // On a failed request the flag is set back, so a later call can try to
                        // step down again. The UI state is left as it was, with the mic still
                        // shown as on.
                        LiveModeViewNormal.this.isLinking = true;
                        ToastUtil.show("下麦失败");
                        LiveModeViewNormal.this.dismissLoadingSafely();
                    }
                });
                return;
            }
            this.isAnchorMicOn = false;
            this.refreshMicState(false, true);
            MicrophoneUtil.onMicOff();
            ToastUtil.show("已下麦");
            // In the local path, loading only decides whether this user's seat is removed and the
            // call button refreshed. The mic is turned off and the toast shown in either case.
            if (loading) {
                if (this.roomInfo.hotlines != null) {
                    Iterator<HotlineItem> it = this.roomInfo.hotlines.iterator();
                    while (it.hasNext()) {
                        HotlineItem item = it.next();
                        if (item.uid == MyInfo.getUid()) {
                            this.roomInfo.hotlines.remove(item);
                            this.updateSeats();
                            break;
                        }
                    }
                }
                this.updateCallButton();
            }
        }
    }

    private void takeMic(boolean isAnchor) {
        this.isLinking = true;
        this.isApplyingLink = false;
        // Passes true only when the anchor mic is off and this call is not for the anchor.
        refreshMicState(!this.isAnchorMicOn && !isAnchor, true);

        MicrophoneUtil.onMicOn();
        this.showMicTip();
        ToastUtil.show("正在上麦");
        // A non-positive lastFlag falls back to 10000 ms before it is used as the delay for
        // message 3.
        if (this.lastFlag <= 0L) {
            this.lastFlag = 10000L;
        }
        this.handler.sendEmptyMessageDelayed(3, this.lastFlag);
        Logger.log(this.simpleName, "启动我的连麦状态更新");
    }

    private void showDragonDialog(final LinkUser user) {
        final BaseDialog dialog = new BaseDialog(LiveModeViewNormal.this.liveActivity, false, R.layout.dialog_live_dragon);
        dialog.initWindow();
        dialog.setAnimStyle(0);
        final View v_bg = dialog.findViewById(R.id.v_bg);
        final ImageView iv_effect_ball = (ImageView) dialog.findViewById(R.id.iv_effect_ball);
        final View v_effect_light = dialog.findViewById(R.id.v_effect_light);
        final ImageView iv_effect_cloud_white = (ImageView) dialog.findViewById(R.id.iv_effect_cloud_0);
        iv_effect_cloud_white.setVisibility(View.GONE);
        final ImageView iv_effect_cloud = (ImageView) dialog.findViewById(R.id.iv_effect_cloud);
        iv_effect_cloud.setVisibility(View.GONE);
        final ImageView iv_effect_dragon = (ImageView) dialog.findViewById(R.id.iv_effect_dragon);
        iv_effect_dragon.setVisibility(View.GONE);
        final ImageView iv_effect_box = (ImageView) dialog.findViewById(R.id.iv_effect_box);
        iv_effect_box.setVisibility(View.GONE);
        // Every close path in this dialog uses cancel rather than dismiss, so this listener always
        // gets to release the effect images.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ImageUtil.clearImages(iv_effect_ball, v_effect_light, iv_effect_cloud_white, iv_effect_cloud, iv_effect_dragon, iv_effect_box);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                // The background fades in over 200 ms, and the frame sequence starts when it
                // completes.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(200L);
                v_bg.setVisibility(View.VISIBLE);
                v_bg.startAnimation(alphaAnimation);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        int time = 0;
                        for (int i = 0; i < dragonDrawableIds.length; i++) {
                            final int ii = i;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    ImageUtil.setImageResource(iv_effect_ball, dragonDrawableIds[ii]);
                                }
                            }, (long) (i * 200));
                        }
                        // Each step here is measured from when this runnable runs, 200 ms after
                        // the dialog shows. For example, with 5 dragon frames the ball frames
                        // begin at 200 + 5 × 200 = 1200 ms.
                        time += 200 + (dragonDrawableIds.length * 200);
                        for (int i = 0; i < ballResIds.length; i++) {
                            final int ii = i;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    ImageUtil.setImageResource(iv_effect_ball, ballResIds[ii]);
                                }
                            }, (long) ((i * 70) + time));
                        }
                        // With 10 ball frames at 70 ms, they cover 1200 to 1830 ms, and the shake
                        // starts at 1200 + 700 = 1900 ms.
                        time += ballResIds.length * 70;
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                final TranslateAnimation animation = new TranslateAnimation(1, 0.0f, 1, 0.05f, 1, 0.0f, 1, 0.0f);
                                animation.setDuration(500);
                                // A cycle interpolator of 5 turns the 500 ms move into five
                                // back-and-forth swings of up to 5% of the view's width.
                                animation.setInterpolator(new CycleInterpolator(5.0f));
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    public void onAnimationEnd(Animation animation) {
                                        AnimationSet animationSet = new AnimationSet(true);
                                        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, 1, 0.5f, 1, 0.5f);
                                        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                                        animationSet.addAnimation(scaleAnimation);
                                        animationSet.addAnimation(alphaAnimation);
                                        animationSet.setDuration(500);
                                        animationSet.setInterpolator(new AccelerateInterpolator());
                                        animationSet.setAnimationListener(new Animation.AnimationListener() {
                                            public void onAnimationStart(Animation animation) {
                                            }

                                            public void onAnimationEnd(Animation animation) {
                                                iv_effect_ball.setVisibility(View.GONE);
                                            }

                                            public void onAnimationRepeat(Animation animation) {
                                            }
                                        });
                                        iv_effect_ball.startAnimation(animationSet);
                                    }
                                });
                                iv_effect_ball.startAnimation(animation);
                            }
                        }, (long) time);
                        // The light frames start 200 ms into the 500 ms shake, so the two overlap.
                        time += 200;
                        for (int i = 0; i < dragonFrameIds4.length; i++) {
                            final int ii = i;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    v_effect_light.setBackgroundResource(dragonFrameIds4[ii]);
                                }
                            }, (long) ((i * 150) + time));
                        }
                        // The clouds and dragon start a fixed 1000 ms after the light begins,
                        // whatever the frame count. More than 7 light frames at 150 ms would still
                        // be playing when they appear.
                        time += 1000;
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AnimationSet set1 = new AnimationSet(true);
                                set1.addAnimation(new TranslateAnimation(1, 0.15f, 1, 0.0f, 1, 0.0f, 1, 0.0f));
                                set1.addAnimation(new AlphaAnimation(0.0f, 1.0f));
                                set1.setDuration(800L);
                                set1.setInterpolator(new LinearInterpolator());
                                iv_effect_cloud_white.setVisibility(View.VISIBLE);
                                iv_effect_cloud_white.startAnimation(set1);

                                set1 = new AnimationSet(true);
                                set1.addAnimation(new TranslateAnimation(1, -0.15f, 1, 0.0f, 1, 0.0f, 1, 0.0f));
                                set1.addAnimation(new AlphaAnimation(0.0f, 1.0f));
                                set1.setDuration(800L);
                                set1.setInterpolator(new LinearInterpolator());
                                // The cloud, dragon and box views must hold an AnimationDrawable
                                // from the layout, or these casts throw ClassCastException.
                                iv_effect_cloud.setVisibility(View.VISIBLE);
                                ((AnimationDrawable) iv_effect_cloud.getDrawable()).start();
                                iv_effect_cloud.startAnimation(set1);

                                set1 = new AnimationSet(true);
                                set1.addAnimation(new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f));
                                set1.addAnimation(new AlphaAnimation(0.0f, 1.0f));
                                set1.setDuration(1000L);
                                set1.setInterpolator(new AccelerateInterpolator());
                                set1.setInterpolator(new LinearInterpolator());
                                iv_effect_dragon.setVisibility(View.VISIBLE);
                                ((AnimationDrawable) iv_effect_dragon.getDrawable()).start();
                                iv_effect_dragon.startAnimation(set1);
                            }
                        }, (long) time);
                        time += 1000;
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AnimationSet animationSet = new AnimationSet(true);
                                ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                                animationSet.addAnimation(scaleAnimation);
                                animationSet.addAnimation(alphaAnimation);
                                animationSet.setDuration(1000L);
                                animationSet.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation animation) {
                                        ((AnimationDrawable) iv_effect_box.getDrawable()).start();
                                    }

                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    public void onAnimationEnd(Animation animation) {
                                        // The box only takes clicks once its entry animation has
                                        // ended.
                                        iv_effect_box.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                // When status equals the current uid, no box is
                                                // opened. The dialog closes and either the user's
                                                // action is shown or the unread state is reset.
                                                if (user.status == MyInfo.getUid()) {
                                                    dialogInterface.cancel();
                                                    if (user.action != null) {
                                                        user.action.show(liveActivity, 4, new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                resetUnread(true);
                                                            }
                                                        });
                                                        return;
                                                    }
                                                    resetUnread(true);
                                                    return;
                                                }
                                                EventLogger.logEvent("click_livehouse_shenlongbox");
                                                showLoading(null, "正在获取祝福...", false);
                                                ThreadPoolUtil.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        final BoxResult boxResult = roomApi2.openBox(roomId, 4, user.boxId);
                                                        // If the view is no longer alive, the result is
                                                        // dropped and nothing is posted to the UI.
                                                        if (!isViewAlive()) {
                                                            return;
                                                        }
                                                        runOnUi(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                dismissLoadingSafely();
                                                                // A null result only removes the loading indicator.
                                                                // The dialog stays open, so the box can be tapped
                                                                // again.
                                                                if (boxResult != null) {
                                                                    dialogInterface.cancel();
                                                                    // For -1001, the room state is turned off and an
                                                                    // order dialog is shown, which resets unread only
                                                                    // when it is cancelled. For 1, the reward action is
                                                                    // shown if there is one. Every other code, and a 1
                                                                    // with no reward action, resets unread straight
                                                                    // away.
                                                                    switch (boxResult.getCode()) {
                                                                        case -1001:
                                                                            setRoomState(false);
                                                                            Dialog d = OrderLauncher.buildDialog(liveActivity, roomInfo.message, new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    openOrder();
                                                                                }
                                                                            });
                                                                            d.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                                                @Override
                                                                                public void onCancel(DialogInterface di) {
                                                                                    resetUnread(true);
                                                                                }
                                                                            });
                                                                            d.show();
                                                                            return;
                                                                        case 1:
                                                                            EventLogger.logEvent("ok_bigfans_sucess_from_shenlong");
                                                                            if (boxResult.rewardAction != null) {
                                                                                boxResult.rewardAction.show(liveActivity, 4, new View.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(View view) {
                                                                                        resetUnread(true);
                                                                                    }
                                                                                });
                                                                                return;
                                                                            }
                                                                            break;
                                                                    }
                                                                    resetUnread(true);
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        });
                                        // The dialog closes itself 60 s after the box has finished
                                        // appearing. Unread is reset only if it was still showing.
                                        // The try covers the window having already gone.
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                try {
                                                    if (dialog.isShowing()) {
                                                        dialog.cancel();
                                                        resetUnread(true);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, 60000L);
                                    }
                                });
                                iv_effect_box.setVisibility(View.VISIBLE);
                                iv_effect_box.startAnimation(animationSet);
                            }
                        }, time);
                    }
                }, 200L);
            }
        });
        // The background is hidden before showing, so the fade-in in onShow starts from an
        // invisible view.
        v_bg.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * The lock covers only the loading call and queuing the background task. The dialog itself is
     * built later on the UI thread.
     */
    private synchronized void showPkDialog(final boolean firstSwitch) {
        if (!isViewAlive()) {
            return;
        }

        // The loading indicator stays up until the dialog is shown or the request fails.
        showLoading(null, null, false); //加载动画
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Request 1 loads the current PK settings: open flag, offered modes and durations,
                // and any match in progress. The remaining arguments are unused here and sent as
                // 0.
                final MatchInfo matchInfo = roomApi2.requestPk(1, 0, 0, 0, 0, 0);
                // The view may have gone away while the request ran. In that case nothing is
                // built.
                if (!isViewAlive()) {
                    return;
                }
                // On failure only the loading indicator is removed, and no dialog is shown.
                if (!matchInfo.isSuccess()) {
                    dismissLoadingSafely();
                    return;
                }
                // The fetched state is also stored on the instance. Both refer to the same object
                // as the listeners below, so changes made in the dialog can be seen through
                // countdown.
                countdown = matchInfo;
                runOnUi(new Runnable() {

                    @Override
                    public void run() {

                        // A new dialog is built on every call and replaces the one held in
                        // pkDialog.
                        pkDialog = new BaseDialog(liveActivity, true, R.layout.dialog_live_pk);
                        pkDialog.prepare();


                        //关闭
                        pkDialog.findViewById(R.id.v_close).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Cancelling leaves any open state and running match on the server
                                // unchanged.
                                pkDialog.cancel();
                            }
                        });

                        //PK 规则
                        pkDialog.findViewById(R.id.v_rule).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Opens the PK rule page in the in-app web view.
                                WebRouter.getInstance().openUrlWithTitle(liveActivity, UrlBuilder.build("wap/live/pk_rule.htm"), "PK规则");
                            }
                        });

                        //取消 下一步
                        coverTitleText = (TextView) pkDialog.findViewById(R.id.tv_left);
                        coverSubtitleText = (TextView) pkDialog.findViewById(R.id.tv_right);

                        //PK开关 + 配置
                        final View configView = pkDialog.findViewById(R.id.v_config);
                        final View pkSwitchView = pkDialog.findViewById(R.id.v_pk_switch);

                        pkDialog.findViewById(R.id.v_pk_switch).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                showLoading(null, matchInfo.pkOpen ? "正在关闭..." : "正在开启...", false);
                                ThreadPoolUtil.execute(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Request 3 runs when PK is currently open and request 2
                                        // when it is closed, matching the "closing" and "opening"
                                        // loading texts. The local flag and the switch view change
                                        // only after the server reports success, and always on the
                                        // UI thread.
                                        boolean success = roomApi2.requestPk(matchInfo.pkOpen ? 3 : 2, 0, 0, 0, 0, 0).isSuccess();
                                        if (!isViewAlive()) {
                                            return;
                                        }
                                        if (success) {
                                            runOnUi(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // The flag is flipped here, not before the request,
                                                    // so a failed request leaves the switch as it was.
                                                    matchInfo.pkOpen = !matchInfo.pkOpen;
                                                    pkSwitchView.setSelected(matchInfo.pkOpen);
                                                    ToastUtil.show(matchInfo.pkOpen ? "PK已开启" : "PK已关闭");
                                                }
                                            });
                                        }
                                        hideLoadingSafely();
                                    }
                                });
                            }
                        });
                        // The switch starts out showing the state the server reported.
                        pkSwitchView.setSelected(matchInfo.pkOpen);

                        //PK 模式
                        final int[] resIds = new int[]{R.drawable.ic_live_pk_num_0, R.drawable.ic_live_pk_num_1,
                                R.drawable.ic_live_pk_num_2, R.drawable.ic_live_pk_num_3, R.drawable.ic_live_pk_num_4,
                                R.drawable.ic_live_pk_num_5, R.drawable.ic_live_pk_num_6, R.drawable.ic_live_pk_num_7,
                                R.drawable.ic_live_pk_num_8, R.drawable.ic_live_pk_num_9,};
                        final List<View> modeViews = new ArrayList<View>();
                        int size = matchInfo.modes.size();
                        // Slot 0 is always present and has no digit images. Slots 1 to 3 are added
                        // only when modes has that many entries. So modeViews.get(i) always
                        // matches modes.get(i), and both the confirm step and the restore step
                        // rely on that pairing.
                        modeViews.add(pkDialog.findViewById(R.id.v_pk_mode_0));
                        if (size > 1) {
                            // The mode number is drawn with the digit images in resIds. The ones
                            // digit always shows; the tens digit shows only from 10 up. For
                            // example, 25 shows "2" and "5", and 5 shows "5" with the tens image
                            // hidden. Only values from 0 to 99 map to valid indexes in resIds.
                            int mode = matchInfo.modes.get(1);
                            ((ImageView) pkDialog.findViewById(R.id.iv_pk_mode_1_one))
                                    .setImageResource(resIds[mode % 10]);
                            if (mode >= 10) {
                                ((ImageView) pkDialog.findViewById(R.id.iv_pk_mode_1_ten))
                                        .setImageResource(resIds[mode / 10]);
                                pkDialog.findViewById(R.id.iv_pk_mode_1_ten).setVisibility(View.VISIBLE);
                            } else {
                                pkDialog.findViewById(R.id.iv_pk_mode_1_ten).setVisibility(View.GONE);
                            }
                            modeViews.add(pkDialog.findViewById(R.id.v_pk_mode_1));
                            pkDialog.findViewById(R.id.v_pk_mode_1).setVisibility(View.VISIBLE);
                            pkDialog.findViewById(R.id.v_pk_mode_1_blank).setVisibility(View.VISIBLE);
                        } else {
                            pkDialog.findViewById(R.id.v_pk_mode_1).setVisibility(View.GONE);
                            pkDialog.findViewById(R.id.v_pk_mode_1_blank).setVisibility(View.GONE);
                        }
                        if (size > 2) {
                            int mode = matchInfo.modes.get(2);
                            ((ImageView) pkDialog.findViewById(R.id.iv_pk_mode_2_one))
                                    .setImageResource(resIds[mode % 10]);
                            if (mode >= 10) {
                                ((ImageView) pkDialog.findViewById(R.id.iv_pk_mode_2_ten))
                                        .setImageResource(resIds[mode / 10]);
                                pkDialog.findViewById(R.id.iv_pk_mode_2_ten).setVisibility(View.VISIBLE);
                            } else {
                                pkDialog.findViewById(R.id.iv_pk_mode_2_ten).setVisibility(View.GONE);
                            }
                            modeViews.add(pkDialog.findViewById(R.id.v_pk_mode_2));
                            pkDialog.findViewById(R.id.v_pk_mode_2).setVisibility(View.VISIBLE);
                            pkDialog.findViewById(R.id.v_pk_mode_2_blank).setVisibility(View.VISIBLE);
                        } else {
                            pkDialog.findViewById(R.id.v_pk_mode_2).setVisibility(View.GONE);
                            pkDialog.findViewById(R.id.v_pk_mode_2_blank).setVisibility(View.GONE);
                        }
                        if (size > 3) {
                            int mode = matchInfo.modes.get(3);
                            ((ImageView) pkDialog.findViewById(R.id.iv_pk_mode_3_one))
                                    .setImageResource(resIds[mode % 10]);
                            if (mode >= 10) {
                                ((ImageView) pkDialog.findViewById(R.id.iv_pk_mode_3_ten))
                                        .setImageResource(resIds[mode / 10]);
                                pkDialog.findViewById(R.id.iv_pk_mode_3_ten).setVisibility(View.VISIBLE);
                            } else {
                                pkDialog.findViewById(R.id.iv_pk_mode_3_ten).setVisibility(View.GONE);
                            }
                            modeViews.add(pkDialog.findViewById(R.id.v_pk_mode_3));
                            pkDialog.findViewById(R.id.v_pk_mode_3).setVisibility(View.VISIBLE);
                            pkDialog.findViewById(R.id.v_pk_mode_3_blank).setVisibility(View.VISIBLE);
                        } else {
                            pkDialog.findViewById(R.id.v_pk_mode_3).setVisibility(View.GONE);
                            pkDialog.findViewById(R.id.v_pk_mode_3_blank).setVisibility(View.GONE);
                        }
                        // Each mode slot acts like a radio button: tapping an unselected one
                        // clears the others. Tapping the selected one does nothing, so one slot
                        // always stays selected.
                        for (int i = 0; i < size; i++) {
                            modeViews.get(i).setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (!v.isSelected()) {
                                        for (View view : modeViews) {
                                            view.setSelected(false);
                                        }
                                        v.setSelected(true);
                                    }
                                }
                            });
                        }

                        //PK 时长
                        int durationSize = matchInfo.durations.size();
                        final List<View> durationViews = new ArrayList<View>();
                        // durations.get(0) is read unconditionally, so the server must return at
                        // least one duration. Slots 1 to 3 are shown and added only when that many
                        // durations exist.
                        durationViews.add(pkDialog.findViewById(R.id.v_pk_dur_0));
                        ((TextView) pkDialog.findViewById(R.id.tv_pk_dur_0))
                                .setText(String.valueOf(matchInfo.durations.get(0)) + "分钟");
                        if (durationSize > 1) {
                            durationViews.add(pkDialog.findViewById(R.id.v_pk_dur_1));
                            ((TextView) pkDialog.findViewById(R.id.tv_pk_dur_1))
                                    .setText(String.valueOf(matchInfo.durations.get(1)) + "分钟");
                            pkDialog.findViewById(R.id.v_pk_dur_1).setVisibility(View.VISIBLE);
                        } else {
                            pkDialog.findViewById(R.id.v_pk_dur_1).setVisibility(View.GONE);
                        }
                        if (durationSize > 2) {
                            durationViews.add(pkDialog.findViewById(R.id.v_pk_dur_2));
                            ((TextView) pkDialog.findViewById(R.id.tv_pk_dur_2))
                                    .setText(String.valueOf(matchInfo.durations.get(2)) + "分钟");
                            pkDialog.findViewById(R.id.v_pk_dur_2).setVisibility(View.VISIBLE);
                        } else {
                            pkDialog.findViewById(R.id.v_pk_dur_2).setVisibility(View.GONE);
                        }
                        if (durationSize > 3) {
                            durationViews.add(pkDialog.findViewById(R.id.v_pk_dur_3));
                            ((TextView) pkDialog.findViewById(R.id.tv_pk_dur_3))
                                    .setText(String.valueOf(matchInfo.durations.get(3)) + "分钟");
                            pkDialog.findViewById(R.id.v_pk_dur_3).setVisibility(View.VISIBLE);
                        } else {
                            pkDialog.findViewById(R.id.v_pk_dur_3).setVisibility(View.GONE);
                        }
                        // The duration slots follow the same radio behaviour as the mode slots.
                        for (int i = 0; i < durationViews.size(); i++) {
                            durationViews.get(i).setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (!v.isSelected()) {
                                        for (View view : durationViews) {
                                            view.setSelected(false);
                                        }
                                        v.setSelected(true);
                                    }
                                }
                            });
                        }

                        //PK 模式
                        final View matchSelectView = pkDialog.findViewById(R.id.v_pk_match_select);
                        final View matchRandomView = pkDialog.findViewById(R.id.v_pk_match_random);
                        pkDialog.findViewById(R.id.v_pk_match_random_help).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Random matching only draws from anchors who allow PK.
                                ToastUtil.show("在允许接受PK的主播当中随机匹配");
                            }
                        });
                        // Choosing by hand and random matching are mutually exclusive. Tapping one
                        // deselects the other, and tapping the already-selected one does nothing.
                        matchSelectView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (!v.isSelected()) {
                                    v.setSelected(true);
                                    matchRandomView.setSelected(false);
                                }
                            }
                        });
                        matchRandomView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (!v.isSelected()) {
                                    v.setSelected(true);
                                    matchSelectView.setSelected(false);
                                }
                            }
                        });

                        //PK 选择开启
                        final View matchLayout = pkDialog.findViewById(R.id.v_match);
                        final TextView matchModeText = (TextView) pkDialog.findViewById(R.id.tv_match_mode);
                        final View matchNoView = pkDialog.findViewById(R.id.v_match_no);
                        matchNoView.setVisibility(View.GONE);
                        final View matchListView = pkDialog.findViewById(R.id.v_match_list);
                        matchListView.setVisibility(View.GONE);
                        final ListView matchList = (ListView) pkDialog.findViewById(R.id.lv_list);

                        final EditText searchInput = (EditText) pkDialog.findViewById(R.id.et_search);
                        searchInput.setOnEditorActionListener(new OnEditorActionListener() {

                            @Override
                            public boolean onEditorAction(TextView _v, int actionId, KeyEvent event) {
                                // IME actions arrive with a null KeyEvent. The null check lets the
                                // search action and a hardware Enter key both run the filter.
                                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                                        event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                                    AppUtils.hideViewKeyboard(searchInput);
                                    ((PkMatchAdapter) matchList.getAdapter())
                                            .filter(searchInput.getText().toString());
                                    return true;
                                }
                                return false;
                            }
                        });
                        final View searchClearView = pkDialog.findViewById(R.id.v_search_clean);
                        searchInput.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Emptying the field also resets the filter, so the full list
                                // comes back without pressing search.
                                if (s.length() > 0) {
                                    searchClearView.setVisibility(View.VISIBLE);
                                } else {
                                    searchClearView.setVisibility(View.GONE);
                                    ((PkMatchAdapter) matchList.getAdapter()).filter(null);
                                }
                            }
                        });
                        searchClearView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                AppUtils.hideViewKeyboard(searchInput);
                                // Clearing the text already triggers the watcher above. Calling
                                // filter(null) directly keeps the reset explicit as well.
                                searchInput.setText("");
                                ((PkMatchAdapter) matchList.getAdapter()).filter(null);
                            }
                        });
                        pkDialog.findViewById(R.id.v_search).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                AppUtils.hideViewKeyboard(searchInput);
                                ((PkMatchAdapter) matchList.getAdapter())
                                        .filter(searchInput.getText().toString());
                            }
                        });


                        // Every match panel starts hidden. Which one appears depends on the fetch
                        // result or on a match being restored.
                        final View matchUserLayout = pkDialog.findViewById(R.id.v_match_user);
                        matchUserLayout.setVisibility(View.GONE);
                        final SimpleDraweeView matchUserHead =
                                (SimpleDraweeView) pkDialog.findViewById(R.id.iv_match_user_head);
                        final TextView matchUserNameText = (TextView) pkDialog.findViewById(R.id.tv_match_user_name);
                        final View matchUserSexView = pkDialog.findViewById(R.id.v_match_user_sex);
                        final View matchUserLevelView = pkDialog.findViewById(R.id.v_match_user_level);
                        final View matchWaitView = pkDialog.findViewById(R.id.v_match_wait);
                        final View matchChangeView = pkDialog.findViewById(R.id.v_match_change);
                        matchChangeView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                showLoading(null, "正在匹配...", false);
                                ThreadPoolUtil.execute(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Request 5 draws another random opponent. On an empty
                                        // result the no-opponent panel replaces the opponent
                                        // panel. This callback hides the loading indicator before
                                        // checking whether the view is still alive.
                                        final MatchInfo mInfo = roomApi2.requestPk(5, 0, 0, 0, 0, 0);
                                        hideLoadingSafely();
                                        if (!isViewAlive()) {
                                            return;
                                        }
                                        if (mInfo.isSuccess()) {
                                            runOnUi(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // Only the first returned user is used.
                                                    if (mInfo.users != null && mInfo.users.size() != 0) {
                                                        matchInfo.selectedUser = mInfo.users.get(0);
                                                        ImageUtil.loadSimple(matchUserHead,
                                                                matchInfo.selectedUser.avatar);
                                                        matchUserNameText.setText(matchInfo.selectedUser.name);
                                                        UserBadgeBinder.bindGender(matchInfo.selectedUser.gender,
                                                                matchUserSexView);
                                                        UserBadgeBinder.bindLevel(
                                                                matchInfo.selectedUser.level, matchUserLevelView);
                                                    } else {
                                                        matchNoView.setVisibility(View.VISIBLE);
                                                        matchUserLayout.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });

                        coverTitleText.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The left button reads "取消" on the config step and closes the
                                // dialog there. On the match step it reads "上一步" and goes back:
                                // all match panels are hidden and the config labels are restored.
                                if (configView.getVisibility() == View.VISIBLE) {
                                    pkDialog.cancel();
                                } else {
                                    matchNoView.setVisibility(View.GONE);
                                    matchListView.setVisibility(View.GONE);
                                    matchUserLayout.setVisibility(View.GONE);
                                    matchLayout.setVisibility(View.GONE);
                                    coverTitleText.setText("取消");
                                    coverSubtitleText.setText("下一步");
                                    configView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        coverSubtitleText.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The right button works as a state machine that follows which
                                // panel is visible. The config panel means "next". The no-opponent
                                // panel only shows a toast. The list panel launches against the
                                // picked user. A held random opponent launches directly. Any other
                                // state fetches opponents again.
                                if (configView.getVisibility() == View.VISIBLE) {
                                    // PK must be switched on before matching. This dialog only
                                    // offers to switch it on with request 2 and then returns. The
                                    // user has to tap "next" again afterwards, so the mode and
                                    // duration checks below run only once pkOpen is true.
                                    if (!matchInfo.pkOpen) {
                                        new ConfirmDialog(liveActivity, true, null,
                                                "这位大侠，先把PK按钮打开再战吧！点击确定按钮，开启PK功能。",
                                                "取消",
                                                "确定",
                                                new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The same open flow as the switch, limited to
                                                        // turning PK on. Loading is hidden whether or not
                                                        // the request succeeds.
                                                        showLoading(null, "正在开启...", false);
                                                        ThreadPoolUtil.execute(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                boolean success = roomApi2.requestPk(2, 0, 0, 0, 0, 0)
                                                                        .isSuccess();
                                                                if (!isViewAlive()) {
                                                                    return;
                                                                }
                                                                if (success) {
                                                                    runOnUi(new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            matchInfo.pkOpen = true;
                                                                            pkSwitchView.setSelected(matchInfo.pkOpen);
                                                                            ToastUtil.show("PK已开启");
                                                                        }
                                                                    });
                                                                }
                                                                hideLoadingSafely();
                                                            }
                                                        });
                                                    }
                                                }, true).show();
                                        return;
                                    }
                                    //模式
                                    for (int i = 0; i < modeViews.size(); i++) {
                                        if (modeViews.get(i).isSelected()) {
                                            matchInfo.mode = matchInfo.modes.get(i);
                                            break;
                                        }
                                        if (i == modeViews.size() - 1) {
                                            ToastUtil.show("请选择PK模式");
                                            return;
                                        }
                                    }
                                    //时长
                                    for (int i = 0; i < durationViews.size(); i++) {
                                        if (durationViews.get(i).isSelected()) {
                                            matchInfo.duration = matchInfo.durations.get(i);
                                            break;
                                        }
                                        if (i == durationViews.size() - 1) {
                                            ToastUtil.show("请选择PK时长");
                                            return;
                                        }
                                    }
                                    //对象
                                    matchInfo.matchType = matchRandomView.isSelected() ? 2 : 1;

                                    showLoading(null, "请稍候...", false);
                                    ThreadPoolUtil.execute(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Fetching opponents comes after the config checks.
                                            // The config panel is hidden only when the fetch
                                            // succeeds, so a failed request leaves the user on the
                                            // config step.
                                            final MatchInfo mInfo =
                                                    roomApi2.requestPk(matchInfo.matchType == 1 ? 4 : 5, 0, 0, 0, 0, 0);
                                            dismissLoadingSafely();
                                            if (!isViewAlive()) {
                                                return;
                                            }
                                            if (mInfo.isSuccess()) {
                                                runOnUi(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        // The config panel is hidden first, so the left
                                                        // button's visibility check treats the dialog as
                                                        // being on the match step from now on.
                                                        configView.setVisibility(View.GONE);
                                                        // The summary reads, for example, "您当前选择的是:
                                                        // 20%奖励/10分钟/随机对手". Mode 0 is shown as "无奖励" instead
                                                        // of "0%奖励".
                                                        StringBuffer buffer = new StringBuffer("您当前选择的是: ").append(
                                                                matchInfo.mode == 0 ? "无奖励/" : matchInfo.mode + "%奖励/").append(
                                                                matchInfo.duration + "分钟/").append(
                                                                matchInfo.matchType == 2 ? "随机对手" : "选择对手");
                                                        matchModeText.setText(buffer.toString());
                                                        // The long-press count is registered only in debug
                                                        // builds. It reports the list size only while the
                                                        // list panel is visible.
                                                        if (DebugConfig.isDebug) {
                                                            matchModeText.setOnLongClickListener(new OnLongClickListener() {

                                                                @Override
                                                                public boolean onLongClick(View lv) {
                                                                    if (matchListView.getVisibility() == View.VISIBLE && matchList != null) {
                                                                        ToastUtil.show("PK人数:" + matchList.getCount());
                                                                    }
                                                                    // Returning false leaves the long press unconsumed.
                                                                    return false;
                                                                }
                                                            });
                                                        }

                                                        if (mInfo.users != null && mInfo.users.size() != 0) {
                                                            // In list mode any earlier pick is dropped, so a new
                                                            // opponent has to be chosen from the list before
                                                            // launching. The same holds in the refetch branch
                                                            // further down.
                                                            if (matchInfo.matchType == 1) {
                                                                matchInfo.users = mInfo.users;
                                                                matchInfo.selectedUser = null;
                                                                // The adapter is created once and built with this
                                                                // matchInfo object. Later fetches only clear the
                                                                // filter on the existing adapter.
                                                                if (matchList.getAdapter() == null) {
                                                                    matchList.setAdapter(new PkMatchAdapter(liveActivity, matchInfo));
                                                                } else {
                                                                    ((PkMatchAdapter) matchList.getAdapter()).filter(null);
                                                                }
                                                                matchListView.setVisibility(View.VISIBLE);
                                                                searchInput.setText("");
                                                            } else {
                                                                // In random mode the first returned user becomes the
                                                                // opponent, and the "change" button is shown so
                                                                // another random opponent can be drawn.
                                                                matchInfo.selectedUser = mInfo.users.get(0);
                                                                ImageUtil.loadSimple(matchUserHead, matchInfo.selectedUser.avatar);
                                                                matchUserNameText.setText(matchInfo.selectedUser.name);
                                                                UserBadgeBinder.bindGender(matchInfo.selectedUser.gender, matchUserSexView);
                                                                UserBadgeBinder.bindLevel(matchInfo.selectedUser.level, matchUserLevelView);
                                                                matchChangeView.setVisibility(View.VISIBLE);
                                                                matchUserLayout.setVisibility(View.VISIBLE);
                                                            }
                                                        } else {
                                                            // An empty or missing user list clears any earlier
                                                            // opponent and shows the no-opponent panel. A tap on
                                                            // the right button in that state only produces a
                                                            // toast.
                                                            matchInfo.selectedUser = null;
                                                            matchNoView.setVisibility(View.VISIBLE);
                                                        }
                                                        matchLayout.setVisibility(View.VISIBLE);
                                                        // On the match step the left button returns to the
                                                        // config step, and the right button launches the PK.
                                                        coverTitleText.setText("上一步");
                                                        coverSubtitleText.setText("发起PK");
                                                    }
                                                });
                                            }
                                        }
                                    });

                                } else if (matchNoView.getVisibility() == View.VISIBLE) {
                                    ToastUtil.show("暂时没有参与PK的主播");
                                } else if (matchListView.getVisibility() == View.VISIBLE) {
                                    // In list mode nothing is sent until an opponent has been
                                    // picked. A user in anchor mode who is not currently live is
                                    // refused before any loading is shown.
                                    if (matchInfo.selectedUser != null) {
                                        if (MyInfo.isAnchorMode() && !isLiving) {
                                            ToastUtil.show("您不是主播，无法发起PK");
                                            return;
                                        }
                                        showLoading(null, "正在发起PK..", false);
                                        ThreadPoolUtil.execute(new Runnable() {

                                            @Override
                                            public void run() {
                                                // Request 6 sends the opponent's uid together with
                                                // the match type, mode and duration chosen in the
                                                // config step. The trailing argument is always 0
                                                // here.
                                                final MatchInfo mInfo =
                                                        roomApi2.requestPk(6, matchInfo.selectedUser.uid,
                                                                matchInfo.matchType, matchInfo.mode, matchInfo.duration, 0);
                                                dismissLoadingSafely();
                                                if (!isViewAlive()) {
                                                    return;
                                                }

                                                if (mInfo.isSuccess()) {
                                                    // pkId and endTms are kept so the match can be
                                                    // recognised as running when the dialog is opened
                                                    // again.
                                                    matchInfo.pkId = mInfo.pkId;
                                                    matchInfo.endTms = mInfo.endTms;
                                                    // The opponent is copied to a local first because
                                                    // selectedUser is cleared on the next line, and the
                                                    // UI runnable below still needs the opponent's
                                                    // avatar, name, gender and level. Clearing it means
                                                    // a second tap on the right button cannot send the
                                                    // same invitation again.
                                                    final HotlineItem user = matchInfo.selectedUser;
                                                    matchInfo.selectedUser = null;
                                                    runOnUi(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            matchListView.setVisibility(View.GONE);
                                                            matchWaitView.setVisibility(View.VISIBLE);
                                                            matchChangeView.setVisibility(View.GONE);
                                                            ImageUtil.loadSimple(matchUserHead,
                                                                    user.avatar);
                                                            matchUserNameText.setText(user.name);
                                                            UserBadgeBinder.bindGender(user.gender,
                                                                    matchUserSexView);
                                                            UserBadgeBinder.bindLevel(user.level,
                                                                    matchUserLevelView);
                                                            matchUserLayout.setVisibility(View.VISIBLE);
                                                            // Once an invitation is out, the left button is
                                                            // emptied and disabled and the right button is
                                                            // hidden. This locks the dialog in the waiting
                                                            // state. The handler then receives message 5.
                                                            coverTitleText.setText("");
                                                            coverTitleText.setEnabled(false);
                                                            coverSubtitleText.setVisibility(View.GONE);
                                                            handler.sendEmptyMessage(5);
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    } else {
                                        ToastUtil.show("请选择PK对手");
                                    }
                                } else if (matchInfo.selectedUser != null) {
                                    showLoading(null, "正在发起PK..", false);
                                    ThreadPoolUtil.execute(new Runnable() {

                                        @Override
                                        public void run() {
                                            // In the random-opponent branch the anchor check runs
                                            // on the background thread after the loading indicator
                                            // is already showing.
                                            if (MyInfo.isAnchorMode() && !isLiving) {
                                                ToastUtil.show("您不是主播，无法发起PK");
                                                dismissLoadingSafely();
                                                return;
                                            }
                                            final MatchInfo mInfo =
                                                    roomApi2.requestPk(6, matchInfo.selectedUser.uid,
                                                            matchInfo.matchType, matchInfo.mode, matchInfo.duration, 0);
                                            dismissLoadingSafely();
                                            if (!isViewAlive()) {
                                                return;
                                            }
                                            if (mInfo.isSuccess()) {
                                                matchInfo.pkId = mInfo.pkId;
                                                matchInfo.endTms = mInfo.endTms;
                                                matchInfo.selectedUser = null;
                                                runOnUi(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        matchWaitView.setVisibility(View.VISIBLE);
                                                        matchChangeView.setVisibility(View.GONE);
                                                        coverTitleText.setText("");
                                                        coverTitleText.setEnabled(false);
                                                        coverSubtitleText.setVisibility(View.GONE);
                                                        handler.sendEmptyMessage(5);
                                                    }
                                                });

                                            }
                                        }
                                    });
                                } else {
                                    // This branch covers the match step with no panel that gives
                                    // the right button a meaning. It fetches again using the match
                                    // type stored from the config step.
                                    showLoading(null, "请稍候...", false);
                                    ThreadPoolUtil.execute(new Runnable() {

                                        @Override
                                        public void run() {
                                            final MatchInfo mInfo =
                                                    roomApi2.requestPk(matchInfo.matchType == 1 ? 4 : 5, 0, 0, 0, 0, 0);
                                            dismissLoadingSafely();
                                            if (!isViewAlive()) {
                                                return;
                                            }
                                            if (mInfo.isSuccess()) {
                                                runOnUi(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        // Here, unlike the list branch, any type other than
                                                        // 1 is treated as random, and the single-opponent
                                                        // panel is hidden when a list is shown.
                                                        if (mInfo.users != null && mInfo.users.size() != 0) {
                                                            if (matchInfo.matchType != 1) {
                                                                matchInfo.selectedUser = mInfo.users.get(0);
                                                                ImageUtil.loadSimple(matchUserHead, matchInfo.selectedUser.avatar);
                                                                matchUserNameText.setText(matchInfo.selectedUser.name);
                                                                UserBadgeBinder.bindGender(matchInfo.selectedUser.gender, matchUserSexView);
                                                                UserBadgeBinder.bindLevel(matchInfo.selectedUser.level, matchUserLevelView);
                                                                matchChangeView.setVisibility(View.VISIBLE);
                                                                matchUserLayout.setVisibility(View.VISIBLE);
                                                            } else {
                                                                matchInfo.users = mInfo.users;
                                                                matchInfo.selectedUser = null;
                                                                if (matchList.getAdapter() == null) {
                                                                    matchList.setAdapter(new PkMatchAdapter(liveActivity, matchInfo));
                                                                } else {
                                                                    ((PkMatchAdapter) matchList.getAdapter()).filter(null);
                                                                }
                                                                matchListView.setVisibility(View.VISIBLE);
                                                                searchInput.setText("");
                                                                matchUserLayout.setVisibility(View.GONE);
                                                            }
                                                        } else {
                                                            matchInfo.selectedUser = null;
                                                            matchNoView.setVisibility(View.VISIBLE);
                                                            matchUserLayout.setVisibility(View.GONE);
                                                        }
                                                        coverTitleText.setText("上一步");
                                                        // The labels and visibility are restored because the
                                                        // waiting state may have emptied or hidden them.
                                                        coverTitleText.setVisibility(View.VISIBLE);
                                                        coverSubtitleText.setText("发起PK");
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        });


                        // A nonzero endTms that is still in the future means a PK is already under
                        // way. In that case the dialog reopens straight into the waiting state,
                        // with the earlier choices re-selected, instead of showing the config
                        // step.
                        if (matchInfo.endTms > 0 && getSysTms() < matchInfo.endTms) {//比赛中
                            for (int i = 0; i < modeViews.size(); i++) {
                                // The stored mode is looked up among the offered modes. If it is
                                // not found, the loop's final pass falls back to slot 0. size
                                // equals modeViews.size() as long as modes has at most four
                                // entries.
                                if (matchInfo.mode == matchInfo.modes.get(i)) {
                                    modeViews.get(i).setSelected(true);
                                    break;
                                }
                                if (i == size - 1) {
                                    modeViews.get(0).setSelected(true);
                                }
                            }

                            if (durationSize > 0) {
                                for (int i = 0; i < durationSize; i++) {
                                    // If the stored duration is not found, the second duration
                                    // slot is selected. So this path expects at least two
                                    // durations.
                                    if (matchInfo.duration == matchInfo.durations.get(i)) {
                                        durationViews.get(i).setSelected(true);
                                        break;
                                    }
                                    if (i == durationSize - 1) {
                                        durationViews.get(1).setSelected(true);
                                    }
                                }
                            } else {
                                durationViews.get(0).setSelected(true);
                            }

                            if (matchInfo.matchType == 2) {
                                matchRandomView.setSelected(true);
                            } else {
                                matchSelectView.setSelected(true);
                            }

                            configView.setVisibility(View.GONE);
                            matchLayout.setVisibility(View.VISIBLE);
                            matchModeText.setText(
                                    new StringBuffer("您当前选择的是: ").append(
                                            matchInfo.mode == 0 ? "无奖励/" : matchInfo.mode + "%奖励/").append(
                                            matchInfo.duration + "分钟/")
                                            .append(matchInfo.matchType == 2 ? "随机对手" : "选择对手").toString());
                            // When a match is restored, the first stored user is shown as the
                            // opponent being waited on.
                            if (matchInfo.users != null && matchInfo.users.size() > 0) {
                                HotlineItem user = matchInfo.users.get(0);
                                ImageUtil.loadSimple(matchUserHead, user.avatar);
                                matchUserNameText.setText(user.name);
                                UserBadgeBinder.bindGender(user.gender, matchUserSexView);
                                UserBadgeBinder.bindLevel(user.level, matchUserLevelView);
                            }

                            matchChangeView.setVisibility(View.GONE);
                            matchWaitView.setVisibility(View.VISIBLE);
                            matchUserLayout.setVisibility(View.VISIBLE);
                            coverTitleText.setText("");
                            coverTitleText.setEnabled(false);
                            coverTitleText.setVisibility(View.VISIBLE);
                            coverSubtitleText.setVisibility(View.GONE);
                            handler.sendEmptyMessage(5);
                        } else {
                            // With no match under way, endTms is reset to 0 so later reopens do
                            // not treat an expired match as running. The defaults are the first
                            // mode, the second duration when one exists, and choosing the opponent
                            // by hand.
                            matchInfo.endTms = 0;
                            modeViews.get(0).setSelected(true);
                            if (durationSize > 1) {
                                durationViews.get(1).setSelected(true);
                            } else {
                                durationViews.get(0).setSelected(true);
                            }
                            matchSelectView.setSelected(true);
                            configView.setVisibility(View.VISIBLE);
                            matchLayout.setVisibility(View.GONE);
                            coverTitleText.setText("取消");
                            coverTitleText.setVisibility(View.VISIBLE);
                            coverSubtitleText.setText("下一步");
                            coverSubtitleText.setVisibility(View.VISIBLE);
                        }

                        // The dialog is shown before the loading indicator is dismissed, so there
                        // is no gap between the two.
                        pkDialog.show();
                        dismissLoadingSafely();
                        // When the dialog is opened as a first switch and PK is still off, the
                        // user is offered to turn it on right away with request 2. The result
                        // updates the same switch view.
                        if (firstSwitch && !matchInfo.pkOpen) {
                            new ConfirmDialog(liveActivity, true, null,
                                    "是否开启直播间PK功能并接受他人PK邀请?",
                                    "取消",
                                    "确定",
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showLoading(null, "正在开启...", false);
                                            ThreadPoolUtil.execute(new Runnable() {

                                                @Override
                                                public void run() {
                                                    boolean success = roomApi2.requestPk(2, 0, 0, 0, 0, 0).isSuccess();
                                                    if (!isViewAlive()) {
                                                        return;
                                                    }
                                                    if (success) {
                                                        runOnUi(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                matchInfo.pkOpen = true;
                                                                pkSwitchView.setSelected(matchInfo.pkOpen);
                                                                ToastUtil.show("PK已开启");
                                                            }
                                                        });
                                                    }
                                                    hideLoadingSafely();
                                                }
                                            });
                                        }
                                    }, true).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void openPendingGift() {
        // A gift panel is opened only while the room is still active, and only if the gift adapter
        // exists.
        if (!isRoomActive()) {
            return;
        }
        if (giftAdapter != null) {
            onClickGift(giftAdapter);
        }
    }

    @Override
    protected void onResumeLive() {
        super.onResumeLive();
        // The animation is restarted on resume to match the stop in onPauseLive; a null drawable
        // means there is nothing to animate.
        AnimationDrawable drawable = (AnimationDrawable) animImage.getDrawable();
        if (drawable != null) {
            try {
                drawable.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A reward left by LiveSignActivity is shown as a message from the current user.
        if (messageQueue != null && LiveSignActivity.pendingRewardId > 0L) {
            LinkUser item = new LinkUser();
            item.rewardId = LiveSignActivity.pendingRewardId;
            item.reward = LiveSignActivity.pendingReward;
            item.uid = MyInfo.getUid();
            item.nickname = MyInfo.getProfile().nickname;
            item.head = MyInfo.getProfile().head;
            messageQueue.add(item);
            resetUnread(false);
            // Cleared only after the message is queued, so the reward shows once; if messageQueue
            // is still null it stays pending for a later resume.
            LiveSignActivity.pendingRewardId = 0L;
            LiveSignActivity.pendingReward = null;
        }
    }

    @Override
    protected void onPauseLive() {
        super.onPauseLive();
        // Stopping on pause keeps the frame animation from running while the room is in the
        // background.
        AnimationDrawable drawable = (AnimationDrawable) animImage.getDrawable();
        if (drawable != null) {
            try {
                drawable.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void checkCanClose() {
        // A viewer of a paid room not yet bought must buy before the live timer starts. Creators
        // and free or bought rooms start at once.
        if (!isCreator && roomApi2.price > 0 && !roomApi2.isBought) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingSafely();
                    final Dialog dialog = new BaseDialog(liveActivity, false, R.layout.dialog_live_price);
                    dialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            // Closing the price dialog leaves the room, because the timer was
                            // never started.
                            closePage(null, false);
                        }
                    });
                    TextView tviel = (TextView) dialog.findViewById(R.id.tv_title);
                    tviel.setText(TextUtils.isEmpty(roomApi2.title) ? "未获取标题" : roomApi2.title);
                    tviel = (TextView) dialog.findViewById(R.id.tv_price);
                    tviel.setText(Integer.toString(roomApi2.price));
                    dialog.findViewById(R.id.v_enter).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            Dialog confirmDialog;
                            // With too little balance the user can only charge or leave, and both
                            // paths close the page. Opening the charge page does not return here.
                            if (MyInfo.gold < roomApi2.price) {
                                confirmDialog = new ConfirmDialog(liveActivity, true, null, "账户余额不足，请前往充值", "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        closePage(null, false);
                                    }
                                }, "充值", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openActivity(ChargeActivity.class);
                                        closePage(null, false);
                                    }
                                }, true);
                            } else {
                                confirmDialog = new ConfirmDialog(liveActivity, true, null, "确认购买本场付费直播", "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        closePage(null, false);
                                    }
                                }, "购买", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The timer starts only after the user confirms buying.
                                        // Cancelling either dialog closes the page.
                                        showLoading(null, "连接中...", false);
                                        startLiveTimer();
                                    }
                                }, true);

                            }
                            confirmDialog.show();
                        }
                    });

                    dialog.show();
                }
            });
            return;
        }
        startLiveTimer();

    }


    public void isExitAsEnd() {

        showLoading(null, null, false);
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {

                final List<ProgramItem> data = roomApi2.getPrograms();//获取节目列表
                // The page may have closed while the list loaded on the worker thread, so nothing
                // more is shown and loading is left as it is.
                if (!isRoomActive())
                    return;
                dismissLoadingSafely();
                // A null list ends the flow silently after loading is dismissed, while an empty
                // list shows a toast.
                if (data == null)
                    return;
                try {
                    final int size = data.size();
                    if (size == 0) {
                        ToastUtil.show("暂无节目单");
                        return;
                    }
                    // Views are built on the UI thread and capture size and data from this worker.
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final Dialog dialog = new BaseDialog(liveActivity, true, R.layout.dialog_live_qk_program);
                                LinearLayout listView = (LinearLayout) dialog.findViewById(R.id.v_list);
                                for (int i = 0; i < size; i++) {
                                    final ProgramItem item = data.get(i);
                                    View view = View.inflate(liveActivity, R.layout.item_live_qk_program, null);
                                    ImageUtil.loadRoundedWithPosition((SimpleDraweeView) view.findViewById(R.id.iv_head), item.head, ScreenUtil.dp2px(4), 3);
                                    ((TextView) view.findViewById(R.id.tv_title)).setText(item.title);
                                    // The first entry gets no time and keeps its state label as
                                    // laid out. Later entries show a start time, and their state
                                    // text appears only for liveType 5 or 1.
                                    if (i > 0) {
                                        TextView tvState = (TextView) view.findViewById(R.id.tv_state);
                                        if (roomInfo.liveType == 5 || roomInfo.liveType == 1) {
                                            tvState.setText(item.inRoom ? "在直播间" : "不在直播间");
                                            tvState.setBackgroundResource(0);
                                        } else {// hide for other types
                                            tvState.setVisibility(View.GONE);
                                        }
                                        Date date = new Date(item.startTime);
                                        Calendar time = Calendar.getInstance();
                                        time.setTime(date);
                                        int day = time.get(Calendar.DAY_OF_MONTH);
                                        int hour = time.get(Calendar.HOUR_OF_DAY);
                                        int minute = time.get(Calendar.MINUTE);
                                        // Only the day of month is compared with server time, so
                                        // any other day reads as "明天". For example, a start at
                                        // 9:05 on another day shows "明天09:05", with hour and
                                        // minute padded to two digits.
                                        int today = TimeFormatter.getDay(MiscUtils.getServerTime());
                                        ((TextView) view.findViewById(R.id.tv_time)).setText((today == day ? "今天" : "明天") + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute));
                                    } else {
                                        view.findViewById(R.id.tv_time).setVisibility(View.GONE);
                                    }
                                    ((TextView) view.findViewById(R.id.tv_name)).setText(item.name);
                                    // Invites are offered only in liveType 5, and never for the
                                    // user's own entry.
                                    if (roomInfo.liveType == 5 && item.uid != MyInfo.getUid()) {
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ConfirmDialog confirmDialog = new ConfirmDialog(liveActivity, true, null, buildNameText("是否邀请", item.name, "进入直播间？"), "取消", "确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        showLoading(null, "正在发送邀请...", false);
                                                        ThreadPoolUtil.execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (roomApi2.invite(roomId, item.uid, 2)) {
                                                                    ToastUtil.show("已邀请");
                                                                }
                                                                // Loading is dismissed whether or not the invite
                                                                // succeeds; only success shows a toast.
                                                                dismissLoadingSafely();
                                                            }
                                                        });
                                                    }
                                                }, true);
                                                confirmDialog.show();
                                            }
                                        });
                                    }
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    lp.topMargin = ScreenUtil.dp2px(10);
                                    listView.addView(view, lp);
                                }
                                dialog.show();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }


    public void openAnchorRank() {
        if (!isRoomActive())
            return;
        openIntent(new Intent(liveActivity, RankAnchorActivity.class).putExtra("live", true));
    }

    public void openRoomRank() {
        if (!isRoomActive())
            return;
        // An empty week rank shows a toast while living, and otherwise opens the gift panel for
        // the anchor instead of the rank page.
        if (roomInfo.weekRankList == null || roomInfo.weekRankList.size() == 0) {// 排行榜为空
            if (isLiving) {
                ToastUtil.show("周榜还没有人");
            } else {
                refreshGiftPanel(0, roomInfo.anchorUid, roomInfo.anchorName);
            }
            return;
        }
        // The event is logged only when the rank page really opens.
        EventLogger.logEvent("click_livehouse_rank");
        openActivity(LiveRankActivity.class);
    }

    @Override
    public void setMsgBgLevel(int bgLevel) {
        if (bgLevel != msgBgLevel) {
            // the level 77 background is not replaced by another positive level
            if (bgLevel > 0 && msgBgLevel == 77) {
                return;
            }
            // -1 falls back to the effect background if the effect is running
            if (bgLevel == -1) {
                if (effectPlayer != null && effectPlayer.isPlaying) {
                    msgBgLevel = 25000;
                } else {
                    msgBgLevel = 0;
                }
            } else {
                msgBgLevel = bgLevel;
            }
            // Any level other than 77, 25000 or 0 is stored and passed to the adapter but leaves
            // the background view as it was.
            switch (msgBgLevel) {
                case 77:
                    ImageUtil.loadResource(msgBgView, R.drawable.bg_live_msg_list_77);
                    msgBgView.setVisibility(View.VISIBLE);
                    msgBgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                case 25000:
                    ImageUtil.loadResource(msgBgView, R.drawable.ic_live_active_25_msg_bg);
                    msgBgView.setVisibility(View.VISIBLE);
                    msgBgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                case 0:
                    ImageUtil.clearImage(msgBgView);
                    msgBgView.setVisibility(View.GONE);
                    break;
            }
            // The adapter gets the resolved level, so -1 never reaches it; after -1 it sees 25000
            // or 0.
            messageAdapter.setBgLevel(msgBgLevel);
        }
    }

    /**
     * 显示礼物面板，对话框不存在时先创建；同时在后台加载最新礼物表
     * @param sentGiftCount 为2时对话框显示后切到宝箱页
     * @param singleRoomId 房间号
     * @param singleRoomTitle 房间标题
     */
    @Override
    protected void refreshGiftPanel(final int sentGiftCount, final long singleRoomId, final String singleRoomTitle) {
        // Kept in a field because the show listener is created only once per dialog. It must read
        // the value of the current call, not of the call that built the dialog.
        pendingCount = sentGiftCount;
        // Set only by the rebuild below, so that this call's load does not rebuild the panel again.
        final boolean rebuilt = giftRebuilding;
        giftRebuilding = false;
        boolean selectFirstGift = false;
        // 后台已加载到新的礼物表，替换并重建对话框
        if (giftMap != null) {
            // 设置房间礼物表
            roomInfo.giftItems = giftMap;
            // 当前选中的礼物不在新礼物表中时，改选第一个礼物
            selectFirstGift = (giftAdapter != null) && (!giftMap.containsKey(giftAdapter.selectedGift.id));
            // The freshly loaded map is consumed once, and dropping boxDialog makes this call
            // rebuild the pages from it.
            giftMap = null;
            boxDialog = null;
        }
        // 有新的宝箱表
        if (roomApi2.pendingBoxItems != null) {
            // 设置房间宝箱表
            roomInfo.boxItems = roomApi2.pendingBoxItems;
            roomApi2.pendingBoxItems = null;
            // 对话框需重建
            boxDialog = null;
        }

        // The load always starts, even when the dialog is about to be reused. Its result is only
        // applied on the next call of this method, or at once through the rebuild below if the
        // panel is open and this call was not itself such a rebuild.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // 后台加载最新的礼物表
                giftMap = roomApi2.loadGifts(roomInfo.roomId);
                // The room may have been left while the load ran; in that case the result stays
                // pending and the UI is not touched.
                if (!isActive()) return;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            refreshGold();
                            // 有新数据且对话框正在显示时，关闭并重建
                            if (!rebuilt && (giftMap != null || roomApi2.pendingBoxItems != null) && boxDialog != null && boxDialog.isShowing()) {
                                boxDialog.cancel();
                                // The rebuild passes 0 so it never jumps to the box page, whatever
                                // the original request was.
                                giftRebuilding = true;
                                refreshGiftPanel(0, roomInfo.roomId, roomInfo.roomTitle);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // 判断礼物是否为空
        if (roomInfo.giftItems == null || roomInfo.giftItems.size() == 0) {
            ToastUtil.show("暂无可选礼物");
            return;
        }
        // Any failure while building or showing is only logged, and the panel stays closed.
        try {
            // 礼物个数
            final int giftItemCount = roomInfo.giftItems.size();
            // 对话框不存在时创建
            if (boxDialog == null) {
                // 礼物dialog，宝箱dialog都是此dialog,通过不同的view.setVisibility来控制
                boxDialog = new BaseDialog(liveActivity, true, R.layout.dialog_live_give);

                boxDialog.init();
                // 发送红包图标
                final View redPacketView = boxDialog.findViewById(R.id.v_red_packet);
                // The red packet entry only appears when the room has a red packet list.
                if (roomInfo.redList != null) {
                    redPacketView.findViewById(R.id.v_red_packet).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isActive()) return;
                            // The result comes back with request code 103.
                            openPage(new Intent(liveActivity, LiveRedPacketActivity.class).putExtra("max_num", roomInfo.maxRedNum).putIntegerArrayListExtra("list_red", roomInfo.redList), 103);
                        }
                    });
                    redPacketView.setVisibility(View.VISIBLE);
                } else {
                    redPacketView.setVisibility(View.GONE);
                }
                // 菜单按钮
                final View menuGiftView = boxDialog.findViewById(R.id.v_menu_gift);
                final View menuSoleView = boxDialog.findViewById(R.id.v_menu_sole);
                final View menuBoxView = boxDialog.findViewById(R.id.v_menu_box);
                // 宝箱规则
                final View boxRuleView = boxDialog.findViewById(R.id.v_box_rule);
                boxRuleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 打开宝箱规则网页
                        WebRouter.getInstance().openUrlWithTitle(liveActivity, UrlBuilder.build("wap/live/treasurebox_rule.htm"), "宝箱规则");
                    }
                });
                // 宝箱规则默认隐藏
                boxRuleView.setVisibility(View.GONE);

                // 按礼物个数初始化的View的数组
                final View[] giftViews = new View[giftItemCount];
                // 免费次数或原价文字
                freeTexts = new TextView[giftItemCount];
                // 原价删除线
                priceLines = new View[giftItemCount];

                // 每页礼物数
                final int giftCount = 8;
                // 底部礼物点击
                final int[] gvIds = new int[]{R.id.v_1, R.id.v_2, R.id.v_3, R.id.v_4, R.id.v_5, R.id.v_6, R.id.v_7, R.id.v_8};
                // 底部礼物图标id
                final int[] ivIds = new int[]{R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7, R.id.iv_8};
                // 底部礼物连
                final int[] hitIds = new int[]{R.id.v_hit_1, R.id.v_hit_2, R.id.v_hit_3, R.id.v_hit_4, R.id.v_hit_5, R.id.v_hit_6, R.id.v_hit_7, R.id.v_hit_8};
                // 底部礼物名字
                final int[] tvNameIds = new int[]{R.id.tv_name_1, R.id.tv_name_2, R.id.tv_name_3, R.id.tv_name_4, R.id.tv_name_5, R.id.tv_name_6, R.id.tv_name_7, R.id.tv_name_8};
                // 底部礼物可免费送出次数
                final int[] freeIds = new int[]{R.id.tv_free_1, R.id.tv_free_2, R.id.tv_free_3, R.id.tv_free_4, R.id.tv_free_5, R.id.tv_free_6, R.id.tv_free_7, R.id.tv_free_8};
                // 底部礼物价格
                final int[] priceIds = new int[]{R.id.tv_price_1, R.id.tv_price_2, R.id.tv_price_3, R.id.tv_price_4, R.id.tv_price_5, R.id.tv_price_6, R.id.tv_price_7, R.id.tv_price_8};
                // 底部礼物原价删除线
                final int[] priceLineIds = new int[]{R.id.v_price_line_1, R.id.v_price_line_2, R.id.v_price_line_3, R.id.v_price_line_4, R.id.v_price_line_5, R.id.v_price_line_6, R.id.v_price_line_7, R.id.v_price_line_8};

                final ViewPager pager = (ViewPager) boxDialog.findViewById(R.id.viewpager);
                final LinearLayout pointLayout = (LinearLayout) boxDialog.findViewById(R.id.v_point);

                int giftTotalCount = giftItemCount;
                int sentGiftTotalCount = 0;
                int i = 0;
                // 找到第一个sentCount大于0的礼物，从它开始的礼物另起分页
                for (Map.Entry<Integer, GiftItem> v : roomInfo.giftItems.entrySet()) {
                    if (v.getValue().sentCount > 0) {
                        if (i > 0) {
                            giftTotalCount = i;
                            sentGiftTotalCount = giftItemCount - i;
                        }
                        break;
                    }
                    i++;
                }
                // Page count is rounded up to whole pages of 8. 17 gifts give 17 / 8 + 1 = 3
                // pages. Sections never share a page, so 5 + 5 items need 2 pages, not 1.
                final int giftPageCount = giftTotalCount / giftCount + (giftTotalCount % giftCount > 0 ? 1 : 0);
                final int sentGiftPageCount = sentGiftTotalCount / giftCount + (sentGiftTotalCount % giftCount > 0 ? 1 : 0);
                final int gtPageCount = giftPageCount + sentGiftPageCount;
                // 根据礼物所占的页数添加礼物导点
                final List<View> pointViews = new ArrayList<View>();
                // Dots are only added when there is more than one page. With a single page,
                // pointLayout stays empty and is never made visible.
                if (gtPageCount > 1) {
                    for (int k = 0; k < gtPageCount; k++) {
                        View pointView = new View(liveActivity);
                        LinearLayout.LayoutParams pointLayoutParam = new LinearLayout.LayoutParams(ScreenUtil.dp2px(6), ScreenUtil.dp2px(6));
                        if (k == 0) {
                            pointView.setBackgroundResource(R.drawable.shape_live_gift_point_s);
                        } else {
                            pointLayoutParam.leftMargin = ScreenUtil.dp2px(7);
                            pointView.setBackgroundResource(R.drawable.shape_live_gift_point_n);
                        }
                        pointLayout.addView(pointView, pointLayoutParam);
                        pointViews.add(pointView);
                    }
                }

                final List<View> views = new ArrayList<View>();
                // 礼物序号
                int giftIndex = 0;
                Iterator<Map.Entry<Integer, GiftItem>> iter = roomInfo.giftItems.entrySet().iterator();
                for (int pageIndex = 0; pageIndex < gtPageCount; pageIndex++) {
                    View pageView = View.inflate(liveActivity, R.layout.page_live_gift, null);
                    int limit = pageIndex * giftCount;
                    for (int j = 0; j < giftCount; j++) {
                        // Slot positions run across all pages as pageIndex * 8 + j. A slot stays
                        // blank when it lies past the regular gifts and either there is no sent
                        // section, or the page is still a regular page (padding the last one), or
                        // it lies past the sent gifts. With 5 regular and 5 sent gifts, slots 0-4
                        // and 8-12 hold gifts, and 5-7 and 13-15 are blank.
                        if (limit >= giftTotalCount && (sentGiftPageCount <= 0 || pageIndex < giftPageCount || limit >= giftPageCount * giftCount + sentGiftTotalCount)) {
                            pageView.findViewById(gvIds[j]).setVisibility(View.INVISIBLE);
                        } else {
                            // 将giftItem个体从giftItems中捞出来
                            final GiftItem item = iter.next().getValue();
                            giftViews[giftIndex] = pageView.findViewById(gvIds[j]);
                            // A copy is needed because giftIndex keeps changing after the listener
                            // is created.
                            final int selectedGiftIndex = giftIndex;

                            giftViews[giftIndex].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A plain tap sends exactly one of the gift and clears the
                                    // count text on the cover.
                                    boxDialog.cancel();
                                    coverNameText.setText(item.name);
                                    coverIdText.setText("");
                                    ImageUtil.loadSimple(coverAvatarBig, item.iconUrl);
                                    onClickGift(new GiftSend(selectedGiftIndex, item, 1));
                                }
                            });
                            // 可连送的礼物，长按选择连送个数
                            if (item.counts != null) {
                                pageView.findViewById(hitIds[j]).setVisibility(View.VISIBLE);
                                giftViews[giftIndex].setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        // A new count dialog is built on every long press, listing
                                        // each option from item.counts.
                                        final Dialog dialog = new BaseDialog(liveActivity, true, R.layout.dialog_live_gift_num);

                                        dialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.cancel();
                                            }
                                        });
                                        ImageUtil.loadSimple((SimpleDraweeView) dialog.findViewById(R.id.iv_gift), item.iconUrl);
                                        ((TextView) dialog.findViewById(R.id.tv_name)).setText(item.name);

                                        final LinearLayout numListView = (LinearLayout) dialog.findViewById(R.id.v_num_list);
                                        for (final GiftCount counts : item.counts) {
                                            View tmp = View.inflate(liveActivity, R.layout.item_live_gift_num, null);
                                            ((TextView) tmp.findViewById(R.id.tv_count)).setText("连送" + counts.count);
                                            ((TextView) tmp.findViewById(R.id.tv_des)).setText(counts.desc);
                                            tmp.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.cancel();
                                                    boxDialog.cancel();

                                                    coverNameText.setText(item.name);
                                                    // The chosen combo count is shown on the cover and
                                                    // passed on with the gift.
                                                    coverIdText.setText("x" + counts.count);
                                                    ImageUtil.loadSimple(coverAvatarBig, item.iconUrl);
                                                    onClickGift(new GiftSend(selectedGiftIndex, item, counts.count));
                                                }
                                            });

                                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            lp.bottomMargin = ScreenUtil.dp2px(15);
                                            numListView.addView(tmp, lp);
                                        }
                                        dialog.show();
                                        return true;
                                    }
                                });
                            } else {
                                pageView.findViewById(hitIds[j]).setVisibility(View.GONE);
                            }
                            // 设置礼物image
                            ImageUtil.loadSimple((SimpleDraweeView) pageView.findViewById(ivIds[j]), item.iconUrl);
                            ((TextView) pageView.findViewById(tvNameIds[j])).setText(item.name);
                            ((TextView) pageView.findViewById(priceIds[j])).setText(Integer.toString(item.promoPrice > 0 ? item.promoPrice : item.price));
                            freeTexts[giftIndex] = (TextView) pageView.findViewById(freeIds[j]);
                            priceLines[giftIndex] = pageView.findViewById(priceLineIds[j]);
                            // 需要改选时选中该礼物
                            if (giftIndex == 0 && selectFirstGift) {
                                ImageUtil.loadSimple(coverAvatarBig, item.iconUrl);
                                coverNameText.setText(item.name);
                                coverIdText.setText("");
                                giftAdapter.selectedGift = item;
                                giftAdapter.selectedCount = 1;
                            }
                            // redPacketShown is cleared here, so the first gift only becomes the
                            // tip anchor once, and only if it supports combos.
                            if (pageIndex == 0 && j==0 && redPacketShown && item.counts != null) {
                                redPacketShown = false;
                                voiceView = giftViews[0];
                            }
                            giftIndex++;
                        }
                        limit++;
                    }
                    views.add(pageView);
                }

                // 将可选礼物的view附加到ViewPagerAdapter
                final MyPagerAdapter adapter = new MyPagerAdapter(views);
                pager.setAdapter(adapter);
                pager.a(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }

                    @Override
                    public void onPageScrolled(int i, float v, int i2) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        if (pointViews != null) {
                            for (int i1 = 0; i1 < pointViews.size(); i1++) {
                                pointViews.get(i1).setBackgroundResource(i1 == i ? R.drawable.shape_live_gift_point_s : R.drawable.shape_live_gift_point_n);
                            }
                            // The disabled menu entry marks the section in view. This only applies
                            // when the sent section exists, since otherwise those menus are either
                            // hidden or never switched.
                            if(sentGiftPageCount >0) {
                                if (pager.getCurrentItem() < giftPageCount) {
                                    menuGiftView.setEnabled(false);
                                    menuSoleView.setEnabled(true);
                                } else {
                                    menuGiftView.setEnabled(true);
                                    menuSoleView.setEnabled(false);
                                }
                            }
                        }
                    }
                });

                final ViewPager boxPager = (ViewPager) boxDialog.findViewById(R.id.viewpager_box);
                boxPager.setVisibility(View.GONE);
                final LinearLayout boxPointLayout = (LinearLayout) boxDialog.findViewById(R.id.v_point_box);
                boxPointLayout.setVisibility(View.GONE);
                // With no box list, boxCount is 0 and the box menu is hidden.
                final int boxCount = roomInfo.boxItems == null ? 0 : roomInfo.boxItems.size();

                // The regular gift pages are shown first, so their menu starts out as the current
                // (disabled) one.
                menuGiftView.setEnabled(false);

                // 有其他分类时才可切回礼物页
                if (sentGiftTotalCount > 0 || boxCount > 0) {
                    menuGiftView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The gift menu only resets to page 0 when coming from the sent
                            // section, so a regular page already in view is kept.
                            if (pager.getCurrentItem() >= giftPageCount) {
                                pager.setCurrentItem(0, false);
                            }
                            menuGiftView.setEnabled(false);
                            menuSoleView.setEnabled(true);

                            pager.setVisibility(View.VISIBLE);
                            if (pointLayout.getChildCount() > 0)
                                pointLayout.setVisibility(View.VISIBLE);
                            menuBoxView.setEnabled(true);
                            boxPager.setVisibility(View.GONE);
                            boxPointLayout.setVisibility(View.GONE);
                            boxRuleView.setVisibility(View.GONE);
                            redPacketView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    boxDialog.findViewById(R.id.v_gift_line).setVisibility(View.GONE);
                }
                if (sentGiftTotalCount > 0) {
                    menuSoleView.setVisibility(View.VISIBLE);
                    menuSoleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Jumps to the first sent page only when a regular page is in view.
                            if (pager.getCurrentItem() < giftPageCount) {
                                pager.setCurrentItem(giftPageCount, false);
                            }
                            menuSoleView.setEnabled(false);

                            pager.setVisibility(View.VISIBLE);
                            if (pointLayout.getChildCount() > 0)
                                pointLayout.setVisibility(View.VISIBLE);
                            menuBoxView.setEnabled(true);
                            boxPager.setVisibility(View.GONE);
                            boxPointLayout.setVisibility(View.GONE);
                            boxRuleView.setVisibility(View.GONE);
                            redPacketView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    menuSoleView.setVisibility(View.GONE);
                }
                if (boxCount > 0) {
                    menuBoxView.setVisibility(View.VISIBLE);
                    menuBoxView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 第一次点击时创建宝箱页
                            if (boxPager.getChildCount() == 0) {
                                // Rounds up to pages of 8, valid because boxCount is at least 1
                                // here: 8 boxes give 1 page, 9 give 2.
                                int pointCount = (boxCount - 1) / 8 + 1;
                                final List<View> pointViews = new ArrayList<View>();
                                if (pointCount > 1) {
                                    for (int i = 0; i < pointCount; i++) {
                                        View pointView = new View(liveActivity);
                                        LinearLayout.LayoutParams pointLayoutParam = new LinearLayout.LayoutParams(ScreenUtil.dp2px(6), ScreenUtil.dp2px(6));
                                        pointView.setBackgroundResource(i == 0 ? R.drawable.shape_live_gift_point_s : R.drawable.shape_live_gift_point_n);
                                        if (i > 0) {
                                            pointLayoutParam.leftMargin = ScreenUtil.dp2px(7);
                                        }
                                        boxPointLayout.addView(pointView, pointLayoutParam);
                                        pointViews.add(pointView);
                                    }
                                }

                                final int[] gvIds = new int[]{R.id.v_1, R.id.v_2, R.id.v_3, R.id.v_4, R.id.v_5, R.id.v_6, R.id.v_7, R.id.v_8};
                                final int[] ivIds = new int[]{R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7, R.id.iv_8};
                                final int[] tvNameIds = new int[]{R.id.tv_name_1, R.id.tv_name_2, R.id.tv_name_3, R.id.tv_name_4, R.id.tv_name_5, R.id.tv_name_6, R.id.tv_name_7, R.id.tv_name_8};
                                final int[] priceIds = new int[]{R.id.tv_price_1, R.id.tv_price_2, R.id.tv_price_3, R.id.tv_price_4, R.id.tv_price_5, R.id.tv_price_6, R.id.tv_price_7, R.id.tv_price_8};
                                List<View> pageViews = new ArrayList<View>();
                                for (int pageIndex = 0; pageIndex < pointCount; pageIndex++) {
                                    View pageView = View.inflate(liveActivity, R.layout.page_live_box, null);
                                    for (int i = 0; i < 8; i++) {
                                        int index = pageIndex * 8 + i;
                                        if (index < boxCount) {
                                            // boxItems is read by position, so page p slot i shows
                                            // box p * 8 + i.
                                            final BoxItem boxItem = roomInfo.boxItems.get(index);
                                            ImageUtil.loadSimple((SimpleDraweeView) pageView.findViewById(ivIds[i]), boxItem.iconUrl);
                                            ((TextView) pageView.findViewById(tvNameIds[i])).setText(boxItem.name);
                                            ((TextView) pageView.findViewById(priceIds[i])).setText(Integer.toString(boxItem.price));
                                            pageView.findViewById(gvIds[i]).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    sendBoxItem(boxItem);
                                                }
                                            });
                                        } else {
                                            pageView.findViewById(gvIds[i]).setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    pageViews.add(pageView);
                                }

                                boxPager.setAdapter(new MyPagerAdapter(pageViews));
                                boxPager.a(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrollStateChanged(int i) {

                                    }

                                    @Override
                                    public void onPageScrolled(int i, float v, int i2) {

                                    }

                                    @Override
                                    public void onPageSelected(int i) {
                                        if (pointViews != null) {
                                            for (int i2 = 0; i2 < pointViews.size(); i2++) {
                                                pointViews.get(i2).setBackgroundResource(i2 == i ? R.drawable.shape_live_gift_point_s : R.drawable.shape_live_gift_point_n);
                                            }
                                        }
                                    }
                                });
                            }
                            menuBoxView.setEnabled(false);

                            boxPager.setVisibility(View.VISIBLE);
                            if (boxPointLayout.getChildCount() > 0)
                                boxPointLayout.setVisibility(View.VISIBLE);
                            menuGiftView.setEnabled(true);
                            menuSoleView.setEnabled(true);
                            pager.setVisibility(View.GONE);
                            pointLayout.setVisibility(View.GONE);
                            redPacketView.setVisibility(View.GONE);
                            boxRuleView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    menuBoxView.setVisibility(View.GONE);
                }

                goldView = (TextView) boxDialog.findViewById(R.id.tv_my_gold);

                // Only for ownerType 1: a long press on the gold text toggles superGiftLimited and
                // confirms it with a toast.
                if (roomInfo.ownerType == 1) {
                    goldView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            new ConfirmDialog(liveActivity, true, "超管送礼设置", "是否允许赠送500金币以上的礼物", "限制", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    superGiftLimited = true;
                                    ToastUtil.show("已限制");
                                }
                            }, "允许", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    superGiftLimited = false;
                                    ToastUtil.show("已允许");
                                }
                            }, true).show();
                            return false;
                        }
                    });
                }
                boxDialog.findViewById(R.id.v_charge).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPage(ChargeActivity.class);
                    }
                });
                final View tMenuBoxView = menuBoxView;
                final ViewPager tPager = pager;
                boxDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // 需要时直接切到宝箱页
                        if (tMenuBoxView.hasOnClickListeners() && pendingCount == 2) {
                            tMenuBoxView.callOnClick();
                            return;
                        }

                        // The combo tip only shows while the first gift page is visible. Clearing
                        // voiceView afterwards means it shows at most once per anchor.
                        if (voiceView != null && tPager.getVisibility() == View.VISIBLE && tPager.getCurrentItem() == 0) {
                            NoticeStore.markRead();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TipPopup.show(liveActivity, Gravity.TOP | Gravity.RIGHT, "带“连”的礼物长按可发起连送", voiceView, ScreenUtil.dp2px(130), -ScreenUtil.dp2px(135));
                                    voiceView = null;
                                }
                            }, 100);
                        }
                    }
                });
            }
            // 刷新免费次数和原价
            Iterator<Map.Entry<Integer, GiftItem>> iter = roomInfo.giftItems.entrySet().iterator();
            for (int j = 0; j < giftItemCount; j++) {
                if (iter.hasNext()) {
                    GiftItem item = iter.next().getValue();
                    // A free count takes precedence over a promo price. With a promo price, the
                    // price slot shows promoPrice while this text shows the normal price above the
                    // strike line.
                    if (item.freeCount > 0) {
                        freeTexts[j].setText("免费" + item.freeCount + "次");
                        freeTexts[j].setVisibility(View.VISIBLE);
                        priceLines[j].setVisibility(View.VISIBLE);
                    } else if (item.promoPrice > 0) {
                        freeTexts[j].setText(Integer.toString(item.price));
                        freeTexts[j].setVisibility(View.VISIBLE);
                        priceLines[j].setVisibility(View.VISIBLE);
                    } else {
                        freeTexts[j].setVisibility(View.GONE);
                        priceLines[j].setVisibility(View.GONE);
                    }
                }
            }

            // Gold is refreshed before showing so a reused dialog does not show an old balance.
            refreshGold();
            boxDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按消息类型分段处理：1-5 为麦位消息，21-30 与 2001-3000 为房间消息，31-1000 为针对当前用户的消息
     */
    @Override
    public void onReceive(LiveMessage event) {
        // Events arriving after the view became inactive are dropped without any side effect.
        if (!isActive()) {
            return;
        }
        // Any exception while dispatching is printed and the event is lost. Later events are still
        // handled.
        try {
            if (event.type >= 1 && event.type <= 5) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Every UI runnable catches its own exceptions, so one bad event cannot
                        // break the UI thread.
                        try {
                            //自己的消息：同步身份与麦位设置
                            if (event.uid == MyInfo.getUid() && event.type <= 3) {
                                // A stored user level of 5 is kept as it is. Every other level is
                                // replaced by the one in the event.
                                if (roomInfo.userLevel != 5) {
                                    roomInfo.userLevel = event.userLevel;
                                }
                                MyInfo.role = event.role;
                                roomInfo.musicId = event.musicId;
                                roomInfo.musicName = event.musicName;
                                // Only non-negative limits overwrite the stored ones. A negative
                                // micLimit or linkLimit leaves the current value in place.
                                if (event.micLimit >= 0) {
                                    roomInfo.micLimit = event.micLimit;
                                }
                                if (event.linkLimit >= 0) {
                                    roomInfo.linkLimit = event.linkLimit;
                                }
                                applyMicState(event.micOpen);
                            }
                            if (event.effect != null) {
                                handleEffectMessage(event.effect.type, event);
                            }
                            effectPlayer.play(event.animation, true);
                            if (!event.silent) {
                                addMessage(event);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (event.type >= 21 && event.type <= 30 || event.type >= 2001 && event.type <= 3000) {
                switch (event.type) {
                    case 21://添加音频通道
                        switch (event.audioType) {
                            case 1:
                            case 5:
                            case 6: {
                                NoticeItem channel = new NoticeItem();
                                channel.userId = event.channelId;
                                channel.text = event.text;
                                channel.repeats = event.repeat;
                                channel.type = event.mode;
                                List<NoticeItem> list;
                                switch (event.audioType) {
                                    case 1:
                                        list = normalMicList;
                                        break;
                                    case 5:
                                        list = assistantMicList;
                                        break;
                                    case 6:
                                        list = guestMicList;
                                        break;
                                    // Unreachable, because the enclosing case admits only 1, 5 and
                                    // 6. Like any return here, it would leave onReceive without
                                    // the refresh below.
                                    default:
                                        return;
                                }
                                list.add(channel);
                                break;
                            }
                            case 2:
                                currentNoticeText = event.text;
                                currentNoticeType = event.mode;
                                currentNoticeRepeats = event.repeat;
                                break;
                            case 3:
                            case 4:
                                roomInfo.attachUrl = event.text;
                                break;
                            // Unknown audio types leave onReceive at once, so no channel refresh
                            // is posted.
                            default:
                                return;
                        }
                        // This refresh is posted for every handled audio type, including the
                        // notice text (2) and the attach URL (3, 4), not only for new channels.
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    refreshAudioChannels();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 22://更新嘉宾列表
                        roomInfo.guests = event.guests;
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    updateSeats();
                                    updateCallButton();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 23://房间关闭
                        // The close reason is recorded only for debug builds, the room creator or
                        // user level 1. Every user exits the room either way.
                        if (DebugConfig.isDebug || isCreator || roomInfo.userLevel == 1) {
                            liveReason = event.text;
                        }
                        exitRoom("房间已关闭", true);
                        Logger.log(simpleName, "exit : 8");
                        break;
                    case 24:
                        roomInfo.visitorCount = event.count;
                        refreshUserCount();
                        break;
                    case 25:
                        roomInfo.gifts = event.gifts;
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    updateGiftPanel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 26:
                        roomInfo.title = event.text;
                        refreshTitle();
                        break;
                    case 27:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showTip(new LiveTip(event.tipType, event.tipText, event.tipExtra, event.uid,
                                            event.nickname, event.avatar));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 28://进场消息
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showEntry(event);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The entry animation has its own try, so it still plays if
                                // showEntry throws.
                                try {
                                    effectPlayer.play(event.animation, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 29:
                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                final int liveLevel = ProfileDataManager.getInstance().getLevel(event.uid);
                                // The level lookup runs off the UI thread and may take a while, so
                                // activity is checked again afterwards. The room may have been
                                // left in the meantime, and then none of the anchor fields are
                                // written.
                                if (!isActive()) {
                                    return;
                                }
                                try {
                                    roomInfo.anchorLevel = liveLevel;
                                    roomInfo.title = event.text;
                                    roomInfo.anchorUid = event.uid;
                                    roomInfo.anchorAccount = event.account;
                                    // The anchor is bound for the microphone only when this client
                                    // is not itself live.
                                    if (!isLiving) {
                                        MicrophoneUtil.bindAnchor(event.uid, event.account);
                                    }
                                    roomInfo.anchorName = event.nickname;
                                    roomInfo.anchorAvatar = event.avatar;
                                    roomInfo.cover = event.cover;
                                    runOnUi(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                refreshTitle();
                                                refreshAnchorInfo();
                                                // A new anchor starts with no guests, no pending
                                                // link request of this user and a zero apply count.
                                                // The seat and call-button views are redrawn only
                                                // after these are cleared.
                                                roomInfo.guests = new ArrayList<>();
                                                updateSeats();
                                                isApplyingLink = false;
                                                roomInfo.linkApplyCount = 0;
                                                updateCallButton();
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
                        // 继续更新人气榜
                    case 30://人气榜
                        // Type 29 has no break, so it falls through to here and also sets the rank
                        // from the same event. A reordering of these cases, or a break added after
                        // 29, would stop an anchor switch from refreshing the rank label.
                        roomInfo.rank = event.rank;
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (roomInfo.rank > 0) {
                                        // Ranks below 10 get a leading zero, e.g. rank 7 shows
                                        // "07" and rank 12 shows "12". A rank of 0 or less hides
                                        // the label.
                                        anchorRankText.setText("人气榜: " + ((roomInfo.rank < 10) ? ("0" + roomInfo.rank) : roomInfo.rank));
                                        anchorRankText.setVisibility(View.VISIBLE);
                                    } else {
                                        anchorRankText.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 2001://消息接收
                        // Chat messages sent by the current user are not queued, so they do not
                        // raise the unread count.
                        if (event.uid != MyInfo.getUid()) {
                            messageQueue.add(event);
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    resetUnread(false);
                                }
                            });
                        }
                        break;
                    case 2002://心愿
                        roomInfo.wish = event.wish;
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    refreshWish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 2003://进入主播PK
                        if (event.pkInfo != null) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showPk(event.pkInfo);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        break;
                    default:
                        return;
                }
            } else if (event.type >= 31 && event.type <= 1000) {
                switch (event.type) {
                    case 31://禁言
                        // Only the end of the mute is stored. No UI is refreshed here.
                        silencedUntil = event.silenceTime;
                        break;
                    case 32://被踢出房间
                        exitRoom("你已被踢出房间", false);
                        Logger.log(simpleName, "exit : 8");
                        break;
                    case 33:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only the accept button has a listener. Refusing just closes
                                    // the dialog and sends no request.
                                    new ConfirmDialog(liveActivity, true, null, "主播邀请你参与热线", "拒绝", "同意", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {//同意
                                            ThreadPoolUtil.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        roomApi2.requestLink(roomInfo.anchorUid, 3, 0, null);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    }, true).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 34:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    new ConfirmDialog(liveActivity, false, "通知", event.text, "确定").show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 35:
                        roomInfo.userLevel = event.userLevel;
                        break;
                    case 36:
                        MyInfo.role = event.role;
                        break;
                    case 37:
                        roomInfo.linkApplyCount = event.count;
                        // The apply count is stored every time, but the label is only updated
                        // while this client is live.
                        if (isLiving) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        callApplyCountText.setText(roomInfo.linkApplyCount + "人");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        break;
                    case 38:
                        // The prompt appears only while the mic is on. Confirming it turns the
                        // anchor mic off.
                        if (isMicOn) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        new ConfirmDialog(liveActivity, false, null, "已打开PC端直播，请关闭麦克风", "关闭麦克风", new View.OnClickListener() {
                                            @Override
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
                    case 39:
                        roomInfo.musicId = event.musicId;
                        roomInfo.musicName = event.musicName;
                        break;
                    case 40://进场消息
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showEntry(event);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The entry animation has its own try, so it still plays if
                                // showEntry throws.
                                try {
                                    effectPlayer.play(event.animation, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 41://上麦邀请
                        // A room creator who is not live accepts the invite automatically with
                        // request code 8 and sees no dialog. Users who are already live ignore the
                        // invite.
                        if (!isLiving && isCreator) {
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        roomApi2.requestLink(roomId, 8, 0, null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else if (!isLiving) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // An empty nickname falls back to the platform admin
                                        // wording.
                                        String owner = TextUtils.isEmpty(event.nickname) ? "官方直播间管理员" : event.nickname;
                                        new ConfirmDialog(liveActivity, false, null, owner + "诚邀您上麦直播", "拒绝", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ThreadPoolUtil.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Refusal is sent as request code 9 and acceptance
                                                        // as code 8. Both go to the room named in the event,
                                                        // not to the current roomId.
                                                        roomApi2.requestLink(event.roomId, 9, 0, null);
                                                    }
                                                });
                                            }
                                        }, "同意", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ThreadPoolUtil.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        roomApi2.requestLink(event.roomId, 8, 0, null);
                                                    }
                                                });
                                            }
                                        }, true).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        break;
                    case 43://PK邀请
                        // Incoming PK invites are dropped entirely while a PK is active. Otherwise
                        // they are queued, and showNextPkInvite picks from the queue on the UI
                        // thread.
                        if (pkInfo != null) {
                            return;
                        }
                        // The invite queue is created on the first invite.
                        if (guestList == null) {
                            guestList = new ArrayList<>();
                        }
                        guestList.add(event);
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                showNextPkInvite();
                            }
                        });
                        break;
                    case 44:
                    case 45:
                        // The refusal or timeout (44/45) counts only when no PK is running and it
                        // names the target of the pending invite countdown. Zeroing the deadline
                        // makes a second 44/45 for the same invite show no further dialog.
                        if (pkInfo == null && countdown != null && countdown.targetId == event.pkTargetId && countdown.deadline > 0L) {
                            countdown.deadline = 0L;//停止发起邀请倒计时
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    new ConfirmDialog(liveActivity, true, null, "对方未接受你发起的PK", "确定").show();
                                }
                            });
                        }
                        break;
                    default:
                        return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the view state from a saved room after a reconnect.
     */
    @Override
    protected void restoreLive(LiveRoomInfo oldInfo) {
        // The mic state is applied from the old info before roomInfo is replaced. The posted UI
        // work runs after the swap, so it reads the restored info and its gift map.
        applyMicState(oldInfo.micOpen);
        this.roomInfo = oldInfo;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                updateLiveState(true);
                giftMap = roomInfo.giftMap;
                // An open gift box dialog is closed and the gift panel is rebuilt from index 0 for
                // the restored anchor.
                if (boxDialog != null && boxDialog.isShowing()) {
                    boxDialog.cancel();
                    refreshGiftPanel(0, roomInfo.anchorUid, roomInfo.anchorName);
                }
                Logger.log(simpleName, "onRecoverLive sucess");
            }
        });
    }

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
//房间接口

    /**
     * The method lock only covers the checks and the hand-off to the worker thread; the fetch and
     * all dialog setup run later, outside the lock. Two quick taps can therefore still fill the
     * one shared dialog twice, and the last fill wins.
     */
    @Override
    protected synchronized void showUserDialog(final long userId, final int modeFlag) {
        if(!isAlive()) {
            return;
        }
        // A userId of 0 or the current user's own uid opens nothing.
        if(userId == 0 || userId == MyInfo.getUid()) {//过滤无效操作
            return;
        }
        // Mode flags 1 and 5 are honoured only when the room itself is in mode 1 or 5. Otherwise
        // the request is dropped.
        if((modeFlag == 1 || modeFlag == 5) && roomInfo.mode != 1 && roomInfo.mode != 5) {
            return;
        }
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The hotline lookup runs on the worker thread, and the activity may close while
                // it runs. That is why isAlive is checked again before any UI work.
                final HotlineItem item = ProfileDataManager.getInstance().getHotline(roomId, userId);
                if (!isAlive()) {
                    return;
                }
                // When the lookup returns null, no dialog is shown and the user gets no message.
                if (item != null) {
                    if(userId != userId) {
                        return;
                    }
                    //判断主播
                    final boolean isAnchor = isAnchor(userId);
                    runOnMain(new Runnable() {
                        public void run() {
                            try {
                                //获取对话框
                                if (liveDialog == null) {
                                    // The dialog is built once and reused for every user. Each
                                    // optional view below must therefore be set to VISIBLE or GONE
                                    // on every path. A branch that only shows a view would leave
                                    // it showing for the next user opened.
                                    liveDialog = new BaseDialog(liveActivity, true, R.layout.dialog_live_user);
                                    liveDialog.setOptions(false, false);
                                    // Only cancel clears the medal image, not dismiss. The success
                                    // paths below call liveDialog.cancel(), not dismiss(), so this
                                    // listener runs after them too.
                                    liveDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        public void onCancel(DialogInterface dialog) {
                                            ImageView iv_medal = (ImageView) liveDialog.findViewById(R.id.iv_medal);
                                            ImageUtil.clearImage(iv_medal);
                                        }
                                    });
                                }
                                // Both branches set the background and the medal, because the
                                // reused dialog may still show the previous user's black-card
                                // look.
                                if (item.isBlackcard) {
                                    liveDialog.findViewById(R.id.v_bg).setBackgroundResource(R.drawable.bg_live_action_blackcard);
                                    ImageView iv_medal = (ImageView) liveDialog.findViewById(R.id.iv_medal);
                                    iv_medal.setImageResource(R.drawable.anim_live_medal_100);
                                    iv_medal.setVisibility(View.VISIBLE);
                                    // The cast assumes the medal resource inflates to an
                                    // AnimationDrawable. If it does not, the error is printed and
                                    // the dialog still opens, only without the animation.
                                    try {
                                        ((AnimationDrawable) iv_medal.getDrawable()).start();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    liveDialog.findViewById(R.id.v_bg).setBackgroundColor(0xFFFFFFFF);
                                    liveDialog.findViewById(R.id.iv_medal).setVisibility(View.GONE);
                                }
                                //显示头像资料
                                SimpleDraweeView iv_head = (SimpleDraweeView) liveDialog.findViewById(R.id.iv_head);
                                ImageUtil.loadSimple(iv_head, item.avatarUrl);
                                iv_head.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showProfile(userId, item.nickname);
                                    }
                                });
                                ProfileDataManager.getInstance().bindLongClickInfo(liveActivity, iv_head, userId, item.nickname);
                                ((TextView) liveDialog.findViewById(R.id.tv_name)).setText(item.nickname);
                                UserBadgeBinder.bindSex(item.sex, liveDialog.findViewById(R.id.v_sex));
                                UserBadgeBinder.bindLevel(item.level, liveDialog.findViewById(R.id.v_level));
                                //判断是否在麦上
                                boolean isOnMic = isOnMic(userId);
                                //禁言设置
                                if (!isOnMic && (((isCreator || roomInfo.mode == 1) && !isAnchor && item.role != 1 && item.role != 5)
                                        || (roomInfo.mode == 3 && item.role == 4))) {
                                    TextView tv_gag = (TextView) liveDialog.findViewById(R.id.tv_gag);
                                    tv_gag.setVisibility(View.VISIBLE);
                                    // flag true means the button gags, false means it lifts a gag.
                                    // Viewers who are neither creator nor in mode 1 always get
                                    // flag true, so they never see "解除禁言". Example: mode 3, not
                                    // creator, target already gagged gives flag true, and the
                                    // button reads "禁言".
                                    final boolean flag = !item.isGagged || ((!isCreator && roomInfo.mode != 1)) ? true : false;
                                    tv_gag.setText(flag ? "禁言" : "解除禁言");
                                    tv_gag.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (flag) {
                                                // Black-card targets cannot be gagged outside modes
                                                // 1 and 5. Instead, a prompt offers to open the
                                                // black-card centre.
                                                if(item.isBlackcard && roomInfo.mode != 1 && roomInfo.mode != 5) {//黑卡用户判断
                                                    new ConfirmDialog(liveActivity, true, "黑卡用户无法被踢出或禁言哦~", "查看黑卡特权", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            openActivity(BlackcardCenterActivity.class);
                                                        }
                                                    }, true).show();
                                                    return;
                                                }
                                                new ConfirmDialog(liveActivity, true, null, buildConfirmText("确定将", item.nickname, "禁言？"), "取消", "确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Mode 1 goes through a reason picker and
                                                        // UserSession.moderate, then returns. The creator
                                                        // and non-creator branches below are never reached
                                                        // in that mode.
                                                        if(roomInfo.mode == 1) {
                                                            OrderLauncher.showReasonDialog(liveActivity, "禁言", new ReasonCallback() {
                                                                @Override
                                                                public void onSelected(final String reason, int index) {
                                                                    showLoading(null, "正在禁言...", false);
                                                                    ThreadPoolUtil.execute(new Runnable() {
                                                                        public void run() {
                                                                            if(UserSession.getInstance().moderate(userId, 1, 1, reason, 0, 0)) {
                                                                                runOnMain(new Runnable() {
                                                                                    public void run() {
                                                                                        dismissLoadingSafely();
                                                                                        liveDialog.cancel();
                                                                                        ToastUtil.show("禁言成功");
                                                                                    }
                                                                                });
                                                                            } else {
                                                                                hideLoadingSafely();
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            }).show();
                                                            return;
                                                        }
                                                        // The creator gags through manageUser, anyone else
                                                        // through manageRole. Unlike the unmute, kick and
                                                        // block paths, this path does not call showLoading
                                                        // first.
                                                        ThreadPoolUtil.execute(isCreator ? new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (roomApi2.manageUser(userId, 10, null, 0)) {
                                                                    runOnMain(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            runOnMain(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    dismissLoadingSafely();
                                                                                    liveDialog.cancel();
                                                                                    ToastUtil.show("禁言成功");
                                                                                }
                                                                            });
                                                                        }
                                                                    });
                                                                } else {
                                                                    hideLoadingSafely();
                                                                }
                                                            }
                                                        } : new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (roomApi2.manageRole(userId, 1)) {
                                                                    runOnMain(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            dismissLoadingSafely();
                                                                            liveDialog.cancel();
                                                                            ToastUtil.show("禁言成功");
                                                                        }
                                                                    });
                                                                } else {
                                                                    hideLoadingSafely();
                                                                }

                                                            }
                                                        });
                                                    }
                                                }, true).show();
                                            } else {
                                                new ConfirmDialog(liveActivity, true, null, buildConfirmText("确定将", item.nickname, "解除禁言？"), "取消", "确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        showLoading(null, "正在解除禁言...", false);
                                                        ThreadPoolUtil.execute(new Runnable() {
                                                            public void run() {
                                                                // Both success branches return. hideLoadingSafely at
                                                                // the end is reached only when the call for the
                                                                // current mode fails.
                                                                if(roomInfo.mode == 1) {
                                                                    if(UserSession.getInstance().moderate(userId, 1, 2, null, 0, 0)) {
                                                                        runOnMain(new Runnable() {
                                                                            public void run() {
                                                                                dismissLoadingSafely();
                                                                                liveDialog.cancel();
                                                                                ToastUtil.show("已解除禁言");
                                                                            }
                                                                        });
                                                                        return;
                                                                    }
                                                                } else if (roomApi2.manageUser(userId, 11, null, 0)) {
                                                                    runOnMain(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            dismissLoadingSafely();
                                                                            liveDialog.cancel();
                                                                            ToastUtil.show("已解除禁言");
                                                                        }
                                                                    });
                                                                    return;
                                                                }
                                                                hideLoadingSafely();
                                                            }
                                                        });
                                                    }
                                                }, true).show();
                                            }
                                        }
                                    });
                                } else {
                                    liveDialog.findViewById(R.id.tv_gag).setVisibility(View.GONE);
                                }
                                //处理踢出
                                if (!isOnMic && (isCreator || roomInfo.mode == 1) && !isAnchor && item.role != 1 && item.role != 5) {
                                    View v_exit = liveDialog.findViewById(R.id.v_exit);
                                    v_exit.setVisibility(View.VISIBLE);
                                    v_exit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The same black-card rule as for gagging: outside
                                            // modes 1 and 5 a kick is refused with a prompt.
                                            if(item.isBlackcard && roomInfo.mode != 1 && roomInfo.mode != 5) {//黑卡用户判断
                                                new ConfirmDialog(liveActivity, true, "黑卡会员无法被踢出或禁言哦~", "查看黑卡特权", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        openActivity(BlackcardCenterActivity.class);
                                                    }
                                                }, true).show();
                                                return;
                                            }
                                            new ConfirmDialog(liveActivity, true, null, buildConfirmText("确定将", item.nickname, "踢出？踢出后此用户本场将无法加入到直播"), "取消", "确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showLoading(null, "正在踢出...", false);
                                                    ThreadPoolUtil.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The creator kicks through manageUser. Others kick
                                                            // through manageRoomUserEx, which also takes roomId.
                                                            if (isCreator) {
                                                                if (roomApi2.manageUser(userId, 7, null, 0)) {
                                                                    runOnMain(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            dismissLoadingSafely();
                                                                            liveDialog.cancel();
                                                                            ToastUtil.show("已踢出");
                                                                        }
                                                                    });
                                                                } else {
                                                                    hideLoadingSafely();
                                                                }
                                                            } else {
                                                                if (roomApi2.manageRoomUserEx(roomId, userId, 13, 0, null, 0, 0, 0, 0)) {
                                                                    runOnMain(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            dismissLoadingSafely();
                                                                            liveDialog.cancel();
                                                                            ToastUtil.show("已踢出");
                                                                        }
                                                                    });
                                                                } else {
                                                                    hideLoadingSafely();
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            }, true).show();
                                        }
                                    });
                                } else {
                                    liveDialog.findViewById(R.id.v_exit).setVisibility(View.GONE);
                                }
                                if (isCreator) {
                                    //拉黑显示
                                    if (!isOnMic && !isAnchor && item.role != 1) {
                                        View v_black = liveDialog.findViewById(R.id.v_black);
                                        v_black.setVisibility(View.VISIBLE);
                                        v_black.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The black-card rule applies to blocking as well.
                                                // It is only reached by the creator, since this
                                                // block is inside the isCreator branch.
                                                if(item.isBlackcard && roomInfo.mode != 1 && roomInfo.mode != 5) {//黑卡用户判断
                                                    new ConfirmDialog(liveActivity, true, "黑卡会员无法被踢出或禁言哦~", "查看黑卡特权", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            openActivity(BlackcardCenterActivity.class);
                                                        }
                                                    }, true).show();
                                                    return;
                                                }
                                                // Blocking also kicks, as the confirm text says, and
                                                // the user cannot rejoin this creator's live.
                                                new ConfirmDialog(liveActivity, true, null, buildConfirmText("确定将", item.nickname, "拉黑并踢出？操作成功后此用户无法再加入你的直播"), "取消", "确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        showLoading(null, "正在踢出...", false);
                                                        ThreadPoolUtil.execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (roomApi2.manageUser(userId, 8, null, 0)) {
                                                                    runOnMain(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            dismissLoadingSafely();
                                                                            liveDialog.cancel();
                                                                            ToastUtil.show("已拉黑");
                                                                        }
                                                                    });
                                                                } else {
                                                                    hideLoadingSafely();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }, true).show();
                                            }
                                        });
                                    } else {
                                        liveDialog.findViewById(R.id.v_black).setVisibility(View.GONE);
                                    }
                                    final TextView tv_manager = (TextView) liveDialog.findViewById(R.id.tv_manager);
                                    // Role 3 gets "取消管理员" and every other role gets "设置管理员". The
                                    // label is set again on each show and after each successful
                                    // toggle.
                                    tv_manager.setText(item.role == 3 ? "取消管理员" : "设置管理员");
                                    tv_manager.setVisibility(View.VISIBLE);
                                    tv_manager.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The action is read from item.role at click time, not
                                            // from the label. After a success, item.role is set to
                                            // 3 or 4, so the next click on the same open dialog
                                            // does the opposite action without a refetch.
                                            final boolean flag = item.role != 3;
                                            showLoading(null, "正在操作...", false);
                                            ThreadPoolUtil.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // On failure only the loading indicator is hidden.
                                                    // item.role and the label stay as they were.
                                                    if (roomApi2.manageUser(userId, flag ? 5 : 6, null, 0)) {
                                                        runOnMain(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                dismissLoadingSafely();
                                                                if (flag) {
                                                                    item.role = 3;
                                                                    tv_manager.setText("取消管理员");
                                                                } else {
                                                                    item.role = 4;
                                                                    tv_manager.setText("设置管理员");
                                                                }
                                                                ToastUtil.show("操作成功");
                                                            }
                                                        });
                                                    } else {
                                                        hideLoadingSafely();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    // For non-creators, block and manager are hidden. The invite
                                    // block below may show tv_manager again.
                                    liveDialog.findViewById(R.id.v_black).setVisibility(View.GONE);
                                    TextView tv_manager = (TextView) liveDialog.findViewById(R.id.tv_manager);
                                    tv_manager.setVisibility(View.GONE);
                                }
                                // Mute controls exist only while living. Both views are hidden
                                // otherwise, and for role 1 and role 5 targets.
                                if (isLiving) {
                                    //处理邀请接档
                                    if (roomInfo.inviteEnabled && !isCreator) {
                                        TextView tv_manager = (TextView) liveDialog.findViewById(R.id.tv_manager);
                                        tv_manager.setText("邀请接档");
                                        tv_manager.setVisibility(View.VISIBLE);
                                        tv_manager.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new ConfirmDialog(liveActivity, true, null, buildConfirmText("是否邀请", item.nickname, "上麦直播"), "取消", "确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        showLoading(null, "正在邀请...", false);
                                                        ThreadPoolUtil.execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The loading indicator is dismissed whether or not
                                                                // the invite succeeds. Only a success shows "已邀请".
                                                                if (roomApi2.manageRoomUser(roomId, userId, 1)) {
                                                                    ToastUtil.show("已邀请");
                                                                }
                                                                dismissLoadingSafely();
                                                            }
                                                        });
                                                    }
                                                }, true).show();
                                            }
                                        });
                                    }
                                    if (isOnMic) {
                                        if (item.role != 1 && item.role != 5) {
                                            //禁麦显示
                                            final View v_mute_on = liveDialog.findViewById(R.id.v_mute_on);
                                            final View v_mute_off = liveDialog.findViewById(R.id.v_mute_off);
                                            // The mic list is the source for the mute state. If no
                                            // entry matches item.uid, or micUsers is null,
                                            // item.isMuted keeps the value from the fetched item.
                                            if (roomInfo.micUsers != null) {
                                                for (HotlineItem hotlineItem : roomInfo.micUsers) {
                                                    if (item.uid == hotlineItem.uid) {
                                                        //取麦上列表中的静音状态
                                                        item.isMuted = hotlineItem.isMuted;
                                                        break;
                                                    }
                                                }
                                            }
                                            // Exactly one of the two mute views is visible at a
                                            // time. Each success handler below swaps them to keep
                                            // that true.
                                            v_mute_on.setVisibility(item.isMuted ? View.VISIBLE : View.GONE);
                                            v_mute_off.setVisibility(item.isMuted ? View.GONE : View.VISIBLE);
                                            v_mute_on.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showLoading(null, "正在操作...", false);
                                                    ThreadPoolUtil.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (roomApi2.manageUser(userId, 4, null, 0)) {
                                                                // item.isMuted is written on the worker thread
                                                                // before the main-thread post, so it is already
                                                                // updated when the views swap.
                                                                item.isMuted = false;
                                                                runOnMain(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        dismissLoadingSafely();
                                                                        v_mute_on.setVisibility(View.GONE);
                                                                        v_mute_off.setVisibility(View.VISIBLE);
                                                                        ToastUtil.show("已开启此嘉宾声音");
                                                                    }
                                                                });
                                                            } else {
                                                                hideLoadingSafely();
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                            v_mute_off.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showLoading(null, "正在操作...", false);
                                                    ThreadPoolUtil.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (roomApi2.manageUser(userId, 3, null, 0)) {
                                                                item.isMuted = true;
                                                                runOnMain(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        dismissLoadingSafely();
                                                                        v_mute_off.setVisibility(View.GONE);
                                                                        v_mute_on.setVisibility(View.VISIBLE);
                                                                        ToastUtil.show("已关闭此嘉宾声音");
                                                                    }
                                                                });
                                                            } else {
                                                                hideLoadingSafely();
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        } else {
                                            liveDialog.findViewById(R.id.v_mute_on).setVisibility(View.GONE);
                                            liveDialog.findViewById(R.id.v_mute_off).setVisibility(View.GONE);
                                        }
                                    } else {
                                        liveDialog.findViewById(R.id.v_mute_on).setVisibility(View.GONE);
                                        liveDialog.findViewById(R.id.v_mute_off).setVisibility(View.GONE);
                                    }
                                } else {
                                    liveDialog.findViewById(R.id.v_mute_on).setVisibility(View.GONE);
                                    liveDialog.findViewById(R.id.v_mute_off).setVisibility(View.GONE);
                                }
                                //处理关注 邀请进房
                                final TextView tv_follow = (TextView) liveDialog.findViewById(R.id.tv_follow);
                                // In mode 5 the follow button becomes a room invite through
                                // manageRoomUser. Its text colour and enabled state are not set on
                                // this path.
                                if (roomInfo.mode == 5) {
                                    tv_follow.setText("邀请进房间");
                                    tv_follow.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showLoading(null, "正在发送邀请...", false);
                                            ThreadPoolUtil.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (roomApi2.manageRoomUser(roomId, userId, 2)) {
                                                        ToastUtil.show("已邀请");
                                                    }
                                                    dismissLoadingSafely();
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    //关注处理
                                    if (item.followState > 1) {
                                        tv_follow.setText("已关注");
                                        tv_follow.setTextColor(0xFF999999);
                                        tv_follow.setEnabled(false);
                                    } else {
                                        tv_follow.setText("关注TA");
                                        tv_follow.setTextColor(0xFF000000);
                                        tv_follow.setEnabled(true);
                                        tv_follow.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                TaskUtil.follow(liveActivity, userId, true, new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The follow callback can arrive after the activity
                                                        // has closed, so it checks again before touching any
                                                        // view.
                                                        if (!isAlive()) {
                                                            return;
                                                        }
                                                        try {
                                                            // Example: if isMutual is true, followState becomes
                                                            // 3, the button is disabled, and later opens take
                                                            // the followed branch above.
                                                            item.followState = UserSession.getInstance().isMutual ? 3 : 2;
                                                            tv_follow.setText("已关注");
                                                            tv_follow.setTextColor(0xFF999999);
                                                            tv_follow.setEnabled(false);
                                                            // Following the anchor from here must also update
                                                            // the room's own follow state and disable the
                                                            // separate anchor follow control. Otherwise the two
                                                            // disagree.
                                                            if (isAnchor(userId)) {
                                                                roomInfo.followState = item.followState;
                                                                followAnchorView.setEnabled(false);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }, null);
                                            }
                                        });
                                    }
                                }
                                // Example: for nickname "Ann" the chat box gets "@Ann " with the
                                // cursor at the end, and the dialog closes before the chat input
                                // opens.
                                liveDialog.findViewById(R.id.v_at).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        liveDialog.cancel();
                                        chatEditText.setText("@" + item.nickname + " ");
                                        chatEditText.setSelection(chatEditText.length());
                                        showChatInput();
                                    }
                                });
                                // The profile row and the avatar tap both open the same profile.
                                liveDialog.findViewById(R.id.v_profile).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showProfile(userId, item.nickname);
                                    }
                                });
                                // In mode 5 the anchor gets a "请离直播" action and everyone else an
                                // invite. The anchor request passes the current user's uid, not
                                // the target's.
                                if (roomInfo.mode == 5) {
                                    TextView tv_call = (TextView) liveDialog.findViewById(R.id.tv_call);
                                    tv_call.setVisibility(View.VISIBLE);
                                    tv_call.setText(isAnchor ? "请离直播" : "邀请直播");
                                    tv_call.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ConfirmDialog dialog = !isAnchor ? new ConfirmDialog(liveActivity, true, null, buildConfirmText("是否邀请", item.nickname, "上麦直播"), "取消", "确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showLoading(null, "正在邀请...", false);
                                                    ThreadPoolUtil.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (roomApi2.manageRoomUser(roomId, userId, 1)) {
                                                                ToastUtil.show("已邀请");
                                                            }
                                                            dismissLoadingSafely();
                                                        }
                                                    });
                                                }
                                            }, true) : new ConfirmDialog(liveActivity, true, null, buildConfirmText("是否请离", item.nickname, "并由自己直播"), "取消", "确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showLoading(null, "正在请离...", false);
                                                    ThreadPoolUtil.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The current user's uid is passed here, so the
                                                            // request is about taking the mic oneself rather
                                                            // than acting on the target directly.
                                                            if (roomApi2.manageRoomUser(roomId, MyInfo.getUid(), 1)) {
                                                                liveDialog.cancel();
                                                            }
                                                            dismissLoadingSafely();
                                                        }
                                                    });
                                                }
                                            }, true);
                                            dialog.show();
                                        }
                                    });
                                } else {
                                    //处理现有嘉宾
                                    if ((isLiving || roomInfo.mode == 1) && item.role != 1 && item.role != 5) {
                                        if (isOnMic) {
                                            liveDialog.findViewById(R.id.v_call_line).setVisibility(View.VISIBLE);
                                            final TextView tv_call = (TextView) liveDialog.findViewById(R.id.tv_call);
                                            tv_call.setVisibility(View.VISIBLE);
                                            tv_call.setText("请离热线");
                                            tv_call.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // In mode 1 removal from the hotline is confirmed
                                                    // first and goes through manageRoomUserEx. Other
                                                    // modes remove at once through manageUser with no
                                                    // confirmation.
                                                    if (roomInfo.mode == 1) {
                                                        ConfirmDialog dialog = new ConfirmDialog(liveActivity, true, null, buildConfirmText("确定将", item.nickname, "请离热线"), "取消", "确定", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                showLoading(null, "正在请离...", false);
                                                                ThreadPoolUtil.execute(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        if (roomApi2.manageRoomUserEx(roomId, userId, 12, 0, null, 0, 0, 0, 0)) {
                                                                            runOnMain(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    dismissLoadingSafely();
                                                                                    liveDialog.cancel();
                                                                                    ToastUtil.show("已请离");
                                                                                }
                                                                            });
                                                                        } else {
                                                                            hideLoadingSafely();
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        }, true);
                                                        dialog.show();
                                                        return;
                                                    }
                                                    showLoading(null, "正在请离...", false);
                                                    ThreadPoolUtil.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (roomApi2.manageUser(userId, 2, null, 0)) {
                                                                runOnMain(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        dismissLoadingSafely();
                                                                        liveDialog.cancel();
                                                                        ToastUtil.show("已请离");
                                                                    }
                                                                });
                                                            } else {
                                                                hideLoadingSafely();
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        } else if (isLiving) {
                                            liveDialog.findViewById(R.id.v_call_line).setVisibility(View.VISIBLE);
                                            final TextView tv_call = (TextView) liveDialog.findViewById(R.id.tv_call);
                                            tv_call.setVisibility(View.VISIBLE);
                                            tv_call.setText("邀请热线");
                                            tv_call.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showLoading(null, "正在发送邀请...", false);
                                                    ThreadPoolUtil.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (roomApi2.manageUser(userId, 1, null, 0)) {
                                                                runOnMain(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        dismissLoadingSafely();
                                                                        liveDialog.cancel();
                                                                        ToastUtil.show("已发送邀请");
                                                                    }
                                                                });
                                                            } else {
                                                                hideLoadingSafely();
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        } else {
                                            liveDialog.findViewById(R.id.v_call_line).setVisibility(View.GONE);
                                            liveDialog.findViewById(R.id.tv_call).setVisibility(View.GONE);
                                        }
                                    } else {
                                        liveDialog.findViewById(R.id.v_call_line).setVisibility(View.GONE);
                                        liveDialog.findViewById(R.id.tv_call).setVisibility(View.GONE);
                                    }
                                }
                                // Shown only after every view has been set up. An exception
                                // anywhere above skips this call.
                                liveDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }
    private View idle;
    private ImageView skin;
    private View mute;
    private List<LiveVolumView> volumViews;
    private View mPkStart;
    private View more;
    private View end;
    private SimpleDraweeView web;
    private ImageView sign;
    private TextView giveText;
    private View lastGiftBody;
    private View lastGiftView;
    private SimpleDraweeView lastGiftImage;
    private TextView lastGiftName;
    private TextView lastGiftNumText;
    private View menuPkBody;
    private View menuPkRedPoint;
    private View pkStartLightView;
    private View pkBgView;
    private SimpleDraweeView pkLeftHead;
    private SimpleDraweeView pkRightHead;
    private View pkAnchorMuteView;
    private View pkVsView;
    private View pkInfoView;
    private TextView pkNameLeft;
    private TextView pkNameRight;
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
    private volatile boolean isChargeing;
    private boolean isShowGift;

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
        animImage = skin;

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
        volumeViews = volumViews;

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
        pkGoldLeftText = pkGoldLeft;
        pkGoldRightText = pkGoldRight;
        leftAvatar = pkLeftHead;
        rightAvatar = pkRightHead;
        leftNameText = pkNameLeft;
        pkNameRightText = pkNameRight;
        clockIcon = pkTimeIcon;
        pkTimeText = pkTime;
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
                        // While the press lasts, a pending gift is sent about every 300 ms; the
                        // loop runs on a background thread and posts each send to the main thread.
                        while (isChargeing) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    openPendingGift();
                                }
                            });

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

        // 消息列表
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
                BaseDialog guideDialog =
                        new BaseDialog(this.liveActivity, false, com.qk.qingka.R.layout.dialog_live_hongbao_guide);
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

	@Override
	protected void refreshVolumeViews() {
		for (LiveVolumView v : volumeViews) {
			// A null tag is passed as null, because String.valueOf would turn it into the text
			// "null".
			updateVolumeView(v, v.getTag()==null?null:String.valueOf(v.getTag()));
		}
	}
	
	@Override
    protected void updateCallButton() {
    	// Checked in priority order, so a live anchor always gets the pick-user button whatever
    	// the link flags say.
    	if (isLiving) {
    		callIcon.setImageResource(com.qk.qingka.R.drawable.ic_live_call_select);
    		callApplyCountText.setText((roomInfo.fansCount)+"人");
    		callLabel.setText("选人");
    	} else if (isLinking) {
    		callIcon.setImageResource(com.qk.qingka.R.drawable.ic_live_call_close);
    		callApplyCountText.setText("");
    		callLabel.setText("离开热线");
    	} else if (isApplyingLink) {
    		callIcon.setImageResource(com.qk.qingka.R.drawable.ic_live_call_cancel);
    		callApplyCountText.setText("");
    		callLabel.setText("取消");
    	} else {
    		callIcon.setImageResource(com.qk.qingka.R.drawable.ic_live_call_apply);
    		callApplyCountText.setText("");
    		callLabel.setText("参与热线");
    	}
    }

	
	@Override
	protected synchronized void onClickGift(GiftItem item) {
		if (!isAvailable()) return;
		if (sending || item == null || item.gift == null) {
			return;
		}
		
		if (isLiving) {
			ToastUtil.show("不能给自己送礼呦~");
			return;
		}
		
		// A type 1 gift goes to charging only when it has no free uses left, so gold 100, price
		// 200 and freeCount 1 still sends. Other types compare the balance with totalPrice().
		if (item.type == 1 && MyInfo.gold < item.gift.price && item.gift.freeCount == 0
				|| item.type > 1 && MyInfo.gold < item.totalPrice()) {
			launchActivity(ChargeActivity.class);
			chargeRequested = false;
			return;
		}
		
		if (superGiftLimited) {
			// The bound is inclusive, so a total of exactly 500 is blocked.
			if (item.totalPrice() >= 500) {
				ToastUtil.show("已限制超管赠送500金币以上的礼物\n长按送礼弹框中的余额数可解除限制");
				return;
			}
			if (MyInfo.getUid() == 20001) {
				ToastUtil.show("已限制超管20001赠送礼物\n长按送礼弹框中的余额数可解除限制");
				return;
			}
		}
		
		// An ownerUid of 0 or below means the gift can go to any anchor.
		if (item.gift.ownerUid > 0 && item.gift.ownerUid != roomInfo.uid) {
			ToastUtil.show("该礼物不属于当前主播哦~");
			return;
		}
		item.setTarget(roomInfo.uid, roomInfo.nickname);
		giftAdapter = item;
		sending = true;
		ThreadPoolUtil.execute(new Runnable() {
			@Override
			public void run() {
				
				final GiftResult result = roomApi2.sendGift(item.targetUid, item.gift.id, item.type, false);
				if (result!=null) {
					EventLogger.logEvent("ok_gift_sucess_from_livehouse");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// Code -7 leads to the same charge screen as the local balance
								// check above.
								if (result.code()==-7) {
									launchActivity(ChargeActivity.class);
									chargeRequested = false;
									return;
								}
								if (result.isSuccess()) {
									onGiftSent();
									// 刷新礼物界面
									if (item.type == 1) {
										// Only type 1 gifts use free counts, and the count never
										// drops below zero.
										if (item.gift.freeCount>0) {
											item.gift.freeCount--;
										}
									}
									if (boxDialog != null && boxDialog.isShowing() && item.index >=0) {
										// Slot label order: remaining free uses, then price while
										// stock lasts, otherwise hidden.
										if (item.gift.freeCount>0) {
											countTexts[item.index].setText("免费"+item.gift.freeCount+"次");
											countTexts[item.index].setVisibility(View.VISIBLE);
											cachedBackgrounds[item.index].setVisibility(View.VISIBLE);
										} else if (item.gift.stock > 0) {
											countTexts[item.index].setText(Integer.toString(item.gift.price));
											countTexts[item.index].setVisibility(View.VISIBLE);
											cachedBackgrounds[item.index].setVisibility(View.VISIBLE);
										} else {
											countTexts[item.index].setVisibility(View.GONE);
											cachedBackgrounds[item.index].setVisibility(View.GONE);
										}
										
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
				
				// Cleared on the worker thread right after posting the UI update, and also when
				// result is null, so a failed request does not block later sends.
				sending = false;
			}
		});
	}
	
	public void onClickSign(final View v) {
		if (!isAvailable()) return;
		// signState 1 signs in place over the network. Any other state opens LiveSignActivity with
		// request code 101.
		if (roomInfo.signState == 1) {
			EventLogger.logEvent("ok_bigfans_sucess_from_sign");
			v.setEnabled(false);
			ThreadPoolUtil.execute(new Runnable() {
				@Override
				public void run() {
					final SignResult signResult = roomApi2.sign(roomInfo.uid, 1, 0);
					
					// If the room is gone after the request, nothing is posted and the button
					// stays disabled.
					if (!isAvailable()) return;
					
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							try {
								if (signResult != null) {
									switch (signResult.code()) {
									case 1:
										{
											EventLogger.logEvent("ok_sign_sucess_from_livehouse");
											roomInfo.signState = 2;
											coverBadge.setImageResource(com.qk.qingka.R.drawable.btn_live_sign_s);
											if (signResult.rewardId > 0) {
												// A reward is queued as a LinkUser with giftId > 0,
												// which refreshChatState routes to showDragonDialog.
												// giftCount carries rewardType.
												LinkUser linkUser = new LinkUser();
												linkUser.giftId = signResult.rewardId;
												linkUser.giftCount = signResult.rewardType;
												linkUser.fromUid = MyInfo.getUid();
												linkUser.nickname = MyInfo.getProfile().nickname;
												linkUser.avatarUrl = MyInfo.getProfile().head;
												messageQueue.add(linkUser);
												resetUnread(false);
											} else if (signResult.callback != null) {
												signResult.callback.handle(liveActivity, 1, null);
											}
										}
										break;
									case -1001:
										{
											setRoomState(false);
											OrderLauncher.showDialog(liveActivity, roomInfo.fansName, new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													joinFansGroup();
												}
											}).show();
										}
										break;
									// -1003 leaves the same signed state as success, with no
									// reward.
									case -1003:
										roomInfo.signState = 2;
										coverBadge.setImageResource(com.qk.qingka.R.drawable.btn_live_sign_s);
										break;
									}
								}
								v.setEnabled(true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
			
			return;
		}
		
		startActivityForResult(new Intent(liveActivity, LiveSignActivity.class)
		.putExtra("uid", roomInfo.uid)
		.putExtra("name", roomInfo.nickname)
		.putExtra("head", roomInfo.headUrl)
		.putExtra("fans_name", roomInfo.fansName)
		.putExtra("is_dhfan", roomInfo.isDhFan), 101);
	}
	
	public void onClickMore() {
		if (!isAvailable()) return;
		
		List<String> _items = new ArrayList<String>();
		_items.add("查看预告留言");
		_items.add("更换直播间皮肤");
		OrderLauncher.showMenu(liveActivity, true, 0, _items, new ItemClickListener() {
			@Override
			public void onItemClick(int listId, int itemId) {
				// itemId follows the order of _items: 0 is the preview comments, 1 is the skin
				// change with request code 102.
				switch (itemId) {
				case 0:
					if (roomInfo.previewId > 0) {
						startActivity(new Intent(liveActivity, LivePreviewCommentActivity.class)
						.putExtra("id", roomInfo.previewId));
					} else {
						ToastUtil.show("今日未发布预告");
					}
					break;
				case 1:
					startActivityForResult(new Intent(liveActivity, LiveSkinChangeActivity.class).putExtra("id", roomInfo.skinId), 102);
					break;
				}
			}
		}).show();
	}
	
	@Override
	protected synchronized void setAnchorMic(boolean isOn) {
		// isMicOn and the mute views change only when MicrophoneUtil reports success. A failure
		// leaves both as they were.
		if (isOn) {
			if (MicrophoneUtil.open()) {
				isMicOn = true;
				anchorMuteView.setVisibility(View.GONE);
				micHintView2.setVisibility(View.GONE);
				if (!MicrophoneUtil.isOpened()) {
					ToastUtil.show("已打开麦克风");
				}
			} else {
				ToastUtil.show("打开麦克风失败");
			}
		} else {
			if (MicrophoneUtil.close()) {
				isMicOn = false;
				anchorMuteView.setVisibility(View.VISIBLE);
				micHintView2.setVisibility(View.VISIBLE);
				if (!MicrophoneUtil.isOpened()) {
					ToastUtil.show("已关闭麦克风");
				}
			} else {
				ToastUtil.show("关闭麦克风失败");
			}
		}
	}
	
	@Override
	protected void refreshChatState() {
		try {
			// The compareAndSet lets only one queued message play at a time.
			if (isRunning.compareAndSet(false, true)) {
				// An empty queue releases the flag here. Other paths leave it set and call
				// resetUnread(true) instead.
				if (messageQueue.size()==0) {
					isRunning.set(false);
					return;
				}
				
				LinkUser linkUser = messageQueue.remove(0);

				if (linkUser.giftId>0) {
					showDragonDialog(linkUser);
				} else {
					if (!isReady) {
						resetUnread(true);
						return;
					}
					giftPlayer.play(linkUser, new ResultCallback() {
						@Override
						public void onResult(boolean result) {
							resetUnread(true);
						}
					});
				}
			}
		} catch (Exception e) {
			try {
				isRunning.set(false);
			} catch (Exception e2) {
			}
		}
	}
}

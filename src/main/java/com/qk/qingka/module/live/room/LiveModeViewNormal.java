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
import unnamed.BaseDialog2;
import unnamed.LinkUser;
import unnamed.LiveManager;
import unnamed.MatchInfo;
import unnamed.MicrophoneUtil;
import unnamed.NoticeItem;
import unnamed.PkInfo;
import unnamed.ScreenUtil;
import unnamed.MyInfo;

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
    private BaseDialog2 pkDialog;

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
}

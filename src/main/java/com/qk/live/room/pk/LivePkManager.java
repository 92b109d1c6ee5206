/*
 * Runs the link ("talk"), PK and ranked ("qualify") features of one live room view: it builds the
 * link, ranked, rank, punishment and invite dialogs, a PK panel inflated on first use, and a
 * minimized status chip. Server calls are anonymous HttpLoadHelper subclasses whose loadOK
 * branches on the same action type code that was sent, then updates shared fields such as
 * currentTalk, currentPk, qualifyingPk and several end timestamps. Incoming room beans go through
 * applyTalkState, applyPkState and applyQualifyState, which switch on the bean's state code 1 to
 * 4. tickRandomCarousel, updateMatchTimers, updateQualifyCountdown and updateTimers keep no
 * schedule of their own; each call recomputes its text from the end timestamps against
 * liveView.getSysTms(). ensurePkPanel must run before any panel view field is touched, and most
 * entry points call it first.
 */
package com.qk.live.room.pk;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.CommonViewHelper;
import com.qk.lib.common.view.SpreadView;
import com.qk.lib.common.view.SwitchView;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.live.R;
import com.qk.live.bean.LivePartyRankBean;
import com.qk.live.bean.LiveUserBean;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.LiveRoomActivity;
import com.qk.live.room.pk.qualify.LiveQualifySkillsBean;
import com.qk.live.room.pk.random.CarouselViewPager;
import com.qk.live.room.pk.random.MyPageTransformer;
import com.qk.live.view.SVGALiveVolumeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.ConfirmDialog;
import unnamed.LiveSettings;
import unnamed.HttpLoadHelper;
import unnamed.EventLogger;
import unnamed.LiveViewBinder;
import unnamed.AnimationUtil;
import unnamed.LiveControl;
import unnamed.LiveWebDialogHelper;
import unnamed.ImageUtil;
import unnamed.LiveMessage;
import unnamed.AppUtils;
import unnamed.StringResultCallback;
import unnamed.BaseDialog;
import unnamed.LiveDialogs;
import unnamed.CommonHttpManager;
import unnamed.LiveRoomManager;
import unnamed.UserSession;
import unnamed.CommonJump;
import unnamed.ScreenUtil;
import unnamed.RecyclerUtil;
import unnamed.MiscUtils;
import unnamed.ToastUtil;
import unnamed.MicrophoneGamePanel;
import unnamed.TimeItem;
import unnamed.LiveTrtcManager;

/**
 * Holds every view reference and piece of match state as public fields, so any holder of the
 * instance can read and change them; nothing here synchronizes access, and the postDelayed
 * callbacks and HttpLoadHelper callbacks all read the same fields.
 */
public class LivePkManager {

    /**
     * Used as the context for every dialog, inflation and drawable lookup; the rule and record
     * click handlers cast it to LiveRoomActivity, so those paths need that concrete type at
     * runtime.
     */
    public BaseActivity activity;
    /**
     * Supplies room info, the live and inputEnabled flags, the clock (getSysTms), postDelayed
     * scheduling and the views found by id in the room layout.
     */
    public LiveModeView liveView;

    /**
     * Obtained once from the singleton; every loadData body in this class calls it for the server
     * request.
     */
    public LiveRoomManager liveApi = LiveRoomManager.getInstance();
    /**
     * Picks the refusal toast, the punishment hint and the head shown on the minimized chip during
     * random matching.
     */
    public Random random = new Random();

    /**
     * Stays null until ensurePkPanel inflates the ViewStub; that null check is the only thing that
     * keeps the stub from being inflated twice.
     */
    public View pkPanel;

    // 连线弹窗
    public BaseDialog pkDialog;
    public View pkFirstView;
    public View appointView;
    public View randomMatchView;
    public View matchListView;
    public View matchUserView;
    public View levelAnchorView;
    public View userRandomView;
    public View dialogBackView;
    public View randomNoUserView;
    public TextView rightButtonText;
    public TextView matchUserName;
    public TextView matchUserTime;
    public TextView titleText;
    public TextView randomTimeText;
    public TextView randomHintText;
    public TextView matchWaitText;
    public SwitchView talkSwitch;
    public ImageView sexIcon;
    /**
     * Sent with every sendTalkAction request; showMatchDialog overwrites it from the server's
     * matchRule when that is nonzero, and onTalkRefused ignores refusals while it is 2.
     */
    public int matchMode;//1指定连线，2随机连线
    /**
     * Local copy of the link switch; the switch handler flips it before the request goes out, and
     * showMatchDialog reloads it from bean.isCanTalk.
     */
    public boolean canTalk;
    public ListView contentList;
    public EditText searchEdit;
    public SimpleDraweeView matchUserHead;
    public SpreadView talkSpreadView;
    /**
     * Target of a specified-user invite: set by the list adapter's selection callback or built
     * from a server bean; cleared on refusal, on cancel (action 10), on match success and when a
     * fresh non-empty user list arrives.
     */
    public LiveUserBean matchedUser;
    /**
     * End time, in the same millisecond clock as liveView.getSysTms(), of a pending specified-user
     * invite; a value above 0 means one is pending, and updateMatchTimers zeroes it when it runs
     * out.
     */
    public long matchEndTms = 0L;
    /**
     * End time of a random link match; updateMatchTimers looks at it only while matchEndTms is 0.
     */
    public long randomMatchEndTms = 0L;
    /**
     * Mirrors the last otherMutePassivity seen by applyMuteState; both mute dialogs use it to
     * choose status 4 when it is true and 3 when it is false.
     */
    public boolean otherMuted;
    public BaseDialog muteDialog;
    public CarouselViewPager randomPager;
    public RandomPagerAdapter randomAdapter;
    /**
     * Shared by the link and ranked pagers; showMatchDialog and showQualifyDialog each clear it
     * and refill it with three placeholder pages, so opening one dialog also changes the pages the
     * other dialog's adapter serves.
     */
    public List<View> randomViews = new ArrayList<>();//轮播页面集合
    /**
     * Replaced, not appended to, by the user list of a type-1 response; tickRandomCarousel picks a
     * random entry's head from it for the minimized chip.
     */
    public List<LiveUserBean> randomUsers = new ArrayList<>();//用户列表

    // 最小化的连线提示
    public View talkMinView;
    public SimpleDraweeView talkMinHead;
    public SimpleDraweeView talkMinHead2;
    public TextView talkMinText;
    public TextView talkMinTime;

    /**
     * End of the post-PK punishment period; applyPkState state 4 sets it from bean.endTms when the
     * result is not a draw, and updateTimers shows its countdown.
     */
    public long punishEndTms = 0L;
    /**
     * Set when a link PK ends in a draw; updateTimers then stops writing the PK countdown so the
     * ended text stays.
     */
    public boolean pkEnded;
    /**
     * Ranked counterpart of pkEnded: applyQualifyState state 4 sets it, showPkPanel and state 3
     * clear it, and updateTimers stops the ranked countdown while it is true.
     */
    public boolean talkEnded;

    // PK面板
    public View pkStateView;
    public View pkVsView;
    public View pkButtonView;
    public View pkStartView;
    public TextView pkTimeText;
    public TextView leftGoldText;
    public TextView rightGoldText;
    public TextView talkTimeText;
    public TextView pkPunishText;
    public TextView closePkText;
    public TextView pkRuleText;
    public ProgressBar pkProgress;
    public SimpleDraweeView[] leftRankHeads;
    public SimpleDraweeView[] rightRankHeads;
    public ImageView endLeftIcon;
    public ImageView endRightIcon;
    public ImageView pkTopIcon;
    public ImageView pkRightIcon;
    public ImageView pkLeftIcon;
    public View startTalkView;
    public View followHeadView;
    public View willPkView;
    public View otherMuteView;
    public View talkMuteMoreView;
    public View pkMuteMoreView;
    public SVGALiveVolumeView leftVolumeView;
    public SVGALiveVolumeView rightVolumeView;
    public SimpleDraweeView leftHead;
    public SimpleDraweeView rightHead;
    public TextView leftNameText;
    public TextView rightNameText;
    public TextView closeTalkText;
    public TextView mineMuteText;
    public TextView otherSelfText;
    public TextView otherPassivityText;
    public TextView talkRuleText;
    public ImageView rightMuteIcon;
    public ImageView leftMuteIcon;
    public ImageView talkUserIcon;

    // 排位赛弹窗
    public BaseDialog qualifyDialog;
    public CarouselViewPager qualifyPager;
    public RandomPagerAdapter qualifyAdapter;
    public View qualifyRandomView;
    public View qualifyFirstView;
    public View qualifyNoUserView;
    public View qualifyMatchUserView;
    public View qualifyTitleView;
    public View qualifySexView;
    public View qualifyCoverView;
    public TextView qualifyTimeText;
    public TextView allNumText;//总场数
    public TextView winProText;//胜率
    public TextView winAllText;//胜场数
    public TextView qualifySubmitText;
    public TextView qualifyRandomTimeText;
    public TextView qualifyMatchUserName;
    public TextView qualifyMatchUserTime;
    public TextView qualifySeasonText;
    public BaseDialog recordDialog;
    public SimpleDraweeView coverIcon;
    public SimpleDraweeView qualifyIcon;
    public SimpleDraweeView qualifyMatchUserHead;
    public SimpleDraweeView qualifyOkIcon;
    public RatingBar qualifyRating;
    public RatingBar qualifyOkRating;
    public SwitchView qualifySwitch;
    public ImageView qualifyCloseIcon;
    /**
     * Ranked switch state; loaded with the type-1 response and flipped only after a successful
     * type 2 or 3 request, unlike canTalk, which flips before its request.
     */
    public boolean qualifyingOn;
    /**
     * End of a ranked random match; the dialog's close icon, cancel (type 8) and showQualifyMatch
     * reset it to 0, which stops the countdown and the expiry handling.
     */
    public long randomEndTms = 0L;
    /**
     * End time of the ranked season countdown shown by updateQualifyCountdown, taken from the
     * type-1 response.
     */
    public long qualifyingEndTms;
    /**
     * Computed by updateRankHeads; it is also set whenever the room is live, so the host never
     * gets the own-side point masking in updateScoreBar.
     */
    public boolean mineInList;
    /**
     * Set by updateRankHeads when the current user's uid appears in the opponent's contribution
     * list.
     */
    public boolean otherInList;

    // 排位赛PK面板
    public ImageView qualifyVsIcon;
    public TextView leftStreakText;
    public TextView rightStreakText;
    public TextView skillsText1;
    public TextView skillsText2;
    public TextView skillFirstText;
    public View skillsView1;
    public View skillsView2;
    public SimpleDraweeView skillsIcon1;
    public SimpleDraweeView skillsIcon2;
    public SimpleDraweeView segmentRightIcon;
    public SimpleDraweeView segmentLeftIcon;
    public BaseDialog skillsDialog;
    /**
     * Most recent skill bean from a ranked state-2 update; updateScoreBar and updateMatchTimers
     * read it, and ranked states 3 and 4 clear it.
     */
    public LiveQualifySkillsBean qualifySkills = null;
    public BaseDialog resultDialog;

    /**
     * A non-null value means a link is active; onPkButtonClick refuses to open a new link while it
     * is set, and the close-link confirmation sends action 9 with its uid.
     */
    public LivePkBean currentTalk;
    /**
     * Set only once a link PK actually starts (or shows results); resetPkState clears it, and
     * updateTimers uses it for the PK and punishment countdowns.
     */
    public LivePkBean currentPk;
    /**
     * The ranked opponent; it decides whether the shared panel handlers act in ranked mode or link
     * mode.
     */
    public LivePkBean qualifyingPk;

    /**
     * View whose top margin setBarTopMargin rewrites when the room moves between link, PK and idle
     * layouts.
     */
    public View comeView;
    /**
     * Margins are in dp and converted by setBarTopMargin: the default value is used for a link
     * without PK, the PK value while a PK or ranked bar is shown, and the talk value after a link
     * or ranked match closes.
     */
    public int defaultBarMargin = 168;
    public int pkBarMargin = 203;
    public int talkBarMargin = 12;
    /**
     * Frames for the PK start countdown; the array holds 21 entries, the last being 0, and
     * playCountdown waits length × 100 ms, so 2100 ms, before its callback.
     */
    public final int[] pkStartIcons = {R.drawable.live_ic_pk_start_1, R.drawable.live_ic_pk_start_2,
            R.drawable.live_ic_pk_start_3, R.drawable.live_ic_pk_start_4, R.drawable.live_ic_pk_start_5,
            R.drawable.live_ic_pk_start_6, R.drawable.live_ic_pk_start_7, R.drawable.live_ic_pk_start_8,
            R.drawable.live_ic_pk_start_9, R.drawable.live_ic_pk_start_10, R.drawable.live_ic_pk_start_11,
            R.drawable.live_ic_pk_start_12, R.drawable.live_ic_pk_start_13, R.drawable.live_ic_pk_start_14,
            R.drawable.live_ic_pk_start_15, R.drawable.live_ic_pk_start_16, R.drawable.live_ic_pk_start_17,
            R.drawable.live_ic_pk_start_18, R.drawable.live_ic_pk_start_19, R.drawable.live_ic_pk_start_20, 0};
    /**
     * One entry is chosen at random as the hint of the punishment text field.
     */
    public String[] hintTexts = {"\u4f8b\u5982\uff1a\u6a21\u4eff3\u79cd\u52a8\u7269",
            "\u4f8b\u5982\uff1a\u52a0\u5165\u8d62\u5bb6\u7c89\u4e1d\u56e2",
            "\u4f8b\u5982\uff1a\u542b\u6c34\u8bfb\u6210\u8bed\uff0c\u731c\u4e2d\u5373\u505c",
            "\u4f8b\u5982\uff1a\u75283\u79cd\u8bed\u8a00\u8bf4\u6211\u7231\u4f60",
            "\u4f8b\u5982\uff1a\u9001\u793c\u76d2,\u76f4\u5230\u7ffb\u500d",
            "\u4f8b\u5982\uff1a\u8868\u767dMVP\u4e09\u5341\u79d2"};
    /**
     * One entry is toasted at random when a specified-user invite is refused.
     */
    public String[] matchWaitMessages = {"\u5bf9\u65b9\u72ec\u4eab\u65f6\u5149\u4e2d\u2026\u6682\u65f6\u6ca1\u7a7a\u63a5\u53d7\u60a8\u7684\u8fde\u7ebf\u8bf7\u6c42",
            "\u5bf9\u65b9\u62d2\u7edd\u4e86\u8fde\u7ebf\u8bf7\u6c42\uff0c\u5e76\u5bb3\u7f9e\u7684\u7784\u4e86\u4f60\u4e00\u773c",
            "\u8fde\u63a5\u5931\u8d25\uff0c\u5bf9\u65b9\u62d2\u7edd\u4e86\u8fde\u7ebf"};
    /**
     * Taken from pkTopIcon's drawable in ensurePkPanel; started when a PK or ranked panel starts
     * and stopped by resetPkState.
     */
    public AnimationDrawable startAnimation;
    /**
     * Layout params of pkTopIcon, which updateScoreBar slides along the bar; the cast means the
     * icon's parent must be a LinearLayout.
     */
    public LinearLayout.LayoutParams pkBarParams;
    /**
     * Read again from comeView on every setBarTopMargin call, so it never holds a stale layout.
     */
    public ConstraintLayout.LayoutParams pkBarParamsConstraint;
    /**
     * Set to true each time a pager is rebuilt and consumed by the first user list that arrives,
     * so the pager jumps to a fixed item only once per dialog.
     */
    public boolean randomPagesReady = false;
    public BaseDialog talkAcceptDialog;
    /**
     * Number of tickRandomCarousel calls left before the invite dialog is cancelled;
     * showInviteDialog sets it to 30.
     */
    public int acceptCountdown = 0;
    /**
     * Overwritten from the selected TimeItem's timestampMillis and sent as the value of PK action
     * 6; the punishment confirm button also logs it with a fixed unit suffix.
     */
    public long punishDuration = 10L;//分钟
    public BaseDialog punishDialog;

    /**
     * Binds the minimized chip and PK start views at once, because they live in the room layout;
     * the PK panel views stay null until ensurePkPanel runs.
     */
    public LivePkManager(BaseActivity activity, LiveModeView liveView) {
        this.activity = activity;
        this.liveView = liveView;
        initTalkMinView();
    }

    /**
     * Handles the PK button. Checks run in order: an open or minimized microphone game, an active
     * link, then an active ranked match each stop it with a toast. After that, inputEnabled picks
     * the ranked flow over the link flow, and each flow either reopens its hidden dialog or asks
     * the server (type 1) for a new one.
     */
    public void onPkButtonClick() {
        // A game panel that is only minimized still blocks, as does one that is visible.
        MicrophoneGamePanel gamePanel = liveView.giftManager;
        if (gamePanel != null) {
            View panelView = gamePanel.panelView;
            if (panelView != null && (gamePanel.minimized || panelView.getVisibility() == View.VISIBLE)) {
                ToastUtil.show("\u8bf7\u5148\u5173\u95ed\u6e38\u620f");
                return;
            }
        }
        if (currentTalk != null) {
            ToastUtil.show("\u5df2\u5728\u8fde\u7ebf\u4e2d");
            return;
        }
        if (qualifyingPk != null) {
            ToastUtil.show("\u8bf7\u5148\u7ed3\u675f\u5f53\u524d\u7684\u6392\u4f4d\u8d5b\u54e6~");
            return;
        }
        if (liveView.inputEnabled) {
            try {
                EventLogger.logEventWithParam("click_live_room_rank_match_btn", "room_id", String.valueOf(liveView.roomInfo.id));
            } catch (Exception e) {
            }
            // Reopens the existing dialog only while the chip shows, meaning a ranked random match
            // was minimized; otherwise a type-1 request makes the success path build a new
            // qualifyDialog.
            if (qualifyDialog != null && talkMinView.getVisibility() == View.VISIBLE) {
                qualifyDialog.show();
                talkMinView.setVisibility(View.GONE);
            } else {
                sendQualifyAction(1, 0L);
            }
        } else if (pkDialog != null && talkMinView.getVisibility() == View.VISIBLE) {
            pkDialog.show();
            talkMinView.setVisibility(View.GONE);
        } else {
            // Reset to specified-user mode before the request; showMatchDialog may still replace
            // it with the server's matchRule.
            matchMode = 1;
            sendTalkAction(1, 0L, null);
        }
    }

    /**
     * 恢复到连线未开始PK的状态
     */
    public void resetPkState() {
        // Inflates the panel first so the view fields below are non-null. Only the PK layer is
        // cleared (currentPk, punishment time, ended flag); currentTalk and the link layout stay,
        // so the room returns to a plain link with the default bar margin.
        ensurePkPanel();
        currentPk = null;
        punishEndTms = 0L;
        pkEnded = false;
        pkStateView.setVisibility(View.GONE);
        pkVsView.setVisibility(View.GONE);
        pkButtonView.setVisibility(View.GONE);
        pkPunishText.setText("");
        pkPunishText.setVisibility(View.GONE);
        // The host gets the start-PK button and a viewer gets the talk user icon, the same split
        // ensurePkPanel applies at inflation.
        if (liveView.live) {
            willPkView.setVisibility(View.VISIBLE);
            talkUserIcon.setVisibility(View.GONE);
        } else {
            talkUserIcon.setVisibility(View.VISIBLE);
            willPkView.setVisibility(View.GONE);
        }
        endLeftIcon.setVisibility(View.GONE);
        endRightIcon.setVisibility(View.GONE);
        startTalkView.setVisibility(View.VISIBLE);
        pkVsView.setBackgroundResource(R.drawable.live_ic_pk_vs);
        // Closes a mute dialog left open from the PK stage so it cannot act on a PK that no longer
        // exists.
        if (muteDialog != null && muteDialog.isShowing()) {
            muteDialog.cancel();
        }
        if (startAnimation != null) {
            startAnimation.stop();
        }
        setBarTopMargin(defaultBarMargin);
    }

    /**
     * Touches panel views directly, so callers must have run ensurePkPanel; applyPkState and
     * applyTalkState do so before calling it.
     */
    public final void hidePkLabels() {
        qualifyVsIcon.setVisibility(View.GONE);
        leftStreakText.setVisibility(View.GONE);
        rightStreakText.setVisibility(View.GONE);
    }

    /**
     * 恢复房间的连线或排位赛状态
     */
    public void restoreRoomState() {
        if (liveView.roomInfo.talkInfo != null) {
            ensurePkPanel();
            currentTalk = liveView.roomInfo.talkInfo;
            applyTalkState(currentTalk);
            LivePkBean pkInfo = liveView.roomInfo.pkInfo;
            if (pkInfo != null) {
                currentPk = pkInfo;
                applyPkState(pkInfo, true);
                updateRankHeads(currentPk.minePkRank, currentPk.otherPkRank, currentPk.minePkRankUids, currentPk.otherPkRankUids);
            }
            LivePkBean talkInfo = liveView.roomInfo.talkInfo;
            applyMuteState(talkInfo.mineMute, talkInfo.mineMutePassivity,
                    talkInfo.otherMute, talkInfo.otherMutePassivity, false, false);
        } else if (liveView.roomInfo.qualifyingInfo != null) {
            ensurePkPanel();
            qualifyingPk = liveView.roomInfo.qualifyingInfo;
            applyQualifyState(qualifyingPk, true);
            updateRankHeads(qualifyingPk.minePkRank, qualifyingPk.otherPkRank, qualifyingPk.minePkRankUids, qualifyingPk.otherPkRankUids);
            applyQualifyMute(qualifyingPk.mineMute, qualifyingPk.mineMutePassivity,
                    qualifyingPk.otherMute, qualifyingPk.otherMutePassivity, false, false);
        }
    }

    /**
     * Shows the contribution ranking of one anchor in a new dialog each call; callers pass mode 1
     * while a ranked match is active and 0 otherwise. The badge background follows currentTalk,
     * and the adapter gets a PkLinkCallback bound to this dialog and anchor.
     */
    public void showRankDialog(long uid, String anchorName, int mode) {
        BaseDialog dialog = new BaseDialog(activity, true, R.layout.live_dialog_pk_rank);
        dialog.initWindow();
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(anchorName + "\u7684\u8d21\u732e\u699c");
        TextView noUser = (TextView) dialog.findViewById(R.id.tv_no_user);
        RecyclerView rankList = (RecyclerView) dialog.findViewById(R.id.rcv_pk_rank);
        RecyclerUtil.createVerticalLinear(rankList, true);
        View gold = dialog.findViewById(R.id.v_gold);
        if (currentTalk != null) {
            gold.setBackgroundResource(R.drawable.live_ic_gold_live_rank);
        } else {
            gold.setBackgroundResource(R.drawable.live_ic_qualify_pk_top);
        }
        LivePkRankAdapter adapter = new LivePkRankAdapter(activity,
                new PkLinkCallback(this, dialog, uid, anchorName, mode), currentTalk != null);
        rankList.setAdapter(adapter);
        TextView rankIndex = (TextView) dialog.findViewById(R.id.tv_rank);
        SimpleDraweeView myHead = (SimpleDraweeView) dialog.findViewById(R.id.iv_head);
        ((TextView) dialog.findViewById(R.id.tv_name)).setText(UserSession.getName());
        LiveViewBinder.showUserLevel(UserSession.getLevel(), dialog.findViewById(R.id.v_level));
        TextView contribValue = (TextView) dialog.findViewById(R.id.tv_count);
        // loadData fetches the ranking for uid and mode; loadOK fills the list, the empty text,
        // and the current user's own row.
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return liveApi.getPartyRankBy(uid, mode);
            }

            @Override
            public void loadOK(View view, Object result) {
                LivePartyRankBean rankBean = (LivePartyRankBean) result;
                if (rankBean != null) {
                    // A null bean leaves the dialog showing only the header and the current user's
                    // name and level.
                    if (rankBean.list != null && rankBean.list.size() > 0) {
                        noUser.setVisibility(View.GONE);
                        adapter.loadData(rankBean.list);
                    } else {
                        noUser.setVisibility(View.VISIBLE);
                    }
                    // Rank text rules: index 0 with 0 gold shows a dash, index 0 with gold above 0
                    // (on the board but unranked) shows "50+", and any other case shows the index,
                    // so index 7 shows "7".
                    if (rankBean.mine_index == 0 && rankBean.mine_gold == 0) {
                        rankIndex.setText("-");
                    } else if (rankBean.mine_gold > 0 && rankBean.mine_index == 0) {
                        rankIndex.setText("50+");
                    } else {
                        rankIndex.setText(String.valueOf(rankBean.mine_index));
                    }
                    ImageUtil.loadHeadCircle(myHead, rankBean.mine_head);
                    // With no gold the count shows a fixed label in 45%-alpha white and the gold
                    // badge is hidden.
                    if (rankBean.mine_gold > 0) {
                        contribValue.setText("" + rankBean.mine_gold);
                    } else {
                        contribValue.setText("\u672a\u4e0a\u699c");
                        contribValue.setTextColor(Color.parseColor("#73ffffff"));
                        gold.setVisibility(View.GONE);
                    }
                }
            }
        };
        dialog.show();
    }

    /**
     * 排位赛弹窗
     */
    public void showQualifyDialog(String cover) {
        qualifyDialog = new BaseDialog(activity, true, R.layout.live_dialog_qualifying);
        qualifyDialog.initWindow();
        qualifyPager = (CarouselViewPager) qualifyDialog.findViewById(R.id.vp_random);
        qualifyRandomView = qualifyDialog.findViewById(R.id.v_qualify_random);
        qualifyFirstView = qualifyDialog.findViewById(R.id.v_qualify_first);
        qualifyTimeText = (TextView) qualifyDialog.findViewById(R.id.tv_qualify_time);
        coverIcon = (SimpleDraweeView) qualifyDialog.findViewById(R.id.iv_cover);
        qualifyCoverView = qualifyDialog.findViewById(R.id.v_cover);
        qualifyIcon = (SimpleDraweeView) qualifyDialog.findViewById(R.id.iv_icon);
        winProText = (TextView) qualifyDialog.findViewById(R.id.tv_win_pro);
        qualifyRating = (RatingBar) qualifyDialog.findViewById(R.id.rb_qualify);
        allNumText = (TextView) qualifyDialog.findViewById(R.id.tv_all_num);
        winAllText = (TextView) qualifyDialog.findViewById(R.id.tv_win_all);
        qualifySwitch = (SwitchView) qualifyDialog.findViewById(R.id.v_qualify_switch);
        qualifySubmitText = (TextView) qualifyDialog.findViewById(R.id.tv_qualify_submit);
        qualifyNoUserView = qualifyDialog.findViewById(R.id.v_qualify_random_no_user);
        qualifyMatchUserView = qualifyDialog.findViewById(R.id.v_qualify_match_user);
        qualifyRandomTimeText = (TextView) qualifyDialog.findViewById(R.id.tv_qualify_random_time);
        qualifyTitleView = qualifyDialog.findViewById(R.id.tv_qualify_title);
        qualifyCloseIcon = (ImageView) qualifyDialog.findViewById(R.id.v_qualify_close);
        qualifyMatchUserHead = (SimpleDraweeView) qualifyDialog.findViewById(R.id.iv_qualify_match_user_head);
        qualifyMatchUserName = (TextView) qualifyDialog.findViewById(R.id.tv_qualify_match_user_name);
        qualifySexView = qualifyDialog.findViewById(R.id.v_qualify_sex);
        qualifyOkIcon = (SimpleDraweeView) qualifyDialog.findViewById(R.id.iv_qualify_ok_icon);
        qualifyOkRating = (RatingBar) qualifyDialog.findViewById(R.id.rb_qualify_ok);
        qualifyMatchUserTime = (TextView) qualifyDialog.findViewById(R.id.tv_qualify_match_user_time);
        qualifySeasonText = (TextView) qualifyDialog.findViewById(R.id.tv_qualify_season);//赛季文本
        // The title stays hidden until a type-4 reply shows the random-match page.
        qualifyTitleView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(cover)) {
            qualifyCoverView.setVisibility(View.GONE);
            qualifyFirstView.setVisibility(View.VISIBLE);
        } else {
            qualifyCoverView.setVisibility(View.VISIBLE);
            ImageUtil.loadSimple(coverIcon, cover);
            qualifyFirstView.setVisibility(View.GONE);
        }
        // Clears the list shared with the link pager and adds three local placeholder pages; the
        // type-1 reply then appends one page per server user.
        randomViews.clear();
        for (int i = 0; i < 3; i++) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.live_item_random, null);
            SimpleDraweeView headIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_head);
            switch (i) {
                case 0:
                    ImageUtil.loadResource(headIcon, R.drawable.live_ic_voice_change_uncle);
                    break;
                case 1:
                    ImageUtil.loadResource(headIcon, R.drawable.live_ic_voice_change_original_sound);
                    break;
                case 2:
                    ImageUtil.loadResource(headIcon, R.drawable.live_ic_voice_change_loli);
                    break;
            }
            randomViews.add(itemView);
        }
        qualifyAdapter = new RandomPagerAdapter();
        qualifyPager.setAdapter(qualifyAdapter);
        qualifyPager.setPageTransformer(false, new MyPageTransformer(90));
        // An offscreen limit equal to the page count keeps every page attached while the carousel
        // advances.
        qualifyPager.setOffscreenPageLimit(randomViews.size());
        randomPagesReady = true;
        qualifyDialog.findViewById(R.id.tv_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    EventLogger.logEventWithParam("click_live_room_rank_match_record_btn", "room_id", String.valueOf(liveView.roomInfo.id));
                } catch (Exception e) {
                }
                qualifyDialog.cancel();
                // The record dialog returns a uid as text. A negative value reopens the ranked
                // dialog; any other opens that user's card, whose callback reopens the record
                // dialog.
                recordDialog = LiveDialogs.showQualifyingRankDialog(activity, new StringResultCallback() {
                    @Override
                    public void result(String result) {
                        long uid = Long.parseLong(result);
                        if (recordDialog != null) {
                            recordDialog.cancel();
                        }
                        if (uid < 0L) {
                            if (qualifyDialog != null && !qualifyDialog.isShowing()) {
                                qualifyDialog.show();
                            }
                        } else {
                            liveView.roomFunc.showUserCard(uid, null, null, 4, false, new StringResultCallback() {
                                @Override
                                public void result(String result) {
                                    if (recordDialog != null) {
                                        recordDialog.show();
                                    }
                                }
                            });
                        }
                    }
                });
                recordDialog.show();
            }
        });
        qualifyDialog.findViewById(R.id.tv_qualify_role).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    EventLogger.logEventWithParam("click_live_room_rank_match_rule_btn", "room_id", String.valueOf(liveView.roomInfo.id));
                } catch (Exception e) {
                }
                LiveWebDialogHelper.getInstance().showWebDialog((LiveRoomActivity) activity,
                        CommonHttpManager.encryptParams("app/qk_protocol/pk_rank_rule.html"), "");
            }
        });
        qualifySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends 3 while the switch is on and 2 while it is off; qualifyingOn and the
                // switch flip only when sendQualifyAction's reply succeeds.
                sendQualifyAction(qualifyingOn ? 3 : 2, 0L);
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("room_id", String.valueOf(liveView.roomInfo.id));
                    params.put("status", qualifyingOn ? "1" : "0");
                    EventLogger.logEventWithParams("click_live_room_rank_match_switch_btn", params);
                } catch (Exception e) {
                }
            }
        });
        qualifyCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qualifyTitleView.setVisibility(View.GONE);
                qualifyFirstView.setVisibility(View.VISIBLE);
                qualifyRandomView.setVisibility(View.GONE);
                qualifyNoUserView.setVisibility(View.GONE);
                qualifySubmitText.setText("\u5f00\u59cb\u5339\u914d");
                randomEndTms = 0L;
                try {
                    EventLogger.logEventWithParam("click_live_room_rank_match_matching_back_btn", "room_id", String.valueOf(liveView.roomInfo.id));
                } catch (Exception e) {
                }
            }
        });
        qualifySubmitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qualifyCoverView.getVisibility() == View.VISIBLE) {
                    qualifyCoverView.setVisibility(View.GONE);
                    qualifyFirstView.setVisibility(View.VISIBLE);
                    qualifySubmitText.setText("\u5f00\u59cb\u5339\u914d");
                } else if (qualifyFirstView.getVisibility() == View.VISIBLE) {
                    if (!qualifyingOn) {
                        ToastUtil.show("\u8bf7\u5148\u6253\u5f00\u6392\u4f4d\u5f00\u5173");
                        return;
                    }
                    sendQualifyAction(4, 0L);
                } else if (qualifyNoUserView.getVisibility() == View.VISIBLE) {
                    sendQualifyAction(4, 0L);
                    try {
                        Map<String, String> params = new HashMap<>();
                        params.put("room_id", String.valueOf(liveView.roomInfo.id));
                        params.put("type", "1");
                        EventLogger.logEventWithParams("click_live_room_rank_match_matching_btn", params);
                    } catch (Exception e) {
                    }
                } else if (qualifyRandomView.getVisibility() == View.VISIBLE) {
                    sendQualifyAction(8, 0L);
                    try {
                        Map<String, String> params = new HashMap<>();
                        params.put("room_id", String.valueOf(liveView.roomInfo.id));
                        params.put("type", "0");
                        EventLogger.logEventWithParams("click_live_room_rank_match_matching_btn", params);
                    } catch (Exception e) {
                    }
                }
            }
        });
        qualifyDialog.show();
    }

    /**
     * Runs from the constructor; all these views belong to the room layout, not the PK stub, so
     * they exist before any PK.
     */
    public final void initTalkMinView() {
        talkMinView = liveView.findViewById(R.id.v_talk_min);
        talkMinHead = (SimpleDraweeView) liveView.findViewById(R.id.iv_talk_min_head);
        talkMinText = (TextView) liveView.findViewById(R.id.tv_talk_min_text);
        talkMinTime = (TextView) liveView.findViewById(R.id.tv_talk_min_time);
        talkMinHead2 = (SimpleDraweeView) liveView.findViewById(R.id.iv_talk_min_head_1);
        comeView = liveView.findViewById(R.id.v_come);
        pkStartView = liveView.findViewById(R.id.v_pk_start);
        ScreenUtil.adaptLayoutParams(pkStartView.getLayoutParams(), 720, 534);
        // The link dialog takes priority whenever an invite or random link match is pending;
        // otherwise a ranked random match reopens the ranked dialog. That branch leaves the chip
        // alone, and the next updateMatchTimers call hides it once the dialog is showing.
        talkMinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pkDialog != null && (matchEndTms > 0L || randomMatchEndTms > 0L)) {
                    pkDialog.show();
                    talkMinView.setVisibility(View.GONE);
                    try {
                        Map<String, String> params = new HashMap<>();
                        params.put("room_id", String.valueOf(liveView.roomInfo.id));
                        params.put("type", String.valueOf(matchMode));
                        EventLogger.logEventWithParams("click_live_line_min_connecting_btn", params);
                    } catch (Exception e) {
                    }
                } else if (qualifyDialog != null && randomEndTms > 0L) {
                    qualifyDialog.show();
                }
            }
        });
    }

    /**
     * Called once by ensurePkPanel right after every panel view is found; each listener below
     * assumes those fields are non-null.
     */
    public final void bindPanelListeners() {
        closeTalkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    EventLogger.logEventWithParam("click_live_line_close_btn", "room_id", String.valueOf(liveView.roomInfo.id));
                } catch (Exception e) {
                }
                // Closing needs confirmation; the confirm handler sends link action 9 with the
                // current partner's uid and does nothing if the link has already gone.
                new ConfirmDialog(liveView.activity, true, null, "\u786e\u8ba4\u5173\u95ed\u8fde\u7ebf\uff1f",
                        "\u53d6\u6d88", "\u786e\u8ba4", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            EventLogger.logEventWithParam("click_live_line_close_affirm_btn", "room_id", String.valueOf(liveView.roomInfo.id));
                        } catch (Exception e) {
                        }
                        if (currentTalk != null) {
                            try {
                                sendTalkAction(9, currentTalk.uid, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, true).show();
            }
        });
        closePkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("room_id", String.valueOf(liveView.roomInfo.id));
                    if (qualifyingPk != null) {
                        sendQualifyAction(7, qualifyingPk.uid);
                        params.put("type", "2");
                    } else {
                        sendPkAction(9, 0L, null);
                        params.put("type", "1");
                    }
                    EventLogger.logEventWithParams("click_live_room_pk_end_close_btn", params);
                } catch (Exception e) {
                }
            }
        });
        // 点击对方静音图标显示提示
        rightMuteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the tip only when it is hidden, so repeated taps do not stack hide
                // callbacks; each shown tip hides after 5000 ms.
                if (otherMuteView.getVisibility() == View.GONE) {
                    otherMuteView.setVisibility(View.VISIBLE);
                    liveView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            otherMuteView.setVisibility(View.GONE);
                        }
                    }, 5000L);
                }
            }
        });
        // 连线开始PK按钮
        willPkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    EventLogger.logEventWithParam("click_live_line_start_pk_btn", "room_id", String.valueOf(liveView.roomInfo.id));
                } catch (Exception e) {
                }
                // sendPkAction type 1 opens the punishment settings dialog from its reply.
                sendPkAction(1, 0L, null);
            }
        });
        followHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    EventLogger.logEventWithParam("click_live_line_follow_anchor_btn", "room_id", String.valueOf(liveView.roomInfo.id));
                } catch (Exception e) {
                }
                // Follows the link partner or the ranked opponent; INVISIBLE rather than GONE
                // keeps the follow badge's space in the layout after success.
                long uid = 0L;
                if (currentTalk != null) {
                    uid = currentTalk.uid;
                } else if (qualifyingPk != null) {
                    uid = qualifyingPk.uid;
                }
                MiscUtils.toggleFollow(activity, uid, true, 0, new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("\u5173\u6ce8\u6210\u529f");
                        followHeadView.setVisibility(View.INVISIBLE);
                    }
                }, null, true);
            }
        });
        pkPanel.findViewById(R.id.v_talk_mute_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog callback sends status 4 when the other side is muted and 3 when not,
                // so it flips the current state; sendVoiceSwitch toasts a different message for 3
                // and 4.
                muteDialog = LiveDialogs.showTalkMuteDialog(activity, 22, otherMuted, new StringResultCallback() {
                    @Override
                    public void result(String result) {
                        if (otherMuted) {
                            if (currentTalk != null) {
                                sendVoiceSwitch(currentTalk.uid, 4);
                            }
                        } else {
                            if (currentTalk != null) {
                                sendVoiceSwitch(currentTalk.uid, 3);
                            }
                        }
                    }
                });
                muteDialog.show();
            }
        });
        pkMuteMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                muteDialog = LiveDialogs.showTalkMuteDialog(activity, 34, otherMuted, new StringResultCallback() {
                    @Override
                    public void result(String result) {
                        // A ranked match uses the uid-less ranked voice request; otherwise the
                        // link request with the partner's uid.
                        if (qualifyingPk != null) {
                            sendTalkVoiceSwitch(!otherMuted ? 3 : 4);
                        } else {
                            sendVoiceSwitch(currentTalk.uid, !otherMuted ? 3 : 4);
                        }
                    }
                });
                muteDialog.show();
            }
        });
        leftHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("room_id", String.valueOf(liveView.roomInfo.id));
                    params.put("type", "1");
                    EventLogger.logEventWithParams("click_live_line_anchor_head", params);
                } catch (Exception e) {
                }
                // The host taps its own head to toggle its microphone; a viewer opens gift sending
                // to the room owner.
                if (liveView.live) {
                    liveView.toggleMic();
                } else {
                    liveView.roomFunc.sendGiftToUserNamed(liveView.roomInfo.uid, liveView.roomInfo.name,
                            liveView.roomInfo.head, 2, false);
                }
            }
        });
        rightHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("room_id", String.valueOf(liveView.roomInfo.id));
                    params.put("type", "2");
                    EventLogger.logEventWithParams("click_live_line_anchor_head", params);
                } catch (Exception e) {
                }
                // Falls back to uid 0 and null name and head when neither a link nor a ranked
                // match is active.
                long uid;
                String name;
                String head;
                if (currentTalk != null) {
                    uid = currentTalk.uid;
                    name = currentTalk.name;
                    head = currentTalk.head;
                } else if (qualifyingPk != null) {
                    uid = qualifyingPk.uid;
                    name = qualifyingPk.name;
                    head = qualifyingPk.head;
                } else {
                    uid = 0L;
                    name = null;
                    head = null;
                }
                liveView.roomFunc.sendGiftToUserNamed(uid, name, head, 4, false);
            }
        });
        skillsView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the description only when the skill bean has text for that slot;
                // updateMatchTimers closes the dialog again when the skill's time runs out.
                if (qualifySkills != null && !TextUtils.isEmpty(qualifySkills.skillsContent1)) {
                    skillsDialog = LiveDialogs.showQualifySkillsDialog(activity, 1, qualifySkills.skillsContent1);
                    skillsDialog.show();
                }
            }
        });
        skillsView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qualifySkills != null && !TextUtils.isEmpty(qualifySkills.skillsContent2)) {
                    skillsDialog = LiveDialogs.showQualifySkillsDialog(activity, 2, qualifySkills.skillsContent2);
                    skillsDialog.show();
                }
            }
        });
        // Every left slot opens the room owner's ranking and every right slot opens the
        // opponent's; mode becomes 1 only while a ranked match is active.
        for (int i = 0; i < 3; i++) {
            leftRankHeads[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        EventLogger.logEventWithParam("click_live_line_pk_open_user_rank", "room_id", String.valueOf(liveView.roomInfo.id));
                    } catch (Exception e) {
                    }
                    showRankDialog(liveView.roomInfo.uid, liveView.roomInfo.name, qualifyingPk != null ? 1 : 0);
                }
            });
            rightRankHeads[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        EventLogger.logEventWithParam("click_live_line_pk_open_user_rank", "room_id", String.valueOf(liveView.roomInfo.id));
                    } catch (Exception e) {
                    }
                    if (currentTalk != null) {
                        showRankDialog(currentTalk.uid, currentTalk.name, qualifyingPk == null ? 0 : 1);
                    } else if (qualifyingPk != null) {
                        showRankDialog(qualifyingPk.uid, qualifyingPk.name, qualifyingPk == null ? 0 : 1);
                    }
                }
            });
        }
        talkRuleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonJump.jumpToProfile(activity, CommonHttpManager.encryptParams("app/qk_fresh/live_pkrule.html"),
                        "\u76f4\u64ad\u8fde\u7ebf\u89c4\u5219");
            }
        });
        // The rule link follows the mode: the ranked rule page opens in a web dialog, the link
        // rule page in a profile page.
        pkRuleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qualifyingPk != null) {
                    LiveWebDialogHelper.getInstance().showWebDialog((LiveRoomActivity) activity,
                            CommonHttpManager.encryptParams("app/qk_protocol/pk_rank_rule.html"), "");
                } else {
                    CommonJump.jumpToProfile(activity, CommonHttpManager.encryptParams("app/qk_fresh/live_pkrule.html"),
                            "\u76f4\u64ad\u8fde\u7ebf\u89c4\u5219");
                }
            }
        });
    }

    /**
     * 显示排位赛PK界面
     */
    public final void showPkPanel(LivePkBean bean) {
        scheduleLinkCheck(bean);
        if (startAnimation != null) {
            startAnimation.start();
        }
        qualifyingPk = bean;
        talkEnded = false;
        pkPanel.setVisibility(View.VISIBLE);
        pkStateView.setVisibility(View.VISIBLE);
        pkButtonView.setVisibility(View.VISIBLE);
        pkPunishText.setVisibility(View.GONE);
        // Loading an empty URL clears heads left from an earlier match.
        for (int i = 0; i < 3; i++) {
            ImageUtil.loadHeadCircle(leftRankHeads[i], "");
            ImageUtil.loadHeadCircle(rightRankHeads[i], "");
        }
        willPkView.setVisibility(View.GONE);
        talkUserIcon.setVisibility(View.GONE);
        startTalkView.setVisibility(View.GONE);
        closePkText.setVisibility(View.GONE);
        if (liveView.live) {
            pkMuteMoreView.setVisibility(View.VISIBLE);
        } else {
            pkMuteMoreView.setVisibility(View.GONE);
        }
        ImageUtil.loadHeadCircle(leftHead, liveView.roomInfo.head);
        leftNameText.setText(liveView.roomInfo.name);
        ImageUtil.loadHeadCircle(rightHead, bean.head);
        rightNameText.setText(bean.name);
        pkLeftIcon.setImageResource(R.drawable.live_ic_qualify_pk_top);
        pkRightIcon.setImageResource(R.drawable.live_ic_qualify_pk_top);
        // A streak of 3 shows "3" followed by a fixed suffix; 0 or less hides the label.
        if (bean.winningStreak1 > 0) {
            leftStreakText.setVisibility(View.VISIBLE);
            leftStreakText.setText(bean.winningStreak1 + "\u8fde\u80dc");
        } else {
            leftStreakText.setVisibility(View.GONE);
        }
        if (bean.winningStreak2 > 0) {
            rightStreakText.setVisibility(View.VISIBLE);
            rightStreakText.setText(bean.winningStreak2 + "\u8fde\u80dc");
        } else {
            rightStreakText.setVisibility(View.GONE);
        }
        refreshFollowState();
        pkPunishText.setVisibility(View.GONE);
        pkVsView.setVisibility(View.GONE);
        endRightIcon.setVisibility(View.GONE);
        endLeftIcon.setVisibility(View.GONE);
        setBarTopMargin(pkBarMargin);
        qualifyVsIcon.setVisibility(View.VISIBLE);
        // Status 1 or 2 reports whether the host microphone is on; sendTalkVoiceSwitch toasts only
        // for 3 and 4, so this call is silent.
        if (liveView.live) {
            sendTalkVoiceSwitch(liveView.callMicOn ? 1 : 2);
        }
        ImageUtil.loadSimple(segmentLeftIcon, bean.mineSegmentUrl);
        ImageUtil.loadSimple(segmentRightIcon, bean.segmentUrl);
    }

    /**
     * 显示连线界面
     */
    public final void showTalkPanel(LivePkBean bean) {
        currentTalk = bean;
        pkPanel.setVisibility(View.VISIBLE);
        startTalkView.setVisibility(View.VISIBLE);
        scheduleLinkCheck(bean);
        ImageUtil.loadHeadCircle(leftHead, liveView.roomInfo.head);
        leftNameText.setText(liveView.roomInfo.name);
        ImageUtil.loadHeadCircle(rightHead, bean.head);
        rightNameText.setText(bean.name);
        refreshFollowState();
        pkStateView.setVisibility(View.GONE);
        pkPunishText.setText("");
        pkPunishText.setVisibility(View.GONE);
        pkVsView.setVisibility(View.GONE);
        pkButtonView.setVisibility(View.GONE);
        endRightIcon.setVisibility(View.GONE);
        endLeftIcon.setVisibility(View.GONE);
        setBarTopMargin(defaultBarMargin);
    }

    /**
     * Inflation happens once, guarded by the pkPanel null check, because an inflated ViewStub
     * cannot be inflated again. The host-or-viewer visibility split is applied only here, and
     * bindPanelListeners runs last because its listeners use every field found above.
     */
    public void ensurePkPanel() {
        if (pkPanel == null) {
            pkPanel = ((ViewStub) liveView.findViewById(R.id.v_pk)).inflate();
            pkPanel.setVisibility(View.GONE);
            pkStateView = pkPanel.findViewById(R.id.v_start_pk);
            startTalkView = pkPanel.findViewById(R.id.v_start_talk);
            pkTimeText = (TextView) pkPanel.findViewById(R.id.tv_time_pk);
            pkProgress = (ProgressBar) pkPanel.findViewById(R.id.sb_pk);
            leftGoldText = (TextView) pkPanel.findViewById(R.id.tv_left_gold);
            rightGoldText = (TextView) pkPanel.findViewById(R.id.tv_right_gold);
            talkTimeText = (TextView) pkPanel.findViewById(R.id.tv_time_talk);
            leftVolumeView = (SVGALiveVolumeView) pkPanel.findViewById(R.id.v_mic_volume_left);
            leftHead = (SimpleDraweeView) pkPanel.findViewById(R.id.iv_left_head);
            leftNameText = (TextView) pkPanel.findViewById(R.id.tv_left_name);
            rightVolumeView = (SVGALiveVolumeView) pkPanel.findViewById(R.id.v_mic_volume_right);
            leftVolumeView.configureVolume(72, 92);
            rightVolumeView.configureVolume(72, 92);
            rightHead = (SimpleDraweeView) pkPanel.findViewById(R.id.iv_right_head);
            rightNameText = (TextView) pkPanel.findViewById(R.id.tv_right_name);
            followHeadView = pkPanel.findViewById(R.id.iv_head_follow);
            pkPunishText = (TextView) pkPanel.findViewById(R.id.tv_pk_punish);
            closePkText = (TextView) pkPanel.findViewById(R.id.tv_close_pk);
            pkVsView = pkPanel.findViewById(R.id.v_pk_vs);
            endLeftIcon = (ImageView) pkPanel.findViewById(R.id.iv_end_left);
            endRightIcon = (ImageView) pkPanel.findViewById(R.id.iv_end_right);
            rightMuteIcon = (ImageView) pkPanel.findViewById(R.id.iv_right_mute);
            leftMuteIcon = (ImageView) pkPanel.findViewById(R.id.iv_left_mute);
            talkUserIcon = (ImageView) pkPanel.findViewById(R.id.iv_talk_user);
            pkButtonView = pkPanel.findViewById(R.id.v_pk_button);
            willPkView = pkPanel.findViewById(R.id.v_will_pk);
            closeTalkText = (TextView) pkPanel.findViewById(R.id.tv_close_talk);
            mineMuteText = (TextView) pkPanel.findViewById(R.id.tv_mine_mute);
            otherMuteView = pkPanel.findViewById(R.id.v_other_mute);
            otherSelfText = (TextView) pkPanel.findViewById(R.id.tv_other_self);
            otherPassivityText = (TextView) pkPanel.findViewById(R.id.tv_other_passivity);
            talkMuteMoreView = pkPanel.findViewById(R.id.v_talk_mute_more);
            pkMuteMoreView = pkPanel.findViewById(R.id.v_pk_mute_more);
            pkTopIcon = (ImageView) pkPanel.findViewById(R.id.iv_pk_top);
            pkLeftIcon = (ImageView) pkPanel.findViewById(R.id.iv_pk_left);
            pkRightIcon = (ImageView) pkPanel.findViewById(R.id.iv_pk_right);
            talkRuleText = (TextView) pkPanel.findViewById(R.id.tv_rule_talk);
            pkRuleText = (TextView) pkPanel.findViewById(R.id.tv_rule_pk);
            // Captured once and then changed in place by updateScoreBar before it sets them back
            // on pkTopIcon.
            pkBarParams = (LinearLayout.LayoutParams) pkTopIcon.getLayoutParams();
            startAnimation = (AnimationDrawable) pkTopIcon.getDrawable();
            leftRankHeads = new SimpleDraweeView[3];
            leftRankHeads[0] = (SimpleDraweeView) pkPanel.findViewById(R.id.iv_pk_left_rank_1);
            leftRankHeads[1] = (SimpleDraweeView) pkPanel.findViewById(R.id.iv_pk_left_rank_2);
            leftRankHeads[2] = (SimpleDraweeView) pkPanel.findViewById(R.id.iv_pk_left_rank_3);
            rightRankHeads = new SimpleDraweeView[3];
            rightRankHeads[0] = (SimpleDraweeView) pkPanel.findViewById(R.id.iv_pk_right_rank_1);
            rightRankHeads[1] = (SimpleDraweeView) pkPanel.findViewById(R.id.iv_pk_right_rank_2);
            rightRankHeads[2] = (SimpleDraweeView) pkPanel.findViewById(R.id.iv_pk_right_rank_3);
            qualifyVsIcon = (ImageView) pkPanel.findViewById(R.id.iv_qualify_vs);
            leftStreakText = (TextView) pkPanel.findViewById(R.id.tv_left_streak);
            rightStreakText = (TextView) pkPanel.findViewById(R.id.tv_right_streak);
            skillsView1 = pkPanel.findViewById(R.id.v_qualify_skills_1);
            skillsView2 = pkPanel.findViewById(R.id.v_qualify_skills_2);
            skillsText1 = (TextView) pkPanel.findViewById(R.id.tv_skills_1);
            skillsIcon1 = (SimpleDraweeView) pkPanel.findViewById(R.id.iv_skills_1);
            skillsText2 = (TextView) pkPanel.findViewById(R.id.tv_skills_2);
            skillsIcon2 = (SimpleDraweeView) pkPanel.findViewById(R.id.iv_skills_2);
            segmentLeftIcon = (SimpleDraweeView) pkPanel.findViewById(R.id.iv_segment_left);
            segmentRightIcon = (SimpleDraweeView) pkPanel.findViewById(R.id.iv_segment_right);
            skillFirstText = (TextView) pkPanel.findViewById(R.id.tv_skill_first);
            if (liveView.live) {
                willPkView.setVisibility(View.VISIBLE);
                talkMuteMoreView.setVisibility(View.VISIBLE);
                pkMuteMoreView.setVisibility(View.VISIBLE);
                closePkText.setVisibility(View.VISIBLE);
                talkUserIcon.setVisibility(View.GONE);
                talkRuleText.setVisibility(View.GONE);
                pkRuleText.setVisibility(View.GONE);
            } else {
                talkUserIcon.setVisibility(View.VISIBLE);
                willPkView.setVisibility(View.GONE);
                talkMuteMoreView.setVisibility(View.GONE);
                pkMuteMoreView.setVisibility(View.GONE);
                closePkText.setVisibility(View.GONE);
                talkRuleText.setVisibility(View.VISIBLE);
                pkRuleText.setVisibility(View.VISIBLE);
            }
            bindPanelListeners();
        }
    }

    /**
     * Checks only the link partner and the ranked opponent; currentPk is not consulted.
     */
    public boolean isUserInPk(long uid) {
        try {
            if ((currentTalk != null && currentTalk.uid == uid) ||
                    (qualifyingPk != null && qualifyingPk.uid == uid)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 主播端连接对方房间，失败时3秒后重试
     */
    public void scheduleLinkCheck(LivePkBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.srcQid)) {
            return;
        }
        if (!liveView.live) {
            return;
        }
        if (LiveControl.zpCallEnabled) {
            if (bean.srcQid.equals(LiveTrtcManager.userId)) {
                if (!LiveControl.linkRoom(Long.toString(bean.uid), bean.qid)) {
                    liveView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (liveView.live &&
                                    (currentTalk != null || qualifyingPk != null)) {
                                LiveControl.linkRoom(Long.toString(bean.uid), bean.qid);
                            }
                        }
                    }, 3000L);
                }
            }
        } else if (LiveControl.qlCallEnabled) {
            if (!LiveControl.linkRoom(Long.toString(bean.uid), bean.linkSign)) {
                liveView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (liveView.live &&
                                (currentTalk != null || qualifyingPk != null)
                                && LiveControl.linkRoom(Long.toString(bean.uid), bean.linkSign)) {
                            // Only the linkSign branch refreshes the mic list after a retry that
                            // succeeds.
                            liveView.syncMicList();
                        }
                    }
                }, 3000L);
            }
        }
    }

    /**
     * 轮播头像，邀请弹窗倒计时
     */
    public void tickRandomCarousel() {
        if (randomMatchEndTms > 0L || randomEndTms > 0L) {
            if (randomUsers != null && randomUsers.size() > 0) {
                ImageUtil.loadHeadCircle(talkMinHead2, randomUsers.get(random.nextInt(randomUsers.size())).head);
            }
        }
        if (userRandomView != null && randomPager != null && randomAdapter != null
                && userRandomView.getVisibility() == View.VISIBLE) {
            // Adding one page per call can continue indefinitely because the adapter reports
            // Integer.MAX_VALUE pages.
            randomPager.setCurrentItem(randomPager.getCurrentItem() + 1);
        }
        if (qualifyRandomView != null && qualifyPager != null && qualifyAdapter != null
                && qualifyRandomView.getVisibility() == View.VISIBLE) {
            qualifyPager.setCurrentItem(qualifyPager.getCurrentItem() + 1);
        }
        // Starting from 30, thirty calls bring the count to 0 and the next call cancels the
        // dialog; once at 0, any later call cancels an invite dialog that is showing.
        if (acceptCountdown > 0) {
            acceptCountdown--;
        } else {
            if (talkAcceptDialog != null && talkAcceptDialog.isShowing()) {
                talkAcceptDialog.cancel();
            }
        }
    }

    /**
     * 关注状态
     */
    public void refreshFollowState() {
        long uid = 0L;
        if (currentTalk != null) {
            uid = currentTalk.uid;
        } else if (qualifyingPk != null) {
            uid = qualifyingPk.uid;
        }
        ensurePkPanel();
        if (uid > 0L) {
            final long targetUid = uid;
            new HttpLoadHelper(activity, false) {
                @Override
                public Object loadData() {
                    return liveApi.getStateCode(targetUid);
                }

                @Override
                public void loadOK(View view, Object result) {
                    // A state code of 1 shows the follow button; any other code hides it.
                    if (((Integer) result).intValue() == 1) {
                        followHeadView.setVisibility(View.VISIBLE);
                    } else {
                        followHeadView.setVisibility(View.INVISIBLE);
                    }
                }
            };
        }
    }

    /**
     * Reads currentTalk.uid inside loadData, so it only works during a link. Type 1 opens
     * punishment settings with the server's time list, and type 6 (sent by the punishment dialog)
     * toasts and closes that dialog. Other types, such as 9, cause no UI change here, and a failed
     * reply is ignored.
     */
    public void sendPkAction(final int type, final long value, final String content) {
        new HttpLoadHelper(activity) {
            @Override
            public Object loadData() {
                return liveApi.getPkActionAlt(type, currentTalk.uid, value, 0L, content);
            }

            @Override
            public void loadOK(View view, Object result) {
                LivePkActionBean bean = (LivePkActionBean) result;
                if (bean.isOK()) {
                    switch (type) {
                        case 1:
                            showPunishSettingDialog(bean.timeList);
                            break;
                        case 6:
                            ToastUtil.show("\u5df2\u53d1\u51faPK\u9080\u8bf7");
                            if (punishDialog != null) {
                                punishDialog.cancel();
                            }
                            break;
                    }
                }
            }
        };
    }

    /**
     * 对方拒绝了连线请求
     */
    public void onTalkRefused() {
        if (matchMode == 2) {
            return;
        }
        ensurePkPanel();
        matchedUser = null;
        matchEndTms = 0L;
        randomMatchEndTms = 0L;
        ToastUtil.show(matchWaitMessages[random.nextInt(matchWaitMessages.length)]);
        if (matchUserView != null && pkDialog != null && matchMode == 1) {
            if (matchUserView.getVisibility() == View.VISIBLE && pkDialog.isShowing()) {
                matchUserView.setVisibility(View.GONE);
                matchListView.setVisibility(View.VISIBLE);
                dialogBackView.setVisibility(View.VISIBLE);
                titleText.setText("\u6307\u5b9a\u7528\u6237\u8fde\u7ebf");
                rightButtonText.setText("\u53d1\u8d77\u8fde\u7ebf");
                sendTalkAction(4, 0L, null);
            }
            if (!pkDialog.isShowing()) {
                pkDialog.show();
                pkFirstView.setVisibility(View.GONE);
                matchUserView.setVisibility(View.GONE);
                matchListView.setVisibility(View.VISIBLE);
                dialogBackView.setVisibility(View.VISIBLE);
                titleText.setText("\u6307\u5b9a\u7528\u6237\u8fde\u7ebf");
                rightButtonText.setText("\u53d1\u8d77\u8fde\u7ebf");
                sendTalkAction(4, 0L, null);
            }
        }
        if (talkMinView != null) {
            talkMinView.setVisibility(View.GONE);
        }
    }

    /**
     * Action codes used in this class: 1 open dialog, 2 and 3 switch on and off, 4 user list
     * (content is the search text), 5 start random match, 6 invite uid, 8 decline invite uid, 9
     * close link, 10 cancel pending. Only 1, 4, 5, 6 and 10 change the UI here, and a failed reply
     * returns silently.
     */
    public void sendTalkAction(final int type, final long uid, final String content) {
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return liveApi.getTalkAction(type, uid, matchMode, canTalk, content);
            }

            @Override
            public void loadOK(View view, Object result) {
                LivePkActionBean bean = (LivePkActionBean) result;
                if (!bean.isOK()) {
                    return;
                }
                switch (type) {
                    case 1:
                        showMatchDialog(bean);
                        if (bean.userList != null && bean.userList.size() > 0) {
                            // The loop header replaces randomUsers with the server list and then
                            // appends one head page per user after the three placeholder pages.
                            for (LiveUserBean user : randomUsers = bean.userList) {
                                View itemView = LayoutInflater.from(activity).inflate(R.layout.live_item_random, null);
                                ImageUtil.loadHeadCircle(itemView.findViewById(R.id.iv_head), user.head);
                                randomViews.add(itemView);
                            }
                            // One jump per dialog build: item 15 maps to page 15 % size, so with
                            // three placeholders and two users (five pages) it lands on page 0.
                            if (randomAdapter != null && randomPagesReady) {
                                randomPagesReady = false;
                                randomPager.setCurrentItem(15);
                            }
                        }
                        break;
                    case 10:
                        matchedUser = null;
                        matchEndTms = 0L;
                        randomMatchEndTms = 0L;
                        break;
                    case 4:
                        // The first list reply creates the adapter with the selection callback;
                        // later replies reuse it. A non-empty list clears matchedUser so only a
                        // user picked from the current list can be invited.
                        if (contentList.getAdapter() == null) {
                            contentList.setAdapter(new LivePkUserAdapter(activity, bean,
                                    new LivePkUserAdapter.OnUserSelectListener() {
                                        @Override
                                        public void onUserSelected(LiveUserBean user) {
                                            matchedUser = user;
                                        }
                                    }));
                        } else {
                            if (bean.userList != null && bean.userList.size() > 0) {
                                matchedUser = null;
                            }
                            ((LivePkUserAdapter) contentList.getAdapter()).updateData(bean);
                        }
                        break;
                    // Enters the random-waiting page and starts its countdown; zeroing matchEndTms
                    // makes updateMatchTimers read the random timer.
                    case 5:
                        randomMatchEndTms = bean.endTms;
                        matchEndTms = 0L;
                        pkFirstView.setVisibility(View.GONE);
                        userRandomView.setVisibility(View.VISIBLE);
                        dialogBackView.setVisibility(View.GONE);
                        matchListView.setVisibility(View.GONE);
                        randomNoUserView.setVisibility(View.GONE);
                        rightButtonText.setText("\u53d6\u6d88\u8fde\u7ebf");
                        titleText.setText("\u968f\u673a\u5339\u914d\u8fde\u7ebf");
                        break;
                    // Shows the invite-waiting page for matchedUser, which the list selection must
                    // have set, and starts the invite countdown.
                    case 6:
                        ImageUtil.loadHeadCircle(matchUserHead, matchedUser.head);
                        matchUserName.setText(matchedUser.name);
                        CommonViewHelper.setGenderIcon(matchedUser.sex, sexIcon);
                        LiveViewBinder.showAnchorLevel(matchedUser.anchorLevel, levelAnchorView);
                        matchEndTms = bean.endTms;
                        randomMatchEndTms = 0L;
                        matchListView.setVisibility(View.GONE);
                        dialogBackView.setVisibility(View.GONE);
                        rightButtonText.setText("\u53d6\u6d88\u8fde\u7ebf");
                        matchUserView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showPunishSettingDialog(List<TimeItem> datas) {
        if (datas == null || datas.size() == 0) {
            datas = new ArrayList<>();
            datas.add(new TimeItem(5L, false));
            datas.add(new TimeItem(10L, true));
            datas.add(new TimeItem(15L, false));
        }
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).enabled) {
                punishDuration = datas.get(i).timestampMillis;
            }
        }
        punishDialog = new BaseDialog(activity, true, R.layout.live_dialog_pk_setting);
        punishDialog.initWindow();
        TextView size = (TextView) punishDialog.findViewById(R.id.tv_search_size);
        EditText editText = (EditText) punishDialog.findViewById(R.id.et_search);
        TextView ok = (TextView) punishDialog.findViewById(R.id.tv_ok);
        ok.setEnabled(false);
        editText.setHint(hintTexts[random.nextInt(hintTexts.length)]);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    ok.setEnabled(true);
                } else {
                    ok.setEnabled(false);
                }
                // Shows characters left out of 10: 4 typed gives 6.
                size.setText(String.valueOf(10 - s.length()));
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        EventLogger.logEventWithParam("click_live_line_pk_punish_text", "room_id", String.valueOf(liveView.roomInfo.id));
                    } catch (Exception e) {
                    }
                }
                // Returning false lets the EditText still handle the touch, so focus and the
                // keyboard work after the log event.
                return false;
            }
        });
        RecyclerView timeList = (RecyclerView) punishDialog.findViewById(R.id.rcv_pk_time);
        RecyclerUtil.createHorizontalLinear(timeList, true);
        final List<TimeItem> timeDatas = datas;
        RecyclerViewAdapter<TimeItem> timeAdapter = new LivePkTimeAdapter(activity, new StringResultCallback() {
            @Override
            public void result(String result) {
                // The adapter reports the tapped index as text; only that index is marked enabled,
                // and punishDuration takes its value.
                for (int i = 0; i < timeDatas.size(); i++) {
                    if (Integer.parseInt(result) == i) {
                        timeDatas.get(i).enabled = true;
                        punishDuration = timeDatas.get(i).timestampMillis;
                    } else {
                        timeDatas.get(i).enabled = false;
                    }
                }
            }
        });
        timeList.setAdapter(timeAdapter);
        timeAdapter.loadData(datas);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("room_id", String.valueOf(liveView.roomInfo.id));
                    params.put("label", punishDuration + "\u5206\u949f");
                    EventLogger.logEventWithParams("click_live_line_pk_affirm_btn", params);
                } catch (Exception e) {
                }
                // Whitespace-only text counts as empty, so the request is never sent with blank
                // punishment content.
                String text = AppUtils.trimText(editText.getText().toString(), false);
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.show("\u8bf7\u8f93\u5165\u60e9\u7f5a\u5185\u5bb9");
                    return;
                }
                sendPkAction(6, punishDuration, AppUtils.trimText(text, false));
            }
        });
        punishDialog.show();
    }

    /**
     * Logs status 0 for 3 and 1 otherwise. The log type ends as 2 during a PK, 1 during a plain
     * link and 3 for ranked, because later puts overwrite the first. The request sends uid and
     * status, and the Boolean reply toasts only for 3 and 4.
     */
    public void sendVoiceSwitch(final long uid, final int status) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("room_id", String.valueOf(liveView.roomInfo.id));
            params.put("status", String.valueOf(status == 3 ? 0 : 1));
            params.put("type", currentTalk != null ? "1" : "2");
            if (currentPk != null) {
                params.put("type", "2");
            } else if (currentTalk != null) {
                params.put("type", "1");
            } else if (qualifyingPk != null) {
                params.put("type", "3");
            }
            EventLogger.logEventWithParams("click_live_line_voice_switch_btn", params);
        } catch (Exception e) {
        }
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return liveApi.setAnchorMute(uid, status);
            }

            @Override
            public void loadOK(View view, Object result) {
                if ((Boolean) result) {
                    if (status == 3) {
                        ToastUtil.show("\u5df2\u5173\u95ed\u5bf9\u65b9\u7684\u58f0\u97f3");
                    } else if (status == 4) {
                        ToastUtil.show("\u5df2\u6253\u5f00\u5bf9\u65b9\u7684\u58f0\u97f3");
                    }
                }
            }
        };
    }

    /**
     * 播放PK开始倒计时动画，结束后回调
     */
    public final void playCountdown(StringResultCallback callback) {
        AnimationUtil.playFrames(pkStartView, pkStartIcons, 100, 0);
        pkStartView.setVisibility(View.VISIBLE);
        liveView.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.result("");
                pkStartView.setVisibility(View.GONE);
                pkStartView.setBackground(null);
            }
        }, pkStartIcons.length * 100);
    }

    /**
     * Cancels any earlier invite dialog and resets the 30-call countdown that tickRandomCarousel
     * uses to close this one. Declining sends action 8 with the inviter's uid; accepting is
     * handled by InviteClickListener.
     */
    public void showInviteDialog(final LiveMessage message) {
        if (talkAcceptDialog != null) {
            talkAcceptDialog.cancel();
        }
        acceptCountdown = 30;
        talkAcceptDialog = new BaseDialog(activity, false, R.layout.live_dialog_talk_accept);
        ImageUtil.loadHeadCircle(talkAcceptDialog.findViewById(R.id.iv_head), message.head);
        ((TextView) talkAcceptDialog.findViewById(R.id.tv_name)).setText(message.name);
        LiveViewBinder.showAnchorLevel(message.anchorLevel, talkAcceptDialog.findViewById(R.id.v_level_anchor));
        // 拒绝
        talkAcceptDialog.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("room_id", String.valueOf(liveView.roomInfo.id));
                    params.put("type", "0");
                    EventLogger.logEventWithParams("click_live_line_invite_btn", params);
                } catch (Exception e) {
                }
                sendTalkAction(8, message.uid, null);
                talkAcceptDialog.cancel();
            }
        });
        talkAcceptDialog.findViewById(R.id.tv_ok).setOnClickListener(new InviteClickListener(this, message));
        talkAcceptDialog.show();
    }

    /**
     * 连线方式选择弹窗
     */
    public void showMatchDialog(final LivePkActionBean bean) {
        pkDialog = new BaseDialog(activity, true, R.layout.live_dialog_pk);
        pkDialog.initWindow();
        pkFirstView = pkDialog.findViewById(R.id.v_pk_first);
        appointView = pkDialog.findViewById(R.id.v_talk_appoint);
        randomMatchView = pkDialog.findViewById(R.id.v_talk_random);
        talkSwitch = (SwitchView) pkDialog.findViewById(R.id.v_talk_switch);
        matchListView = pkDialog.findViewById(R.id.v_match_list);
        contentList = (ListView) pkDialog.findViewById(R.id.lv_content);
        searchEdit = (EditText) pkDialog.findViewById(R.id.et_search);
        rightButtonText = (TextView) pkDialog.findViewById(R.id.tv_right);
        matchUserView = pkDialog.findViewById(R.id.v_match_user);
        matchUserHead = (SimpleDraweeView) pkDialog.findViewById(R.id.iv_match_user_head);
        matchUserName = (TextView) pkDialog.findViewById(R.id.tv_match_user_name);
        sexIcon = (ImageView) pkDialog.findViewById(R.id.v_sex);
        matchUserTime = (TextView) pkDialog.findViewById(R.id.tv_match_user_time);
        levelAnchorView = pkDialog.findViewById(R.id.v_level_anchor);
        userRandomView = pkDialog.findViewById(R.id.v_user_random);
        randomNoUserView = pkDialog.findViewById(R.id.v_random_no_user);
        randomTimeText = (TextView) pkDialog.findViewById(R.id.tv_random_time);
        randomHintText = (TextView) pkDialog.findViewById(R.id.tv_random_hint);
        titleText = (TextView) pkDialog.findViewById(R.id.tv_title);
        dialogBackView = pkDialog.findViewById(R.id.v_dialog_back);//左上角返回
        matchWaitText = (TextView) pkDialog.findViewById(R.id.tv_match_wait);
        talkSpreadView = (SpreadView) pkDialog.findViewById(R.id.sv_live_talk_pk);
        talkSpreadView.setVisibility(View.VISIBLE);
        randomPager = (CarouselViewPager) pkDialog.findViewById(R.id.vp_random);
        // The list is shared with the ranked pager; three local placeholder pages come first, and
        // a type-1 reply appends server users after them.
        randomViews.clear();
        for (int i = 0; i < 3; i++) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.live_item_random, null);
            SimpleDraweeView headIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_head);
            switch (i) {
                case 0:
                    ImageUtil.loadResource(headIcon, R.drawable.live_ic_voice_change_uncle);
                    break;
                case 1:
                    ImageUtil.loadResource(headIcon, R.drawable.live_ic_voice_change_original_sound);
                    break;
                case 2:
                    ImageUtil.loadResource(headIcon, R.drawable.live_ic_voice_change_loli);
                    break;
            }
            randomViews.add(itemView);
        }
        randomAdapter = new RandomPagerAdapter();
        randomPager.setAdapter(randomAdapter);
        randomPager.setPageTransformer(false, new MyPageTransformer(90));
        randomPager.setOffscreenPageLimit(randomViews.size());
        randomPagesReady = true;
        pkFirstView.setVisibility(View.VISIBLE);
        dialogBackView.setVisibility(View.GONE);
        pkDialog.findViewById(R.id.v_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    EventLogger.logEventWithParam("click_live_line_rule_btn", "room_id", String.valueOf(liveView.roomInfo.id));
                } catch (Exception e) {
                }
                CommonJump.jumpToProfile(activity, CommonHttpManager.encryptParams("app/qk_fresh/live_pkrule.html"),
                        "\u76f4\u64ad\u8fde\u7ebf\u89c4\u5219");
            }
        });
        // 指定用户
        appointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    EventLogger.logEventWithParam("click_live_line_named_user_btn", "room_id", String.valueOf(liveView.roomInfo.id));
                } catch (Exception e) {
                }
                // Only the chosen mode and its highlight change here; the request waits for the
                // right button on the first page.
                matchMode = 1;
                appointView.setBackgroundResource(R.drawable.live_shape_pk_change_bg);
                randomMatchView.setBackgroundResource(R.drawable.live_shape_white_alpha10_round8);
            }
        });
        // 随机匹配
        randomMatchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    EventLogger.logEventWithParam("click_live_line_random_match_btn", "room_id", String.valueOf(liveView.roomInfo.id));
                } catch (Exception e) {
                }
                matchMode = 2;
                appointView.setBackgroundResource(R.drawable.live_shape_white_alpha10_round8);
                randomMatchView.setBackgroundResource(R.drawable.live_shape_pk_change_bg);
            }
        });
        // 连线开关
        talkSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("room_id", String.valueOf(liveView.roomInfo.id));
                    params.put("status", String.valueOf(canTalk ? 0 : 1));
                    EventLogger.logEventWithParams("click_live_line_switch_btn", params);
                } catch (Exception e) {
                }
                // Flipped and shown before the request, so a failed request leaves the switch
                // showing the new state.
                canTalk = !canTalk;
                talkSwitch.setChecked(canTalk);
                sendTalkAction(canTalk ? 2 : 3, 0L, null);
            }
        });
        dialogBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (matchListView.getVisibility() == View.VISIBLE) {
                    matchListView.setVisibility(View.GONE);
                    pkFirstView.setVisibility(View.VISIBLE);
                    dialogBackView.setVisibility(View.GONE);
                    titleText.setText("\u76f4\u64ad\u8fde\u7ebf");
                    rightButtonText.setText("\u4e0b\u4e00\u6b65");
                    try {
                        EventLogger.logEventWithParam("click_live_line_named_user_back_btn", "room_id", String.valueOf(liveView.roomInfo.id));
                    } catch (Exception e) {
                    }
                } else if (randomNoUserView.getVisibility() == View.VISIBLE) {
                    userRandomView.setVisibility(View.GONE);
                    matchListView.setVisibility(View.GONE);
                    dialogBackView.setVisibility(View.GONE);
                    pkFirstView.setVisibility(View.VISIBLE);
                    randomNoUserView.setVisibility(View.GONE);
                    titleText.setText("\u76f4\u64ad\u8fde\u7ebf");
                    rightButtonText.setText("\u4e0b\u4e00\u6b65");
                    try {
                        EventLogger.logEventWithParam("click_live_line_random_match_back_btn", "room_id", String.valueOf(liveView.roomInfo.id));
                    } catch (Exception e) {
                    }
                }
            }
        });
        // 右上角按钮，根据当前显示的界面决定行为
        rightButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pkFirstView.getVisibility() == View.VISIBLE) {
                    try {
                        Map<String, String> params = new HashMap<>();
                        params.put("room_id", String.valueOf(liveView.roomInfo.id));
                        params.put("status", String.valueOf(canTalk ? 1 : 0));
                        params.put("type", String.valueOf(matchMode == 1 ? 0 : 1));
                        EventLogger.logEventWithParams("click_live_line_next_btn", params);
                    } catch (Exception e) {
                    }
                    if (!canTalk) {
                        ToastUtil.show("\u8bf7\u5148\u6253\u5f00\u8fde\u7ebf\u5f00\u5173");
                        return;
                    }
                    // Both branches of this check do the same page change; the only difference is
                    // whether the confirmation dialog comes first.
                    if (liveView.callCountView.getVisibility() == View.VISIBLE) {
                        new ConfirmDialog(activity, false, "",
                                "\u8fde\u7ebf\u63a5\u901a\u540e\u4f1a\u8bf7\u79bb\u8fde\u9ea6\u7684\u7528\u6237",
                                "\u53d6\u6d88", "\u786e\u8ba4", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pkFirstView.setVisibility(View.GONE);
                                if (matchMode == 1) {
                                    matchListView.setVisibility(View.VISIBLE);
                                    dialogBackView.setVisibility(View.VISIBLE);
                                    titleText.setText("\u6307\u5b9a\u7528\u6237\u8fde\u7ebf");
                                    rightButtonText.setText("\u53d1\u8d77\u8fde\u7ebf");
                                    sendTalkAction(4, 0L, null);
                                } else {
                                    userRandomView.setVisibility(View.VISIBLE);
                                    sendTalkAction(5, 0L, null);
                                    rightButtonText.setText("\u53d6\u6d88\u8fde\u7ebf");
                                    titleText.setText("\u968f\u673a\u5339\u914d\u8fde\u7ebf");
                                }
                            }
                        }, true).show();
                    } else {
                        pkFirstView.setVisibility(View.GONE);
                        if (matchMode == 1) {
                            matchListView.setVisibility(View.VISIBLE);
                            dialogBackView.setVisibility(View.VISIBLE);
                            titleText.setText("\u6307\u5b9a\u7528\u6237\u8fde\u7ebf");
                            rightButtonText.setText("\u53d1\u8d77\u8fde\u7ebf");
                            sendTalkAction(4, 0L, null);
                        } else {
                            userRandomView.setVisibility(View.VISIBLE);
                            sendTalkAction(5, 0L, null);
                            rightButtonText.setText("\u53d6\u6d88\u8fde\u7ebf");
                            titleText.setText("\u968f\u673a\u5339\u914d\u8fde\u7ebf");
                        }
                    }
                } else if (matchListView.getVisibility() == View.VISIBLE) {
                    if (matchMode == 1) {
                        try {
                            EventLogger.logEventWithParam("click_live_line_named_user_start_btn", "room_id", String.valueOf(liveView.roomInfo.id));
                        } catch (Exception e) {
                        }
                        if (matchedUser == null) {
                            ToastUtil.show("\u8bf7\u5148\u9009\u62e9\u8fde\u7ebf\u7528\u6237");
                            return;
                        }
                        sendTalkAction(6, matchedUser.uid, null);
                    }
                } else if (matchUserView.getVisibility() == View.VISIBLE) {
                    // In specified mode the list is shown and refreshed before the cancel; the
                    // cancel (action 10) is sent in both modes.
                    if (matchMode == 1) {
                        try {
                            EventLogger.logEventWithParam("click_live_line_named_user_cancel_btn", "room_id", String.valueOf(liveView.roomInfo.id));
                        } catch (Exception e) {
                        }
                        matchUserView.setVisibility(View.GONE);
                        matchListView.setVisibility(View.VISIBLE);
                        dialogBackView.setVisibility(View.VISIBLE);
                        titleText.setText("\u6307\u5b9a\u7528\u6237\u8fde\u7ebf");
                        rightButtonText.setText("\u53d1\u8d77\u8fde\u7ebf");
                        sendTalkAction(4, 0L, null);
                    }
                    sendTalkAction(10, 0L, null);
                } else if (userRandomView.getVisibility() == View.VISIBLE) {
                    try {
                        EventLogger.logEventWithParam("click_live_line_random_match_cancel_btn", "room_id", String.valueOf(liveView.roomInfo.id));
                    } catch (Exception e) {
                    }
                    sendTalkAction(10, 0L, null);
                    userRandomView.setVisibility(View.GONE);
                    matchListView.setVisibility(View.GONE);
                    pkFirstView.setVisibility(View.VISIBLE);
                    dialogBackView.setVisibility(View.GONE);
                    randomNoUserView.setVisibility(View.GONE);
                    titleText.setText("\u76f4\u64ad\u8fde\u7ebf");
                    rightButtonText.setText("\u4e0b\u4e00\u6b65");
                } else if (randomNoUserView.getVisibility() == View.VISIBLE) {
                    try {
                        EventLogger.logEventWithParam("click_live_line_random_match_again_btn", "room_id", String.valueOf(liveView.roomInfo.id));
                    } catch (Exception e) {
                    }
                    sendTalkAction(5, 0L, null);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Anything other than the IME search action or an Enter key returns false so the
                // system handles it; a search hides the keyboard and requests the list filtered by
                // the typed text.
                if (actionId != EditorInfo.IME_ACTION_SEARCH && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                    return false;
                }
                AppUtils.hideViewKeyboard(searchEdit);
                sendTalkAction(4, 0L, searchEdit.getText().toString());
                return true;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the text resets the list through updateData(null) without a request.
                if (editable.length() <= 0 && contentList.getAdapter() != null) {
                    ((LivePkUserAdapter) contentList.getAdapter()).updateData(null);
                }
            }
        });
        canTalk = bean.isCanTalk;
        talkSwitch.setChecked(canTalk);
        // A matchRule of 0 keeps the mode set locally, such as the 1 from onPkButtonClick.
        if (bean.matchRule != 0) {
            matchMode = bean.matchRule;
        }
        // Rebuilds matchedUser from the bean. Rule 1 resumes the invite page and its countdown;
        // rule 2 shows the random page and sends action 5 again, whose reply sets
        // randomMatchEndTms.
        if (bean.endTms > 0L) {
            pkFirstView.setVisibility(View.GONE);
            matchedUser = new LiveUserBean();
            matchedUser.head = bean.head;
            matchedUser.sex = bean.gender;
            matchedUser.name = bean.name;
            matchedUser.anchorLevel = bean.anchorLevel;
            matchedUser.uid = bean.uid;
            if (bean.matchRule == 1) {
                ImageUtil.loadHeadCircle(matchUserHead, bean.head);
                matchUserName.setText(matchedUser.name);
                CommonViewHelper.setGenderIcon(matchedUser.sex, sexIcon);
                LiveViewBinder.showAnchorLevel(matchedUser.anchorLevel, levelAnchorView);
                matchEndTms = bean.endTms;
                rightButtonText.setText("\u53d6\u6d88\u8fde\u7ebf");
                titleText.setText("\u6307\u5b9a\u7528\u6237\u8fde\u7ebf");
                matchUserView.setVisibility(View.VISIBLE);
            } else if (bean.matchRule == 2) {
                randomMatchEndTms = bean.endTms;
                userRandomView.setVisibility(View.VISIBLE);
                sendTalkAction(5, 0L, null);
                rightButtonText.setText("\u53d6\u6d88\u8fde\u7ebf");
                titleText.setText("\u968f\u673a\u5339\u914d\u8fde\u7ebf");
            }
        }
        pkDialog.show();
        talkMinView.setVisibility(View.GONE);
    }

    /**
     * 连线邀请、随机匹配、排位匹配的倒计时以及排位技能倒计时
     */
    public void updateMatchTimers() {
        if (matchEndTms > 0L) {
            // The cast applies to the difference before the division: 45,300 ms left gives 45.
            // Seconds then take left % 60, so 45 shows "45s" and 75 shows "15s".
            int left = (int) (matchEndTms - liveView.getSysTms()) / 1000;
            if (left >= 0) {
                int seconds = left % 60;
                if (matchUserTime != null) {
                    matchUserTime.setText(seconds + "s");
                }
                if (pkDialog != null && !pkDialog.isShowing()) {
                    talkMinView.setVisibility(View.VISIBLE);
                    talkMinTime.setText(seconds + "s");
                    talkMinText.setText("\u8fde\u7ebf\u9080\u8bf7\u4e2d");
                    if (matchedUser != null) {
                        ImageUtil.loadHeadCircle(talkMinHead, matchedUser.head);
                        ImageUtil.loadHeadCircle(talkMinHead2, matchedUser.head);
                    }
                }
            } else {
                matchEndTms = 0L;
                // Only a dialog that is showing on the matched-user page goes back to the list
                // with a refresh; the chip is hidden either way.
                if (matchUserView != null && matchUserView.getVisibility() == View.VISIBLE && pkDialog.isShowing()) {
                    matchUserView.setVisibility(View.GONE);
                    matchListView.setVisibility(View.VISIBLE);
                    dialogBackView.setVisibility(View.VISIBLE);
                    titleText.setText("\u6307\u5b9a\u7528\u6237\u8fde\u7ebf");
                    rightButtonText.setText("\u53d1\u8d77\u8fde\u7ebf");
                    sendTalkAction(4, 0L, null);
                }
                talkMinView.setVisibility(View.GONE);
            }
        } else {
            // Hides the chip first; it is shown again below only while a random countdown is still
            // running with its dialog hidden.
            talkMinView.setVisibility(View.GONE);
            if (randomMatchEndTms > 0L) {
                int left = (int) (randomMatchEndTms - liveView.getSysTms()) / 1000;
                if (left >= 0) {
                    int seconds = left % 60;
                    if (randomTimeText != null) {
                        randomTimeText.setText(seconds + "s");
                    }
                    if (pkDialog != null && !pkDialog.isShowing()) {
                        talkMinView.setVisibility(View.VISIBLE);
                        talkMinTime.setText(seconds + "s");
                        talkMinText.setText("\u968f\u673a\u5339\u914d\u4e2d");
                    }
                } else {
                    randomMatchEndTms = 0L;
                    // A dialog that is showing switches to the no-user page; a hidden dialog is
                    // reopened directly on that page.
                    if (userRandomView != null && userRandomView.getVisibility() == View.VISIBLE) {
                        if (pkDialog != null && pkDialog.isShowing()) {
                            randomNoUserView.setVisibility(View.VISIBLE);
                            dialogBackView.setVisibility(View.VISIBLE);
                            userRandomView.setVisibility(View.GONE);
                            matchListView.setVisibility(View.GONE);
                            titleText.setText("\u968f\u673a\u5339\u914d\u8fde\u7ebf");
                            rightButtonText.setText("\u91cd\u65b0\u5339\u914d\u8fde\u7ebf");
                        }
                    }
                    if (pkDialog != null && !pkDialog.isShowing()) {
                        pkDialog.show();
                        pkFirstView.setVisibility(View.GONE);
                        randomNoUserView.setVisibility(View.VISIBLE);
                        dialogBackView.setVisibility(View.VISIBLE);
                        userRandomView.setVisibility(View.GONE);
                        matchListView.setVisibility(View.GONE);
                        titleText.setText("\u968f\u673a\u5339\u914d\u8fde\u7ebf");
                        rightButtonText.setText("\u91cd\u65b0\u5339\u914d\u8fde\u7ebf");
                    }
                    talkMinView.setVisibility(View.GONE);
                }
            } else {
                talkMinView.setVisibility(View.GONE);
                if (randomEndTms > 0L) {
                    int left = (int) (randomEndTms - liveView.getSysTms()) / 1000;
                    if (left >= 0) {
                        int seconds = left % 60;
                        if (qualifyRandomTimeText != null) {
                            qualifyRandomTimeText.setText(seconds + "s");
                        }
                        if (qualifyDialog != null && !qualifyDialog.isShowing()) {
                            talkMinView.setVisibility(View.VISIBLE);
                            talkMinTime.setText(seconds + "s");
                            talkMinText.setText("\u968f\u673a\u5339\u914d\u4e2d");
                        }
                    } else {
                        // Same expiry handling for the ranked dialog, which also shows its close
                        // icon so the user can leave the no-user page.
                        randomEndTms = 0L;
                        if (qualifyRandomView != null && qualifyRandomView.getVisibility() == View.VISIBLE) {
                            if (qualifyDialog != null && qualifyDialog.isShowing()) {
                                qualifyFirstView.setVisibility(View.GONE);
                                qualifyRandomView.setVisibility(View.GONE);
                                qualifyNoUserView.setVisibility(View.VISIBLE);
                                qualifyCloseIcon.setVisibility(View.VISIBLE);
                                qualifySubmitText.setText("\u91cd\u65b0\u5339\u914d");
                            }
                        }
                        if (qualifyDialog != null && !qualifyDialog.isShowing()) {
                            qualifyDialog.show();
                            qualifyFirstView.setVisibility(View.GONE);
                            qualifyRandomView.setVisibility(View.GONE);
                            qualifyNoUserView.setVisibility(View.VISIBLE);
                            qualifyCloseIcon.setVisibility(View.VISIBLE);
                            qualifySubmitText.setText("\u91cd\u65b0\u5339\u914d");
                        }
                        talkMinView.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Skill countdowns need an active ranked match; without one the method returns. Statue 1
        // counts down to the hidden skill trigger; statue 2 counts each skill slot down and hides
        // it at 0.
        if (qualifySkills != null) {
            if (qualifyingPk == null) {
                return;
            }
            ensurePkPanel();
            LiveQualifySkillsBean skills = qualifySkills;
            if (skills.statue == 1) {
                int left = (int) (skills.time - liveView.getSysTms()) / 1000;
                if (left >= 0) {
                    skillFirstText.setText("\u9690\u85cf\u6280\u80fd\u89e6\u53d1 " + left + "s");
                    skillFirstText.setVisibility(View.VISIBLE);
                    // At exactly 0 seconds a toast appears if the two score texts are equal.
                    if (left == 0 && leftGoldText.getText().toString().equals(rightGoldText.getText().toString())) {
                        ToastUtil.show("\u5bf9\u51b3\u503c\u8d85\u8fc7\u5bf9\u65b9\u7acb\u5373\u89e6\u53d1\u6280\u80fd");
                    }
                    if (skillsDialog != null && skillsDialog.isShowing()) {
                        skillsDialog.cancel();
                    }
                } else {
                    skillFirstText.setVisibility(View.GONE);
                }
            } else if (skills.statue == 2) {
                if (skills.skillsTime1 > 0L) {
                    int left = (int) (skills.skillsTime1 - liveView.getSysTms()) / 1000;
                    // Strictly above 0 keeps the slot; a skill with 12 s left reads as its name
                    // followed by "12s". At 0 the slot hides and any open skill dialog closes.
                    if (left > 0) {
                        skillsText1.setText(qualifySkills.skillsName1 + left + "s");
                        skillsText1.setVisibility(View.VISIBLE);
                        skillsView1.setVisibility(View.VISIBLE);
                    } else {
                        skillsView1.setVisibility(View.GONE);
                        if (skillsDialog != null && skillsDialog.isShowing()) {
                            skillsDialog.cancel();
                        }
                    }
                } else {
                    // A skill with no end time stays hidden unless its point-hidden flag is set,
                    // in which case only its name shows.
                    skillsView1.setVisibility(View.GONE);
                    if (qualifySkills.isPointGone1) {
                        skillsText1.setText(qualifySkills.skillsName1);
                        skillsView1.setVisibility(View.VISIBLE);
                    }
                }
                if (qualifySkills.skillsTime2 > 0L) {
                    int left = (int) (qualifySkills.skillsTime2 - liveView.getSysTms()) / 1000;
                    if (left > 0) {
                        skillsText2.setText(qualifySkills.skillsName2 + left + "s");
                        skillsText2.setVisibility(View.VISIBLE);
                        skillsView2.setVisibility(View.VISIBLE);
                    } else {
                        skillsView2.setVisibility(View.GONE);
                        if (skillsDialog != null && skillsDialog.isShowing()) {
                            skillsDialog.cancel();
                        }
                    }
                } else {
                    skillsView2.setVisibility(View.GONE);
                    if (qualifySkills.isPointGone2) {
                        skillsText2.setText(qualifySkills.skillsName2);
                        skillsView2.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (qualifyingPk != null && skillsView1 != null) {
            skillsView2.setVisibility(View.GONE);
            skillsView1.setVisibility(View.GONE);
        }
    }

    /**
     * Converts dp to pixels and sets the params back so the layout is redone: 168 dp at density 2
     * becomes 336 px.
     */
    public void setBarTopMargin(int margin) {
        pkBarParamsConstraint = (ConstraintLayout.LayoutParams) comeView.getLayoutParams();
        pkBarParamsConstraint.setMargins(0, ScreenUtil.dp2px(margin), 0, 0);
        comeView.setLayoutParams(pkBarParamsConstraint);
    }

    /**
     * Ignored when neither a link nor a ranked match is active. A value of 2 turns each flag on.
     * Toasts need both showList and sound, and each tip appears once per LiveSettings flag, which
     * is cleared after showing. Remote audio for the opponent's qid is muted when either passivity
     * flag is 2.
     */
    public void applyMuteState(int mineMute, int mineMutePassivity, int otherMute, int otherMutePassivity, boolean showList, boolean sound) {
        if (currentTalk == null && qualifyingPk == null) {
            return;
        }
        ensurePkPanel();
        leftMuteIcon.setVisibility(mineMute == 2 ? View.VISIBLE : View.GONE);
        if (mineMutePassivity == 2) {
            if (liveView.live) {
                mineMuteText.setVisibility(View.VISIBLE);
                if (showList && sound) {
                    ToastUtil.show("\u5bf9\u65b9\u76f4\u64ad\u95f4\u5df2\u5173\u95ed\u60a8\u7684\u58f0\u97f3");
                }
            }
        } else {
            if (liveView.live && showList && sound) {
                ToastUtil.show("\u5bf9\u65b9\u76f4\u64ad\u95f4\u5df2\u6253\u5f00\u60a8\u7684\u58f0\u97f3");
            }
            mineMuteText.setVisibility(View.INVISIBLE);
        }
        // The order of the two checks matters: this one may hide rightMuteIcon, and the passivity
        // check after it shows the icon again, so the icon ends visible when either flag is 2.
        if (otherMute == 2) {
            rightMuteIcon.setVisibility(View.VISIBLE);
            otherSelfText.setVisibility(View.VISIBLE);
            if (showList && LiveSettings.isOtherMuteSelf()) {
                otherMuteView.setVisibility(View.VISIBLE);
                LiveSettings.clearOtherMuteSelf();
                liveView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        otherMuteView.setVisibility(View.GONE);
                    }
                }, 5000L);
            }
        } else {
            rightMuteIcon.setVisibility(View.GONE);
            otherSelfText.setVisibility(View.GONE);
        }
        if (otherMutePassivity == 2) {
            rightMuteIcon.setVisibility(View.VISIBLE);
            otherPassivityText.setVisibility(View.VISIBLE);
            // otherMuted follows only the passivity flag, so the mute dialogs switch on that
            // alone.
            otherMuted = true;
            if (showList && LiveSettings.isOtherMutePassive()) {
                otherMuteView.setVisibility(View.VISIBLE);
                LiveSettings.clearOtherMutePassive();
                liveView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        otherMuteView.setVisibility(View.GONE);
                    }
                }, 5000L);
            }
        } else {
            otherPassivityText.setVisibility(View.GONE);
            otherMuted = false;
        }
        // The ranked qid wins over the link qid when both are set.
        String qid = null;
        if (qualifyingPk != null) {
            qid = qualifyingPk.qid;
        } else if (currentTalk != null) {
            qid = currentTalk.qid;
        }
        if (!TextUtils.isEmpty(qid)) {
            LiveControl.setUserMuteRemoteAudio(qid, mineMutePassivity == 2 || otherMutePassivity == 2);
        }
    }

    /**
     * The panel is inflated before the null check. A hidden panel is first rebuilt in link layout
     * from this bean, which also becomes currentTalk. Then state 1 plays the countdown before
     * entering PK, 2 enters PK only if it has not already, 3 drops back to a plain link, and 4
     * shows results. The score bar is redrawn for every state except 4, which needs force.
     */
    public void applyPkState(LivePkBean bean, boolean force) {
        ensurePkPanel();
        if (bean == null) {
            return;
        }
        hidePkLabels();
        if (pkPanel.getVisibility() == View.GONE) {
            currentTalk = bean;
            if (liveView.live) {
                closeTalkText.setVisibility(View.VISIBLE);
            } else {
                closeTalkText.setVisibility(View.GONE);
            }
            pkPanel.setVisibility(View.VISIBLE);
            startTalkView.setVisibility(View.VISIBLE);
            willPkView.setVisibility(View.GONE);
            talkUserIcon.setVisibility(View.GONE);
            ImageUtil.loadHeadCircle(leftHead, liveView.roomInfo.head);
            leftNameText.setText(liveView.roomInfo.name);
            ImageUtil.loadHeadCircle(rightHead, bean.head);
            rightNameText.setText(bean.name);
            pkLeftIcon.setImageResource(R.drawable.live_ic_talk_user_point);
            pkRightIcon.setImageResource(R.drawable.live_ic_talk_user_point);
            refreshFollowState();
            pkStateView.setVisibility(View.GONE);
            pkPunishText.setText("");
            pkPunishText.setVisibility(View.GONE);
            pkVsView.setVisibility(View.GONE);
            pkButtonView.setVisibility(View.GONE);
            endRightIcon.setVisibility(View.GONE);
            endLeftIcon.setVisibility(View.GONE);
        }
        switch (bean.state) {
            case 1:
                // The bar margin changes at once, but the PK views appear only in the callback
                // after the 2100 ms countdown.
                playCountdown(new StringResultCallback() {
                    @Override
                    public void result(String result) {
                        if (startAnimation != null) {
                            startAnimation.start();
                        }
                        if (muteDialog != null && muteDialog.isShowing()) {
                            muteDialog.cancel();
                        }
                        pkEnded = false;
                        currentPk = bean;
                        punishEndTms = 0L;
                        pkStateView.setVisibility(View.VISIBLE);
                        pkVsView.setVisibility(View.VISIBLE);
                        pkVsView.setBackgroundResource(R.drawable.live_ic_pk_vs);
                        pkButtonView.setVisibility(View.VISIBLE);
                        pkPunishText.setText(bean.pkPunish);
                        pkPunishText.setVisibility(View.VISIBLE);
                        pkLeftIcon.setImageResource(R.drawable.live_ic_talk_user_point);
                        pkRightIcon.setImageResource(R.drawable.live_ic_talk_user_point);
                        closePkText.setText("\u5173\u95ed\u60e9\u7f5a");
                        for (int i = 0; i < 3; i++) {
                            ImageUtil.loadHeadCircle(leftRankHeads[i], "");
                            ImageUtil.loadHeadCircle(rightRankHeads[i], "");
                        }
                        willPkView.setVisibility(View.GONE);
                        talkUserIcon.setVisibility(View.GONE);
                        startTalkView.setVisibility(View.GONE);
                        closePkText.setVisibility(View.GONE);
                    }
                });
                setBarTopMargin(pkBarMargin);
                break;
            case 2:
                // Guarded by pkStateView so repeated state-2 updates during a running PK do not
                // reset the punishment time or restart the layout.
                if (pkStateView.getVisibility() == View.GONE) {
                    if (startAnimation != null) {
                        startAnimation.start();
                    }
                    pkEnded = false;
                    currentPk = bean;
                    punishEndTms = 0L;
                    pkStateView.setVisibility(View.VISIBLE);
                    pkVsView.setVisibility(View.VISIBLE);
                    pkVsView.setBackgroundResource(R.drawable.live_ic_pk_vs);
                    pkButtonView.setVisibility(View.VISIBLE);
                    pkPunishText.setText(bean.pkPunish);
                    pkPunishText.setVisibility(View.VISIBLE);
                    closePkText.setText("\u5173\u95ed\u60e9\u7f5a");
                    willPkView.setVisibility(View.GONE);
                    talkUserIcon.setVisibility(View.GONE);
                    startTalkView.setVisibility(View.GONE);
                    closePkText.setVisibility(View.GONE);
                    pkLeftIcon.setImageResource(R.drawable.live_ic_talk_user_point);
                    pkRightIcon.setImageResource(R.drawable.live_ic_talk_user_point);
                    setBarTopMargin(pkBarMargin);
                }
                break;
            case 3:
                resetPkState();
                break;
            case 4:
                setBarTopMargin(pkBarMargin);
                if (pkStateView.getVisibility() == View.GONE) {
                    currentPk = bean;
                    punishEndTms = 0L;
                    pkStateView.setVisibility(View.VISIBLE);
                    pkVsView.setVisibility(View.VISIBLE);
                    pkButtonView.setVisibility(View.VISIBLE);
                    pkPunishText.setText(bean.pkPunish);
                    pkPunishText.setVisibility(View.VISIBLE);
                    willPkView.setVisibility(View.GONE);
                    talkUserIcon.setVisibility(View.GONE);
                    startTalkView.setVisibility(View.GONE);
                    pkLeftIcon.setImageResource(R.drawable.live_ic_talk_user_point);
                    pkRightIcon.setImageResource(R.drawable.live_ic_talk_user_point);
                }
                if (startAnimation != null) {
                    startAnimation.start();
                }
                closePkText.setVisibility(View.GONE);
                closePkText.setText("\u5173\u95ed\u60e9\u7f5a");
                pkPunishText.setText(bean.pkPunish);
                pkPunishText.setVisibility(View.VISIBLE);
                // Result 0 is a draw, as the ranked code's own labels show: pkEnded stops the PK
                // countdown, no punishment timer starts, and only the host gets the close button.
                if (bean.result1 != null && bean.result1.successResult == 0) {
                    pkEnded = true;
                    pkTimeText.setText("PK\u7ed3\u675f");
                    closePkText.setText("\u5173\u95edPK");
                    endLeftIcon.setVisibility(View.GONE);
                    endRightIcon.setVisibility(View.GONE);
                    pkVsView.setBackgroundResource(R.drawable.live_ic_pk_ping);
                    if (liveView.live) {
                        closePkText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // For a decided result the punishment countdown starts from bean.endTms, and
                    // each side gets its win or lose icon; only the host's close button is shown,
                    // and only when the left side won.
                    punishEndTms = bean.endTms;
                    if (bean.result1 != null) {
                        if (bean.result1.successResult == 1) {
                            if (liveView.live) {
                                closePkText.setVisibility(View.VISIBLE);
                            }
                            endLeftIcon.setVisibility(View.VISIBLE);
                            endLeftIcon.setImageResource(R.drawable.live_ic_pk_win);
                        } else if (bean.result1.successResult == 2) {
                            endLeftIcon.setVisibility(View.VISIBLE);
                            endLeftIcon.setImageResource(R.drawable.live_ic_pk_faile);
                        } else if (bean.result1.successResult == 0) {
                            endLeftIcon.setVisibility(View.GONE);
                            pkVsView.setBackgroundResource(R.drawable.live_ic_pk_ping);
                        }
                    }
                    if (bean.result2 != null) {
                        if (bean.result2.successResult == 1) {
                            endRightIcon.setVisibility(View.VISIBLE);
                            endRightIcon.setImageResource(R.drawable.live_ic_pk_win);
                        } else if (bean.result2.successResult == 2) {
                            endRightIcon.setVisibility(View.VISIBLE);
                            endRightIcon.setImageResource(R.drawable.live_ic_pk_faile);
                        } else if (bean.result2.successResult == 0) {
                            endRightIcon.setVisibility(View.GONE);
                            pkVsView.setBackgroundResource(R.drawable.live_ic_pk_ping);
                        }
                    }
                }
                break;
        }
        if (bean.state != 4) {
            updateScoreBar(bean);
        } else if (force) {
            updateScoreBar(bean);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void updateScoreBar(LivePkBean bean) {
        if (bean == null) {
            return;
        }
        ensurePkPanel();
        int pkSize = ScreenUtil.dp2px(154.0F);
        int barWidth = ScreenUtil.screenWidth - ScreenUtil.dp2px(52.0F);
        if (bean.num1 == 0 && bean.num2 == 0) {
            pkProgress.setMax(100);
            pkProgress.setProgress(50);
            pkBarParams.setMarginStart(barWidth / 2 - pkSize / 2);
        } else {
            long max = bean.num2 + bean.num1;
            long left = bean.num1;
            pkProgress.setMax((int) max);
            pkProgress.setProgress((int) left);
            int margin = (int) (barWidth * left / max);
            pkBarParams.setMarginStart(margin - pkSize / 2);
        }
        pkTopIcon.setLayoutParams(pkBarParams);
        leftGoldText.setText(String.valueOf(bean.num1));
        rightGoldText.setText(String.valueOf(bean.num2));
        if (qualifySkills != null) {
            // Because && binds tighter than ||, points are masked when the own side is hidden and
            // the viewer is not in the own list, or when the other side is hidden. Masking grays
            // the bar, hides the icon and replaces only the hidden side's number.
            if (qualifySkills.isPointGone1 && !mineInList || qualifySkills.isPointGone2) {
                pkProgress.setProgressDrawable(activity.getDrawable(R.drawable.live_bg_pk_seekbar_null));
                pkTopIcon.setVisibility(View.GONE);
                leftGoldText.setText(qualifySkills.isPointGone1 ? "* * * * * *" : String.valueOf(bean.num1));
                rightGoldText.setText(!qualifySkills.isPointGone2 ? String.valueOf(bean.num2) : "* * * * * *");
            } else {
                pkProgress.setProgressDrawable(activity.getDrawable(R.drawable.live_bg_pk_seekbar));
                pkTopIcon.setVisibility(View.VISIBLE);
            }
        } else {
            pkProgress.setProgressDrawable(activity.getDrawable(R.drawable.live_bg_pk_seekbar));
            pkTopIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新贡献榜前三头像，并判断自己是否在双方榜单中
     */
    public void updateRankHeads(String mineHeads, String otherHeads, String myUids, String otherUids) {
        ensurePkPanel();
        if (!TextUtils.isEmpty(mineHeads)) {
            String[] heads = mineHeads.split(",");
            if (heads != null && heads.length > 0) {
                for (int i = 0; i < heads.length; i++) {
                    if (i < 3) {
                        ImageUtil.loadHeadCircle(leftRankHeads[i], heads[i]);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(otherHeads)) {
            String[] heads = otherHeads.split(",");
            if (heads != null && heads.length > 0) {
                for (int i = 0; i < heads.length; i++) {
                    if (i < 3) {
                        ImageUtil.loadHeadCircle(rightRankHeads[i], heads[i]);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(myUids)) {
            String[] uids = myUids.split(",");
            mineInList = false;
            for (String uid : uids) {
                // Each token goes through Long.parseLong, so both uid lists must hold only
                // comma-separated numbers.
                if (Long.parseLong(uid) == UserSession.getUid() || liveView.live) {
                    mineInList = true;
                }
            }
        } else {
            mineInList = false;
        }
        if (!TextUtils.isEmpty(otherUids)) {
            String[] uids = otherUids.split(",");
            otherInList = false;
            for (String uid : uids) {
                if (Long.parseLong(uid) == UserSession.getUid()) {
                    otherInList = true;
                }
            }
        } else {
            otherInList = false;
        }
    }

    /**
     * No null check on bean. State 1 plays the countdown and then shows the panel; 2 shows a
     * hidden panel and applies skills; 3 tears the match down; 4 shows results. The score bar is
     * redrawn for every state, even after state 3 has hidden the panel.
     */
    public void applyQualifyState(LivePkBean bean, boolean force) {
        ensurePkPanel();
        switch (bean.state) {
            case 1:
                playCountdown(new StringResultCallback() {
                    @Override
                    public void result(String s) {
                        showPkPanel(bean);
                    }
                });
                break;
            case 2:
                if (pkPanel.getVisibility() == View.GONE) {
                    showPkPanel(bean);
                }
                // Skills arrive with state-2 updates. For statue 2, each newly named skill opens its
                // description dialog once. skillsDialog keeps a reference to the last one
                // created.
                if (bean.qualifySkills != null) {
                    LiveQualifySkillsBean previousSkills = qualifySkills;
                    qualifySkills = bean.qualifySkills;
                    if (qualifySkills.statue == 2) {
                        if (!TextUtils.isEmpty(qualifySkills.skillsName1)) {
                            ImageUtil.loadSimple(skillsIcon1, qualifySkills.skillsUrl1);
                            skillsText1.setText(qualifySkills.skillsName1);
                            if (previousSkills == null || previousSkills.statue != 2
                                    || !TextUtils.equals(previousSkills.skillsName1, qualifySkills.skillsName1)) {
                                // skillsDialog can track only one dialog, so any dialog still
                                // showing is cancelled before the new one replaces it.
                                if (skillsDialog != null && skillsDialog.isShowing()) {
                                    skillsDialog.cancel();
                                }
                                skillsDialog = LiveDialogs.showQualifySkillsDialog(activity, 1, qualifySkills.skillsContent1);
                                skillsDialog.show();
                            }
                            skillsView1.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(qualifySkills.skillsName2)) {
                            ImageUtil.loadSimple(skillsIcon2, qualifySkills.skillsUrl2);
                            skillsText2.setText(qualifySkills.skillsName2);
                            if (previousSkills == null || previousSkills.statue != 2
                                    || !TextUtils.equals(previousSkills.skillsName2, qualifySkills.skillsName2)) {
                                if (skillsDialog != null && skillsDialog.isShowing()) {
                                    skillsDialog.cancel();
                                }
                                skillsDialog = LiveDialogs.showQualifySkillsDialog(activity, 2, qualifySkills.skillsContent2);
                                skillsDialog.show();
                            }
                            skillsView2.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 3:
                // The close-reason toasts differ: one when the current user's uid is the closer,
                // another for the host when the closer uid is negative.
                if (bean.closeUserUid == UserSession.getUid()) {
                    ToastUtil.show("\u5bf9\u65b9\u5df2\u5173\u95edPK");
                }
                if (bean.closeUserUid < 0L && liveView.live) {
                    ToastUtil.show("\u672c\u6b21\u8fde\u7ebf\u5df2\u88ab\u8d85\u7ba1\u65ad\u5f00\uff0c\u82e5\u6709\u7591\u95ee\u8bf7\u8054\u7cfb\u5ba2\u670d");
                }
                talkEnded = false;
                pkPanel.setVisibility(View.GONE);
                qualifyingPk = null;
                qualifySkills = null;
                if (muteDialog != null && muteDialog.isShowing()) {
                    muteDialog.cancel();
                }
                // A live host that can start ranked matches asks for type 1 again, whose reply
                // builds a new ranked dialog for the next match.
                if (liveView.live && liveView.inputEnabled) {
                    sendQualifyAction(1, 0L);
                }
                if (resultDialog != null && resultDialog.isShowing()) {
                    resultDialog.cancel();
                }
                if (skillsDialog != null && skillsDialog.isShowing()) {
                    skillsDialog.cancel();
                }
                setBarTopMargin(talkBarMargin);
                break;
            case 4:
                if (skillsDialog != null && skillsDialog.isShowing()) {
                    skillsDialog.cancel();
                }
                if (pkPanel.getVisibility() == View.GONE) {
                    showPkPanel(bean);
                }
                closePkText.setVisibility(View.GONE);
                closePkText.setText("\u5173\u95ed");
                // talkEnded stops updateTimers overwriting the end text; the skill slots and bean
                // are cleared so no skill countdown continues.
                talkEnded = true;
                skillsView2.setVisibility(View.GONE);
                skillsView1.setVisibility(View.GONE);
                qualifySkills = null;
                pkTimeText.setText("\u7ed3\u675f");
                // 排位赛结果
                if (bean.result1 != null && bean.result1.successResult == 0) {
                    // force is true when restoring room state, so a result dialog pops up only for
                    // a live state-4 update.
                    if (!force) {
                        resultDialog = LiveDialogs.showQualifyResultDialog(activity, bean.result1, liveView);
                        resultDialog.show();
                    }
                    leftStreakText.setVisibility(View.GONE);
                    rightStreakText.setVisibility(View.GONE);
                } else if (bean.result1 != null && bean.result2 != null) {
                    if (!force) {
                        resultDialog = LiveDialogs.showQualifyResultDialog(activity, bean.result1, liveView);
                        resultDialog.show();
                    }
                    // A winning side with a 4-win streak shows "4" and a fixed suffix; a loss or a
                    // 0 streak hides the label.
                    if (bean.result1.successResult == 1 && bean.result1.winningStreak > 0) {
                        leftStreakText.setVisibility(View.VISIBLE);
                        leftStreakText.setText(String.valueOf(bean.result1.winningStreak + "\u8fde\u80dc"));
                    } else {
                        leftStreakText.setVisibility(View.GONE);
                    }
                    if (bean.result2.successResult == 1 && bean.result2.winningStreak > 0) {
                        rightStreakText.setVisibility(View.VISIBLE);
                        rightStreakText.setText(String.valueOf(bean.result2.winningStreak + "\u8fde\u80dc"));
                    } else {
                        rightStreakText.setVisibility(View.GONE);
                    }
                }
                if (bean.result1 != null) {
                    switch (bean.result1.successResult) {
                        case 0://平
                            endLeftIcon.setVisibility(View.GONE);
                            pkVsView.setBackgroundResource(R.drawable.live_ic_pk_ping);
                            pkVsView.setVisibility(View.VISIBLE);
                            qualifyVsIcon.setVisibility(View.GONE);
                            break;
                        case 1://赢
                            if (liveView.live) {
                                closePkText.setVisibility(View.VISIBLE);
                            }
                            endLeftIcon.setVisibility(View.VISIBLE);
                            endLeftIcon.setImageResource(R.drawable.live_ic_pk_win);
                            break;
                        case 2://输
                            endLeftIcon.setVisibility(View.VISIBLE);
                            endLeftIcon.setImageResource(R.drawable.live_ic_pk_faile);
                            break;
                        case 3:
                            endLeftIcon.setVisibility(View.GONE);
                            pkVsView.setBackgroundResource(R.drawable.live_ic_pk_flow);
                            pkVsView.setVisibility(View.VISIBLE);
                            qualifyVsIcon.setVisibility(View.GONE);
                            break;
                    }
                }
                if (bean.result2 != null) {
                    switch (bean.result2.successResult) {
                        case 0://平
                            endRightIcon.setVisibility(View.GONE);
                            pkVsView.setBackgroundResource(R.drawable.live_ic_pk_ping);
                            pkVsView.setVisibility(View.VISIBLE);
                            qualifyVsIcon.setVisibility(View.GONE);
                            break;
                        case 1://赢
                            endRightIcon.setVisibility(View.VISIBLE);
                            endRightIcon.setImageResource(R.drawable.live_ic_pk_win);
                            break;
                        case 2://输
                            endRightIcon.setVisibility(View.VISIBLE);
                            endRightIcon.setImageResource(R.drawable.live_ic_pk_faile);
                            break;
                        case 3:
                            endRightIcon.setVisibility(View.GONE);
                            pkVsView.setBackgroundResource(R.drawable.live_ic_pk_flow);
                            pkVsView.setVisibility(View.VISIBLE);
                            qualifyVsIcon.setVisibility(View.GONE);
                            break;
                    }
                }
                // The host always ends with the close button visible, whatever the result codes
                // above chose.
                if (liveView.live) {
                    closePkText.setVisibility(View.VISIBLE);
                }
                break;
        }
        updateScoreBar(bean);
    }

    /**
     * 排位赛操作
     */
    public void sendQualifyAction(final int type, final long uid) {
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return liveApi.getPkActionSimple(type, uid, 0L);
            }

            @Override
            public void loadOK(View view, Object result) {
                LivePkActionBean bean = (LivePkActionBean) result;
                if (bean != null && bean.isOK()) {
                    switch (type) {
                        case 1:
                            // The dialog is built before the users are appended, because
                            // showQualifyDialog clears randomViews and adds its placeholders.
                            showQualifyDialog(bean.qualifyingCover);
                            if (bean.userList != null && bean.userList.size() > 0) {
                                for (LiveUserBean user : randomUsers = bean.userList) {
                                    View itemView = LayoutInflater.from(activity).inflate(R.layout.live_item_random, null);
                                    ImageUtil.loadHeadCircle(itemView.findViewById(R.id.iv_head), user.head);
                                    randomViews.add(itemView);
                                }
                                // One jump per dialog build: item 13 maps to 13 % size, so with
                                // five pages it lands on page 3.
                                if (qualifyAdapter != null && randomPagesReady) {
                                    randomPagesReady = false;
                                    qualifyPager.setCurrentItem(13);
                                }
                            }
                            ImageUtil.loadSimple(qualifyIcon, bean.segmentUrl);
                            qualifyRating.setRating(bean.segmentLevel);
                            allNumText.setText(String.valueOf(bean.validNum));
                            winProText.setText(bean.winningChance);
                            winAllText.setText(String.valueOf(bean.winningNum));
                            qualifySeasonText.setText(TextUtils.isEmpty(bean.qualifySeason) ? "\u65b0\u8d5b\u5b63" : bean.qualifySeason);
                            // A switch value of 1 means on; the toggles in case 2 and 3 only
                            // invert this local value and do not reread it.
                            qualifyingOn = bean.qualifyingSwitch == 1;
                            qualifySwitch.setChecked(qualifyingOn);
                            qualifyingEndTms = bean.qualifyingEndTms;
                            if (TextUtils.isEmpty(bean.qualifyingCover)) {
                                qualifySubmitText.setText("\u5f00\u59cb\u5339\u914d");
                            } else {
                                qualifySubmitText.setText("\u5f00\u542f\u6392\u4f4d\u8d5b");
                            }
                            break;
                        case 2:
                        case 3:
                            qualifyingOn = !qualifyingOn;
                            qualifySwitch.setChecked(qualifyingOn);
                            break;
                        case 4:
                            qualifyTitleView.setVisibility(View.VISIBLE);
                            qualifyFirstView.setVisibility(View.GONE);
                            qualifyRandomView.setVisibility(View.VISIBLE);
                            qualifyNoUserView.setVisibility(View.GONE);
                            qualifyCloseIcon.setVisibility(View.GONE);
                            qualifySubmitText.setText("\u53d6\u6d88\u5339\u914d");
                            randomEndTms = bean.endTms;
                            break;
                        case 5:
                            ToastUtil.show("\u5df2\u63a5\u53d7\u6392\u4f4d\u8d5b\u9080\u8bf7");
                            break;
                        case 8:
                            qualifyTitleView.setVisibility(View.GONE);
                            qualifyFirstView.setVisibility(View.VISIBLE);
                            qualifyRandomView.setVisibility(View.GONE);
                            qualifyNoUserView.setVisibility(View.GONE);
                            qualifySubmitText.setText("\u5f00\u59cb\u5339\u914d");
                            randomEndTms = 0L;
                            break;
                    }
                }
            }
        };
    }

    /**
     * Acts only on a state-1 match on the host. It stops the ranked random countdown and closes
     * the record dialog. Any other host's showing dialog is closed. The inviter sees the opponent
     * on the match page with a 3, 2, 1 text made by three delayed posts, and the dialog closes
     * after 3000 ms.
     */
    public void showQualifyMatch(LivePkBean bean) {
        if (bean.state != 1 || !liveView.live) {
            return;
        }
        randomEndTms = 0L;
        if (recordDialog != null && recordDialog.isShowing()) {
            recordDialog.cancel();
        }
        if (qualifyDialog != null && qualifyDialog.isShowing() && bean.inviteUid != UserSession.getUid()) {
            qualifyDialog.cancel();
        }
        if (qualifyDialog != null && bean.inviteUid == UserSession.getUid()) {
            if (!qualifyDialog.isShowing() && liveView.live) {
                qualifyDialog.show();
            }
            qualifyFirstView.setVisibility(View.GONE);
            qualifyNoUserView.setVisibility(View.GONE);
            qualifyRandomView.setVisibility(View.GONE);
            qualifyMatchUserView.setVisibility(View.VISIBLE);
            qualifyMatchUserView.setVisibility(View.VISIBLE);
            if (qualifyMatchUserView.getVisibility() == View.VISIBLE) {
                ImageUtil.loadHeadCircle(qualifyMatchUserHead, bean.head);
                qualifyMatchUserName.setText(bean.name);
                CommonViewHelper.setGenderIcon(bean.gender, qualifySexView);
                ImageUtil.loadSimple(qualifyOkIcon, bean.segmentUrl);
                // A level of 0 or less hides the stars; otherwise the bar gets exactly that many
                // stars, all filled.
                if (bean.segmentLevel <= 0) {
                    qualifyOkRating.setVisibility(View.GONE);
                } else {
                    qualifyOkRating.setNumStars(bean.segmentLevel);
                    qualifyOkRating.setRating(bean.segmentLevel);
                }
                qualifyMatchUserTime.setText("3s\u540e\u8fdb\u5165\u8fde\u7ebf");
                qualifySubmitText.setEnabled(false);
                liveView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        qualifyMatchUserTime.setText("2s\u540e\u8fdb\u5165\u8fde\u7ebf");
                    }
                }, 1000L);
                liveView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        qualifyMatchUserTime.setText("1s\u540e\u8fdb\u5165\u8fde\u7ebf");
                    }
                }, 2000L);
                liveView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        qualifyDialog.cancel();
                    }
                }, 3000L);
            }
        }
    }

    /**
     * 排位赛赛季结束倒计时
     */
    public void updateQualifyCountdown() {
        if (qualifyingEndTms > 0L) {
            if (qualifyFirstView != null && qualifyFirstView.getVisibility() == View.VISIBLE) {
                int left = (int) ((qualifyingEndTms - liveView.getSysTms()) / 1000L);
                if (left > 0) {
                    int h = left / 3600;
                    int m = left / 60 % 60;
                    int s = left % 60;
                    StringBuilder sb = new StringBuilder();
                    if (h > 0) {
                        sb.append(h < 10 ? "0" + h : h).append(":");
                    } else {
                        sb.append("00:");
                    }
                    sb.append(m < 10 ? "0" + m : m).append(":")
                            .append(s < 10 ? "0" + s : s);
                    qualifyTimeText.setText("\u8ddd\u6392\u4f4d\u8d5b\u7ed3\u675f " + sb.toString());
                }
            }
        }
    }

    /**
     * Gate for ranked-room mute updates; applyMuteState would also accept them during a plain
     * link.
     */
    public void applyQualifyMute(int mineMute, int mineMutePassivity, int otherMute, int otherMutePassivity, boolean showList, boolean sound) {
        if (qualifyingPk == null) {
            return;
        }
        applyMuteState(mineMute, mineMutePassivity, otherMute, otherMutePassivity, showList, sound);
    }

    /**
     * Ranked version of the voice request, with no uid; statuses 1 and 2 report the host
     * microphone, and only 3 and 4 produce toasts.
     */
    public void sendTalkVoiceSwitch(final int status) {
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return liveApi.updateQualifyVoice(status);
            }

            @Override
            public void loadOK(View view, Object result) {
                if ((Boolean) result) {
                    if (status == 3) {
                        ToastUtil.show("\u5df2\u5173\u95ed\u5bf9\u65b9\u7684\u58f0\u97f3");
                    } else if (status == 4) {
                        ToastUtil.show("\u5df2\u6253\u5f00\u5bf9\u65b9\u7684\u58f0\u97f3");
                    }
                }
            }
        };
    }

    /**
     * State 1 starts a link: the timer text resets and the panel shows. The host also reports its
     * own microphone with its own uid, resets otherMuted and opens the mute dialog. State 2 either
     * restores a hidden panel or, if visible, returns from PK to a plain link. State 3 hides the
     * panel, clears currentTalk and sets the idle bar margin.
     */
    public void applyTalkState(LivePkBean bean) {
        ensurePkPanel();
        if (bean != null) {
            hidePkLabels();
            switch (bean.state) {
                case 1://连线
                    talkTimeText.setText("\u8fde\u7ebf\u4e2d 00:00");
                    showTalkPanel(bean);
                    if (liveView.live) {
                        closeTalkText.setVisibility(View.VISIBLE);
                        willPkView.setVisibility(View.VISIBLE);
                        talkUserIcon.setVisibility(View.GONE);
                        // Passes the host's own uid with status 1 or 2 from callMicOn;
                        // sendVoiceSwitch toasts only for 3 and 4, so this is silent.
                        sendVoiceSwitch(UserSession.getUid(), liveView.callMicOn ? 1 : 2);
                        otherMuted = false;
                        muteDialog = LiveDialogs.showTalkMuteDialog(activity, 22, false, new StringResultCallback() {
                            @Override
                            public void result(String result) {
                                if (otherMuted) {
                                    if (currentTalk != null) {
                                        sendVoiceSwitch(currentTalk.uid, 4);
                                    }
                                } else {
                                    if (currentTalk != null) {
                                        sendVoiceSwitch(currentTalk.uid, 3);
                                    }
                                }
                            }
                        });
                        muteDialog.show();
                    } else {
                        closeTalkText.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (pkPanel.getVisibility() == View.GONE) {
                        showTalkPanel(bean);
                        if (liveView.live) {
                            closeTalkText.setVisibility(View.VISIBLE);
                            willPkView.setVisibility(View.VISIBLE);
                            talkUserIcon.setVisibility(View.GONE);
                        } else {
                            closeTalkText.setVisibility(View.GONE);
                        }
                    } else {
                        resetPkState();
                    }
                    break;
                case 3://关闭
                    if (bean.closeUserUid == UserSession.getUid()) {
                        ToastUtil.show("\u5bf9\u65b9\u5df2\u5173\u95ed\u8fde\u7ebf");
                    }
                    if (bean.closeUserUid < 0L && liveView.live) {
                        ToastUtil.show("\u672c\u6b21\u8fde\u7ebf\u5df2\u88ab\u8d85\u7ba1\u65ad\u5f00\uff0c\u82e5\u6709\u7591\u95ee\u8bf7\u8054\u7cfb\u5ba2\u670d");
                    }
                    pkPanel.setVisibility(View.GONE);
                    currentTalk = null;
                    if (muteDialog != null && muteDialog.isShowing()) {
                        muteDialog.cancel();
                    }
                    setBarTopMargin(talkBarMargin);
                    break;
            }
        }
    }

    /**
     * 刷新本房间主播头像和名字
     */
    public void refreshAvatars() {
        ensurePkPanel();
        if (leftHead != null) {
            ImageUtil.loadHeadCircle(leftHead, liveView.roomInfo.head);
        }
        if (leftNameText != null && !TextUtils.isEmpty(liveView.roomInfo.name)) {
            leftNameText.setText(liveView.roomInfo.name);
        }
    }

    /**
     * 连线匹配成功
     */
    public void applyMatchSuccess(LivePkBean bean) {
        if (bean.state != 1 || !liveView.live) {
            return;
        }
        matchedUser = null;
        matchEndTms = 0L;
        randomMatchEndTms = 0L;
        if (pkDialog != null && pkDialog.isShowing() && bean.inviteUid != UserSession.getUid()) {
            pkDialog.cancel();
        }
        if (talkSpreadView != null) {
            talkSpreadView.setVisibility(View.GONE);
        }
        if (pkDialog != null && bean.inviteUid == UserSession.getUid()) {
            if (matchMode == 1) {
                if (!pkDialog.isShowing() && liveView.live) {
                    pkDialog.show();
                    pkFirstView.setVisibility(View.GONE);
                    matchListView.setVisibility(View.GONE);
                    matchUserView.setVisibility(View.VISIBLE);
                    titleText.setText("\u6307\u5b9a\u7528\u6237\u8fde\u7ebf");
                    rightButtonText.setText("\u53d6\u6d88\u8fde\u7ebf");
                }
                if (matchUserView.getVisibility() == View.VISIBLE) {
                    matchWaitText.setText("\u8fde\u7ebf\u6210\u529f\uff0c\u6b63\u5728\u63a5\u901a\u4e2d\u2026");
                    ImageUtil.loadHeadCircle(matchUserHead, bean.head);
                    matchUserName.setText(bean.name);
                    CommonViewHelper.setGenderIcon(bean.gender, sexIcon);
                    LiveViewBinder.showAnchorLevel(bean.anchorLevel, levelAnchorView);
                    matchUserTime.setText("3s\u540e\u8fdb\u5165\u8fde\u7ebf");
                    rightButtonText.setEnabled(false);
                    liveView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            matchUserTime.setText("2s\u540e\u8fdb\u5165\u8fde\u7ebf");
                        }
                    }, 1000L);
                    liveView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            matchUserTime.setText("1s\u540e\u8fdb\u5165\u8fde\u7ebf");
                        }
                    }, 2000L);
                    liveView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pkDialog.cancel();
                        }
                    }, 3000L);
                }
            } else if (matchMode == 2) {
                // The random branch reopens the dialog on liveView.canShow, where the specified
                // branch checks liveView.live.
                if (!pkDialog.isShowing() && liveView.canShow) {
                    pkDialog.show();
                    pkFirstView.setVisibility(View.GONE);
                    userRandomView.setVisibility(View.VISIBLE);
                    dialogBackView.setVisibility(View.GONE);
                    matchListView.setVisibility(View.GONE);
                    randomNoUserView.setVisibility(View.GONE);
                    rightButtonText.setText("\u53d6\u6d88\u8fde\u7ebf");
                    titleText.setText("\u968f\u673a\u5339\u914d\u8fde\u7ebf");
                }
                if (userRandomView.getVisibility() == View.VISIBLE) {
                    userRandomView.setVisibility(View.GONE);
                    matchUserView.setVisibility(View.VISIBLE);
                    randomNoUserView.setVisibility(View.GONE);
                    matchedUser = new LiveUserBean();
                    matchedUser.head = bean.head;
                    matchedUser.sex = bean.gender;
                    matchedUser.name = bean.name;
                    matchedUser.anchorLevel = bean.anchorLevel;
                    matchedUser.uid = bean.uid;
                    ImageUtil.loadHeadCircle(matchUserHead, matchedUser.head);
                    matchUserName.setText(matchedUser.name);
                    CommonViewHelper.setGenderIcon(matchedUser.sex, sexIcon);
                    LiveViewBinder.showAnchorLevel(matchedUser.anchorLevel, levelAnchorView);
                    matchWaitText.setText("\u5339\u914d\u6210\u529f\uff0c\u6b63\u5728\u63a5\u901a\u4e2d\u2026");
                    matchUserTime.setText("3s\u540e\u8fdb\u5165\u8fde\u7ebf");
                    rightButtonText.setEnabled(false);
                    liveView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            matchUserTime.setText("2s\u540e\u8fdb\u5165\u8fde\u7ebf");
                        }
                    }, 1000L);
                    liveView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            matchUserTime.setText("1s\u540e\u8fdb\u5165\u8fde\u7ebf");
                        }
                    }, 2000L);
                    liveView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pkDialog.cancel();
                        }
                    }, 3000L);
                }
            }
        }
    }

    /**
     * 连线、PK、惩罚、排位赛的计时
     */
    public void updateTimers() {
        if (currentTalk != null && currentTalk.startTms > 0L) {
            ensurePkPanel();
            int duration = (int) ((liveView.getSysTms() - currentTalk.startTms) / 1000L);
            if (duration > 0) {
                int h = duration / 3600;
                int m = duration / 60 % 60;
                int s = duration % 60;
                StringBuilder sb = new StringBuilder();
                if (h > 0) {
                    sb.append(h < 10 ? "0" + h : h).append(":");
                }
                sb.append(m < 10 ? "0" + m : m).append(":")
                        .append(s < 10 ? "0" + s : s);
                talkTimeText.setText("\u8fde\u7ebf\u4e2d " + sb.toString());
            }
        }
        if (currentPk != null && currentPk.endTms > 0L) {
            ensurePkPanel();
            // Minutes are not wrapped: 125 s left shows "02:05" and 3725 s shows "62:05". The text
            // is written only during a link whose PK has not ended.
            int left = (int) (currentPk.endTms - liveView.getSysTms()) / 1000;
            if (left >= 0 && currentTalk != null && !pkEnded) {
                int m = left / 60;
                int s = left % 60;
                StringBuilder sb = new StringBuilder();
                sb.append("PK\u4e2d ").append(m < 10 ? "0" + m : m).append(":")
                        .append(s < 10 ? "0" + s : s);
                pkTimeText.setText(sb.toString());
            }
        }
        if (currentPk != null && punishEndTms > 0L) {
            ensurePkPanel();
            // Counts down to punishEndTms in the same minutes and seconds format; it stops writing
            // once left goes negative.
            int left = (int) (punishEndTms - liveView.getSysTms()) / 1000;
            if (left >= 0) {
                int m = left / 60;
                int s = left % 60;
                StringBuilder sb = new StringBuilder();
                sb.append("\u60e9\u7f5a\u4e2d ").append(m < 10 ? "0" + m : m).append(":")
                        .append(s < 10 ? "0" + s : s);
                pkTimeText.setText(sb.toString());
            }
        }
        if (qualifyingPk != null && qualifyingPk.endTms > 0L) {
            ensurePkPanel();
            int left = (int) (qualifyingPk.endTms - liveView.getSysTms()) / 1000;
            if (left >= 0 && qualifyingPk != null && !talkEnded) {
                int m = left / 60;
                int s = left % 60;
                StringBuilder sb = new StringBuilder();
                sb.append("PK\u4e2d ").append(m < 10 ? "0" + m : m).append(":")
                        .append(s < 10 ? "0" + s : s);
                pkTimeText.setText(sb.toString());
            }
        }
    }

    /**
     * 无限轮播的头像适配器
     */
    public class RandomPagerAdapter extends PagerAdapter {
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            try {
                // When the view is still attached from an earlier lap, ViewGroup.addView throws
                // because it already has a parent; the empty catch swallows that and the existing
                // view is returned.
                position %= randomViews.size();
                container.addView(randomViews.get(position), 0);
            } catch (Exception e) {
            }
            return randomViews.get(position);
        }

        /**
         * Pages are never removed, so every view stays in the container for the lap that comes
         * back to it.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages let tickRandomCarousel's one-page steps and the 13 and 15
            // jumps never run off the end.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's view is its own key object, so identity comparison is the whole check.
            return view == object;
        }
    }
}

/*
 * Plays the visual effects of a live room on top of a LiveModeView. These cover small gift banners
 * and flying gift icons, queued banners (entry notices, start prompts, station broadcasts, fans
 * club and rank upgrades), full-screen SVGA overlays, patron dialogs and game frame animations.
 * The constructor resolves views and, through initSmallGiftViews, builds the slot layout for the
 * current mode. Each banner kind pairs a list with a "showing" flag: a show call enqueues and
 * returns while an item plays, and the exit animation's end clears the flag and calls the same
 * method with null to pull the next item. Callback effects report completion through
 * AnimationCallback.onResult, so a caller can chain them. Timed steps are posted on liveView, and
 * release cancels dialogs, cleans the helper players and drops the activity.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.qk.lib.common.view.CommonViewHelper;
import com.qk.lib.common.view.ImageNumberView;
import com.qk.live.R;
import com.qk.live.bean.LiveStartPromptBean;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.LiveRoomActivity;
import com.qk.live.room.anim.LiveAnimBigGift;
import com.qk.live.room.game.LiveGameBean;
import com.qk.live.room.msg.LiveEffectMsg;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 特效窗口
 */
public class LiveEffectController {
    public static final String TAG = "wl";
    /**
     * Digit drawables indexed by the digit they draw (0 to 9). initSmallGiftViews hands them to
     * each slot's ImageNumberView through setBmp.
     */
    public static final int[] smallGiftNumResIds = {
            R.drawable.live_ic_small_gift_num_0,
            R.drawable.live_ic_small_gift_num_1,
            R.drawable.live_ic_small_gift_num_2,
            R.drawable.live_ic_small_gift_num_3,
            R.drawable.live_ic_small_gift_num_4,
            R.drawable.live_ic_small_gift_num_5,
            R.drawable.live_ic_small_gift_num_6,
            R.drawable.live_ic_small_gift_num_7,
            R.drawable.live_ic_small_gift_num_8,
            R.drawable.live_ic_small_gift_num_9};
    /**
     * Second digit set, handed to setHighBitmaps together with the value 100. updateSmallGiftSlot
     * switches the multiplication-sign drawable at the same 100 boundary, so the sign and the
     * digits change style together.
     */
    public static final int[] smallGiftCountResIds = {
            R.drawable.live_ic_small_gift_count_0,
            R.drawable.live_ic_small_gift_count_1,
            R.drawable.live_ic_small_gift_count_2,
            R.drawable.live_ic_small_gift_count_3,
            R.drawable.live_ic_small_gift_count_4,
            R.drawable.live_ic_small_gift_count_5,
            R.drawable.live_ic_small_gift_count_6,
            R.drawable.live_ic_small_gift_count_7,
            R.drawable.live_ic_small_gift_count_8,
            R.drawable.live_ic_small_gift_count_9};

    /**
     * Frames of the sparkle that plays when a banner slides in. updateSmallGiftSlot passes all 15
     * entries to AnimationUtil.playFrames with 100 ms per frame.
     */
    public static final int[] smallGiftEnterResIds = {
            R.drawable.live_ic_small_gift_enter_0,
            R.drawable.live_ic_small_gift_enter_1,
            R.drawable.live_ic_small_gift_enter_2,
            R.drawable.live_ic_small_gift_enter_3,
            R.drawable.live_ic_small_gift_enter_4,
            R.drawable.live_ic_small_gift_enter_5,
            R.drawable.live_ic_small_gift_enter_6,
            R.drawable.live_ic_small_gift_enter_7,
            R.drawable.live_ic_small_gift_enter_8,
            R.drawable.live_ic_small_gift_enter_9,
            R.drawable.live_ic_small_gift_enter_10,
            R.drawable.live_ic_small_gift_enter_11,
            R.drawable.live_ic_small_gift_enter_12,
            R.drawable.live_ic_small_gift_enter_13,
            0};

    /**
     * Digit drawables for the count badge on a flying gift in modes 3 and 100. Each decimal digit
     * of giftCount picks one entry, so a count of 1234 uses entries 1, 2, 3 and 4.
     */
    public static final int[] partySmallGiftNumResIds = {
            R.drawable.live_ic_party_small_gift_num_0,
            R.drawable.live_ic_party_small_gift_num_1,
            R.drawable.live_ic_party_small_gift_num_2,
            R.drawable.live_ic_party_small_gift_num_3,
            R.drawable.live_ic_party_small_gift_num_4,
            R.drawable.live_ic_party_small_gift_num_5,
            R.drawable.live_ic_party_small_gift_num_6,
            R.drawable.live_ic_party_small_gift_num_7,
            R.drawable.live_ic_party_small_gift_num_8,
            R.drawable.live_ic_party_small_gift_num_9};

    /**
     * Empty frame list used by the patron dialog. Because its length is zero, the close delay
     * there works out to 0 * 100 + 1000 = 1000 ms.
     */
    public static final int[] noResIds = {};

    /**
     * Created only when the layout has a rank-up view, so it stays null in layouts without one.
     */
    public RankUpHelper rankUpHelper;
    /**
     * 段位升级提示队列；rankUpHelper 逐条取出交给 showRankUp。
     */
    public List<LiveMessage> rankUpQueue;

    /**
     * Created lazily by showEffect the first time an effect of a type other than 1 to 4 arrives,
     * and cleaned in release.
     */
    public LiveAnimBigGift bigGiftAnim;

    /**
     * Set to null by release. Anything that later builds a Dialog, SVGAParser or LiveAnimBigGift
     * from it receives null.
     */
    public LiveRoomActivity activity;
    public LiveModeView liveView;
    /**
     * Picks the small gift layout: 0, 2 and 4 use two fixed banner slots; 3 and 100 fly gift icons
     * between seat coordinates. setBottomOffset acts only in mode 0, and pause handles 0, 2, 4 and
     * 3.
     */
    public int mode;

    //打赏弹窗
    public List<Dialog> dialogs;

    //小礼物特效队列
    public List<LiveEffectMsg> effectQueue;
    /**
     * Parent of the flying gift views in modes 3 and 100; resume adds one child per gift and
     * removes it when its flight ends.
     */
    public RelativeLayout smallGiftContainer;//小礼物特效容器
    /**
     * Each smallGift* array holds two entries: index 0 is the slot driven by leftPendingMsg and
     * index 1 the slot driven by rightPendingMsg.
     */
    public View[] smallGiftViews;
    public View[] smallGiftBgs;
    public ImageView[] smallGiftEnterEffects;
    public SimpleDraweeView[] smallGiftHeads;
    public TextView[] smallGiftNames;
    public SimpleDraweeView[] smallGiftIcons;
    public TextView[] smallGiftTexts;
    public View[] smallGiftTotals;
    public ImageView[] smallGiftTotalX;
    /**
     * Hit bursts live outside the banner views, so updateSmallGiftSlot moves them over the count
     * through their ConstraintLayout margins.
     */
    public SVGAImageView[] smallGiftHitSvgas;
    public ImageNumberView[] smallGiftTotalNums;
    /**
     * Message shown in slot 0, or null when the slot is free; resume fills and clears it.
     */
    public LiveEffectMsg leftPendingMsg;
    public LiveEffectMsg rightPendingMsg;
    /**
     * Only 1, 2 and 6 make updateSmallGiftSlot draw anything. The counter rises by one per resume
     * call, so a banner without a combo lives for six calls.
     */
    public int leftWaitCount, rightWaitCount;// 槽位播放计数，0-空闲；1-新建；2-连击；累加；6-退出
    /**
     * Top-left pixel positions of a 96x35 dp flying item for each seat, indexed by giftSrcIndex
     * and giftDesIndex. Index 0 is the host seat in mode 3 and (0, 0) in mode 100.
     */
    public int[] slotX, slotY;//小礼物特效槽位

    /**
     * Light sweep that showRankUp runs twice across the rank-up banner.
     */
    public ImageView rankUpEffect;
    public View rankUpView;
    public TextView rankUpText;
    public ImageView rankUpLevelIcon;

    public List<LiveMessage> comeQueue;//“来了”特效
    /**
     * True from the moment an entry notice is dequeued until its exit animation ends; while true,
     * showComeEffect only enqueues.
     */
    public boolean comeShowing;
    public View comeView;
    /**
     * Used instead of the background image when the message carries bgSvga; that path is loaded by
     * SvgaLoadTask.
     */
    public SVGAImageView comeSvga;
    public TextView comeText;
    public SimpleDraweeView comeBg;

    public List<LiveStartPromptBean> startPromptQueue;//“开播提醒”特效
    /**
     * Holds the queue while a prompt is on screen; cleared by the fade-out end or by an exception
     * during setup.
     */
    public boolean startPromptShowing;
    public View startPromptView;
    public TextView startPromptName;

    public List<LiveMessage> broadcastQueue;//“全站播报”特效
    /**
     * Jump button on the broadcast banner; it is shown only when the broadcast names another room,
     * and its click goes to targetRoomId.
     */
    public View toLiveView;
    public View stationView;
    public TextView stationName;
    public TextView stationContent;

    /**
     * Created lazily in enqueueLevelUp and released in release.
     */
    public EnterEffectPlayer levelUpManager;

    public List<LiveMessage> fansClubQueue;//“粉丝团升级”特效
    /**
     * Besides the normal reset when playback ends, a new message arriving more than 15 s after the
     * last start also clears this flag.
     */
    public boolean fansClubShowing;
    /**
     * Wall-clock time of the last fans club playback start, compared against 15000 ms when a
     * message arrives.
     */
    public long fansClubLastTime;
    public View fansClubLevelUpView;

    /**
     * Room id of the last broadcast that showed the jump button; it is not reset when a later
     * broadcast hides the button.
     */
    public long targetRoomId;
    /**
     * Gates showBroadcast the same way comeShowing gates the entry notices.
     */
    public boolean broadcastShowing;

    /**
     * Static, so it is shared by every controller instance. It is used in place of
     * fansClubLevelUpView only for messages whose uid matches UserSession.getUid().
     */
    public static View cachedFansClubView;

    /**
     * The view lookups below run inside null checks because a room layout may lack any of these
     * areas; a missing one only disables its effect.
     */
    public LiveEffectController(LiveRoomActivity activity, LiveModeView liveView, int mode) {
        this.activity = activity;
        this.liveView = liveView;
        this.mode = mode;
        dialogs = new ArrayList<>();
        rankUpQueue = new ArrayList<>();

        // initSmallGiftViews reads mode and liveView, so it must run after the fields above are
        // assigned.
        initSmallGiftViews();//初始化小礼物特效

        comeView = liveView.findViewById(R.id.v_come);
        if (comeView != null) {
            comeBg = comeView.findViewById(R.id.iv_come_bg);
            comeSvga = comeView.findViewById(R.id.iv_come_svga);
            comeText = comeView.findViewById(R.id.tv_come_content);
        }

        // The start prompt starts hidden; showStartPrompt makes it visible and fades it in.
        startPromptView = liveView.findViewById(R.id.v_live_start_prompt);
        if (startPromptView != null) {
            ScreenUtil.resetTopMargin(startPromptView);
            startPromptView.setVisibility(View.GONE);
            startPromptName = startPromptView.findViewById(R.id.tv_live_start_name);
        }

        rankUpView = liveView.findViewById(R.id.v_rank_up);
        if (rankUpView != null) {
            rankUpLevelIcon = rankUpView.findViewById(R.id.iv_level_anchor);
            rankUpText = rankUpView.findViewById(R.id.tv_rank_up);
            rankUpEffect = rankUpView.findViewById(R.id.v_rank_up_effect);
            // The helper receives this controller; per the rankUpQueue note it takes items from
            // that queue and hands them to showRankUp.
            rankUpHelper = new RankUpHelper(liveView, this);
        }

        stationView = liveView.findViewById(R.id.v_station);
        if (stationView != null) {
            stationName = stationView.findViewById(R.id.tv_station_name);
            stationContent = stationView.findViewById(R.id.tv_station_content);
            toLiveView = stationView.findViewById(R.id.v_to_live);
            // The click re-checks state at tap time: a broadcasting user or a user on the mic gets
            // a toast, and anyone else switches to the room of the last broadcast that showed this
            // button.
            toLiveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (liveView.live) {
                        ToastUtil.show("别闹，你正在直播呐");
                        return;
                    }
                    if (liveView.linking) {
                        ToastUtil.show("麦上用户不能跳转其他房间哦~");
                        return;
                    }
                    liveView.switchRoomById(targetRoomId);
                }
            });
        }
    }

    /**
     * Pulses a view around its centre. With CycleInterpolator(0.5) the curve sin(pi*t) rises and
     * falls once, so each 800 ms run goes 1.0 to 1.2 and back to 1.0. Infinite repeat keeps the
     * pulse going until the view's animation is cleared.
     */
    public static void showComeScale(View view) {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        animation.setInterpolator(new CycleInterpolator(0.5f));
        animation.setRepeatCount(Animation.INFINITE);
        // The listener has no behaviour; the pulse has no end step.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Returns true when the message should go to the caller's full-screen path and false when it
     * has been queued here or dropped. SVGA gifts, screen-icon gifts and gift ids 31 and 77 return
     * true; every other gift takes the small gift queue.
     */
    public boolean enqueueEffect(LiveEffectMsg msg) {
        if (!TextUtils.isEmpty(msg.svgaUrl)) {
            // Batches of more than one gift without isOneSvga get giftEffectStart = 1 before being
            // handed back; the same rule holds for gift ids 31 and 77 below.
            if (msg.giftCount > 1 && !msg.isOneSvga) {
                msg.giftEffectStart = 1;
            }
            return true;
        }
        if (!TextUtils.isEmpty(msg.screenIcon)) {
            return true;
        }
        if (msg.giftId == 31 || msg.giftId == 77) {
            if (msg.giftCount > 1 && !msg.isOneSvga) {
                msg.giftEffectStart = 1;
            }
            return true;
        } else {
            // Single gifts are dropped once 300 are queued, while batches are always accepted.
            // Nothing is queued in modes where initSmallGiftViews never created effectQueue.
            if (effectQueue != null && (effectQueue.size() < 300 || msg.giftCount > 1)) {
                // Batches jump ahead of single gifts but keep arrival order among themselves.
                // Example: [A x5, B x1, C x1] plus D x10 gives [A x5, D x10, B x1, C x1].
                if (msg.giftCount > 1) {
                    boolean add = false;
                    try {
                        for (int i = 0; i < effectQueue.size(); i++) {
                            if (effectQueue.get(i).giftCount <= 1) {
                                effectQueue.add(i, msg);
                                add = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // No single gift was queued, so the batch goes to the end behind earlier
                    // batches.
                    if (!add) {
                        effectQueue.add(msg);
                    }
                } else {
                    effectQueue.add(msg);
                }
            }
            // Also returned when the message was dropped by the 300 cap, so false does not mean
            // the gift will be displayed.
            return false;
        }
    }

    /**
     * Each helper is torn down in its own try block, so a failure in one still lets the others and
     * the dialog cleanup run.
     */
    public void release() {
        //大礼物特效
        if (bigGiftAnim != null) {
            try {
                bigGiftAnim.clean();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (levelUpManager != null) {
            try {
                levelUpManager.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //关闭打赏弹窗
        if (dialogs != null) {
            try {
                // Cancelling a dialog fires the cancel listener set in showPatronDialog, which
                // clears its image, removes it from dialogs and reports true to its callback.
                for (Dialog dialog : dialogs) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                }
                dialogs.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Call release last: showPatronDialog, the SVGA overlays and the big gift player all take
        // the activity.
        activity = null;
    }

    /**
     * Called from each patron dialog's cancel listener, so a closed dialog is not cancelled again
     * by release.
     */
    public final void removeDialog(Dialog dialog) {
        if (dialog != null && dialogs != null) {
            try {
                dialogs.remove(dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the runnable on liveView's UI thread after the delay. Nothing is scheduled when
     * liveView is null, and a negative delay runs at the next turn of the UI loop.
     */
    public final void postDelayed(int delayMillis, Runnable runnable) {
        if (liveView != null) {
            try {
                liveView.postDelayed(runnable, delayMillis);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 小礼物特效-初始化
     */
    public void initSmallGiftViews() {
        // Modes 0, 2 and 4 use two fixed banner views; modes 3 and 100 compute pixel slots for the
        // flying icon. In mode 100 only roomMode 5, 2 and 8 create effectQueue.
        if (mode == 0 || mode == 2 || mode == 4) {
            effectQueue = new ArrayList<>();
            smallGiftViews = new View[2];
            smallGiftViews[0] = liveView.findViewById(R.id.v_small_gift_1);
            smallGiftViews[1] = liveView.findViewById(R.id.v_small_gift_2);

            smallGiftBgs = new View[2];
            smallGiftEnterEffects = new ImageView[2];
            smallGiftHeads = new SimpleDraweeView[2];
            smallGiftIcons = new SimpleDraweeView[2];
            smallGiftNames = new TextView[2];
            smallGiftTexts = new TextView[2];
            smallGiftTotals = new View[2];
            smallGiftTotalX = new ImageView[2];
            smallGiftTotalNums = new ImageNumberView[2];
            // Each slot's children are looked up inside its own banner, so both banners reuse the
            // same child ids.
            for (int i = 0; i < 2; i++) {
                smallGiftViews[i].setVisibility(View.GONE);
                smallGiftBgs[i] = smallGiftViews[i].findViewById(R.id.v_bg);
                smallGiftEnterEffects[i] = smallGiftViews[i].findViewById(R.id.iv_enter_effect);
                smallGiftHeads[i] = smallGiftViews[i].findViewById(R.id.iv_head);
                smallGiftNames[i] = smallGiftViews[i].findViewById(R.id.tv_name);
                smallGiftIcons[i] = smallGiftViews[i].findViewById(R.id.iv_gift);
                smallGiftTexts[i] = smallGiftViews[i].findViewById(R.id.tv_gift);
                smallGiftTotals[i] = smallGiftViews[i].findViewById(R.id.v_total);
                smallGiftTotalX[i] = smallGiftViews[i].findViewById(R.id.iv_total_x);
                smallGiftTotalNums[i] = smallGiftViews[i].findViewById(R.id.iv_total);
                smallGiftTotalNums[i].setDigitSize(20, 26);
                final int slotIndex = i;
                // The digit bitmaps are set on a ThreadPoolUtil worker. slotIndex is copied
                // because the anonymous Runnable may only capture a final local.
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        smallGiftTotalNums[slotIndex].setBmp(smallGiftNumResIds);
                        smallGiftTotalNums[slotIndex].setHighBitmaps(smallGiftCountResIds, 100);
                    }
                });
            }

            smallGiftHitSvgas = new SVGAImageView[2];
            smallGiftHitSvgas[0] = (SVGAImageView) liveView.findViewById(R.id.iv_small_gift_hit_1);
            smallGiftHitSvgas[1] = (SVGAImageView) liveView.findViewById(R.id.iv_small_gift_hit_2);

        } else if (mode == 3) {
            effectQueue = new ArrayList<>();

            smallGiftContainer = (RelativeLayout) liveView.findViewById(R.id.v_small_gift_effect);

            // Nine slots: 0 is the host seat, and 1 to 8 are two rows of four guest seats.
            slotX = new int[9];
            slotY = new int[9];

            // datW and datH are the size of one flying item and match itemWidth and itemHeight in
            // resume. Offsets such as (headSize - datW) / 2 are negative and shift the item left
            // so its centre lands on the avatar's centre.
            int datW = ScreenUtil.dp2px(96);
            int datH = ScreenUtil.dp2px(35);
            int headSize = ScreenUtil.dp2px(56);
            int avatarSize = ScreenUtil.dp2px(72);
            // When PK is open, the top row moves down 66 dp and the bottom row 58 dp.
            int top = ScreenUtil.dp2px(175) + ScreenUtil.statusBarHeight + (liveView.roomInfo.isPartyPkOpen ? ScreenUtil.dp2px(66) : 0);
            int bottom = ScreenUtil.dp2px(262) + ScreenUtil.statusBarHeight + (liveView.roomInfo.isPartyPkOpen ? ScreenUtil.dp2px(58) : 0);

            //主持座位置
            int x = (ScreenUtil.screenWidth - ScreenUtil.dp2px(56)) / 2 + (headSize - datW) / 2;
            int y = ScreenUtil.dp2px(92) + ScreenUtil.statusBarHeight + (headSize - datH) / 2;
            slotX[0] = x;
            slotY[0] = y;

            int w;
            // i 0 to 3 fill the top row and 4 to 7 the bottom row; index is the column. Slot i + 1
            // receives the result.
            for (int i = 0; i < 8; i++) {
                int index = i % 4;
                // With PK open the row is split into fifths. Seats 0 and 1 take columns 0 and 1,
                // and seats 2 and 3 take columns 3 and 4 (seat 3 a further 12 dp right), so the
                // middle fifth stays empty. Each bottom-row seat uses the same column as the seat
                // four places before it.
                if (liveView.roomInfo.isPartyPkOpen) {
                    if (i == 2 || i == 3 || i == 6 || i == 7) {
                        if (i == 2 || i == 6) {
                            w = ScreenUtil.screenWidth / 5 + ((ScreenUtil.screenWidth / 5) * index);
                        } else {
                            w = ScreenUtil.screenWidth / 5 + ((ScreenUtil.screenWidth / 5) * index) + ScreenUtil.dp2px(12);
                        }
                    } else {
                        w = (ScreenUtil.screenWidth / 5) * index;
                    }
                    x = w + ((ScreenUtil.screenWidth / 5 - avatarSize) / 2) + ((avatarSize - datW) / 2);
                } else {
                    // Without PK each column is a quarter of the width. With a width of 1080 at 3
                    // px per dp, column 1 gives 270 + (270 - 216) / 2 + (216 - 288) / 2 = 261.
                    w = (ScreenUtil.screenWidth / 4) * index;
                    x = w + ((ScreenUtil.screenWidth / 4 - avatarSize) / 2) + ((avatarSize - datW) / 2);
                }
                y = i < 4 ? top : bottom;
                slotX[i + 1] = x;
                // Adds (72 - 35) / 2 dp so the 35 dp item sits vertically centred on the 72 dp
                // avatar.
                slotY[i + 1] = y + (avatarSize - datH) / 2;
            }

        } else if (mode == 100) {
            int roomMode = liveView.roomInfo.roomMode;
            if (roomMode == 5) {
                // Six slots; slot 0 stays (0, 0) and is not computed in this room mode.
                effectQueue = new ArrayList<>();

                smallGiftContainer = (RelativeLayout) liveView.findViewById(R.id.v_small_gift_effect);

                slotX = new int[6];
                slotY = new int[6];

                int datW = ScreenUtil.dp2px(96);
                int datH = ScreenUtil.dp2px(35);
                int avatarSize = ScreenUtil.dp2px(72);
                // Horizontal base for this room mode: the item centred within the screen width
                // minus 56 dp.
                int x = (ScreenUtil.screenWidth - ScreenUtil.dp2px(56) - datW) / 2;
                int t1 = ScreenUtil.dp2px(58);

                slotX[0] = 0;
                slotY[0] = 0;

                // Slot 1 sits at the top centre, slots 2 and 3 a row lower 86 dp to either side,
                // and slots 4 and 5 a further 80 dp down 52 dp to either side. The row offsets use
                // datW - avatarSize, that is 24 dp.
                slotX[1] = x;
                slotY[1] = t1 + ScreenUtil.statusBarHeight + (datW - avatarSize);

                slotX[2] = x - ScreenUtil.dp2px(86);
                slotY[2] = t1 + ScreenUtil.statusBarHeight + (datW - avatarSize) / 2 + avatarSize;

                slotX[3] = x + ScreenUtil.dp2px(86);
                slotY[3] = t1 + ScreenUtil.statusBarHeight + (datW - avatarSize) / 2 + avatarSize;

                slotX[4] = x - ScreenUtil.dp2px(52);
                slotY[4] = slotY[3] + ScreenUtil.dp2px(80);

                slotX[5] = x + ScreenUtil.dp2px(52);
                slotY[5] = slotY[3] + ScreenUtil.dp2px(80);

            } else if (roomMode == 2) {
                effectQueue = new ArrayList<>();

                smallGiftContainer = (RelativeLayout) liveView.findViewById(R.id.v_small_gift_effect);

                // Two seats side by side at fixed left offsets of 42 dp and 176 dp, each centred
                // on a 72 dp avatar.
                slotX = new int[3];
                slotY = new int[3];

                int datW = ScreenUtil.dp2px(96);
                int datH = ScreenUtil.dp2px(35);
                int avatarSize = ScreenUtil.dp2px(72);
                int x = (ScreenUtil.screenWidth - ScreenUtil.dp2px(56) - datW) / 2;
                int t1 = ScreenUtil.dp2px(88);

                slotX[0] = 0;
                slotY[0] = 0;

                slotX[1] = ScreenUtil.dp2px(42) + (avatarSize - datW) / 2;
                slotY[1] = t1 + ScreenUtil.statusBarHeight + (datW - avatarSize);

                slotX[2] = ScreenUtil.dp2px(176) + (avatarSize - datW) / 2;
                slotY[2] = t1 + ScreenUtil.statusBarHeight + (datW - avatarSize);

            } else if (roomMode == 8) {
                effectQueue = new ArrayList<>();

                smallGiftContainer = (RelativeLayout) liveView.findViewById(R.id.v_small_gift_effect);

                // Nine slots; the eight seats form two rows of four columns across the screen
                // width minus 56 dp.
                slotX = new int[9];
                slotY = new int[9];

                int datW = ScreenUtil.dp2px(96);
                int datH = ScreenUtil.dp2px(35);

                slotX[0] = 0;
                slotY[0] = 0;

                int headSize = ScreenUtil.dp2px(72);
                int top1 = ScreenUtil.dp2px(68);
                int top2 = ScreenUtil.dp2px(150);

                int fullPartyTop = top1 + ScreenUtil.statusBarHeight + (headSize - datH) / 2;
                int fullPartyBottom = top2 + ScreenUtil.statusBarHeight + (headSize - datH) / 2;

                for (int i = 0; i < 8; i++) {
                    int index = i % 4;
                    // Column width is (width - 56 dp) / 4; the item is centred on a 72 dp head
                    // inside its column, as in mode 3.
                    int x = (ScreenUtil.screenWidth - ScreenUtil.dp2px(56)) / 4 * (index) + ((ScreenUtil.screenWidth - ScreenUtil.dp2px(56)) / 4 - headSize) / 2 + ((headSize - datW) / 2);
                    int y = i < 4 ? fullPartyTop : fullPartyBottom;

                    slotX[i + 1] = x;
                    slotY[i + 1] = y;
                }
            }
        }
    }

    /**
     * 设置小礼物特效的上边距
     */
    public void setBottomOffset(int topMargin) {
        // Only mode 0 takes an offset; the second banner is placed 60 dp below the first. The
        // casts require both banners to sit in a LinearLayout.
        if (mode == 0) {
            if (smallGiftViews != null) {
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) (smallGiftViews[0].getLayoutParams());
                params1.topMargin = topMargin;
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) (smallGiftViews[1].getLayoutParams());
                params2.topMargin = topMargin + ScreenUtil.dp2px(60);
            }
        }
    }

    /**
     * 抖动
     */
    public void shakeView(View view) {
        // CycleInterpolator(6) turns the 0 to 15 degree rotation into 15 * sin(12 * pi * t): six
        // swings between -15 and +15 degrees within 1000 ms, ending level.
        Animation animation = new RotateAnimation(0, 15,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new CycleInterpolator(6));
        animation.setRepeatCount(0);
        animation.setDuration(1000);
        if (view != null) {
            // A shake already attached to the view is dropped first, so repeated calls restart the
            // shake instead of stacking.
            view.clearAnimation();
            view.setAnimation(animation);
        }
    }

    /**
     * 显示主播等级升级
     */
    public final void showAnchorLevelUp(LiveEffectMsg msg, AnimationCallback callback) {
        // Shared SVGA overlay, shown only to the anchor. Viewers, download errors and exceptions
        // still call callback.onResult(true), so the effect sequence moves on whatever happens.
        if (!liveView.isAnchor) {
            callback.onResult(true);
            return;
        }
        // The same v_anchor_level_up_svga overlay also serves showHourRankEffect and
        // showUserUpEffect. Each one hides the description views the others use, and this one
        // shows tv_des only while the user is broadcasting.
        final View levelUpLayout = liveView.findViewById(R.id.v_anchor_level_up_svga);
        final SVGAImageView svgaView = levelUpLayout.findViewById(R.id.iv_svga);
        final TextView levelTxt = levelUpLayout.findViewById(R.id.tv_title);
        final TextView desTxt = levelUpLayout.findViewById(R.id.tv_des);
        levelUpLayout.setVisibility(View.VISIBLE);
        desTxt.setVisibility(View.GONE);
        levelUpLayout.findViewById(R.id.tv_des_rank).setVisibility(View.GONE);
        try {
            // decodeFromURL loads in the background and answers through the ParseCompletion. A
            // malformed svgaUrl throws while building the URL and ends in the catch below.
            SVGAParser parser = new SVGAParser(activity);
            parser.decodeFromURL(new URL(msg.svgaUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    LogUtil.info(TAG, "showAnchorLevelUp onComplete" + msg.svgaName);
                    if (!TextUtils.isEmpty(msg.svgaName)) {
                        levelTxt.setVisibility(View.VISIBLE);
                        levelTxt.setText(msg.svgaName);
                    }
                    if (liveView.live) {//直播中
                        desTxt.setVisibility(View.VISIBLE);
                        desTxt.setText(msg.svgaDes);
                    } else {
                        desTxt.setVisibility(View.GONE);
                    }

                    // The title is given a fixed 116x33 dp box before createDynamicEntity places
                    // it into the animation under the key "name", so longer titles are clipped to
                    // that box.
                    levelTxt.setWidth(ScreenUtil.dp2px(116));
                    levelTxt.setHeight(ScreenUtil.dp2px(33));
                    SVGADynamicEntity dynamicEntity = SvgaLoader.createDynamicEntity(levelTxt, "name");
                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                    svgaView.setImageDrawable(drawable);
                    svgaView.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onFinished() {
                            // After the SVGA ends, a 200 ms fade runs before the views are hidden,
                            // so the callback fires only after playback plus the fade.
                            AlphaAnimation anim = new AlphaAnimation(1, 0);
                            anim.setDuration(200);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation mAnimation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation mAnimation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation mAnimation) {
                                    LogUtil.info(TAG, "showAnchorLevelUp end");
                                    desTxt.setVisibility(View.GONE);
                                    levelTxt.setVisibility(View.GONE);
                                    levelUpLayout.setVisibility(View.GONE);
                                    callback.onResult(true);
                                }
                            });
                            svgaView.startAnimation(anim);
                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }
                    });
                    svgaView.startAnimation();
                }

                @Override
                public void onError() {
                    levelTxt.setVisibility(View.GONE);
                    levelUpLayout.setVisibility(View.GONE);
                    callback.onResult(true);
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
            levelTxt.setVisibility(View.GONE);
            levelUpLayout.setVisibility(View.GONE);
            callback.onResult(true);
        }
    }

    /**
     * 播放特效
     */
    public void showEffect(LiveEffectMsg effect, AnimationCallback callback) {
        // A null effect reports false right away so the caller's sequence keeps moving.
        if (effect == null) {
            callback.onResult(false);
            return;
        }
        try {
            // Dispatches on type: 1 patron dialog, 3 hour rank, 2 anchor level, 4 user upgrade,
            // anything else the big gift player. Only exceptions thrown while starting an effect
            // reach the catch; later failures are reported by each effect's own callbacks.
            if (effect.type == 1) {//打赏
                // The dialog is tracked so release can cancel it if the room closes during
                // playback.
                Dialog dialog = showPatronDialog(effect, callback);
                dialogs.add(dialog);
            } else if (effect.type == 3) {//小时榜
                showHourRankEffect(effect, callback);
            } else if (effect.type == 2) {//主播等级升级
                showAnchorLevelUp(effect, callback);
            } else if (effect.type == 4) {
                showUserUpEffect(effect, callback);
            } else {
                if (bigGiftAnim == null)
                    bigGiftAnim = new LiveAnimBigGift(activity, liveView);
                // The wrapper passes the big gift player's result through unchanged.
                bigGiftAnim.showBigEffect(effect, new AnimationCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        callback.onResult(isSuccess);
                    }
                });
            }
        } catch (Exception e) {
            callback.onResult(false);
        }
    }

    /**
     * 显示“来了特效”
     */
    public synchronized void showComeEffect(LiveMessage msg) {
        // Without the entry-notice layout the message is dropped; nothing is queued for later.
        if (comeView == null) {
            LogUtil.debugLogging(TAG, "缺少“来了特效”控件");
            return;
        }

        if (comeQueue == null)
            comeQueue = new ArrayList<>();

        //关闭特效
        try {
            // When effects are switched off, the backlog is discarded as well as the new message.
            // If reading the flag throws, the method carries on as if effects were allowed.
            if (!liveView.effectAllowed) {
                comeQueue.clear();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // At most 15 notices wait; extras are silently dropped. A null msg only pumps the queue.
        if (msg != null && comeQueue.size() < 15)
            comeQueue.add(msg);

        if (comeShowing) return;//等待播完
        try {
            if (comeQueue.size() > 0) {
                comeShowing = true;

                // FIFO: the oldest queued notice plays first.
                LiveMessage comeMsg = comeQueue.remove(0);

                //文本
                StringBuffer sb = new StringBuffer();
                if (!TextUtils.isEmpty(comeMsg.prefix))
                    sb.append((comeMsg.prefix + " "));
                sb.append(comeMsg.name);
                if (!TextUtils.isEmpty(comeMsg.suffix))
                    sb.append((" " + comeMsg.suffix));
                comeText.setText(sb.toString());

                // The SVGA background is loaded by SvgaLoadTask on a worker thread. On this path
                // this method leaves comeShowing true and starts no animation; the task receives
                // this controller.
                if (!TextUtils.isEmpty(comeMsg.bgSvga)) {
                    LogUtil.info(TAG, "showComeEffect bgSvga : " + comeMsg.bgSvga);
                    ThreadPoolUtil.execute(new SvgaLoadTask(this, comeMsg));
                } else {
                    LogUtil.info(TAG, "showComeEffect bgUrl : " + comeMsg.bgUrl);

                    comeText.setVisibility(View.VISIBLE);
                    comeBg.setVisibility(View.VISIBLE);
                    comeSvga.setVisibility(View.GONE);

                    ImageUtil.setPlaceholderWithType(comeBg, R.drawable.live_bg_come, ScalingUtils.ScaleType.FIT_CENTER);
                    ImageUtil.loadFitCenter(comeBg, comeMsg.bgUrl);
                    ((RelativeLayout.LayoutParams) comeText.getLayoutParams()).leftMargin = ScreenUtil.dp2px(TextUtils.isEmpty(comeMsg.bgUrl) ? 12 : 36);
                    comeBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the notice opens gift sending to the user who entered, with
                            // the message's reward type and list flag.
                            liveView.roomFunc.sendGiftToUserNamed(comeMsg.uid, comeMsg.name, comeMsg.head, comeMsg.rewardType, comeMsg.openFromList);
                        }
                    });

                    // The enter animation slides in from one own width to the right while fading
                    // in over 1000 ms. Its end starts the exit: a 2500 ms hold, then 500 ms
                    // sliding one width left while fading. Each notice is therefore visible for
                    // about 4 s.
                    AnimationSet animationSet = new AnimationSet(true);
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f);
                    animationSet.addAnimation(translateAnimation);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.setDuration(1000);
                    animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation mAnimation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation mAnimation) {
                            try {
                                //消失动画
                                AnimationSet animationSet = new AnimationSet(true);
                                TranslateAnimation translateAnimation = new TranslateAnimation(
                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                        Animation.RELATIVE_TO_SELF, -1.0f,
                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                        Animation.RELATIVE_TO_SELF, 0.0f);
                                animationSet.addAnimation(translateAnimation);
                                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
                                animationSet.addAnimation(alphaAnimation);
                                animationSet.setStartOffset(2500);
                                animationSet.setDuration(500);
                                animationSet.setInterpolator(new AccelerateInterpolator());
                                animationSet.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation mAnimation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation mAnimation) {
                                        comeView.setVisibility(View.GONE);
                                        // Clearing the flag before the recursive call lets the
                                        // next queued notice start at once.
                                        comeShowing = false;
                                        showComeEffect(null);
                                    }
                                });
                                comeView.startAnimation(animationSet);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    comeView.setVisibility(View.VISIBLE);
                    comeView.startAnimation(animationSet);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception during setup resets the flag so later calls can still play the rest of
            // the queue.
            comeShowing = false;
        }
    }

    /**
     * The player is created on first use; later level-ups go to the same instance and its own
     * queue.
     */
    public synchronized void enqueueLevelUp(LiveMessage msg) {
        if (levelUpManager == null)
            levelUpManager = new EnterEffectPlayer(activity, liveView);
        levelUpManager.addEnterEffect(msg);
    }

    /**
     * 显示“粉丝团升级”特效
     */
    public synchronized void showFansClubLevelUp(LiveMessage msg) {
        LogUtil.info(TAG, "showFansClubLevelUp start");

        // The ViewStub is inflated once and the result kept. A missing stub throws, is caught, and
        // the message is dropped without being queued.
        if (fansClubLevelUpView == null) {
            try {
                ViewStub stub = liveView.findViewById(R.id.v_live_fans_club_level_up);
                fansClubLevelUpView = stub.inflate();
                fansClubLevelUpView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.debugLogging(TAG, "缺少“粉丝团升级特效”控件");
                return;
            }
        }

        if (fansClubQueue == null)
            fansClubQueue = new ArrayList<>();

        if (msg != null) {
            fansClubQueue.add(msg);
            // Only a real message can trigger the 15 s reset, and the reset is checked before the
            // showing test below.
            if (System.currentTimeMillis() - fansClubLastTime > 15000)
                fansClubShowing = false;
        }

        if (fansClubShowing) return;
        try {
            if (fansClubQueue.size() > 0) {
                fansClubShowing = true;

                LiveMessage fcMsg = fansClubQueue.remove(0);

                // Messages without an SVGA URL are skipped: the flag is reset and the method
                // recurses to the next one, so a run of such messages is consumed in one call.
                if (!TextUtils.isEmpty(fcMsg.svgaUrl)) {
                    LogUtil.info(TAG, "showFansClubLevelUp svgaUrl = " + fcMsg.svgaUrl);
                    // The start time is stamped before the asynchronous decode, so the 15 s window
                    // covers both download and playback.
                    fansClubLastTime = System.currentTimeMillis();
                    try {
                        View container;
                        // Messages from the logged-in user go to the static cached view when one
                        // exists; all others use the inflated stub.
                        if (fcMsg.uid == UserSession.getUid() && cachedFansClubView != null) {
                            container = cachedFansClubView;
                        } else {
                            container = fansClubLevelUpView;
                        }
                        final SimpleDraweeView headView = container.findViewById(R.id.iv_fans_club_level_up_head);
                        final TextView nameView = container.findViewById(R.id.tv_fans_club_level_up_name);
                        final SVGAImageView effectView = container.findViewById(R.id.iv_fans_club_level_up_effect);
                        SVGAParser parser = new SVGAParser(container.getContext());
                        parser.decodeFromURL(new URL(fcMsg.svgaUrl), new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                                LogUtil.info(TAG, "showFansClubLevelUp onComplete");

                                ImageUtil.loadHeadCircle(headView, fcMsg.head);
                                nameView.setText(fcMsg.name);
                                // A textColor of 0 counts as unset and gives white text.
                                nameView.setTextColor(fcMsg.textColor == 0 ? Color.WHITE : fcMsg.textColor);

                                // As in the anchor overlay, the name gets a fixed 116x23 dp box
                                // before being placed into the "name" slot of the animation.
                                nameView.setWidth(ScreenUtil.dp2px(116));
                                nameView.setHeight(ScreenUtil.dp2px(23));
                                SVGADynamicEntity dynamicEntity = SvgaLoader.createDynamicEntity(nameView, "name");
                                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                                effectView.setImageDrawable(drawable);
                                effectView.setCallback(new SVGACallback() {
                                    @Override
                                    public void onPause() {

                                    }

                                    @Override
                                    public void onFinished() {
                                        AlphaAnimation anim = new AlphaAnimation(1, 0);
                                        anim.setDuration(200);
                                        anim.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation mAnimation) {
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation mAnimation) {
                                            }

                                            @Override
                                            public void onAnimationEnd(Animation mAnimation) {
                                                LogUtil.info(TAG, "showFansClubLevelUp end");
                                                // The container, not the SVGA view, is faded and
                                                // hidden, so the head and name disappear with the
                                                // effect.
                                                container.setVisibility(View.GONE);
                                                fansClubShowing = false;
                                                showFansClubLevelUp(null);
                                            }
                                        });
                                        container.startAnimation(anim);
                                    }

                                    @Override
                                    public void onRepeat() {

                                    }

                                    @Override
                                    public void onStep(int i, double v) {

                                    }
                                });
                                // The head stays hidden for the first 500 ms of playback and then
                                // appears.
                                headView.setVisibility(View.INVISIBLE);
                                postDelayed(500, new Runnable() {
                                    @Override
                                    public void run() {
                                        headView.setVisibility(View.VISIBLE);
                                    }
                                });
                                container.setVisibility(View.VISIBLE);
                                effectView.startAnimation();
                            }

                            @Override
                            public void onError() {
                                LogUtil.info(TAG, "showFansClubLevelUp onError svgaUrl = " + fcMsg.svgaUrl);
                                // A failed download moves on to the next queued message instead of
                                // blocking the queue.
                                fansClubShowing = false; //播放失败
                                showFansClubLevelUp(null);
                            }
                        }, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        fansClubShowing = false;
                        showFansClubLevelUp(null);
                    }
                } else {
                    fansClubShowing = false;
                    showFansClubLevelUp(null);
                }
            } else {
                LogUtil.info(TAG, "showFansClubLevelUp over");
            }
        } catch (Exception e) {
            e.printStackTrace();
            fansClubShowing = false;
        }
    }

    /**
     * 循环播放帧
     *
     * @param gamePosition 0-主持人，1~8-用户
     * @param view         播放图片的控件
     * @param frames       待播放的图片集合
     * @param index        当前播放到的帧
     * @param endResId     结束时停留的帧
     * @param delay        每帧播放时间
     * @param endDelay     结束帧停留时间
     * @param total        播放的总轮数
     * @param time         当前循环的次数
     */
    public void playFrames(int gamePosition, ImageView view, int[] frames, int index, int endResId, int delay, int endDelay, int total, int time) {
        // Each call draws one frame and posts the next. For guest seats (gamePosition above 0),
        // whenever seat gamePosition - 1 has a state other than 2, the image is cleared and the
        // chain stops. That check runs only on frames inside a round.
        try {
            if (index < frames.length) {
                if (gamePosition != 0 && liveView.roomInfo.seat[gamePosition - 1].state != 2) {
                    ImageUtil.clearImage(view);
                } else {
                    ImageUtil.setImageResource(view, frames[index]);
                    postDelayed(delay, new Runnable() {
                        @Override
                        public void run() {
                            playFrames(gamePosition, view, frames, index + 1, endResId, delay, endDelay, total, time);
                        }
                    });
                }
            } else if (time + 1 < total) { //开始新一轮
                // A new round draws frame 0 at once and schedules frame 1, so each round spans
                // frames.length delays. When the last round finishes, the end frame is drawn (if
                // any) and cleared after endDelay.
                ImageUtil.setImageResource(view, frames[0]);
                postDelayed(delay, new Runnable() {
                    @Override
                    public void run() {
                        playFrames(gamePosition, view, frames, 1, endResId, delay, endDelay, total, time + 1);
                    }
                });
            } else { //结束
                // A negative endResId means the game has no result frame; the image just stays on
                // its last frame until cleared.
                if (endResId >= 0) {
                    ImageUtil.setImageResource(view, endResId);
                }
                postDelayed(endDelay, new Runnable() {
                    @Override
                    public void run() {
                        ImageUtil.clearImage(view);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放游戏结果帧动画
     */
    public void playGameResult(LiveGameBean bean, ImageView iv) {
        // Unknown game ids leave delay at 0, so nothing plays. bean.result counts from 1, and a
        // value outside the result array throws here because this method has no catch.
        int imgs[] = null;
        int delay = 0;
        int total = 0;
        int endResId = 0;
        switch (bean.id) {
            case 1:
                imgs = LiveGameRes.game1Frames;
                endResId = LiveGameRes.game1Results[bean.result - 1];
                delay = 100;
                total = 3;
                break;
            case 2:
                imgs = LiveGameRes.game2Frames;
                // Game 2 has no separate result set; its end frame is taken from its own frame
                // list.
                endResId = imgs[bean.result - 1];
                delay = 200;
                total = 3;
                break;
            case 3:
                imgs = LiveGameRes.game3Frames;
                endResId = LiveGameRes.game3Results[bean.result - 1];
                delay = 100;
                total = 3;
                break;
            case 4:
                imgs = LiveGameRes.game4Frames;
                endResId = -1;
                delay = 300;
                total = 4;
                break;
            case 5:
                imgs = LiveGameRes.game5Frames;
                endResId = LiveGameRes.game5Results[bean.result - 1];
                delay = 100;
                total = 3;
                break;
            case 6:
                imgs = LiveGameRes.game6Frames;
                endResId = -1;
                delay = 200;
                total = 3;
                break;
            case 7:
                imgs = LiveGameRes.game7Frames;
                endResId = -1;
                delay = 200;
                total = 3;
                break;
            case 8:
                imgs = LiveGameRes.game8Frames;
                endResId = -1;
                delay = 200;
                total = 3;
                break;
            case 9:
                imgs = LiveGameRes.game9Frames;
                endResId = -1;
                delay = 200;
                total = 3;
                break;
            case 10:
                imgs = LiveGameRes.game10Frames;
                endResId = -1;
                delay = 200;
                total = 3;
                break;
            case 11:
                imgs = LiveGameRes.game11Frames;
                endResId = -1;
                delay = 200;
                total = 3;
                break;
            case 12:
                imgs = LiveGameRes.game12Frames;
                endResId = -1;
                delay = 200;
                total = 3;
                break;
        }
        if (delay > 0) {//有帧动画
            //帧动画与结束停留共4.5s
            int endDelay = 4500 - (imgs.length * total + 1) * delay;
            playFrames(bean.index, iv, imgs, 0, endResId, delay, endDelay, total, 0);
        }
    }

    /**
     * 播放游戏帧动画
     *
     * @param index    当前播放到的帧
     * @param endResId 结束时停留的帧
     * @param delay    每帧播放时间
     * @param total    播放的总轮数
     * @param time     当前循环的次数
     */
    public void playFrameAnim(LiveGameBean bean, int[] imgs, int index, int endResId, int delay, int total, int time) {
        // Keeps its state on the bean: isEnd marks completion, and bean.iv is read on every step.
        // Rebinding bean.iv sends the remaining frames to the new view, and the result frame stays
        // on screen.
        try {
            if (bean != null && bean.iv != null) {
                if (index < imgs.length) {
                    ImageUtil.setImageResource(bean.iv, imgs[index]);
                    postDelayed(delay, new Runnable() {
                        @Override
                        public void run() {
                            playFrameAnim(bean, imgs, index + 1, endResId, delay, total, time);
                        }
                    });
                } else {
                    // In the last round the result frame replaces the animation; with endResId
                    // below 0 the last frame drawn stays.
                    if (time + 1 >= total) {
                        bean.isEnd = true;
                        if (endResId >= 0) {
                            ImageUtil.setImageResource(bean.iv, endResId);
                        }
                    } else {//开始新一轮
                        ImageUtil.setImageResource(bean.iv, imgs[0]);
                        postDelayed(delay, new Runnable() {
                            @Override
                            public void run() {
                                playFrameAnim(bean, imgs, 1, endResId, delay, total, time + 1);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放游戏动画
     */
    public void startGameAnim(LiveGameBean bean, ImageView iv) {
        int imgs[] = null;
        int delay = 0;
        int total = 0;
        // The result frame is looked up before the checks below because the finished case needs
        // it.
        int endResId = LiveGameRes.getResultResId(bean.id, bean.result);

        // A finished game skips the animation and shows its result immediately, for example when
        // its view is bound again.
        if (bean.isEnd) {//已播完，直接显示结果
            ImageUtil.setImageResource(iv, endResId);
            return;
        }

        // The view is updated even when the animation is already running, so playFrameAnim moves
        // the remaining frames onto this view.
        bean.iv = iv;

        // isStart stops a second frame chain on the same bean; the running chain already picks up
        // the new bean.iv.
        if (bean.isStart) //动画已在播放，不需要重复调用
            return;
        bean.isStart = true;

        switch (bean.id) {
            case 1:
                imgs = LiveGameRes.game1Frames;
                delay = 100;
                total = 3;
                playFrameAnim(bean, imgs, 0, endResId, delay, total, 0);
                break;
            case 2:
                imgs = LiveGameRes.game2Frames;
                delay = 200;
                total = 3;
                playFrameAnim(bean, imgs, 0, endResId, delay, total, 0);
                break;
            case 3:
                imgs = LiveGameRes.game3Frames;
                delay = 100;
                total = 3;
                playFrameAnim(bean, imgs, 0, endResId, delay, total, 0);
                break;
            case 4:
                imgs = LiveGameRes.game4Frames;
                delay = 300;
                total = 4;
                playFrameAnim(bean, imgs, 0, endResId, delay, total, 0);
                break;
            case 5:
                imgs = LiveGameRes.game5Frames;
                delay = 100;
                total = 3;
                playFrameAnim(bean, imgs, 0, endResId, delay, total, 0);
                break;
            case 6:
                imgs = LiveGameRes.game6Frames;
                delay = 200;
                total = 3;
                playFrameAnim(bean, imgs, 0, endResId, delay, total, 0);
                break;
            case 7:
                imgs = LiveGameRes.game7Frames;
                delay = 200;
                total = 3;
                playFrameAnim(bean, imgs, 0, endResId, delay, total, 0);
                break;
            case 8:
                imgs = LiveGameRes.game8Frames;
                delay = 200;
                total = 3;
                playFrameAnim(bean, imgs, 0, endResId, delay, total, 0);
                break;
            case 9:
                imgs = LiveGameRes.game9Frames;
                delay = 200;
                total = 3;
                playFrameAnim(bean, imgs, 0, endResId, delay, total, 0);
                break;
            case 10:
                imgs = LiveGameRes.game10Frames;
                delay = 200;
                total = 3;
                playFrameAnim(bean, imgs, 0, endResId, delay, total, 0);
                break;
            case 11:
                imgs = LiveGameRes.game11Frames;
                delay = 200;
                total = 3;
                playFrameAnim(bean, imgs, 0, endResId, delay, total, 0);
                break;
            case 12:
                imgs = LiveGameRes.game12Frames;
                delay = 200;
                total = 3;
                playFrameAnim(bean, imgs, 0, endResId, delay, total, 0);
                break;
            // Unknown ids are marked finished with an empty image, so later calls take the isEnd
            // branch above.
            default:
                bean.isEnd = true;
                ImageUtil.clearImage(iv);
                return;
        }
    }

    /**
     * 小时榜效果
     */
    public final void showHourRankEffect(LiveEffectMsg msg, AnimationCallback callback) {
        // Follows the same flow as showAnchorLevelUp. The differences are that the description
        // goes to tv_des_rank and is shown whenever svgaDes is not empty, whether or not the user
        // is broadcasting.
        if (!liveView.isAnchor) {
            callback.onResult(true);
            return;
        }
        final View levelUpLayout = liveView.findViewById(R.id.v_anchor_level_up_svga);
        final SVGAImageView svgaView = levelUpLayout.findViewById(R.id.iv_svga);
        final TextView levelTxt = levelUpLayout.findViewById(R.id.tv_title);
        final TextView desTxt = levelUpLayout.findViewById(R.id.tv_des_rank);
        // Both description views start hidden; onComplete turns on only tv_des_rank.
        desTxt.setVisibility(View.GONE);
        levelUpLayout.setVisibility(View.VISIBLE);
        levelUpLayout.findViewById(R.id.tv_des).setVisibility(View.GONE);
        try {
            SVGAParser parser = new SVGAParser(activity);
            parser.decodeFromURL(new URL(msg.svgaUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    LogUtil.info(TAG, "showHourRankEffectView onComplete");
                    if (!TextUtils.isEmpty(msg.svgaName)) {
                        levelTxt.setVisibility(View.VISIBLE);
                        levelTxt.setText(msg.svgaName);
                    }
                    if (!TextUtils.isEmpty(msg.svgaDes)) {
                        desTxt.setVisibility(View.VISIBLE);
                        desTxt.setText(msg.svgaDes);
                    }

                    levelTxt.setWidth(ScreenUtil.dp2px(116));
                    levelTxt.setHeight(ScreenUtil.dp2px(33));
                    SVGADynamicEntity dynamicEntity = SvgaLoader.createDynamicEntity(levelTxt, "name");
                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                    svgaView.setImageDrawable(drawable);
                    svgaView.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void onFinished() {
                            AlphaAnimation anim = new AlphaAnimation(1, 0);
                            anim.setDuration(200);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation mAnimation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation mAnimation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation mAnimation) {
                                    // The log line reuses the anchor level-up text; this is the
                                    // end of the hour rank overlay.
                                    LogUtil.info(TAG, "showAnchorLevelUp end");
                                    desTxt.setVisibility(View.GONE);
                                    levelTxt.setVisibility(View.GONE);
                                    levelUpLayout.setVisibility(View.GONE);
                                    callback.onResult(true);
                                }
                            });
                            svgaView.startAnimation(anim);
                        }

                        @Override
                        public void onRepeat() {
                        }

                        @Override
                        public void onStep(int i, double v) {
                        }
                    });
                    svgaView.startAnimation();
                }

                @Override
                public void onError() {
                    levelTxt.setVisibility(View.GONE);
                    levelUpLayout.setVisibility(View.GONE);
                    callback.onResult(true);
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
            levelTxt.setVisibility(View.GONE);
            levelUpLayout.setVisibility(View.GONE);
            callback.onResult(true);
        }
    }

    /**
     * 显示“开播提醒”特效
     */
    public synchronized void showStartPrompt(LiveStartPromptBean msg) {
        // Without the prompt layout the message is dropped.
        if (startPromptView == null) {
            LogUtil.debugLogging(TAG, "缺少“开播提醒”控件");
            return;
        }

        // In the user's own room or while broadcasting, prompts are discarded along with any
        // backlog.
        if (liveView.ownRoom || liveView.live) {
            if (startPromptQueue != null) startPromptQueue.clear();
            return;
        }

        if (startPromptQueue == null)
            startPromptQueue = new ArrayList<>();

        // This queue has no size cap, unlike the entry notice and broadcast queues.
        if (msg != null)
            startPromptQueue.add(msg);

        if (startPromptShowing) return;
        try {
            if (startPromptQueue.size() > 0) {
                startPromptShowing = true;

                final LiveStartPromptBean prompt = startPromptQueue.remove(0);
                startPromptName.setText(prompt.anchorName);
                // The click checks the broadcasting state again at tap time before switching to
                // the prompted anchor's room.
                startPromptView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (liveView.live) {
                            ToastUtil.show("别闹，你正在直播呢");
                        } else {
                            liveView.switchRoomById(prompt.liveUid);
                        }
                    }
                });

                // 500 ms fade in; its end starts a 500 ms fade out after a 3000 ms hold, so each
                // prompt lasts about 4 s.
                AlphaAnimation animationSet = new AlphaAnimation(0f, 1.0f);
                animationSet.setDuration(500);
                animationSet.setInterpolator(new LinearInterpolator());
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation mAnimation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation mAnimation) {
                        try {
                            //消失动画
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
                            alphaAnimation.setDuration(500);
                            alphaAnimation.setStartOffset(3000);
                            alphaAnimation.setInterpolator(new LinearInterpolator());
                            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation mAnimation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation mAnimation) {
                                    startPromptView.setVisibility(View.GONE);
                                    startPromptShowing = false;
                                    showStartPrompt(null);
                                }
                            });
                            startPromptView.startAnimation(alphaAnimation);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                startPromptView.setVisibility(View.VISIBLE);
                startPromptView.startAnimation(animationSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
            startPromptShowing = false;
        }
    }

    /**
     * 显示打赏特效
     */
    public final Dialog showPatronDialog(LiveEffectMsg msg, AnimationCallback callback) {
        // The dialog is full screen, with no window animation or dim, and the back key cannot
        // dismiss it. It closes only through the cancel call at the end of the sequence below, or
        // through release.
        Dialog dialog = new Dialog(activity, R.style.CommonDialogTheme);
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.live_dialog_patron_effect);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setWindowAnimations(0);
        window.setDimAmount(0);//去除半透明背景
        dialog.setCancelable(false);

        //背景遮罩层
        final View bgView = dialog.findViewById(R.id.v_bg);
        bgView.setVisibility(View.GONE);

        //打赏特效
        final ImageView effectView = dialog.findViewById(R.id.iv_effect);
        effectView.setVisibility(View.INVISIBLE);

        //用户框框背景
        final View userBgView = dialog.findViewById(R.id.v_user_bg);
        userBgView.setVisibility(View.GONE);

        //头像
        final SimpleDraweeView headView = dialog.findViewById(R.id.iv_head);
        ImageUtil.loadHeadCircle(headView, msg.head);
        headView.setVisibility(View.GONE);

        //昵称
        final TextView nameView = dialog.findViewById(R.id.tv_name);
        nameView.setText(msg.name);
        nameView.setVisibility(View.GONE);

        //感谢XX赞助
        final TextView patronView = dialog.findViewById(R.id.tv_patron);
        // The donor name is coloured 0xFFFF8F00 (ARGB) inside the "thanks ... for the sponsorship"
        // sentence.
        patronView.setText(CommonViewHelper.createColoredText("感谢 ", msg.name, 0xFFFF8F00, " 的赞助"));
        patronView.setVisibility(View.GONE);

        // The cancel listener is where every close path ends: it frees the effect image, untracks
        // the dialog and reports success to the caller.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ImageUtil.clearImage(effectView);
                removeDialog(dialog);
                callback.onResult(true);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Timeline: background fades in for 200 ms, the user frame for 500 ms, then head,
                // name and text for 500 ms each in parallel. After a 1000 ms pause the body fades
                // out for 500 ms and the dialog cancels.
                AlphaAnimation anim = new AlphaAnimation(0, 1);
                anim.setDuration(200);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        //用户框框动画
                        AlphaAnimation anim = new AlphaAnimation(0, 1);
                        anim.setDuration(500);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                AlphaAnimation anim = new AlphaAnimation(0, 1);
                                anim.setDuration(500);
                                headView.setVisibility(View.VISIBLE);
                                headView.startAnimation(anim);

                                anim = new AlphaAnimation(0, 1);
                                anim.setDuration(500);
                                nameView.setVisibility(View.VISIBLE);
                                nameView.startAnimation(anim);

                                anim = new AlphaAnimation(0, 1);
                                anim.setDuration(500);
                                patronView.setVisibility(View.VISIBLE);
                                patronView.startAnimation(anim);

                                //打赏特效图
                                ImageUtil.setImageResource(effectView, R.drawable.live_ic_patron_1);
                                effectView.setVisibility(View.VISIBLE);
                                AnimationUtil.playFrames(effectView, noResIds, 100, 0);

                                //关闭窗口
                                postDelayed(noResIds.length * 100 + 1000, new Runnable() {
                                    @Override
                                    public void run() {
                                        AlphaAnimation anim = new AlphaAnimation(1, 0);
                                        anim.setDuration(500);
                                        // fillAfter keeps the body transparent until cancel runs,
                                        // so it does not flash back to full opacity.
                                        anim.setFillAfter(true);
                                        anim.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {
                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                dialog.cancel();
                                            }
                                        });
                                        View v_body = dialog.findViewById(R.id.v_body);
                                        v_body.startAnimation(anim);
                                    }
                                });
                            }
                        });
                        userBgView.setVisibility(View.VISIBLE);
                        userBgView.startAnimation(anim);
                    }
                });
                bgView.setVisibility(View.VISIBLE);
                bgView.startAnimation(anim);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 显示段位升级特效
     */
    public synchronized void showRankUp(LiveMessage msg) {
        // Rank-ups are not queued here; a call while one is playing restarts the animations on the
        // same views. An empty rankUp text shows nothing, and a null msg throws into the catch.
        if (rankUpView == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(msg.rankUp)) {
                //段位升级文本
                rankUpText.setText(msg.rankUp);

                LiveViewBinder.showAnchorLevel(msg.anchorLevel, rankUpLevelIcon);

                // The banner slides in from one width left over 1200 ms, overshooting. When it
                // ends, two 600 ms light sweeps run one after the other, and 2500 ms after the
                // slide-in ends the banner slides out over 500 ms.
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setDuration(1200);
                animationSet.setInterpolator(new OvershootInterpolator());
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation mAnimation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation mAnimation) {
                        // The first sweep is posted rather than started inside the listener, so it
                        // begins on the next pass of the UI loop.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                //显示光效
                                AnimationSet animationSet = new AnimationSet(true);
                                // The sweep moves from one width left of the light view to two
                                // widths right, so it crosses its own area fully.
                                TranslateAnimation translateAnimation = new TranslateAnimation(
                                        Animation.RELATIVE_TO_SELF, -1.0f,
                                        Animation.RELATIVE_TO_SELF, 2.0f,
                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                        Animation.RELATIVE_TO_SELF, 0.0f);
                                animationSet.addAnimation(translateAnimation);
                                animationSet.setDuration(600);
                                animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                                animationSet.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation mAnimation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation mAnimation) {
                                        post(new Runnable() {
                                            @Override
                                            public void run() {
                                                //再次显示光效
                                                AnimationSet animationSet = new AnimationSet(true);
                                                TranslateAnimation translateAnimation = new TranslateAnimation(
                                                        Animation.RELATIVE_TO_SELF, -1.0f,
                                                        Animation.RELATIVE_TO_SELF, 2.0f,
                                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                                        Animation.RELATIVE_TO_SELF, 0.0f);
                                                animationSet.addAnimation(translateAnimation);
                                                animationSet.setDuration(600);
                                                animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                                                animationSet.setAnimationListener(new Animation.AnimationListener() {
                                                    @Override
                                                    public void onAnimationStart(Animation animation) {
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation mAnimation) {
                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation mAnimation) {
                                                        //隐藏光效
                                                        rankUpEffect.setVisibility(View.GONE);
                                                    }
                                                });
                                                rankUpEffect.setVisibility(View.VISIBLE);
                                                rankUpEffect.startAnimation(animationSet);
                                            }
                                        });
                                    }
                                });
                                rankUpEffect.setVisibility(View.VISIBLE);
                                rankUpEffect.startAnimation(animationSet);
                            }
                        });

                        //关闭view
                        postDelayed(2500, new Runnable() {
                            @Override
                            public void run() {
                                //隐藏段位升级
                                AnimationSet animationSet = new AnimationSet(true);
                                TranslateAnimation translateAnimation = new TranslateAnimation(
                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                        Animation.RELATIVE_TO_SELF, -1.0f,
                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                        Animation.RELATIVE_TO_SELF, 0.0f);
                                animationSet.addAnimation(translateAnimation);
                                animationSet.setDuration(500);
                                animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                                animationSet.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation mAnimation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation mAnimation) {
                                        rankUpView.setVisibility(View.GONE);
                                    }
                                });
                                rankUpView.startAnimation(animationSet);
                            }
                        });
                    }
                });
                rankUpView.setVisibility(View.VISIBLE);
                rankUpView.startAnimation(animationSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放礼物特效队列
     */
    public void resume() {
        // In banner modes each call is one tick: it may fill or combo each slot, draws the slot
        // for its current counter, then advances the counter. In modes 3 and 100 each call
        // launches at most one flying gift.
        if (mode == 0 || mode == 2 || mode == 4) {
            //左侧槽位
            if (effectQueue.size() > 0) {
                if (leftPendingMsg == null) {
                    // A free left slot takes the first queued message that does not repeat the
                    // right slot's sender, gift and count. The break right after the removal ends
                    // the loop before the iterator is used again.
                    for (LiveEffectMsg msg : effectQueue) {
                        if (rightPendingMsg != null && msg.uid == rightPendingMsg.uid && msg.giftId == rightPendingMsg.giftId && msg.giftCount == rightPendingMsg.giftCount) {//同一个人的同一个礼物，需要在第一个特效结束后才能显示
                            continue;
                        }
                        leftWaitCount = 1;
                        leftPendingMsg = msg;
                        effectQueue.remove(msg);
                        break;
                    }
                } else {
                    // The combo scan walks the queue while messages match one of the two slots: a
                    // match for the right slot is stepped over, and the first message matching
                    // neither ends the scan. Example: [R, L, X] takes L, but [X, L] takes nothing.
                    if (leftWaitCount > 2 && leftWaitCount <= 6) {//播放计数在3~6之间时检查连击
                        for (LiveEffectMsg msg : effectQueue) {
                            if ((leftPendingMsg.uid == msg.uid && leftPendingMsg.giftId == msg.giftId && leftPendingMsg.giftCount == msg.giftCount)
                                    || (rightPendingMsg != null && msg.uid == rightPendingMsg.uid && msg.giftId == rightPendingMsg.giftId && msg.giftCount == rightPendingMsg.giftCount)) {
                                if ((leftPendingMsg.uid == msg.uid && leftPendingMsg.giftId == msg.giftId && leftPendingMsg.giftCount == msg.giftCount)) {//连击礼物
                                    // A combo resets the counter to 2, so the banner redraws its
                                    // total and lives another four ticks before exiting.
                                    leftWaitCount = 2;
                                    leftPendingMsg = msg;
                                    effectQueue.remove(msg);
                                    break;
                                }
                                continue;
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
            //右侧槽位
            if (effectQueue.size() > 0) {
                if (rightPendingMsg == null) {
                    // Mirror of the left slot: skip messages that repeat the left slot's sender,
                    // gift and count, take the first other one.
                    for (LiveEffectMsg msg : effectQueue) {
                        if (leftPendingMsg != null && msg.uid == leftPendingMsg.uid && msg.giftId == leftPendingMsg.giftId && msg.giftCount == leftPendingMsg.giftCount) {//同一个人的同一个礼物，需要在第一个特效结束后才能显示
                            continue;
                        }
                        rightWaitCount = 1;
                        rightPendingMsg = msg;
                        effectQueue.remove(msg);
                        break;
                    }
                } else {
                    if (rightWaitCount > 2 && rightWaitCount <= 6) {//播放计数在3~6之间时检查连击
                        for (LiveEffectMsg msg : effectQueue) {
                            if ((rightPendingMsg.uid == msg.uid && rightPendingMsg.giftId == msg.giftId && rightPendingMsg.giftCount == msg.giftCount)
                                    || (leftPendingMsg != null && msg.uid == leftPendingMsg.uid && msg.giftId == leftPendingMsg.giftId && msg.giftCount == leftPendingMsg.giftCount)) {
                                if ((rightPendingMsg.uid == msg.uid && rightPendingMsg.giftId == msg.giftId && rightPendingMsg.giftCount == msg.giftCount)) {//连击礼物
                                    rightWaitCount = 2;
                                    rightPendingMsg = msg;
                                    effectQueue.remove(msg);
                                    break;
                                }
                                continue;
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
            // Both slots are drawn every tick; a free slot has counter 0, which draws nothing.
            updateSmallGiftSlot(0, leftWaitCount, leftPendingMsg);
            updateSmallGiftSlot(1, rightWaitCount, rightPendingMsg);
            // Counter trace: 1 enter, 2 total, 3 to 5 combo window, 6 exit. The increment from 6
            // to 7 frees the slot, so the next tick can fill it.
            if (leftWaitCount > 0) {
                leftWaitCount = leftWaitCount + 1;
                if (leftWaitCount > 6) {
                    leftWaitCount = 0;
                    leftPendingMsg = null;
                }
            }
            if (rightWaitCount > 0) {
                rightWaitCount = rightWaitCount + 1;
                if (rightWaitCount > 6) {
                    rightWaitCount = 0;
                    rightPendingMsg = null;
                }
            }
        } else if (mode == 3 || mode == 100) {

            LiveEffectMsg pendingMsg;
            // Pops messages until one is non-null and passes filterEffect; the others are
            // discarded. An empty or missing queue returns without drawing.
            while (true) {
                if (effectQueue != null && effectQueue.size() > 0) {
                    pendingMsg = effectQueue.remove(0);
                    if (pendingMsg != null && liveView.filterEffect(pendingMsg)) {
                        break;
                    }
                } else {
                    return;
                }
            }

            int itemWidth = ScreenUtil.dp2px(96);
            int itemHeight = ScreenUtil.dp2px(35);

            // Without a source seat (giftSrcIndex below 0) the item starts centred at the bottom
            // edge of the screen.
            int startX = (ScreenUtil.screenWidth / 2) - (itemWidth / 2);
            int startY = (ScreenUtil.screenHeight - ScreenUtil.dp2px(35));

            if (pendingMsg.giftSrcIndex >= 0) {
                startX = slotX[pendingMsg.giftSrcIndex];
                startY = slotY[pendingMsg.giftSrcIndex];
            }

            int endX = (ScreenUtil.screenWidth / 2) - (itemWidth / 2);
            int endY = (ScreenUtil.screenHeight / 2) - (itemHeight / 2);

            // TranslateAnimation ABSOLUTE values are offsets from the laid-out position, so the
            // screen-centre target and the destination seat are both expressed relative to the
            // start.
            int toX1 = endX - startX;
            int toY1 = endY - startY;

            // giftDesIndex must be inside the slot arrays for this layout (9, 6 or 3 entries); it
            // is not checked here.
            int toX2 = slotX[pendingMsg.giftDesIndex] - startX;
            int toY2 = slotY[pendingMsg.giftDesIndex] - startY;

            final View giftEffectView = View.inflate(activity, R.layout.live_view_party_small_gift_effect, null);

            ImageUtil.loadFitCenter(giftEffectView.findViewById(R.id.iv_gift), pendingMsg.giftUrl); //礼物

            //礼物数量
            View v_num = giftEffectView.findViewById(R.id.v_num);
            // Each place shows one digit and hides leading places, so 1205 shows 1, 2, 0, 5. Only
            // five places exist, so 123456 shows 23456.
            if (pendingMsg.giftCount > 1) {
                ImageView iv_num_1 = giftEffectView.findViewById(R.id.iv_num_1);
                iv_num_1.setImageResource(partySmallGiftNumResIds[pendingMsg.giftCount % 10]);

                ImageView iv_num_10 = giftEffectView.findViewById(R.id.iv_num_10);
                if (pendingMsg.giftCount >= 10) {
                    iv_num_10.setImageResource(partySmallGiftNumResIds[(pendingMsg.giftCount / 10) % 10]);
                    iv_num_10.setVisibility(View.VISIBLE);
                } else {
                    iv_num_10.setVisibility(View.GONE);
                }

                ImageView iv_num_100 = giftEffectView.findViewById(R.id.iv_num_100);
                if (pendingMsg.giftCount >= 100) {
                    iv_num_100.setImageResource(partySmallGiftNumResIds[(pendingMsg.giftCount / 100) % 10]);
                    iv_num_100.setVisibility(View.VISIBLE);
                } else {
                    iv_num_100.setVisibility(View.GONE);
                }

                ImageView iv_num_1000 = giftEffectView.findViewById(R.id.iv_num_1000);
                if (pendingMsg.giftCount >= 1000) {
                    iv_num_1000.setImageResource(partySmallGiftNumResIds[(pendingMsg.giftCount / 1000) % 10]);
                    iv_num_1000.setVisibility(View.VISIBLE);
                } else {
                    iv_num_1000.setVisibility(View.GONE);
                }

                ImageView iv_num_10000 = giftEffectView.findViewById(R.id.iv_num_10000);
                if (pendingMsg.giftCount >= 10000) {
                    iv_num_10000.setImageResource(partySmallGiftNumResIds[(pendingMsg.giftCount / 10000) % 10]);
                    iv_num_10000.setVisibility(View.VISIBLE);
                } else {
                    iv_num_10000.setVisibility(View.GONE);
                }

                v_num.setVisibility(View.VISIBLE);
            } else {
                v_num.setVisibility(View.GONE);
            }

            // The item is placed at its start slot through margins in the RelativeLayout
            // container.
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            lps.leftMargin = startX;
            lps.topMargin = startY;
            smallGiftContainer.addView(giftEffectView, lps);

            // Flight: after a 300 ms offset it grows to 3x while moving to the screen centre over
            // 700 ms. It holds 1000 ms, then shrinks back while moving to the destination seat
            // over 700 ms, and is removed 300 ms later, about 3 s in all.
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 3.0f, 1.0f, 3.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, toX1, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, toY1);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(translateAnimation);
            animationSet.setDuration(700);
            animationSet.setInterpolator(new DecelerateInterpolator());
            animationSet.setStartOffset(300);
            // fillAfter holds the item at the centre, 3x size, until the second stage starts.
            animationSet.setFillAfter(true);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    AnimationSet animationSet = new AnimationSet(true);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(3.0f, 1.0f, 3.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    // The second stage starts at toX1/toY1, the point where the first stage left
                    // the item, so there is no jump.
                    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, toX1, Animation.ABSOLUTE, toX2, Animation.ABSOLUTE, toY1, Animation.ABSOLUTE, toY2);
                    animationSet.addAnimation(scaleAnimation);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.setDuration(700);
                    animationSet.setInterpolator(new AccelerateInterpolator());
                    animationSet.setStartOffset(1000);
                    animationSet.setFillAfter(true);
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            postDelayed(300, new Runnable() {
                                @Override
                                public void run() {
                                    giftEffectView.setVisibility(View.GONE);
                                    // The view is removed from the container after the last stage,
                                    // so finished flights do not pile up.
                                    smallGiftContainer.removeView(giftEffectView);
                                }
                            });
                        }
                    });
                    giftEffectView.startAnimation(animationSet);
                }
            });
            giftEffectView.startAnimation(animationSet);
        }
    }

    /**
     * @param position 0-左边，1-右边
     * @param waitNum  槽位播放计数
     * @param msg      礼物消息
     */
    public final void updateSmallGiftSlot(final int position, int waitNum, final LiveEffectMsg msg) {
        // Draws one slot for the tick value from resume. Only 1 (enter), 2 (combo) and
        // 6 (exit) do anything; any other value leaves the slot as it is.
        if (waitNum == 1) {
            // Entry tick: fills the banner from the message and hides the total until the combo
            // tick.
            ImageUtil.loadHeadCircle(smallGiftHeads[position], msg.head);
            smallGiftNames[position].setText(msg.name);
            smallGiftTexts[position].setText("送出 " + msg.giftName);
            ImageUtil.loadFitCenter(smallGiftIcons[position], msg.giftUrl);
            smallGiftTotals[position].setVisibility(View.INVISIBLE);
            // Batches use a different banner background from single gifts.
            if (msg.giftCount > 1) {
                smallGiftBgs[position].setBackgroundResource(R.drawable.live_bg_small_gift_effect_2);
            } else {
                smallGiftBgs[position].setBackgroundResource(R.drawable.live_bg_small_gift_effect_1);
            }

            // The banner slides in from one own width to the left over 250 ms while the sparkle
            // frames play.
            TranslateAnimation startAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0);
            startAnim.setDuration(250);
            startAnim.setInterpolator(new DecelerateInterpolator());

            smallGiftViews[position].setVisibility(View.VISIBLE);
            smallGiftViews[position].startAnimation(startAnim);

            AnimationUtil.playFrames(smallGiftEnterEffects[position], smallGiftEnterResIds, 100, 100);

        } else if (waitNum == 2) {
            // The total pops in: it shrinks from 2.25x to 0.25x in 100 ms, then grows back to 1x
            // over 300 ms with an overshoot.
            ScaleAnimation startTotalAnim = new ScaleAnimation(2.25f, 0.25f, 2.25f, 0.25f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            startTotalAnim.setDuration(100);
            startTotalAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            startTotalAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ScaleAnimation endTotalAnim = new ScaleAnimation(0.25f, 1.0f, 0.25f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    endTotalAnim.setDuration(300);
                    endTotalAnim.setInterpolator(new OvershootInterpolator());

                    smallGiftTotals[position].startAnimation(endTotalAnim);
                }
            });
            // The shown total comes from giftHitTotal, the running combo total, not from
            // giftCount.
            int giftTotal = msg.giftHitTotal;

            // The multiplication sign switches style at 100, the same boundary passed to
            // setHighBitmaps for the digits.
            smallGiftTotalX[position].setImageResource(giftTotal < 100 ? R.drawable.live_ic_small_gift_num_x : R.drawable.live_ic_small_gift_count_x);
            smallGiftTotalNums[position].setNumber(giftTotal);
            smallGiftTotals[position].setVisibility(View.VISIBLE);
            smallGiftTotals[position].startAnimation(startTotalAnim);

            // Only batches get the hit burst. It is centred on the total: the on-screen position
            // plus half the measured width and half the current height, minus half the burst's
            // size.
            if (msg.giftCount > 1) {
                int[] pos = new int[2];
                smallGiftTotals[position].getLocationOnScreen(pos);
                int x = pos[0];
                int y = pos[1];
                smallGiftTotals[position].measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
                x += (smallGiftTotals[position].getMeasuredWidth() / 2);
                y += (smallGiftTotals[position].getHeight() / 2);

                int hitWidth = smallGiftHitSvgas[position].getWidth();
                int hitHeight = smallGiftHitSvgas[position].getHeight();

                x = x - (hitWidth / 2);
                y = y - (hitHeight / 2);
                int rightMargin = 0;
                // If the burst would spill past the right edge, the right margin goes negative.
                // Example: screen 1080, x 900, width 300 gives a right margin of 1080 - 900 - 300
                // = -120.
                if (x + hitWidth > ScreenUtil.screenWidth) {
                    rightMargin = ScreenUtil.screenWidth - x - hitWidth;
                }

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) smallGiftHitSvgas[position].getLayoutParams();
                layoutParams.setMargins(x, y, rightMargin, 0);
                smallGiftHitSvgas[position].startAnimation();

                smallGiftHitSvgas[position].setVisibility(View.VISIBLE);
            }
        } else if (waitNum == 6) {
            // Exit tick: the banner moves up 10 dp and fades out over 250 ms, then is hidden;
            // resume frees the slot on the same tick.
            AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.ABSOLUTE, -ScreenUtil.dp2px(10));
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(250);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation mAnimation) {
                }

                @Override
                public void onAnimationEnd(Animation mAnimation) {
                    smallGiftViews[position].setVisibility(View.GONE);
                }
            });
            smallGiftViews[position].startAnimation(animationSet);
        }
    }

    /**
     * 显示全站播报
     */
    public synchronized void showBroadcast(LiveMessage msg) {

        // Without the broadcast layout the message is dropped.
        if (stationView == null) {
            LogUtil.debugLogging(TAG, "缺少“全站喇叭”控件");
            return;
        }

        if (broadcastQueue == null)
            broadcastQueue = new ArrayList<>();

        //关闭特效
        try {
            // Switching effects off clears the backlog too. If reading the flag throws, the method
            // carries on as if effects were allowed.
            if (!liveView.effectAllowed) {
                broadcastQueue.clear();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Up to 120 broadcasts wait; extras are dropped.
        if (msg != null && broadcastQueue.size() < 120)
            broadcastQueue.add(msg);

        if (broadcastShowing) return;
        try {
            if (broadcastQueue.size() > 0) {
                broadcastShowing = true;
                LiveMessage stationMsg = broadcastQueue.remove(0);

                stationContent.setText(stationMsg.stationContent);
                stationName.setText(stationMsg.name);
                // The jump button appears only for a positive room id other than the current
                // room's liveUid, and only then is targetRoomId updated.
                if (stationMsg.roomId > 0 && stationMsg.roomId != LiveRoomManager.getInstance().liveUid) {
                    toLiveView.setVisibility(View.VISIBLE);
                    targetRoomId = stationMsg.roomId;
                } else {
                    toLiveView.setVisibility(View.GONE);
                }
                // The wealth badge is drawn inside the banner at 18 x 10 dp.
                LiveViewBinder.showWealth(stationView, stationMsg.wealthIcon, stationMsg.wealthLevel
                        , ScreenUtil.dp2px(18), ScreenUtil.dp2px(10));

                // Slides in from one width left over 500 ms. Its end starts a fade-out after a
                // 3500 ms hold lasting 1000 ms, so each broadcast takes about 5 s before the next
                // starts.
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setDuration(500);
                animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation mAnimation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation mAnimation) {
                        try {
                            //消失动画
                            final AnimationSet animationSet = new AnimationSet(true);
                            // This translate has zero offsets, so only the fade is visible during
                            // the exit.
                            TranslateAnimation translateAnimation = new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.ABSOLUTE, 0.0f);
                            animationSet.addAnimation(translateAnimation);
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
                            animationSet.addAnimation(alphaAnimation);
                            animationSet.setStartOffset(3500);
                            animationSet.setDuration(1000);
                            animationSet.setInterpolator(new AccelerateInterpolator());
                            animationSet.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation mAnimation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation mAnimation) {
                                    stationView.setVisibility(View.GONE);
                                    // Clearing the flag before the recursive call lets the next
                                    // queued broadcast start at once.
                                    broadcastShowing = false;
                                    showBroadcast(null);
                                }
                            });
                            stationView.startAnimation(animationSet);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                stationView.setVisibility(View.VISIBLE);
                stationView.startAnimation(animationSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
            broadcastShowing = false;
        }
    }

    /**
     * 显示升级特效
     */
    public final void showUserUpEffect(LiveEffectMsg msg, AnimationCallback callback) {
        // Same overlay and completion rules as showAnchorLevelUp, but the title goes to tv_up and
        // the description to tv_des. The description is shown whenever svgaDes is not empty.
        if (!liveView.isAnchor) {
            callback.onResult(true);
            return;
        }
        final View levelUpLayout = liveView.findViewById(R.id.v_anchor_level_up_svga);
        final SVGAImageView svgaView = levelUpLayout.findViewById(R.id.iv_svga);
        final TextView levelTxt = levelUpLayout.findViewById(R.id.tv_up);
        final TextView desTxt = levelUpLayout.findViewById(R.id.tv_des);
        levelUpLayout.setVisibility(View.VISIBLE);
        levelUpLayout.findViewById(R.id.tv_des).setVisibility(View.GONE);
        levelUpLayout.findViewById(R.id.tv_des_rank).setVisibility(View.GONE);
        try {
            SVGAParser parser = new SVGAParser(activity);
            parser.decodeFromURL(new URL(msg.svgaUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    LogUtil.info(TAG, "showUserUpEffectView onComplete");
                    if (!TextUtils.isEmpty(msg.svgaName)) {
                        levelTxt.setVisibility(View.VISIBLE);
                        levelTxt.setText(msg.svgaName);
                    }
                    if (!TextUtils.isEmpty(msg.svgaDes)) {
                        desTxt.setVisibility(View.VISIBLE);
                        desTxt.setText(msg.svgaDes);
                    }

                    // The title box is 562.5 dp wide and 30 dp high before it is placed into the
                    // "name" slot, much wider than the 116 dp used by the other overlays.
                    levelTxt.setWidth(ScreenUtil.dp2px(562.5f));
                    levelTxt.setHeight(ScreenUtil.dp2px(30));
                    SVGADynamicEntity dynamicEntity = SvgaLoader.createDynamicEntity(levelTxt, "name");
                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                    svgaView.setImageDrawable(drawable);
                    svgaView.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onFinished() {
                            AlphaAnimation anim = new AlphaAnimation(1, 0);
                            anim.setDuration(200);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation mAnimation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation mAnimation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation mAnimation) {
                                    LogUtil.info(TAG, "showUserUpEffectView end");
                                    levelTxt.setVisibility(View.GONE);
                                    levelUpLayout.setVisibility(View.GONE);
                                    callback.onResult(true);
                                }
                            });
                            svgaView.startAnimation(anim);
                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }
                    });
                    svgaView.startAnimation();
                }

                @Override
                public void onError() {
                    levelTxt.setVisibility(View.GONE);
                    levelUpLayout.setVisibility(View.GONE);
                    callback.onResult(true);
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
            levelTxt.setVisibility(View.GONE);
            levelUpLayout.setVisibility(View.GONE);
            callback.onResult(true);
        }
    }

    /**
     * Modes 0, 2 and 4 free both banner slots and empty the queue; mode 3 only empties the queue.
     * Mode 100 is left untouched, and flying views already in the container finish their
     * animations.
     */
    public void pause() {
        switch (mode) {
            case 0:
            case 2:
            case 4:
                // After this reset, the next tick of resume treats the slot as free.
                if (leftPendingMsg != null) {
                    leftPendingMsg = null;
                    leftWaitCount = 0;

                    smallGiftViews[0].setVisibility(View.GONE);
                    smallGiftIcons[0].clearAnimation();
                    smallGiftViews[0].clearAnimation();
                }

                if (rightPendingMsg != null) {
                    rightPendingMsg = null;
                    rightWaitCount = 0;

                    smallGiftViews[1].setVisibility(View.GONE);
                    smallGiftIcons[1].clearAnimation();
                    smallGiftViews[1].clearAnimation();
                }

                // Queued gifts are discarded, not kept for later; after a pause only new gifts are
                // shown.
                if (effectQueue.size() > 0) {
                    effectQueue.clear();
                }
                break;
            case 3:
                if (effectQueue.size() > 0) {
                    effectQueue.clear();
                }
                break;
        }
    }

    /**
     * Runs the runnable on liveView's UI thread at the next pass of its loop; nothing is scheduled
     * when liveView is null.
     */
    public final void post(Runnable runnable) {
        if (liveView != null) {
            try {
                liveView.post(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

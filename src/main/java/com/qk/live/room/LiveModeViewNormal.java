/*
 * Runs the normal-mode live room screen on top of LiveModeView. initViews looks up the seat, task,
 * rank, note and countdown views and wires their clicks. initSubViews starts four extra-data loads
 * and the room-start countdown, and setupLayout and refreshMicList redraw the host header and the
 * four call seats from roomInfo. handleMsg runs the timed loops, including message 102, which
 * re-posts itself every second to advance each on-screen countdown and collapse timed panels.
 * onLiveMessage sorts socket messages by type range and pushes view work through runOnUi, all
 * sharing roomInfo, linking and wantMuted; the static one-line methods give the anonymous classes
 * and task classes access to these fields.
 */
package com.qk.live.room;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.SVGAFrescoView;
import com.qk.lib.common.view.verticalscrollview.EasyLayoutScroll;
import com.qk.live.R;
import com.qk.live.bean.LiveMoreBean;
import com.qk.live.bean.LiveRoomMoreInfoBean;
import com.qk.live.view.LiveMoveLinearlayout;
import com.qk.live.view.SVGALiveVolumeView;
import unnamed.AnchorRankView;
import unnamed.BaseDialog;
import unnamed.DialogFactory;
import unnamed.EventLogger;
import unnamed.HourRankTopView;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.ListenRewardManager;
import unnamed.LiveDialogs;
import unnamed.LiveMoreDialog;
import unnamed.LiveRoomManager;
import unnamed.LiveTaskFlipper;
import unnamed.LiveWebDialogHelper;
import unnamed.ScreenUtil;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import androidx.constraintlayout.widget.ConstraintLayout;
import java.util.List;
import unnamed.LiveSettings;
import unnamed.LiveSpCache;
import unnamed.LogUtil;
import unnamed.ThreadPoolUtil;
import unnamed.GuideDialog;
import unnamed.LiveMessage;
import unnamed.CommonHttpManager;
import unnamed.MiscUtils;
import unnamed.ToastUtil;
import unnamed.LiveQuestionDialog;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import com.facebook.drawee.drawable.ScalingUtils;
import com.qk.lib.common.bean.EventBean;
import com.qk.live.bean.LiveRoomBean;
import com.qk.live.bean.LiveUserBean;
import com.qk.live.room.pk.LivePkBean;
import com.qk.live.room.pk.LivePkManager;
import unnamed.AnalyticsHelper;
import unnamed.LiveControl;
import unnamed.InteractiveManager;
import unnamed.UserSession;
import android.os.Message;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import com.qk.live.bean.LiveCallStateBean;
import com.qk.live.room.game.microphone.LiveGameMicrophoneView;
import unnamed.StringResultCallback;
import com.qk.lib.common.base.BaseBean;
import com.qk.live.bean.LiveGuideAwardBean;
import com.qk.live.bean.LiveNoteBean;
import java.util.HashMap;
import java.util.Map;
import unnamed.ClickListener;
import unnamed.CommonJump;
import unnamed.ConfirmDialog;
import unnamed.NoteEditorDialog;
import unnamed.ResultCallback;
import unnamed.TapCounterTouchListener;
import android.animation.ObjectAnimator;
import com.qk.lib.common.view.CommonViewHelper;
import com.qk.live.room.active.LiveActiveBean;
import com.qk.live.room.msg.LiveEffectMsg;
import java.util.ArrayList;
import org.json.JSONObject;
import unnamed.ChannelInfo;
import unnamed.TimeFormatter;
import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import com.qk.live.bean.LiveQuestionBean;
import unnamed.ActivityRouter;


// 直播间常规模式
public class LiveModeViewNormal extends LiveModeView {
    public TextView headerText;
    public TextView statusText;
    public TextView infoText;
    public TextView hintText;
    public BaseDialog tipDialog;
    /**
     * Dialog opened by a type-48 message with subType 2. dismissCountdownDialogs cancels it once
     * pendingRank has counted down to 0. getTaskDialog and setTaskDialog read and write it.
     */
    public BaseDialog guideDialog;
    public int tipDialogState;
    public int guideDialogState;
    /**
     * The five-hour duration reminder built by scheduleLiveDurationReminder. continueLive cancels
     * it, so it must already be set before continueLive runs.
     */
    public Dialog activeDialog;
    /**
     * talkSyncTms of the last talk-sync reply that loadTalkSyncData applied. A reply is used only
     * when its stamp is greater, so the starting value 0 lets any positive first stamp through.
     */
    public long lastActionTime;
    /**
     * Second icon of the alternating pair (v_more1). Clicking it opens the shop page, and
     * toggleRewardAnimation cross-fades it with coverImage every 3 seconds.
     */
    public ImageView fansImage;
    /**
     * First icon of the alternating pair (v_more). Clicking it logs type 1 and opens the
     * more-actions menu through showModeDialog.
     */
    public ImageView coverImage;
    public AnimatorSet fansShowAnimator;
    public AnimatorSet fansHideAnimator;
    public AnimatorSet coverShowAnimator;
    public AnimatorSet coverHideAnimator;
    public View topInfoView;
    /**
     * Online user count. Both getMoreInfo and message 2063 cap it at the text 9999+.
     */
    public TextView userCountText;
    public TextView timerText;
    /**
     * Guide-award entry (v_box_find). updateGuide shows it for guideType 1, and its click hides it
     * when the award reply has a current stage and no next one.
     */
    public View bottomBarView;
    /**
     * Pass-card icon (iv_pass_card) inside callView. getPassIconView returns it, and pass_info or
     * message 55 chooses between the receive icon and the rank icon.
     */
    public SimpleDraweeView anchorAvatar;
    public LiveMoveLinearlayout popLayout;
    /**
     * Background holder of the note pop (v_note_base). setPopBackground paints it, first with the
     * default bubble and then with a nine-patch image if one loads.
     */
    public View chargeView;
    /**
     * Expanded task panel (v_anchor_base_task). getTalkView returns it, the small bar's click
     * grows it in, and playCountdownExitAnimation shrinks it away.
     */
    public View contentView;
    /**
     * Tag label (tv_first_from) in the first-user pop. Message 57 sets it to 回归 or 新人 through
     * getHourRankText, with a matching background.
     */
    public TextView anchorNameText;
    /**
     * Scroller (v_anchor_task) that the task flipper bottomPanel is built on.
     */
    public EasyLayoutScroll verticalScroll;
    /**
     * Game entry (v_game). initSubViews looks it up again, and updateGameViews shows it only while
     * roomInfo.gameStatus is 1.
     */
    public View gameView;
    /**
     * Gender mark (v_first_sex) in the first-user pop, set by CommonViewHelper.setGenderIcon.
     */
    public View extraView;
    public EasyLayoutScroll taskScroll;
    /**
     * Y position for the note pop. It is copied from passportView's Y 2000 ms after initViews runs
     * and again by message 2066, and it stays 0 until the first copy.
     */
    public float popY;
    public LiveTaskFlipper taskListAdapter;
    /**
     * Pass-card entry (v_pass_card). updateInterstellarView decides its visibility, and its click
     * opens pass_info.url when the cached more-info has one.
     */
    public View callView;
    public View talkView;
    public SimpleDraweeView passIconView;
    /**
     * View v_activity_bottom. It is read only as the source of popY.
     */
    public View passportView;
    /**
     * Pass-card text (tv_pass). It is empty when the pass sub_type is 1 and shows the content
     * otherwise.
     */
    public TextView passInfoText;
    /**
     * Close button of the note pop (v_note_close). It is visible only when live is true.
     */
    public View taskAwardView;
    /**
     * Last LiveRoomMoreInfoBean from the second load in getMoreInfo, and null until it arrives.
     * The click handlers and message 55 check it for null before reading pass_info or task_popup.
     */
    public LiveRoomMoreInfoBean moreInfo;
    public View taskAwardTipView;
    /**
     * Red dot (v_task_point) on the task button. It is shown together with gameContainer when
     * task_award is 1.
     */
    public View guideView;
    public long taskShowTime;
    /**
     * Task-award dot (v_anchor_task_point) inside the task panel. getTaskView returns it.
     */
    public View gameContainer;
    /**
     * Slide-in first-user pop (v_first_user). getSideView returns it, and message 57 shows it for
     * 5 seconds.
     */
    public View fansGuideView;
    public SimpleDraweeView rankAvatar;
    public SimpleDraweeView[] fansAvatars;
    public TextView rankNameText;
    /**
     * Mic-state views of the four seats in the top call list (v_call_mic_state_1 to 4 inside
     * callListTopView). They are indexed like avatarViews.
     */
    public View[] micBackgrounds;
    public TextView rankValueText;
    /**
     * Head images of the four seats in the top call list. Slot i shows callList entry i, and slots
     * past the list are cleared.
     */
    public SimpleDraweeView[] avatarViews;
    /**
     * Guide-award countdown text (tv_guide_time), written as 00:ss or 待领取.
     */
    public TextView countdownText;
    public SVGAFrescoView[] micFrameViews;
    public long countdownEndTime;
    public SVGAFrescoView[] micEffectViews;
    public long lastRefreshTime;
    /**
     * Seat names in the lower call list. Empty seats get an empty string.
     */
    public TextView[] micNameTexts;
    public SimpleDraweeView pkAvatar;
    /**
     * Volume animations of the four lower seats. Each view's tag holds that seat's qid, or its uid
     * as text, and refreshVolumeTags feeds it the volume of that stream.
     */
    public SVGALiveVolumeView[] volumeViews;
    public View rankEntryView;
    public View[] micViews;
    public TextView pkTimeText;
    public TextView liveTitleText;
    public long pkEndTime;
    /**
     * Ticks left before passDialog may be auto-cancelled. Message 48 subType 3 sets it to 30, and
     * each tick 102 counts it down by one.
     */
    public int micStateFlag;
    /**
     * Seat index of the current user. refreshMicList writes it when the user is found among the
     * first four entries and does not reset it when the user leaves.
     */
    public int volumeLevel;
    /**
     * Menu type, 1 to 5, that modeController was built with. showModeDialog rebuilds the dialog
     * when the type it computes differs.
     */
    public int retryCount;
    /**
     * Set once the user touches the bulletin dialog. It stops the 3-second auto-cancel in
     * showBulletin.
     */
    public boolean pendingEnter;
    /**
     * When true, refreshAnchorMicState reruns the become-anchor setup even if isAnchor is already
     * true, and then clears it.
     */
    public boolean anchorChanged;

    /**
     * Anchor uid of the room behind the black-hole entry. The entry's click compares it with
     * dataManager.liveUid and switches to that room.
     */
    public long anchorId;
    public View skinContainer;
    public String anchorName;
    /**
     * More-actions dialog, kept between opens. It also receives onActivityResult first and is
     * asked to refresh its PK item whenever inputEnabled changes.
     */
    public LiveMoreDialog modeController;
    public HourRankTopView hourRankView;
    public AnchorRankView anchorRankView;
    public View routeView;
    /**
     * Listen-reward helper built in initViews. getMoreInfo hands it listenReward, and tick 102
     * advances its progress.
     */
    public ListenRewardManager listenController;
    public TextView noticeText;
    public View closeView;
    /**
     * Decides where a newly loaded question goes. When false the dialog opens; when true only the
     * minimized askQuestionPanel shows.
     */
    public boolean askPanelOpened;
    /**
     * LiveRoomManager singleton taken at construction. It serves the room requests made here and
     * is shared with the task classes through getDataManager.
     */
    public LiveRoomManager dataManager = LiveRoomManager.getInstance();
    public BaseDialog pendingDialog = null;
    public final int maxSeats;
    public boolean isFirstLoad;

    /**
     * Sets maxSeats to 4, the same count as the seat arrays that initViews wires.
     */
    public LiveModeViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxSeats = 4;
        isFirstLoad = true;
    }

    public static TextView getUserCountView(LiveModeViewNormal normal) {
        return normal.userCountText;
    }

    public static TextView getPassInfoText(LiveModeViewNormal normal) {
        return normal.passInfoText;
    }

    /**
     * Returns anchorAvatar (iv_pass_card). The passIconView field is not read here.
     */
    public static SimpleDraweeView getPassIconView(LiveModeViewNormal normal) {
        return normal.anchorAvatar;
    }

    /**
     * Always false, because isPkSupported is final and returns false. The !isShowingRank test in
     * getMoreInfoFansInfo therefore always passes.
     */
    public static boolean isShowingRank(LiveModeViewNormal normal) {
        return normal.isPkSupported();
    }

    public static EasyLayoutScroll getVerticalScroll(LiveModeViewNormal normal) {
        return normal.verticalScroll;
    }

    /**
     * Forwards to updateRankInfo, which ignores the call while the view is inactive or in a QK
     * room.
     */
    public static void applyRankOrder(LiveModeViewNormal normal, String rankOrder, String rankValue) {
        normal.updateRankInfo(rankOrder, rankValue);
    }

    public static SimpleDraweeView[] getCallListAvatarViews(LiveModeViewNormal normal) {
        // Returns avatarViews1, the heads of the lower call list. A successful double tap on a
        // lower seat shakes the head found here.
        return normal.avatarViews1;
    }

    public static SimpleDraweeView[] getAvatarViews(LiveModeViewNormal normal) {
        return normal.avatarViews;
    }

    public static Dialog getDurationDialog(LiveModeViewNormal normal) {
        return normal.activeDialog;
    }

    public static Dialog setDurationDialog(LiveModeViewNormal normal, Dialog dialog) {
        normal.activeDialog = dialog;
        return dialog;
    }

    /**
     * Cancels the current reminder and arms the next one five hours later. activeDialog must be
     * non-null here.
     */
    public static void continueLive(LiveModeViewNormal normal) {
        normal.activeDialog.cancel();
        normal.scheduleLiveDurationReminder();
    }

    /**
     * Redraws both call lists from roomInfo.callList through refreshMicList.
     */
    public static void reloadRoom(LiveModeViewNormal normal) {
        normal.refreshMicList();
    }

    /**
     * Runs updateHostAndPk, which refreshes the host header and, during a talk, the PK avatars.
     */
    public static void callRefreshTopView(LiveModeViewNormal normal) {
        normal.updateHostAndPk();
    }

    public static long getLastUpdateTime(LiveModeViewNormal normal) {
        return normal.lastActionTime;
    }

    public static long setLastUpdateTime(LiveModeViewNormal normal, long time) {
        normal.lastActionTime = time;
        return time;
    }

    public static ImageView getRightIcon(LiveModeViewNormal normal) {
        return normal.fansImage;
    }

    public static ImageView getLeftIcon(LiveModeViewNormal normal) {
        return normal.coverImage;
    }

    /**
     * Passes the three flags to applyMicSettings. They reach interactiveManager only when it
     * exists.
     */
    public static void applyStateFlags(LiveModeViewNormal normal, boolean first, boolean second, boolean third) {
        normal.applyMicSettings(first, second, third);
    }

    /**
     * Returns performBeginView, the perform countdown bar.
     */
    public static View getCloseView(LiveModeViewNormal normal) {
        return normal.performBeginView;
    }

    /**
     * Returns performBeginText, the label inside the perform countdown bar.
     */
    public static TextView getRankText(LiveModeViewNormal normal) {
        return normal.performBeginText;
    }

    /**
     * Returns performTimeText, the mm:ss text inside performBeginView.
     */
    public static TextView getNoticeText(LiveModeViewNormal normal) {
        return normal.performTimeText;
    }

    public static View getPassportView(LiveModeViewNormal normal) {
        return normal.passportView;
    }

    public static View getSideView(LiveModeViewNormal normal) {
        return normal.fansGuideView;
    }

    /**
     * Returns coverImage2, the head image (iv_first_head) of the first-user pop.
     */
    public static SimpleDraweeView getPassIcon(LiveModeViewNormal normal) {
        return normal.coverImage2;
    }

    /**
     * Returns fansTipText, the name text (tv_first_name) of the first-user pop.
     */
    public static TextView getPassSubTitle(LiveModeViewNormal normal) {
        return normal.fansTipText;
    }

    /**
     * Returns fansCountText, the content text (tv_first_content) of the first-user pop.
     */
    public static TextView getPassTimeText(LiveModeViewNormal normal) {
        return normal.fansCountText;
    }

    public static View getExtraView(LiveModeViewNormal normal) {
        return normal.extraView;
    }


    public static TextView getStatusText(LiveModeViewNormal normal) {
        return normal.statusText;
    }

    public static long getAnchorId(LiveModeViewNormal normal) {
        return normal.anchorId;
    }

    public static LiveRoomManager getDataManager(LiveModeViewNormal normal) {
        return normal.dataManager;
    }

    public static TextView getHeaderText(LiveModeViewNormal normal) {
        return normal.headerText;
    }

    /**
     * Returns contentView, the expanded task panel.
     */
    public static View getTalkView(LiveModeViewNormal normal) {
        return normal.contentView;
    }

    public static long setAnchorId(LiveModeViewNormal normal, long id) {
        normal.anchorId = id;
        return id;
    }

    public static long setLastRefreshTime(LiveModeViewNormal normal, long time) {
        normal.lastRefreshTime = time;
        return time;
    }

    /**
     * Forwards to toggleMicBusy with the seat index.
     */
    public static void callUpdateMicState(LiveModeViewNormal normal, int state) {
        normal.toggleMicBusy(state);
    }

    /**
     * Writes countdownStartTime. A nonzero value starts the 10-second timer after which tick 102
     * collapses the task panel, and 0 stops it.
     */
    public static long setTaskShowTime(LiveModeViewNormal normal, long time) {
        normal.countdownStartTime = time;
        return time;
    }

    /**
     * Writes micStateFlag, the number of ticks before passDialog may be cancelled.
     */
    public static int setPendingLevel(LiveModeViewNormal normal, int state) {
        normal.micStateFlag = state;
        return state;
    }

    public static LiveTaskFlipper getTaskListAdapter(LiveModeViewNormal normal) {
        // Returns bottomPanel, the task flipper built in initViews.
        return normal.bottomPanel;
    }

    public static BaseDialog getPassDialog(LiveModeViewNormal normal) {
        return normal.passDialog;
    }


    public static BaseDialog setPassDialog(LiveModeViewNormal normal, BaseDialog dialog) {
        normal.passDialog = dialog;
        return dialog;
    }


    /**
     * Writes pendingRank, the number of ticks before guideDialog may be cancelled.
     */
    public static int setPendingRank(LiveModeViewNormal normal, int state) {
        normal.pendingRank = state;
        return state;
    }

    /**
     * Returns moveLayout, the draggable note pop (v_note).
     */
    public static LiveMoveLinearlayout getPopLayout(LiveModeViewNormal normal) {
        return normal.moveLayout;
    }

    /**
     * Returns guideDialog, the dialog from message 48 subType 2.
     */
    public static BaseDialog getTaskDialog(LiveModeViewNormal normal) {
        return normal.guideDialog;
    }

    public static float getPopY(LiveModeViewNormal normal) {
        return normal.popY;
    }

    public static BaseDialog setTaskDialog(LiveModeViewNormal normal, BaseDialog dialog) {
        normal.guideDialog = dialog;
        return dialog;
    }

    public static float setPopY(LiveModeViewNormal normal, float y) {
        normal.popY = y;
        return y;
    }

    public static SimpleDraweeView getRankAvatar(LiveModeViewNormal normal) {
        return normal.rankAvatar;
    }

    public static View getGameView(LiveModeViewNormal normal) {
        return normal.gameView;
    }

    public static TextView getRankNameText(LiveModeViewNormal normal) {
        return normal.rankNameText;
    }

    /**
     * Returns bottomBarView, the guide-award entry.
     */
    public static View getLightGuideView(LiveModeViewNormal normal) {
        return normal.bottomBarView;
    }

    public static TextView getRankValueText(LiveModeViewNormal normal) {
        return normal.rankValueText;
    }

    public static View getGuideView(LiveModeViewNormal normal) {
        return normal.guideView;
    }

    /**
     * Returns gameContainer, the task-award dot in the task panel.
     */
    public static View getTaskView(LiveModeViewNormal normal) {
        return normal.gameContainer;
    }

    /**
     * Starts two loads. The first applies a LiveMoreBean: input switch, shop and guide data,
     * wall-guide dialogs, a delayed note pop, the charge dialog, the black-hole entry, skin,
     * level, listen reward and user count. The second caches a LiveRoomMoreInfoBean in moreInfo
     * and fills the pass card, the pass-jump dialog and the task panel. Each load applies only its
     * own result, and neither reads what the other writes.
     */
    private void getMoreInfo() {

        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return dataManager.getMoreBean();
            }

            @Override
            public void loadOK(View view, Object obj) {
                // The reply can arrive after the room view is no longer active. checkActive keeps
                // the bean from being applied in that case.
                if (!checkActive()) {
                    return;
                }
                LiveMoreBean bean = (LiveMoreBean) obj;
                // Qualifying-PK switch. The menu's PK item is refreshed only if the more dialog
                // has already been built.
                inputEnabled = bean.isQualifyingOpen;
                if(modeController!=null)
                    modeController.updatePkItem();
                roomInfo.littleShopUrl = bean.littleShopUrl;
                roomInfo.littleShopId = bean.littleShopId;
                roomInfo.littleShopPath = bean.littleShopPath;

                roomInfo.guideEnd = bean.guideEnd;
                roomInfo.guideIcon = bean.guideIcon;
                roomInfo.guideType = bean.guideType;
                roomInfo.guideWebp = bean.guideWebp;
                roomInfo.lightGuide = bean.lightGuide;
                roomInfo.lightGuideAnchor = bean.lightGuideAnchor;

                // dataManager keeps its own copy of the anchor light-guide flag in extraState.
                dataManager.extraState = bean.lightGuideAnchor;
                // At most one wall-guide dialog opens, from the first branch that fits: an
                // audience member with freeGiftGuild 1; otherwise, when live is true,
                // lightGuideAnchor 1; otherwise lightGuide 1. For example, an audience member with
                // freeGiftGuild 1 and lightGuide 1 sees only the first dialog. The assignment
                // inside the test stores freeGiftGuild on roomInfo before comparing.
                if((roomInfo.freeGiftGuild = bean.freeGiftGuild) == 1 && !live){
                    LiveDialogs.showWallGuideDialog(activity, false, false).show();
                }else if(live) {
                    if(roomInfo.lightGuideAnchor == 1) {
                        LiveDialogs.showWallGuideDialog(activity, true, true).show();
                    }
                }else {
                    if(roomInfo.lightGuide == 1) {
                        LiveDialogs.showWallGuideDialog(activity, false, true).show();
                    }
                }

                // Runs 2100 ms later and does nothing when popContent is empty. It reads popY,
                // which initViews fills 2000 ms after it runs and which is 0 before that.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(bean.popContent)) {
                            // Puts the pop's left edge 174 dp in from the right edge of the
                            // screen.
                            getPopLayout(LiveModeViewNormal.this).setX(ScreenUtil.screenWidth - ScreenUtil.dp2px(174.0F));
                            getPopLayout(LiveModeViewNormal.this).setY(getPopY(LiveModeViewNormal.this));
                            getPopLayout(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                            getPopText(LiveModeViewNormal.this).setText(bean.popContent);
                            loadPopBackground(LiveModeViewNormal.this, getPopBackground(LiveModeViewNormal.this), bean.popUrl);
                            // An empty popColor falls back to white.
                            getPopText(LiveModeViewNormal.this).setTextColor(Color.parseColor(TextUtils.isEmpty(bean.popColor)?"#ffffff":bean.popColor));
                        }
                    }
                },2100L);

                // The guide entry and the charge dialog are only for logged-in audience. A
                // chargeShow above 0 opens the charge dialog with code 110.
                if(!live && !isNotLogin()){
                    updateGuide(bean);
                    if(bean.chargeShow > 0) {
                        DialogFactory.showChargeDialog(activity, 110);
                    }
                }

                // A positive endTms shows the black-hole entry and stores its end time, target
                // anchor uid and target name. updateBlackHoleCountdown hides the entry again once
                // that end time has passed.
                if(bean.endTms > 0L){
                    getPkRankView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                    ImageUtil.loadSimple(getAvatarImage(LiveModeViewNormal.this),bean.url);
                    setLastPkTime(LiveModeViewNormal.this, bean.endTms);
                    setAnchorId(LiveModeViewNormal.this, bean.anchorId);
                    setPendingText(LiveModeViewNormal.this, bean.anchorName);
                }
                // showLittleShop starts the alternating more/shop icon animation. This happens
                // only for audience in non-QK rooms whose bean has a shop URL.
                if(!TextUtils.isEmpty(bean.littleShopUrl) && !roomInfo.isQK && !live)
                    showLittleShop(LiveModeViewNormal.this);
                applyMoreInfo(bean);
                roomInfo.skinType = bean.skinType;
                updateSkin(bean.skinUrl, bean.skinUrlList, bean.skinTime);
                // setAnchorLevel ignores levels of 0 or below, so a missing level keeps the
                // previous one.
                applyLevelUpdate(LiveModeViewNormal.this, bean.anchorLevel);
                listenController.setReward(bean.listenReward);
                // Counts of 9999 or more print as 9999+. For example, 12000 shows 9999+ and 530
                // shows 530.
                userCountText.setText(String.valueOf(roomInfo.userCount >= 9999L ? "9999+" : roomInfo.userCount));
            }
        };
        new HttpLoadHelper(activity, false) {
            @Nullable
            @Override
            public Object loadData() {
                return dataManager.getRoomMoreInfo();
            }

            @Override
            public void loadOK(View view, Object obj) {
                // The bean is cached first because the rest of this method, and later clicks and
                // messages, read it back through getMoreInfoBean.
                setMoreInfoBean(LiveModeViewNormal.this, (LiveRoomMoreInfoBean) obj);
                // Stored before updateInterstellarView runs below, because that method reads it.
                roomInfo.interstellarSwitch = getMoreInfoBean(LiveModeViewNormal.this).interstellar_switch;
                if (getMoreInfoBean(LiveModeViewNormal.this).pass_info != null) {


                    // A sub_type of 1 shows no text and the receive icon. Any other value shows
                    // content and the rank icon.
                    getPassInfoText(LiveModeViewNormal.this).setText(getMoreInfoBean(LiveModeViewNormal.this).pass_info.sub_type == 1 ? "" : getMoreInfoBean(LiveModeViewNormal.this).pass_info.content);
                    ImageUtil.loadSimple(getPassIconView(LiveModeViewNormal.this), getMoreInfoBean(LiveModeViewNormal.this).pass_info.sub_type == 1 ? getMoreInfoBean(LiveModeViewNormal.this).pass_info.receive_icon : getMoreInfoBean(LiveModeViewNormal.this).pass_info.rank_icon);
                    // A pass_jump entry opens a one-off dialog. Its close button logs type 0; its
                    // commit image logs type 1, closes the dialog and opens pass_jump.url.
                    if (getMoreInfoBean(LiveModeViewNormal.this).pass_info.pass_jump != null) {
                        EventLogger.logEvent("live_room_star_passport_pop_up");
                        BaseDialog passJumpDialog = new BaseDialog(activity, true, R.layout.live_dialog_pass_jump);
                        passJumpDialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                passJumpDialog.cancel();
                                EventLogger.logEventWithParam("live_room_click_star_passport_pop_btn", "type", "0");
                            }
                        });
                        ((TextView) passJumpDialog.findViewById(R.id.tv_content)).setText(getMoreInfoBean(LiveModeViewNormal.this).pass_info.pass_jump.content);
                        ImageUtil.loadSimple(passJumpDialog.findViewById(R.id.iv_commit), getMoreInfoBean(LiveModeViewNormal.this).pass_info.pass_jump.action);
                        ((TextView) passJumpDialog.findViewById(R.id.tv_name)).setText(getMoreInfoBean(LiveModeViewNormal.this).pass_info.pass_jump.nickname);
                        ((TextView) passJumpDialog.findViewById(R.id.tv_sex)).setText(getMoreInfoBean(LiveModeViewNormal.this).pass_info.pass_jump.gender == 1 ? "男" : "女");
                        ((TextView) passJumpDialog.findViewById(R.id.tv_birthday)).setText(getMoreInfoBean(LiveModeViewNormal.this).pass_info.pass_jump.birthday);
                        ImageUtil.loadHeadCircle(passJumpDialog.findViewById(R.id.iv_head), getMoreInfoBean(LiveModeViewNormal.this).pass_info.pass_jump.head);
                        passJumpDialog.findViewById(R.id.iv_commit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                EventLogger.logEventWithParam("live_room_click_star_passport_pop_btn", "type", "1");
                                passJumpDialog.cancel();
                                LiveWebDialogHelper.getInstance().showNoBgWebDialog(activity, getMoreInfoBean(LiveModeViewNormal.this).pass_info.pass_jump.url, "", 0);
                            }
                        });
                        passJumpDialog.show();
                    }
                    // Only reached when pass_info is present. Otherwise the pass card keeps
                    // whatever visibility it had.
                    updateInterstellarView();
                }


                // Without a task list the small task bar is simply hidden.
                if (getMoreInfoBean(LiveModeViewNormal.this).task_popup != null && getMoreInfoBean(LiveModeViewNormal.this).task_popup.task_list != null
                ) {
                    // Tasks go into the flipper even when the panel stays closed, so they are
                    // ready when the user opens it.
                    getTaskListAdapter(LiveModeViewNormal.this).addTasks(getMoreInfoBean(LiveModeViewNormal.this).task_popup.task_list);
                    // A task_award of 1 turns both award dots on. Other values leave the dots as
                    // they are.
                    if (getMoreInfoBean(LiveModeViewNormal.this).task_popup.task_award == 1) {
                        getTaskView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                        getGuideView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                    }
                    // The expanded panel opens only when live is true in a non-QK room with no
                    // talk or qualifying PK and a non-null, empty call list. Opening it stamps
                    // countdownStartTime so tick 102 collapses it 10 seconds later. The return
                    // skips the shared hide below.
                    if (live && !roomInfo.isQK && roomInfo.talkInfo == null
                            && roomInfo.qualifyingInfo == null
                            && roomInfo.callList != null
                            && roomInfo.callList.size() == 0) {
                        getBottomBar(LiveModeViewNormal.this).setVisibility(View.GONE);
                        getTalkView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);

                        setTaskShowTime(LiveModeViewNormal.this, System.currentTimeMillis());
                        return;
                    }
                    // In every other case the collapse timer is cleared and the small bar hidden.
                    // contentView is left as it was.
                    setTaskShowTime(LiveModeViewNormal.this, 0L);
                    getBottomBar(LiveModeViewNormal.this).setVisibility(View.GONE);


                }else {
                    getBottomBar(LiveModeViewNormal.this).setVisibility(View.GONE);
                }
            }

        };


    }

    /**
     * Loads fan data. Outside QK rooms it applies follow and fan-club state, the fan list and the
     * fans-club tip, sets the right margin of the fans layout, and may arm the one-time
     * double-click guide.
     */
    private void getMoreInfoFansInfo() {
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getMoreInfo();
            }

            @Override
            public void loadOK(View v, Object result) {
                if (!checkActive()) return;
                final LiveMoreBean more = (LiveMoreBean) result;
                if (!roomInfo.isQK) {
                    followHost(true, more.isJoinFansClub);
                    updateDhFanLevel(true, more.dhfanLevel);
                    setFansList(more.fansList);
                    if (!live && !TextUtils.isEmpty(more.fansTipText)) {
                        // The tip text is the tip plus a space and the button text, or the tip
                        // alone when the button text is empty.
                        roomFunc.getFansTipView().setText(TextUtils.isEmpty(more.fansTipButton) ? more.fansTipText : (more.fansTipText + " " + more.fansTipButton));
                        // For type 0 tips: while the follow button is visible only
                        // isFollowShowFansClubTip is set; otherwise the tip shows with false. Type
                        // 1 shows it with true. Other types show nothing.
                        if (more.fansTipType == 0) {
                            if (followView.getVisibility() == View.VISIBLE) {
                                roomInfo.isFollowShowFansClubTip = true;
                            } else {
                                roomFunc.showFansClubTip(false);
                            }
                        } else if (more.fansTipType == 1) {
                            roomFunc.showFansClubTip(true);
                        }

                    }
                    // The margin reserves room for the fan heads. Each head is 34 dp wide and 42
                    // dp of the bottom container is left out, so fansCount is the number of heads
                    // that fit.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) roomFunc.getFansLayout().getLayoutParams();
                    int fansItemWidth = ScreenUtil.dp2px(34.0F);
                    int fansContainerWidth = roomFunc.getBottomContainer().getMeasuredWidth() - ScreenUtil.dp2px(42.0F);
                    // This is integer division. A container of 250 dp leaves 208 dp, which fits 6
                    // heads. If the container has not been measured its width reads 0, fansCount
                    // becomes -1, and any non-null list takes the overflow branch.
                    int fansCount = fansContainerWidth / fansItemWidth;
                    if (more.fansList != null)
                        if (more.fansList.size() > fansCount) {
                            if (!live) {
                                layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.rightMargin + fansContainerWidth, 0);
                            }
                        } else {
                            // The list fits, so the margin grows by one head width per fan. For
                            // example, 4 fans add 136 dp.
                            layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.rightMargin + (more.fansList.size()) * fansItemWidth, 0);
                        }
                    else {
                        // With no fan list only the left and bottom margins are set to 0.
                        layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.rightMargin, 0);
                    }
                    roomFunc.getFansLayout().setLayoutParams(layoutParams);
                    findViewById(R.id.v_guide_double_click_fans).setVisibility(View.GONE);
                    // Shown at most once per room. After 60 seconds the room is marked in
                    // LiveSpCache and the double-click guide appears for 5 seconds. The mark is
                    // written when the guide appears, not when it is scheduled.
                    if (!isShowingRank(LiveModeViewNormal.this) && more.isJoinFansClub && !LiveSpCache.isJoinFansClubDoubleClicked(roomId)) {
                        MiscUtils.postToMainDelayed(new Runnable() {
                            @Override
                            public void run() {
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


    /**
     * Loads the room's red packets and hands the whole list to audioHelper. When audioHelper is
     * null the list is dropped.
     */
    private void getMoreInfoRedPacketList() {
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getRedPacketList();
            }

            @Override
            public void loadOK(View v, Object result) {
                if (!checkActive()) return;
                if (audioHelper != null) {
                    audioHelper.addAllPackets((List) result);
                }
            }
        };
    }

    /**
     * Loads hour-rank data. It fills the contribution rank unless that is already shown, queues a
     * delayed rank-up effect, and passes the rank timing to the HourRankTopView.
     */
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
                // Once updateRankInfo has made horizontalScroll visible, this load no longer
                // writes the rank. Data shown earlier, for example from message 2032, is kept.
                if (horizontalScroll.getVisibility() != View.VISIBLE) {
                    applyRankOrder(LiveModeViewNormal.this, more.rankOrder, more.rankValue);
                }
                // For non-QK rooms with rankUp, the queue is cleared now and the rank-up entry is
                // added 5 seconds later.
                if (!TextUtils.isEmpty(more.rankUp) && !roomInfo.isQK)
                    try {
                        effectManager.rankUpQueue.clear();
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(more.rankUp)) {
                                    LiveMessage liveMessage = new LiveMessage();
                                    liveMessage.rankUp = more.rankUp;
                                    // anchorLevel is read when the runnable runs, so a level
                                    // change during those 5 seconds is included.
                                    liveMessage.anchorLevel = roomInfo.anchorLevel;

                                    effectManager.rankUpQueue.add(liveMessage);
                                }
                            }
                        }
                                , 5000L);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                // messageListener is the HourRankTopView built in initViews. It receives the time,
                // rank type, rank and points in a fresh LiveMessage.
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
     * Perform countdown dialog for audience. showUpdateTimeDialog builds it on first use, and
     * updateCountdown cancels it before switching rooms.
     */
    public BaseDialog countdownDialog = null;
    public long lastRefreshMillis;
    /**
     * Text of the note pop (tv_note). getPopText returns it.
     */
    public TextView rankText2;
    /**
     * Content text inside countdownDialog. It is looked up once, when the dialog is built.
     */
    public TextView dialogContentText;
    public SimpleDraweeView coverImage2;
    /**
     * Minimized question entry (v_question_min). Clicking it reopens anchorFrame.
     */
    public View askQuestionPanel;
    /**
     * Current question dialog. showAskQuestionDialog replaces it each time it loads a question,
     * and tick 102 updates its countdown when it exists.
     */
    public LiveQuestionDialog anchorFrame;

    /**
     * HourRankTopView built in initViews with this view. Tick 102 calls its updateCountdown, so
     * initViews must have run before the tick starts.
     */
    public HourRankTopView messageListener;
    /**
     * bottomBar is the small task bar (v_anchor_task_small). countdownView is the black-hole entry
     * (v_black_hole).
     */
    public View bottomBar, countdownView;
    public View closeView2;
    /**
     * Image inside the black-hole entry (iv_black_hole).
     */
    public SimpleDraweeView avatarImage;
    /**
     * countdownLabel is the room-start 3-2-1 text. countdownText2 shows the black-hole time left
     * as mm:ss.
     */
    public TextView countdownLabel, countdownText2;
    public TextView fansCountText;
    /**
     * Contribution rank entry (v_anchor_rank). Its visibility also tells getMoreInfoTopHourRank
     * that rank data is already shown.
     */
    public EasyLayoutScroll horizontalScroll;
    /**
     * Dialog from message 48 subType 3. dismissCountdownDialogs cancels it once micStateFlag
     * reaches 0.
     */
    public BaseDialog passDialog;
    public TextView dialogTitleText;
    /**
     * Name of the black-hole target anchor, shown in the watch confirmation.
     */
    public String pendingText;
    /**
     * Seconds left in the start countdown. scheduleCountdownTick decrements it once per second.
     */
    public int countdownSeconds;
    /**
     * End time of the black-hole entry, compared with getSysTms(). A value of 0 or below hides the
     * entry.
     */
    public long countdownEndMillis;
    /**
     * Uid of the user in the current first-user pop. It is sent as content_id in the pop's events
     * and read through getLastShowTime.
     */
    public long animEndTime;

    /**
     * Start of the current run of zero mic volume. A value of 0 means no run is being timed.
     */
    public long lastCheckMillis;

    public static BaseDialog getCountdownDialog(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.countdownDialog;
    }

    public static String getPendingText(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.pendingText;
    }

    public static long getLastShowTime(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.animEndTime;
    }

    public static TextView getHourRankText(LiveModeViewNormal liveModeViewNormal) {
        // Returns anchorNameText, the tag label in the first-user pop.
        return liveModeViewNormal.anchorNameText;
    }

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

    public static LiveRoomMoreInfoBean getMoreInfoBean(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.moreInfo;
    }

    public static LiveQuestionDialog setPopupController(LiveModeViewNormal liveModeViewNormal, LiveQuestionDialog popupController) {
        liveModeViewNormal.anchorFrame = popupController;
        return popupController;
    }

    public static LiveRoomMoreInfoBean setMoreInfoBean(LiveModeViewNormal liveModeViewNormal, LiveRoomMoreInfoBean moreInfo) {
        liveModeViewNormal.moreInfo = moreInfo;
        return moreInfo;
    }

    public static void triggerUpdateGameViews(LiveModeViewNormal liveModeViewNormal) {
        liveModeViewNormal.updateGameViews();
    }

    public static void triggerRefreshPanel(LiveModeViewNormal liveModeViewNormal) {
        // Collapses the expanded task panel through playCountdownExitAnimation.
        liveModeViewNormal.playCountdownExitAnimation();
    }

    public static int getCountdownSeconds(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.countdownSeconds;
    }

    public static View getBottomBar(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.bottomBar;
    }

    public static int decrementCountdownSeconds(LiveModeViewNormal liveModeViewNormal) {
        // Post-decrement, so it returns the old value. The new value is read through
        // getCountdownSeconds.
        return liveModeViewNormal.countdownSeconds--;
    }

    public static TextView getCountdownText(LiveModeViewNormal liveModeViewNormal) {
        // Returns countdownLabel, the start countdown text.
        return liveModeViewNormal.countdownLabel;
    }

    public static void triggerCountdownTick(LiveModeViewNormal liveModeViewNormal) {
        liveModeViewNormal.scheduleCountdownTick();
    }

    public static TextView getPopText(LiveModeViewNormal liveModeViewNormal) {
        // Returns rankText2, the note pop text.
        return liveModeViewNormal.rankText2;
    }

    public static View getPopBackground(LiveModeViewNormal liveModeViewNormal) {
        // Returns chargeView, the note pop background.
        return liveModeViewNormal.chargeView;
    }

    public static void loadPopBackground(LiveModeViewNormal liveModeViewNormal, View view, String imagePath) {
        liveModeViewNormal.setPopBackground(view, imagePath);
    }

    public static View getPkRankView(LiveModeViewNormal liveModeViewNormal) {
        // Returns countdownView, the black-hole entry.
        return liveModeViewNormal.countdownView;
    }

    public static SimpleDraweeView getAvatarImage(LiveModeViewNormal liveModeViewNormal) {
        return liveModeViewNormal.avatarImage;
    }

    public static long setLastPkTime(LiveModeViewNormal liveModeViewNormal, long lastPkTime) {
        // Writes countdownEndMillis, the black-hole end time.
        liveModeViewNormal.countdownEndMillis = lastPkTime;
        return lastPkTime;
    }

    /**
     * Only starts initRewardAnimations; no shop data is set here.
     */
    public static void showLittleShop(LiveModeViewNormal liveModeViewNormal) {
        liveModeViewNormal.initRewardAnimations();
    }

    /**
     * Forwards to setAnchorLevel, which ignores levels of 0 or less.
     */
    public static void applyLevelUpdate(LiveModeViewNormal liveModeViewNormal, int level) {
        liveModeViewNormal.setAnchorLevel(level);
    }

    /**
     * Shows the loading indicator, then runs ProgramListLoadTask on the thread pool.
     */
    public void loadRankInBackground() {
        showLoading(null, false);
        ThreadPoolUtil.execute(new ProgramListLoadTask(this));
    }

    /**
     * When the cached more-info has a task jump, opens the task rule page and collapses the task
     * panel. In every other case, including before moreInfo arrives, only a toast is shown.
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

    /**
     * While gameStatus is 1 the bottom area gives way to the game entry: QK rooms hide their tag
     * and other rooms hide the bottom container. Each call ends by re-deciding the call-count
     * view, which stays hidden during a game.
     */
    public final void updateGameViews() {
        boolean hasGame = 1 == roomInfo.gameStatus;
        if (hasGame) {
            if (roomInfo.isQK)
                qkTagView.setVisibility(View.GONE);
            else
                roomFunc.getBottomContainer().setVisibility(View.GONE);
            gameView.setVisibility(View.VISIBLE);
            // With a game on, the message-list entry shows unless the game panel is minimized.
            msgPanel.setEnterVisibility(LiveModeViewNormal.this.giftManager.minimized ? View.GONE : View.VISIBLE);
        } else {
            if (roomInfo.isQK) {
                qkTagView.setVisibility(View.VISIBLE);
            } else {
                roomFunc.getBottomContainer().setVisibility(View.VISIBLE);
            }
            gameView.setVisibility(View.GONE);
            // With no game, the message-list entry is hidden and the list refreshed.
            msgPanel.setEnterVisibility(View.GONE);
            msgPanel.refreshIfFollowing();
        }
        updateGuideVisibility(roomInfo.callList);
    }

    /**
     * Drives the perform hand-over countdown once per tick 102. When live is true it shows mm:ss,
     * switches to a bare number at 3 seconds or less, and in the last 300 seconds closes the gift
     * panel and ends any talk or PK. Audience see a dialog for the last 5 seconds. At 0 or later
     * the room switches to performUid after 500 ms.
     */
    public void updateCountdown() {
        if (roomInfo.performTime > 0) {
            // The long difference is cast to int before the division. For example, performTime
            // 125,000 ms ahead gives 125 seconds, shown as 02:05.
            int secondsLeft = (int) (roomInfo.performTime - getSysTms()) / 1000;
            if (secondsLeft > 0) {
                if (live) {
                    // Under five minutes the open gift panel is asked to quit. Talk action 9 goes
                    // to the PK opponent when its close button is showing, or to the talk partner
                    // when there is no PK.
                    if (secondsLeft < 300) {
                        View giftView = giftManager.panelView;
                        if (giftView != null && giftView.getVisibility() == View.VISIBLE) {
                            giftManager.requestQuit();
                        }
                        if (pkManager.currentPk != null) {
                            if (pkManager.closePkText != null && pkManager.closePkText.getVisibility() == View.VISIBLE) {
                                pkManager.sendTalkAction(9, pkManager.currentPk.uid, null);
                            }
                        } else if (pkManager.currentTalk != null) {
                            pkManager.sendTalkAction(9, pkManager.currentTalk.uid, null);
                        }
                    }
                    if (secondsLeft > 3) {
                        performBeginView.setVisibility(View.VISIBLE);
                        // Minutes are taken modulo 60 and hours are dropped, so 3725 seconds shows
                        // 02:05.
                        int min = secondsLeft / 60 % 60;
                        int sec = secondsLeft % 60;
                        String text = (min < 10 ? "0" + min : "" + min) + ":"
                                + (sec < 10 ? "0" + sec : "" + sec);
                        performTimeText.setText(text);
                    } else {
                        // At 3 seconds or less the bar gives way to the bare number: 3, then 2,
                        // then 1.
                        performBeginView.setVisibility(View.GONE);
                        performBeginLastText.setText(secondsLeft + "");
                        performBeginLastText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Audience only see the last 5 seconds, with the number refreshed each tick.
                    if (secondsLeft <= 5) {
                        showUpdateTimeDialog(String.valueOf(secondsLeft));
                    }
                }
            } else {
                // Past the deadline, the countdown dialog is closed and the room switched half a
                // second later. performTime is set to 0 at once, so later ticks take the outer
                // else branch and this runs only once.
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
                roomInfo.performTime = 0L;
            }
        } else {
            // No perform is scheduled, so the bar is hidden if it was showing.
            if (performBeginView.getVisibility() == View.VISIBLE)
                performBeginView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the parent's version and then opens the contribution rank page, tab 0, for this room.
     * Nothing happens while the view is inactive.
     */
    @Override
    public void refreshBottomState() {
        if (!checkActive())
            return;
        super.refreshBottomState();
        LiveWebDialogHelper.getInstance().showNoBgWebDialog(activity,
                CommonHttpManager.encryptParams("app/broadcastRoom_rankList/index.html")
                        + "?room_id=" + roomInfo.id + "&tab=0", "", 0);
    }

    /**
     * Paints view with the default bubble at once, then loads imagePath on the pool. A
     * NinePatchDrawable is swapped in on the UI thread only if the bitmap carries a valid
     * nine-patch chunk. A failed load or a plain image keeps the default, and each stage logs its
     * own tag: e1, e2 or e3.
     */
    public final void setPopBackground(final View view, final String imagePath) {
        try {
            view.setBackgroundResource(R.drawable.live_bg_msg);
            ThreadPoolUtil.execute(new Runnable() {
                public void run() {
                    try {
                        final Bitmap bitmap = ImageUtil.getBitmap(imagePath);
                        if (bitmap != null) {
                            // The chunk is read from the bitmap and checked. The same chunk is
                            // passed to NinePatchDrawable below.
                            boolean flag = NinePatch.isNinePatchChunk(bitmap
                                    .getNinePatchChunk());
                            if (flag) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The empty Rect passed to NinePatchDrawable gives the
                                            // background no padding.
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
     * Never runs in QK rooms. With showGuide 1 it chains two guide dialogs. Closing the second
     * opens the heat page and, for audience when workshop amuse is on, the next guide step. The
     * return value tells whether the chain started; initSubViews skips the start countdown when it
     * did.
     */
    public final boolean showGuideDialogIfNeeded() {
        if (roomInfo.isQK) {
            return false;
        }
        if (1 == roomInfo.showGuide) {
            GuideDialog guideDialog = new GuideDialog(activity, this.ownRoom, false);
            guideDialog.initWindow(true, false);
            guideDialog.show();
            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface firstDialog) {
                    final GuideDialog guideDialog2 = new GuideDialog(LiveModeViewNormal.this, activity, false, false);
                    guideDialog2.initWindow(true, false);
                    guideDialog2.show();
                    guideDialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface secondDialog) {
                            LiveModeViewNormal.this.liveInfoHelper.openHeatPage(true);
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
     * One tick of the start countdown: after 1 second it decrements, then either ends or redraws
     * and posts the next tick. Starting from 3, the label shows 2 after 1 second and 1 after 2
     * seconds; after 3 seconds it hides and the heat page opens.
     */
    public final void scheduleCountdownTick() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                decrementCountdownSeconds(LiveModeViewNormal.this);
                if (getCountdownSeconds(LiveModeViewNormal.this) <= 0) {
                    getCountdownText(LiveModeViewNormal.this).setVisibility(View.GONE);
                    liveInfoHelper.openHeatPage(true);
                }
                else {
                    getCountdownText(LiveModeViewNormal.this).setText(String.valueOf(getCountdownSeconds(LiveModeViewNormal.this)));
                    triggerCountdownTick(LiveModeViewNormal.this);
                }
            }
        }, 1000L);
    }
                                          // 倒计时结束后关闭的弹窗2
    public int pendingRank;
                                                // 弹窗2剩余计数
    public Dialog callDialog;
                                 // 光环

    public AnimatorSet showAnimator;
                                        // 光环淡出1
    public AnimatorSet hideAnimator;
                                        // 光环淡入1
    public AnimatorSet animatorSet;
                                         // 光环淡出2
    public AnimatorSet animatorSet2;
                                        // 光环淡入2

    public View bottomView1;
                                          // 连麦指引倒计时
    public View guideLayout;
    /**
     * Guide-award icon (iv_guide_icon). It shows guideIcon while counting down and guideWebp once
     * the award is ready.
     */
    public SimpleDraweeView avatarView;
                                     // 连麦指引图标

    public View bottomView2;
                               // 排名更新控件
    public AnchorRankView rankPanel;
                                        // 排名更新控件
    public LiveTaskFlipper bottomPanel;
                                  // 用户头像
    public SVGAFrescoView[] giftEffects;
                                    // 头像框
    public SVGAFrescoView[] bubbleEffects;
    /**
     * Mic-state views of the lower call list. They use the same ids as micBackgrounds but are
     * looked up inside callListView.
     */
    public View[] headerViews;
                                         // 倒计时结束时间(毫秒)
    public View anchorInfoView;

    /**
     * Builds the alternating icon animation: two out and two in animator sets from the same two
     * resources, one pair per direction. The end listeners of the in-animations leave only one
     * icon visible, and the first toggle runs after 3 seconds. Each call loads fresh animators and
     * starts another toggle loop.
     */
    @SuppressLint("ResourceType")
    public final void initRewardAnimations() {
        showAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.anim.live_animator_listen_reward_anim_out);
        hideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.anim.live_animator_listen_reward_anim_in);
        animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.anim.live_animator_listen_reward_anim_out);
        animatorSet2 = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.anim.live_animator_listen_reward_anim_in);

        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // End of mode 1: coverImage (the more icon) stays visible and fansImage (the shop
                // icon) is hidden.
                getLeftIcon(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                getRightIcon(LiveModeViewNormal.this).setVisibility(View.GONE);
            }
        });

        animatorSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // End of mode 0, the reverse: the shop icon stays visible and the more icon is
                // hidden.
                getLeftIcon(LiveModeViewNormal.this).setVisibility(View.GONE);
                getRightIcon(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
            }
        });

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

        // This method takes this object's lock, as do refreshMicList, refreshAnchorMicState and
        // the mic methods, so no two of them run at the same time.
        liveInfoHelper.refreshAnchorInfo(true);

        // 如果在PK中，重绘PK头像
        if (pkManager.currentTalk != null) {
            pkManager.refreshAvatars();
        }
    }

    // 刷新直播间布局
    @Override
    public void setupLayout(boolean roomInfoLoaded) {

        // Every call first refreshes the header, the anchor mic state and the title.
        // refreshAnchorMicState may reset linking and wantMuted, which refreshMicList reads
        // further down.
        updateHostAndPk();
        refreshAnchorMicState();
        updateTitle();

        // Steps for the first layout only. onRoomInfoLoaded passes true and skips them.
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
                // Restores wantMuted from the user's own busy flag in the call list, so a busy
                // seat stays busy.
                for (LiveUserBean info : roomInfo.callList) {
                    if (info.uid == UserSession.getUid()) {
                        wantMuted = info.isBusy;
                        break;
                    }
                }
            }

            // When zpCallEnabled is on and the owner's room has no talk or qualifying PK, any
            // existing room link is dropped.
            if (LiveControl.zpCallEnabled && ownRoom && roomInfo.talkInfo == null && roomInfo.qualifyingInfo == null) {
                LiveControl.unlinkRoom(true);
            }
        }

        // For first and later layouts alike, the seats, call count and PK state are then redrawn.
        refreshMicList();
        refreshCallCount();
        pkManager.restoreRoomState();
    }

    /**
     * Levels of 0 or below keep the previous level. A valid level goes to roomInfo and the rank
     * panel.
     */
    public final synchronized void setAnchorLevel(int anchorLevel) {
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
        // Stores the contribution rank on roomInfo, redraws the rank panel and shows its entry.
        // The call is ignored while inactive or in QK rooms.
        if (!checkActive()) {
            return;
        }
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
        // After the parent's resume: audience reload the follow state, the PK follow state is
        // refreshed during a talk, and a pending needRefresh is handled once.
        super.onResumeLive();

        // 刷新关注状态
        if (!live) {
            new HttpLoadHelper(activity, false) {

                // Captured when the request is created, so the answer is checked against the
                // anchor of that moment.
                public long anchorUid = roomInfo.uid;

                @Override
                public Object loadData() {
                    return LiveRoomManager.getInstance().getStateCode(anchorUid);
                }

                @Override
                public void loadOK(View view, final Object data) {
                    // The anchor may have changed while the request ran. An answer for the old
                    // anchor is dropped.
                    if (!isHostUid(anchorUid)) {
                        return;
                    }
                    final int state = (Integer) data;
                    // A state of 0, or one equal to the stored state, is ignored. Otherwise the
                    // state is stored: 1 shows followView and 2 hides it.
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

        // Runs once and clears the flag. activity.source is reset to 0 along with it.
        if (needRefresh) {
            sendGiftWithCount(defaultMic, 0L, dataManager.enterType);
            activity.source = 0;
            needRefresh = false;
        }
    }

    // 音量持续为0达到30分钟时发起一次刷新
    public final void checkMicRenewal() {

        // Works only when live is true and is called on each tick 102. The first zero-volume
        // reading starts the timer and a positive reading clears it. After 30 minutes (1,800,000
        // ms) of zero readings it calls checkUser, and the reply resets the timer.
        if (!live) {
            return;
        }

        // Volume of the current user's stream, keyed by uid as text.
        int volume = LiveControl.getMicVolume(String.valueOf(UserSession.getUid()), callMicOn);
        if (volume <= 0) {

            if (lastCheckMillis == 0) {
                lastCheckMillis = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() - lastCheckMillis >= 30 * 60 * 1000) {
                new HttpLoadHelper(activity, false) {
                    @Nullable
                    @Override
                    public Object loadData() {
                        return LiveModeViewNormal.getDataManager(LiveModeViewNormal.this).checkUser();
                    }

                    @Override
                    public void loadOK(View view, Object data) {
                        lastCheckMillis = 0;
                    }
                };
            }
        } else {
            lastCheckMillis = 0;
        }
    }

    // 刷新连麦倒计时
    public final void updateBlackHoleCountdown() {
        // Shows the black-hole time left as mm:ss. The difference is cast to int before the
        // division: 95,000 ms left gives 95 seconds, shown as 01:35. The modulo drops hours, and
        // at 0 or below the entry hides.
        if (countdownEndMillis <= 0) {
            countdownView.setVisibility(View.GONE);
            return;
        }

        int time = (int) (countdownEndMillis - getSysTms()) / 1000;
        if(time > 0) {
            countdownView.setVisibility(View.VISIBLE);
        } else {
            countdownView.setVisibility(View.GONE);
            return;
        }
        int minutes = (time / 60) % 60;
        int sec = time % 60;
        String res = (minutes < 10 ? "0" + minutes : minutes) + ":" + (sec < 10 ? "0" + sec : sec);
        countdownText2.setText(res);
    }

    // 刷新连麦列表：本人麦状态、头像、头像框、音量动画
    public final synchronized void refreshMicList() {
        // Redraws the four seats of both call lists from roomInfo.callList and keeps the user's
        // own link state in step with it. An empty or null list clears every seat. Otherwise seat
        // i shows entry i, entries past the fourth are not drawn, and seats past the end are
        // cleared; with 2 users, seats 0 and 1 are filled and 2 and 3 cleared.
        List<LiveUserBean> userList = roomInfo.callList;

        if (userList == null || userList.isEmpty()) {
            // An empty list while linking ends the link through onMicChanged(false, false), which
            // clears linking first.
            if (linking) {
                onMicChanged(false, false);
            }
            for (int i = 0; i < 4; i++) {
                volumeViews[i].setTag(null);
                // Clears the whole volume cache. It runs once per seat, which has the same effect
                // as once.
                volumeCache.clear();
                ImageUtil.clearImage(avatarViews[i]);
                micBackgrounds[i].setBackground(null);
                ImageUtil.clearImage(avatarViews1[i]);
                effectViews[i].clear();
                decorationViews[i].clear();
                headerViews[i].setBackground(null);
                micNameTexts[i].setText("");
                volumeViews[i].stop();
            }
        } else {

            // 查找本人是否在连麦列表中
            boolean micMuted = false;
            boolean now = false;
            for (LiveUserBean info : userList) {
                if (info.uid == UserSession.getUid()) {
                    // The server's mute flag for the user. It is passed to startLinkMic below if
                    // the link starts now.
                    micMuted = info.isMute;
                    LiveControl.updatePcCheck(info.uid, info.qid);
                    if (linking) {
                        // While linking, the local busy choice wins: a different server busy flag
                        // is overwritten and reported back through syncSelfMic.
                        if (info.isBusy != wantMuted) {
                            info.isBusy = wantMuted;
                            syncSelfMic();
                        }
                        // A server mute closes the call mic. If the user is not muted, the mic
                        // opens unless the user chose busy; a busy, unmuted user keeps the current
                        // mic state.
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

                    ImageUtil.loadHeadCircle(avatarViews1[i], info.head);
                    ImageUtil.loadHeadCircle(avatarViews[i], info.head);
                    effectViews[i].loadImage(info.headFrame, ImageView.ScaleType.FIT_CENTER);
                    decorationViews[i].loadImage(info.headDecorate, ImageView.ScaleType.FIT_CENTER);
                    // The last flag tells updateMicIcon whether this seat belongs to the current
                    // user.
                    updateMicIcon(headerViews[i], micBackgrounds[i], info.isBusy, info.isMute, info.uid == UserSession.getUid());
                    micNameTexts[i].setText(info.name);
                    volumeViews[i].setVideoUrl(info.soundSvga);
                    // The tag is the seat's stream key: the qid, or the uid as text when qid is
                    // empty. refreshVolumeTags reads it back.
                    volumeViews[i].setTag(TextUtils.isEmpty(info.qid) ? Long.toString(info.uid) : info.qid);
                    if (info.uid == UserSession.getUid()) {
                        // Set only when the user is among the first four entries.
                        volumeLevel = i;
                    }
                } else {
                    ImageUtil.clearImage(avatarViews1[i]);
                    ImageUtil.clearImage(avatarViews[i]);
                    effectViews[i].clear();
                    decorationViews[i].clear();
                    headerViews[i].setBackground(null);
                    micBackgrounds[i].setBackground(null);
                    micNameTexts[i].setText("");
                    volumeViews[i].stop();
                    volumeViews[i].setTag(null);
                }
            }
        }

        // Both branches end by re-deciding the call-count view and then calling syncMicList.
        updateGuideVisibility(userList);

        syncMicList();
    }

    @Override
    public void onEvent(EventBean bean) {
        super.onEvent(bean);
    }

    // 恢复直播后沿用旧房间信息中的字段
    @Override
    public void onRoomInfoLoaded(LiveRoomBean roomBean) {
        // Replaces roomInfo with a freshly loaded bean, but first copies over the fields that the
        // more-info loads and live messages fill: levels, rank, fan club, share, user count,
        // workshop, flip, interstellar and guide data. Any field not copied takes the new bean's
        // value. The bean also becomes dataManager's current room, and setupLayout(true) redraws
        // without the first-load steps.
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
        roomInfo = roomBean;
        dataManager.currentRoom = roomBean;
        setupLayout(true);
        LogUtil.info(tag, "onRecoverLive success");
    }

    // 更新连麦指引状态
    public final void updateGuideVisibility(List<LiveUserBean> userList) {
        // The call-count view shows only when there is no game, at least one user is on the list,
        // and no PK panel is visible.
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
        // Guide countdown written as 00:ss using only the seconds part, so 75 seconds left shows
        // 00:15. Exactly 0 shows 待领取 with the ready image. Negative values leave the text and
        // image as they are, unlike updateGuide.
        int time = (int) ((roomInfo.guideEnd - getSysTms()) / 1000);
        if (time >= 0) {
            int sec = time % 60;
            String res = "00" + ":" + (sec < 10 ? "0" + sec : sec);
            countdownText.setText(res);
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
        // The pass card shows when the interstellar switch is on and there is no talk, or the talk
        // has state 3, or interactiveManager is not interacting. All other cases hide it.
        if (roomInfo.interstellarSwitch) {
            LivePkBean talkInfo = roomInfo.talkInfo;
            if (talkInfo == null || talkInfo.state == 3 || !interactiveManager.isInteracting()) {
                callView.setVisibility(View.VISIBLE);
                return;
            }
        }
        callView.setVisibility(View.GONE);
    }

    // 更新直播时长
    public void updateLiveDuration() {
        // Writes the live duration into nameView (tv_live_time). For example, 3725 seconds after
        // roomInfo.start shows 01:02:05, and under an hour the text starts with 00:. Hours are not
        // wrapped, so 100 hours prints three digits. A time of 0 or less leaves the text
        // unchanged.
        if (nameView == null) return;
        if (nameView.getVisibility() == View.GONE) return;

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
        // interactiveManager may be null here; the flags are then not passed on.
        InteractiveManager manager = interactiveManager;
        if (manager != null) {
            manager.updateMicState(onMic, mute, outRoom);
        }
    }

    // 显示光环动画，0和1两种状态每3秒交替
    public void toggleRewardAnimation(int mode) {
        // Mode 1 shows both icons, fades fansImage out and coverImage in, and schedules mode 0 in
        // 3 seconds. Mode 0 does the reverse and schedules mode 1. Each call schedules the next,
        // so the loop keeps running while the view's posted tasks run; any other mode value ends
        // it.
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
        // The dialog is built once, and its layout is chosen by performWillMode at that moment (4
        // picks the emotion layout), so a later mode change keeps the first layout. Each call only
        // updates the text and shows the dialog if it is hidden.
        if (countdownDialog == null) {
            int layoutId = R.layout.live_dialog_perform_update_time;
            if (roomInfo.performWillMode == 4) {
                layoutId = R.layout.live_dialog_emotion_update_time;
            }
            countdownDialog = new BaseDialog(activity, false, layoutId);
            dialogContentText = countdownDialog.findViewById(R.id.tv_content);
        }
        dialogContentText.setText(content);
        if (!countdownDialog.isShowing())
            countdownDialog.show();
    }

    // 开启房间心跳
    @Override
    public void setRoomMode(int heartDelay) {
        // Posts one HeartbeatTask after heartDelay ms. A failure to post is logged to analytics
        // instead of being thrown.
        try {
            postDelayed(new HeartbeatTask(LiveModeViewNormal.this, heartDelay), heartDelay);
            LogUtil.info(tag, "heartbeat " + heartDelay);
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logEvent("liveModeView heartbeat postDelayed", e.toString());
        }
    }

    // 计数减到0后关闭对应弹窗
    public void dismissCountdownDialogs() {

        // Each tick 102 first counts pendingRank down, and a showing guideDialog is cancelled only
        // on a tick where the count is already 0. Starting from 30, the dialog closes about 31
        // seconds later. micStateFlag does the same for passDialog.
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
        // promptPaidEntry either calls initRoom at once or only after the paid-room purchase flow.
        super.initParams(activity, fragment);
        promptPaidEntry();
    }
    /**
     * Anchor music button (iv_live_music2). It is shown only for the anchor.
     */
    public View panelView;
    /**
     * Draggable note pop (v_note). Its result listener opens the sticker editor for the owner.
     */
    public LiveMoveLinearlayout moveLayout;
    /**
     * Time the expanded task panel opened. A value of 0 means no collapse timer is running.
     */
    public long countdownStartTime;

    /**
     * Keeps isAnchor in line with roomInfo.uid, then sets every anchor or audience control. Losing
     * the room closes the mic and drops the anchor role. Gaining it, or anchorChanged, resets the
     * link flags, opens the mic and, outside QK rooms, turns PK voice back on for a talk or
     * qualifying match.
     */
    public synchronized void refreshAnchorMicState() {
        if (isAnchor && roomInfo.uid != UserSession.getUid()) {
            isAnchor = false;
            // setAnchorMic(false) shows the mic-off icon; the next line hides it again because the
            // user is no longer the anchor.
            setAnchorMic(isAnchor);
            liveInfoHelper.getMicOffView().setVisibility(View.GONE);
            LiveControl.setAnchor(false);
            setMicMute(true);
        } else if ((anchorChanged || !isAnchor) && roomInfo.uid == UserSession.getUid()) {
            anchorChanged = false;
            isAnchor = true;
            // The anchor is never a linked guest, so the link flags are cleared before the mic
            // opens.
            linking = false;
            wantMuted = false;
            applyingMic = false;
            setAnchorMic(isAnchor);
            if (!roomInfo.isQK) {
                if (pkManager != null) {
                    // A talk PK gets voice switch 1 for the user's uid. A qualifying PK gets
                    // switch 1 without a uid.
                    if (roomInfo.talkInfo != null) {
                        pkManager.sendVoiceSwitch(UserSession.getUid(), 1);
                    } else if (roomInfo.qualifyingInfo != null) {
                        pkManager.sendTalkVoiceSwitch(1);
                    }
                }
            }
            LiveControl.setAnchor(true);
            setMicMute(true);
        }
        // These steps run on every call, whether or not the role changed.
        resetChatPanel();
        chatPanel.refresh();
        if (isAnchor) {
            followView.setVisibility(View.GONE);
            roomFunc.getMenuView().setVisibility(View.GONE);
            // The music panel reappears only when barShow is false.
            if (!barShow) {
                musicPanel.setRootVisibility(View.VISIBLE);
            }
            panelView.setVisibility(View.VISIBLE);
            liveInfoHelper.getAnchorNameView().setVisibility(View.GONE);
            // In QK rooms the anchor still gets the audience toolbar.
            if (roomInfo.isQK) {
                chatPanel.setAnchorToolsVisibility(View.GONE);
                chatPanel.setAudienceToolsVisibility(View.VISIBLE);
            } else {
                chatPanel.setAudienceToolsVisibility(View.GONE);
                chatPanel.setAnchorToolsVisibility(View.VISIBLE);
            }
        } else {
            // Audience see the follow button for followState 0 or 1.
            followView.setVisibility(roomInfo.followState > 1 ? View.GONE : View.VISIBLE);
            showAnchorInfo();
            chatPanel.setAnchorToolsVisibility(View.GONE);
            chatPanel.setAudienceToolsVisibility(View.VISIBLE);
            panelView.setVisibility(View.GONE);
            liveInfoHelper.getAnchorNameView().setVisibility(View.VISIBLE);
        }
        // The online-count entry (v_online) is only for anchors of non-QK rooms.
        if (isAnchor && !roomInfo.isQK) {
            anchorInfoView.setVisibility(View.VISIBLE);
        } else {
            anchorInfoView.setVisibility(View.GONE);
        }

        //刷新游戏面板
        if (giftManager != null) {
            // Game panel buttons are refreshed only while the panel is visible.
            if (giftManager.panelView != null) {
                if (giftManager.panelView.getVisibility() == View.VISIBLE) {
                    giftManager.updateButtons();
                }
            }
        }
    }

    /**
     * Runs the room's timed loops. Each case re-posts its own message, so the early return while
     * inactive ends every loop.
     */
    @Override
    public void handleMsg(Message msg) {
        if (!checkActive())
            return;
        switch (msg.what) {
            case 101:
                // Effects play only while both flags are set. This is checked every 200 ms.
                if (effectAllowed && effectReady) {

                    effectManager.resume();
                } else {
                    effectManager.pause();
                }
                handler.sendEmptyMessageDelayed(101, 200);
                break;
            case 102:
                // The one-second tick runs only once roomInfo.start is set. With start at 0
                // nothing is re-posted and the tick stops.
                if (roomInfo.start > 0L) {
                    // One exception skips the remaining steps of this tick, but checkMicRenewal
                    // and the re-post below still run.
                    try {
                        if (pkManager != null) {
                            pkManager.tickRandomCarousel();
                            pkManager.updateTimers();
                            pkManager.updateMatchTimers();
                            pkManager.updateQualifyCountdown();
                        }
                        updateLiveDuration();
                        roomFunc.onTick();
                        interactiveManager.updateTime(getSysTms() - roomInfo.start);
                        messageListener.updateCountdown();
                        listenController.advanceProgress();

                        updateCountdown();
                        dismissCountdownDialogs();
                        updateBlackHoleCountdown();
                        if (giftManager != null) {
                            giftManager.updateCountdownText();
                        }
                        updateGuideCountdown();
                        // Collapses the expanded task panel 10 seconds after countdownStartTime,
                        // then clears the stamp so this fires only once.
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
                // Audio helper tick every 250 ms, under the same start condition.
                if (roomInfo.start > 0L) {
                    try {
                        audioHelper.tick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessageDelayed(103, 250);
                }
                break;
            case 104:
                // Polls my own call state on a worker thread. Each round re-posts 104 itself, so
                // the loop ends only when the room goes inactive or linking turns false; those
                // paths return before re-posting.
                if (linking) {
                    LogUtil.info(tag, "我的连麦状态更新");
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //同步数据
                                final LiveCallStateBean bean = LiveModeViewNormal.getDataManager(LiveModeViewNormal.this).getCallState(roomInfo.id, wantMuted);
                                if (checkActive()) {
                                    if (linking) {
                                        if (bean != null) {
                                            // bean.time is in seconds, so 15 puts the next poll
                                            // 15,000 ms away. A value of 0 or below falls back to
                                            // 10,000 ms at the re-post.
                                            lastTime = bean.time * 1000;
                                            // State 0 is treated as off the mic:
                                            // onMicChanged(false, true) ends the link and removes
                                            // the user's entry.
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
                                                if (roomInfo.callList != null) {
                                                    try {
                                                        int size = roomInfo.callList.size();
                                                        for (int i = 0; i < size; i++) {
                                                            final LiveUserBean user = roomInfo.callList.get(i);
                                                            if (user.uid == UserSession.getUid()) {
                                                                // Only the mute flag is corrected here. The seat
                                                                // icon takes the local wantMuted as its busy flag,
                                                                // and the mic opens only when the user is neither
                                                                // busy nor muted.
                                                                if (user.isMute != bean.isMute) {
                                                                    user.isMute = bean.isMute;
                                                                    LogUtil.info(tag, "我的连麦状态更新 : 纠正为" + (user.isMute ? "被禁音" : "未禁音"));
                                                                    final int index = i;
                                                                    runOnUi(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                updateMicIcon(headerViews[index], micBackgrounds[index], wantMuted, user.isMute, user.uid == UserSession.getUid());
                                                                                //刷新声音
                                                                                if (!wantMuted && !user.isMute) {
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
                            // Reached after a handled answer, a null bean or an exception. Only
                            // the two stop paths above return without re-posting.
                            handler.sendEmptyMessageDelayed(104, lastTime <= 0 ? 10000L : lastTime);
                        }
                    });
                } else {
                    LogUtil.info(tag, "我的连麦状态更新 : 停止");
                }
                break;
            case 105:
                // Volume animations refresh every 500 ms.
                refreshVolumeTags();
                handler.sendEmptyMessageDelayed(105, 500);
                break;
            case 106:
                setRoomType(-1);
                break;
            case 107: {
                roomFunc.micDialog.setHitCountdown(-1);
                break;
            }
        }
    }

    /**
     * Loads talk and qualifying-PK sync data and applies it only when its talkSyncTms is newer
     * than the last one applied. For example, with 1000 stored, a reply stamped 900 is dropped.
     */
    public final void loadTalkSyncData() {
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return LiveModeViewNormal.getDataManager(LiveModeViewNormal.this).getTalkSync(roomInfo.id);

            }

            @Override
            public void loadOK(View view, Object data) {
                LiveRoomBean d = (LiveRoomBean) data;
                if (d.isOK() && d.talkSyncTms > LiveModeViewNormal.getLastUpdateTime(LiveModeViewNormal.this)) {
                    // The qualifying switch is applied, and the menu refreshed, only when it
                    // actually changed.
                    boolean b = inputEnabled != d.isQualifyingOpen;
                    if (b) {
                        inputEnabled = d.isQualifyingOpen;
                        if (modeController != null) {
                            modeController.updatePkItem();
                        }
                    }
                    LiveModeViewNormal.setLastUpdateTime(LiveModeViewNormal.this, d.talkSyncTms);
                    // At most one change is applied per reply. A qualifying PK that ended or began
                    // returns at once; then a talk that ended returns; and only a talk that began
                    // also checks the PK inside it.
                    if (d.qualifyingInfo == null && pkManager.qualifyingPk != null) {
                        //删除
                        if (pkManager.pkPanel != null) {
                            pkManager.pkPanel.setVisibility(View.GONE);
                        }
                        pkManager.qualifyingPk = null;
                        if (isAnchor) {
                            // The anchor also drops the room link when a match ends.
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

    /**
     * After the parent's setup: arms the 5-hour reminder for the owner of a non-QK room, starts
     * the four more-info loads, adds the effect-offset listener, restores game state, and sets the
     * start countdown and the mic flags.
     */
    @Override
    public void initSubViews() {
        super.initSubViews();
        if (ownRoom && !roomInfo.isQK)
            scheduleLiveDurationReminder();
        loadAllMoreInfo();
        interactiveManager.init();
        //监听消息列表的位置
        final ViewTreeObserver observer = msgPanel.getListView().getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public int lastTop;

            @Override
            public void onGlobalLayout() {
                try {
                    // Stops listening once the view is no longer active.
                    if (!checkActive() && observer.isAlive()) {
                        observer.removeOnGlobalLayoutListener(this);
                        return;
                    }
                    int t = msgPanel.getListView().getTop();
                    // Offsets are recomputed only when the message list's top moves: 0 when v_top
                    // is visible, 28 dp with a visible PK panel, 20 dp otherwise.
                    if (lastTop != t) {
                        lastTop = t;
                        if (findViewById(R.id.v_top).getVisibility() == View.VISIBLE) {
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

        showBottomBar();

        // A static count shared by every use of LiveGameMicrophoneView: 0 for the anchor and 5 for
        // others.
        LiveGameMicrophoneView.restCount = isAnchor ? 0 : 5;
        // gameView is looked up here before updateGameViews uses it.
        gameView = findViewById(R.id.v_game);
        // A game already running is restored from roomInfo: panel state, seat info and the user's
        // apply state.
        if (roomInfo.gameStatus == 1) {
            giftManager.setPanelState(roomInfo.gameStatus);
            giftManager.updateSeatInfo(roomInfo.gameUserHead, roomInfo.gameUserUid, roomInfo.gameApplyNum);
            giftManager.applying = roomInfo.gameApplyStatus == 1;
            updateGameViews();
        }
        // Minimizing the game panel reruns updateGameViews, which shows or hides the message-list
        // entry.
        giftManager.setMinimizeListener(new StringResultCallback() {
            @Override
            public void result(String param) {
                LiveModeViewNormal.triggerUpdateGameViews(LiveModeViewNormal.this);
            }
        });

        if (!showGuideDialogIfNeeded()) {
            //开始倒数
            if (isNew && isAnchor) {
                // A new anchor who gets no guide dialog sees a 3-2-1 countdown. The empty click
                // listener keeps taps on the label from reaching the views under it.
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

        // Flags for applyMicSettings: anyone on the call list, a talk in progress, and a PK or
        // qualifying match.
        boolean b = roomInfo.callList != null && roomInfo.callList.size() > 0;
        boolean b2 = roomInfo.talkInfo != null;
        boolean b3 = roomInfo.pkInfo != null || roomInfo.qualifyingInfo != null;
        applyMicSettings(b, b2, b3);
    }

    /**
     * Collapses the expanded task panel when it is visible: a 300 ms shrink to 0 with its pivot at
     * absolute (1, 1) px. When the animation starts, the small bar appears and the panel is set
     * GONE; at the end the flipper stops.
     */
    public final void playCountdownExitAnimation() {
        if (contentView.getVisibility() == View.VISIBLE) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                    Animation.ABSOLUTE, 1,
                    Animation.ABSOLUTE, 1
            );
            scaleAnimation.setDuration(300);
            scaleAnimation.setRepeatCount(0);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    LiveModeViewNormal.getBottomBar(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                    LiveModeViewNormal.getTalkView(LiveModeViewNormal.this).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LiveModeViewNormal.getTaskListAdapter(LiveModeViewNormal.this).stopFlipping();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            contentView.startAnimation(scaleAnimation);
        }
    }

    /**
     * Feeds each seat's volume view the stream named by its tag, passing null for empty seats.
     * While the PK panel shows a talk or qualifying match, the left side gets the room's qid, the
     * right side the opponent's qid, and the header volume gets null. Otherwise the header volume
     * follows the room's qid.
     */
    public void refreshVolumeTags() {
        for (SVGALiveVolumeView volumeView : volumeViews) {
            String tag = volumeView.getTag() == null ? null : String.valueOf(volumeView.getTag());
            updateVolumeView(volumeView, tag);
        }
        if (pkManager.pkPanel != null && pkManager.pkPanel.getVisibility() == View.VISIBLE) {
            //刷新PK
            if (pkManager.currentTalk != null || pkManager.qualifyingPk != null) {
                if (pkManager.leftVolumeView != null) {
                    updateVolumeView(pkManager.leftVolumeView, roomInfo.qid);
                }
                if (pkManager.rightVolumeView != null && pkManager.currentTalk != null) {
                    updateVolumeView(pkManager.rightVolumeView, pkManager.currentTalk.qid);
                } else if (pkManager.rightVolumeView != null && pkManager.qualifyingPk != null) {
                    updateVolumeView(pkManager.rightVolumeView, pkManager.qualifyingPk.qid);
                }
                updateVolumeView(liveInfoHelper.getVolumeView(), null);
                return;
            }
        }
        updateVolumeView(liveInfoHelper.getVolumeView(), roomInfo.qid);
    }

    /**
     * mm:ss text of the perform countdown.
     */
    public TextView performTimeText;
    public TextView performBeginText;
    /**
     * Large last-seconds number, shown at 3 seconds or less.
     */
    public TextView performBeginLastText;
    public TextView guideTimeText;
    public SimpleDraweeView guideIconView;
    public View programListView;
    public long taskOpenTime;
    //连麦列表
    public View callListTopView;
    /**
     * Lower call list. Its seats carry names, frames, decorations and volume views.
     */
    public View callListView;
    public TextView fansTipText;
    /**
     * Head images in the lower call list.
     */
    public SimpleDraweeView[] avatarViews1;
    /**
     * Head frames in the lower call list.
     */
    public SVGAFrescoView[] effectViews;
    public long firstUserContentId;
    /**
     * Head decorations in the lower call list.
     */
    public SVGAFrescoView[] decorationViews;
    /**
     * Contribution rank button (v_user_rank).
     */
    public View bottomBar2;
    /**
     * Perform countdown bar (v_live_perform_begin).
     */
    public View performBeginView;

    /**
     * Looks up the room's views after the parent's initViews and wires their clicks. Every seat
     * array has four slots, the same count that refreshMicList loops over.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        super.initViews();
        programListView = findViewById(R.id.v_program_list);

        callListTopView = findViewById(R.id.v_call_list_top);
        // The top list has head images and mic-state views only.
        avatarViews = new SimpleDraweeView[4];
        avatarViews[0] = callListTopView.findViewById(R.id.iv_call_head_1);
        avatarViews[1] = callListTopView.findViewById(R.id.iv_call_head_2);
        avatarViews[2] = callListTopView.findViewById(R.id.iv_call_head_3);
        avatarViews[3] = callListTopView.findViewById(R.id.iv_call_head_4);
        micBackgrounds = new View[4];
        micBackgrounds[0] = callListTopView.findViewById(R.id.v_call_mic_state_1);
        micBackgrounds[1] = callListTopView.findViewById(R.id.v_call_mic_state_2);
        micBackgrounds[2] = callListTopView.findViewById(R.id.v_call_mic_state_3);
        micBackgrounds[3] = callListTopView.findViewById(R.id.v_call_mic_state_4);

        // The lower list has heads, frames, decorations, names, volumes and mic-state views.
        callListView = findViewById(R.id.v_call_list);
        avatarViews1 = new SimpleDraweeView[4];
        avatarViews1[0] = callListView.findViewById(R.id.iv_call_head_1);
        avatarViews1[1] = callListView.findViewById(R.id.iv_call_head_2);
        avatarViews1[2] = callListView.findViewById(R.id.iv_call_head_3);
        avatarViews1[3] = callListView.findViewById(R.id.iv_call_head_4);
        effectViews = new SVGAFrescoView[4];
        effectViews[0] = callListView.findViewById(R.id.iv_call_head_frame_1);
        effectViews[1] = callListView.findViewById(R.id.iv_call_head_frame_2);
        effectViews[2] = callListView.findViewById(R.id.iv_call_head_frame_3);
        effectViews[3] = callListView.findViewById(R.id.iv_call_head_frame_4);
        decorationViews = new SVGAFrescoView[4];
        decorationViews[0] = callListView.findViewById(R.id.iv_call_head_decorate_1);
        decorationViews[1] = callListView.findViewById(R.id.iv_call_head_decorate_2);
        decorationViews[2] = callListView.findViewById(R.id.iv_call_head_decorate_3);
        decorationViews[3] = callListView.findViewById(R.id.iv_call_head_decorate_4);

        micNameTexts = new TextView[4];
        micNameTexts[0] = callListView.findViewById(R.id.tv_call_name_1);
        micNameTexts[1] = callListView.findViewById(R.id.tv_call_name_2);
        micNameTexts[2] = callListView.findViewById(R.id.tv_call_name_3);
        micNameTexts[3] = callListView.findViewById(R.id.tv_call_name_4);

        volumeViews = new SVGALiveVolumeView[4];
        volumeViews[0] = callListView.findViewById(R.id.v_call_mic_volume_1);
        volumeViews[1] = callListView.findViewById(R.id.v_call_mic_volume_2);
        volumeViews[2] = callListView.findViewById(R.id.v_call_mic_volume_3);
        volumeViews[3] = callListView.findViewById(R.id.v_call_mic_volume_4);
        for (SVGALiveVolumeView volumeView : volumeViews)
            volumeView.configureVolume(56, 84);

        headerViews = new View[4];
        headerViews[0] = callListView.findViewById(R.id.v_call_mic_state_1);
        headerViews[1] = callListView.findViewById(R.id.v_call_mic_state_2);
        headerViews[2] = callListView.findViewById(R.id.v_call_mic_state_3);
        headerViews[3] = callListView.findViewById(R.id.v_call_mic_state_4);

        for (int i = 0; i < 4; i++) {
            // pos is the seat index captured for this iteration's handlers. Each handler checks
            // pos against the current call list size when it fires.
            final int pos = i;
            // Click and long-click handlers are built but never attached; the touch listeners below handle the heads
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkActive())
                        return;
                    if (roomInfo.callList != null && roomInfo.callList.size() > pos) {
                        LiveUserBean userBean = roomInfo.callList.get(pos);
                        roomFunc.sendGiftToUserNamed(userBean.uid, userBean.name, userBean.head, userBean.role, userBean.isMystery);
                        Map<String, String> params = new HashMap<>();
                        params.put("user_id", String.valueOf(userBean.uid));
                        params.put("room_id", String.valueOf(roomInfo.id));
                        EventLogger.logEventWithParams("live_room_click_interactive_head", params);
                    } else {
                        EventLogger.logEventWithParam("live_room_click_apply_interactive_seat", "room_id", String.valueOf(roomInfo.id));
                        onApplyMic();
                    }
                }
            };

            new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (roomInfo.callList != null && roomInfo.callList.size() > pos) {
                        LiveUserBean userBean = roomInfo.callList.get(pos);
                        LiveRoomManager.getInstance().queryWithDialog(activity, userBean.uid, userBean.name);
                    }
                    return false;
                }
            };
            // Seat gestures. A single tap opens a gift for the seated user, or applies for the mic
            // when the seat is empty. A long press opens the query dialog for managers and admins
            // and a mention for others. A double tap works only for the anchor outside QK rooms.
            avatarViews1[i].setOnTouchListener(new TapCounterTouchListener(new TapCounterTouchListener.TapCallbackAdapter() {

                @Override
                public void onSingleTap() {
                    if (!checkActive())
                        return;
                    if (roomInfo.callList != null && roomInfo.callList.size() > pos) {
                        LiveUserBean userBean = roomInfo.callList.get(pos);
                        roomFunc.sendGiftToUserNamed(userBean.uid, userBean.name, userBean.head, userBean.role, userBean.isMystery);
                        Map<String, String> params = new HashMap<>();
                        params.put("user_id", String.valueOf(userBean.uid));
                        params.put("room_id", String.valueOf(roomInfo.id));
                        EventLogger.logEventWithParams("live_room_click_interactive_head", params);
                    } else {
                        EventLogger.logEventWithParam("live_room_click_apply_interactive_seat", "room_id", String.valueOf(roomInfo.id));
                        onApplyMic();
                    }
                }


                @Override
                public void onLongPress() {
                    if (UserSession.isManager() || UserSession.isAdmin()) {
                        if (roomInfo.callList != null && roomInfo.callList.size() > pos) {
                            LiveUserBean userBean = roomInfo.callList.get(pos);
                            LiveRoomManager.getInstance().queryWithDialog(activity, userBean.uid, userBean.name);
                        }
                    } else {
                        if (roomInfo.callList != null && roomInfo.callList.size() > pos) {
                            LiveUserBean userBean = roomInfo.callList.get(pos);
                            chatPanel.mentionUser(userBean.name);
                        }
                    }
                }

                @Override
                public void onDoubleTap() {
                    if (!isAnchor || roomInfo.isQK)
                        return;
                    final Map<String, String> builder = new HashMap<>();
                    builder.put("room_id", String.valueOf(roomInfo.id));
                    builder.put("user_id", String.valueOf(roomInfo.uid));
                    builder.put("type", "1");
                    if (roomInfo.callList != null && roomInfo.callList.size() > pos) {
                        final LiveUserBean userBean = roomInfo.callList.get(pos);
                        new HttpLoadHelper(activity, false) {

                            @Override
                            public Object loadData() {
                                // Mode-21 request for the seated user. On success this seat's head
                                // in the lower list shakes.
                                return LiveRoomManager.getInstance().requestBaseBeanWithMode(userBean.uid, 21, 0L, null);
                            }

                            @Override
                            public void loadOK(View loadingView, Object obj) {
                                BaseBean bean = (BaseBean) obj;
                                if (bean.isOK()) {
                                    effectManager.shakeView(LiveModeViewNormal.getCallListAvatarViews(LiveModeViewNormal.this)[pos]);
                                    builder.put("status", "1");
                                    EventLogger.logEventWithParams("live_room_click_user_head_pinch_effect", builder);
                                } else if (bean.getRC() == -1007) {
                                    new ConfirmDialog(activity, true, "10金币开通权限", bean.getError(), "稍后考虑", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("type", "0");
                                            map.put("room_id", String.valueOf(roomInfo.id));
                                            EventLogger.logEventWithParams("live_room_click_pinch_effect_btn", map);
                                        }
                                    }, "加入粉丝团", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("type", "3");
                                            map.put("tag", "3");
                                            map.put("room_id", String.valueOf(roomInfo.id));
                                            EventLogger.logEventWithParams("live_room_click_click_pinch_effect_btn", map);
                                            map = new HashMap<String, String>();
                                            map.put("type", "1");
                                            map.put("room_id", String.valueOf(roomInfo.id));
                                            EventLogger.logEventWithParams("live_room_click_pinch_effect_btn", map);
                                            roomFunc.showFansClubDialog(true);
                                        }
                                    }, true).show();
                                    builder.put("status", "4");
                                    EventLogger.logEventWithParams("live_room_click_user_head_pinch_effect", builder);

                                } else
                                    bean.promptError();
                            }
                        };

                    }
                }

            }));
            // The same gestures for the top list. A successful double tap shakes the head in
            // avatarViews.
            avatarViews[i].setOnTouchListener(new TapCounterTouchListener(new TapCounterTouchListener.TapCallbackAdapter() {

                @Override
                public void onSingleTap() {
                    if (!checkActive())
                        return;
                    if (roomInfo.callList != null && roomInfo.callList.size() > pos) {
                        LiveUserBean userBean = roomInfo.callList.get(pos);
                        roomFunc.sendGiftToUserNamed(userBean.uid, userBean.name, userBean.head, userBean.role, userBean.isMystery);
                        Map<String, String> params = new HashMap<>();
                        params.put("user_id", String.valueOf(userBean.uid));
                        params.put("room_id", String.valueOf(roomInfo.id));
                        EventLogger.logEventWithParams("live_room_click_interactive_head", params);
                    } else {
                        EventLogger.logEventWithParam("live_room_click_apply_interactive_seat", "room_id", String.valueOf(roomInfo.id));
                        onApplyMic();
                    }
                }


                @Override
                public void onLongPress() {
                    if (UserSession.isManager() || UserSession.isAdmin()) {
                        if (roomInfo.callList != null && roomInfo.callList.size() > pos) {
                            LiveUserBean userBean = roomInfo.callList.get(pos);
                            LiveRoomManager.getInstance().queryWithDialog(activity, userBean.uid, userBean.name);
                        }
                    } else {
                        if (roomInfo.callList != null && roomInfo.callList.size() > pos) {
                            LiveUserBean userBean = roomInfo.callList.get(pos);
                            chatPanel.mentionUser(userBean.name);
                        }
                    }
                }

                @Override
                public void onDoubleTap() {
                    if (!isAnchor || roomInfo.isQK)
                        return;
                    final Map<String, String> builder = new HashMap<>();
                    builder.put("room_id", String.valueOf(roomInfo.id));
                    builder.put("user_id", String.valueOf(roomInfo.uid));
                    builder.put("type", "1");
                    if (roomInfo.callList != null && roomInfo.callList.size() > pos) {
                        final LiveUserBean userBean = roomInfo.callList.get(pos);
                        new HttpLoadHelper(activity, false) {

                            @Override
                            public Object loadData() {
                                return LiveRoomManager.getInstance().requestBaseBeanWithMode(userBean.uid, 21, 0L, null);
                            }

                            @Override
                            public void loadOK(View loadingView, Object obj) {
                                BaseBean bean = (BaseBean) obj;
                                if (bean.isOK()) {
                                    effectManager.shakeView(LiveModeViewNormal.getAvatarViews(LiveModeViewNormal.this)[pos]);
                                    builder.put("status", "1");
                                    EventLogger.logEventWithParams("live_room_click_user_head_pinch_effect", builder);
                                } else if (bean.getRC() == -1007) {
                                    new ConfirmDialog(activity, true, "10金币开通权限", bean.getError(), "稍后考虑", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("type", "0");
                                            map.put("room_id", String.valueOf(roomInfo.id));
                                            EventLogger.logEventWithParams("live_room_click_pinch_effect_btn", map);
                                        }
                                    }, "加入粉丝团", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("type", "3");
                                            map.put("tag", "3");
                                            map.put("room_id", String.valueOf(roomInfo.id));
                                            EventLogger.logEventWithParams("live_room_click_click_pinch_effect_btn", map);
                                            map = new HashMap<String, String>();
                                            map.put("type", "1");
                                            map.put("room_id", String.valueOf(roomInfo.id));
                                            EventLogger.logEventWithParams("live_room_click_pinch_effect_btn", map);
                                            roomFunc.showFansClubDialog(true);
                                        }
                                    }, true).show();
                                    builder.put("status", "4");
                                    EventLogger.logEventWithParams("live_room_click_user_head_pinch_effect", builder);

                                } else
                                    bean.promptError();
                            }
                        };

                    }
                }

            }));
        }

        avatarImage = findViewById(R.id.iv_black_hole);
        countdownView = findViewById(R.id.v_black_hole);
        countdownText2 = findViewById(R.id.tv_black_hole);
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Black-hole click. There is no switch when the target anchor is the current
                // room's, or when the user is on the mic (live or linking). Otherwise a confirm
                // dialog offers to switch to anchorId.
                if (LiveModeViewNormal.getDataManager(LiveModeViewNormal.this).liveUid == LiveModeViewNormal.getAnchorId(LiveModeViewNormal.this)) {
                    ToastUtil.show("你已经在房间啦~");
                    return;
                }
                if (live || linking) {
                    ToastUtil.show("麦上用户不能围观哦~");
                    return;
                }
                new ConfirmDialog(activity, true, "温馨提示", "是否前往" + LiveModeViewNormal.getPendingText(LiveModeViewNormal.this) + "房间围观？", "取消", "去围观", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchRoomById(LiveModeViewNormal.getAnchorId(LiveModeViewNormal.this));
                    }
                }, true).show();
            }
        });

        callView = findViewById(R.id.v_pass_card);
        anchorAvatar = findViewById(R.id.iv_pass_card);
        passInfoText = findViewById(R.id.tv_pass);

        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("live_room_click_star_passport_btn");
                // When the cached more-info or its pass_info is null, the click only logs the
                // event. Each getMoreInfoBean call reads the field again.
                if (LiveModeViewNormal.getMoreInfoBean(LiveModeViewNormal.this) != null && LiveModeViewNormal.getMoreInfoBean(LiveModeViewNormal.this).pass_info != null)
                    LiveWebDialogHelper.getInstance().showNoBgWebDialog(activity, LiveModeViewNormal.getMoreInfoBean(LiveModeViewNormal.this).pass_info.url, "", 0);
            }
        });

        // The call button applies for the mic.
        findViewById(R.id.v_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onApplyMic();
            }
        });

        nameView = findViewById(R.id.tv_live_time);
        // The anchor's music button, as in the perform room.
        panelView = findViewById(R.id.iv_live_music2);
        horizontalScroll = findViewById(R.id.v_anchor_rank);
        horizontalScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRankPage();
            }
        });
        // The rank panel draws into horizontalScroll. setAnchorLevel and updateRankInfo feed it.
        rankPanel = new AnchorRankView(activity, horizontalScroll);
        verticalScroll = findViewById(R.id.v_anchor_task);

        contentView = findViewById(R.id.v_anchor_base_task);
        bottomBar = findViewById(R.id.v_anchor_task_small);
        gameContainer = findViewById(R.id.v_anchor_task_point);
        bottomPanel = new LiveTaskFlipper(activity, verticalScroll);
        // When the flipper reports a result, the panel collapses.
        bottomPanel.setListener(new StringResultCallback() {
            @Override
            public void result(String result) {
                LiveModeViewNormal.triggerRefreshPanel(LiveModeViewNormal.this);
            }
        });
        // Opening the task panel hides the small bar, grows the panel from the parent's top-left
        // over 300 ms, stamps the 10-second collapse timer and, 500 ms later, reloads the task
        // popup.
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("live_room_click_top_task_panel_btn", "type", "1");
                LiveModeViewNormal.getBottomBar(LiveModeViewNormal.this).setVisibility(View.GONE);
                ScaleAnimation animation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
                animation.setDuration(300);
                animation.setRepeatCount(0);

                LiveModeViewNormal.getTalkView(LiveModeViewNormal.this).startAnimation(animation);
                LiveModeViewNormal.getTalkView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);

                LiveModeViewNormal.setTaskShowTime(LiveModeViewNormal.this, System.currentTimeMillis());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new HttpLoadHelper(activity, false) {
                            @Nullable
                            @Override
                            public Object loadData() {
                                return LiveModeViewNormal.getDataManager(LiveModeViewNormal.this).getRoomMoreInfoAlt();
                            }

                            @Override
                            public void loadOK(View loadingView, Object obj) {
                                LiveRoomMoreInfoBean bean = (LiveRoomMoreInfoBean) obj;
                                // Only the task popup of the cached more-info is replaced. If the
                                // more-info was never loaded, nothing is cached.
                                if (LiveModeViewNormal.getMoreInfoBean(LiveModeViewNormal.this) != null)
                                    LiveModeViewNormal.getMoreInfoBean(LiveModeViewNormal.this).task_popup = bean.task_popup;
                                if (bean.task_popup != null && bean.task_popup.task_list != null) {
                                    LiveModeViewNormal.getTaskListAdapter(LiveModeViewNormal.this).addTasks(bean.task_popup.task_list);

                                    // Unlike the first load, this turns the award dots off as well
                                    // as on.
                                    if (bean.task_popup.task_award == 1) {
                                        LiveModeViewNormal.getTaskView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                                        LiveModeViewNormal.getGuideView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                                    } else {
                                        LiveModeViewNormal.getTaskView(LiveModeViewNormal.this).setVisibility(View.GONE);
                                        LiveModeViewNormal.getGuideView(LiveModeViewNormal.this).setVisibility(View.GONE);
                                    }
                                }
                            }
                        };
                    }
                }, 500);
            }
        });
        findViewById(R.id.v_anchor_task_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("live_room_click_top_task_panel_btn", "type", "2");
                LiveModeViewNormal.triggerRefreshPanel(LiveModeViewNormal.this);
            }
        });
        // Helpers built with this view. Tick 102 and getMoreInfo rely on both.
        messageListener = new HourRankTopView(this);
        listenController = new ListenRewardManager(this);
        countdownLabel = findViewById(R.id.tv_live_start_count_down);

        bottomBar2 = findViewById(R.id.v_user_rank);
        bottomBar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("live_room_click_rank_contrabution", "room_id", String.valueOf(roomInfo.id));
                refreshBottomState();
            }
        });

        // Taps on coverImage open the menu and log type 1; taps on fansImage open the shop page
        // and log type 2.
        coverImage = (ImageView) findViewById(R.id.v_more);
        fansImage = (ImageView) findViewById(R.id.v_more1);
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("room_id", String.valueOf(roomInfo.id));
                map.put("type", "1");
                EventLogger.logEventWithParams("live_room_click_more", map);
                showModeDialog();
            }
        });
        fansImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("room_id", String.valueOf(roomInfo.id));
                map.put("type", "2");
                EventLogger.logEventWithParams("live_room_click_more", map);
                CommonJump.jumpToWeb(activity, roomInfo.littleShopId, roomInfo.littleShopPath);
            }
        });
        userCountText = (TextView) findViewById(R.id.tv_user_num);
        // The online-count entry opens the rank page on tab 2, while refreshBottomState opens tab
        // 0.
        anchorInfoView = findViewById(R.id.v_online);
        anchorInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("live_room_click_online_num", "room_id", String.valueOf(roomInfo.id));
                LiveWebDialogHelper.getInstance().showNoBgWebDialog(activity, CommonHttpManager.encryptParams("app/broadcastRoom_rankList/index.html") + "?room_id=" + roomInfo.id + "&tab=2", "", 0);
            }
        });
        findViewById(R.id.ll_notice_board).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("live_room_click_notice", "room_id", String.valueOf(roomInfo.id));
                showBulletin(false);
            }
        });

        View taskView = findViewById(R.id.v_task);
        guideView = findViewById(R.id.v_task_point);
        // The task button exists only when the task feature is on. A click without login is
        // handled by checkLogin and goes no further.
        if (roomInfo.isTaskOpen) {
            taskView.setVisibility(View.VISIBLE);
            taskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEvent("click_anchor_task_btn");
                    boolean notLogin = checkLogin(v, null);
                    if (notLogin) {
                        return;
                    }
                    onTaskPopupClick();
                }
            });
        } else
            taskView.setVisibility(View.GONE);
        // An auto-shown bulletin closes itself after 3 seconds unless it is touched.
        if (roomInfo.isShowBulletin) {
            showBulletin(true);
        }

        performBeginView = findViewById(R.id.v_live_perform_begin);
        performTimeText = (TextView) findViewById(R.id.tv_perform_time);
        performBeginText = (TextView) findViewById(R.id.tv_perform_begin);
        performBeginLastText = (TextView) findViewById(R.id.tv_live_perform_begin_last);
        // Perform mode 4 restyles the countdown bar.
        if (roomInfo.performTime > 0 && roomInfo.performWillMode == 4) {
            performBeginView.setBackgroundResource(R.drawable.live_ic_emotion_next_song_bg);
            performBeginText.setTextColor(Color.parseColor("#CC462814"));
            performTimeText.setTextColor(Color.parseColor("#462814"));
        }

        countdownText = (TextView) findViewById(R.id.tv_guide_time);
        bottomBarView = findViewById(R.id.v_box_find);
        avatarView = (SimpleDraweeView) findViewById(R.id.iv_guide_icon);
        moveLayout = (LiveMoveLinearlayout) findViewById(R.id.v_note);
        rankText2 = (TextView) findViewById(R.id.tv_note);
        taskAwardView = findViewById(R.id.v_note_close);
        // The note close button is visible only when live is true.
        taskAwardView.setVisibility(live ? View.VISIBLE : View.GONE);
        taskAwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner closes the note on the server and hides it only when the call returns
                // true. Others only hide it locally.
                if (ownRoom) {
                    new HttpLoadHelper(activity, "关闭中...") {
                        @Override
                        public Object loadData() {
                            return LiveModeViewNormal.getDataManager(LiveModeViewNormal.this).isNoticeEnabled();
                        }

                        @Override
                        public void loadOK(View loadingView, Object obj) {
                            if ((boolean) obj)
                                LiveModeViewNormal.getPopLayout(LiveModeViewNormal.this).setVisibility(View.GONE);
                        }
                    };
                } else
                    LiveModeViewNormal.getPopLayout(LiveModeViewNormal.this).setVisibility(View.GONE);
            }
        });
        passportView = findViewById(R.id.v_activity_bottom);

        chargeView = findViewById(R.id.v_note_base);

        // popY is copied from passportView's Y 2 seconds later.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                LiveModeViewNormal.setPopY(LiveModeViewNormal.this, LiveModeViewNormal.getPassportView(LiveModeViewNormal.this).getY());
            }
        }, 2000);

        moveLayout.setResultListener(new StringResultCallback() {
            @Override
            public void result(String result) {
                // Only the owner gets the sticker editor. A reply without a note list shows 暂无贴纸.
                if (ownRoom) {
                    new HttpLoadHelper(activity, false) {
                        @Override
                        public Object loadData() {
                            return LiveRoomManager.getInstance().getNote();
                        }

                        @Override
                        public void loadOK(View loadingView, Object obj) {
                            LiveNoteBean bean = (LiveNoteBean) obj;
                            if (bean.noteList != null)
                                new NoteEditorDialog(activity, true, R.layout.live_dialog_stickers, bean).show();
                            else
                                ToastUtil.show("暂无贴纸");
                        }
                    };
                }
            }
        });

        bottomBarView.setOnClickListener(new ClickListener() {

            @Override
            public void onClicked(View v) {
                if (isNotLogin())
                    return;
                new HttpLoadHelper(activity, false) {

                    @Override
                    public Object loadData() {
                        return LiveModeViewNormal.getDataManager(LiveModeViewNormal.this).getGuideAward();
                    }

                    @Override
                    public void loadOK(View loadingView, Object obj) {
                        final LiveGuideAwardBean bean = (LiveGuideAwardBean) obj;
                        // A reply with a current stage and no next one hides the entry. guideEnd
                        // is updated from the reply before the dialog opens.
                        if (bean.current != null && bean.next == null) {
                            LiveModeViewNormal.getLightGuideView(LiveModeViewNormal.this).setVisibility(View.GONE);
                        }
                        roomInfo.guideEnd = bean.end;
                        LiveDialogs.showNoPayGuideDialog(activity, LiveModeViewNormal.this, bean).show();
                    }
                };
            }
        });

        fansGuideView = findViewById(R.id.v_first_user);
        coverImage2 = (SimpleDraweeView) findViewById(R.id.iv_first_head);
        fansTipText = (TextView) findViewById(R.id.tv_first_name);
        fansCountText = (TextView) findViewById(R.id.tv_first_content);
        extraView = findViewById(R.id.v_first_sex);
        anchorNameText = (TextView) findViewById(R.id.tv_first_from);
        // Closing the pop logs type 1. A successful invite logs type 2, and the auto-hide from
        // message 57 logs type 3.
        findViewById(R.id.v_first_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveModeViewNormal.getSideView(LiveModeViewNormal.this).setVisibility(View.GONE);
                Map<String, String> builder = new HashMap<>();
                builder.put("content_id", String.valueOf(LiveModeViewNormal.getLastShowTime(LiveModeViewNormal.this)));
                builder.put("type", "1");
                EventLogger.logEventWithParams("call_of_attraction_anchor_pop_off", builder);
            }
        });

        findViewById(R.id.tv_first_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("call_of_attraction_anchor_click_pop_btn", "content_id", String.valueOf(LiveModeViewNormal.getLastShowTime(LiveModeViewNormal.this)));
                new HttpLoadHelper(activity, "邀请中...") {
                    @Nullable
                    @Override
                    public Object loadData() {
                        return LiveRoomManager.getInstance().inviteFirstUser(LiveModeViewNormal.getLastShowTime(LiveModeViewNormal.this));
                    }

                    @Override
                    public void loadOK(View loadingView, Object obj) {
                        boolean succeed = (boolean) obj;
                        if (succeed) {
                            ToastUtil.show("已邀请");
                            LiveModeViewNormal.getSideView(LiveModeViewNormal.this).setVisibility(View.GONE);
                            Map<String, String> builder = new HashMap<>();
                            builder.put("content_id", String.valueOf(LiveModeViewNormal.getLastShowTime(LiveModeViewNormal.this)));
                            builder.put("type", "2");
                            EventLogger.logEventWithParams("call_of_attraction_anchor_pop_off", builder);
                        }
                    }
                };
            }
        });

        askQuestionPanel = findViewById(R.id.v_question_min);
        liveTitleText = findViewById(R.id.tv_question_time);
        // A question already running when the room opens is loaded right away.
        if (roomInfo.processingQid > 0) {
            showAskQuestionDialog(roomInfo.processingQid);
        }
        askQuestionPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening from the panel clears askPanelOpened, so the next loaded question opens
                // as a dialog.
                askPanelOpened = false;
                if (LiveModeViewNormal.getPopupController(LiveModeViewNormal.this) != null)
                    LiveModeViewNormal.getPopupController(LiveModeViewNormal.this).show();
            }
        });
    }
    public TextView nameText;
    public TextView descText;
    public TextView countText;
    public BaseDialog pkDialog;
    public long lastCallTime;
    public ImageView nextIcon;
    public AnimatorSet pkResultAnimator;
    public View pkResultView;
    public TextView pkResultText;
    public TextView pkScoreText;
    public View interstellarView;
    public SimpleDraweeView interstellarIcon;
    public View taskView;
    public TextView moveLayoutText;
    public EasyLayoutScroll noticeScroll;
    public EasyLayoutScroll rankScroll;
    public float moveLayoutY;
    public View talkLineView;
    public View headerView;
    public TextView hourRankText;
    public View fansView;
    public View sideView;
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
    public long pkRankTime;
    public long pkRankAnchorId;
    public LiveQuestionDialog questionDialog;
    public View genderView;
    public ListenRewardManager listenRewardManager;
    public View bottomView;
    public boolean interstellarShown;
    public BaseDialog taskDialog = null;

    /**
     * Entry point for socket messages, and any activity bean is applied first. Types 1 to 20 and
     * 1001 to 2000 go to onMessage on the UI thread, types 21 to 30 and 2001 to 3000 update room
     * state, and types 31 to 1000 are aimed at the user. Other types only apply the activity bean.
     * The outer try catches any exception from one message.
     */
    @Override
    public void onLiveMessage(final LiveMessage message) {
        if (!checkActive()) {
            return;
        }
        try {
            LiveActiveBean cfg = message.activityBean;
            if (cfg != null) {
                updateActive(true, cfg);
            }
            if ((message.type >= 1 && message.type <= 20) || (message.type >= 1001 && message.type <= 2000)) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (message.type == 1 || message.type == 3 || message.type == 4 || message.type == 7) {
                                // These four types restart the zero-volume timer used by
                                // checkMicRenewal.
                                lastCheckMillis = 0;
                            }
                            if (message.type == 1001) {
                                // A mystery-user message of type 1001 is delivered only to a
                                // logged-in user. Otherwise it is dropped without notice, while
                                // other ones always pass.
                                if (!message.isMystery) {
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
                switch (message.type) {
                    case 21: {
                        int s = message.showNum;
                        if (s == 2 || s == 3) {
                            // Only showNum 2 or 3 is queued as a notice.
                            this.mainHelper.enqueueNotice(message);
                        }
                        break;
                    }
                    case 22:
                        // The list is replaced before the UI runnable runs, so the runnable reads
                        // the new list.
                        this.roomInfo.callList = message.callList;
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    // When live is true in a non-QK room, the small task bar shows
                                    // only with an empty call list, and the expanded panel closes.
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
                                    // The third flag means a PK or qualifying match is running.
                                    applyStateFlags(LiveModeViewNormal.this, hasCall, hasTalk,
                                        LiveModeViewNormal.this.pkManager.currentPk != null || LiveModeViewNormal.this.pkManager.qualifyingPk != null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 29:
                        ThreadPoolUtil.execute(new Runnable() {
                            public void run() {
                                try {
                                    // The follow state for the new anchor is fetched on the pool
                                    // thread before the host fields change.
                                    int stateCode = LiveRoomManager.getInstance().getStateCode(message.uid);
                                    if (!checkActive()) {
                                        return;
                                    }

                                    roomInfo.followState = stateCode;
                                    roomInfo.title = message.content;
                                    roomInfo.uid = message.uid;
                                    roomInfo.qid = message.qid;
                                    // Audience also pass the new anchor's uid and qid to
                                    // LiveControl.updatePcCheck.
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
                                                // roomInfo.uid has already changed, so
                                                // refreshAnchorMicState moves the anchor role to or
                                                // away from the current user.
                                                refreshAnchorMicState();
                                                // The call list restarts empty for the new anchor,
                                                // with no pending applications.
                                                roomInfo.callList = new ArrayList<>();
                                                reloadRoom(LiveModeViewNormal.this);
                                                applyingMic = false;
                                                roomInfo.callApplyCount = 0;
                                                refreshCallCount();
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
                        // Reason 11 does not close the room.
                        if (message.reason == 11) {
                            return;
                        }

                        // pendingUrl keeps the message content for special channels, the owner and
                        // role 1.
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
                                    String titleLabel = null;
                                    String label = "房间封面";
                                    // label names what changed: a new cover keeps 房间封面, while a
                                    // title-only change switches to 房间标题. For example, an approved
                                    // title-only change shows 房间标题审核通过. Only the owner sees the
                                    // dialog.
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
                        // Head-frame updates apply only to the current host.
                        if (isHostUid(message.uid)) {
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
                                    updateSkin(message.skinUrl, message.skinUrls, message.skinTime);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2014:
                        if (this.interactiveManager != null) {
                            runOnUi(new Runnable() {
                                public void run() {
                                    try {
                                        interactiveManager.update(message.buff);
                                        interactiveManager.update(message.buff2);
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
                                    LiveEffectMsg playBean = new LiveEffectMsg(2);
                                    playBean.svgaUrl = message.svgaUrl;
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
                                    playGiftEffect(message);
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
                                    audioHelper.addPacket(message.redPacket);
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
                                    applyLevelUpdate(LiveModeViewNormal.this, message.anchorLevel);
                                    LiveEffectMsg playBean = new LiveEffectMsg(2);
                                    playBean.svgaUrl = message.svgaUrl;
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
                        // Called directly from this thread, not through runOnUi.
                        showPkStatus(true, null, null, message.h5Activities, message.h5Activities2);
                        break;
                    case 2031: {
                        // Ignored unless it concerns the current anchor. The fields change here
                        // and the redraw runs on the UI thread.
                        if (message.uid != roomInfo.uid) {
                            return;
                        }

                        roomInfo.name = message.name;
                        roomInfo.head = message.head;
                        roomInfo.headFrame = message.headFrame;
                        roomInfo.headDecorate = message.headDecorate;
                        roomInfo.anchorSound = message.svgaUrl;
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
                                    applyRankOrder(LiveModeViewNormal.this, message.rankOrder, message.rankValue);
                                    // A rank-up effect is queued only when message.time is not
                                    // later than getSysTms().
                                    if (message.time - LiveModeViewNormal.this.getSysTms() <= 0L && !TextUtils.isEmpty(message.rankUp)) {
                                        message.anchorLevel = roomInfo.anchorLevel;
                                        effectManager.rankUpQueue.add(message);
                                    }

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
                        // gameStatus is stored before the runnable. The game panel is minimized
                        // first, and a status other than 1 also resets the game.
                        roomInfo.gameStatus = message.gameStatus;
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    giftManager.setMinimized(true, true);
                                    if (roomInfo.gameStatus == 1) {
                                        giftManager.setPanelState(roomInfo.gameStatus);
                                    } else if (giftManager != null) {
                                        giftManager.resetGame();
                                        giftManager.setPanelState(roomInfo.gameStatus);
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
                                    // A subType 1 aimed at the current user shows a removal toast.
                                    // The seat info is refreshed in every case.
                                    if (message.subType == 1 && message.uid == UserSession.getUid()) {
                                        ToastUtil.show("您被请离游戏位");
                                    }

                                    giftManager.updateSeatInfo(message.head, message.targetUid, message.userNum);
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
                                    // Round angles are applied only when hit checking is off and
                                    // the list is not empty.
                                    if (giftManager != null && giftManager.microphoneView != null && !giftManager.microphoneView.hitCheckEnabled && message.angleList != null && message.angleList.size() > 0) {
                                        giftManager.setRoundTimes(message.angleList);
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
                                    giftManager.countDownEndTime = message.gameOutpostTms;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2047:
                        runOnUi(new PkStateUpdater(this, message));
                        break;
                    case 2048:
                        runOnUi(new PkConnectTask(this, message));
                        break;
                    case 2049:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    pkManager.updateRankHeads(message.minePkRank, message.otherPkRank, message.minePkRankUids, message.otherPkRankUids);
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
                                    pkManager.applyMuteState(message.mineMute, message.mineMutePassivity, message.otherMute, message.otherMutePassivity, true, message.isPassive);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    case 2051:
                        runOnUi(new PkQueueTask(this, message));
                        break;
                    case 2052: {
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    pkManager.updateRankHeads(message.minePkRank, message.otherPkRank, message.minePkRankUids, message.otherPkRankUids);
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
                                    // A state of 1 turns qualifying input on; any other value
                                    // turns it off.
                                    inputEnabled = message.state == 1;
                                    if (modeController != null) {
                                        modeController.updatePkItem();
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
                                    pkManager.applyQualifyMute(message.mineMute, message.mineMutePassivity, message.otherMute, message.otherMutePassivity, true, message.isPassive);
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
                                    LiveEffectMsg effectBean = new LiveEffectMsg(3);
                                    effectBean.svgaUrl = message.svgaUrl;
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
                                    audioHelper.addPacket(message.redPacket);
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
                                // The same cap as in getMoreInfo: 9999 or more shows 9999+.
                                getUserCountView(LiveModeViewNormal.this).setText(String.valueOf(roomInfo.userCount >= 9999L ? "9999+" : roomInfo.userCount));
                            }
                        });
                        break;
                    case 2066:
                        runOnUi(new Runnable() {
                            public void run() {
                                // Waits 500 ms and re-reads popY. Empty content hides the pop;
                                // otherwise it shows. A hidden pop is moved back to its starting
                                // spot, while a pop already showing keeps its dragged position.
                                postDelayed(new Runnable() {
                                    public void run() {
                                        setPopY(LiveModeViewNormal.this, getPassportView(LiveModeViewNormal.this).getY());
                                        if (TextUtils.isEmpty(message.content)) {
                                            getPopLayout(LiveModeViewNormal.this).setVisibility(View.GONE);
                                        } else {
                                            if (getPopLayout(LiveModeViewNormal.this).getVisibility() == View.GONE) {
                                                getPopLayout(LiveModeViewNormal.this).setX(ScreenUtil.screenWidth - ScreenUtil.dp2px(174.0F));
                                                getPopLayout(LiveModeViewNormal.this).setY(getPopY(LiveModeViewNormal.this));
                                            }
                                            getPopLayout(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                                            getPopText(LiveModeViewNormal.this).setText(message.content);
                                            loadPopBackground(LiveModeViewNormal.this, getPopBackground(LiveModeViewNormal.this), message.popUrl);
                                            getPopText(LiveModeViewNormal.this).setTextColor(Color.parseColor(TextUtils.isEmpty(message.popColor) ? "#ffffff" : message.popColor));
                                        }
                                    }
                                }, 500L);
                            }
                        });
                        break;
                    case 2068:
                        runOnUi(new Runnable() {
                            public void run() {
                                // Sets the same fields as the endTms branch of getMoreInfo.
                                getPkRankView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                                ImageUtil.loadSimple(getAvatarImage(LiveModeViewNormal.this), message.url);
                                setLastPkTime(LiveModeViewNormal.this, message.endTms);
                                setAnchorId(LiveModeViewNormal.this, message.anchorId);
                                setPendingText(LiveModeViewNormal.this, message.anchorName);
                            }
                        });
                        break;
                    case 2071:
                        runOnUi(new Runnable() {
                            public void run() {
                                showNotice(message);
                            }
                        });
                        break;
                    case 2072:
                        runOnUi(new QuestionShowTask(this, message));
                        break;
                }
            } else if (message.type >= 31 && message.type <= 1000) {
                switch (message.type) {
                    case 31:
                        // Only sets the chat mute end time.
                        chatPanel.muteEndTime = message.time;

                        break;
                    case 32:
                        // Kick: exits with the message text, or a default text when it is empty.
                        exitRoom(TextUtils.isEmpty(message.content) ? "你已被踢出房间" : message.content, false);
                        LogUtil.info(tag, "exit : 8");
                        break;
                    case 33:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    // Any earlier invite dialog is cancelled before the new one
                                    // opens. Its listener calls muteUser.
                                    if (kickDialog != null && kickDialog.isShowing()) {
                                        kickDialog.cancel();
                                    }

                                    kickDialog = new ConfirmDialog(activity, true, null, "主播邀请你参与连麦", "拒绝", "同意", new View.OnClickListener() {
                                        public void onClick(View v) {
                                            muteUser();
                                        }
                                    }, false);
                                    kickDialog.setCloseListener(null, true);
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
                                    if (message.subType == 2) {
                                        // Only when live is true and the day is not already
                                        // marked. The checkbox starts checked, and v_know calls
                                        // markEffectiveDay only when it has been toggled to
                                        // unchecked.
                                        if (live && !LiveSpCache.isEffectiveDay()) {
                                            final ConfirmDialog dialog = (new ConfirmDialog(activity, false, R.layout.live_dialog_effective_day_prompt, false, "今日未完成1个直播有效天", message.content, null, null, null, null, false));
                                            boolean[] checked = {true};
                                            final Map<String, String> map = new HashMap<>();
                                            dialog.findViewById(R.id.v_confirm).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    checked[0] = !checked[0];
                                                    dialog.findViewById(R.id.v_select).setEnabled(checked[0]);

                                                    map.put("type", "2");
                                                    EventLogger.logEventWithParams("live_room_click_active_day_hint_popup", map);
                                                }
                                            });
                                            dialog.findViewById(R.id.v_know).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (!checked[0]) {
                                                        LiveSpCache.markEffectiveDay();
                                                    }
                                                    map.put("type", "1");
                                                    EventLogger.logEventWithParams("live_room_click_active_day_hint_popup", map);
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
                        // The role is stored at once; the chat panel redraw runs on the UI thread.
                        roomInfo.role = message.role;
                        runOnUi(new Runnable() {
                            public void run() {
                                chatPanel.updateRole(live, roomInfo.role);
                            }
                        });
                        break;
                    case 36:
                        UserSession.setPower(message.userInfo);
                        break;
                    case 37:
                        // The count is stored for everyone but redrawn only when live is true.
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
                        // Only while the call mic is open. The dialog's button closes the anchor
                        // mic.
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
                        // Skipped when live is true. The owner answers with call operation 8 on
                        // the pool; others get the invite dialog task.
                        if (!this.live) {
                            if (this.ownRoom) {
                                ThreadPoolUtil.execute(new Runnable() {
                                    public void run() {
                                        try {
                                            LiveModeViewNormal.getDataManager(LiveModeViewNormal.this).operateCall(roomId, 8, 0, null);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            } else {
                                runOnUi(new MicInviteDialogTask(this, message));
                            }
                        }
                        break;
                    case 48:
                        runOnUi(new Runnable() {
                            public void run() {
                                try {
                                    // subType 0 shows the invite and 1 an accept dialog. 2 and 3
                                    // replace guideDialog or passDialog and let it close after 30
                                    // ticks. Other values do nothing.
                                    int status = message.subType;
                                    if (status == 0) {
                                        pkManager.showInviteDialog(message);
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
                                    // subType 2 and any other value show nothing.
                                    if (status == 0) {
                                        pkManager.onTalkRefused();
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
                        confirmLiveStart();
                        break;
                    case 53:
                        runOnUi(new Runnable() {
                            public void run() {
                                if (message.subType == 1) {
                                    // Each consumer dialog shows only when its stored time is not
                                    // today.
                                    if (!TimeFormatter.isToday(LiveSettings.getConsumerDayTime())) {
                                        LiveDialogs.showConsumerDialog(activity, 1, message.content).show();
                                    }
                                } else if (message.subType == 2) {
                                    if (!TimeFormatter.isToday(LiveSettings.getConsumerMonthTime())) {
                                        LiveDialogs.showConsumerDialog(activity, 2, message.content).show();
                                    }
                                }

                            }
                        });
                        break;
                    case 54:
                        runOnUi(new Runnable() {
                            public void run() {
                                LiveEffectMsg playBean = new LiveEffectMsg(4);
                                playBean.svgaUrl = message.svgaUrl;
                                playBean.svgaName = message.svgaName;
                                effectQueue.add(playBean);
                                playEffectQueue(false);
                            }
                        });
                        break;
                    case 55:
                        runOnUi(new Runnable() {
                            public void run() {
                                // With the switch on, the cached sub_type and the card are updated
                                // as in getMoreInfo. The card's visibility is recomputed in every
                                // case.
                                if (roomInfo.interstellarSwitch) {
                                    if (getMoreInfoBean(LiveModeViewNormal.this) != null && getMoreInfoBean(LiveModeViewNormal.this).pass_info != null) {
                                        getMoreInfoBean(LiveModeViewNormal.this).pass_info.sub_type = message.subType;
                                    }

                                    getPassInfoText(LiveModeViewNormal.this).setText(message.subType == 1 ? "" : message.content);
                                    ImageUtil.loadSimple(getPassIconView(LiveModeViewNormal.this), message.subType == 1 ? message.receiveIcon : message.rankIcon);
                                }

                                updateInterstellarView();
                            }
                        });
                        break;
                    case 56:
                        runOnUi(new Runnable() {
                            public void run() {
                                if (message.taskPopup != null && message.taskPopup.task_list != null) {
                                    getTaskListAdapter(LiveModeViewNormal.this).addTasks(message.taskPopup.task_list);
                                }

                                // The same opening rule as the second load in getMoreInfo, except
                                // that here the award dots can also be switched off.
                                if (live && !roomInfo.isQK && roomInfo.talkInfo == null && roomInfo.qualifyingInfo == null
                                    && roomInfo.callList != null && roomInfo.callList.size() == 0) {
                                    getBottomBar(LiveModeViewNormal.this).setVisibility(View.GONE);
                                    getTalkView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                                    setTaskShowTime(LiveModeViewNormal.this, System.currentTimeMillis());
                                } else {
                                    getBottomBar(LiveModeViewNormal.this).setVisibility(View.GONE);
                                    setTaskShowTime(LiveModeViewNormal.this, 0L);
                                }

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
                                // Ignored while a pop is already showing. Otherwise the pop slides
                                // in from 192 dp to the right over 1 second and hides after 5
                                // seconds, with the user's uid as content_id.
                                if (getSideView(LiveModeViewNormal.this).getVisibility() != View.VISIBLE) {
                                    setLastShowTime(LiveModeViewNormal.this, message.uid);
                                    ImageUtil.loadPlain(getPassIcon(LiveModeViewNormal.this), message.head);
                                    getPassSubTitle(LiveModeViewNormal.this).setText(message.name);
                                    getPassTimeText(LiveModeViewNormal.this).setText(message.content);
                                    CommonViewHelper.setGenderIcon(message.gender, getExtraView(LiveModeViewNormal.this));
                                    getHourRankText(LiveModeViewNormal.this).setBackgroundResource(message.userType == 1 ? R.drawable.live_shape_ff9f50_80ffbc6b : R.drawable.live_shape_e681ff_80ffa3a3);
                                    getHourRankText(LiveModeViewNormal.this).setText(message.userType == 1 ? "回归" : "新人");
                                    getSideView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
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
                                            EventLogger.logEventWithParams("call_of_attraction_anchor_pop_off", map);
                                        }
                                    }, 5000L);
                                }

                            }
                        });
                        break;
                    case 58:
                        this.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // The JSON holds uid, name, head and content. It is stored on
                                    // dataManager along with extraUid before the private-message
                                    // view opens.
                                    JSONObject chatChannelNode = new JSONObject();
                                    chatChannelNode.put("uid", message.uid);
                                    chatChannelNode.put("name", message.name);
                                    chatChannelNode.put("head", message.head);
                                    chatChannelNode.put("content", message.content);
                                    getDataManager(LiveModeViewNormal.this).lastJson = chatChannelNode;
                                    getDataManager(LiveModeViewNormal.this).extraUid = message.uid;
                                    openPrivateMessage();
                                    if (roomFunc != null) {
                                        try {
                                            // The recommend event is posted only when a private
                                            // chat or user card dialog exists.
                                            if (roomFunc.privateChatDialog != null || roomFunc.userCardDialog != null) {
                                                EventBus.getDefault().post(new EventBean("conversation_dialog_recommend", chatChannelNode));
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
    public SimpleDraweeView[] micAvatars;

    /**
     * Always false; isShowingRank returns this value.
     */
    public final boolean isPkSupported() {
        return false;
    }

    @Override
    public void onPkStateChange(boolean pkOn) {
        // Only the start of a PK re-checks the pass card.
        if (pkOn) {
            updateInterstellarView();
        }
    }

    /**
     * Joins the call: clears busy, sets linking, opens the call mic unless forcePublish is true,
     * and starts the message-104 poll. refreshMicList passes the server mute flag as forcePublish.
     * The first interval is lastTime, or 10,000 ms when unset.
     */
    public synchronized void startLinkMic(boolean forcePublish) {
        wantMuted = false;
        linking = true;
        updateScrollEnabled();
        applyingMic = false;
        LiveControl.callIn();
        setCallMic(!wantMuted && !forcePublish, true);
        if (lastTime <= 0) {
            lastTime = 10000;
        }
        handler.sendEmptyMessageDelayed(104, lastTime);
        LogUtil.info(tag, "启动我的连麦状态更新");
    }

    // After 5 hours live the anchor must confirm; without an answer within 10 minutes the room is closed.
    public final void scheduleLiveDurationReminder() {
        // Fires after 18,000,000 ms (5 hours). If the dialog is still up 600,000 ms (10 minutes)
        // later, a running PK counts as continuing. Otherwise exitLive is called on the pool,
        // which closes the room on success and re-arms the reminder on failure.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setDurationDialog(LiveModeViewNormal.this,
                        new ConfirmDialog(LiveModeViewNormal.this.activity, false, "温馨提示",
                                "本场开播时长已超过5小时，建议主播休息一下哦~10分钟内不点击“继续直播”，将被系统关播",
                                "继续直播", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Continue cancels the dialog and arms the next 5-hour reminder.
                                continueLive(LiveModeViewNormal.this);
                            }
                        }, true));
                getDurationDialog(LiveModeViewNormal.this).show();
                LiveModeViewNormal.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getDurationDialog(LiveModeViewNormal.this) != null
                                && getDurationDialog(LiveModeViewNormal.this).isShowing()) {
                            LiveModeViewNormal normal = LiveModeViewNormal.this;
                            if (normal.pkManager.currentPk != null) {
                                continueLive(normal);
                            } else {
                                ThreadPoolUtil.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getDataManager(LiveModeViewNormal.this)
                                                .exitLive(LiveModeViewNormal.this.roomId, true, 1, -1L)) {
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

    /**
     * Visitors to a priced room they have not paid for get the price dialog; everyone else goes
     * straight to initRoom. In the dialog, close exits the room, while enter compares gold with
     * the price.
     */
    public void promptPaidEntry() {
        if (!ownRoom && dataManager.price > 0 && !dataManager.isPay) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    Dialog dialog = new BaseDialog(activity, false, R.layout.live_dialog_price);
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
                    // Users short of gold can recharge or cancel, and both choices exit. Others
                    // confirm: buy shows loading and calls initRoom, and cancel exits.
                    dialog.findViewById(R.id.v_enter).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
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
        // The more dialog sees the result before the parent.
        if (modeController != null) {
            modeController.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * guideType 1 shows the guide entry with its countdown; unlike updateGuideCountdown, a
     * negative time already shows 待领取. guideType 2 runs GuideAwardTask after 30 seconds. Other
     * types do nothing.
     */
    public void updateGuide(LiveMoreBean bean) {
        if (bean.guideType == 1) {
            int second = (int) ((roomInfo.guideEnd - getSysTms()) / 1000);
            if (second >= 0) {
                int sec = second % 60;
                countdownText.setText("00" + ":" + (sec < 10 ? "0" + sec : sec));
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

    /**
     * Loads the question and always replaces anchorFrame with a new dialog. The dialog opens
     * directly unless askPanelOpened is true; then only the minimized panel shows.
     */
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
                if (!askPanelOpened) {
                    getPopupController(LiveModeViewNormal.this).show();
                } else {
                    askQuestionPanel.setVisibility(VISIBLE);
                }
            }
        };
    }

    /**
     * Starts the four more-info loads one after another. Each applies only its own result.
     */
    public void loadAllMoreInfo() {
        getMoreInfo();
        getMoreInfoFansInfo();
        getMoreInfoTopHourRank();
        getMoreInfoRedPacketList();
    }

    /**
     * Opens the charm rank page for this room; does nothing while inactive.
     */
    public void openRankPage() {
        if (!checkActive()) return;
        EventLogger.logEventWithParam("live_room_click_rank_popular", "room_id", String.valueOf(roomInfo.id));
        LiveWebDialogHelper.getInstance().showNoBgWebDialog(activity, CommonHttpManager.encryptParams("app/broadcastRoom_rankList/charmRank.html") + "?" + "room_id=" + roomInfo.id, "", 0);
    }

    /**
     * Builds the bulletin dialog once: full width, top gravity, no dim, and its y set below the
     * notice board plus 20 dp. Each call refreshes the title and text and shows the dialog.
     * Touching the text or title sets pendingEnter, and with animation the dialog cancels after 3
     * seconds unless pendingEnter is set. Nothing in this class clears pendingEnter, so once set,
     * later auto-shows stay open.
     */
    public void showBulletin(boolean animation) {
        if (bulletinDialog == null) {
            bulletinDialog = new BaseDialog(activity, true, R.layout.live_dialog_bulletin_normal);
            bulletinDialog.setTransparentBg();
            final Window window = bulletinDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0);
            window.setGravity(Gravity.TOP);
            // Computed only when the dialog is first built, so later layout changes of the notice
            // board do not move it.
            float tempY = findViewById(R.id.ll_notice_board).getBottom() + ScreenUtil.dp2px(20);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.y = (int) tempY;
            titleView = (TextView) bulletinDialog.findViewById(R.id.tv_title);
            bulletinView = (TextView) bulletinDialog.findViewById(R.id.tv_bulletin);
            bulletinView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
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

    /**
     * Leaves the call, but only while linking. linking is cleared first, so a repeated call
     * returns at once. With fromApply, the server is asked with call operation 4 under a loading
     * indicator: success resets the mic and removes the user's entry, and failure restores
     * linking. Otherwise the mic closes locally and, with force, the entry is removed.
     */
    @Override
    public synchronized void onMicChanged(boolean fromApply, boolean force) {
        if (!linking) {
            return;
        }
        linking = false;

        updateScrollEnabled();
        if (fromApply) {
            showLoading("正在下麦...", false);
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    if (getDataManager(LiveModeViewNormal.this).operateCall(roomInfo.uid, 4, 0, null)) {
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
                                        for (LiveUserBean user : callList) {
                                            if (user.uid == UserSession.getUid()) {
                                                // The break right after remove is needed: continuing
                                                // a for-each loop after a removal would throw
                                                // ConcurrentModificationException.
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
                        linking = true;
                        updateScrollEnabled();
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
            if (force) {
                List<LiveUserBean> callList = roomInfo.callList;
                if (callList != null) {
                    for (LiveUserBean user : callList) {
                        if (user.uid == UserSession.getUid()) {
                            roomInfo.callList.remove(user);
                            // linking is already false, so refreshMicList sees no change and does
                            // not call back here.
                            refreshMicList();
                            break;
                        }
                    }
                }
                refreshCallCount();
            }
        }
    }

    /**
     * Toggles the user's busy state on seat index. A click within 100 ms of the last is refused
     * with a toast, and an index past the list is ignored. Busy or muted closes the call mic and
     * stops that seat's volume animation; otherwise the mic opens. syncSelfMic then reports the
     * state.
     */
    public synchronized void toggleMicBusy(int index) {
        if (!checkActive()) return;
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 100) {
            ToastUtil.show("操作过快，请稍后重试");
            return;
        }
        lastClickTime = now;
        if (index >= roomInfo.callList.size()) {
            return;
        }
        wantMuted = !wantMuted;

        roomInfo.callList.get(index).isBusy = wantMuted;
        updateMicIcon(headerViews[index], micBackgrounds[index], roomInfo.callList.get(index).isBusy, roomInfo.callList.get(index).isMute, false);
        if (wantMuted || roomInfo.callList.get(index).isMute) {
            setCallMic(false, false);
            volumeViews[index].stop();
        } else {
            setCallMic(true, false);
        }
        syncSelfMic();
    }

    /**
     * Picks the menu type: 1 for the owner, 2 for the owner of a QK room, 3 for an admin, 4 when
     * live is true or for role 3, and 5 for others. For example, an admin visiting another room
     * gets 3. A cached dialog of the same type is refreshed and reused; a different type builds a
     * new dialog and records the type in retryCount.
     */
    public void showModeDialog() {
        if (!checkActive()) return;
        int type;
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
        if (current != null && retryCount == type) {
            current.updateMicItem();
            modeController.show();
        } else {
            retryCount = type;
            modeController = new LiveMoreDialog(activity, type, this);
            modeController.show();
        }
    }

    /**
     * QK rooms only get a toast; other rooms hand the click to pkManager.
     */
    public void openPkPage() {
        if (!checkActive()) return;
        EventLogger.logEvent("live_room_click_pk");
        if (roomInfo.isQK) {
            ToastUtil.show("官方直播间暂不开放PK功能");
        } else {
            pkManager.onPkButtonClick();
        }
    }
}

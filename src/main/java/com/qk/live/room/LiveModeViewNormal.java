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
import unnamed.BaseDialog2;
import unnamed.DialogFactory;
import unnamed.EventLogger;
import unnamed.HourRankTopView;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.ListenRewardManager;
import unnamed.LiveDialogs;
import unnamed.LiveMoreDialog;
import unnamed.LiveNoticeFlipper;
import unnamed.LiveRoomManager;
import unnamed.LiveTaskFlipper;
import unnamed.LiveWebDialogHelper;
import unnamed.ScreenUtil;

// 直播间常规模式
public class LiveModeViewNormal extends LiveModeView {
    public TextView headerText;
    public TextView statusText;
    public TextView infoText;
    public TextView hintText;
    public BaseDialog2 tipDialog;
    public BaseDialog2 guideDialog;
    public int tipDialogState;
    public int guideDialogState;
    public Dialog activeDialog;
    public long lastActionTime;
    public ImageView fansImage;
    public ImageView coverImage;
    public AnimatorSet fansShowAnimator;
    public AnimatorSet fansHideAnimator;
    public AnimatorSet coverShowAnimator;
    public AnimatorSet coverHideAnimator;
    public View topInfoView;
    public TextView userCountText;
    public TextView timerText;
    public View bottomBarView;
    public SimpleDraweeView anchorAvatar;
    public LiveMoveLinearlayout popLayout;
    public View chargeView;
    public View contentView;
    public TextView anchorNameText;
    public EasyLayoutScroll verticalScroll;
    public View gameView;
    public LiveNoticeFlipper noticeFlipper;
    public View extraView;
    public EasyLayoutScroll taskScroll;
    public float popY;
    public LiveTaskFlipper taskListAdapter;
    public View callView;
    public View talkView;
    public SimpleDraweeView passIconView;
    public View passportView;
    public TextView passInfoText;
    public View taskAwardView;
    public LiveRoomMoreInfoBean moreInfo;
    public View taskAwardTipView;
    public View guideView;
    public long taskShowTime;
    public View gameContainer;
    public View fansGuideView;
    public SimpleDraweeView rankAvatar;
    public SimpleDraweeView[] fansAvatars;
    public TextView rankNameText;
    public View[] micBackgrounds;
    public TextView rankValueText;
    public SimpleDraweeView[] avatarViews;
    public TextView countdownText;
    public SVGAFrescoView[] micFrameViews;
    public long countdownEndTime;
    public SVGAFrescoView[] micEffectViews;
    public long lastRefreshTime;
    public TextView[] micNameTexts;
    public SimpleDraweeView pkAvatar;
    public SVGALiveVolumeView[] volumeViews;
    public View rankEntryView;
    public View[] micViews;
    public TextView pkTimeText;
    public TextView liveTitleText;
    public long pkEndTime;
    public int micStateFlag;
    public long anchorId;
    public View skinContainer;
    public String anchorName;
    public LiveMoreDialog modeController;
    public HourRankTopView hourRankView;
    public AnchorRankView anchorRankView;
    public View routeView;
    public ListenRewardManager listenController;
    public TextView noticeText;
    public View closeView;
    public boolean askPanelOpened;
    /**
     * Every instance shares the one LiveRoomManager returned by getInstance.
     */
    public LiveRoomManager dataManager = LiveRoomManager.getInstance();
    public BaseDialog2 pendingDialog = null;
    public final int maxSeats;
    public boolean isFirstLoad;

    public LiveModeViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The seat count is fixed at 4 for this mode, and the first-load flag starts set.
        maxSeats = 4;
        isFirstLoad = true;
    }

    /**
     * Static pass-through accessors follow. Each one reads or writes one field of the given
     * instance, or forwards to one of its methods. The setters return the value they wrote.
     */
    public static TextView getUserCountText(LiveModeViewNormal normal) {
        return normal.userCountText;
    }

    public static TextView getPassInfoText(LiveModeViewNormal normal) {
        return normal.passInfoText;
    }

    public static SimpleDraweeView getPassIconView(LiveModeViewNormal normal) {
        return normal.passIconView;
    }

    public static boolean callIsPkSupported(LiveModeViewNormal normal) {
        return normal.isPkSupported();
    }

    public static EasyLayoutScroll getVerticalScroll(LiveModeViewNormal normal) {
        return normal.verticalScroll;
    }

    public static void callUpdateRank(LiveModeViewNormal normal, String rankOrder, String rankValue) {
        normal.updateRank(rankOrder, rankValue);
    }

    public static SimpleDraweeView[] getFansAvatars(LiveModeViewNormal normal) {
        return normal.fansAvatars;
    }

    public static Dialog getActiveDialog(LiveModeViewNormal normal) {
        return normal.activeDialog;
    }

    public static Dialog setActiveDialog(LiveModeViewNormal normal, Dialog dialog) {
        normal.activeDialog = dialog;
        return dialog;
    }

    public static void callDismissDialogs(LiveModeViewNormal normal) {
        normal.dismissDialogs();
    }

    public static void callRefreshSeats(LiveModeViewNormal normal) {
        normal.refreshSeats();
    }

    public static void callRefreshTopView(LiveModeViewNormal normal) {
        normal.refreshTopView();
    }

    public static long getLastActionTime(LiveModeViewNormal normal) {
        return normal.lastActionTime;
    }

    public static long setLastActionTime(LiveModeViewNormal normal, long time) {
        normal.lastActionTime = time;
        return time;
    }

    public static ImageView getFansImage(LiveModeViewNormal normal) {
        return normal.fansImage;
    }

    public static ImageView getCoverImage(LiveModeViewNormal normal) {
        return normal.coverImage;
    }

    public static void callUpdateLayout(LiveModeViewNormal normal, boolean first, boolean second, boolean third) {
        normal.updateLayout(first, second, third);
    }

    public static View getCloseView(LiveModeViewNormal normal) {
        return normal.closeView;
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

    public static View getTalkView(LiveModeViewNormal normal) {
        return normal.talkView;
    }

    public static long setAnchorId(LiveModeViewNormal normal, long id) {
        normal.anchorId = id;
        return id;
    }

    public static long setLastRefreshTime(LiveModeViewNormal normal, long time) {
        normal.lastRefreshTime = time;
        return time;
    }

    public static void callUpdateMicState(LiveModeViewNormal normal, int state) {
        normal.updateMicState(state);
    }

    public static long setTaskShowTime(LiveModeViewNormal normal, long time) {
        normal.taskShowTime = time;
        return time;
    }

    public static int setTipDialogState(LiveModeViewNormal normal, int state) {
        normal.tipDialogState = state;
        return state;
    }

    public static LiveTaskFlipper getTaskListAdapter(LiveModeViewNormal normal) {
        return normal.taskListAdapter;
    }

    public static BaseDialog2 getTipDialog(LiveModeViewNormal normal) {
        return normal.tipDialog;
    }

    public static View getTaskAwardView(LiveModeViewNormal normal) {
        return normal.taskAwardView;
    }

    public static BaseDialog2 setTipDialog(LiveModeViewNormal normal, BaseDialog2 dialog) {
        normal.tipDialog = dialog;
        return dialog;
    }

    public static View getTaskAwardTipView(LiveModeViewNormal normal) {
        return normal.taskAwardTipView;
    }

    public static int setGuideDialogState(LiveModeViewNormal normal, int state) {
        normal.guideDialogState = state;
        return state;
    }

    public static LiveMoveLinearlayout getPopLayout(LiveModeViewNormal normal) {
        return normal.popLayout;
    }

    public static BaseDialog2 getGuideDialog(LiveModeViewNormal normal) {
        return normal.guideDialog;
    }

    public static float getPopY(LiveModeViewNormal normal) {
        return normal.popY;
    }

    public static BaseDialog2 setGuideDialog(LiveModeViewNormal normal, BaseDialog2 dialog) {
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

    public static View getBottomBarView(LiveModeViewNormal normal) {
        return normal.bottomBarView;
    }

    public static TextView getRankValueText(LiveModeViewNormal normal) {
        return normal.rankValueText;
    }

    public static View getGuideView(LiveModeViewNormal normal) {
        return normal.guideView;
    }

    public static View getGameContainer(LiveModeViewNormal normal) {
        return normal.gameContainer;
    }

    /**
     * Issues two separate loads. The first applies LiveMoreBean to roomInfo and the views, and the
     * second applies LiveRoomMoreInfoBean. Nothing orders their results against each other, so
     * either callback may run first.
     */
    private void getMoreInfo() {

        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return dataManager.getMoreBean();
            }

            @Override
            public void loadOK(View view, Object obj) {
                // Responses that arrive after the room is no longer active are dropped before any
                // view or roomInfo field is touched.
                if (!checkActive()) {
                    return;
                }
                LiveMoreBean bean = (LiveMoreBean) obj;
                // inputEnabled follows isQualifyingOpen. The PK item is refreshed only if a mode
                // controller exists.
                inputEnabled = bean.isQualifyingOpen;
                if(modeController!=null)
                    modeController.refreshPkItem();
                roomInfo.littleShopUrl = bean.littleShopUrl;
                roomInfo.littleShopId = bean.littleShopId;
                roomInfo.littleShopPath = bean.littleShopPath;

                roomInfo.guideEnd = bean.guideEnd;
                roomInfo.guideIcon = bean.guideIcon;
                roomInfo.guideType = bean.guideType;
                roomInfo.guideWebp = bean.guideWebp;
                roomInfo.lightGuide = bean.lightGuide;
                roomInfo.lightGuideAnchor = bean.lightGuideAnchor;

                // extraState on the shared room manager mirrors lightGuideAnchor.
                dataManager.extraState = bean.lightGuideAnchor;
                // The assignment stores freeGiftGuild on roomInfo whichever branch runs. At most
                // one wall guide dialog opens. An audience member with freeGiftGuild 1 gets it
                // first. Otherwise the anchor side depends only on lightGuideAnchor and the
                // audience side only on lightGuide.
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

                // Runs 2100 ms later and reads the bean captured from this response. Nothing
                // happens if popContent is empty.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(bean.popContent)) {
                            // The pop layout's left edge sits 174dp in from the right screen edge.
                            // On a 1080px-wide screen at density 3 that is 1080 - 522 = 558px. Its
                            // Y comes from the stored popY.
                            getPopLayout(LiveModeViewNormal.this).setX(ScreenUtil.screenWidth - ScreenUtil.dp2px(174.0F));
                            getPopLayout(LiveModeViewNormal.this).setY(getPopY(LiveModeViewNormal.this));
                            getPopLayout(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                            getPopText(LiveModeViewNormal.this).setText(bean.popContent);
                            loadPopBackground(LiveModeViewNormal.this, getPopBackground(LiveModeViewNormal.this), bean.popUrl);
                            // An empty popColor falls back to white. A non-empty one must be a
                            // form Color.parseColor accepts, or parseColor throws
                            // IllegalArgumentException.
                            getPopText(LiveModeViewNormal.this).setTextColor(Color.parseColor(TextUtils.isEmpty(bean.popColor)?"#ffffff":bean.popColor));
                        }
                    }
                },2100L);

                // The guide update and the charge dialog apply only to a logged-in audience
                // member, never to the anchor.
                if(!live && !isNotLogin()){
                    updateGuide(bean);
                    if(bean.chargeShow > 0) {
                        DialogFactory.showChargeDialog(activity, 110);
                    }
                }

                // A positive endTms shows the PK entry and stores its end time, anchor id and
                // anchor name. A value of 0 leaves the entry and the stored values as they were.
                if(bean.endTms > 0L){
                    getPkEntryView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                    ImageUtil.loadSimple(getPkIconView(LiveModeViewNormal.this),bean.url);
                    setPkEndTime(LiveModeViewNormal.this, bean.endTms);
                    setAnchorId(LiveModeViewNormal.this, bean.anchorId);
                    setAnchorName(LiveModeViewNormal.this, bean.anchorName);
                }
                // The little shop opens only for the audience in a non-QK room whose response has
                // a shop URL.
                if(!TextUtils.isEmpty(bean.littleShopUrl) && !roomInfo.isQK && !live)
                    showLittleShop(LiveModeViewNormal.this);
                applyMoreInfo(bean);
                roomInfo.skinType = bean.skinType;
                updateSkin(bean.skinUrl, bean.skinUrlList, bean.skinTime);
                setAnchorLevel(LiveModeViewNormal.this, bean.anchorLevel);
                listenController.setReward(bean.listenReward);
                // Counts of 9999 or more show as the fixed text "9999+", and smaller counts show
                // the raw number. For example, 12345 gives "9999+" and 42 gives "42". The ternary
                // mixes a String and a long, so the number is boxed before String.valueOf formats
                // it.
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
                // The response is stored first, and every read below goes through the stored bean.
                setMoreInfoBean(LiveModeViewNormal.this, (LiveRoomMoreInfoBean) obj);
                // interstellarSwitch is copied even when pass_info is null. The interstellar view
                // is refreshed only inside the pass_info branch.
                roomInfo.interstellarSwitch = getMoreInfoBean(LiveModeViewNormal.this).interstellar_switch;
                if (getMoreInfoBean(LiveModeViewNormal.this).pass_info != null) {


                    // sub_type 1 clears the text and shows receive_icon. Any other sub_type shows
                    // content with rank_icon.
                    getPassInfoText(LiveModeViewNormal.this).setText(getMoreInfoBean(LiveModeViewNormal.this).pass_info.sub_type == 1 ? "" : getMoreInfoBean(LiveModeViewNormal.this).pass_info.content);
                    ImageUtil.loadSimple(getPassIconView(LiveModeViewNormal.this), getMoreInfoBean(LiveModeViewNormal.this).pass_info.sub_type == 1 ? getMoreInfoBean(LiveModeViewNormal.this).pass_info.receive_icon : getMoreInfoBean(LiveModeViewNormal.this).pass_info.rank_icon);
                    // The passport dialog opens every time this response carries pass_jump, and
                    // the pop-up event is logged once per opening.
                    if (getMoreInfoBean(LiveModeViewNormal.this).pass_info.pass_jump != null) {
                        EventLogger.logEvent("live_room_star_passport_pop_up");
                        BaseDialog2 passJumpDialog = new BaseDialog2(activity, true, R.layout.live_dialog_pass_jump);
                        passJumpDialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                passJumpDialog.cancel();
                                // type "0" marks the close button, and the commit button logs "1".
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
                                // The dialog is cancelled before the web dialog for pass_jump.url
                                // opens, so the web dialog does not stack on top of it.
                                LiveWebDialogHelper.getInstance().showNoBgWebDialog(activity, getMoreInfoBean(LiveModeViewNormal.this).pass_info.pass_jump.url, "", 0);
                            }
                        });
                        passJumpDialog.show();
                    }
                    updateInterstellarView();
                }


                // Both task_popup and its task_list must be present. An empty list still passes
                // and is handed to the flipper. The bottom bar ends up hidden on every path out of
                // this block.
                if (getMoreInfoBean(LiveModeViewNormal.this).task_popup != null && getMoreInfoBean(LiveModeViewNormal.this).task_popup.task_list != null
                ) {
                    getTaskListAdapter(LiveModeViewNormal.this).addTasks(getMoreInfoBean(LiveModeViewNormal.this).task_popup.task_list);
                    if (getMoreInfoBean(LiveModeViewNormal.this).task_popup.task_award == 1) {
                        getTaskAwardView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                        getTaskAwardTipView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);
                    }
                    // Only an anchor in a non-QK room with no talk or qualifying info gets the
                    // talk view, and the call list must be present but empty. A null call list
                    // fails this test. This path records when the task view was shown and returns
                    // early, skipping the reset below.
                    if (live && !roomInfo.isQK && roomInfo.talkInfo == null
                            && roomInfo.qualifyingInfo == null
                            && roomInfo.callList != null
                            && roomInfo.callList.size() == 0) {
                        getBottomBar(LiveModeViewNormal.this).setVisibility(View.GONE);
                        getTalkView(LiveModeViewNormal.this).setVisibility(View.VISIBLE);

                        setTaskShowTime(LiveModeViewNormal.this, System.currentTimeMillis());
                        return;
                    }
                    // Every other path with a task popup clears the shown time to 0, so within
                    // this method a nonzero value is written only by the branch above.
                    setTaskShowTime(LiveModeViewNormal.this, 0L);
                    getBottomBar(LiveModeViewNormal.this).setVisibility(View.GONE);


                }else {
                    getBottomBar(LiveModeViewNormal.this).setVisibility(View.GONE);
                }
            }

        };


    }
}

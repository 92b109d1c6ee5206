/*
 * Drives the party-room layout of a live room: a host seat, a separate boss seat, eight numbered
 * guest seats, a red-versus-blue PK overlay, a black-hole countdown, a room lock marker and a
 * guest call list. Room state is held in the inherited roomInfo. Server pushes arrive in
 * onLiveMessage, which updates roomInfo, in some cases before posting to the UI thread through
 * runOnUi, and then redraws through refreshSeatView, refreshPkViews, refreshHeadViews and the
 * boss-seat methods. Timer messages in handleMsg reschedule themselves to keep a one-second clock,
 * a half-second volume poll, a 200 ms effect gate and a poll of this user's own call state. The
 * flags live, linking, wantMuted, applyingMic, closing and hostFlag are read by most methods and
 * decide which buttons show and which requests are sent, and setupLayout reconciles every seat
 * after room info is set.
 */
package com.qk.live.room;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import unnamed.DialogHelper;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.view.SVGAFrescoView;
import com.qk.live.R;
import com.qk.live.bean.LiveCallStateBean;
import com.qk.live.bean.LiveMoreBean;
import com.qk.live.bean.LivePkOverWinBean;
import com.qk.live.bean.LiveRoomBean;
import com.qk.live.bean.LiveRoomSeatBean;
import com.qk.live.bean.LiveUserBean;
import com.qk.live.room.game.LiveGameBean;
import com.qk.live.room.msg.LiveEffectMsg;
import com.qk.live.view.SVGALiveVolumeView;
import com.qk.live.view.dialog.LivePartyRankDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnimationUtil;
import unnamed.BaseDialog;
import unnamed.LivePartyCallListAdapter;
import unnamed.CommonHttpManager;
import unnamed.ConfirmDialog;
import unnamed.DialogFactory;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.LiveBottomMoreDialog;
import unnamed.LiveControl;
import unnamed.LiveDialogs;
import unnamed.LiveMessage;
import unnamed.LiveRoomManager;
import unnamed.LiveWebDialogHelper;
import unnamed.LogUtil;
import unnamed.MiscUtils;
import unnamed.MusicPlayer;
import unnamed.PermissionUtils;
import unnamed.PromptEditDialog;
import unnamed.StringResultCallback;
import unnamed.ScreenUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserProfileDialog;
import unnamed.UserSession;
import unnamed.DebugConfig;

public class LiveModeViewParty extends LiveModeView {
    /**
     * One-decimal formatter used to shorten large point values to ten-thousands with a "w" suffix.
     * For example 123456 / 10000 = 12.3456, which prints as 12.3 and is shown as 12.3w. It is
     * shared by refreshPoints for the host badge and by refreshSeatView for each guest seat's
     * points.
     */
    public DecimalFormat pointsFormat = new DecimalFormat("0.0");

    public LiveModeViewParty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View anchorPointView;
    public ImageView anchorPointImage;
    public TextView pointsText;
    public SimpleDraweeView blackHoleHead;
    public View blackHoleView;
    public TextView blackHoleText;
    public View lockView;

    /**
     * Black-hole state, copied from the more-info response or from push 2068. blackHoleEndTms is
     * an absolute time that updateBlackHoleCountdown compares with getSysTms every second, and a
     * value of 0 keeps the entry hidden. The anchor id and name are read by the black-hole click
     * handler to refuse a visit to the current room and to switch rooms.
     */
    public long blackHoleEndTms;
    public long blackHoleAnchorId;
    public String blackHoleAnchorName;

    public TextView bastNameText;
    public SimpleDraweeView bastHeadView;

    public TextView blueCharmText;
    public TextView blueWeaponsLevelText;

    public TextView redWeaponsLevelText;

    public TextView redCharmText;
    public SeekBar redWeaponsSeekBar;
    public SeekBar blueWeaponsSeekBar;
    public SimpleDraweeView redWeaponsView;
    public SimpleDraweeView blueWeaponsView;

    public View pkView;
    public View pkCloseView;
    public View pkSeatBgView;
    public View partyBeginView;
    public View seatCenterView1;
    public View seatCenterView2;

    public View pkBeginView;
    public View pkAddTimeView;
    public View pkAboutView;
    public View pkBastView;
    public TextView pkTimeText;
    public TextView punishesText;

    public TextView roomIdText;
    public TextView noticeTitleText;
    public View bulletinTopView;

    public SVGALiveVolumeView bossMicVolumeView;
    public SimpleDraweeView bossHeadView;
    public ImageView bossGameImage;
    public SimpleDraweeView bossExpressionView;
    public SVGAFrescoView bossHeadFrameView;
    public SVGAFrescoView bossHeadDecorateView;
    public SVGAFrescoView bossSoundView;
    public View bossMicMuteView;
    public TextView bossNameText;

    public ImageView anchorGameImage;
    public SimpleDraweeView anchorExpressionView;

    public View onlineView;
    public TextView userNumText;

    public View[] seatViews;
    public SimpleDraweeView[] seatHeadViews;
    public SVGAFrescoView[] seatHeadFrameViews;
    public SVGAFrescoView[] seatHeadDecorateViews;
    public TextView[] seatNameViews;
    public SVGALiveVolumeView[] seatMicVolumeViews;
    public View[] seatMicStateViews;

    public ImageView[] seatGameImages;
    public SimpleDraweeView[] seatExpressionViews;

    public View[] seatPointsViews;
    public TextView[] seatPointsTexts;
    public ImageView[] seatPointsIcons;
    public ImageView pkVsImage;
    public ImageView[] seatPkStatusImages;
    /**
     * One looping bob animator for each seat index, eight in total to match the eight seat view
     * arrays. refreshSeatView stores the animator when it draws a dead seat and cancels it on the
     * next redraw of that seat, so the array must stay indexed by seat.index.
     */
    private ObjectAnimator[] seatDeathAnimators = new ObjectAnimator[8];
    public SimpleDraweeView[] seatWeaponViews;

    public ImageView[] seatInjuredImages;
    public ImageView[] seatPkWinImages;

    public PromptEditDialog punishDialog;
    public BaseDialog bestUserDialog;

    // frames of the "vs" animation shown when the melee begins
    public int[] pkVsFrames = {R.drawable.live_ic_party_pk_vs_1, R.drawable.live_ic_party_pk_vs_2,
            R.drawable.live_ic_party_pk_vs_3, R.drawable.live_ic_party_pk_vs_4, R.drawable.live_ic_party_pk_vs_5,
            R.drawable.live_ic_party_pk_vs_6, R.drawable.live_ic_party_pk_vs_7, R.drawable.live_ic_party_pk_vs_8,
            R.drawable.live_ic_party_pk_vs_9, R.drawable.live_ic_party_pk_vs_10, R.drawable.live_ic_party_pk_vs_11,
            R.drawable.live_ic_party_pk_vs_12, R.drawable.live_ic_party_pk_vs_13, R.drawable.live_ic_party_pk_vs_14,
            R.drawable.live_ic_party_pk_vs_15, R.drawable.live_ic_party_pk_vs_16, R.drawable.live_ic_party_pk_vs_17,
            R.drawable.live_ic_party_pk_vs_18};

    public LivePartyRankDialog rankDialog;
    /**
     * Name of the last audited item, set by push 26 from whichever of title or cover the push
     * carried. If a later push carries neither, the previous value is reused in that push's result
     * dialog.
     */
    public String auditItemName = null;

    /**
     * Throttle state for onDialogShow. lastExpressionTime is the wall-clock time of the last
     * submit that returned true, and expressionBusy blocks a second request while one is still in
     * flight.
     */
    public long lastExpressionTime;
    public boolean expressionBusy;
    /**
     * hostFlag copies roomInfo.isHost and is updated again by push 47. closing is true while this
     * user holds the host seat, and it flips the host call button between stepping down and taking
     * the seat. sendHostRequest also reads closing to choose between its two action codes.
     * pendingEnter becomes true once the user touches the bulletin or its title, and that stops
     * the auto-hide in showNoticeBoard.
     */
    public boolean hostFlag;
    public boolean closing;
    public boolean pendingEnter;
    public boolean pending;

    public View liveCanHostView;
    public View hostCenterView;
    public View menuApplyView;
    public View menuCallView;
    public TextView hostCallText;
    public TextView userCallText;
    /**
     * Seat order chosen in onSeatClick just before onApplyMic opens the call list. toggleMicApply
     * sends this order with its next request, and the value is kept between requests until another
     * seat is tapped.
     */
    public int pendingSeatOrder;

    /**
     * Mode of the cached more-menu dialog. showMoreMenu reuses the dialog only when both this
     * value and panelIndex equal the mode it has just computed, and otherwise it builds a new
     * dialog.
     */
    public int lastMenuMode;
    public ImageView micButton;
    public LivePartyCallListAdapter callListAdapter;
    public LiveBottomMoreDialog moreMenuDialog;

    /**
     * bossSelf is recomputed from roomInfo.bossUid by refreshBossSeatView. bossApplyPending is set
     * after a boss-seat apply succeeds and cleared when the user takes the seat or cancels the
     * request. Both flags choose the label and the request of the host call button in the call
     * list.
     */
    public boolean bossSelf;
    public boolean bossApplyPending;

    /**
     * Set to 1 when the online counter is tapped, just before refreshBottomState opens the rank
     * page.
     */
    public int onlineTab;

    /**
     * Loads the extra room info through HttpLoadHelper: loadData fetches the LiveMoreBean and
     * loadOK applies it to the counter, the charge prompt, the black hole and the skin. The lock
     * check is started separately right after, so the two requests are independent and may finish
     * in either order.
     */
    private void getMoreInfo() {
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return apiManager.getMoreBean();
            }

            @Override
            public void loadOK(View view, Object obj) {
                // The user may have left the room while the request ran. checkActive stops a late
                // result from writing into views that are no longer in use.
                if (!checkActive()) {
                    return;
                }
                final LiveMoreBean info = (LiveMoreBean) obj;
                applyMoreInfo(info);
                // Counts of 9999 or more are capped to the text 9999+. For example 12000 shows
                // 9999+ and 512 shows 512. Push 2063 applies the same cap when the count changes
                // later.
                userNumText.setText(String.valueOf(roomInfo.userCount >= 9999 ? "9999+" : roomInfo.userCount));
                liveInfoHelper.openHeatPage(true);

                // The charge dialog is offered only to logged-in visitors who are not the room
                // owner, and only when the server sets chargeShow above zero.
                if (!ownRoom && !isNotLogin() && info.chargeShow > 0) {
                    DialogFactory.showChargeDialog(activity, 110);
                }

                // A positive endTms turns on the black-hole entry. The time, id and name stored
                // here are read by updateBlackHoleCountdown on each one-second tick and by the
                // black-hole click handler.
                if (info.endTms > 0) {
                    //黑洞
                    blackHoleView.setVisibility(View.VISIBLE);
                    ImageUtil.loadSimple(blackHoleHead, info.url);
                    blackHoleEndTms = info.endTms;
                    blackHoleAnchorId = info.anchorId;
                    blackHoleAnchorName = info.anchorName;
                }
                // The skin type is saved on roomInfo first, and then the skin images, list and
                // time from the same response are applied through updateSkin.
                roomInfo.skinType = info.skinType;
                updateSkin(info.skinUrl, info.skinUrlList, info.skinTime);
            }
        };

        // The lock icon comes from its own request, so its visibility can change before or after
        // the more-info result arrives.
        refreshLockView();
    }

    /**
     * Returns the first seat whose isMySeat is true, or null when no seat matches. An exception
     * during the scan, for example a null seat array, is logged and also yields null. Callers must
     * therefore treat null as "not seated".
     */
    private LiveRoomSeatBean getMySeat() {
        try {
            for (LiveRoomSeatBean seat : roomInfo.seat) {
                if (seat.isMySeat()) {
                    return seat;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows or hides the whole PK overlay from roomInfo.isPartyPkOpen and isPartyPKMeleeBegin.
     * Once the melee has begun, the start button is hidden. Before it begins, the start and close
     * buttons show only to the owner, the live host or a role-3 user, and only when overTime is
     * not in the future. The add-time button shows to the owner or host when two minutes or less
     * remain.
     */
    public final void refreshPkViews() {
        if (roomInfo.isPartyPkOpen) {
            pkBastView.setVisibility(View.VISIBLE);
            pkView.setVisibility(VISIBLE);
            pkSeatBgView.setVisibility(VISIBLE);
            partyBeginView.setVisibility(VISIBLE);
            seatCenterView1.setVisibility(VISIBLE);
            seatCenterView2.setVisibility(VISIBLE);
            pkAboutView.setVisibility(VISIBLE);
            // The vs image is set to the last of the eighteen frames, so the static overlay
            // matches the final frame of the sequence that push 2042 plays.
            pkVsImage.setImageResource(R.drawable.live_ic_party_pk_vs_18);
            if (roomInfo.isPartyPKMeleeBegin) {
                pkBeginView.setVisibility(GONE);
            } else {
                if (ownRoom || live || roomInfo.role == 3) {
                    // An overTime that is not in the future, including the 0 left by push 2046,
                    // shows the start and close buttons. An end time still ahead hides both
                    // buttons while the round runs.
                    if (roomInfo.overTime - getSysTms() <= 0) {
                        pkCloseView.setVisibility(VISIBLE);
                        pkBeginView.setVisibility(VISIBLE);
                    } else {
                        pkCloseView.setVisibility(GONE);
                        pkBeginView.setVisibility(GONE);
                    }
                } else {
                    pkCloseView.setVisibility(GONE);
                    pkBeginView.setVisibility(GONE);
                }

                if (roomInfo.overTime > 0) {
                    // Two minutes is 120000 ms, so 90 s left shows the button and 3 minutes left
                    // hides it. The one-second tick in handleMsg applies a similar rule and also
                    // lets role 3 see the button.
                    if ((ownRoom || live) && roomInfo.overTime - getSysTms() <= 2 * 60 * 1000) {
                        pkAddTimeView.setVisibility(VISIBLE);
                    } else {
                        pkAddTimeView.setVisibility(GONE);
                    }
                } else {
                    pkAddTimeView.setVisibility(GONE);
                }
            }
            // The punishment text is only shown here. Push 2041 is where it is hidden and its
            // value cleared.
            if (!TextUtils.isEmpty(roomInfo.punishes)) {
                punishesText.setVisibility(VISIBLE);
                punishesText.setText("惩罚：" + roomInfo.punishes);
            }
        } else {
            // Closing the PK hides every overlay view. The punishment text and the start button
            // keep whatever visibility they had.
            pkBastView.setVisibility(View.GONE);
            pkView.setVisibility(GONE);
            pkCloseView.setVisibility(GONE);
            pkSeatBgView.setVisibility(GONE);
            partyBeginView.setVisibility(GONE);
            seatCenterView1.setVisibility(GONE);
            seatCenterView2.setVisibility(GONE);
            pkAddTimeView.setVisibility(GONE);
            pkAboutView.setVisibility(GONE);
        }
    }

    /**
     * Maps the receiver and the sender of a gift effect to seat positions: the host is 0 and a
     * guest is their seat order. The effect is dropped (false) when there is no receiver uid or
     * the receiver holds no seat. A sender without a seat is kept with a source index of -1. For
     * example, a gift from an audience member to the guest in order 3 gets source -1 and
     * destination 3.
     */
    @Override
    public boolean filterEffect(LiveEffectMsg msg) {
        if (msg.desUid == 0) {
            return false;
        }
        if (isHostUid(msg.desUid)) {
            msg.giftDesIndex = 0;
        } else {
            LiveRoomSeatBean seat = findSeat(msg.desUid);
            if (seat == null) {
                return false;
            }
            msg.giftDesIndex = seat.getOrder();
        }

        if (isHostUid(msg.uid)) {
            msg.giftSrcIndex = 0;
        } else {
            LiveRoomSeatBean seat = findSeat(msg.uid);
            if (seat == null) {
                msg.giftSrcIndex = -1;
            } else {
                msg.giftSrcIndex = seat.getOrder();
            }
        }
        return true;
    }

    /**
     * Sends an inviteUser request with the given type, throttled in two ways: a 4000 ms cooldown
     * after the last submit that returned true, and a busy flag while a request is still in
     * flight. The in-flight loading text is passed to HttpLoadHelper.
     */
    @Override
    public void onDialogShow(final Dialog dialog, final int type) {
        // For example, a successful submit at time t followed by a tap at t+3000 ms is refused
        // with a toast. A tap at t+4000 ms goes through.
        if (System.currentTimeMillis() - lastExpressionTime < 4000) {
            ToastUtil.show("表情发送过于频繁，请稍后再试~");
            return;
        }
        if (expressionBusy) {
            return;
        }
        expressionBusy = true;
        new HttpLoadHelper(activity, false, "游戏中...") {

            @Override
            public Object loadData() {
                return apiManager.inviteUser(type);
            }

            @Override
            public void loadEnd(View view, Object obj) {
                // loadEnd clears the busy flag. Only a true result in loadOK restarts the 4000 ms
                // cooldown, so a false result allows an immediate retry.
                expressionBusy = false;
            }

            @Override
            public void loadOK(View view, Object obj) {
                if ((Boolean) obj) {
                    //提交成功
                    lastExpressionTime = System.currentTimeMillis();
                }
            }
        };
    }

    /**
     * Formats roomInfo.points for the host badge inside runOnUi and switches the icon by sign.
     * Values strictly beyond ±100000 become ten-thousands with one decimal, so 250000 shows 25.0w
     * and -150000 shows -15.0w. Exactly 100000 and smaller magnitudes show the raw number. Guest
     * seats use a threshold that includes 100000.
     */
    public final void refreshPoints() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (roomInfo.points < 0) {
                    anchorPointImage.setImageResource(R.drawable.live_ic_party_points_n);
                    pointsText.setText(roomInfo.points < -100000 ? pointsFormat.format((float) (roomInfo.points) / 10000) + "w" : roomInfo.points + "");
                } else {
                    pointsText.setText(roomInfo.points > 100000 ? pointsFormat.format((float) (roomInfo.points) / 10000) + "w" : roomInfo.points + "");
                    anchorPointImage.setImageResource(R.drawable.live_ic_party_points);
                }
            }
        });
    }

    public void setLockVisible(boolean lock) {
        lockView.setVisibility(lock ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks LiveRoomManager for the room password and shows the lock icon when the password is
     * non-empty. Push 2067 sets the same icon directly from its locked flag.
     */
    public final void refreshLockView() {
        new HttpLoadHelper(activity, false) {
            @Nullable
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getRoomPassword();
            }

            @Override
            public void loadOK(View view, Object obj) {
                String lockState = (String) obj;
                setLockVisible(!TextUtils.isEmpty(lockState));
            }
        };
    }

    /**
     * After the base refresh, logs a rank click and opens the party rank page for this room in a
     * web dialog on tab 2. The online-counter click reaches the rank page through this method,
     * while the user-rank button opens the same page on tab 0.
     */
    @Override
    public void refreshBottomState() {
        if (!checkActive()) {
            return;
        }
        super.refreshBottomState();
        EventLogger.logEventWithParam("live_room_click_rank_party", "room_id", String.valueOf(roomInfo.id));
        LiveWebDialogHelper.getInstance().showNoBgWebDialog(activity, CommonHttpManager.encryptParams("app/broadcastRoom_rankList/party_roomRank.html") + "?room_id=" + roomInfo.id + "&tab=2", "", 0);
    }

    /**
     * Reconciles the live flag with the holder of the host seat. If this user was live but
     * roomInfo.uid now names someone else, it drops host mode, closes the host mic and calls
     * hideRoom. If roomInfo.uid is this user and either isNew is set or live is false, it enters
     * host mode with the mic muted. It is synchronized with the other seat-state methods so these
     * flag changes do not interleave.
     */
    public synchronized void refreshConnectionState() {
        if (live && roomInfo.uid != UserSession.getUid()) {
            live = false;
            setAnchorMic(false);
            liveInfoHelper.getMicOffView().setVisibility(View.GONE);
            LiveControl.setAnchor(false);
            // effectReady lets the 200 ms tick in handleMsg resume effect playback.
            effectReady = true;
            setMicMute(true);
            hideRoom();
        } else if ((isNew || !live) && roomInfo.uid == UserSession.getUid()) {
            isNew = false;
            live = true;
            // Entering host mode ends any guest link: linking, applyingMic and wantMuted are
            // cleared so the mic button and the call list show host state rather than guest state.
            linking = false;
            wantMuted = false;
            applyingMic = false;
            setAnchorMic(true);
            LiveControl.setAnchor(true);
            setMicMute(true);
            musicPanel.setRootVisibility(View.VISIBLE);
            musicBarShown = true;
        }
        // These three refreshes run in both branches and also when nothing changed, so callers can
        // use this method as a general redraw.
        refreshOnlineView();
        chatPanel.refresh();
        refreshMicButton();
    }

    /**
     * Redraws one guest seat from its bean, chosen by state. States 0 and 1 share the empty
     * layout, with 1 drawn as locked, and state 2 draws the occupant. Any other state only gets
     * the animator reset. In PK mode it also draws the team colour, the weapon swing and the best,
     * injured or dead status. syncMicList runs at the end for every state.
     */
    public final synchronized void refreshSeatView(final LiveRoomSeatBean seat) {
        // A looping death animator from an earlier redraw must be cancelled and its offset reset
        // first. Without this, the status icon would keep bobbing after the seat changes or is
        // emptied.
        if (seatDeathAnimators[seat.index] != null) {
            seatDeathAnimators[seat.index].cancel();
            seatDeathAnimators[seat.index] = null;
            seatPkStatusImages[seat.index].setTranslationY(0f);
        }
        switch (seat.state) {
            // State 1 has no statements of its own and falls through into state 0, so locked and
            // empty seats share one reset path. The ternary just below tells them apart by
            // background.
            case 1:

            case 0:
                ImageUtil.clearImages(seatHeadViews[seat.index]);
                ImageUtil.clearImages(seatWeaponViews[seat.index]);
                seatWeaponViews[seat.index].clearAnimation();
                seatPkStatusImages[seat.index].setImageResource(0);
                seatPkStatusImages[seat.index].setBackgroundResource(0);
                seatPkStatusImages[seat.index].clearAnimation();
                seatInjuredImages[seat.index].setImageResource(0);
                seatInjuredImages[seat.index].clearAnimation();
                seatPkWinImages[seat.index].setImageResource(0);
                seatPkWinImages[seat.index].setBackgroundResource(0);
                seatHeadViews[seat.index].setBackgroundResource(
                        seat.state == 0 ? R.drawable.live_ic_seat : R.drawable.live_ic_seat_lock);
                seatHeadFrameViews[seat.index].clear();
                seatHeadDecorateViews[seat.index].clear();
                // An empty seat shows its order plus a fixed suffix in place of a name, so order 3
                // shows 3号麦.
                seatNameViews[seat.index].setText((seat.getOrder()) + "号麦");
                seatMicStateViews[seat.index].setBackground(null);
                seatPointsViews[seat.index].setVisibility(View.INVISIBLE);
                if (roomInfo.isPartyPkOpen) {
                    if (seat.state == 0) {
                        // Empty seats are coloured by order: 1, 2, 5 and 6 get the red background
                        // and every other order gets the blue one. The occupied branch below picks
                        // blue by index 2, 3, 6 or 7 instead.
                        if (seat.getOrder() == 1 || seat.getOrder() == 2 || seat.getOrder() == 5 ||
                                seat.getOrder() == 6) {
                            seatHeadViews[seat.index].setBackgroundResource(R.drawable.live_ic_seat_pk_red);
                        } else {
                            seatHeadViews[seat.index].setBackgroundResource(R.drawable.live_ic_seat_pk_blue);
                        }
                    } else {
                        seatHeadViews[seat.index].setBackgroundResource(
                                R.drawable.live_ic_seat_lock_pk);
                    }
                }
                break;
            case 2:
                ImageUtil.loadHeadCircle(seatHeadViews[seat.index], seat.head);
                ImageUtil.loadSimple(seatWeaponViews[seat.index], seat.partyPkWeapon);
                seatInjuredImages[seat.index].setImageResource(0);
                seatInjuredImages[seat.index].clearAnimation();
                if (roomInfo.isPartyPkOpen) {
                    // Blue seats rotate the weapon about its bottom-right corner with negative
                    // angles, and red seats rotate it about its bottom-left corner with positive
                    // angles, mirroring each other. CycleInterpolator(1) runs one full sine wave
                    // per 1000 ms, so the angle swings around its start value and returns once
                    // each second.
                    if (seat.index == 2 || seat.index == 3 || seat.index == 6 || seat.index == 7) {
                        seatHeadViews[seat.index].setBackgroundResource(R.drawable.live_shape_party_seat_head_bg_blue);
                        RotateAnimation rotateAnimation = new RotateAnimation(-2f, -10f, Animation.RELATIVE_TO_SELF,
                                1f, Animation.RELATIVE_TO_SELF, 1f);
                        rotateAnimation.setInterpolator(new CycleInterpolator(1));
                        rotateAnimation.setDuration(1000);
                        rotateAnimation.setRepeatCount(Animation.INFINITE);
                        seatWeaponViews[seat.index].startAnimation(rotateAnimation);
                    } else {
                        seatHeadViews[seat.index].setBackgroundResource(R.drawable.live_shape_party_seat_head_bg_red);
                        RotateAnimation rotateAnimation = new RotateAnimation(2f, 10f, Animation.RELATIVE_TO_SELF,
                                0f, Animation.RELATIVE_TO_SELF, 1f);
                        rotateAnimation.setInterpolator(new CycleInterpolator(1));
                        rotateAnimation.setDuration(1000);
                        rotateAnimation.setRepeatCount(Animation.INFINITE);
                        seatWeaponViews[seat.index].startAnimation(rotateAnimation);
                    }
                } else {
                    // Outside PK the plain white oval background is used, and the weapon view is
                    // not given an animation.
                    seatHeadViews[seat.index].setBackgroundResource(R.drawable.common_shape_white_oval);
                }
                // During PK an empty path is passed in place of the user's frame and decoration.
                // Outside PK the seat's own values are loaded.
                seatHeadFrameViews[seat.index].loadImage(roomInfo.isPartyPkOpen ? "" : seat.headFrame,
                        ImageView.ScaleType.FIT_CENTER);
                seatHeadDecorateViews[seat.index].loadImage(roomInfo.isPartyPkOpen ? "" : seat.headDecorate,
                        ImageView.ScaleType.FIT_CENTER);
                if (roomInfo.isPartyPkOpen) {
                    // Best, injured and dead are checked in that order, so a seat flagged as more
                    // than one shows only the first that applies.
                    if (seat.isPartyPkBest) {
                        seatPkStatusImages[seat.index].setImageResource(0);
                        seatPkStatusImages[seat.index].setBackgroundResource(0);
                        seatPkStatusImages[seat.index].clearAnimation();
                        seatPkWinImages[seat.index].setPadding(0, 0, 0, 0);
                        // The win image is an animation drawable that is started at once. The cast
                        // requires this resource to be an AnimationDrawable.
                        seatPkWinImages[seat.index].setImageResource(R.drawable.live_anim_party_best_seat);
                        seatPkWinImages[seat.index].setBackgroundResource(R.drawable.live_ic_party_pk_seat_best);
                        ((AnimationDrawable) seatPkWinImages[seat.index].getDrawable()).start();
                    } else if (seat.isPartyPkInjured) {
                        seatPkWinImages[seat.index].setImageResource(0);
                        seatPkWinImages[seat.index].setBackgroundResource(0);
                        seatPkStatusImages[seat.index].setImageResource(0);
                        seatPkStatusImages[seat.index].setBackgroundResource(0);
                        seatPkStatusImages[seat.index].clearAnimation();

                        seatInjuredImages[seat.index].setImageResource(R.drawable.live_ic_party_injured_bg);
                        seatInjuredImages[seat.index].clearAnimation();
                        // The injured overlay blinks: alpha goes from 1 to 0 over 1000 ms, then
                        // back again in reverse, repeating forever.
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation.setDuration(1000);
                        alphaAnimation.setInterpolator(new LinearInterpolator());
                        alphaAnimation.setRepeatCount(Animation.INFINITE);
                        alphaAnimation.setRepeatMode(Animation.REVERSE);
                        seatInjuredImages[seat.index].setAnimation(alphaAnimation);
                    } else if (seat.isPartyPkDeath) {
                        seatPkWinImages[seat.index].setImageResource(0);
                        seatPkWinImages[seat.index].setBackgroundResource(0);
                        seatInjuredImages[seat.index].setImageResource(R.drawable.live_shape_pk_seat_die_bg);
                        seatInjuredImages[seat.index].clearAnimation();
                        seatPkStatusImages[seat.index].setImageResource(R.drawable.live_ic_party_pk_seat_die);
                        seatPkStatusImages[seat.index].clearAnimation();
                        // The death icon bobs up 5 dp and back within each 800 ms cycle, because
                        // CycleInterpolator(0.5) covers only half a sine wave.
                        ObjectAnimator translationY = ObjectAnimator.ofFloat(seatPkStatusImages[seat.index], "translationY", new float[]{0f, -ScreenUtil.dp2px(5)});
                        translationY.setRepeatCount(ValueAnimator.INFINITE);
                        translationY.setDuration(800);
                        translationY.setInterpolator(new CycleInterpolator(0.5f));
                        translationY.start();
                        // Stored so that the next refreshSeatView for this seat can cancel the
                        // animator and reset its offset.
                        seatDeathAnimators[seat.index] = translationY;
                    } else {
                        seatPkStatusImages[seat.index].setImageResource(0);
                        seatPkStatusImages[seat.index].setBackgroundResource(0);
                        seatPkStatusImages[seat.index].clearAnimation();
                        seatPkWinImages[seat.index].setImageResource(0);
                        seatPkWinImages[seat.index].setBackgroundResource(0);
                    }
                } else {
                    seatPkStatusImages[seat.index].setImageResource(0);
                    seatPkStatusImages[seat.index].setBackgroundResource(0);
                    seatPkStatusImages[seat.index].clearAnimation();
                    seatPkWinImages[seat.index].setImageResource(0);
                    seatPkWinImages[seat.index].setBackgroundResource(0);
                }
                seatNameViews[seat.index].setText(seat.name);
                // The mic indicator is hidden during PK but is still updated below, so it shows
                // the right icon once PK ends.
                seatMicStateViews[seat.index].setVisibility(roomInfo.isPartyPkOpen ? GONE : VISIBLE);
                updateMicIcon(seatMicStateViews[seat.index], null, seat.isBusy, seat.isMute, seat.uid == UserSession.getUid());
                seatPointsIcons[seat.index].setImageResource(R.drawable.live_ic_party_points);
                // Seat points use a threshold that includes 100000, so 100000 already shows 10.0w
                // here. Negative values at or below -100000 are shortened too, so -123456 shows
                // -12.3w. Any negative value switches to the negative icon.
                if (seat.points >= 100000) {
                    seatPointsTexts[seat.index].setText(pointsFormat.format((float) (seat.points) / 10000) + "w");
                } else {
                    if (seat.points < 0) {
                        if (seat.points <= -100000) {
                            seatPointsTexts[seat.index].setText(pointsFormat.format((float) (seat.points) / 10000) + "w");
                        } else {
                            seatPointsTexts[seat.index].setText(String.valueOf(seat.points));
                        }
                        seatPointsIcons[seat.index].setImageResource(R.drawable.live_ic_party_points_n);
                    } else {
                        seatPointsTexts[seat.index].setText(String.valueOf(seat.points));
                    }
                }
                seatPointsViews[seat.index].setVisibility(View.VISIBLE);
                break;
        }
        // Runs after every redraw, including states that matched no case.
        syncMicList();
    }

    /**
     * Sets all eight head and volume views to the PK or the normal size: heads are 44 or 52 dp and
     * volume rings 64 or 72 dp. These pairs match the configureVolume calls in initViews and in
     * push 2041.
     */
    public final void resizeSeats() {
        for (int i = 0; i < 8; i++) {
            seatHeadViews[i].getLayoutParams().width = ScreenUtil.dp2px(roomInfo.isPartyPkOpen ? 44 : 52);
            seatHeadViews[i].getLayoutParams().height = ScreenUtil.dp2px(roomInfo.isPartyPkOpen ? 44 : 52);
            seatMicVolumeViews[i].getLayoutParams().width = ScreenUtil.dp2px(roomInfo.isPartyPkOpen ? 64 : 72);
            seatMicVolumeViews[i].getLayoutParams().height = ScreenUtil.dp2px(roomInfo.isPartyPkOpen ? 64 : 72);
        }
    }

    /**
     * Run every 500 ms by message 105. It passes the host, boss and all eight guest stream ids to
     * their volume views, so roomInfo.seat must hold at least eight entries.
     */
    public void refreshSeatVolumes() {
        updateVolumeView(liveInfoHelper.getVolumeView(), roomInfo.qid);
        updateVolumeView(bossMicVolumeView, roomInfo.bossQid);
        for (int i = 0; i < 8; i++) {
            updateVolumeView(seatMicVolumeViews[i], roomInfo.seat[i].qid);
        }
    }

    /**
     * Draws both team weapon panels from roomInfo. A style URL is loaded with 2 dp rounded
     * corners, and an empty one falls back to the level-0 drawable. Level, charm and progress-bar
     * values are written as they are.
     */
    public final void updatePkWeapons() {
        if (!TextUtils.isEmpty(roomInfo.redWeaponsStyle)) {
            ImageUtil.loadRounded(redWeaponsView, roomInfo.redWeaponsStyle, ScreenUtil.dp2px(2));
        } else {
            ImageUtil.loadResource(redWeaponsView, R.drawable.live_ic_party_pk_weapons_red_0);
        }
        if (!TextUtils.isEmpty(roomInfo.blueWeaponsStyle)) {
            ImageUtil.loadRounded(blueWeaponsView, roomInfo.blueWeaponsStyle, ScreenUtil.dp2px(2));
        } else {
            ImageUtil.loadResource(blueWeaponsView, R.drawable.live_ic_party_pk_weapons_blue_0);
        }
        redWeaponsLevelText.setText("LV" + roomInfo.redWeaponsLevel);
        blueWeaponsLevelText.setText("LV" + roomInfo.blueWeaponsLevel);
        redCharmText.setText(roomInfo.redCharm + "");
        blueCharmText.setText(roomInfo.blueCharm + "");
        redWeaponsSeekBar.setProgress(roomInfo.redWeaponsLines);
        blueWeaponsSeekBar.setProgress(roomInfo.blueWeaponsLines);
    }

    /**
     * Full redraw after room info is set. Host views and connection state come first so that live
     * and linking are current before the seats are reconciled. Then come the seat sizes, each
     * seat's own-state check followed by its redraw, and finally the call count, the boss seat and
     * the mic button. When sameRoom is false, wantMuted is taken from this user's seat busy flag.
     */
    @Override
    public void setupLayout(boolean sameRoom) {
        refreshHeadViews();
        refreshConnectionState();
        updateTitle();
        if (!sameRoom) {
            // A seat bean is assigned to LiveUserBean here. On entering a new room, the busy flag
            // of the user's own seat seeds wantMuted before the seats are reconciled.
            LiveUserBean lus = getMySeat();
            if (lus != null) {
                wantMuted = lus.isBusy;
            }
        }
        resizeSeats();
        // refreshSeatOwnState may start or end this user's link, so it runs before refreshSeatView
        // draws that seat.
        for (LiveRoomSeatBean seat : roomInfo.seat) {
            refreshSeatOwnState(seat);
            refreshSeatView(seat);
        }

        refreshCallCount();
        refreshBossSeatView();
        syncBossCall();
        refreshMicButton();
    }

    /**
     * Swaps in a freshly loaded room bean. Share, dice, workshop and two activity entries are
     * copied from the current roomInfo onto the new bean first, so those values survive the
     * reload.
     */
    @Override
    public void onRoomInfoLoaded(LiveRoomBean info) {
        info.shareHeatText = roomInfo.shareHeatText;
        info.shareHeatNum = roomInfo.shareHeatNum;
        info.shareTitle = roomInfo.shareTitle;
        info.shareContent = roomInfo.shareContent;
        info.isDiceOpen = roomInfo.isDiceOpen;
        info.isShowWorkshop = roomInfo.isShowWorkshop;
        info.workshopName = roomInfo.workshopName;
        info.workshopUrl = roomInfo.workshopUrl;
        info.flipHappyPic = roomInfo.flipHappyPic;
        info.flipHappyName = roomInfo.flipHappyName;
        info.flipHappyUrl = roomInfo.flipHappyUrl;
        info.interstellarPassPic = roomInfo.interstellarPassPic;
        info.interstellarPassName = roomInfo.interstellarPassName;
        info.interstellarPassUrl = roomInfo.interstellarPassUrl;
        // keep my own seat marked as mine in the reloaded room info
        try {
            if (getMySeat() != null) {
                info.seat[getMySeat().index].uid = UserSession.getUid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This view and apiManager must point at the same bean, since later handlers change
        // roomInfo in place. setupLayout(true) then redraws without reseeding wantMuted.
        roomInfo = info;
        apiManager.currentRoom = info;
        setupLayout(true);
        LogUtil.info(tag, "onRecoverLive success");
    }

    /**
     * Starts the heartbeat by posting a HeartbeatStarter to the handler after delayTms, passing
     * the same delay to it. Exceptions are logged rather than thrown.
     */
    @Override
    public void setRoomMode(int delayTms) {
        try {
            handler.postDelayed(new HeartbeatStarter(this, delayTms), delayTms);
            LogUtil.info(tag, "heartbeat " + delayTms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base parameters are set up before initRoom runs.
     */
    @Override
    public void initParams(LiveRoomActivity activity, LiveRoomFragment fragment) {
        super.initParams(activity, fragment);
        initRoom();
    }

    /**
     * Handles timer messages. Each periodic case reschedules itself, so one send starts a loop
     * that ends only when checkActive fails or, for 104, when linking is false. 102 is the
     * one-second clock, 105 the 500 ms volume poll, 104 the call-state poll and 101 the 200 ms
     * effect gate. 106 and 107 run once.
     */
    @Override
    public void handleMsg(Message msg) {
        if (!checkActive()) {
            return;
        }
        switch (msg.what) {
            case 102:
                if (roomInfo.overTime > 0) {
                    try {
                        // Seconds left are derived from overTime and server time. For example,
                        // 185000 ms left gives 185 s, shown in white as 03:05, and 95 s is shown
                        // in yellow as 01:35. A negative value skips the update and leaves the
                        // last text in place.
                        int overTms = (int) (roomInfo.overTime - getSysTms()) / 1000;
                        if (overTms >= 0) {
                            if ((ownRoom || live || roomInfo.role == 3) && overTms <= 2 * 60) {
                                pkAddTimeView.setVisibility(VISIBLE);
                            } else {
                                pkAddTimeView.setVisibility(GONE);
                            }

                            // At exactly zero seconds the add-time button is hidden, even for
                            // users who were allowed to see it.
                            if (overTms == 0) {
                                pkAddTimeView.setVisibility(GONE);
                            }

                            if (overTms <= 120) {
                                pkTimeText.setTextColor(Color.parseColor("#FFE900"));
                            } else {
                                pkTimeText.setTextColor(Color.WHITE);
                            }

                            int fm = overTms / 60;
                            int fs = overTms % 60;
                            StringBuilder fb = new StringBuilder();
                            fb.append(fm >= 10 ? fm : "0" + fm);
                            fb.append(":");
                            fb.append(fs >= 10 ? fs : "0" + fs);
                            pkTimeText.setText(fb.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // These run on every tick whether or not a PK is on. updateTime receives the time
                // elapsed since the room started.
                updateBlackHoleCountdown();
                interactiveManager.updateTime(getSysTms() - roomInfo.start);
                // Rescheduling after the work keeps the clock running. Without this line the
                // countdown, the black hole and the interactive timer would stop after one tick.
                handler.sendEmptyMessageDelayed(102, 1000);
                break;
            case 105:
                refreshSeatVolumes();
                audioHelper.tick();
                handler.sendEmptyMessageDelayed(105, 500);
                break;
            case 104:
                // The call-state request runs on a pool thread. That thread reschedules 104
                // itself, using the interval the server gave or 10 s when none is known.
                if (linking) {
                    LogUtil.info(tag, "我的连麦状态更新");
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LiveCallStateBean stateBean = apiManager.getCallState(roomInfo.id, wantMuted);
                                // The link may have ended while the request was in flight.
                                // Returning here keeps a stale response from changing seats and
                                // also skips the reschedule, which ends the poll.
                                if (!checkActive() || !linking) {
                                    LogUtil.info(tag, "我的连麦状态更新 : 停止");
                                    return;
                                }
                                if (stateBean != null) {
                                    // The server gives the next interval in seconds, so a time of
                                    // 15 sets lastTime to 15000 ms.
                                    lastTime = stateBean.time * 1000;
                                    // The server reports the seat as already left, so leaving is
                                    // run with notify false: only the local state is torn down.
                                    if (stateBean.state == 0) {//已下麦
                                        LogUtil.info(tag, "我的连麦状态更新 : 纠正为已下麦");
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
                                        // Only the server's mute flag is corrected here. When it
                                        // differs from the local flag, the seat is updated and
                                        // then redrawn on the UI thread.
                                        final LiveRoomSeatBean seat = getMySeat();
                                        if (seat != null && seat.isMute != stateBean.isMute) {
                                            seat.isMute = stateBean.isMute;
                                            LogUtil.info(tag, "我的连麦状态更新 : 纠正为" + (stateBean.isMute ? "被禁音" : "未禁音"));
                                            runOnUi(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        refreshSeatOwnState(seat);
                                                        refreshSeatView(seat);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        } else {
                                            LogUtil.info(tag, "我的连麦状态更新 : 无需纠正");
                                        }
                                    }
                                } else {
                                    LogUtil.info(tag, "我的连麦状态更新 : 失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // This is reached after a success, a null response or an exception, so
                            // a failed poll keeps polling. A non-positive lastTime falls back to
                            // 10000 ms.
                            handler.sendEmptyMessageDelayed(104, lastTime > 0 ? lastTime : 10000);
                        }
                    });
                } else {
                    LogUtil.info(tag, "我的连麦状态更新 : 停止");
                }
                break;
            case 101:
                // Every 200 ms, effect playback is resumed or paused to follow effectReady.
                if (effectReady) {
                    effectManager.resume();
                } else {
                    effectManager.pause();
                }
                handler.sendEmptyMessageDelayed(101, 200);
                break;
            // 106 and 107 run once and do not reschedule themselves.
            case 106:
                setRoomType(-1);
                break;
            case 107:
                roomFunc.micDialog.setHitCountdown(-1);
                break;
        }
    }

    /**
     * Once the base sub-views exist, loads the more-info data, initialises the interactive
     * manager, shows the bottom bar and sets whether the online view is visible.
     */
    @Override
    public void initSubViews() {
        super.initSubViews();
        loadRoomMoreInfo();
        interactiveManager.init();
        showBottomBar();
        refreshOnlineView();
    }

    /**
     * Binds every view, fills the eight-entry per-seat arrays in seat order and wires every click
     * handler. It then applies the initial PK, weapon and best-user state from roomInfo. Seat
     * redraws and the volume poll index these arrays, so this method must have run before them.
     */
    @Override
    public void initViews() {
        super.initViews();

        //main
        anchorGameImage = (ImageView) findViewById(R.id.iv_anchor_game);
        anchorExpressionView = (SimpleDraweeView) findViewById(R.id.iv_anchor_expression);
        anchorPointView = findViewById(R.id.v_anchor_point);
        anchorPointImage = (ImageView) findViewById(R.id.iv_anchor_point);
        pointsText = (TextView) findViewById(R.id.tv_points);
        lockView = findViewById(R.id.v_lock);

        // Only the live host can act on the points badge. Confirming sends action 19 for the host
        // uid, and a true result shows a toast.
        anchorPointView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (live) {
                    new ConfirmDialog(activity, true, "清空心动值", "是否清零" + roomInfo.name + "的心动值",
                            "取消", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new HttpLoadHelper(activity, "正在清空...") {

                                @Override
                                public Object loadData() {
                                    return apiManager.submitAction(roomInfo.uid, 19, null, 0L);
                                }

                                @Override
                                public void loadOK(View view, Object obj) {
                                    if ((Boolean) obj) {
                                        ToastUtil.show("已清空");
                                    }
                                }
                            };
                        }
                    }, true).show();
                }
            }
        });

        bossMicVolumeView = (SVGALiveVolumeView) findViewById(R.id.v_boss_mic_volume);
        bossSoundView = (SVGAFrescoView) findViewById(R.id.v_boss_sound);
        bossHeadView = (SimpleDraweeView) findViewById(R.id.iv_boss_head);
        bossHeadFrameView = (SVGAFrescoView) findViewById(R.id.iv_boss_head_frame);
        bossHeadDecorateView = (SVGAFrescoView) findViewById(R.id.iv_boss_head_decorate);
        bossGameImage = (ImageView) findViewById(R.id.iv_boss_game);
        bossExpressionView = (SimpleDraweeView) findViewById(R.id.iv_boss_expression);
        bossMicMuteView = findViewById(R.id.v_boss_mic_mute);
        bossNameText = (TextView) findViewById(R.id.tv_boss_name);
        // The boss seat always uses the smaller 44/64 size pair, while guest seats switch size
        // with PK mode.
        bossMicVolumeView.configureVolume(44, 64);

        // Boss-seat tap, which first requires the record-audio permission. An occupied seat with a
        // positive boss uid opens the profile. Visitors who are neither the live host nor the
        // owner get a lock toast, a super-admin refusal, or an apply sent with seat code 9. The
        // host or owner can lock or unlock the seat instead.
        bossHeadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result from the permission request ends the tap here.
                if (!PermissionUtils.requestRecordAudioPermission(activity, 101, true)) {
                    return;
                }
                EventLogger.logEventWithParam("live_room_click_party_boos_seat",
                        "room_id", String.valueOf(roomInfo.id));
                if (roomInfo.bossUid > 0) {
                    UserProfileDialog userProfileDialog = new UserProfileDialog(activity);
                    userProfileDialog.showUser(roomInfo.bossUid, roomInfo.bossName, roomInfo.bossHead, 4, false, null);
                    return;
                }
                if (!live && !ownRoom) {
                    if (roomInfo.bossState == 1) {
                        ToastUtil.show("该麦位已锁定");
                    } else if (UserSession.isSuperAdmin()) {
                        if (roomInfo.bossState == 2) {
                            openUserCardWithInfo(roomInfo.bossUid, roomInfo.bossName, roomInfo.bossHead, 4);
                        } else if (roomInfo.bossState == 0) {
                            ToastUtil.show("超管不可上麦");
                        } else if (roomInfo.bossState == 1) {
                            ToastUtil.show("该麦位已锁定");
                        }
                    } else if (roomInfo.bossState == 0) {
                        new HttpLoadHelper(activity, "正在操作...") {
                            @Nullable
                            @Override
                            public Object loadData() {
                                return apiManager.applyCall(roomInfo.uid, 1, 0L, null, 9);
                            }

                            @Override
                            public void loadOK(View view, Object obj) {
                                if (((BaseBean) obj).isOK()) {
                                    // A successful apply marks the boss request as pending, which
                                    // turns the host call button in the call list into a cancel
                                    // action.
                                    bossApplyPending = true;
                                    ToastUtil.show("申请成功");
                                    if (liveInfoHelper.callListDialog != null) {
                                        liveInfoHelper.callListDialog.cancel();
                                    }
                                }
                            }
                        };
                    } else if (roomInfo.bossState == 1) {
                        ToastUtil.show("该麦位已锁定");
                    }
                } else {
                    // Host or owner: a locked seat (state 1) is offered unlock with action 16, and
                    // an empty seat is offered lock with action 15. Both use seat code 9.
                    if (roomInfo.bossState != 0) {
                        if (roomInfo.bossState == 1) {
                            new ConfirmDialog(activity, true, null, "是否解锁麦位?", null, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new HttpLoadHelper(activity, "正在操作...") {
                                        @Override
                                        public Object loadData() {
                                            return apiManager.submitAction(0L, 16, null, 9L);
                                        }

                                        @Override
                                        public void loadOK(View view, Object obj) {
                                            if ((Boolean) obj) {
                                                ToastUtil.show("已解锁");
                                            }
                                        }
                                    };
                                }
                            }, true).show();
                        }
                    } else {
                        LiveDialogs.showPartyExitDialog(activity, Arrays.asList("锁定麦位"), new StringResultCallback() {
                            @Override
                            public void result(String url) {
                                new HttpLoadHelper(activity, "正在操作...") {
                                    @Override
                                    public Object loadData() {
                                        return apiManager.submitAction(0L, 15, null, 9L);
                                    }

                                    @Override
                                    public void loadOK(View view, Object obj) {
                                        if ((Boolean) obj) {
                                            ToastUtil.show("已锁定");
                                        }
                                    }
                                };
                            }
                        }).show();
                    }
                }
            }
        });

        // Opens the same party rank page as refreshBottomState, but on tab 0.
        findViewById(R.id.v_user_rank).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveWebDialogHelper.getInstance().showNoBgWebDialog(activity, CommonHttpManager.encryptParams("app/broadcastRoom_rankList/party_roomRank.html") + "?room_id=" + roomInfo.id + "&tab=0", "", 0);
            }
        });
        userNumText = (TextView) findViewById(R.id.tv_user_num);
        onlineView = findViewById(R.id.v_online);
        // Hidden at first. refreshOnlineView later shows it to the live host, a linked guest, the
        // owner or role 3.
        onlineView.setVisibility(View.GONE);
        onlineView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("live_room_click_online_num",
                        "room_id", String.valueOf(roomInfo.id));
                onlineTab = 1;
                refreshBottomState();
            }
        });

        findViewById(R.id.ll_notice_board).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeBoard(false);
            }
        });

        // Every per-seat array lists its views in seat index order 0 to 7. The code indexes them
        // with seat.index or a loop up to 8, so the order and length of all arrays must stay
        // aligned.
        seatViews = new View[]{
                findViewById(R.id.v_seat_1),
                findViewById(R.id.v_seat_2),
                findViewById(R.id.v_seat_3),
                findViewById(R.id.v_seat_4),
                findViewById(R.id.v_seat_5),
                findViewById(R.id.v_seat_6),
                findViewById(R.id.v_seat_7), findViewById(R.id.v_seat_8)
        };

        seatHeadViews = new SimpleDraweeView[]{
                (SimpleDraweeView) findViewById(R.id.iv_seat_head_1),
                (SimpleDraweeView) findViewById(R.id.iv_seat_head_2),
                (SimpleDraweeView) findViewById(R.id.iv_seat_head_3),
                (SimpleDraweeView) findViewById(R.id.iv_seat_head_4),
                (SimpleDraweeView) findViewById(R.id.iv_seat_head_5),
                (SimpleDraweeView) findViewById(R.id.iv_seat_head_6),
                (SimpleDraweeView) findViewById(R.id.iv_seat_head_7),
                (SimpleDraweeView) findViewById(R.id.iv_seat_head_8)
        };

        seatHeadFrameViews = new SVGAFrescoView[]{
                (SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_1),
                (SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_2),
                (SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_3),
                (SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_4),
                (SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_5),
                (SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_6),
                (SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_7),
                (SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_8)
        };

        seatHeadDecorateViews = new SVGAFrescoView[]{
                (SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_1),
                (SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_2),
                (SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_3),
                (SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_4),
                (SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_5),
                (SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_6),
                (SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_7),
                (SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_8)
        };

        for (int i = 0; i < 8; i++) {
            // seatPos and finalI copy the loop value, since anonymous listeners can only capture
            // effectively final locals.
            final int seatPos = i;
            seatHeadViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithParam("live_room_click_interactive_head",
                            "role", live ? "主持" : "非主持人");
                    onSeatClick(seatPos);
                }
            });
            final int finalI = i;
            // When bindLongClick returns false, a fallback long click is installed that mentions
            // the seat's name in the chat input. The bound handler only looks up seats whose state
            // is 2.
            if (!LiveRoomManager.getInstance().bindLongClick(seatHeadViews[i], new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    LiveRoomSeatBean seat = roomInfo.seat[finalI];
                    if (seat != null && seat.state == 2) {
                        LiveRoomManager.getInstance().queryWithDialog(activity, seat.uid, seat.name);
                    }
                    // Returning false leaves the long press unconsumed, so the normal seat click
                    // can still fire when the finger is lifted.
                    return false;
                }
            })) {
                final int finalI2 = i;
                seatHeadViews[i].setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        LiveUserBean seat = roomInfo.seat[finalI2];
                        chatPanel.mentionUser(seat.name);
                        // Returning true consumes the long press, so the seat click does not also
                        // fire.
                        return true;
                    }
                });
            }
        }

        seatNameViews = new TextView[]{
                (TextView) findViewById(R.id.tv_seat_name_1),
                (TextView) findViewById(R.id.tv_seat_name_2),
                (TextView) findViewById(R.id.tv_seat_name_3),
                (TextView) findViewById(R.id.tv_seat_name_4),
                (TextView) findViewById(R.id.tv_seat_name_5),
                (TextView) findViewById(R.id.tv_seat_name_6),
                (TextView) findViewById(R.id.tv_seat_name_7),
                (TextView) findViewById(R.id.tv_seat_name_8)
        };

        seatMicVolumeViews = new SVGALiveVolumeView[]{
                (SVGALiveVolumeView) findViewById(R.id.v_call_mic_volume_1),
                (SVGALiveVolumeView) findViewById(R.id.v_call_mic_volume_2),
                (SVGALiveVolumeView) findViewById(R.id.v_call_mic_volume_3),
                (SVGALiveVolumeView) findViewById(R.id.v_call_mic_volume_4),
                (SVGALiveVolumeView) findViewById(R.id.v_mic_volume_5),
                (SVGALiveVolumeView) findViewById(R.id.v_mic_volume_6),
                (SVGALiveVolumeView) findViewById(R.id.v_mic_volume_7),
                (SVGALiveVolumeView) findViewById(R.id.v_mic_volume_8)
        };
        // Volume views start at the size for the current PK state. Push 2041 repeats this whenever
        // PK is toggled.
        for (int i = 0; i < 8; i++) {
            if (roomInfo.isPartyPkOpen) {
                seatMicVolumeViews[i].configureVolume(44, 64);

            } else {
                seatMicVolumeViews[i].configureVolume(52, 72);
            }
        }

        seatMicStateViews = new View[]{
                findViewById(R.id.v_call_mic_state_1),
                findViewById(R.id.v_call_mic_state_2),
                findViewById(R.id.v_call_mic_state_3),
                findViewById(R.id.v_call_mic_state_4),
                findViewById(R.id.v_mic_state_5),
                findViewById(R.id.v_mic_state_6),
                findViewById(R.id.v_mic_state_7),
                findViewById(R.id.v_mic_state_8)
        };

        seatGameImages = new ImageView[]{
                (ImageView) findViewById(R.id.iv_game_1),
                (ImageView) findViewById(R.id.iv_game_2),
                (ImageView) findViewById(R.id.iv_game_3),
                (ImageView) findViewById(R.id.iv_game_4),
                (ImageView) findViewById(R.id.iv_game_5),
                (ImageView) findViewById(R.id.iv_game_6),
                (ImageView) findViewById(R.id.iv_game_7),
                (ImageView) findViewById(R.id.iv_game_8)
        };

        seatPointsViews = new View[]{
                findViewById(R.id.v_seat_points_1),
                findViewById(R.id.v_seat_points_2),
                findViewById(R.id.v_seat_points_3),
                findViewById(R.id.v_seat_points_4),
                findViewById(R.id.v_seat_points_5),
                findViewById(R.id.v_seat_points_6),
                findViewById(R.id.v_seat_points_7),
                findViewById(R.id.v_seat_points_8)
        };
        // Points badges stay hidden until refreshSeatView draws an occupied seat. INVISIBLE keeps
        // their space in the layout so the seats do not shift.
        for (int i = 0; i < 8; i++) {
            seatPointsViews[i].setVisibility(View.INVISIBLE);
        }

        seatPointsTexts = new TextView[]{
                (TextView) findViewById(R.id.tv_seat_points_1),
                (TextView) findViewById(R.id.tv_seat_points_2),
                (TextView) findViewById(R.id.tv_seat_points_3),
                (TextView) findViewById(R.id.tv_seat_points_4),
                (TextView) findViewById(R.id.tv_seat_points_5),
                (TextView) findViewById(R.id.tv_seat_points_6),
                (TextView) findViewById(R.id.tv_seat_points_7),
                (TextView) findViewById(R.id.tv_seat_points_8)
        };

        seatPointsIcons = new ImageView[]{
                (ImageView) findViewById(R.id.iv_seat_points_left_1),
                (ImageView) findViewById(R.id.iv_seat_points_left_2),
                (ImageView) findViewById(R.id.iv_seat_points_left_3),
                (ImageView) findViewById(R.id.iv_seat_points_left_4),
                (ImageView) findViewById(R.id.iv_seat_points_left_5),
                (ImageView) findViewById(R.id.iv_seat_points_left_6),
                (ImageView) findViewById(R.id.iv_seat_points_left_7),
                (ImageView) findViewById(R.id.iv_seat_points_left_8)
        };

        seatExpressionViews = new SimpleDraweeView[]{
                (SimpleDraweeView) findViewById(R.id.iv_expression_1),
                (SimpleDraweeView) findViewById(R.id.iv_expression_2),
                (SimpleDraweeView) findViewById(R.id.iv_expression_3),
                (SimpleDraweeView) findViewById(R.id.iv_expression_4),
                (SimpleDraweeView) findViewById(R.id.iv_expression_5),
                (SimpleDraweeView) findViewById(R.id.iv_expression_6),
                (SimpleDraweeView) findViewById(R.id.iv_expression_7),
                (SimpleDraweeView) findViewById(R.id.iv_expression_8)
        };

        seatWeaponViews = new SimpleDraweeView[]{
                (SimpleDraweeView) findViewById(R.id.iv_seat_weapon_1),
                (SimpleDraweeView) findViewById(R.id.iv_seat_weapon_2),
                (SimpleDraweeView) findViewById(R.id.iv_seat_weapon_3),
                (SimpleDraweeView) findViewById(R.id.iv_seat_weapon_4),
                (SimpleDraweeView) findViewById(R.id.iv_seat_weapon_5),
                (SimpleDraweeView) findViewById(R.id.iv_seat_weapon_6),
                (SimpleDraweeView) findViewById(R.id.iv_seat_weapon_7),
                (SimpleDraweeView) findViewById(R.id.iv_seat_weapon_8)
        };

        seatPkStatusImages = new ImageView[]{
                (ImageView) findViewById(R.id.iv_seat_pk_status_1),
                (ImageView) findViewById(R.id.iv_seat_pk_status_2),
                (ImageView) findViewById(R.id.iv_seat_pk_status_3),
                (ImageView) findViewById(R.id.iv_seat_pk_status_4),
                (ImageView) findViewById(R.id.iv_seat_pk_status_5),
                (ImageView) findViewById(R.id.iv_seat_pk_status_6),
                (ImageView) findViewById(R.id.iv_seat_pk_status_7),
                (ImageView) findViewById(R.id.iv_seat_pk_status_8)
        };
        seatInjuredImages = new ImageView[]{
                (ImageView) findViewById(R.id.iv_seat_pk_jured_1),
                (ImageView) findViewById(R.id.iv_seat_pk_jured_2),
                (ImageView) findViewById(R.id.iv_seat_pk_jured_3),
                (ImageView) findViewById(R.id.iv_seat_pk_jured_4),
                (ImageView) findViewById(R.id.iv_seat_pk_jured_5),
                (ImageView) findViewById(R.id.iv_seat_pk_jured_6),
                (ImageView) findViewById(R.id.iv_seat_pk_jured_7),
                (ImageView) findViewById(R.id.iv_seat_pk_jured_8)
        };
        seatPkWinImages = new ImageView[]{
                (ImageView) findViewById(R.id.iv_seat_pk_win_c_1),
                (ImageView) findViewById(R.id.iv_seat_pk_win_c_2),
                (ImageView) findViewById(R.id.iv_seat_pk_win_c_3),
                (ImageView) findViewById(R.id.iv_seat_pk_win_c_4),
                (ImageView) findViewById(R.id.iv_seat_pk_win_c_5),
                (ImageView) findViewById(R.id.iv_seat_pk_win_c_6),
                (ImageView) findViewById(R.id.iv_seat_pk_win_c_7),
                (ImageView) findViewById(R.id.iv_seat_pk_win_c_8)
        };

        //Pk
        pkBastView = findViewById(R.id.v_party_pk_bast);
        pkView = findViewById(R.id.v_party_pk);
        pkCloseView = findViewById(R.id.v_party_pk_close);
        pkSeatBgView = findViewById(R.id.v_party_pk_seat_bg);
        partyBeginView = findViewById(R.id.v_party_begin);
        seatCenterView1 = findViewById(R.id.v_seat_center_1);
        seatCenterView2 = findViewById(R.id.v_seat_center_2);
        pkBeginView = findViewById(R.id.v_party_pk_begin);
        punishesText = (TextView) findViewById(R.id.tv_punishes);
        pkTimeText = (TextView) findViewById(R.id.tv_party_pk_time);

        bastHeadView = (SimpleDraweeView) findViewById(R.id.iv_bast_head);
        bastNameText = (TextView) findViewById(R.id.tv_bast_name);
        redWeaponsView = (SimpleDraweeView) findViewById(R.id.iv_pk_weapons_red);
        redWeaponsLevelText = (TextView) findViewById(R.id.tv_pk_weapons_level_red);
        redCharmText = (TextView) findViewById(R.id.tv_pk_weapons_num_red);
        redWeaponsSeekBar = (SeekBar) findViewById(R.id.sb_pk_red);
        blueCharmText = (TextView) findViewById(R.id.tv_pk_weapons_num_blue);
        blueWeaponsSeekBar = (SeekBar) findViewById(R.id.sb_pk_blue);
        blueWeaponsView = (SimpleDraweeView) findViewById(R.id.iv_pk_weapons_blue);
        blueWeaponsLevelText = (TextView) findViewById(R.id.tv_pk_weapons_level_blue);

        pkAboutView = findViewById(R.id.v_party_pk_about);
        pkAddTimeView = findViewById(R.id.v_party_pk_add_time);
        pkVsImage = (ImageView) findViewById(R.id.iv_party_pk_vs);

        //bottom
        micButton = (ImageView) findViewById(R.id.iv_mike);
        // The live host toggles the host mic, and a linked guest toggles the call mic through
        // onMicClick. For anyone else the tap only refreshes the icon.
        micButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (live) {
                    toggleMic();
                } else if (linking) {
                    onMicClick();
                }
                refreshMicButton();
            }
        });

        // Opens a prompt for a punishment text of up to 10 characters and starts the PK with it.
        // Confirm and cancel both log the same event, with type 1 or type 0.
        pkBeginView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                punishDialog = new PromptEditDialog(activity, true, 0, false,
                        "请输入本场惩罚", null,
                        "取消", true,
                        "确定", false)
                        .setInputWithConfirm("", 10,
                                "请输入本场惩罚(最多10个字)", "请输入本场惩罚", new StringResultCallback() {
                    @Override
                    public void result(final String result) {
                        Map<String, String> pamas = new HashMap<>();
                        pamas.put("room_id", apiManager.getRoomIdString());
                        pamas.put("type", "1");
                        EventLogger.logEventWithParams("game_pk_punish", pamas);
                        // The input limit is 10, but the length is checked again before the start
                        // request. An 11-character text is refused with a toast and the dialog
                        // stays open.
                        if (result.length() > 10) {
                            ToastUtil.show("内容长度不能超过10个字");
                            return;
                        }
                        new HttpLoadHelper(activity, "开启中...") {
                            @Override
                            public Object loadData() {
                                return apiManager.startPk(result);
                            }

                            @Override
                            public void loadOK(View view, Object obj) {
                                // loadOK closes the dialog without checking the result. The melee
                                // overlay is redrawn when push 2042 arrives.
                                punishDialog.cancel();
                            }
                        };
                    }
                }, false);
                punishDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, String> pamas = new HashMap<>();
                        pamas.put("room_id", apiManager.getRoomIdString());
                        pamas.put("type", "0");
                        EventLogger.logEventWithParams("game_pk_punish", pamas);
                    }
                }, true);
                punishDialog.show();
                EventLogger.logEventWithParam("game_pk_start_btn", "room_id", apiManager.getRoomIdString());
            }
        });

        pkAboutView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("game_pk_rule_btn", "room_id", apiManager.getRoomIdString());
                LiveWebDialogHelper.getInstance().showRuleDialog(activity, CommonHttpManager.encryptParams("app/qk_protocol/pk_battilefiled_gameplay_intro.html"), "");
            }
        });

        pkAddTimeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("game_pk_5mins_btn", "room_id", apiManager.getRoomIdString());
                new HttpLoadHelper(activity, "提交中...") {
                    @Override
                    public Object loadData() {
                        // Asks for 5 * 60 * 1000 = 300000 ms more. The local end time is not
                        // changed here; roomInfo.overTime changes only when push 2045 arrives.
                        return apiManager.addPkTime(5 * 60 * 1000L);
                    }

                    @Override
                    public void loadOK(View view, Object obj) {
                        if ((Boolean) obj) {
                            ToastUtil.show("已增加本场团战时间5分钟");
                        }
                    }
                };
            }
        });

        // Both buttons log the close event, type 0 for cancel and type 1 for confirm. Confirm
        // calls openPartyPk(2) and ignores the result, so the overlay changes only when push 2041
        // arrives.
        pkCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog(activity, true, null, "确认关闭本次PK？",
                        "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, String> pamas = new HashMap<>();
                        pamas.put("room_id", apiManager.getRoomIdString());
                        pamas.put("type", "0");
                        EventLogger.logEventWithParams("game_pk_close_btn", pamas);
                    }
                }, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> pamas = new HashMap<>();
                        pamas.put("room_id", apiManager.getRoomIdString());
                        pamas.put("type", "1");
                        EventLogger.logEventWithParams("game_pk_close_btn", pamas);
                        new HttpLoadHelper(activity, "关闭中...") {
                            @Override
                            public Object loadData() {
                                return apiManager.openPartyPk(2);
                            }

                            @Override
                            public void loadOK(View view, Object obj) {
                            }
                        };
                    }
                }, true).show();
            }
        });

        // Opens the best-user card for roomInfo.bestUserUid, and its callback sends a gift to uid
        // 0 through defaultMic. The dialog is kept in bestUserDialog so that push 2041 can cancel
        // it when PK closes.
        bastHeadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("game_pk_god_rich_seat", "room_id", apiManager.getRoomIdString());
                bestUserDialog = LiveDialogs.showBestUserDialog(activity, roomInfo.bestUserUid, new StringResultCallback() {
                    @Override
                    public void result(String s) {
                        EventLogger.logEventWithParam("game_pk_god_rich_send_gift_btn", "room_id", apiManager.getRoomIdString());
                        sendGift(defaultMic, 0L);
                    }
                });
                bestUserDialog.show();
            }
        });

        findViewById(R.id.v_emoji_game).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("live_room_party_click_left_bottom_emoticon_btn",
                        "room_id", String.valueOf(roomInfo.id));
                chatPanel.openEmojiTab(1);
            }
        });

        findViewById(R.id.v_more).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("live_room_click_more", "room_id", String.valueOf(roomInfo.id));
                showMoreMenu();
            }
        });

        // A followState of 0 or 1 shows the follow button, and higher values hide it.
        followView.setVisibility(roomInfo.followState <= 1 ? View.VISIBLE : View.GONE);
        followView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("type", "1");
                params.put("official", "0");
                params.put("room_id", roomInfo.id + "");
                EventLogger.logEventWithParams("live_room_click_party_follow", params);
                followRoom();
            }
        });

        blackHoleHead = (SimpleDraweeView) findViewById(R.id.iv_black_hole);
        blackHoleView = findViewById(R.id.v_black_hole);
        blackHoleText = (TextView) findViewById(R.id.tv_black_hole);
        blackHoleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses when the black-hole room is the current room, or when this user holds
                // the host mic or a guest mic. Otherwise it asks for confirmation and switches
                // rooms by the stored anchor id.
                if (apiManager.liveUid == blackHoleAnchorId) {
                    ToastUtil.show("你已经在房间啦~");
                    return;
                }
                if (live || linking) {
                    ToastUtil.show("麦上用户不能围观哦~");
                    return;
                }
                new ConfirmDialog(activity, true, "温馨提示", "是否前往" + blackHoleAnchorName + "房间围观？",
                        "取消", "去围观", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchRoomById(blackHoleAnchorId);
                    }
                }, true).show();
            }
        });

        // A user who is both live and host starts in closing mode, so the host call button offers
        // stepping down.
        hostFlag = roomInfo.isHost;
        if (live && hostFlag) {
            closing = true;
        }
        if (roomInfo.isShowBulletin) {
            showNoticeBoard(true);
        }

        // During PK the host's mic-off badge is always hidden. Otherwise it follows anchorBusy.
        if (roomInfo.isPartyPkOpen) {
            liveInfoHelper.getMicOffView().setVisibility(View.GONE);
        } else {
            liveInfoHelper.getMicOffView().setVisibility(roomInfo.anchorBusy ? View.VISIBLE : View.GONE);
        }

        if (!roomInfo.isPartyPKMeleeBegin) {
            // Before the melee, the timer shows the fixed length as whole minutes with no padding.
            // For example, 600000 shows 10:00, 300000 shows 5:00 and 0 shows 00:00.
            pkTimeText.setText(roomInfo.fixedTime > 0 ? roomInfo.fixedTime / 1000 / 60 + ":00" : "00:00");
        }
        refreshPkViews();
        updatePkWeapons();
        if (roomInfo.bestUserUid > 0) {
            refreshBestUserView();
        }
    }

    /**
     * Enters guest-link mode for this user's seat. wantMuted is seeded from the seat's busy flag,
     * the call mic opens only when the seat is neither busy nor muted by the server, and the 104
     * call-state poll starts after lastTime, which defaults to 10 s. Each call queues another 104
     * message, so callers invoke it only when linking is false, as refreshSeatOwnState does.
     */
    public synchronized void onSelfSeatConnect(LiveRoomSeatBean seat) {
        wantMuted = seat.isBusy;
        linking = true;
        applyingMic = false;
        LiveControl.callIn();
        // For example, busy false and mute false opens the mic, while either flag being true keeps
        // it closed.
        setCallMic(!wantMuted && !seat.isMute, true);
        musicPanel.setRootVisibility(View.VISIBLE);
        musicBarShown = true;
        if (lastTime <= 0) {
            lastTime = 10 * 1000;
        }
        refreshMicButton();
        handler.sendEmptyMessageDelayed(104, lastTime);
        LogUtil.info(tag, "启动我的连麦状态更新");
    }

    /**
     * Sets the title and room id. For super admins or patrol users, it also makes the title open a
     * dialog showing elapsed live time, title and cover.
     */
    @Override
    public void initCloseButton() {
        super.initCloseButton();
        titleView = (TextView) findViewById(R.id.tv_room_title);
        roomIdText = (TextView) findViewById(R.id.tv_room_id);
        titleView.setText(roomInfo.title);
        roomIdText.setText("ID:" + roomInfo.roomId);
        if (UserSession.isSuperAdmin() || UserSession.isPatrol()) {
            titleView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    StringBuffer dialogMessage = new StringBuffer();

                    // Elapsed seconds become hh:mm:ss. For example, 3725 s gives 01:02:05, and
                    // hours of 100 or more print in full. A non-positive duration leaves out the
                    // time line.
                    int duration = (int) ((getSysTms() - roomInfo.start) / 1000);
                    if (duration > 0) {
                        int fh = duration / 3600;
                        int fm = duration / 60 % 60;
                        int fs = duration % 60;
                        StringBuilder fb = new StringBuilder();
                        if (fh > 0) {
                            fb.append(fh < 10 ? "0" + fh : fh);
                            fb.append(":");
                        } else {
                            fb.append("00:");
                        }
                        fb.append(fm < 10 ? "0" + fm : fm);
                        fb.append(":");
                        fb.append(fs < 10 ? "0" + fs : fs);
                        dialogMessage.append("直播时长: " + fb.toString()).append("\n\n");
                    }
                    dialogMessage.append("直播标题: " + roomInfo.title);

                    BaseDialog liveLogDialog = new BaseDialog(activity, true, R.layout.live_dialog_super_room, true,
                            0, "超管可查看的房间信息", dialogMessage.toString(), null,
                            true, null, null, null, null, true);
                    ImageUtil.loadPlain(liveLogDialog.findViewById(R.id.iv_cover), roomInfo.coverUrl);
                    liveLogDialog.show();
                }
            });
        }
    }

    public void loadRoomMoreInfo() {
        getMoreInfo();
    }

    /**
     * Puts both weapon panels back to level 0 without changing roomInfo. A later updatePkWeapons
     * therefore redraws from whatever roomInfo still holds.
     */
    public final void resetPkWeaponsView() {
        ImageUtil.loadResource(blueWeaponsView, R.drawable.live_ic_party_pk_weapons_blue_0);
        ImageUtil.loadResource(redWeaponsView, R.drawable.live_ic_party_pk_weapons_red_0);
        redWeaponsLevelText.setText("LV" + 0);
        blueWeaponsLevelText.setText("LV" + 0);
        redCharmText.setText(0 + "");
        blueCharmText.setText(0 + "");
        redWeaponsSeekBar.setProgress(0);
        blueWeaponsSeekBar.setProgress(0);
    }

    /**
     * Clears the best user in roomInfo and on screen. It then clears each seat's best, injured and
     * dead flags and its weapon, and redraws every seat, which also cancels any death animator.
     */
    public final void resetBestUserView() {
        roomInfo.bestUserUid = 0L;
        roomInfo.bestUserHead = "";
        roomInfo.bestUserName = "";
        bastNameText.setText("虚位以待");
        ImageUtil.loadHeadCircle(bastHeadView, roomInfo.bestUserHead);
        for (LiveRoomSeatBean seat : roomInfo.seat) {
            seat.isPartyPkInjured = false;
            seat.isPartyPkDeath = false;
            seat.isPartyPkBest = false;
            seat.partyPkWeapon = "";
            refreshSeatView(seat);
        }
    }

    /**
     * Sends an apply (mode 1) or a cancel (mode 2) for a guest seat, chosen by applyingMic and
     * aimed at pendingSeatOrder. If the user is not logged in, requireLogin stops it. On success
     * applyingMic flips and the refreshed user list is returned. Codes -1006 and -1001 show
     * dialogs posted to the main thread, and other errors show a toast; each of these returns null
     * to loadOK.
     */
    public final void toggleMicApply() {
        Map<String, String> pamas = new HashMap<>();
        pamas.put("from", "直播间_申请上麦");
        if (requireLogin(null, null, null, pamas)) {
            return;
        }

        // Only a new apply is logged, with status 0 when any seat has state 0 and status 1 when
        // none does.
        if (!applyingMic && roomInfo.seat != null && roomInfo.seat.length > 0) {
            boolean hasFreeSeat = false;
            for (int i = 0; i < roomInfo.seat.length; i++) {
                if (roomInfo.seat[i].state == 0) {
                    hasFreeSeat = true;
                }
            }
            Map<String, String> riseToRunning = new HashMap<>();
            riseToRunning.put("room_id", roomInfo.id + "");
            riseToRunning.put("status", hasFreeSeat ? "0" : "1");
            EventLogger.logEventWithParams("live_room_click_apply_interactive_on", riseToRunning);
        }
        new HttpLoadHelper(activity, "正在操作...") {

            @Override
            public Object loadData() {
                final BaseBean resultBean = apiManager.applyCall(roomInfo.uid, applyingMic ? 2 : 1, 0L, null, pendingSeatOrder);
                if (resultBean.isOK()) {
                    // applyingMic flips inside loadData, before loadOK reads it for the button
                    // labels.
                    applyingMic = !applyingMic;
                    return apiManager.getRoomUsers();
                } else if (resultBean.getRC() == -1006) {
                    MiscUtils.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new ConfirmDialog(activity, true, null, resultBean.getError(), "确认").show();
                        }
                    }, 0L);
                } else if (resultBean.getRC() == -1001) {
                    MiscUtils.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new ConfirmDialog(activity, true, "温馨提示",
                                    "您不是本房间公会主播，\n暂不支持上麦哦~", "我知道了", null, true).show();
                        }
                    }, 0L);
                } else {
                    ToastUtil.show(resultBean.getError());
                }
                return null;
            }

            @Override
            public void loadOK(View view, Object obj) {
                // The list is refreshed only while the apply tab is active, that is, with apply
                // disabled and call enabled.
                if (!menuApplyView.isEnabled() && menuCallView.isEnabled()) {
                    callListAdapter.showList((BaseList) obj, true);
                }
                if (liveInfoHelper.callListDialog != null) {
                    liveInfoHelper.callListDialog.cancel();
                }
                // Both labels follow the flipped applyingMic: pending shows the cancel text, and
                // otherwise the apply text.
                userCallText.setText(applyingMic ? "取消申请" : "嘉宾连麦");
                liveInfoHelper.actionText.setText(applyingMic ? "取消申请" : "嘉宾连麦");
            }
        };
    }

    /**
     * Dispatches server pushes by type range. Types 1 to 20 go to onMessage on the UI thread,
     * after game and expression animations. Types 21 to 30 and 2001 to 3000 are room, seat and PK
     * updates, and 31 to 1000 are user-level events. Anything else is ignored. Exceptions are
     * logged so that one bad message does not stop the rest.
     */
    @Override
    public void onLiveMessage(final LiveMessage liveMsg) {
        if (!checkActive()) {
            return;
        }
        try {
            int type = liveMsg.type;
            if (type >= 1 && type <= 20) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (liveMsg.type == 16) {
                                showGameAnim(liveMsg.gameBean);
                            }
                            if (liveMsg.type == 10) {
                                showExpressionAnim(liveMsg.expressionIndex, liveMsg.content);
                            }
                            onMessage(liveMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (type >= 21 && type <= 30 || type >= 2001 && type <= 3000) {
                switch (type) {
                    case 21:
                        if (liveMsg.noticeType == 1 || liveMsg.noticeType == 3) {
                            mainHelper.enqueueNotice(liveMsg);
                        }
                        break;
                    case 23:
                        // The exit URL is kept only for debug builds, the owner or role 1, but
                        // every user leaves the room.
                        if (DebugConfig.isDebug || ownRoom || roomInfo.role == 1) {
                            pendingUrl = liveMsg.content;
                        }
                        exitRoom("房间已关闭", true);
                        LogUtil.info(tag, "exit : msg.type == 23");
                        break;
                    case 26:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                // Both outcomes store the new title or cover. When a push carries
                                // both, the cover label wins, and only the owner sees the result
                                // dialog.
                                if (liveMsg.approved) {
                                    if (!TextUtils.isEmpty(liveMsg.content)) {
                                        roomInfo.title = liveMsg.content;
                                        updateTitle();
                                        auditItemName = "房间标题";
                                    }
                                    if (!TextUtils.isEmpty(liveMsg.coverUrl)) {
                                        roomInfo.coverUrl = liveMsg.coverUrl;
                                        auditItemName = "房间封面";
                                    }
                                    if (ownRoom) {
                                        new ConfirmDialog(activity, true, "", auditItemName + "审核通过", "确定").show();
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(liveMsg.content)) {
                                        roomInfo.title = liveMsg.content;
                                        updateTitle();
                                        auditItemName = "房间标题";
                                    }
                                    if (!TextUtils.isEmpty(liveMsg.coverUrl)) {
                                        roomInfo.coverUrl = liveMsg.coverUrl;
                                        auditItemName = "房间封面";
                                    }
                                    if (ownRoom) {
                                        new ConfirmDialog(activity, true, "",
                                                auditItemName + "审核未通过，请重新提交", "确定").show();
                                    }
                                }
                            }
                        });
                        break;
                    case 29:
                        // host seat changed
                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The new host's follow state is fetched on a pool thread first.
                                // Then roomInfo is rewritten and the UI is refreshed through two
                                // runOnUi posts.
                                int followState = LiveRoomManager.getInstance().getStateCode(liveMsg.uid);
                                if (!checkActive()) {
                                    return;
                                }
                                try {
                                    // closing tracks whether this user holds the host seat. It
                                    // clears when a live host sees the seat emptied (uid 0), and
                                    // it sets when a host sees an empty seat taken by this user.
                                    if (live && hostFlag && liveMsg.uid == 0) {
                                        closing = false;
                                    }
                                    if (hostFlag && roomInfo.uid == 0 && liveMsg.uid == UserSession.getUid()) {
                                        closing = true;
                                    }
                                    runOnUi(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (hostCallText != null
                                                    && (roomInfo.uid == UserSession.getUid() || liveMsg.uid == UserSession.getUid())) {
                                                hostCallText.setText(closing ? "主持下麦" : "上麦主持");
                                                userCallText.setVisibility(closing ? View.GONE : View.VISIBLE);
                                                hostCenterView.setVisibility(!closing ? View.VISIBLE : View.GONE);
                                            }
                                        }
                                    });
                                    roomInfo.followState = followState;
                                    roomInfo.uid = liveMsg.uid;
                                    roomInfo.qid = liveMsg.qid;
                                    // Only viewers who are not live update the PC check with the
                                    // new host's uid and stream id.
                                    if (!live) {
                                        LiveControl.updatePcCheck(roomInfo.uid, roomInfo.qid);
                                    }
                                    roomInfo.name = liveMsg.name;
                                    roomInfo.head = liveMsg.head;
                                    roomInfo.headFrame = liveMsg.headFrame;
                                    roomInfo.headDecorate = liveMsg.headDecorate;
                                    roomInfo.callApplyCount = liveMsg.count;
                                    roomInfo.anchorUserLevel = liveMsg.userLevel;
                                    // Host points restart from 0 for the new host.
                                    roomInfo.points = 0;
                                    runOnUi(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                liveInfoHelper.getMicOffView().setVisibility(View.GONE);
                                                updateTitle();
                                                refreshHeadViews();
                                                // refreshConnectionState reads the rewritten
                                                // roomInfo.uid and switches live on or off before
                                                // the chat role is updated.
                                                refreshConnectionState();
                                                refreshCallCount();
                                                chatPanel.updateRole(live, roomInfo.role);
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
                    case 2004:
                        final List<LiveRoomSeatBean> seats = liveMsg.seats;
                        // Batches of one to eight seat beans are applied. Each bean replaces the
                        // slot at its own index, then gets its own-state check and redraw.
                        if (seats != null && seats.size() > 0 && liveMsg.seats.size() <= 8) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        for (int i = 0; i < liveMsg.seats.size(); i++) {
                                            LiveRoomSeatBean seat = liveMsg.seats.get(i);
                                            roomInfo.seat[seat.index] = seat;
                                            refreshSeatOwnState(seat);
                                            refreshSeatView(seat);
                                            refreshCallCount();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        break;
                    case 2016:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (handleEffectMsg(liveMsg)) {
                                        msgPanel.refreshIfFollowing();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 2022:
                        showPkStatus(true, null, null, liveMsg.h5Activities, liveMsg.h5Activities2);
                        break;
                    case 2031:
                        // Profile updates for anyone other than the current host are ignored.
                        if (liveMsg.uid != roomInfo.uid) {
                            return;
                        }
                        roomInfo.name = liveMsg.name;
                        roomInfo.head = liveMsg.head;
                        roomInfo.headFrame = liveMsg.headFrame;
                        roomInfo.headDecorate = liveMsg.headDecorate;
                        roomInfo.anchorUserLevel = liveMsg.userLevel;
                        roomInfo.anchorSound = liveMsg.svgaUrl;
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    refreshHeadViews();
                                    setAnchorSound(roomInfo.anchorSound);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 2063:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                // The same 9999+ cap as the more-info result.
                                roomInfo.userCount = liveMsg.count;
                                userNumText.setText(String.valueOf(roomInfo.userCount >= 9999 ? "9999+" : roomInfo.userCount));
                            }
                        });
                        break;
                    case 2008:
                        // These two cases write roomInfo directly without posting first.
                        roomInfo.bulletin = liveMsg.content;
                        refreshBulletin();
                        break;
                    case 2009:
                        // refreshPoints posts its own UI work, so it can be called from the
                        // delivering thread.
                        roomInfo.points = liveMsg.points;
                        refreshPoints();
                        break;
                    case 2033:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                if (liveMsg.titleOnly) {
                                    roomInfo.partyNoticeTitle = liveMsg.noticeTitle;
                                } else {
                                    showNoticeBoard(false);
                                }
                            }
                        });
                        break;
                    case 2034:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                // With no host (uid 0) the mic-off badge is hidden. Otherwise
                                // anchorBusy follows the pushed mic flag, and the badge shows only
                                // outside PK.
                                if (roomInfo.uid != 0) {
                                    roomInfo.anchorBusy = !liveMsg.micOn;
                                    if (roomInfo.isPartyPkOpen) {
                                        liveInfoHelper.getMicOffView().setVisibility(View.GONE);
                                    } else {
                                        liveInfoHelper.getMicOffView().setVisibility(!liveMsg.micOn ? View.VISIBLE : View.GONE);
                                    }
                                } else {
                                    liveInfoHelper.getMicOffView().setVisibility(View.GONE);
                                }
                                // The live host also switches its own mic when micChanged is set.
                                // Closing the mic cancels the music dialog.
                                if (live && liveMsg.micChanged) {
                                    setAnchorMic(liveMsg.micOn);
                                    if (!liveMsg.micOn) {
                                        roomFunc.cancelMusicDialog();
                                    }
                                }
                            }
                        });
                        break;
                    case 2059:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                roomFunc.handleMessage(liveMsg);
                            }
                        });
                        break;
                    case 2060:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                roomFunc.showTip(liveMsg.content);
                            }
                        });
                        break;
                    case 2067:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                setLockVisible(liveMsg.locked);
                            }
                        });
                        break;
                    case 2068:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                // Same fields as the more-info result. The one-second tick then
                                // hides the view again once the end time has passed.
                                blackHoleView.setVisibility(View.VISIBLE);
                                ImageUtil.loadSimple(blackHoleHead, liveMsg.blackHoleUrl);
                                blackHoleEndTms = liveMsg.blackHoleEndTms;
                                blackHoleAnchorId = liveMsg.blackHoleAnchorId;
                                blackHoleAnchorName = liveMsg.blackHoleAnchorName;
                            }
                        });
                        break;
                    case 2070:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                // Every boss field is replaced. syncBossCall then runs before
                                // refreshBossSeatView, so it sees bossSelf from the previous boss
                                // state, whereas setupLayout calls the two in the opposite order.
                                roomInfo.bossUid = liveMsg.uid;
                                roomInfo.bossQid = liveMsg.qid;
                                roomInfo.bossName = liveMsg.name;
                                roomInfo.bossHead = liveMsg.head;
                                roomInfo.bossHeadFrame = liveMsg.headFrame;
                                roomInfo.bossHeadDecorate = liveMsg.headDecorate;
                                roomInfo.bossUserLevel = liveMsg.userLevel;
                                roomInfo.bossState = liveMsg.state;
                                roomInfo.bossBusy = liveMsg.busy;
                                roomInfo.bossMute = liveMsg.mute;
                                syncBossCall();
                                refreshBossSeatView();
                            }
                        });
                        break;
                    case 2071:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                showNotice(liveMsg);
                            }
                        });
                        break;
                    case 2012:
                        // Only a frame change for the current host is applied here.
                        if (isHostUid(liveMsg.uid)) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        setHeadFrame(liveMsg.headFrame);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        break;
                    case 2013:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    roomInfo.skinType = liveMsg.skinType;
                                    updateSkin(liveMsg.skinUrl, liveMsg.skinUrls, liveMsg.skinTime);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 2014:
                        if (interactiveManager != null) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Both buff values are passed to the interactive manager
                                        // in turn.
                                        interactiveManager.update(liveMsg.buff);
                                        interactiveManager.update(liveMsg.buff2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        break;
                    case 2018:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    danmuHelper.show(liveMsg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 2019:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    audioHelper.addPacket(liveMsg.redPacket);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 2020:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    liveInfoHelper.setHeatLevel(liveMsg.heatLevel, liveMsg.heatValue);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 2041:
                        // pk opened or closed
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                // Any pkState other than 1 is a close: it clears the melee flag,
                                // restores the mic-off badge and cancels the best-user dialog. A
                                // state of 1 copies both teams' weapon data instead. In both cases
                                // the PK flag and fixed time are then set, and the overlay, best
                                // user, weapons, host frame, small gift views and seat sizes are
                                // reset. The punishment is also cleared.
                                if (liveMsg.pkState != 1) {
                                    roomInfo.isPartyPKMeleeBegin = false;
                                    liveInfoHelper.getMicOffView().setVisibility(roomInfo.anchorBusy ? View.VISIBLE : View.GONE);
                                    if (bestUserDialog != null) {
                                        bestUserDialog.cancel();
                                    }
                                } else {
                                    liveInfoHelper.getMicOffView().setVisibility(View.GONE);
                                    roomInfo.redCharm = liveMsg.redCharm;
                                    roomInfo.redWeaponsStyle = liveMsg.redWeaponsStyle;
                                    roomInfo.redWeaponsLines = liveMsg.redWeaponsLines;
                                    roomInfo.redWeaponsLevel = liveMsg.redWeaponsLevel;
                                    roomInfo.blueCharm = liveMsg.blueCharm;
                                    roomInfo.blueWeaponsLines = liveMsg.blueWeaponsLines;
                                    roomInfo.blueWeaponsStyle = liveMsg.blueWeaponsStyle;
                                    roomInfo.blueWeaponsLevel = liveMsg.blueWeaponsLevel;
                                }
                                roomInfo.isPartyPkOpen = liveMsg.pkState == 1;
                                roomInfo.fixedTime = liveMsg.time;
                                refreshPkViews();
                                resetBestUserView();
                                // The weapon panels show level 0 on screen even though roomInfo
                                // now holds the pushed weapons. They stay that way until push 2043
                                // calls updatePkWeapons.
                                resetPkWeaponsView();
                                refreshHeadViews();
                                effectManager.initSmallGiftViews();
                                for (int i = 0; i < 8; i++) {
                                    if (roomInfo.isPartyPkOpen) {
                                        seatMicVolumeViews[i].configureVolume(44, 64);
                                    } else {
                                        seatMicVolumeViews[i].configureVolume(52, 72);
                                    }
                                }
                                resizeSeats();
                                roomInfo.punishes = null;
                                punishesText.setVisibility(View.GONE);
                            }
                        });
                        break;
                    case 2042:
                        // The melee flag is set before posting, so refreshPkViews inside the post
                        // sees it and hides the start button.
                        roomInfo.isPartyPKMeleeBegin = true;
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                roomInfo.punishes = liveMsg.punishes;
                                if (!TextUtils.isEmpty(roomInfo.punishes)) {
                                    punishesText.setVisibility(View.VISIBLE);
                                    punishesText.setText("惩罚：" + roomInfo.punishes);
                                }
                                refreshPkViews();
                                resetPkWeaponsView();
                                resetBestUserView();
                                pkCloseView.setVisibility(View.GONE);
                                // Plays the eighteen vs frames on pkVsImage, which refreshPkViews
                                // has just set to the last frame.
                                AnimationUtil.playFrames(pkVsImage, pkVsFrames, 100, 0, 1, 0);
                            }
                        });
                        break;
                    case 2043:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                roomInfo.redCharm = liveMsg.redCharm;
                                roomInfo.redWeaponsStyle = liveMsg.redWeaponsStyle;
                                roomInfo.redWeaponsLines = liveMsg.redWeaponsLines;
                                roomInfo.redWeaponsLevel = liveMsg.redWeaponsLevel;
                                roomInfo.blueCharm = liveMsg.blueCharm;
                                roomInfo.blueWeaponsLines = liveMsg.blueWeaponsLines;
                                roomInfo.blueWeaponsStyle = liveMsg.blueWeaponsStyle;
                                roomInfo.blueWeaponsLevel = liveMsg.blueWeaponsLevel;
                                updatePkWeapons();
                            }
                        });
                        break;
                    case 2044:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                // Stores the best user, redraws the crown seat and shows the
                                // announcement dialog.
                                roomInfo.bestUserUid = liveMsg.uid;
                                roomInfo.bestUserName = liveMsg.name;
                                roomInfo.bestUserHead = liveMsg.head;
                                refreshBestUserView();
                                LiveDialogs.showBestUserShowDialog(activity, roomInfo.bestUserHead, roomInfo.bestUserName).show();
                            }
                        });
                        break;
                    case 2045:
                        // Only the end time is stored. The one-second tick in handleMsg picks it
                        // up for the countdown and the add-time button.
                        roomInfo.overTime = liveMsg.time;
                        break;
                    case 2046:
                        // pk finished
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing overTime and the melee flag lets refreshPkViews offer
                                // start and close again.
                                roomInfo.overTime = 0L;
                                roomInfo.isPartyPKMeleeBegin = false;
                                int result = liveMsg.pkResult;
                                // Results 1 and 2 show a dialog only when the win list has eight
                                // or more entries. Entries 0 to 3 are checked for result 1 and
                                // entries 4 to 7 for result 2. If no entry in the winning half has
                                // a positive overUid, the draw dialog is shown instead. Result 3
                                // shows the draw dialog with the pushed name and head.
                                if (result == 1 || result == 2) {
                                    List<LivePkOverWinBean> winList = liveMsg.pkWinList;
                                    if (winList != null && winList.size() > 7) {
                                        boolean redWin = false;
                                        boolean blueWin = false;
                                        for (int i = 0; i < liveMsg.pkWinList.size(); i++) {
                                            if (i < 4 && liveMsg.pkWinList.get(i).overUid > 0L && liveMsg.pkResult == 1) {
                                                redWin = true;
                                            }
                                            if (i >= 4 && liveMsg.pkWinList.get(i).overUid > 0L && liveMsg.pkResult == 2) {
                                                blueWin = true;
                                            }
                                        }
                                        if (!redWin && !blueWin) {
                                            LiveDialogs.showOverDrawDialog(activity, "", "", liveMsg.pkResult).show();
                                        } else {
                                            LiveDialogs.showOverWinDialog(activity, liveMsg.pkResult, liveMsg.pkWinList).show();
                                        }
                                    }
                                } else if (result == 3) {
                                    LiveDialogs.showOverDrawDialog(activity, liveMsg.name, liveMsg.head, result).show();
                                }
                                refreshPkViews();
                                resetBestUserView();
                                // After the PK the punishment stays visible under a different
                                // prefix until push 2041 clears it.
                                if (!TextUtils.isEmpty(roomInfo.punishes)) {
                                    punishesText.setVisibility(View.VISIBLE);
                                    punishesText.setText("惩罚中：" + roomInfo.punishes);
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            } else if (type >= 31 && type <= 1000) {
                switch (type) {
                    case 41:
                        if (!live) {
                            // Only users who are not live get this dialog.
                            runOnUi(new InviteHostDialogRunnable(this, liveMsg));
                        }
                        break;
                    case 47:
                        // Updates hostFlag and roomInfo.isHost together in one assignment.
                        hostFlag = roomInfo.isHost = liveMsg.isHost;
                        break;
                    case 51:
                        confirmLiveStart();
                        break;
                    case 54:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                LiveEffectMsg msg = new LiveEffectMsg(4);
                                msg.svgaUrl = liveMsg.svgaUrl;
                                msg.svgaName = liveMsg.svgaName;
                                effectQueue.add(msg);
                                playEffectQueue(false);
                            }
                        });
                        break;
                    case 31:
                        // Stored on the chat panel.
                        chatPanel.muteEndTime = liveMsg.time;
                        break;
                    case 32:
                        exitRoom("你已被踢出房间", false);
                        LogUtil.info(tag, "exit : 8");
                        break;
                    case 33:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    new ConfirmDialog(activity, true, null,
                                            liveMsg.name + "邀请你上麦连线,是否接受？",
                                            "拒绝", "同意", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ThreadPoolUtil.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // Accepting sends operateCall mode 3 on a pool
                                                        // thread. Rejecting sends nothing.
                                                        apiManager.operateCall(roomInfo.uid, 3, 0, null);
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
                                    showNotice(liveMsg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 35:
                        // The role is written before posting, so the online view, the PK buttons
                        // and the chat role all use the new value.
                        roomInfo.role = liveMsg.role;
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                refreshOnlineView();
                                refreshPkViews();
                                chatPanel.updateRole(live, roomInfo.role);
                            }
                        });
                        break;
                    case 36:
                        UserSession.setLevel(liveMsg.userLevel);
                        break;
                    case 37:
                        // The count is always stored, but only the live host or the owner redraws
                        // it.
                        roomInfo.callApplyCount = liveMsg.count;
                        if (!live && !ownRoom) {
                            break;
                        }
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    refreshCallCount();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 38:
                        // Shown only while callMicOn is true. Its button closes the host mic
                        // through setAnchorMic.
                        if (callMicOn) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        new ConfirmDialog(activity, false, null,
                                                "已打开PC端直播，请关闭麦克风", "关闭麦克风",
                                                new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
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
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the bulletin dialog once and reuses it afterwards, placing it full width at the top
     * of the window below the notice button. With autoHide it closes after 3000 ms unless the user
     * has touched the bulletin or title by then. pendingEnter is not reset here, so once set it
     * also skips later auto-hides.
     */
    public void showNoticeBoard(boolean autoHide) {
        EventLogger.logEventWithParam("live_room_click_notice",
                "room_id", String.valueOf(roomInfo.id));

        if (bulletinDialog == null) {
            bulletinDialog = new BaseDialog(activity, true, R.layout.live_dialog_bulletin_party);
            bulletinDialog.initWindow(-1F, false);
            Window window = bulletinDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0);
            window.setGravity(Gravity.TOP);
            // The y offset is read once, when the dialog is first built, from the notice button's
            // bottom edge.
            float y = findViewById(R.id.ll_notice_board).getBottom();
            window.getAttributes().y = (int) y;
            noticeTitleText = (TextView) bulletinDialog.findViewById(R.id.tv_title);
            bulletinView = (TextView) bulletinDialog.findViewById(R.id.tv_bulletin);
            bulletinTopView = bulletinDialog.findViewById(R.id.v_bulletin_top);
            bulletinView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    pendingEnter = true;
                    return false;
                }
            });
            noticeTitleText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingEnter = true;
                }
            });
        }
        noticeTitleText.setText(roomInfo.partyNoticeTitle);
        bulletinTopView.setVisibility(View.VISIBLE);
        refreshBulletin();
        bulletinDialog.show();
        // The bulletin opens by itself on room entry when isShowBulletin is set, and that call
        // passes autoHide as true.
        if (autoHide) {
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
     * Taking the host seat needs the record permission, and stepping down asks for confirmation
     * first. Both paths end in sendHostRequest, which reads closing to choose its action code.
     */
    public void toggleHost() {
        if (!checkActive()) {
            return;
        }
        if (!closing) {
            if (!PermissionUtils.requestRecordAudioPermission(activity, 101, true)) {
                return;
            }
        }

        if (closing) {
            Map<String, String> params = new HashMap<>();
            params.put("room_id", roomInfo.id + "");
            params.put("user_id", UserSession.getUid() + "");
            EventLogger.logEventWithParams("live_room_click_apply_preside_off", params);
            new ConfirmDialog(activity, true, "提示", "确定取消主持?", "取消", "确认", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendHostRequest();
                }
            }, true).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("room_id", roomInfo.id + "");
            params.put("user_id", UserSession.getUid() + "");
            EventLogger.logEventWithParams("live_room_click_apply_preside_on", params);
            sendHostRequest();
        }
    }

    /**
     * Toggles this user's mute wish for the mic they hold. On a guest seat it updates the call mic
     * and sends syncSelfMic. On the boss seat it also sends setBossMic with 1 for muted and 2 for
     * open. The mic button is refreshed at the end.
     */
    public synchronized void onMicClick() {
        if (!checkActive()) {
            return;
        }
        // A click less than 100 ms after the last one is refused with a toast.
        long tms = System.currentTimeMillis();
        if (tms - lastClickTime < 100) {
            ToastUtil.show("操作过快，请稍后重试");
            return;
        }
        lastClickTime = tms;
        final LiveRoomSeatBean seat = getMySeat();
        if (seat != null) {
            wantMuted = !wantMuted;
            if (wantMuted) {
                setCallMic(false, false);
                seatMicVolumeViews[seat.index].stop();
            } else {
                setCallMic(true, false);
            }
            updateMicIcon(seatMicStateViews[seat.index], null, wantMuted, seat.isMute, seat.uid == UserSession.getUid());
            syncSelfMic();
        }

        if (roomInfo.bossUid == UserSession.getUid()) {
            wantMuted = !wantMuted;
            if (wantMuted) {
                setCallMic(false, false);
                bossMicVolumeView.stop();
            } else {
                setCallMic(true, false);
            }
            updateMicIcon(bossMicMuteView, null, wantMuted, roomInfo.bossMute, true);
            new HttpLoadHelper(activity, false) {
                @Nullable
                @Override
                public Object loadData() {
                    return apiManager.setBossMic(wantMuted ? 1 : 2);
                }

                @Override
                public void loadOK(View view, Object obj) {
                }
            };
        }
        refreshMicButton();
    }

    /**
     * Picks a menu mode. The owner gets 2 or 1 by isQK, and a super admin who is not the owner
     * keeps 3. Among everyone else, the live host gets 7, role 3 gets 4 and the rest get 5.
     */
    public void showMoreMenu() {
        if (!checkActive()) {
            return;
        }
        int mode = 3;

        if (ownRoom) {
            if (roomInfo.isQK)
                mode = 2;
            else
                mode = 1;
        } else if (!UserSession.isSuperAdmin()) {
            if (live) {
                mode = 7;
            } else if (roomInfo.role == 3) {
                mode = 4;
            } else {
                mode = 5;
            }
        }

        // The cached dialog is refreshed and shown again only when both stored modes match.
        // Otherwise a new dialog is built for the new mode.
        if (moreMenuDialog != null && panelIndex == mode && lastMenuMode == mode) {
            moreMenuDialog.onViewReady();
            moreMenuDialog.refreshMusicItem();
            moreMenuDialog.refreshItems();
            moreMenuDialog.show();
        } else {
            panelIndex = mode;
            lastMenuMode = mode;
            moreMenuDialog = new LiveBottomMoreDialog(activity, mode, this);
            moreMenuDialog.show();
        }
    }

    /**
     * Guest-seat tap. Visitors who are neither the live host nor the owner send a gift to an
     * occupied seat, see a lock toast, or apply for an empty seat with its order. Super admins
     * open the profile instead. The host or owner sends gifts to occupied seats and is offered
     * unlock or lock for locked and empty ones.
     */
    public final void onSeatClick(final int seatPose) {
        final LiveRoomSeatBean seat = roomInfo.seat[seatPose];
        if (!live && !ownRoom) {
            if (seat.state == 2 && !UserSession.isSuperAdmin()) {
                sendGift(defaultMic, seat.uid);
            } else if (seat.state == 1) {
                ToastUtil.show("该麦位已锁定");
            } else if (seat.state == 0 && !UserSession.isSuperAdmin()) {
                if (!PermissionUtils.requestRecordAudioPermission(activity, 101, true)) {
                    return;
                }
                new HttpLoadHelper(activity, "正在操作...") {

                    @Nullable
                    @Override
                    public Object loadData() {
                        return apiManager.applyCall(roomInfo.uid, 1, 0L, null, seat.getOrder());
                    }

                    @Override
                    public void loadOK(View view, Object obj) {
                        BaseBean bl = (BaseBean) obj;
                        if (bl.getData() != null) {
                            String tip = bl.getData().optString("tip");
                            // The response data carries an optional tip toast and is_applying,
                            // which replaces applyingMic.
                            applyingMic = bl.getData().optBoolean("is_applying");
                            if (!TextUtils.isEmpty(tip)) {
                                ToastUtil.show(tip);
                            }
                        }
                    }
                };
            } else if (UserSession.isSuperAdmin()) {
                // Super admins never apply for a seat: occupied seats open the profile and the
                // other states only show a toast.
                switch (seat.state) {
                    case 2:
                        openUserCardWithInfo(seat.uid, seat.name, seat.head, seat.role);
                        break;
                    case 0:
                        ToastUtil.show("超管不可上麦");
                        break;
                    case 1:
                        ToastUtil.show("该麦位已锁定");
                        break;
                }
            } else {
                switch (seat.state) {
                    case 2:
                        sendGift(defaultMic, seat.uid);
                        break;
                    case 0:
                        pendingSeatOrder = seat.getOrder();
                        onApplyMic();
                        break;
                    case 1:
                        ToastUtil.show("该麦位已锁定");
                        break;
                }
            }
        } else {
            switch (seat.state) {
                case 2:
                    sendGift(defaultMic, seat.uid);
                    break;
                case 1:
                    new ConfirmDialog(activity, true, null, "是否解锁麦位?", null, null,
                            new UnlockSeatClickListener(this, seatPose, seat), true).show();
                    break;
                case 0:
                    LiveDialogs.showPartyExitDialog(activity, Arrays.asList("锁定麦位"),
                            new LockSeatCallback(this, seatPose, seat)).show();
                    break;
            }
        }
    }

    /**
     * Index 0 is the host, and indexes 1 to 8 map to guest views 0 to 7, so index 3 uses
     * seatExpressionViews[2]. Negative indexes do nothing.
     */
    public final void showExpressionAnim(int index, String svgaKey) {
        if (index >= 0) {
            final SimpleDraweeView iv;
            if (index == 0) {
                iv = anchorExpressionView;
            } else {
                iv = seatExpressionViews[index - 1];
            }
            ImageUtil.loadSimple(iv, svgaKey);

            // A TranslateAnimation that moves nothing acts as a 5000 ms timer, and its end
            // listener clears the expression image.
            TranslateAnimation scaleAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0);
            scaleAnimation.setDuration(5000);
            iv.startAnimation(scaleAnimation);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ImageUtil.clearImages(iv);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Index 0 plays on the host. Indexes 1 to 8 play on guest seat index-1, and only when that
     * seat's state is 2. Values outside 0 to 8 are ignored.
     */
    public final void showGameAnim(LiveGameBean game) {
        if (!checkActive()) {
            return;
        }
        int index = game.index;
        if (!(index < 0 || index > 8)) {
            try {
                if (index == 0) {
                    effectManager.startGameAnim(game, anchorGameImage);
                } else if (roomInfo.seat[index - 1].state == 2) {
                    effectManager.startGameAnim(game, seatGameImages[index - 1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismisses an open rank dialog before showing the user card, so the two do not stack.
     */
    public void openUserCard(long uid, int role) {
        if (!checkActive()) {
            return;
        }
        if (rankDialog != null) {
            rankDialog.dismiss();
        }
        roomFunc.showUserCard(uid, null, null, role, false, null);
    }

    public void openUserCardWithInfo(long uid, String name, String head, int role) {
        if (!checkActive()) {
            return;
        }
        if (rankDialog != null) {
            rankDialog.dismiss();
        }
        roomFunc.showUserCard(uid, name, head, role, false, null);
    }

    /**
     * The more menu gets the result before the base class does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (moreMenuDialog != null) {
            moreMenuDialog.forwardActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * closing chooses between two action codes: 20 while this user holds the host seat, 19
     * otherwise. Success returns the room user list, and errors show the same dialog or toast as
     * toggleMicApply. The host state itself is not changed here; it follows push 29.
     */
    public final void sendHostRequest() {
        new HttpLoadHelper(activity, "正在操作...") {

            @Override
            public Object loadData() {
                final BaseBean resultBean = apiManager.requestBaseBeanWithMode(roomInfo.uid, closing ? 20 : 19, 0L, null);
                if (resultBean.isOK()) {
                    return apiManager.getRoomUsers();
                } else if (resultBean.getRC() == -1006) {
                    MiscUtils.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new ConfirmDialog(activity, true, null, resultBean.getError(), "确认").show();
                        }
                    }, 0L);
                } else {
                    ToastUtil.show(resultBean.getError());
                }
                return null;
            }

            @Override
            public void loadOK(View view, Object obj) {
                // loadOK only cancels the music dialog, and only while a track is playing.
                if (MusicPlayer.playing && MusicPlayer.currentIndex >= 0) {
                    roomFunc.cancelMusicDialog();
                }
            }
        };
    }

    /**
     * Draws the host seat. With a host, it notifies room status with the host head and shows the
     * points badge. Without one, it uses the cover, clears the head and shows the placeholder
     * name. During PK the host frame, sound and decoration are cleared.
     */
    public synchronized void refreshHeadViews() {
        if (roomInfo.uid != 0) {
            apiManager.notifyRoomStatus(this.roomId, roomInfo.head);
            liveInfoHelper.refreshAnchorInfo(false);

            anchorPointView.setVisibility(View.VISIBLE);
        } else {
            apiManager.notifyRoomStatus(this.roomId, roomInfo.coverUrl);
            ImageUtil.clearImages(liveInfoHelper.getAnchorHeadView());
            liveInfoHelper.getAnchorNameView().setText("主持位");

            anchorPointView.setVisibility(View.GONE);
        }
        if (roomInfo.isPartyPkOpen) {
            liveInfoHelper.setHeadFrame(null);
            liveInfoHelper.setAnchorSound(null);
            liveInfoHelper.setHeadDecorate(null);
        } else {
            setHeadFrame(roomInfo.headFrame);
            setAnchorSound(roomInfo.anchorSound);
            setHeadDecorate(roomInfo.headDecorate);
        }
        refreshPoints();
        // setFlagH is given the opposite of live, after the points badge is refreshed.
        if (live) {
            activity.setFlagH(false);
        } else {
            activity.setFlagH(true);
        }
    }

    /**
     * Opens or closes the host mic through LiveControl and mirrors the result in callMicOn,
     * wantMuted and the mic-off badge. A failure only shows a toast and leaves every flag
     * unchanged. refreshHeadViews runs in both cases.
     */
    @Override
    public void setAnchorMic(boolean on) {
        if (on) {
            if (LiveControl.openMic()) {
                callMicOn = true;
                wantMuted = false;
                liveInfoHelper.getMicOffView().setVisibility(View.GONE);
                // When isPcChecked is true, the server mute call (1 for open, 2 for close) and the
                // toast are skipped.
                if (!LiveControl.isPcChecked()) {
                    setAnchorMicMute(1);
                    ToastUtil.show("已打开麦克风");
                }
            } else {
                ToastUtil.show("打开麦克风失败");
            }
        } else {
            if (LiveControl.closeMic()) {
                callMicOn = false;
                wantMuted = true;
                liveInfoHelper.getMicOffView().setVisibility(roomInfo.isPartyPkOpen ? View.GONE : View.VISIBLE);
                if (!LiveControl.isPcChecked()) {
                    setAnchorMicMute(2);
                    ToastUtil.show("已关闭麦克风");
                }
            } else {
                ToastUtil.show("关闭麦克风失败");
            }
        }

        refreshHeadViews();
    }

    public void setAnchorMicMute(final int mode) {
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return apiManager.setAnchorMicMute(mode);
            }

            @Override
            public void loadOK(View view, Object obj) {
            }
        };
    }

    public final void refreshBestUserView() {
        bastNameText.setText(roomInfo.bestUserName);
        ImageUtil.loadHeadCircle(bastHeadView, roomInfo.bestUserHead);
    }

    @Override
    public void refreshDecor() {
        if (!checkActive()) {
            return;
        }
        if (!applyingMic && !PermissionUtils.requestRecordAudioPermission(activity, 101, true)) {
            return;
        }

        if (applyingMic) {
            Map<String, String> params = new HashMap<>();
            params.put("room_id", roomInfo.id + "");
            params.put("user_id", UserSession.getUid() + "");
            EventLogger.logEventWithParams("live_room_click_apply_interactive_cancel", params);
            new ConfirmDialog(activity, true, "提示", "确定取消本次上麦申请?",
                    "取消", "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleMicApply();
                }
            }, true).show();
        } else {
            toggleMicApply();
        }
    }

    /**
     * Example: 125 s left shows 02:05. Minutes wrap at 60, so 3665 s shows 01:05. A zero or past
     * end time hides the view, and so does no end time at all.
     */
    public final void updateBlackHoleCountdown() {
        if (blackHoleEndTms > 0) {
            int duration = (int) (blackHoleEndTms - getSysTms()) / 1000;
            if (duration > 0) {
                blackHoleView.setVisibility(View.VISIBLE);
                int fm = duration / 60 % 60;
                int fs = duration % 60;
                StringBuilder fb = new StringBuilder();
                fb.append(fm < 10 ? "0" + fm : fm);
                fb.append(":");
                fb.append(fs < 10 ? "0" + fs : fs);
                blackHoleText.setText(fb.toString());
            } else {
                blackHoleView.setVisibility(View.GONE);
            }
        } else {
            blackHoleView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets bossSelf from the boss uid, clearing bossApplyPending once the user has the seat. It
     * then draws state 2 as occupied, and states 0 and 1 as empty, with the lock background only
     * for 1. Other states leave the views unchanged.
     */
    public final void refreshBossSeatView() {
        if (roomInfo.bossUid == UserSession.getUid()) {
            bossSelf = true;
            bossApplyPending = false;
        } else {
            bossSelf = false;
        }

        switch (roomInfo.bossState) {
            case 2:
                bossSoundView.loadImage(roomInfo.bossSound, ImageView.ScaleType.FIT_CENTER);
                bossHeadFrameView.loadImage(roomInfo.bossHeadFrame, ImageView.ScaleType.FIT_CENTER);
                bossHeadDecorateView.loadImage(roomInfo.bossHeadDecorate, ImageView.ScaleType.FIT_CENTER);
                ImageUtil.loadHeadCircle(bossHeadView, roomInfo.bossHead);
                bossHeadView.setBackgroundResource(R.drawable.live_shape_ffe685_round);
                bossNameText.setText(roomInfo.bossName);
                // Busy takes precedence over mute when choosing the boss mic icon.
                if (roomInfo.bossBusy) {
                    bossMicMuteView.setBackgroundResource(R.drawable.live_ic_mic_busy);
                } else {
                    if (roomInfo.bossMute) {
                        bossMicMuteView.setBackgroundResource(R.drawable.live_ic_mic_mute);
                    } else {
                        bossMicMuteView.setBackground(null);
                    }
                }
                break;
            case 0:
            case 1:
                ImageUtil.clearImages(bossHeadView);
                ImageUtil.clearImages(bossExpressionView);
                bossSoundView.clear();
                bossHeadFrameView.clear();
                bossHeadDecorateView.clear();
                bossNameText.setText("点击上麦");
                bossMicMuteView.setBackgroundResource(0);
                if (roomInfo.bossState == 1) {
                    bossHeadView.setBackgroundResource(R.drawable.live_ic_seat_lock);
                } else {
                    bossHeadView.setBackgroundResource(0);
                }
                break;
        }
    }

    /**
     * Boss-seat counterpart of refreshSeatOwnState. While linked as boss, it ends the link if the
     * seat is no longer occupied, and otherwise corrects bossBusy and applies the mute.
     */
    public final void syncBossCall() {
        if (linking) {
            if (bossSelf) {
                if (roomInfo.bossState != 2) {
                    onMicChanged(false, true);
                } else {
                    LiveControl.updatePcCheck(roomInfo.bossUid, roomInfo.bossQid);
                    // Busy is corrected locally only, and unlike the guest path no syncSelfMic is
                    // sent.
                    if (roomInfo.bossBusy != wantMuted) {
                        roomInfo.bossBusy = wantMuted;
                        LogUtil.info(tag, "纠正忙碌状态 : " + wantMuted);
                    }
                    if (roomInfo.bossMute) {
                        setCallMic(false, false);
                    } else if (!wantMuted) {
                        setCallMic(true, false);
                    }
                }
            }
        } else {
            // When not linked and the boss uid is this user, it starts the link and the 104 poll
            // the same way onSelfSeatConnect does for a guest seat.
            if (roomInfo.bossUid == UserSession.getUid()) {
                wantMuted = roomInfo.bossBusy;
                linking = true;
                applyingMic = false;
                LiveControl.callIn();
                setCallMic(!wantMuted && !roomInfo.bossMute, true);
                musicPanel.setRootVisibility(View.VISIBLE);
                musicBarShown = true;
                if (lastTime <= 0) {
                    lastTime = 10 * 1000;
                }
                refreshMicButton();
                handler.sendEmptyMessageDelayed(104, lastTime);
                LogUtil.info(tag, "启动我的连麦状态更新");
            }
        }
        refreshOnlineView();
    }

    /**
     * Leaves the guest link if one is active. With notify, operateCall mode 4 is sent on a pool
     * thread, and the local teardown runs on the UI thread only after success. Without notify,
     * only the local teardown runs.
     */
    @Override
    public synchronized void onMicChanged(boolean notify, final boolean activeLive) {
        if (linking) {
            // linking is cleared first, so a second call while the request is pending does
            // nothing.
            linking = false;
            if (notify) {
                showLoading("正在下麦...", false);
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (apiManager.operateCall(roomInfo.uid, 4, 0, null)) {
                            if (!checkActive()) {
                                return;
                            }
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        hideRoom();
                                        wantMuted = false;
                                        setCallMic(false, true);
                                        LiveControl.callOut();
                                        ToastUtil.show("已下麦");
                                        // 下麦
                                        LiveRoomSeatBean seat = getMySeat();
                                        if (seat != null) {
                                            seat.reset();
                                            refreshSeatView(seat);
                                        }
                                        refreshCallCount();
                                        refreshMicButton();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            cancelLoading();
                        } else {
                            // On failure linking is set back to true, so the user is still linked
                            // and can try again.
                            linking = true;
                            ToastUtil.show("下麦失败");
                            hideLoading();
                        }
                    }
                });
            } else {
                wantMuted = false;
                setCallMic(false, true);
                LiveControl.callOut();
                hideRoom();
                ToastUtil.show("已下麦");
                // 下麦
                LiveRoomSeatBean seat = getMySeat();
                if (seat != null) {
                    seat.reset();
                    refreshSeatView(seat);
                }
                refreshCallCount();
            }
        }
    }

    /**
     * Loads the room user list and shows the call list dialog. The dialog and its listeners are
     * built on the first call only, while labels and enabled states are refreshed on every call.
     */
    @Override
    public void onApplyMic() {
        if (!PermissionUtils.requestRecordAudioPermission(activity, 101, true)) {
            return;
        }
        new HttpLoadHelper(activity, false) {

            @Override
            public Object loadData() {
                return apiManager.getRoomUsers();
            }

            @Override
            public void loadOK(View view, Object obj) {
                BaseList callList = (BaseList) obj;
                // The views and listeners below are bound once. Each listener reads the fields
                // when it is clicked, so later state changes still apply.
                if (liveInfoHelper.callListDialog == null) {
                    liveInfoHelper.callListDialog = new BaseDialog(activity, true, R.layout.live_dialog_party_call_list);
                    liveInfoHelper.callListDialog.initWindow();
                    callListAdapter = new LivePartyCallListAdapter(activity,
                            (TextView) liveInfoHelper.callListDialog.findViewById(R.id.tv_list_no), callList, live || ownRoom);
                    callListAdapter.setListener(new LivePartyCallListAdapter.CallListener() {
                        @Override
                        public void onSendGift(long uid) {
                            liveInfoHelper.callListDialog.dismiss();
                            sendGift(defaultMic, uid);
                        }

                        @Override
                        public void onProfileClick(long uid, int role) {
                            liveInfoHelper.callListDialog.dismiss();
                            openUserCard(uid, role);
                        }
                    });
                    ListView listView = (ListView) liveInfoHelper.callListDialog.findViewById(R.id.lv_content);
                    listView.setAdapter(callListAdapter);
                    liveInfoHelper.actionText = (TextView) liveInfoHelper.callListDialog.findViewById(R.id.tv_action);
                    liveCanHostView = liveInfoHelper.callListDialog.findViewById(R.id.v_live_can_host);
                    hostCallText = (TextView) liveInfoHelper.callListDialog.findViewById(R.id.v_host_call);
                    userCallText = (TextView) liveInfoHelper.callListDialog.findViewById(R.id.v_user_call);
                    hostCenterView = liveInfoHelper.callListDialog.findViewById(R.id.v_host_center);
                    liveInfoHelper.callListDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            try {
                                callListAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    hostCallText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Host-capable users toggle hosting. Otherwise the button cancels a
                            // pending boss apply, or applies for the boss seat (1) or leaves it
                            // (4) with seat code 9.
                            if (hostFlag || ownRoom) {
                                toggleHost();
                            } else if (bossApplyPending) {
                                new HttpLoadHelper(activity, "正在操作...") {
                                    @Nullable
                                    @Override
                                    public Object loadData() {
                                        return apiManager.applyCall(roomInfo.uid, 2, 0L, null, 9);
                                    }

                                    @Override
                                    public void loadOK(View view, Object obj) {
                                        if (((BaseBean) obj).isOK()) {
                                            bossApplyPending = false;
                                            if (liveInfoHelper.callListDialog != null) {
                                                liveInfoHelper.callListDialog.cancel();
                                            }
                                        }
                                    }
                                };
                            } else {
                                new HttpLoadHelper(activity, "正在操作...") {
                                    @Override
                                    public Object loadData() {
                                        final BaseBean resultBean = apiManager.applyCall(roomInfo.uid, bossSelf ? 4 : 1, 0L, null, 9);
                                        if (resultBean.isOK()) {
                                            bossApplyPending = !bossSelf;
                                            return apiManager.getRoomUsers();
                                        } else if (resultBean.getRC() == -1006) {
                                            MiscUtils.postToMainDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new ConfirmDialog(activity, true, null, resultBean.getError(), "确认").show();
                                                }
                                            }, 0L);
                                        } else if (resultBean.getRC() == -1001) {
                                            MiscUtils.postToMainDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new ConfirmDialog(activity, true, "温馨提示",
                                                            "您不是本房间公会主播，\n暂不支持上麦哦~", "我知道了", null, true).show();
                                                }
                                            }, 0L);
                                        } else {
                                            ToastUtil.show(resultBean.getError());
                                        }
                                        return null;
                                    }

                                    @Override
                                    public void loadOK(View view, Object obj) {
                                        if (!menuApplyView.isEnabled() && menuCallView.isEnabled()) {
                                            callListAdapter.showList((BaseList) obj, true);
                                        }
                                        if (liveInfoHelper.callListDialog != null) {
                                            liveInfoHelper.callListDialog.cancel();
                                        }
                                    }
                                };
                            }
                        }
                    });
                    userCallText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button's current label decides its action, so labels set
                            // elsewhere must match these literals exactly.
                            if ("嘉宾下麦".equals(userCallText.getText().toString())) {
                                EventLogger.logEventWithParam("live_room_click_apply_interactive_off",
                                        "room_id", String.valueOf(roomInfo.id));
                                if (linking) {
                                    onMicChanged(true, true);
                                    liveInfoHelper.callListDialog.cancel();
                                } else {
                                    userCallText.setText("嘉宾连麦");
                                    ToastUtil.show("已下麦");
                                }
                            } else {
                                if (linking) {
                                    if (roomInfo.bossUid != UserSession.getUid()) {
                                        userCallText.setText("嘉宾下麦");
                                    }
                                    ToastUtil.show("已上麦");
                                } else {
                                    refreshDecor();
                                }
                            }
                        }
                    });
                }
                // For host-capable users who are not live, the host button is disabled while
                // someone else holds the host seat.
                if (hostFlag || ownRoom) {
                    hostCallText.setText(closing ? "主持下麦" : "上麦主持");
                    liveCanHostView.setVisibility(View.VISIBLE);
                    userCallText.setVisibility(closing ? View.GONE : View.VISIBLE);
                    hostCenterView.setVisibility(closing ? View.GONE : View.VISIBLE);
                    if (live) {
                        hostCallText.setEnabled(true);
                    } else {
                        // An empty host seat (uid 0) keeps the button enabled so it can be taken.
                        if (roomInfo.uid != 0) {
                            hostCallText.setEnabled(false);
                        } else {
                            hostCallText.setEnabled(true);
                        }
                    }
                } else {
                    if (bossApplyPending) {
                        hostCallText.setText("取消申请");
                    } else {
                        hostCallText.setText(bossSelf ? "老板下座" : "老板上座");
                    }
                    liveCanHostView.setVisibility(View.VISIBLE);
                }
                menuApplyView = liveInfoHelper.callListDialog.findViewById(R.id.v_menu_apply);
                menuCallView = liveInfoHelper.callListDialog.findViewById(R.id.v_menu_call);
                // The dialog opens on the apply list, marked by apply disabled and call enabled.
                // toggleMicApply and the boss apply rely on this pairing to know which list is
                // showing.
                menuApplyView.setEnabled(false);
                menuCallView.setEnabled(true);
                menuApplyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEventWithParam("live_room_click_apply_interactive_list",
                                "room_id", String.valueOf(roomInfo.id));
                        new HttpLoadHelper(activity, false) {

                            @Override
                            public Object loadData() {
                                return apiManager.getRoomUsers();
                            }

                            @Override
                            public void loadOK(View view, Object obj) {
                                callListAdapter.showList((List) obj, true);
                                menuApplyView.setEnabled(false);
                                menuCallView.setEnabled(true);
                            }
                        };
                    }
                });
                menuCallView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEventWithParam("live_room_click_on_interactive_list",
                                "room_id", String.valueOf(roomInfo.id));
                        // The on-mic list is built locally: the boss with index8 9, the host with
                        // index8 -100, then each guest seat with a positive uid. It stays empty
                        // unless isParty is true.
                        List<LiveUserBean> list = new ArrayList<>();
                        if (isParty) {
                            if (roomInfo.bossUid != 0) {
                                LiveUserBean bs = new LiveUserBean();
                                bs.uid = roomInfo.bossUid;
                                bs.head = roomInfo.bossHead;
                                bs.sex = roomInfo.bossGender;
                                bs.name = roomInfo.bossName;
                                bs.level = roomInfo.bossUserLevel;
                                bs.index8 = 9;
                                list.add(bs);
                            }
                            if (roomInfo.uid != 0) {
                                LiveUserBean bs = new LiveUserBean();
                                bs.uid = roomInfo.uid;
                                bs.head = roomInfo.head;
                                bs.sex = roomInfo.sex;
                                bs.name = roomInfo.name;
                                bs.level = roomInfo.anchorUserLevel;
                                bs.index8 = -100;
                                list.add(bs);
                            }
                            for (LiveUserBean seat : roomInfo.seat) {
                                if (seat != null && seat.uid > 0) {
                                    list.add(seat);
                                }
                            }
                        }
                        callListAdapter.showList(list, false);
                        menuApplyView.setEnabled(true);
                        menuCallView.setEnabled(false);
                    }
                });

                // The adapter is reloaded with the fresh list every time the dialog is shown.
                callListAdapter.resetList(callList, live || ownRoom);
                if (live) {
                    liveInfoHelper.actionText.setVisibility(View.GONE);
                } else {
                    if (hostFlag) {
                        if (linking) {
                            userCallText.setText("嘉宾下麦");
                        } else {
                            userCallText.setText(applyingMic ? "取消申请" : "嘉宾连麦");
                        }
                    } else {
                        // The boss is not given the guest labels.
                        if (roomInfo.bossUid != UserSession.getUid()) {
                            if (linking) {
                                liveInfoHelper.actionText.setText("嘉宾下麦");
                                userCallText.setText("嘉宾下麦");
                            } else {
                                liveInfoHelper.actionText.setText(applyingMic ? "取消申请" : "嘉宾连麦");
                                userCallText.setText(applyingMic ? "取消申请" : "嘉宾连麦");
                            }
                        }
                        liveInfoHelper.actionText.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("嘉宾下麦".equals(liveInfoHelper.actionText.getText().toString())) {
                                    EventLogger.logEventWithParam("live_room_click_apply_interactive_off",
                                            "room_id", String.valueOf(roomInfo.id));
                                    if (linking) {
                                        new ConfirmDialog(activity, true,
                                                "提示", "确定离开嘉宾席位?", "取消", "确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                onMicChanged(true, true);
                                                liveInfoHelper.callListDialog.cancel();
                                            }
                                        }, true).show();
                                    } else {
                                        liveInfoHelper.actionText.setText("嘉宾连麦");
                                        ToastUtil.show("已下麦");
                                    }
                                } else {
                                    if (linking) {
                                        liveInfoHelper.actionText.setText("嘉宾下麦");
                                        ToastUtil.show("已上麦");
                                    } else {
                                        refreshDecor();
                                    }
                                }
                            }
                        });
                    }
                }
                liveInfoHelper.callListDialog.show();
            }
        };
    }

    /**
     * Reconciles this user's link with one seat bean. If linked and the seat is theirs, a state
     * other than 2 ends the link; otherwise busy is corrected and synced, and the mic follows the
     * server mute and wantMuted. If not linked and the seat is theirs, the link starts. Other
     * seats only trigger refreshOnlineView.
     */
    public final void refreshSeatOwnState(LiveRoomSeatBean ls) {
        if (linking) {
            if (ls.isMySeat()) {
                if (ls.state != 2) {
                    onMicChanged(false, true);
                } else {
                    LiveControl.updatePcCheck(ls.uid, ls.qid);
                    if (ls.isBusy != wantMuted) {
                        ls.isBusy = wantMuted;
                        LogUtil.info(tag, "纠正忙碌状态 : " + wantMuted);
                        syncSelfMic();
                    }
                    // Example: isMute true closes the mic even when the user wants it open, while
                    // isMute false with wantMuted true leaves it as it is.
                    if (ls.isMute) {
                        setCallMic(false, false);
                    } else if (!wantMuted) {
                        setCallMic(true, false);
                    }
                }
            }
        } else {
            if (ls.isMySeat()) {
                onSelfSeatConnect(ls);
            }
        }
        refreshOnlineView();
    }

    /**
     * Shown only to the live host or a linked guest, with the icon following wantMuted.
     */
    public final void refreshMicButton() {
        if (live || linking) {
            micButton.setVisibility(VISIBLE);
            if (wantMuted) {
                micButton.setImageResource(R.drawable.live_ic_bottom_menu_mike_party_off);
            } else {
                micButton.setImageResource(R.drawable.live_ic_bottom_menu_mike_party_on);
            }
        } else {
            micButton.setVisibility(GONE);
        }
    }

    /**
     * Visible to the live host, a linked guest, the owner or role 3, and hidden from everyone
     * else.
     */
    public final void refreshOnlineView() {
        if (live || linking || ownRoom || roomInfo.role == 3) {
            onlineView.setVisibility(VISIBLE);
        } else {
            onlineView.setVisibility(GONE);
        }
    }
}

/*
 * Abstract live-room view that runs one room session from entry to exit and gives the mode
 * subclasses shared behaviour for messages, effects, mic, following, admin actions and leaving.
 * initParams binds it to the activity, installs the activity's Handler and derives the mode flags;
 * initRoom then starts SDK init and getLiveInfo together, and getLiveInfo waits for onEnterOK
 * before running initViews and then initSubViews on the UI thread. Incoming messages pass through
 * onMessage into a single-runner effect queue and the message list panel, while most user actions
 * go to roomFunc dialogs or to background calls on apiManager. checkSession ties callbacks to the
 * current apiManager.requestSeq and the isActive flag, which exitRoom and destroy switch off, so
 * work begun for a room that has since been left or switched returns early.
 */
package com.qk.live.room;

import android.animation.Animator;
import unnamed.AvatarLoader;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.EventBean;
import com.qk.lib.common.view.CommonViewHelper;
import com.qk.live.R;
import com.qk.live.bean.LiveBoxBean;
import com.qk.live.bean.LiveFansClubPageBean;
import com.qk.live.bean.LiveGiftEffectBean;
import com.qk.live.bean.LiveMoreBean;
import com.qk.live.bean.LiveRoomBean;
import com.qk.live.bean.LiveRoomRecommendBean;
import com.qk.live.bean.LiveRoomSeatBean;
import com.qk.live.bean.LiveStartPromptBean;
import com.qk.live.bean.LiveUserBean;
import com.qk.live.room.active.LiveActiveBean;
import com.qk.live.room.danmuku.DanMuView;
import com.qk.live.room.msg.LiveEffectMsg;
import com.qk.live.room.pk.LivePkBean;
import com.qk.live.room.pk.LivePkManager;
import com.qk.live.room.redpacket.LiveRedPacketTypeActivity;
import com.qk.live.view.LiveCircleVolume;
import com.qk.live.view.SVGALiveVolumeView;
import com.qk.live.view.dialog.LiveIncomeDialogKotlin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActivityRouter;
import unnamed.ActivityStack;
import unnamed.AnalyticsHelper;
import unnamed.AnimationCallback;
import unnamed.BaseDialog;
import unnamed.BoxCallback;
import unnamed.ChannelInfo;
import unnamed.ClickCallback;
import unnamed.ConfirmDialog;
import unnamed.DanmakuDispatcher;
import unnamed.DebugLogger;
import unnamed.AppUtils;
import unnamed.DialogFactory;
import unnamed.DialogHelper;
import unnamed.EnterEffectPlayer;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventLogger;
import unnamed.FollowCallback;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.InteractiveManager;
import unnamed.ItemClickListener;
import unnamed.JumpHelper;
import unnamed.LiveChatPanel;
import unnamed.LiveControl;
import unnamed.LiveDialogs;
import unnamed.LiveEffectController;
import unnamed.LiveH5ActiveManager;
import unnamed.LiveHotMoreHelper;
import unnamed.LiveMessage;
import unnamed.LiveMsgListManager;
import unnamed.LiveMsgLogic;
import unnamed.LiveNoticeBanner;
import unnamed.LiveRedPacketManager;
import unnamed.LiveRoomDialogs;
import unnamed.LiveRoomEntry;
import unnamed.LiveRoomHeaderHolder;
import unnamed.LiveRoomManager;
import unnamed.LiveSpCache;
import unnamed.LiveTcpManager;
import unnamed.LiveWebDialogHelper;
import unnamed.LogUtil;
import unnamed.MicrophoneGamePanel;
import unnamed.MiscUtils;
import unnamed.MusicControlPanel;
import unnamed.PermissionUtils;
import unnamed.ReportDialog;
import unnamed.TypedResultCallback;
import unnamed.ScreenUtil;
import unnamed.StringResultCallback;
import unnamed.SvgaLoader;
import unnamed.ThreadPoolUtil;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * Subclasses supply layout, per-mode Handler messages and mic control through the abstract methods
 * at the end. Every field is public, so the helper objects constructed with this view read and
 * write the shared room state directly.
 */
public abstract class LiveModeView extends ConstraintLayout implements ClickCallback {
    /**
     * Becomes true at the end of the UI setup posted from getLiveInfo, after initViews and
     * initSubViews have both run.
     */
    public boolean loaded;
    public LiveNoticeBanner mainHelper;
    /**
     * Set by onEnterOK once the live SDK has reported its room entry, whether it succeeded or not;
     * getLiveInfo polls this flag for up to 20 seconds.
     */
    public boolean sdkReady;
    public LiveMsgListManager msgPanel;
    /**
     * Outcome reported by onEnterOK; when it is false, getLiveInfo leaves the room on the server
     * and exits with sdkTip as the message.
     */
    public boolean sdkSuccess;
    public InteractiveManager interactiveManager;
    /**
     * Text from the SDK entry callback; after a successful setup a non-empty value is shown once
     * in a confirm dialog.
     */
    public String sdkTip;
    public LiveRedPacketManager audioHelper;
    /**
     * Taken from getSysTms when setup completes; onExitClick compares it with 300000 ms (five
     * minutes) to choose between the follow prompt and the exit menu.
     */
    public long enterTime;
    public MicrophoneGamePanel giftManager;
    /**
     * Set the first time the non-space follow-prompt branch of onExitClick is taken, so later
     * exits in the same room skip that prompt.
     */
    public boolean followPromptShown;
    public LivePkManager pkManager;
    /**
     * Records that pauseRoom, rather than another path such as exitRoom, turned effectReady off,
     * so resumeRoom only re-enables effects that pause itself disabled.
     */
    public boolean effectPaused;
    public MusicControlPanel musicPanel;
    /**
     * True when the signed-in user is the room's host uid, computed in getLiveInfo; many checks
     * use it to tell the broadcaster apart from the audience.
     */
    public boolean live;
    public LiveChatPanel chatPanel;
    public View bottomView;
    /**
     * Tracks the real microphone state: setCallMic changes it only after LiveControl.openMic or
     * closeMic reports success.
     */
    public boolean callMicOn;
    public DanMuView danmuView;
    /**
     * Desired self-mic state read by syncSelfMic; if it changes while a sync is in flight, a
     * second sync is started.
     */
    public boolean selfMicOpen;
    public DanmakuDispatcher danmuHelper;
    /**
     * Reset at the start of every updateMicIcon call and set only when the current user in party
     * mode is shown as muted; playMusic refuses to play while it is set.
     */
    public boolean micClosedByHost;
    public TextView callCountView;
    public boolean wantMuted;
    public BaseDialog kickDialog;
    /**
     * Guard for syncSelfMic so only one server mic sync runs at a time.
     */
    public boolean micSyncing;
    public BaseDialog guestDialog;
    public long lastClickTime;
    public View panelView;
    public boolean linking;
    public int panelIndex;
    public long lastTime;
    public View shareHeatView;
    /**
     * Last mic volume per qid, used by updateVolume: a positive value is the last reading, -2
     * marks that the last value has already been held for one extra frame, and 0 means nothing to
     * hold.
     */
    public Map<String, Integer> volumeCache;
    public ReportDialog pickerHelper;
    public boolean applyingMic;
    public BaseDialog noticeDialog;
    public boolean micLocked;
    public LiveHotMoreHelper effectHelper;
    public String pendingUrl;
    /**
     * Holds the hide argument last passed to setLiveMusicHide.
     */
    public boolean barShow;
    public boolean musicBarShown;
    /**
     * Set when an H5 event of value 4 or 10 reaches onEvent.
     */
    public boolean needRefresh;
    public LiveRoomActivity activity;
    public LiveRoomFragment fragment;
    /**
     * Makes reportOnce send its stay report at most once per view instance.
     */
    public boolean followReported;
    public Handler handler;
    /**
     * Checked before the five-minute stay report scheduled in scheduleEnterTasks; when it is true,
     * that report is skipped.
     */
    public boolean stayReported;
    public boolean musicPlaying;
    public LiveRoomBean roomInfo;
    /**
     * Chat history loaded on a pool thread by initParams and handed to the message panel in
     * scheduleEnterTasks; it holds whatever the load has produced by that moment.
     */
    public List<LiveMessage> messageList;
    public List<Integer> idList;
    /**
     * FIFO of pending gift effects, appended by handleEffectMsg and drained one at a time by
     * playNextEffect; scheduleEnterTasks replaces it with an empty list.
     */
    public List<LiveEffectMsg> effectQueue;
    public LiveEffectController effectManager;
    public LiveRoomDialogs roomFunc;
    public SimpleDraweeView skinImage;
    /**
     * Must equal apiManager.requestSeq for checkSession to pass; a later request sequence makes
     * every check on this view fail. A value above zero also makes getLiveInfo log a room-change
     * event.
     */
    public long sessionId;
    public View skinBg;
    /**
     * Live uid taken from apiManager.liveUid in initParams; it is compared with the user's uid to
     * set ownRoom and serves as the room key for most apiManager calls.
     */
    public long roomId;
    public String skinUrl;
    public ImageView effectImage;
    /**
     * True when roomId is the signed-in user's uid.
     */
    public boolean ownRoom;
    public TextView titleView;
    /**
     * Set once, when the activity was freshly created and its isCreate flag is consumed by
     * initParams.
     */
    public boolean isNew;
    public View closeView;
    /**
     * Copied from the activity and passed to enterLive; scheduleEnterTasks clears it once the
     * user's own entry message has been built.
     */
    public boolean fromNotify;
    public View qkTagView;
    public int sourceType;
    public LiveRoomHeaderHolder liveInfoHelper;
    /**
     * Live mode from apiManager.liveMode; initParams derives isAnchor (0), isRelayMode (2),
     * isParty (3), isModeFour (4) and isSpace (100) from it, so at most one of these flags is
     * true.
     */
    public int mode;
    public TextView followView;
    public boolean isAnchor;
    public int roomState;
    public boolean isRelayMode;
    public BaseDialog bulletinDialog;
    public boolean isParty;
    public TextView bulletinView;
    public boolean isModeFour;
    public TextView nameView;
    public boolean isSpace;
    public boolean bottomShown;
    public boolean ready;
    public final String tag = getClass().getSimpleName();
    /**
     * Shared singleton; besides the network calls, its requestSeq decides whether this view's
     * session is still current, and it carries shared values such as operateTip, enterType and
     * extraInfo.
     */
    public LiveRoomManager apiManager = LiveRoomManager.getInstance();
    /**
     * What-codes for the activity Handler. initSubViews sends msgInit, msgGift, msgRefresh and
     * msgPing, and the subclass's handleMsg decides what each one does; the values are assigned in
     * the constructor.
     */
    public final int msgInit;
    public final int msgGift;
    public final int msgRefresh;
    public final int msgStart;
    public final int msgPing;
    public final int msgPoll;
    public final int msgStop;
    public final int msgSync;
    public boolean canShow;
    /**
     * True while an effect is being dequeued or played; compareAndSet in playNextEffect lets only
     * one caller run the queue at a time.
     */
    public AtomicBoolean effectBusy;
    /**
     * Cleared by exitRoom and pauseRoom. While it is false, handleEffectMsg accepts no new effects
     * and playNextEffect discards anything still queued instead of showing it.
     */
    public boolean effectReady;
    /**
     * Second gate in handleEffectMsg; effects are queued only when both this and effectReady are
     * true.
     */
    public boolean effectAllowed;
    /**
     * Lets sendChat schedule the anchor-mode reportOnce only after the first message sent in this
     * view.
     */
    public boolean firstSend;
    /**
     * Type handed to the gift dialog by openGiftDialog and by entry source 10003.
     */
    public int defaultMic;
    /**
     * Position in SvgaLoader.URLS of the next test animation played by playTestSvga.
     */
    public int bgIndex;
    /**
     * Session flag changed only through checkSession's compare-and-set; checkActive leaves it
     * true, while destroy and exitRoom switch it to false.
     */
    public boolean isActive;
    public boolean inputEnabled;
    public boolean isLiveAndOpenVip;

    /**
     * Only field defaults are set here. activity, handler and roomInfo stay null until initParams
     * and getLiveInfo assign them, so methods that dereference them must not be called before
     * then.
     */
    public LiveModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        msgInit = 101;
        msgGift = 102;
        msgRefresh = 103;
        msgStart = 104;
        msgPing = 105;
        msgPoll = 106;
        msgStop = 107;
        msgSync = 101;
        canShow = true;
        effectBusy = new AtomicBoolean(false);
        effectReady = true;
        effectAllowed = true;
        firstSend = true;
        defaultMic = 1;
        bgIndex = 0;
        isActive = true;
    }

    /**
     * Static forwarder used by the delayed runnables in sendChat and scheduleEnterTasks to reach
     * the synchronized reportOnce.
     */
    public static void accessReportOnce(LiveModeView view) {
        view.reportOnce();
    }

    /**
     * Static forwarder used from the admin menu's anonymous listener to reach the final
     * openInputDialog.
     */
    public static void accessOpenInputDialog(LiveModeView view, int type, long id, String hint, boolean limitSpace,
                                             String confirmText, int maxLength) {
        view.openInputDialog(type, id, hint, limitSpace, confirmText, maxLength);
    }

    /**
     * Moves to another room by tearing this one down: it optionally tells the server it is
     * leaving, records the target uid on the activity, then runs exitRoom without a tip and
     * without finishing.
     */
    public void switchRoom(long uid, String source, boolean leaveOld) {
        LogUtil.assertLog("房间", "切换房间");
        // The server-side exit is skipped in relay mode and mode 4, and when the caller passes
        // leaveOld as false; its result is only logged and does not hold up the switch.
        if (!isRelayMode && !isModeFour && leaveOld) {
            new HttpLoadHelper(activity, false) {
                @Override
                public Object loadData() {
                    LiveModeView view = LiveModeView.this;
                    // In space mode the room's own id is sent as the third argument; other modes
                    // send -1.
                    return view.apiManager.exitLive(view.roomId, false, view.isSpace ? view.roomInfo.id : -1L);
                }

                @Override
                public void loadOK(View view, Object result) {
                    if ((Boolean) result) {
                        LogUtil.assertLog("房间", "切换房间-退出房间成功");
                    } else {
                        LogUtil.assertLog("房间", "切换房间-退出房间失败");
                    }
                }
            };
        }
        // The target uid is stored on the activity before exitRoom runs. A null or empty source
        // leaves the previous statsSource in place.
        activity.changeRoomUid = uid;
        if (!TextUtils.isEmpty(source)) {
            activity.statsSource = source;
        }
        exitRoom(null, false);
    }

    /**
     * Follows or unfollows the room itself. Space mode toggles with a confirm before unfollowing;
     * every other mode only sends a follow and then hides the follow button.
     */
    public void followRoom() {
        if (!checkActive()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("from", "直播间_关注房间");
        params.put("room_id", "" + roomInfo.id);
        params.put("official", roomInfo.isQK ? "1" : "0");
        // requireLogin returns true when the visitor check stops the action; an exception inside
        // that check is treated as false, so the follow continues.
        if (requireLogin(null, null, null, params)) {
            return;
        }
        if (isSpace) {
            Map<String, String> clickParams = new HashMap<>();
            clickParams.put("type", "1");
            clickParams.put("room_id", "" + roomInfo.id);
            clickParams.put("official", "0");
            EventLogger.logEventWithParams("live_room_click_head_below_follow", clickParams);
            // followState 2 is treated as followed here and in isFollowed, so this branch asks for
            // confirmation and then unfollows.
            if (roomInfo.followState == 2) {
                new ConfirmDialog(activity, true, "提示", "确定取消关注么？", "取消", "确定",
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new HttpLoadHelper(LiveModeView.this.activity, "取消关注中...") {
                            @Override
                            public Object loadData() {
                                LiveRoomBean room = LiveModeView.this.roomInfo;
                                // Inside this branch followState is 2, so the ternary sends 0; it
                                // is evaluated again at request time rather than fixed when the
                                // dialog was built.
                                return LiveModeView.this.apiManager.switchFollow(room.roomId,
                                        room.followState == 2 ? 0 : 1);
                            }

                            @Override
                            public void loadOK(View view, Object result) {
                                if ((Boolean) result) {
                                    LiveModeView modeView = LiveModeView.this;
                                    // On success the button returns to its unfollowed look with
                                    // state 1; a false result leaves the state and the button
                                    // untouched.
                                    modeView.roomInfo.followState = 1;
                                    modeView.followView.setBackgroundResource(R.drawable.common_bg_theme_gradient_round);
                                    modeView.followView.setTextColor(modeView.activity.getResources()
                                            .getColor(R.color.common_theme_btn_text_n));
                                    modeView.followView.setText("关注");
                                }
                            }
                        };
                    }
                }, true).show();
            } else {
                new HttpLoadHelper(activity, "关注中...") {
                    @Override
                    public Object loadData() {
                        LiveRoomBean room = LiveModeView.this.roomInfo;
                        // Sends 1 unless the state has become 2 by the time the request runs.
                        return LiveModeView.this.apiManager.switchFollow(room.roomId, room.followState == 2 ? 0 : 1);
                    }

                    @Override
                    public void loadOK(View view, Object result) {
                        if ((Boolean) result) {
                            LiveModeView modeView = LiveModeView.this;
                            // Marks the room as followed and restyles the button to show the
                            // followed text in place.
                            modeView.roomInfo.followState = 2;
                            modeView.followView.setBackgroundResource(R.drawable.live_shape_mode_music_top_bg);
                            modeView.followView.setTextColor(-2130706433);
                            modeView.followView.setText("已关注");
                        }
                    }
                };
            }
        } else {
            new HttpLoadHelper(activity, "关注中...") {
                @Override
                public Object loadData() {
                    // Outside space mode the request always asks to follow (1), and the button is
                    // hidden on success instead of restyled.
                    return LiveModeView.this.apiManager.switchFollow(LiveModeView.this.roomInfo.roomId, 1);
                }

                @Override
                public void loadOK(View view, Object result) {
                    if ((Boolean) result) {
                        LiveModeView modeView = LiveModeView.this;
                        modeView.roomInfo.followState = 2;
                        modeView.followView.setVisibility(View.GONE);
                    }
                }
            };
        }
    }

    /**
     * Keeps roomInfo and the header in step; roomInfo must already be loaded.
     */
    public void setAnchorSound(String anchorSound) {
        roomInfo.anchorSound = anchorSound;
        liveInfoHelper.setAnchorSound(anchorSound);
    }

    /**
     * Decides whether other users' entry messages appear in the list. They are hidden only outside
     * mode 3, for a user who is neither the room owner nor the host, whose role is neither 3 nor 5
     * and who is neither admin nor manager.
     */
    public boolean canSeeEnterMsg() {
        boolean show = true;
        if (mode != 3 && !ownRoom && !live) {
            int role = roomInfo.role;
            if (role != 3 && role != 5 && !UserSession.isAdmin() && !UserSession.isManager()) {
                show = false;
            }
        }
        return show;
    }

    /**
     * Plays a sweeping background image for gift id 77 only; every other id returns at once, and
     * so does a message whose rewardTime is zero or below.
     */
    public final void showGiftAnim(int id, LiveMessage msg) {
        if (id != 77) {
            return;
        }
        if (msg.giftEffect.rewardTime > 0) {
            // The sweep starts 3000 ms before rewardTime, for example 2000 ms after arrival when
            // rewardTime is 5000. A rewardTime under 3000 gives a negative delay, which Handler
            // treats as zero, so the sweep starts immediately.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    int width = ScreenUtil.dp2px(77.0F);
                    int screenWidth = ScreenUtil.screenWidth;
                    // X moves from one parent width right of its place to one parent width left of
                    // it, while Y runs between plus and minus 0.7 screen widths, both offset by
                    // the 77 dp image width; with a 1080 px screen and 77 dp = 231 px, Y goes from
                    // -987 to 525.
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_PARENT, 1.0F,
                            Animation.RELATIVE_TO_PARENT, -1.0F,
                            Animation.ABSOLUTE, -screenWidth * 0.7F - width,
                            Animation.ABSOLUTE, screenWidth * 0.7F - width);
                    translateAnimation.setDuration(1500L);
                    translateAnimation.setInterpolator(new LinearInterpolator());
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The image is hidden and cleared when the animation ends, so the view
                            // holds no bitmap between sweeps.
                            effectImage.setVisibility(View.GONE);
                            ImageUtil.clearImage(effectImage);
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            ImageUtil.setImageResource(effectImage, R.drawable.live_ic_bg_effect_gift_77);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    effectImage.setVisibility(View.VISIBLE);
                    effectImage.startAnimation(translateAnimation);
                }
            }, msg.giftEffect.rewardTime - 3000);
        }
    }

    /**
     * Offers the fans-club dialog after a follow, at most once per calendar day. Official rooms
     * (isQK), rooms without fans-club info, rooms where the tip flag is off and users who have
     * already joined are skipped.
     */
    public void checkFansClubTip() {
        if (roomInfo.isQK) {
            return;
        }
        if (roomFunc.getFansClubInfo() != null) {
            LiveRoomBean room = roomInfo;
            if (room.isFollowShowFansClubTip && !room.isJoinFansClub) {
                room.isFollowShowFansClubTip = true;
                long now = System.currentTimeMillis();
                long lastShowTime = LiveSpCache.getJoinFansClubTms();
                // 每天只提示一次
                if (lastShowTime == 0L || !TimeFormatter.isSameDay(now, lastShowTime)) {
                    LiveSpCache.setJoinFansClubPromptTms(now);
                    showFansClubDialog(false);
                }
            }
        }
    }

    /**
     * Sends call operation 8 on a pool thread after the record-audio permission check (request
     * code 103) passes; if the permission is not yet granted, nothing is sent now.
     */
    public void blockUser() {
        if (!checkActive()) {
            return;
        }
        if (!PermissionUtils.requestRecordAudioPermission(activity, 103, true)) {
            return;
        }
        long uid = roomId;
        // By default the target is roomId; if the guest dialog is open, it is cancelled and a
        // non-null Long result from it replaces the target uid.
        Dialog dialog = guestDialog;
        if (dialog != null && dialog.isShowing()) {
            guestDialog.cancel();
            Object result = guestDialog.getResult();
            if (result != null) {
                uid = (Long) result;
            }
        }
        // Copied to an effectively final local so the pool runnable can capture the uid chosen
        // above.
        final long targetUid = uid;
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    apiManager.operateCall(targetUid, 8, 0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the bulletin text to the UI thread, with a placeholder when the bulletin is null or
     * empty.
     */
    public void refreshBulletin() {
        if (bulletinView != null) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(roomInfo.bulletin)) {
                        bulletinView.setText("暂无公告");
                    } else {
                        bulletinView.setText(roomInfo.bulletin);
                        // The scrolling movement method is attached only outside space mode, so
                        // long bulletins scroll in the other layouts.
                        if (!isSpace) {
                            bulletinView.setMovementMethod(ScrollingMovementMethod.getInstance());
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends call operation 3 for the host uid on a pool thread after the record-audio permission
     * check (request code 102), first cancelling the kick dialog if it is showing.
     */
    public void muteUser() {
        if (!checkActive()) {
            return;
        }
        if (!PermissionUtils.requestRecordAudioPermission(activity, 102, true)) {
            return;
        }
        Dialog dialog = kickDialog;
        if (dialog != null && dialog.isShowing()) {
            kickDialog.cancel();
        }
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    apiManager.operateCall(roomInfo.uid, 3, 0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes the mute state straight to the header holder's mic display.
     */
    public void setMicMute(boolean mute) {
        liveInfoHelper.updateMicState(mute);
    }

    /**
     * Login gate without a listener or analytics params; true means the caller must stop.
     */
    public boolean checkLogin(View view, String from) {
        return requireLogin(view, from, null, null);
    }

    public void refreshHint() {
        updateHint();
    }

    /**
     * Shows the pending mic-application count. The badge is hidden, and the mic icon set to
     * unmuted, for a non-live user unless that user owns the room in party or space mode.
     */
    public void refreshCallCount() {
        if (!live) {
            boolean own = ownRoom;
            if ((!own || !isParty) && (!own || !isSpace)) {
                callCountView.setVisibility(View.GONE);
                setMicMute(false);
                return;
            }
        }
        int count = roomInfo.callApplyCount;
        if (count > 0) {
            // Counts above 99 are capped, so 120 shows as "99+" and 5 as "5"; a count of 0 or less
            // hides the badge.
            callCountView.setText(String.valueOf(count > 99 ? "99+" : count));
            callCountView.setVisibility(View.VISIBLE);
        } else {
            callCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Delegates to the activity's visitor check, tagging the login page with the
     * "touch_enter_login_page" event; an exception is logged and counts as no login needed.
     */
    public boolean requireLogin(View view, String from, View.OnClickListener listener, Map<String, String> params) {
        try {
            return activity.checkVisitorAction(view, from, listener, "touch_enter_login_page", params);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the red-packet type screen for roomInfo.id, ignoring a failed start.
     */
    public void openRedPacket() {
        if (!checkActive()) {
            return;
        }
        startActivitySafely(new Intent(activity, LiveRedPacketTypeActivity.class).putExtra("room_id", roomInfo.id));
    }

    /**
     * Forwards the fans-club member list to the room dialogs.
     */
    public void setFansList(List<LiveFansClubPageBean.FansBean> list) {
        roomFunc.updateFansClubUsers(list);
    }

    public boolean requireLoginMap(View view, String from, Map<String, String> params) {
        return requireLogin(view, from, null, params);
    }

    /**
     * Returns early when the session is no longer current; otherwise the room dialogs handle
     * sharing with the given event name.
     */
    public void openShare(String event) {
        if (!checkActive()) {
            return;
        }
        roomFunc.openShare(event);
    }

    /**
     * Joins the fans club through roomFunc; the result callback marks the host as followed (state
     * 2) and hides the follow button.
     */
    public void followHost(boolean need, boolean autoOpen) {
        roomFunc.updateFansClubJoin(need, autoOpen, new StringResultCallback() {
            @Override
            public void result(String content) {
                roomInfo.followState = 2;
                followView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Switches isActive off first, so callbacks that check the session stop running, then releases
     * the interactive manager and the chat panel. Each release has its own try so a failure in one
     * does not skip the other.
     */
    public void destroy() {
        checkSession(true, false);
        InteractiveManager manager = interactiveManager;
        if (manager != null) {
            try {
                manager.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LiveChatPanel panel = chatPanel;
        if (panel != null) {
            try {
                panel.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds an admin action list whose content depends on the mode and on isQK, then maps the
     * tapped position onto fixed cases 0 to 7.
     */
    public void showAdminMenu() {
        if (!checkActive()) {
            return;
        }
        // In space mode the list has at most three entries, so position 2 is "close room"; case 2
        // therefore checks isSpace and opens the close-room input. For non-space, non-official
        // rooms all eight entries line up with cases 0 to 7.
        List<String> choiceList = new ArrayList<>();
        choiceList.add("警告主播");
        choiceList.add(isSpace ? "通知站长" : "通知主播");
        if (!isSpace) {
            choiceList.add("房间置顶");
            choiceList.add("全房间通告");
            choiceList.add("锁定房间");
            choiceList.add("解锁房间");
        }
        if (!roomInfo.isQK) {
            choiceList.add("关闭房间");
            if (!isSpace) {
                choiceList.add("断开PK");
            }
        }
        DialogHelper.showListDialog(activity, true, 0, choiceList, new ItemClickListener() {
            @Override
            public void onItemClick(int type, int pos) {
                // The session is checked again on tap because the list may stay open across a room
                // switch.
                if (!checkActive()) {
                    return;
                }
                try {
                    switch (pos) {
                        case 0: //警告主播
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Settings operation 17 with roomId as both ids; the toast
                                    // appears only when the call reports success.
                                    if (apiManager.updateLiveSettings(roomId, roomId, 17, 0L, null, 0, 0)) {
                                        ToastUtil.show("已提醒主播~");
                                    }
                                }
                            });
                            break;
                        case 1: //通知主播
                            accessOpenInputDialog(LiveModeView.this, 0, roomInfo.uid, "请输入通知主播的内容", false,
                                    "发送", 1);
                            break;
                        case 2: //房间置顶
                            // In a non-space official room this position is the top-room entry,
                            // which is refused with a toast.
                            if (roomInfo.isQK) {
                                ToastUtil.show("官方直播间无需置顶");
                                return;
                            }
                            if (isSpace) {
                                // Space layout: position 2 is "close room", so this opens the same
                                // input as case 6 with type 3.
                                accessOpenInputDialog(LiveModeView.this, 3, roomId, "请输入关闭房间的原因", false,
                                        "关闭房间", 5);
                                return;
                            }
                            new HttpLoadHelper(activity) {
                                @Override
                                public Object loadData() {
                                    return LiveModeView.this.apiManager.getRoomRecommend();
                                }

                                @Override
                                public void loadOK(View view, Object result) {
                                    LiveRoomRecommendBean bean = (LiveRoomRecommendBean) result;
                                    final LiveModeView modeView = LiveModeView.this;
                                    // A recommendation whose end_time is still after the current
                                    // time belongs to another super admin; the user must confirm
                                    // replacing it before picking a duration.
                                    if (modeView.getSysTms() < bean.end_time) {
                                        new ConfirmDialog(modeView.activity, true, null,
                                                modeView.buildColoredText("该房间已被超管", bean.super_name,
                                                        "推荐，截止时间为" + TimeFormatter.formatTime(bean.end_time,
                                                                MiscUtils.getServerTime())), "取消", "替换",
                                                new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                List<String> topList = new ArrayList<>();
                                                topList.add("置顶30分钟");
                                                topList.add("置顶60分钟");
                                                DialogHelper.showListDialog(modeView.activity, true, 0, topList,
                                                        new ItemClickListener() {
                                                    private void setTop(int index) {
                                                        if (modeView.apiManager.updateLiveSettings(modeView.roomId,
                                                                modeView.roomId, 6, 0L, null, 0, index == 0 ? 30 : 60)) {
                                                            ToastUtil.show("已置顶");
                                                        }
                                                        // The loading dialog is hidden whether or not the
                                                        // call succeeded.
                                                        modeView.hideLoading();
                                                    }

                                                    @Override
                                                    public void onItemClick(int listType, int index) {
                                                        modeView.showLoading("正在置顶...", false);
                                                        ThreadPoolUtil.execute(() -> setTop(index));
                                                    }
                                                }).show();
                                            }
                                        }, true).show();
                                    } else {
                                        List<String> topList = new ArrayList<>();
                                        topList.add("置顶30分钟");
                                        topList.add("置顶60分钟");
                                        DialogHelper.showListDialog(modeView.activity, true, 0, topList,
                                                new ItemClickListener() {
                                            @Override
                                            public void onItemClick(int listType, int index) {
                                                modeView.showLoading("正在置顶...", false);
                                                ThreadPoolUtil.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (modeView.apiManager.updateLiveSettings(modeView.roomId,
                                                                modeView.roomId, 6, 0L, null, 0, index == 0 ? 30 : 60)) {
                                                            ToastUtil.show("已置顶");
                                                        }
                                                        modeView.hideLoading();
                                                    }
                                                });
                                            }
                                        }).show();
                                    }
                                }
                            };
                            break;
                        case 3: //全房间通告
                            accessOpenInputDialog(LiveModeView.this, 1, roomId, "请输入全房间通告的内容", true, "发送", 2);
                            break;
                        case 4: //锁定房间
                            // Lock (operation 9) and unlock (operation 10) keep a non-cancellable
                            // loading dialog up until the background call returns, and toast only
                            // on success.
                            showLoading("正在锁定房间...", false);
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (apiManager.updateLiveSettings(roomId, roomId, 9, 0L, null, 0, 0)) {
                                        ToastUtil.show("锁定成功");
                                    }
                                    hideLoading();
                                }
                            });
                            break;
                        case 5: //解锁房间
                            showLoading("正在解锁房间...", false);
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (apiManager.updateLiveSettings(roomId, roomId, 10, 0L, null, 0, 0)) {
                                        ToastUtil.show("解锁成功");
                                    }
                                    hideLoading();
                                }
                            });
                            break;
                        case 6: //关闭房间
                            accessOpenInputDialog(LiveModeView.this, 3, roomId, "请输入关闭房间的原因", false, "关闭房间", 5);
                            break;
                        case 7: //断开PK
                            // Ending a PK needs confirmation; operation 14 runs on a pool thread
                            // with loading shown.
                            new ConfirmDialog(activity, true, null,
                                    "断开后，双方结束PK，该场次即算作无效场，是否确认？",
                                    "取消", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showLoading("正在断开...", false);
                                    ThreadPoolUtil.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (apiManager.updateLiveSettings(roomId, roomId, 14, 0L, null, 0, 0)) {
                                                ToastUtil.show("已断开");
                                            }
                                            hideLoading();
                                        }
                                    });
                                }
                            }, true).show();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    /**
     * Audience only: fetches the follow state for the host uid captured when the loader was built,
     * then shows the follow button for states 0 and 1.
     */
    public void refreshFollowState() {
        if (!live) {
            new HttpLoadHelper(activity, false) {
                public long uid = LiveModeView.this.roomInfo.uid;

                @Override
                public Object loadData() {
                    return LiveRoomManager.getInstance().getStateCode(uid);
                }

                @Override
                public void loadOK(View view, Object result) {
                    // The room may have switched while the request ran; a result for an old host
                    // is dropped.
                    if (!LiveModeView.this.isHostUid(uid)) {
                        return;
                    }
                    int state = (Integer) result;
                    // A state of 0 is ignored, and the view changes only when the state differs
                    // from the stored one.
                    if (state != 0) {
                        LiveRoomBean room = LiveModeView.this.roomInfo;
                        if (state != room.followState) {
                            room.followState = state;
                            LiveModeView.this.followView.setVisibility(state <= 1 ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            };
        }
    }

    /**
     * Errors are swallowed because the activity may already be gone.
     */
    public void cancelLoading() {
        try {
            activity.cancelLoadingDialog();
        } catch (Exception e) {
        }
    }

    /**
     * Debug helper bound to v_test: plays one test SVGA and advances bgIndex, wrapping to 0 after
     * the last URL; with three URLs the order is 0, 1, 2, 0.
     */
    public void playTestSvga() {
        String[] urls = SvgaLoader.URLS;
        int index = bgIndex;
        String url = urls[index];
        if (index == urls.length - 1) {
            bgIndex = 0;
        } else {
            index++;
            bgIndex = index;
        }
        SvgaLoader.loadSvgaInternal((SVGAImageView) findViewById(R.id.iv_svga_test), url, false, 1, true,
                new SvgaLoader.SvgaLoadCallback() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Starts the hit countdown in the room dialogs; synchronized on this view like the other
     * state-changing entry points.
     */
    public synchronized void setRoomType(int type) {
        roomFunc.startHitCountdown(type);
    }

    /**
     * Errors are swallowed, since this is also called from pool threads and after teardown.
     */
    public void hideLoading() {
        try {
            activity.dismissLoadingDialog();
        } catch (Exception e) {
        }
    }

    public void resetChatPanel() {
        chatPanel.refresh();
    }

    /**
     * Stops the music state, hides the music bar and closes any open music dialog.
     */
    public void hideRoom() {
        musicPlaying = false;
        musicPanel.setRootVisibility(View.GONE);
        roomFunc.cancelMusicDialog();
    }

    /**
     * Turns effects off only if they were on, recording that fact in effectPaused so resumeRoom
     * undoes only its own change; the chat panel is hidden as well.
     */
    public void pauseRoom() {
        if (effectReady) {
            effectPaused = true;
            effectReady = false;
        }
        chatPanel.hide();
    }

    /**
     * Draws the mic state on one or two views: busy has priority over muted, and neither clears
     * the background. When the current user in party mode is muted, whether or not busy, it marks
     * micClosedByHost, closes the music dialog and shows a toast.
     */
    public void updateMicIcon(View micStateView, View secondMicStateView, boolean busy, boolean muted, boolean self) {
        micClosedByHost = false;
        if (busy) {
            int busyRes = R.drawable.live_ic_mic_busy;
            micStateView.setBackgroundResource(busyRes);
            if (secondMicStateView != null) {
                secondMicStateView.setBackgroundResource(busyRes);
            }
            if (self && isParty && muted) {
                micClosedByHost = true;
                roomFunc.cancelMusicDialog();
                ToastUtil.show("您已被闭麦");
            }
        } else if (muted) {
            if (self && isParty) {
                micClosedByHost = true;
                roomFunc.cancelMusicDialog();
                ToastUtil.show("您已被闭麦");
            }
            int muteRes = R.drawable.live_ic_mic_mute;
            micStateView.setBackgroundResource(muteRes);
            if (secondMicStateView != null) {
                secondMicStateView.setBackgroundResource(muteRes);
            }
        } else {
            micStateView.setBackground(null);
            if (secondMicStateView != null) {
                secondMicStateView.setBackground(null);
            }
        }
    }

    /**
     * Reports to the server that the live started, falling back to apiManager.getRoomShowId when
     * roomInfo is null; the result is only logged.
     */
    public void confirmLiveStart() {
        LogUtil.info(tag, "confirmLive");
        final DebugLogger log = new DebugLogger();
        log.addStep("confirmLive", "start");
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                LiveRoomManager manager = LiveModeView.this.apiManager;
                LiveRoomBean room = LiveModeView.this.roomInfo;
                return manager.confirmLive(room != null ? room.id : manager.getRoomShowId());
            }

            @Override
            public void loadEnd(View view, Object result) {
                if (result == null) {
                    LogUtil.info(LiveModeView.this.tag, "confirmLive null");
                    log.addStep("confirmLive", "null");
                } else {
                    BaseBean bean = (BaseBean) result;
                    LogUtil.info(LiveModeView.this.tag, "confirmLive rc " + bean.getRC());
                    log.addStep("confirmLive", "rc " + bean.getRC());
                }
                log.submit("confirmLive");
            }

            @Override
            public void loadOK(View view, Object result) {
            }
        };
    }

    /**
     * Turns effects back on only if pauseRoom turned them off. Visitors stop after that; signed-in
     * users refresh the bag and gift state, the follow state and the fans-club dialog, then run
     * the subclass hook.
     */
    public void resumeRoom() {
        if (effectPaused) {
            effectPaused = false;
            effectReady = true;
        }
        if (isNotLogin()) {
            return;
        }
        refreshRoomPanels();
        roomFunc.refreshFollowState();
        roomFunc.refreshFansClubDialog();
        onResumeLive();
    }

    /**
     * Hook for subclasses, called at the end of resumeRoom for signed-in users.
     */
    public void onResumeLive() {
    }

    public void refreshBottomState() {
    }

    /**
     * Despite its name, this forwards to the header holder's applyForMic.
     */
    public void refreshDecor() {
        liveInfoHelper.applyForMic();
    }

    /**
     * Feeds a volume value to one of two views for a qid. A drop to zero holds the last positive
     * reading for one more call before showing zero.
     */
    public void updateVolume(SVGALiveVolumeView view, LiveCircleVolume volumeView, String qid) {
        int volume = 0;
        if (!TextUtils.isEmpty(qid)) {
            // Example: cache holds 80 and the reading is 0, so 80 is shown and the cache becomes
            // -2; the next 0 finds -2, stores 0 and shows 0. A positive reading always replaces
            // the cache.
            int current = LiveControl.getMicVolume(qid, callMicOn);
            volume = current;
            if (current > 0) {
                volumeCache.put(qid, current);
            } else if (volumeCache.containsKey(qid)) {
                try {
                    int cached = volumeCache.get(qid).intValue();
                    if (cached <= 0) {
                        volumeCache.put(qid, 0);
                    } else {
                        // 音量刚降为0时，保留一次上次的音量
                        volume = cached;
                        volumeCache.put(qid, -2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The circle view gets the raw value when present; otherwise the SVGA view only switches
        // between showing and paused.
        if (volumeView != null) {
            volumeView.setProgressAnim(volume);
        } else if (volume > 0) {
            view.showVolume();
        } else {
            view.pause();
        }
    }

    /**
     * Builds prefix + highlight + suffix with the highlight in a fixed colour.
     */
    public SpannableString buildColoredText(String prefix, String highlight, String suffix) {
        return CommonViewHelper.createColoredText(prefix, highlight, -13265153, suffix);
    }

    /**
     * Passes an empty message to openRoomWithMsg.
     */
    public void openRoomById(long uid) {
        openRoomWithMsg(uid, "");
    }

    public void updateVolumeView(SVGALiveVolumeView view, String qid) {
        updateVolume(view, null, qid);
    }

    public void clearRoomState() {
        LiveRoomDialogs dialogs = roomFunc;
        if (dialogs != null) {
            dialogs.dismissAll();
        }
    }

    /**
     * Refreshes operateTip first so the opened page sees the current restriction, then routes
     * through ActivityRouter.openProfileByNameFromLive.
     */
    public void openRoomWithMsg(long uid, String msg) {
        updateHint();
        ActivityRouter.openProfileByNameFromLive(uid, msg, true);
    }

    /**
     * Copies share, heat, audience and dice data into roomInfo and updates the heat level in the
     * header, then handles recommendation effects, the delayed visitor login and the entry
     * analytics.
     */
    public void applyMoreInfo(LiveMoreBean bean) {
        LiveRoomBean room = roomInfo;
        room.shareHeatText = bean.shareHeatText;
        room.shareHeatNum = bean.shareHeatNum;
        room.shareTitle = bean.shareTitle;
        room.shareContent = bean.shareContent;
        room.userCount = bean.userCount;
        room.isDiceOpen = bean.isDiceOpen;
        liveInfoHelper.setHeatLevel(bean.heatLevel, bean.heatValue);
        if (!isParty && !isSpace) {
            // Outside party and space modes the share-heat view shows only while shareHeatNum is 0
            // or less; for example 1 hides it.
            shareHeatView.setVisibility(roomInfo.shareHeatNum > 0 ? View.GONE : View.VISIBLE);
        }
        // Workshop and mini-game entry data are copied only in anchor and party modes.
        if (isAnchor || isParty) {
            LiveRoomBean current = roomInfo;
            current.isShowWorkshop = bean.isShowWorkshop;
            current.workshopName = bean.workshopName;
            current.workshopUrl = bean.workshopUrl;
            current.flipHappyPic = bean.flipHappyPic;
            current.flipHappyName = bean.flipHappyName;
            current.flipHappyUrl = bean.flipHappyUrl;
            current.interstellarPassPic = bean.interstellarPassPic;
            current.interstellarPassName = bean.interstellarPassName;
            current.interstellarPassUrl = bean.interstellarPassUrl;
        }
        if (bean.isFromRecommend) {
            initEffects();
        }
        //游客登录
        if (isNotLogin() && bean.visitorLoginTime > 0) {
            // visitorLoginTime is in seconds, so 30 posts the login prompt after 30000 ms; the
            // prompt is built on a pool thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, String> params = new HashMap<>();
                                params.put("from", "直播间_登录");
                                params.put("room_id", "" + roomInfo.id);
                                requireLoginMap(null, getResources().getString(R.string.live_visitor_login), params);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, bean.visitorLoginTime * 1000);
        }
        // Entry analytics; the mic count is omitted when callList is null, and a failure only
        // logs.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("fans_num", String.valueOf(roomInfo.fansClubNum));
            List<LiveUserBean> callList = roomInfo.callList;
            if (callList != null) {
                params.put("mirophone_num", String.valueOf(callList.size()));
            }
            params.put("source", activity.statsSource);
            params.put("room_id", String.valueOf(roomInfo.id));
            params.put("content_id", activity.enterSource);
            EventLogger.logEventWithParams("enter_live_room", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles "live_h5_to_room" events whose value is an Integer. 4 and 10 set needRefresh, 11
     * opens the box panel for apiManager.enterType, 13 to 15 open their dialogs, 1 and 16 open
     * emoji tab 1, and any other value is ignored.
     */
    public void onEvent(EventBean bean) {
        if ("live_h5_to_room".equals(bean.type)) {
            int value = (Integer) bean.value;
            if (value != 1) {
                if (value == 4 || value == 10) {
                    needRefresh = true;
                    return;
                }
                if (value == 11) {
                    openPanelByType(apiManager.enterType);
                    return;
                }
                switch (value) {
                    case 13:
                        LiveWebDialogHelper.getInstance().showWebNormalDialog(activity, apiManager.extraInfo, "");
                        return;
                    case 14:
                        openAmusement();
                        return;
                    case 15:
                        openMagicWorld();
                        return;
                    case 16:
                        break;
                    default:
                        return;
                }
            }
            chatPanel.openEmojiTab(1);
        }
    }

    /**
     * Stores a new fan level. Leaving level 0 on an update where in is false is also treated as a
     * follow: state 2, with the follow button hidden.
     */
    public void updateDhFanLevel(boolean in, int level) {
        LiveRoomBean room = roomInfo;
        int oldLevel = room.dhfanLevel;
        if (oldLevel != level) {
            if (!in && oldLevel == 0) {
                room.followState = 2;
                followView.setVisibility(View.GONE);
            }
            roomInfo.dhfanLevel = level;
        }
    }

    /**
     * Tears the room down once: compareAndSetInteractive on the activity lets only the first
     * caller switch the session off, stop effects, broadcast LIVE_EXIT, reset message logic and
     * post the exit UI work.
     */
    public synchronized void exitRoom(String tip, boolean finish) {
        if (activity.compareAndSetInteractive(true, false)) {
            checkSession(true, false);
            effectReady = false;
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.qk.live.LIVE_EXIT"));
            LiveMsgLogic.getInstance().reset();
            runOnUi(new LiveExitRunnable(this, finish, tip));
        } else if (!finish && !activity.isFinishing()) {
            activity.finishRoom();
        }
    }

    /**
     * Any error from runOnUiThread is ignored, so calls after the activity is gone do nothing.
     */
    public void runOnUi(Runnable runnable) {
        try {
            activity.runOnUiThread(runnable);
        } catch (Exception e) {
        }
    }

    /**
     * Refreshes the bag and gift state on the UI thread.
     */
    public void refreshRoomPanels() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                roomFunc.refreshBagState();
                roomFunc.refreshGiftState();
            }
        });
    }

    /**
     * Owner modes close the room on the server first and tear down only after success, with finish
     * true. Other users tear down at once and then send a non-closing exit in the background,
     * whose result is only logged.
     */
    public void leaveRoom() {
        if (!canClose()) {
            return;
        }
        if (isOwnRoomMode()) {
            LogUtil.assertLog("房间", "正在关闭房间");
            new HttpLoadHelper(activity, "正在关闭直播间") {
                @Override
                public Object loadData() {
                    LiveModeView view = LiveModeView.this;
                    return view.apiManager.exitLive(view.roomId, true, view.isSpace ? view.roomInfo.id : -1L);
                }

                @Override
                public void loadOK(View view, Object result) {
                    if ((Boolean) result) {
                        LogUtil.assertLog("房间", "关闭房间成功");
                        LiveModeView.this.exitRoom(null, true);
                    } else {
                        LogUtil.assertLog("房间", "关闭房间失败");
                    }
                }
            };
        } else {
            LogUtil.assertLog("房间", "正在退出房间");
            // The room status goes to 0 before the local exit, ahead of the server call.
            apiManager.setRoomStatus(0);
            exitRoom(null, false);
            new HttpLoadHelper(activity, false) {
                @Override
                public Object loadData() {
                    LiveModeView view = LiveModeView.this;
                    return view.apiManager.exitLive(view.roomId, false, view.isSpace ? view.roomInfo.id : -1L);
                }

                @Override
                public void loadOK(View view, Object result) {
                    if ((Boolean) result) {
                        LogUtil.assertLog("房间", "退出房间成功");
                    } else {
                        LogUtil.assertLog("房间", "退出房间失败");
                    }
                }
            };
        }
    }

    /**
     * Space rooms send text through an HTTP call; other modes send through LiveMsgLogic for
     * roomId.
     */
    public void sendChat(final String content) {
        if (!checkActive()) {
            return;
        }
        if (isSpace) {
            new HttpLoadHelper(activity, false) {
                @Override
                public Object loadData() {
                    return LiveModeView.this.apiManager.spaceSendText(content);
                }

                @Override
                public void loadOK(View view, Object result) {
                }
            };
        } else {
            LiveMsgLogic.getInstance().sendLiveChat(roomId, content);
        }
        // The first message sent in anchor mode schedules reportOnce one second later; later
        // messages do not.
        if (firstSend) {
            firstSend = false;
            if (isAnchor) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        accessReportOnce(LiveModeView.this);
                    }
                }, 1000L);
            }
        }
    }

    /**
     * Pushes the qids of everyone who should be heard to LiveControl, only when qlCallEnabled is
     * on, the user is live and roomInfo is loaded. Party mode uses every seat; the other modes use
     * callList plus one PK partner.
     */
    public void syncMicList() {
        if (LiveControl.qlCallEnabled && live && roomInfo != null) {
            try {
                List<String> qids = new ArrayList<>();
                if (isParty) {
                    LiveRoomSeatBean[] seats = roomInfo.seat;
                    for (LiveRoomSeatBean bean : seats) {
                        qids.add(bean.qid);
                    }
                } else {
                    for (LiveUserBean item : roomInfo.callList) {
                        qids.add(item.qid);
                    }
                    LivePkManager manager = pkManager;
                    if (manager != null) {
                        // currentTalk's qid is used when present; otherwise qualifyingPk's, if
                        // any.
                        LivePkBean talk = manager.currentTalk;
                        if (talk != null) {
                            qids.add(talk.qid);
                        } else {
                            LivePkBean qualifying = manager.qualifyingPk;
                            if (qualifying != null) {
                                qids.add(qualifying.qid);
                            }
                        }
                    }
                }
                LiveControl.updateCallUserList(qids);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overrides the role shown for a uid. In party mode, bestUserUid (when non-zero) gives 7, the
     * host uid 2 and roomId 6, checked in that order; other modes only map the host uid to 2. For
     * example, a party room whose best user is also the host returns 7.
     */
    public int resolveRole(long uid, int role) {
        if (isParty) {
            LiveRoomBean room = roomInfo;
            long bestUserUid = room.bestUserUid;
            if (bestUserUid != 0L && uid == bestUserUid) {
                return 7;
            }
            if (uid == room.uid) {
                return 2;
            }
            if (uid == roomId) {
                return 6;
            }
        } else if (uid == roomInfo.uid) {
            return 2;
        }
        return role;
    }

    /**
     * Opens or closes the call mic, doing nothing when the state already matches unless must is
     * true. callMicOn changes only on success, and the success toasts are skipped when
     * LiveControl.isPcChecked is true.
     */
    public void setCallMic(boolean on, boolean must) {
        LogUtil.info(tag, "setCallMic : " + callMicOn + " to " + on + (must ? " must" : ""));
        if (callMicOn == on && !must) {
            return;
        }
        if (on) {
            if (LiveControl.openMic()) {
                callMicOn = true;
                if (!LiveControl.isPcChecked()) {
                    ToastUtil.show("已打开麦克风");
                }
            } else {
                ToastUtil.show("打开麦克风失败，请重新进入房间");
            }
        } else if (LiveControl.closeMic()) {
            callMicOn = false;
            if (!LiveControl.isPcChecked()) {
                ToastUtil.show("已关闭麦克风");
            }
        } else {
            ToastUtil.show("关闭麦克风失败，请重新进入房间");
        }
    }

    /**
     * Loads a static skin image, then, if frame URLs are given, builds a looping AnimationDrawable
     * on a pool thread and shows it only if no newer skin has replaced this one.
     */
    public synchronized void updateSkin(String url, final List<String> urls, final int duration) {
        skinUrl = url;
        skinBg.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(url)) {
            // Skin type 2 also shows the backdrop view, which is hidden for every other type and
            // for an empty url.
            if (roomInfo.skinType == 2) {
                skinBg.setVisibility(View.VISIBLE);
            }
            ImageUtil.loadPlain(skinImage, url);
            if (urls != null && urls.size() > 0) {
                final String firstUrl = urls.get(0);
                // The first frame URL is stored as a token in the view tag; the posted result
                // checks it, so a later updateSkin with different frames wins.
                skinImage.setTag(firstUrl);
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        final AnimationDrawable drawable = new AnimationDrawable();
                        for (int i = 0; i < urls.size(); i++) {
                            Bitmap bitmap = AvatarLoader.loadBitmap(activity, urls.get(i), false);
                            // Each frame gets one retry after a one-second sleep; a second failure
                            // abandons the whole animation, and no partial animation is shown.
                            if (bitmap == null) {
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                bitmap = AvatarLoader.loadBitmap(activity, urls.get(i), false);
                                if (bitmap == null) {
                                    LogUtil.info(tag, "updateSkin fail " + i + " " + urls.get(i));
                                    return;
                                }
                            }
                            //防止activity已经被关闭
                            if (!checkActive()) {
                                LogUtil.info(tag, "updateSkin activity finish");
                                return;
                            }
                            BitmapDrawable frame = new BitmapDrawable(bitmap);
                            int frameDuration = duration;
                            // A duration of 0 or less falls back to 100 ms per frame.
                            if (frameDuration <= 0) {
                                frameDuration = 100;
                            }
                            drawable.addFrame(frame, frameDuration);
                        }
                        post(new Runnable() {
                            @Override
                            public void run() {
                                Object current = skinImage.getTag();
                                if (current != null && current.equals(firstUrl)) {
                                    LogUtil.info(tag, "updateSkin activity ok");
                                    skinImage.setImageDrawable(drawable);
                                    drawable.setOneShot(false);
                                    drawable.start();
                                } else {
                                    LogUtil.info(tag, "updateSkin activity ok change");
                                }
                            }
                        });
                    }
                });
            } else {
                // Clearing the tag makes any animation still loading from an earlier call discard
                // its result.
                skinImage.setTag(null);
            }
        } else {
            // With no url the image controller is cleared.
            skinImage.setController(null);
        }
    }

    /**
     * Returns the first callList entry with this uid, or null for a uid of 0 or less, a null list
     * or no match.
     */
    public LiveUserBean findCallUser(long uid) {
        if (uid > 0L) {
            List<LiveUserBean> callList = roomInfo.callList;
            if (callList != null) {
                try {
                    for (LiveUserBean bean : callList) {
                        if (bean.uid == uid) {
                            return bean;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Passes through to the subclass's onMicChanged.
     */
    public void updateMicState(boolean off, boolean self) {
        onMicChanged(off, self);
    }

    /**
     * Vertical room swiping is allowed only in anchor mode for a guest who is not live and not
     * linked on the mic.
     */
    public void updateScrollEnabled() {
        if (isAnchor && !ownRoom && !live && !linking) {
            activity.setScrollEnabled(true);
        } else {
            activity.setScrollEnabled(false);
        }
    }

    /**
     * Returns the seat holding this uid, or null for a uid of 0 or less, no seats or no match.
     */
    public LiveRoomSeatBean findSeat(long uid) {
        if (uid > 0L) {
            LiveRoomSeatBean[] seats = roomInfo.seat;
            if (seats != null) {
                try {
                    for (LiveRoomSeatBean bean : seats) {
                        if (bean.uid == uid) {
                            return bean;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Party mode applies every update; other modes only updates for the host. States 2 and above
     * hide the follow button.
     */
    public void updateFollowState(long target, int state) {
        if (isParty || isHostUid(target)) {
            roomInfo.followState = state;
            followView.setVisibility(state >= 2 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Sets the title text on the UI thread and clears its focus; does nothing when the view has no
     * title.
     */
    public void updateTitle() {
        if (titleView == null) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                try {
                    titleView.setText(roomInfo.title);
                    titleView.clearFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends stay report 1 at most once, and only while the follow button is visible, either in
     * anchor mode for a non-live user or in party mode. followReported is set before the pool
     * call, so a failed send is not retried.
     */
    public final synchronized void reportOnce() {
        if (!followReported) {
            try {
                if (followView.getVisibility() == View.VISIBLE && (isAnchor && !live || isParty)) {
                    followReported = true;
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                apiManager.reportStay(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the restriction text for operateTip in priority order: role 5, then linking, then
     * applyingMic; with none of these it is cleared to null.
     */
    public void updateHint() {
        if (roomInfo.role == 5) {
            apiManager.operateTip = "正在直播中，不可操作";
        } else if (linking) {
            apiManager.operateTip = "正在连麦中，不可操作";
        } else if (applyingMic) {
            apiManager.operateTip = "申请连麦中，不可操作";
        } else {
            apiManager.operateTip = null;
        }
    }

    /**
     * Opens the seat dialog; also reached through H5 event 14 and entry source 10007.
     */
    public void openAmusement() {
        roomFunc.showSeatDialog();
    }

    /**
     * Binds this view to the activity and fragment, takes over the activity's Handler, derives
     * room identity and mode flags, and starts loading chat history.
     */
    @SuppressLint("HandlerLeak")
    public void initParams(LiveRoomActivity ac, LiveRoomFragment fragment) {
        LogUtil.assertLog("房间", "初始化直播模式-参数配置");
        activity = ac;
        Handler oldHandler = ac.handler;
        if (oldHandler != null) {
            // Pending messages and callbacks from the previous view's handler are removed, so work
            // posted by an old room does not run against this one.
            oldHandler.removeCallbacksAndMessages(null);
        }
        // The new Handler is bound to the looper of the calling thread; every message goes to the
        // subclass's handleMsg, and an exception there is logged without breaking message
        // handling.
        activity.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    handleMsg(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler = activity.handler;
        this.fragment = fragment;
        roomId = apiManager.liveUid;
        ownRoom = roomId == UserSession.getUid();
        // isCreate is consumed here, so only the first view after activity creation is marked
        // isNew.
        if (activity.isCreate) {
            activity.isCreate = false;
            isNew = true;
        }
        fromNotify = activity.fromNotify;
        sourceType = activity.hotListIndex;
        mode = apiManager.liveMode;
        isAnchor = mode == 0;
        isRelayMode = mode == 2;
        isParty = mode == 3;
        isModeFour = mode == 4;
        isSpace = mode == 100;
        volumeCache = new HashMap<>();
        // History loads in the background and errors are swallowed, leaving messageList as it was.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    messageList = isSpace ? apiManager.getSpaceMsgHistory() : apiManager.getMsgHistory(roomId);
                } catch (Exception e) {
                }
            }
        });
        ready = true;
        LogUtil.assertLog("房间", "初始化直播模式-完成");
    }

    /**
     * Starts the next queued effect if no other is running. The callback from showEffect releases
     * effectBusy and calls back in here, so effects play one after another.
     */
    public void playNextEffect() {
        try {
            if (effectBusy.compareAndSet(false, true)) {
                // An empty queue releases the flag at once, so the next handleEffectMsg can start
                // playback.
                if (effectQueue.size() == 0) {
                    effectBusy.set(false);
                    return;
                }
                LiveEffectMsg effect = effectQueue.remove(0);
                // While effects are off, each dequeued item is dropped, and playEffectQueue(true)
                // releases the flag and repeats until the queue is empty.
                if (!effectReady) {
                    playEffectQueue(true);
                    return;
                }
                effectManager.showEffect(effect, new AnimationCallback() {
                    @Override
                    public void onResult(boolean ok) {
                        playEffectQueue(true);
                    }
                });
            }
        } catch (Exception e) {
            try {
                effectBusy.set(false);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Opens the box dialog at the given index.
     */
    public void openPanelByType(int index) {
        roomFunc.showBoxDialog(index);
    }

    /**
     * Builds the helper objects for this mode and starts room activity. It needs msgPanel and
     * chatPanel, which initViews creates, so getLiveInfo runs initViews first.
     */
    public void initSubViews() {
        effectManager = new LiveEffectController(activity, this, roomInfo.mode);
        mainHelper = new LiveNoticeBanner(this);
        interactiveManager = new InteractiveManager(this);
        roomFunc = new LiveRoomDialogs(this);
        // The red-packet helper exists in anchor, party and space modes; the mic game panel and PK
        // manager only in anchor mode, so pkManager is null elsewhere.
        if (isAnchor || isParty || isSpace) {
            audioHelper = new LiveRedPacketManager(this);
        }
        if (isAnchor) {
            giftManager = new MicrophoneGamePanel(activity, this);
        }
        if (isAnchor) {
            pkManager = new LivePkManager(activity, this);
        }
        scheduleEnterTasks();
        setupLayout(false);
        if (!TextUtils.isEmpty(roomInfo.hotSpeak)) {
            chatPanel.setHotSpeak(roomInfo.hotSpeak);
        }
        LiveMsgLogic.getInstance().init(roomId, this);
        // These Handler messages start the subclass's periodic work; the order of sending is the
        // order of handling.
        handler.sendEmptyMessage(msgInit);
        handler.sendEmptyMessage(msgGift);
        handler.sendEmptyMessage(msgRefresh);
        handler.sendEmptyMessage(msgPing);
        // Sets the initial mode state, 0, before any entry-source action runs.
        setRoomMode(0);
        // After the package list syncs, source 10002 opens emoji tab 1 one second later and resets
        // the source so it does not fire again.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (apiManager.syncPkgList()) {
                    try {
                        if (activity.source == 10002) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        chatPanel.openEmojiTab(1);
                                        activity.source = 0;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 1000L);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Each handled entry source runs its action once and resets activity.source to 0; unknown
        // sources are left unchanged.
        switch (activity.source) {
            case 10003:
                sendGiftWithCount(defaultMic, 0L, apiManager.enterType);
                activity.source = 0;
                break;
            case 10004:
                openPanelByType(apiManager.enterType);
                activity.source = 0;
                break;
            case 10005:
                sendGiftWithCount(0, 0L, apiManager.enterType);
                activity.source = 0;
                break;
            case 10006:
                LiveWebDialogHelper.getInstance().showWebNormalDialog(activity,
                        LiveRoomManager.getInstance().extraInfo, "");
                activity.source = 0;
                break;
            case 10007:
                openAmusement();
                activity.source = 0;
                break;
            case 10008:
                openMagicWorld();
                activity.source = 0;
                break;
            case 10009:
                chatPanel.openEmojiTab(1);
                activity.source = 0;
                break;
            default:
                break;
        }
    }

    /**
     * An entry with no effect id and no SVGA url only joins the level-up queue. Otherwise the
     * entry effect plays, and an entry background image or SVGA queues a level-up as well.
     */
    public void handleEnterMessage(LiveMessage msg) {
        if (msg.enterEffectId <= 0 && TextUtils.isEmpty(msg.enterEffectSvgaUrl)) {
            effectManager.enqueueLevelUp(msg);
        } else {
            effectManager.showComeEffect(msg);
            if (!TextUtils.isEmpty(msg.comingBgSvga) || !TextUtils.isEmpty(msg.comingBgUrl)) {
                effectManager.enqueueLevelUp(msg);
            }
        }
    }

    /**
     * Resets the id list and effect queue, shows the user's own entry effect if allowed, fills the
     * message panel and schedules the timed stay reports.
     */
    public void scheduleEnterTasks() {
        idList = new ArrayList<>();
        effectQueue = new ArrayList<>();
        if (!live) {
            LiveRoomBean room = roomInfo;
            int role = room.role;
            // No entry message for a live user, for roles 1 and 5, or when the user is invisible
            // in this room.
            if (role != 1 && role != 5 && !room.isInvisible) {
                // 自己的进场消息
                LiveMessage msg = new LiveMessage();
                msg.type = 5;
                msg.uid = UserSession.getUid();
                msg.name = UserSession.getName();
                msg.head = UserSession.getHead();
                msg.headDecorate = UserSession.getHeadFrame();
                // The role shown for the user's own entry goes through resolveRole, so a party
                // owner or best user is labelled as such.
                msg.role = resolveRole(UserSession.getUid(), roomInfo.role);
                LiveRoomBean current = roomInfo;
                msg.comingBgUrl = current.comingBgUrl;
                msg.comingBgSvga = current.comingBgSvga;
                msg.comingPrefix = current.comingPrefix;
                msg.comingSuffix = current.comingSuffix;
                msg.enterEffectId = current.enterEffectId;
                msg.enterEffectSvgaUrl = current.enterEffectSvgaUrl;
                msg.enterEffectSvgaFillType = current.enterEffectSvgaFillType;
                msg.subType = current.subType;
                msg.effectContent = current.effectContent;
                handleEnterMessage(msg);
                if (fromNotify) {
                    fromNotify = false;
                }
            }
        }
        // Needs msgPanel from initViews; the history list may still be loading on the pool thread
        // from initParams.
        msgPanel.setMessages(messageList);
        if (isAnchor) {
            // A guest in anchor mode gets reportOnce after 120000 ms (two minutes) and stay report
            // 2 after 300000 ms (five minutes); the five-minute report is skipped if the user is
            // live or stayReported is set.
            if (!ownRoom) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        accessReportOnce(LiveModeView.this);
                    }
                }, 120000L);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!live && !stayReported) {
                                ThreadPoolUtil.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        apiManager.reportStay(2);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 300000L);
            }
        } else if (isParty) {
            // Party mode uses the same two timers for every user, owner included, and its
            // five-minute report checks only stayReported.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    accessReportOnce(LiveModeView.this);
                }
            }, 120000L);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!stayReported) {
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    apiManager.reportStay(2);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 300000L);
        }
    }

    /**
     * Shows the fans-club dialog with show set to true.
     */
    public void openRoomMenu() {
        roomFunc.showFansClubDialog(true);
    }

    /**
     * Errors in the panel refresh are logged and do not reach the caller.
     */
    @Override
    public void onPanelRefresh() {
        try {
            roomFunc.refreshPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The extra-items helper is made only in anchor and party modes.
     */
    public void initEffects() {
        if (isAnchor || isParty) {
            effectHelper = new LiveHotMoreHelper(activity, this);
        }
    }

    /**
     * Shows the fans-club dialog and asks it to join, passing flag on.
     */
    public void openRoomMenu(boolean flag) {
        roomFunc.showFansClubDialogAndJoin(true, flag);
    }

    /**
     * Known SDK error codes end the session with a reason (-70104, -70103, -70102) or record a
     * mute end time (-70101); other codes are ignored.
     */
    @Override
    public void onLiveError(int code, long value) {
        try {
            switch (code) {
                case -70104:
                    exitRoom("直播己结束", false);
                    break;
                case -70103:
                    exitRoom("你已离开房间", false);
                    break;
                case -70102:
                    exitRoom("房间已关闭", false);
                    break;
                case -70101:
                    // The mute end time is always stored, but the toast appears only while the
                    // server time is still before it.
                    chatPanel.muteEndTime = value;
                    if (MiscUtils.getServerTime() < value) {
                        ToastUtil.show("禁言中，别人看不到你的消息");
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the shared views and wires the click handlers that depend on the mode; it reads
     * roomInfo, so it runs only after getLiveInfo has loaded it.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        View testView = findViewById(R.id.v_test);
        // The test button is active only in debug builds and only where the layout has v_test.
        if (testView != null && BaseApplication.isDebugBuild()) {
            testView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playTestSvga();
                }
            });
            testView.setVisibility(View.VISIBLE);
        }
        initCloseButton();
        shareHeatView = findViewById(R.id.v_share_heat);
        skinImage = (SimpleDraweeView) findViewById(R.id.iv_skin);
        skinBg = findViewById(R.id.v_skin_bg);
        effectImage = (ImageView) findViewById(R.id.iv_bg_effect);
        liveInfoHelper = new LiveRoomHeaderHolder(activity, this);
        // The official-room tag is shown only for anchor-mode rooms marked isQK.
        if (isAnchor && roomInfo.isQK) {
            qkTagView = findViewById(R.id.v_qk_room_tag);
            qkTagView.setVisibility(View.VISIBLE);
        }
        followView = (TextView) findViewById(R.id.v_follow_anchor);
        if (isAnchor) {
            // Only anchor mode wires the follow button; the analytics event is sent before
            // followAnchor, and an analytics failure does not block the follow.
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Map<String, String> params = new HashMap<>();
                        params.put("type", "1");
                        params.put("official", roomInfo.isQK ? "1" : "0");
                        params.put("room_id", String.valueOf(roomInfo.id));
                        EventLogger.logEventWithParams("live_room_click_head_below_follow", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    followAnchor(null);
                }
            });
        }
        // The message and chat panels must exist before initSubViews, which uses them.
        initMsgPanel();
        initChatPanel();
        refreshMsgRedPoint();
        musicPanel = new MusicControlPanel(activity, this, roomInfo);
        bottomView = findViewById(R.id.v_bottom);
        // Space layouts do not wire the mic-call button.
        if (!isSpace) {
            findViewById(R.id.v_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onApplyMic();
                }
            });
        }
        callCountView = (TextView) findViewById(R.id.tv_call_apply_count);
        if (isAnchor) {
            findViewById(R.id.v_profit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host sees the income dialog; others get a one-time free gift when
                    // freeGiftGuild is 1, which is cleared first so the next tap opens the normal
                    // gift dialog.
                    if (live) {
                        new LiveIncomeDialogKotlin().show(activity);
                    } else if (roomInfo.freeGiftGuild == 1) {
                        roomInfo.freeGiftGuild = 0;
                        sendGift(0, 0L);
                    } else {
                        openGiftDialog();
                    }
                }
            });
        }
        // The audience's gift button, in every mode: a normal room shows it to its members
        // (LiveModeViewNormal.refreshAnchorMicState) and v_profit to its host.
        findViewById(R.id.v_give).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGiftDialog();
            }
        });
        // The gameplay button is wired only in party and space modes.
        if (isParty || isSpace) {
            findViewById(R.id.v_amusement).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithParam("live_room_click_gameplay", "room_id", String.valueOf(roomInfo.id));
                    openAmusement();
                }
            });
        }
        findViewById(R.id.v_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isParty) {
                    EventLogger.logEventWithParam("live_room_party_click_right_top_share_btn", "room_id",
                            String.valueOf(roomInfo.id));
                }
                openShare("live_room_click_anchor_share");
            }
        });
        // The private-message button is wired in anchor, party and space modes.
        if (isParty || isAnchor || isSpace) {
            findViewById(R.id.iv_msg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithParam("live_room_private_message_open", "room_id",
                            String.valueOf(roomInfo.id));
                    openPrivateMessage();
                }
            });
        }
        // The danmaku view is initialised before it is registered as a listener on the dispatcher.
        danmuHelper = new DanmakuDispatcher(activity);
        danmuView = (DanMuView) findViewById(R.id.v_danmaku_container_room);
        danmuView.init();
        danmuHelper.addListener(danmuView);
    }

    public void showFansClubDialog(boolean show) {
        roomFunc.showFansClubDialog(show);
    }

    /**
     * Shows the start prompt on the UI thread if the effect controller exists by then, and logs
     * any failure.
     */
    @Override
    public synchronized void onStartPrompt(final long id, final String content) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                LiveEffectController controller = effectManager;
                if (controller != null) {
                    try {
                        controller.showStartPrompt(new LiveStartPromptBean(id, content));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Hook point for the chat panel; subclasses may override it to build a different panel.
     */
    public void initChatPanel() {
        chatPanel = new LiveChatPanel(activity, this);
    }

    /**
     * Opens the gift dialog for defaultMic with no target user.
     */
    public void openGiftDialog() {
        sendGift(defaultMic, 0L);
    }

    /**
     * SDK entry callback. It stores the result and a user-facing tip, then sets sdkReady last, so
     * getLiveInfo's wait loop sees a complete result.
     */
    @Override
    public void onEnterOK(boolean success, String tip) {
        if (!checkActive()) {
            return;
        }
        if (!TextUtils.isEmpty(tip)) {
            LogUtil.assertLog("房间", "直播SDK进入房间" + (success ? "成功" : "失败") + " " + tip);
        } else {
            LogUtil.assertLog("房间", "直播SDK进入房间" + (success ? "成功" : "失败"));
        }
        if (success) {
            sdkTip = tip;
        } else if (!TextUtils.isEmpty(tip)) {
            sdkTip = tip;
        } else {
            // Without a tip a failure gets a default message, one for creating one's own room and
            // one for entering someone else's.
            sdkTip = ownRoom ? "创建房间失败，请稍后重试" : "进入房间失败，请稍后重试";
        }
        sdkSuccess = success;
        sdkReady = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initMsgPanel() {
        msgPanel = new LiveMsgListManager(activity, this);
    }

    public void sendGift(int type, long uid) {
        sendGiftWithCount(type, uid, 0);
    }

    /**
     * Skips stale sessions and hands the result to LiveSdkInitRunnable on the UI thread.
     */
    @Override
    public void onRoomEvent(boolean finished, String tip) {
        if (!checkActive()) {
            return;
        }
        runOnUi(new LiveSdkInitRunnable(this, finished, tip));
    }

    /**
     * Wires the close button to the same flow as back, with fromBack false.
     */
    public void initCloseButton() {
        closeView = findViewById(R.id.v_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("live_room_click_exit", "room_id", String.valueOf(roomInfo.id));
                onExitClick(false);
            }
        });
    }

    /**
     * Opens the gift dialog through roomFunc with a preset type, target uid and count.
     */
    public void sendGiftWithCount(int type, long uid, int count) {
        roomFunc.showGiftDialog(type, uid, count);
    }

    /**
     * A uid that MiscUtils.isLargeId flags gets a toast instead of a user card.
     */
    @Override
    public void onChatHeadClick(LiveMessage msg) {
        try {
            if (MiscUtils.isLargeId(msg.uid)) {
                ToastUtil.show("这位小耳朵还未注册登录哦，快去引导ta一下吧~");
                return;
            }
            EventLogger.logEventWithParam("live_room_click_chat_head", "user_id", String.valueOf(msg.uid));
            roomFunc.showUserCard(msg.uid, msg.name, msg.head);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes only while the session is current and active, leaving isActive true.
     */
    public boolean checkActive() {
        return checkSession(true, true);
    }

    public void showLoading(String tip, boolean cancelable) {
        try {
            activity.showLoadingMessage(tip, cancelable);
        } catch (Exception e) {
        }
    }

    /**
     * Compare-and-set on isActive, valid only while sessionId matches apiManager.requestSeq. For
     * example, with isActive true, (true, false) sets it false and returns true, and a second
     * identical call returns false.
     */
    public synchronized boolean checkSession(boolean current, boolean toSet) {
        if (sessionId != apiManager.requestSeq) {
            LogUtil.assertLog("房间", "isActive old");
            return false;
        }
        if (isActive == current) {
            isActive = toSet;
            return true;
        }
        return false;
    }

    /**
     * A non-live user in anchor mode cannot play music, nor can a party user closed by the host;
     * anyone else gets the music dialog.
     */
    public void playMusic() {
        if (!live && isAnchor) {
            ToastUtil.show("仅主播可以播放");
            return;
        }
        if (isParty && micClosedByHost) {
            ToastUtil.show("您已被闭麦，当前不能播放音乐");
            return;
        }
        roomFunc.showMusicDialog();
    }

    /**
     * Runs entry on a pool thread: it loads room info, checks the mode, waits for the SDK, then
     * posts UI setup; each failure path leaves the room on the server and calls exitRoom.
     */
    public void getLiveInfo() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.assertLog("房间", "获取直播间信息-开始");
                LiveRoomActivity ac = activity;
                // roomInfo and live are assigned before the session check, so a stale call still
                // overwrites them before returning.
                roomInfo = apiManager.enterLive(false, apiManager.liveUid, true, false, fromNotify, sourceType,
                        ac.source, ac.enterSource);
                live = isHostUid(UserSession.getUid());
                if (!checkActive()) {
                    LogUtil.assertLog("房间", "获取直播间信息 old");
                    return;
                }
                if (roomInfo.isOK()) {
                    int roomMode = roomInfo.mode;
                    int currentMode = mode;
                    // A server mode different from the local one ends the room with a connection
                    // error that includes both modes.
                    if (roomMode != currentMode) {
                        LogUtil.assertLog("房间", "直播模式不匹配" + roomInfo.id);
                        apiManager.exitLive(roomId, false, isSpace ? roomInfo.id : -1L);
                        exitRoom("连接错误" + roomInfo.mode + " " + mode, false);
                        LogUtil.assertLog("房间", "退出房间");
                        AnalyticsHelper.logEvent("LiveModeView getLiveInfo",
                                "直播模式错误" + roomInfo.mode + " " + mode);
                        return;
                    }
                    // The party subclass also requires both modes to be 3.
                    if (LiveModeView.this instanceof LiveModeViewParty && (roomMode != 3 || currentMode != 3)) {
                        LogUtil.assertLog("房间", "派对模式不匹配");
                        apiManager.exitLive(roomId, false, isSpace ? roomInfo.id : -1L);
                        exitRoom("连接异常" + roomInfo.mode + " " + mode, false);
                        LogUtil.assertLog("房间", "退出房间");
                        AnalyticsHelper.logEvent("LiveModeView getLiveInfo",
                                "派对模式错误" + roomInfo.mode + " " + mode);
                        return;
                    }
                    LogUtil.assertLog("房间", "获取直播间信息-成功");
                    // A non-zero sessionId means this view follows another room, so a room-change
                    // event is logged.
                    if (sessionId > 0L) {
                        EventLogger.logEventWithParam("change_live_room", "room_id", String.valueOf(roomInfo.id));
                    }
                    if (!sdkReady) {
                        // 等待直播SDK初始化，最多20秒
                        LogUtil.assertLog("房间", "直播SDK初始化-等待中");
                        // Polls every 10 ms for up to 20000 ms. A wait that ends with the SDK
                        // ready after more than 5000 ms calls getLiveInfo again so the room info
                        // is fresh; for example a 7-second wait refetches, a 3-second wait goes
                        // on.
                        long start = System.currentTimeMillis();
                        while (System.currentTimeMillis() - start < 20000L) {
                            try {
                                Thread.sleep(10L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (sdkReady) {
                                break;
                            }
                        }
                        LogUtil.assertLog("房间", "直播SDK初始化-等待结束");
                        // The session is checked again after the wait, since the user may have
                        // left during it.
                        if (!checkActive()) {
                            LogUtil.assertLog("房间", "获取直播间信息 sdk old");
                            return;
                        }
                        if (!sdkReady) {
                            LogUtil.assertLog("房间", "直播SDK初始化超时");
                            apiManager.exitLive(roomId, false, isSpace ? roomInfo.id : -1L);
                            exitRoom("连接超时", false);
                            LogUtil.assertLog("房间", "退出房间");
                            return;
                        }
                        if (System.currentTimeMillis() - start > 5000L) {
                            LogUtil.assertLog("房间", "重新获取房间信息");
                            getLiveInfo();
                            return;
                        }
                    }
                    // An SDK that reported failure ends the room with sdkTip as the message.
                    if (!sdkSuccess) {
                        LogUtil.assertLog("房间", "直播SDK初始化失败");
                        apiManager.exitLive(roomId, false, isSpace ? roomInfo.id : -1L);
                        exitRoom(sdkTip, false);
                        LogUtil.assertLog("房间", "退出房间");
                        return;
                    }
                    // Two posts: the first hides both loading views, and the view setup runs in a
                    // later Handler turn.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                activity.hideLoading();
                                fragment.hideLoading();
                                LogUtil.assertLog("房间", "获取直播间信息-关闭加载动画");
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtil.assertLog("房间", "设置直播间信息-开始");
                                        // The shared manager gets the room before initViews, for
                                        // helpers that read currentRoom.
                                        apiManager.currentRoom = roomInfo;
                                        initViews();
                                        LogUtil.assertLog("房间", "设置直播间信息-完成initView");
                                        initSubViews();
                                        LogUtil.assertLog("房间", "设置直播间信息-完成initLiveInfo");
                                        LiveRoomBean room = roomInfo;
                                        LiveSpCache.saveLastLiveInfo(room.uid, room.head, room.title);
                                        // enterTime is set only after setup has finished, so the
                                        // five-minute rule in onExitClick counts from then.
                                        enterTime = getSysTms();
                                        loaded = true;
                                        LogUtil.assertLog("房间", "设置直播间信息-完成全部");
                                        if (!TextUtils.isEmpty(sdkTip)) {
                                            new ConfirmDialog(activity, true, null, sdkTip, "知道了").show();
                                        }
                                        if (!TextUtils.isEmpty(roomInfo.promptContent)) {
                                            LiveRoomBean current = roomInfo;
                                            // promptStyle 0 shows a toast and 1 a dialog; any
                                            // other style shows nothing.
                                            int promptStyle = current.promptStyle;
                                            if (promptStyle == 0) {
                                                ToastUtil.show(current.promptContent);
                                            } else if (promptStyle == 1) {
                                                new ConfirmDialog(activity, true, null, roomInfo.promptContent).show();
                                            }
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (roomInfo.getRC() == -1001) {
                    LogUtil.assertLog("房间", "获取直播间信息-直播结束");
                    exitRoom(null, true);
                } else {
                    LogUtil.assertLog("房间", "获取直播间信息-错误 " + roomInfo.getError());
                    exitRoom(roomInfo.getError(), false);
                }
            }
        });
    }

    /**
     * Prefers the activity clock and falls back to the server time if that call throws.
     */
    public long getSysTms() {
        try {
            return activity.getCurrentTime();
        } catch (Exception e) {
            return MiscUtils.getServerTime();
        }
    }

    /**
     * SDK reconnect result. On success the room status goes back to 1, the mic reopens if it was
     * on, and a linked guest calls in again; on failure a dialog offers retry or exit.
     */
    @Override
    public void onReconnectResult(final boolean success, final String tip) {
        if (!checkActive()) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    apiManager.setRoomStatus(1);
                    if (ownRoom && callMicOn) {
                        LiveControl.openMic();
                    }
                    // A guest who is live or linked reopens the mic only if it was on, but calls
                    // in either way.
                    if (!ownRoom && (live || linking)) {
                        if (callMicOn) {
                            LiveControl.openMic();
                        }
                        LiveControl.callIn();
                    }
                    ToastUtil.show(TextUtils.isEmpty(tip) ? "断线重连成功" : tip);
                    hideLoading();
                } else {
                    hideLoading();
                    new ConfirmDialog(activity, false, null, "断线重连失败，是否退出房间？", "尝试重连",
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LiveControl.reconnect();
                        }
                    }, "退出房间", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitRoom(null, false);
                        }
                    }, true).show();
                }
            }
        });
    }

    /**
     * Compares with the host uid in roomInfo, so roomInfo must be loaded.
     */
    public boolean isHostUid(long uid) {
        return uid == roomInfo.uid;
    }

    /**
     * After 200 ms shows the chat and message panels and animates the bottom bar in.
     */
    public void showBottomBar() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatPanel.showPanel();
                msgPanel.showList();
                bottomView.setVisibility(View.VISIBLE);
                bottomView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.live_animator_room_show));
            }
        }, 200L);
    }

    /**
     * When a seat array exists, only seats and bossUid count and callList is not checked; without
     * seats, callList is searched. Errors return false.
     */
    public boolean isOnSeat(long uid) {
        try {
            LiveRoomBean room = roomInfo;
            LiveRoomSeatBean[] seats = room.seat;
            if (seats != null) {
                for (LiveRoomSeatBean bean : seats) {
                    if (bean.uid == uid) {
                        return true;
                    }
                }
                return roomInfo.bossUid == uid;
            }
            List<LiveUserBean> callList = room.callList;
            if (callList != null) {
                for (LiveUserBean bean : callList) {
                    if (bean.uid == uid) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Requires login, then opens the magic-world dialog in its plain form.
     */
    public void openMagicWorld() {
        Map<String, String> params = new HashMap<>();
        params.put("from", "直播间_魔法世界");
        if (requireLogin(null, null, null, params)) {
            return;
        }
        roomFunc.showMagicWorld(false);
    }

    /**
     * Returns the seat's index plus one, so seat 0 gives 1 and 0 means not seated.
     */
    public int findSeatIndex(long uid) {
        try {
            LiveRoomSeatBean[] seats = roomInfo.seat;
            if (seats != null) {
                for (LiveRoomSeatBean bean : seats) {
                    if (bean.uid == uid) {
                        return bean.index + 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Like openMagicWorld, but the mic dialog's dismiss listener is replaced so the callback gets
     * null once it closes; a login redirect skips the callback.
     */
    public void openMagicWorldWithCb(StringResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("from", "直播间_魔法世界");
        if (requireLogin(null, null, null, params)) {
            return;
        }
        roomFunc.showMagicWorld(true);
        roomFunc.micDialog.setOnDismissListener(d -> callback.result(null));
    }

    /**
     * True for the owner in anchor, party or space mode, the modes where leaving closes the room.
     */
    public final boolean isOwnRoomMode() {
        return ownRoom && (isAnchor || isParty || isSpace);
    }

    /**
     * Refused with a toast while a PK talk is active; otherwise the room dialogs stop the link.
     */
    public void stopLink() {
        LivePkManager manager = pkManager;
        if (manager != null && manager.currentTalk != null) {
            ToastUtil.show("请先关闭连线");
            return;
        }
        roomFunc.stopLink();
    }

    @Override
    public void onMicDownResult(boolean success, String error) {
        // Toast for the result of going off the mic; a failure appends the error text.
        if (success) {
            ToastUtil.show("已下麦");
        } else {
            ToastUtil.show("下麦失败 " + error);
        }
    }

    /**
     * Outside relay mode and mode 4, only a live user in an official room whose role is not 5 is
     * blocked, with a dialog. In relay mode and mode 4, anyone live or owning the room is blocked
     * without a message.
     */
    public final boolean canClose() {
        if (!isRelayMode && !isModeFour) {
            LiveRoomBean room = roomInfo;
            if (room.isQK && live && room.role != 5) {
                new ConfirmDialog(activity, true, null, "您还在直播中，无法关闭直播间", "知道了").show();
                return false;
            }
        } else if (live || ownRoom) {
            return false;
        }
        return true;
    }

    public void showUserCard(long uid, String nickname, String avatar) {
        roomFunc.showUserCard(uid, nickname, avatar);
    }

    /**
     * States 2 and above count as followed; followAnchor writes 3 when
     * DialogFactory.isMutualFollow returns true.
     */
    public boolean isFollowed() {
        return roomInfo.followState >= 2;
    }

    public void openPrivateMessage() {
        roomFunc.showPrivateMessage();
    }

    /**
     * Compares with roomId rather than roomInfo.uid.
     */
    public boolean isRoomOwner(long uid) {
        return uid == roomId;
    }

    /**
     * true marks the end of the previous effect and releases the busy flag before trying the next
     * one; false only tries to start.
     */
    public void playEffectQueue(boolean end) {
        if (end) {
            effectBusy.set(false);
        }
        playNextEffect();
    }

    /**
     * The message badge shows "荐" when apiManager.extraUid is set; otherwise the unread count,
     * capped at "99+" like the call count, or hidden at 0.
     */
    @Override
    public void refreshMsgRedPoint() {
        final TextView redPoint = (TextView) findViewById(R.id.tv_msg_red_point);
        if (redPoint != null) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (apiManager.extraUid > 0L) {
                            redPoint.setText("荐");
                            redPoint.setVisibility(View.VISIBLE);
                        } else {
                            int count = LiveTcpManager.getUnreadCount();
                            if (count > 0) {
                                redPoint.setText(String.valueOf(count > 99 ? "99+" : count));
                                redPoint.setVisibility(View.VISIBLE);
                            } else {
                                redPoint.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Visitor accounts count as not logged in.
     */
    public boolean isNotLogin() {
        return UserSession.isVisitor();
    }

    /**
     * Sub-type 1 shows a single countdown notice; it is skipped while one is already showing.
     * Other sub-types get a plain notice dialog.
     */
    public void showNotice(LiveMessage msg) {
        if (msg.subType == 1) {
            Dialog dialog = noticeDialog;
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            long countdown = msg.countdownSec;
            // A countdown of 0 or less defaults to 60 seconds on the special channel and 300
            // elsewhere; the red countdown line appears only when popupTip is non-empty.
            if (countdown <= 0L) {
                if (ChannelInfo.isSpecialChannel) {
                    countdown = 60L;
                } else {
                    countdown = 300L;
                }
            }
            noticeDialog = new ConfirmDialog(activity, false, "通知", msg.content, "继续直播");
            SpannableString text = CommonViewHelper.createColoredText(msg.content + "\n",
                    TextUtils.isEmpty(msg.popupTip) ? "" : "系统将在" + countdown + "s" + msg.popupTip, Color.RED, "");
            noticeDialog.setContentText(text);
            // CountdownShowListener starts when the dialog is shown and receives the countdown and
            // message.
            noticeDialog.setOnShowListener(new CountdownShowListener(this, countdown, msg));
            noticeDialog.show();
        } else {
            new ConfirmDialog(activity, false, "通知", msg.content, "确定").show();
        }
    }

    /**
     * Only a non-live user sees the success toast; failures always show the error.
     */
    @Override
    public void onMicUpResult(boolean success, String error) {
        if (success) {
            if (!live) {
                ToastUtil.show("上麦成功");
            }
        } else {
            ToastUtil.show("上麦失败 " + error);
        }
    }

    /**
     * Starts SDK init and getLiveInfo, then inflates the body stub while both run; getLiveInfo's
     * wait loop joins the two paths.
     */
    public void initRoom() {
        if (!checkActive()) {
            LogUtil.assertLog("房间", "直播SDK初始化 & 获取直播间信息 同步开始 old");
            return;
        }
        LogUtil.assertLog("房间", "直播SDK初始化 & 获取直播间信息 同步开始");
        LiveControl.init(activity, this, this, roomId);
        getLiveInfo();
        long start = 0L;
        // Timing is measured and logged only on the special channel.
        if (ChannelInfo.isSpecialChannel) {
            start = System.currentTimeMillis();
        }
        LogUtil.assertLog("房间", "渲染直播模式-开始");
        ((ViewStub) findViewById(R.id.vs_body)).inflate();
        ScreenUtil.resetTopMargin(findViewById(R.id.v_top));
        if (ChannelInfo.isSpecialChannel) {
            LogUtil.assertLog("房间", "渲染直播模式-结束-耗时：" + (System.currentTimeMillis() - start));
        }
    }

    /**
     * Routes View posts through the shared activity Handler, so initParams clears them along with
     * the handler when the view is replaced; if the handler is null or throws, the View's own
     * queue is used.
     */
    @Override
    public boolean post(Runnable action) {
        try {
            handler.post(action);
            return true;
        } catch (Exception e) {
            return super.post(action);
        }
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        try {
            handler.postDelayed(action, delayMillis);
            return true;
        } catch (Exception e) {
            return super.postDelayed(action, delayMillis);
        }
    }

    /**
     * Leaves the room open in the background: it logs the click, refuses in blocking states,
     * brings the previous activity or home forward, then slides the room window down.
     */
    public void minimize() {
        if (isSpace) {
            Map<String, String> params = new HashMap<>();
            params.put("room_id", String.valueOf(roomInfo.id));
            params.put("type", "2");
            EventLogger.logEventWithParams("space_station_click_close_sidebar_btn", params);
        } else {
            EventLogger.logEventWithParam("live_room_click_exit_view_minimize", "room_id", String.valueOf(roomInfo.id));
        }
        // Checked in order: a live host, a space owner, a non-space, non-party user on the mic,
        // then a non-space user applying for the mic.
        if (live && isAnchor) {
            ToastUtil.show("正在直播中，无法最小化");
            return;
        }
        if (ownRoom && isSpace) {
            ToastUtil.show("站长目前无法最小化");
            return;
        }
        if (linking && !isSpace && !isParty) {
            ToastUtil.show("正在连麦中，无法最小化");
            return;
        }
        if (applyingMic && !isSpace) {
            ToastUtil.show("申请连麦中，无法最小化");
            return;
        }
        final BaseActivity topActivity = ActivityStack.getPreviousActivity();
        if (topActivity != null && !topActivity.isFinishing()) {
            ActivityStack.moveToFront(topActivity);
        } else {
            ActivityStack.goHome();
        }
        final View decorView = activity.getWindow().getDecorView();
        // The decor view slides by one screen height over 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(decorView, "Y", new float[]{0.0F, ScreenUtil.screenHeight})
                .setDuration(200L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the window is hidden and moved back, the main tab opens and the
                // previous activity is reordered to the front without animation; the exit time is
                // stored for LiveRoomEntry.
                decorView.setVisibility(View.GONE);
                decorView.setY(0.0F);
                JumpHelper.openMainTabFull(activity, -1, -1, false, false);
                Activity previous = topActivity;
                if (previous != null && !previous.isFinishing()) {
                    Intent intent = new Intent(activity, topActivity.getClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent);
                    int noAnim = R.anim.common_no_anim;
                    activity.overridePendingTransition(noAnim, noAnim);
                }
                LiveRoomEntry.lastExitTime = System.currentTimeMillis();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Plays the gift effects carried by the message through handleEffectMsg.
     */
    public void playGiftEffect(LiveMessage msg) {
        handleEffectMsg(msg);
    }

    /**
     * On disconnect, re-enters the room on a pool thread, trying a second time if the first call
     * returns null.
     */
    @Override
    public void onDisconnect() {
        if (!checkActive()) {
            return;
        }
        LogUtil.assertLog("房间", "断线重连开始");
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean success = false;
                    LiveRoomBean bean = apiManager.enterLive(roomId, false, false, fromNotify, sourceType,
                            isSpace ? 10001 : 0);
                    if (!checkActive()) {
                        LogUtil.assertLog("房间", "断线重连 old");
                        return;
                    }
                    if (bean != null) {
                        // -1001 ends the room and finishes, -1002 exits as kicked, and any other
                        // error code just counts as a failed reconnect.
                        if (!bean.isOK()) {
                            if (bean.getRC() == -1001) {
                                exitRoom("直播己结束", true);
                                LogUtil.info(tag, "exit : onRecoverLive over");
                            } else if (bean.getRC() == -1002) {
                                exitRoom("你已被踢出房间", false);
                                LogUtil.info(tag, "exit : onRecoverLive kick");
                            }
                        } else {
                            success = true;
                        }
                    } else {
                        bean = apiManager.enterLive(roomId, false, false, fromNotify, sourceType,
                                isSpace ? 10001 : 0);
                        if (!checkActive()) {
                            LogUtil.assertLog("房间", "恢复房间 retry old");
                            return;
                        }
                        if (bean != null) {
                            if (!bean.isOK()) {
                                if (bean.getRC() == -1001) {
                                    exitRoom("直播己结束", true);
                                    LogUtil.info(tag, "exit : onRecoverLive");
                                } else if (bean.getRC() == -1002) {
                                    exitRoom("你已被踢出房间", false);
                                    LogUtil.info(tag, "exit : onRecoverLive kick");
                                }
                            } else {
                                success = true;
                            }
                        }
                    }
                    if (success) {
                        LogUtil.assertLog("房间", "断线重连成功");
                        final LiveRoomBean result = bean;
                        // A successful re-entry hands the fresh room info to the subclass on the
                        // UI thread.
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    onRoomInfoLoaded(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                hideLoading();
                            }
                        });
                    } else {
                        LogUtil.assertLog("房间", "断线重连失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.assertLog("房间", "断线重连异常");
                }
                // Loading is hidden on every path, including after exceptions.
                hideLoading();
            }
        });
    }

    /**
     * Shows loading and lets SuperEditLoader prepare the input dialog on a pool thread with these
     * settings.
     */
    public final void openInputDialog(int type, long id, String hint, boolean limitSpace, String confirmText,
                                      int maxLength) {
        showLoading(null, false);
        ThreadPoolUtil.execute(new SuperEditLoader(this, type, hint, limitSpace, confirmText, maxLength, id));
    }

    /**
     * Requests 10001 and 10002 are forwarded on EventBus to the chat screens, but only while the
     * private-chat or user-card dialog exists. 101 sends the returned content as chat, 102
     * refreshes music, and 103 goes to the report picker.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 10001 && requestCode != 10002) {
            switch (requestCode) {
                case 101:
                    if (data != null) {
                        sendChat(data.getStringExtra("content"));
                    }
                    break;
                case 102:
                    roomFunc.refreshMusicDialog();
                    break;
                case 103: {
                    ReportDialog helper = pickerHelper;
                    if (helper != null) {
                        helper.onActivityResult(resultCode, data);
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            //私信
            LiveRoomDialogs dialogs = roomFunc;
            if (dialogs != null) {
                try {
                    if (dialogs.privateChatDialog != null || dialogs.userCardDialog != null) {
                        EventBus.getDefault().post(new EventBean("chat_fragment_result",
                                Integer.valueOf(requestCode), data));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requires login with no parameters, then shows the guide step.
     */
    public void openRoomTools() {
        if (requireLogin(null, null, null, null)) {
            return;
        }
        roomFunc.showGuideStep();
    }

    /**
     * The music bar shows only when it is not hidden and the user is live.
     */
    public void setLiveMusicHide(boolean hide) {
        barShow = hide;
        musicPanel.setRootVisibility(!hide && live ? View.VISIBLE : View.GONE);
    }

    /**
     * Flips the host mic. While the PK panel is visible, it first tells the PK peer, 2 for off and
     * 1 for on, preferring the talk over the qualifying match, then lets the subclass switch the
     * mic.
     */
    public void toggleMic() {
        if (!checkActive()) {
            return;
        }
        if (callMicOn) {
            LivePkManager manager = pkManager;
            if (manager != null) {
                View matchView = manager.pkPanel;
                if (matchView != null && matchView.getVisibility() == View.VISIBLE) {
                    LivePkManager current = pkManager;
                    if (current.currentTalk != null) {
                        current.sendVoiceSwitch(UserSession.getUid(), 2);
                    } else if (current.qualifyingPk != null) {
                        current.sendTalkVoiceSwitch(2);
                    }
                }
            }
            setAnchorMic(false);
        } else {
            LivePkManager manager = pkManager;
            if (manager != null) {
                View matchView = manager.pkPanel;
                if (matchView != null && matchView.getVisibility() == View.VISIBLE) {
                    LivePkManager current = pkManager;
                    if (current.currentTalk != null) {
                        current.sendVoiceSwitch(UserSession.getUid(), 1);
                    } else if (current.qualifyingPk != null) {
                        current.sendTalkVoiceSwitch(1);
                    }
                }
            }
            setAnchorMic(true);
        }
    }

    /**
     * Errors from startActivity are ignored.
     */
    public void startActivitySafely(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void showAnchorInfo() {
        liveInfoHelper.refreshAnchorInfo(false);
    }

    /**
     * Errors from startActivityForResult are ignored.
     */
    public void startActivityForResultSafely(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }

    /**
     * Queues the message's gift effects that the controller accepts, only while effectReady and
     * effectAllowed are both true, then starts playback and closes an open PK skills dialog. The
     * return value tells onMessage whether any effect was queued.
     */
    public synchronized boolean handleEffectMsg(LiveMessage msg) {
        List<LiveEffectMsg> list = msg.giftEffects;
        boolean play = false;
        if (list != null && list.size() > 0 && effectReady && effectAllowed) {
            for (LiveEffectMsg effect : msg.giftEffects) {
                if (effectManager.enqueueEffect(effect)) {
                    play = true;
                    effectQueue.add(effect);
                }
            }
            if (play) {
                playEffectQueue(false);
                LivePkManager manager = pkManager;
                if (manager != null) {
                    Dialog dialog = manager.skillsDialog;
                    if (dialog != null && dialog.isShowing()) {
                        pkManager.skillsDialog.cancel();
                    }
                }
            }
        }
        return play;
    }

    /**
     * Back and close share this flow. The chat panel or expanded message list closes first, then
     * canClose may block, then owners get a close dialog and others an exit or follow prompt.
     */
    public void onExitClick(boolean fromBack) {
        if (chatPanel.isShowing()) {
            chatPanel.hide();
            return;
        }
        if (msgPanel.isExpanded()) {
            msgPanel.collapse();
            return;
        }
        if (!canClose()) {
            return;
        }
        // A space user with role 1 leaves without a dialog.
        if (isSpace && roomInfo.role == 1) {
            leaveRoom();
            return;
        }
        if (isOwnRoomMode()) {
            String cancelText = "取消";
            // In anchor mode the owner must end any PK or qualifying match first.
            if (isAnchor) {
                LivePkManager manager = pkManager;
                if (manager.currentPk != null) {
                    ToastUtil.show("请先结束当前PK~");
                    return;
                }
                if (manager.qualifyingPk != null) {
                    ToastUtil.show("请先结束当前排位赛哦~");
                    return;
                }
                // Broadcast minutes pick the tip: under 30, 30 to 59, or 60 and over. For example,
                // a start 45 minutes ago gives the one-hour tip.
                long minutes = (getSysTms() - roomInfo.start) / 1000L / 60L;
                String tip = minutes < 30L
                        ? "播满30分钟会有更高热度曝光噢"
                        : minutes < 60L ? "每天播满1小时会有更高收益噢"
                        : "更多小耳朵正在赶来收听的路上";
                // During a PK talk the dialog asks to confirm closing instead of showing the tip,
                // and the button labels change.
                String content = pkManager.currentTalk != null ? "正在连线中\n确认关闭直播间?" : tip;
                final Map<String, String> params = new HashMap<>();
                params.put("room_id", String.valueOf(roomInfo.id));
                LivePkBean talk = pkManager.currentTalk;
                new ConfirmDialog(activity, true, talk == null ? "确定要关播吗？" : null, content,
                        talk != null ? "确认" : "确认关播", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventLogger.logEventWithParam("live_room_click_exit_broadcast_end_define", "room_id",
                                String.valueOf(roomInfo.id));
                        params.put("type", "1");
                        EventLogger.logEventWithParams("live_room_click_exit_broadcast_end", params);
                        if (pkManager.currentTalk != null) {
                            EventLogger.logEventWithParams("click_live_line_close_live_room_btn", params);
                        }
                        leaveRoom();
                    }
                }, pkManager.currentTalk == null ? "继续直播" : cancelText, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventLogger.logEventWithParam("live_room_click_exit_broadcast_end_cancel", "room_id",
                                String.valueOf(roomInfo.id));
                        params.put("type", "2");
                        EventLogger.logEventWithParams("live_room_click_exit_broadcast_end", params);
                        if (pkManager.currentTalk != null) {
                            params.put("type", "0");
                            EventLogger.logEventWithParams("click_live_line_close_live_room_btn", params);
                        }
                    }
                }, true).show();
            } else if (isParty) {
                // Party owners choose: 1 minimizes, 2 exits without closing, 3 asks to end the
                // live; other choices do nothing.
                LiveDialogs.showLiveExitDialog(activity, new TypedResultCallback<Integer>() {
                    @Override
                    public void result(Integer value) {
                        int type = value;
                        if (type == 1) {
                            minimize();
                        } else if (type == 2) {
                            EventLogger.logEventWithParam("live_room_click_exit_room_btn", "room_id",
                                    String.valueOf(roomInfo.id));
                            apiManager.setRoomStatus(0);
                            LogUtil.assertLog("房间", "正在退出房间");
                            exitRoom(null, false);
                        } else if (type == 3) {
                            EventLogger.logEventWithParam("live_room_click_close_room_btn", "room_id",
                                    String.valueOf(roomInfo.id));
                            new ConfirmDialog(activity, true, null, "确认结束本次直播?", "取消",
                                    new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    EventLogger.logEventWithParam("live_room_click_exit_broadcast_end_cancel",
                                            "room_id", String.valueOf(roomInfo.id));
                                }
                            }, "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    leaveRoom();
                                }
                            }, true).show();
                        }
                    }
                }, 0).show();
            } else {
                // The space audience count adds seats in state 2 to userCount.
                int onSeatCount = 0;
                if (isSpace && roomInfo.seat != null) {
                    for (LiveRoomSeatBean seat : roomInfo.seat) {
                        if (seat.state == 2) {
                            onSeatCount++;
                        }
                    }
                }
                // In space mode the left button closes and the right one keeps flying; otherwise
                // the left button cancels and the right one leaves.
                ConfirmDialog dialog = new ConfirmDialog(activity, true, isSpace ? "关闭空间站" : null,
                        isSpace
                                ? "你的空间站还有" + (roomInfo.userCount + onSeatCount) + "位听众，确定要关闭吗"
                                : "确认结束本次直播?", isSpace ? "残忍关闭" : cancelText,
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isSpace) {
                            EventLogger.logEventWithParam("space_station_master_close_pop", "type", "2");
                            leaveRoom();
                        } else {
                            EventLogger.logEventWithParam("live_room_click_exit_broadcast_end_cancel", "room_id",
                                    String.valueOf(roomInfo.id));
                        }
                    }
                }, isSpace ? "再飞一会儿" : "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isSpace) {
                            EventLogger.logEventWithParam("space_station_master_close_pop", "type", "1");
                        } else {
                            EventLogger.logEventWithParam("live_room_click_exit_broadcast_end_define", "room_id",
                                    String.valueOf(roomInfo.id));
                            leaveRoom();
                        }
                    }
                }, true);
                // Dismissing the dialog without a button logs type 0.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface di) {
                        EventLogger.logEventWithParam("space_station_master_close_pop", "type", "0");
                    }
                });
                dialog.show();
            }
        } else {
            // When back is configured to exit directly, a user not on the mic leaves without a
            // dialog.
            if (apiManager.clickBackExit && fromBack && !linking) {
                leaveRoom();
                return;
            }
            if (isRelayMode) {
                new ConfirmDialog(activity, true, null, "是否确认退出直播间？", "退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventLogger.logEventWithParam("live_room_click_exit_view_exit", "room_id",
                                String.valueOf(roomInfo.id));
                        leaveRoom();
                    }
                }, "最小化", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        minimize();
                    }
                }, true).show();
            } else if (!followPromptShown && !live && !isFollowed()) {
                if (isSpace) {
                    if (linking) {
                        new ConfirmDialog(activity, true, "退出空间站", "还在麦上互动，确定要退出吗？", "不小心手滑",
                                new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Map<String, String> params = new HashMap<>();
                                params.put("room_id", String.valueOf(roomInfo.id));
                                params.put("type", "2");
                                params.put("status", "2");
                                EventLogger.logEventWithParams("space_station_listener_close_pop", params);
                            }
                        }, "残忍退出", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Map<String, String> params = new HashMap<>();
                                params.put("room_id", String.valueOf(roomInfo.id));
                                params.put("type", "1");
                                params.put("status", "2");
                                EventLogger.logEventWithParams("space_station_listener_close_pop", params);
                                leaveRoom();
                            }
                        }, true).show();
                    } else {
                        new ConfirmDialog(activity, true, "退出空间站", "点个关注，下次起飞不迷路", "我再听听",
                                new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Map<String, String> params = new HashMap<>();
                                params.put("room_id", String.valueOf(roomInfo.id));
                                params.put("type", "2");
                                params.put("status", "1");
                                EventLogger.logEventWithParams("space_station_listener_close_pop", params);
                            }
                        }, "关注并退出", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Map<String, String> params = new HashMap<>();
                                params.put("room_id", String.valueOf(roomInfo.id));
                                params.put("type", "1");
                                params.put("status", "1");
                                EventLogger.logEventWithParams("space_station_listener_close_pop", params);
                                EventLogger.logEventWithParam("live_room_click_exit_view_alert_follow", "room_id",
                                        String.valueOf(roomInfo.id));
                                followRoom();
                                leaveRoom();
                            }
                        }, true).show();
                    }
                } else {
                    followPromptShown = true;
                    // The follow dialog appears only after five minutes in the room; otherwise the
                    // exit menu opens.
                    if (getSysTms() - enterTime > 300000L) {
                        BaseDialog dialog = new ConfirmDialog(activity, true, true, null,
                                isParty ? "关注房间获取更多内容" : "关注主播不迷路", "最小化",
                                new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EventLogger.logEventWithParam("live_room_click_exit_view_alert_minimize", "room_id",
                                        String.valueOf(roomInfo.id));
                                minimize();
                            }
                        }, isParty ? "关注房间" : "关注直播间", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EventLogger.logEventWithParam("live_room_click_exit_view_alert_follow", "room_id",
                                        String.valueOf(roomInfo.id));
                                // Party and space follow the room; the other modes follow the
                                // host.
                                if (!isParty && !isSpace) {
                                    followAnchor(null);
                                } else {
                                    followRoom();
                                }
                            }
                        }, true);
                        // Closing the follow dialog leads to a second exit or minimize choice.
                        dialog.setCloseListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EventLogger.logEventWithParam("live_room_click_exit_view_alert_close", "room_id",
                                        String.valueOf(roomInfo.id));
                                BaseDialog confirmDialog = new ConfirmDialog(activity, true, null,
                                        linking ? "您正在连麦中，确认退出房间？" : "是否确认退出直播间？", "退出",
                                        new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EventLogger.logEventWithParam("live_room_click_exit_view_exit", "room_id",
                                                String.valueOf(roomInfo.id));
                                        leaveRoom();
                                    }
                                }, "最小化", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        minimize();
                                    }
                                }, true);
                                confirmDialog.show();
                            }
                        }, true).show();
                    } else {
                        showExitMenu();
                    }
                }
            } else if (isSpace) {
                // A space follower not on the mic leaves without a dialog.
                if (!linking && isFollowed()) {
                    leaveRoom();
                } else {
                    boolean onMic = linking;
                    BaseDialog dialog = new ConfirmDialog(activity, true, "退出空间站",
                            onMic ? "还在麦上互动，确定要退出吗？" : "是否确认退出空间站？",
                            onMic ? "不小心手滑" : "最小化", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The left button minimizes only when the user is not on the mic; on
                            // the mic it just closes the dialog.
                            if (!linking) {
                                minimize();
                            }
                        }
                    }, "残忍退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Map<String, String> params = new HashMap<>();
                            params.put("room_id", String.valueOf(roomInfo.id));
                            params.put("type", "1");
                            EventLogger.logEventWithParams("space_station_click_close_sidebar_btn", params);
                            HashMap<String, String> popParams = new HashMap<>();
                            popParams.put("status", "1");
                            EventLogger.logEventWithParams("space_station_listener_close_pop", popParams);
                            leaveRoom();
                        }
                    }, true);
                    dialog.show();
                }
            } else {
                showExitMenu();
            }
        }
    }

    /**
     * Exit menu for the audience: 1 minimizes, 2 leaves, with a confirm while on the mic; other
     * choices do nothing.
     */
    private void showExitMenu() {
        LiveDialogs.showLiveExitDialog(activity, new TypedResultCallback<Integer>() {
            @Override
            public void result(Integer value) {
                int type = value;
                if (type == 1) {
                    minimize();
                } else if (type == 2) {
                    if (linking) {
                        new ConfirmDialog(activity, true, null, "您正在连麦中，确认退出房间？", "取消", "退出",
                                new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EventLogger.logEventWithParam("live_room_click_exit_view_exit", "room_id",
                                        String.valueOf(roomInfo.id));
                                leaveRoom();
                            }
                        }, true).show();
                    } else {
                        EventLogger.logEventWithParam("live_room_click_exit_view_exit", "room_id",
                                String.valueOf(roomInfo.id));
                        leaveRoom();
                    }
                }
            }
        }, 1).show();
    }

    /**
     * Sends the self-mic state to the server (operation 6 for open, 7 for closed) if the session
     * is active, the user is linked and no sync is running.
     */
    public synchronized void syncSelfMic() {
        if (checkActive() && linking && !micSyncing) {
            micSyncing = true;
            final boolean open = selfMicOpen;
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    apiManager.operateCall(roomId, open ? 6 : 7, 0, null);
                    micSyncing = false;
                    // 同步期间状态又变了，再同步一次
                    if (selfMicOpen != open) {
                        syncSelfMic();
                    }
                }
            });
        }
    }

    /**
     * Routes one incoming message: it drops types above 16, applies side effects such as the share
     * flag, vibration and entry effects, queues gift effects, then adds the message to the list.
     */
    public synchronized void onMessage(LiveMessage msg) {
        int type = msg.type;
        if (type > 16) {
            return;
        }
        //自己分享直播间
        if (type == 2 && msg.subType == 2 && msg.uid == UserSession.getUid()) {
            roomInfo.shareHeatNum = 1;
            View view = shareHeatView;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        EnterEffectPlayer.prepareEffect(msg);
        // Type 12 vibrates for 200 ms when the user sends or receives it, shakes the host header
        // in one's own non-official anchor room, and is marked handled.
        if (msg.type == 12) {
            if (msg.uid == UserSession.getUid() || msg.targetUid == UserSession.getUid()) {
                AppUtils.vibrate(activity, 200L);
            }
            if (msg.targetUid == roomId && ownRoom && isAnchor && !roomInfo.isQK) {
                effectManager.shakeView(liveInfoHelper.getAnchorShakeView());
            }
            msg.handled = true;
        }
        // Entry messages from oneself or the host are dropped; others play their entry effect even
        // when canSeeEnterMsg keeps them out of the list.
        if (msg.type == 5) {
            if (msg.uid == UserSession.getUid() || isHostUid(msg.uid)) {
                return;
            }
            handleEnterMessage(msg);
            if (!canSeeEnterMsg()) {
                return;
            }
        }
        LiveGiftEffectBean giftEffect = msg.giftEffect;
        if (giftEffect != null) {
            showGiftAnim(giftEffect.id, msg);
        }
        // A self event updates the user's role unless it is 5, and refreshes the permissions from
        // userInfo.
        if (msg.uid == UserSession.getUid() && msg.isSelfEvent()) {
            LiveRoomBean room = roomInfo;
            if (room.role != 5) {
                room.role = msg.role;
            }
            UserSession.setPower(msg.userInfo);
        }
        // Effects are queued before the role is resolved, and the list is told whether any effect
        // was queued.
        boolean isEffectMsg = handleEffectMsg(msg);
        msg.role = resolveRole(msg.uid, msg.role);
        msgPanel.onMessage(msg, isEffectMsg);
    }

    /**
     * Forwards the box opening to the room dialogs.
     */
    public synchronized void openBox(LiveBoxBean box, int type, int count, BoxCallback callback) {
        roomFunc.openBox(box, type, count, callback);
    }

    /**
     * Ignored before initSubViews has created the interactive manager.
     */
    public synchronized void updateActive(boolean show, LiveActiveBean bean) {
        InteractiveManager manager = interactiveManager;
        if (manager == null) {
            return;
        }
        manager.update(show, bean);
    }

    /**
     * Created lazily by showPkStatus on the UI thread.
     */
    public LiveH5ActiveManager h5ActiveManager;

    /**
     * 红匣礼匣 H5 活动入口. The heartbeat passes the two activity urls (locked false); message 2022
     * passes the activity lists (locked true), which are pushed into the loaded pages. The manager
     * is made on first use, and only where the layout holds the v_all_active views.
     */
    public void showPkStatus(final boolean locked, final String url1, final String url2,
                             final String activeLists1, final String activeLists2) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                try {
                    if (h5ActiveManager == null && findViewById(R.id.v_all_active) != null) {
                        h5ActiveManager = new LiveH5ActiveManager(LiveModeView.this);
                    }
                    if (h5ActiveManager != null) {
                        h5ActiveManager.updateActive(locked, url1, url2, activeLists1, activeLists2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Logs choose or apply depending on live, then shows the call list.
     */
    public void onApplyMic() {
        EventLogger.logEventWithParam(live ? "live_room_click_choose_interactive" : "live_room_click_apply_interactive",
                "room_id", String.valueOf(roomInfo.id));
        liveInfoHelper.showCallList();
    }

    /**
     * Ignored before initSubViews; otherwise the tip is shown on the UI thread.
     */
    public synchronized void showActiveTip(final boolean show, final String title, final String content,
                                           final String image, final String link) {
        if (interactiveManager == null) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                try {
                    interactiveManager.showTip(show, title, content, image, link);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Switches with no source and leaves the old room on the server.
     */
    public void switchRoomById(long uid) {
        switchRoom(uid, null, true);
    }

    /**
     * Requires an active session and login, then opens chat input; the analytics event is sent
     * before the login check.
     */
    public void openChatInput() {
        if (!checkActive()) {
            return;
        }
        EventLogger.logEventWithParam("live_room_click_chat", "room_id", String.valueOf(roomInfo.id));
        Map<String, String> params = new HashMap<>();
        params.put("from", "直播间_聊天框");
        params.put("room_id", "" + roomInfo.id);
        if (requireLogin(null, null, null, params)) {
            return;
        }
        chatPanel.openInput(100);
    }

    public void setHeadDecorate(String headDecorate) {
        roomInfo.headDecorate = headDecorate;
        liveInfoHelper.setHeadDecorate(headDecorate);
    }

    /**
     * Same as switchRoom with the old room left on the server.
     */
    public void switchRoom(long uid, String source) {
        switchRoom(uid, source, true);
    }

    /**
     * Follows the host after session and login checks; on success it stores state 3 or 2, hides
     * the button, calls the callback with true, then checks for the fans-club tip.
     */
    public void followAnchor(final FollowCallback callback) {
        if (!checkActive()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("from", "直播间_关注主播");
        params.put("room_id", "" + roomInfo.id);
        if (requireLogin(null, null, null, params)) {
            return;
        }
        MiscUtils.toggleFollow(activity, roomInfo.uid, true, 0, new Runnable() {
            @Override
            public void run() {
                roomInfo.followState = DialogFactory.isMutualFollow() ? 3 : 2;
                followView.setVisibility(View.GONE);
                FollowCallback cb = callback;
                if (cb != null) {
                    cb.onResult(true);
                }
                checkFansClubTip();
            }
        }, null, true);
    }

    public void setHeadFrame(String headFrame) {
        roomInfo.headFrame = headFrame;
        liveInfoHelper.setHeadFrame(headFrame);
    }

    /**
     * Hook with no base behaviour.
     */
    public void onDialogShow(Dialog dialog, int type) {
    }

    /**
     * The base implementation accepts every effect; subclasses can override it to filter.
     */
    public boolean filterEffect(LiveEffectMsg effect) {
        return true;
    }

    /**
     * Called by initSubViews with false.
     */
    public abstract void setupLayout(boolean landscape);

    /**
     * Called on the UI thread after a successful reconnect with the fresh room info.
     */
    public abstract void onRoomInfoLoaded(LiveRoomBean room);

    /**
     * initSubViews calls this with 0.
     */
    public abstract void setRoomMode(int status);

    /**
     * Receives every message from the Handler created in initParams; exceptions are caught there.
     */
    public abstract void handleMsg(Message msg);

    public void onRoomShown() {
    }

    /**
     * Hook with no base behaviour.
     */
    public void onPkStateChange(boolean state) {
    }

    /**
     * Called by toggleMic after the PK peer has been notified.
     */
    public abstract void setAnchorMic(boolean start);

    /**
     * Called through updateMicState.
     */
    public abstract void onMicChanged(boolean off, boolean self);
}

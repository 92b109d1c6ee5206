/*
 * Runs the voice live room screen that has two guest call seats. It reacts to room socket messages
 * and keeps the seats, mute icons, volume rings, perform countdown and side guest panel in step
 * with roomInfo, switching the UI between anchor and audience roles. Network calls run through
 * HttpLoadHelper loaders or ThreadPoolUtil, and work that touches views is posted back with
 * runOnUi. Handler messages 101, 102 and 105 re-post themselves on the shared handler, and
 * heartbeat tasks reschedule through setRoomMode. The flags live, linking, wantMuted and callMicOn
 * are read and written by the role, mic and seat methods, several of them synchronized. Entry
 * starts at initParams, which passes through the paid-entry prompt before initRoom.
 */
package com.qk.live.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.live.R;
import com.qk.live.bean.LiveHeartBean;
import com.qk.live.bean.LiveMoreBean;
import com.qk.live.bean.LivePerformGuestsBean;
import com.qk.live.bean.LiveRoomBean;
import com.qk.live.bean.LiveUserBean;
import com.qk.live.room.emotion.EmotionGuestsAdapter;
import com.qk.live.room.msg.LiveEffectMsg;
import com.qk.live.view.LiveCircleVolume;
import com.qk.live.view.SideSlipLiveView;

import java.util.ArrayList;

import unnamed.ActivityRouter;
import unnamed.BaseDialog;
import unnamed.ConfirmDialog;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.LiveControl;
import unnamed.LiveDialogs;
import unnamed.LiveMessage;
import unnamed.LiveRoomManager;
import unnamed.LogUtil;
import unnamed.RecyclerUtil;
import unnamed.ScreenUtil;
import unnamed.TapCounterTouchListener;
import unnamed.ThreadPoolUtil;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.DebugConfig;

/**
 * Most of the state read here (roomInfo, live, linking, wantMuted, callMicOn, handler and the
 * panels) comes from LiveModeView; this subclass adds the two call seats, the side guest panel and
 * the perform-end countdown.
 */
public class LiveModeViewEmotion extends LiveModeView {
    /**
     * Set to 2 in the constructor; the view arrays built in initViews and the seat loops use the
     * literal 2, so the seat count appears in both places.
     */
    public final int maxCallSeats;

    /* 连麦头像 */
    public SimpleDraweeView[] callHeads;
    /* 语音麦克风状态 */
    public View[] callMicStates;
    /* 连麦区域 */
    public View[] callSeats;
    /**
     * Index i of callNames lines up with callHeads[i], callSeats[i], callVolumes[i],
     * callMicStates[i] and position i of roomInfo.callList.
     */
    public TextView[] callNames;

    /* 播放音量 */
    public LiveCircleVolume[] callVolumes;
    /**
     * Ring for the host; updateVolumeViews drives it with roomInfo.qid as its key, while the seat
     * rings use their view tags.
     */
    public LiveCircleVolume anchorVolume;

    /**
     * The mic button; when live its image follows callMicOn, when linked as a guest it follows
     * wantMuted, and otherwise updateMuteIcon hides it. anchorPassMuteIcon is shown only for a
     * live anchor whose roomInfo.isAnchorPassMute is set.
     */
    public ImageView muteIcon, anchorPassMuteIcon;

    /**
     * While this panel is showing, openShare and playMusic return without acting, and hiding it
     * reloads the guest list.
     */
    public SideSlipLiveView sideSlipView;
    /* 演出结束 */
    public View performEndView;
    /* 演出结束时间 */
    public TextView performEndTime;
    /* 贵宾列表 */
    public RecyclerView guestsRecycler;
    /**
     * Fed by getGuestsList; its callbacks change the follow button and switch or open rooms.
     */
    public EmotionGuestsAdapter guestsAdapter;
    public ImageView performSideIcon;
    public TextView sideTitleView;
    public View sideLeftView;
    public ImageView performCloseView;
    public View musicIcon2View;
    /**
     * Set when the call dialog's button is pressed so the 3-second auto switch in showCallDialog
     * is skipped; it is reset to false only in initViews.
     */
    public boolean dialogDismissed;
    /**
     * Set by the first type 2055 message so later ones are ignored; this class never resets it.
     */
    public boolean inviteHandled;
    /* 自己所在的连麦位 */
    public int volumeLevel;
    /**
     * Kept so getGuestsList can scroll the host's row to the top of the guest list.
     */
    public LinearLayoutManager guestsLayoutManager;

    /**
     * Fixes maxCallSeats at 2 once the base view has been built.
     */
    public LiveModeViewEmotion(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxCallSeats = 2;
    }

    /**
     * Every room network call in this class goes through this shared LiveRoomManager;
     * onRoomInfoLoaded also stores the current room on it.
     */
    public LiveRoomManager roomApi = LiveRoomManager.getInstance();

    /**
     * Loads the extra room data on a loader, reached only through initMoreInfo from initSubViews;
     * loadOK hands the result to applyMoreInfo.
     */
    private void getMoreInfo() {
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return roomApi.getMoreBean();
            }

            @Override
            public void loadOK(View host, Object o) {
                // The load can finish after the room view is gone, so a stale result is dropped
                // here.
                if (!checkActive()) {
                    return;
                }
                LiveMoreBean liveMoreBean = (LiveMoreBean) o;
                applyMoreInfo(liveMoreBean);
            }
        };
    }

    /**
     * Sharing is blocked while the side guest panel is open, so a share sheet cannot open on top
     * of it.
     */
    @Override
    public void openShare(String label) {
        if (sideSlipView != null && sideSlipView.isShowing()) {
            return;
        }
        super.openShare(label);
    }

    /**
     * The order matters: updateRoleUi settles live and linking first, and refreshCallSeats and
     * updateAnchorMicIcon read those flags afterwards.
     */
    @Override
    public void setupLayout(boolean executeChange) {

        syncAnchorInfo();

        updateRoleUi();

        updateTitle();

        // Only on a non-change call is wantMuted loaded from this user's seat isBusy.
        // refreshCallSeats later copies wantMuted back into isBusy whenever they differ, so
        // loading it first keeps the server's busy state instead of overwriting it. With
        // executeChange true the local value wins.
        if (!executeChange && roomInfo.callList != null) {
            for (LiveUserBean callUser : roomInfo.callList) {
                if (callUser.uid == UserSession.getUid()) {
                    wantMuted = callUser.isBusy;
                    break;
                }
            }
        }

        refreshCallSeats();
        refreshCallCount();

        // Runs last because it only acts when live, which updateRoleUi has just decided.
        updateAnchorMicIcon();
    }

    /**
     * Adds nothing to the base behaviour.
     */
    @Override
    public void resumeRoom() {
        super.resumeRoom();
    }

    /**
     * For an audience member, each resume refetches the follow state of the current host.
     */
    @Override
    public void onResumeLive() {
        super.onResumeLive();
        if (!live) {
            new HttpLoadHelper(activity, false) {
                // Captures the host uid when the load starts; loadOK compares it with isHostUid,
                // so a result for a room whose host has since changed is dropped.
                public long uid = roomInfo.uid;

                @Override
                public Object loadData() {
                    return LiveRoomManager.getInstance().getStateCode(uid);
                }

                @Override
                public void loadOK(View host, Object bean) {
                    if (!isHostUid(uid)) {
                        return;
                    }
                    roomInfo.followState = (int) bean;
                    // The follow button shows for followState 0 or 1 (at most 1) and hides
                    // otherwise; updateRoleUi and the guest adapter callback use the same rule.
                    followView.setVisibility(roomInfo.followState <= 1 ? View.VISIBLE : View.GONE);
                }
            };
        }
    }

    /**
     * Replaces roomInfo and shares the same bean with roomApi.currentRoom, then calls
     * setupLayout(true) so wantMuted is not reloaded from the seat list.
     */
    @Override
    public void onRoomInfoLoaded(LiveRoomBean bean) {
        roomInfo = bean;
        roomApi.currentRoom = bean;
        setupLayout(true);
        LogUtil.info(tag, "onRecoverLive success");
    }

    /**
     * Despite its name, this schedules a HeartbeatTask after next milliseconds. HeartbeatRunnable
     * calls it again with the server's delay or a fallback, which keeps the heartbeat loop going.
     */
    @Override
    public void setRoomMode(int next) {
        try {
            handler.postDelayed(new HeartbeatTask(this, next), next);
            LogUtil.info(tag, "heartbeat " + next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every tick is ignored once checkActive fails, which also stops the self-rescheduling loops
     * below.
     */
    @Override
    public void handleMsg(Message msg) {
        if (!checkActive()) {
            return;
        }
        switch (msg.what) {
            case 101:
                // This re-applies pause or resume every 200 ms from effectPaused, so a change
                // to that flag takes effect within one tick.
                if (effectPaused) {
                    effectManager.pause();
                } else
                    effectManager.resume();
                handler.sendEmptyMessageDelayed(101, 200);
                break;
            case 102:
                // The countdown only runs for the live anchor with a positive performTime;
                // otherwise the end banner is hidden and the loop is not re-posted.
                if (roomInfo.performTime <= 0 || !live) {
                    performEndView.setVisibility(View.GONE);
                    return;
                }
                // Remaining whole seconds until performTime on the system clock, for example
                // 125500 ms ahead gives 125 seconds.
                int seccords = (int) (roomInfo.performTime - getSysTms()) / 1000;
                if (seccords > 0) {
                    performEndView.setVisibility(View.VISIBLE);
                    int m = seccords / 60;
                    int s = seccords % 60;
                    // Pads each part below 10 with a zero, so 125 seconds shows as "02:05".
                    // Minutes are not capped at 59, so 75 minutes shows as "75:00".
                    performEndTime.setText((m < 10 ? "0" + m : m) + ":" +
                            (s < 10 ? "0" + s : s));
                    // Re-posts every second only while time remains; the first tick at or below
                    // zero hides the banner and ends the loop until RoomInfoRefreshTask sends 102
                    // again.
                    handler.sendEmptyMessageDelayed(102, 1000);
                } else {
                    performEndView.setVisibility(View.GONE);
                }
                break;
            case 105:
                updateVolumeViews();
                // Volume rings refresh every 500 ms through updateVolumeViews.
                handler.sendEmptyMessageDelayed(105, 500);
                break;
            case 106:
                setRoomType(-1);
                break;
        }
    }

    @Override
    public void initSubViews() {
        // The base views come first, then the extra room data load, the interactive manager and
        // the bottom bar.
        super.initSubViews();
        initMoreInfo();
        interactiveManager.init();
        showBottomBar();
        // Two seconds after setup, the online report runs on a pool thread, so its network call
        // stays off the UI thread.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            reportRoomOnline();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 2000);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        super.initViews();
        activity.setFlagH(false);
        anchorVolume = findViewById(R.id.v_anchor_volume);
        muteIcon = findViewById(R.id.iv_mute);
        // A live anchor who is pass-muted gets a toast and cannot reopen the mic. A linked guest
        // toggles the seat at volumeLevel, the index refreshCallSeats last recorded for this user,
        // and then redraws the icon.
        muteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (live) {
                    if (roomInfo.isAnchorPassMute) {
                        ToastUtil.show("您已被禁麦");
                        return;
                    }
                    toggleMic();
                } else if (linking) {
                    toggleCallMute(volumeLevel);
                    updateMuteIcon();
                }
            }
        });
        anchorPassMuteIcon = findViewById(R.id.iv_anchor_pass_mute);
        // Each array has exactly two entries, and index i maps to roomInfo.callList.get(i).
        callHeads = new SimpleDraweeView[2];
        callHeads[0] = findViewById(R.id.iv_call_head_1);
        callHeads[1] = findViewById(R.id.iv_call_head_2);
        callNames = new TextView[2];
        callNames[0] = findViewById(R.id.tv_call_name_1);
        callNames[1] = findViewById(R.id.tv_call_name_2);

        callSeats = new View[2];
        callSeats[0] = findViewById(R.id.v_seat_1);
        callSeats[1] = findViewById(R.id.v_seat_2);

        callVolumes = new LiveCircleVolume[2];
        callVolumes[0] = findViewById(R.id.v_call_volume_1);
        callVolumes[1] = findViewById(R.id.v_call_volume_2);

        callMicStates = new View[2];
        callMicStates[0] = findViewById(R.id.v_call_mic_state_1);
        callMicStates[1] = findViewById(R.id.v_call_mic_state_2);

        for (int i = 0; i < 2; i++) {
            final int position = i;
            // Single tap on a filled seat opens a gift to that guest and on an empty seat applies
            // for the mic. Double tap opens a query dialog for managers and admins, or mentions
            // the guest in chat for everyone else. Long press does nothing.
            callHeads[i].setOnTouchListener(new TapCounterTouchListener(new TapCounterTouchListener.TapCallback() {
                @Override
                public void onSingleTap() {
                    if (!checkActive()) {
                        return;
                    }
                    // The size check guards position against a call list shorter than two;
                    // position is copied into a final per loop pass so each listener keeps its own
                    // seat.
                    if (roomInfo.callList != null && roomInfo.callList.size() > position) {
                        LiveUserBean callUser = roomInfo.callList.get(position);
                        roomFunc.sendGiftToUserNamed(callUser.uid, callUser.name, callUser.head,
                                callUser.role, callUser.isMystery);
                    } else {
                        onApplyMic();
                    }
                }

                @Override
                public void onDoubleTap() {
                    if (UserSession.isManager() || UserSession.isAdmin()) {
                        if (roomInfo.callList != null && roomInfo.callList.size() > position) {
                            LiveUserBean callUser = roomInfo.callList.get(position);
                            LiveRoomManager.getInstance().queryWithDialog(activity, callUser.uid, callUser.name);
                        }
                    } else {
                        if (roomInfo.callList != null && roomInfo.callList.size() > position) {
                            LiveUserBean callUser = roomInfo.callList.get(position);
                            chatPanel.mentionUser(callUser.name);
                        }
                    }
                }

                @Override
                public void onLongPress() {

                }
            }));
        }

        // Lets the auto switch in showCallDialog run again after a rebuild of the views.
        dialogDismissed = false;

        // Follows the host, then reloads the guest list so its follow states show the change.
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followAnchor(null);
                getGuestsList();
            }
        });

        sideSlipView = findViewById(R.id.v_live_perform_side);
        performSideIcon = findViewById(R.id.iv_live_perform_side);
        performEndView = findViewById(R.id.v_live_perform_end);
        performEndTime = findViewById(R.id.tv_live_perform_end_time);
        guestsRecycler = findViewById(R.id.rv_guests);
        sideTitleView = findViewById(R.id.tv_sild_title);
        performCloseView = findViewById(R.id.v_perform_close);
        sideLeftView = findViewById(R.id.v_live_slid_left);
        // The left strip is the screen width minus 300 dp converted by ScreenUtil; if dp2px(300)
        // returns 900 on a 1080-pixel screen, the strip is 180 px wide.
        sideLeftView.getLayoutParams().width = ScreenUtil.screenWidth - ScreenUtil.dp2px(300.0F);

        musicIcon2View = findViewById(R.id.iv_live_music_2);
        guestsLayoutManager = (LinearLayoutManager) RecyclerUtil.createVerticalLinear(guestsRecycler, true);
        // A video guest when not live and not isState switches this view to that room in place.
        // For a live anchor it shows a toast and stops. Otherwise, and for every non-video guest,
        // openRoomWithMsg handles it.
        guestsAdapter = new EmotionGuestsAdapter(activity,
                new EmotionGuestsAdapter.GuestClickListener() {
                    @Override
                    public void onFollowChanged(long uid, int followState) {
                        // Only a change for the current host touches the follow button; other
                        // guests' follow states stay inside the adapter.
                        if (uid == roomInfo.uid) {
                            followView.setVisibility(followState <= 1 ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onGuestClick(long uid, String name, boolean isVideo, boolean isState) {
                        if (isVideo) {
                            if (!live && !isState) {
                                switchRoomById(uid);
                            } else {
                                if (live) {
                                    ToastUtil.show("请专心演出哦~");
                                    return;
                                }
                                openRoomWithMsg(uid, name);
                            }
                        } else {

                            openRoomWithMsg(uid, name);
                        }
                    }
                });
        guestsRecycler.setAdapter(guestsAdapter);

        // First load of the guest panel; onHidden and the follow button reload it later.
        getGuestsList();

        // Tapping the left strip calls slideIn, the same call the side icon makes when the panel
        // is showing.
        sideLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sideSlipView != null) {
                    sideSlipView.slideIn();
                }
            }
        });

        musicIcon2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMusic();
            }
        });

        // Toggles the panel: slideIn when it is showing, slideOut when it is not.
        findViewById(R.id.iv_live_perform_side).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sideSlipView != null) {
                    if (sideSlipView.isShowing()) {
                        sideSlipView.slideIn();
                    } else {
                        sideSlipView.slideOut();
                    }
                }
            }
        });

        if (sideSlipView != null) {
            // onShown swaps the side icon and hides the left strip. onHidden restores both and
            // reloads the guest list so it is fresh the next time the panel opens.
            sideSlipView.setOpenBack(new SideSlipLiveView.OpenListener() {
                @Override
                public void onShown() {
                    performSideIcon.setImageResource(R.drawable.live_ic_emotion_right_more_l);
                    sideLeftView.setVisibility(View.GONE);
                }

                @Override
                public void onHidden() {
                    sideLeftView.setVisibility(View.VISIBLE);
                    performSideIcon.setImageResource(R.drawable.live_ic_emotion_right_more_r);
                    getGuestsList();
                }
            });
        }
    }

    @Override
    public void playMusic() {
        // Music is blocked while the side panel is open, as openShare is.
        if (sideSlipView != null && sideSlipView.isShowing()) {
            return;
        }
        super.playMusic();
    }

    /**
     * Loads the perform guests, sets the panel title from room_service, fills the adapter and
     * scrolls the host's row to the top. Unlike getMoreInfo, loadOK here has no checkActive guard.
     */
    public void getGuestsList() {
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return roomApi.getPerformGuestsInfo();
            }

            @Override
            public void loadOK(View host, Object o) {
                LivePerformGuestsBean bean = (LivePerformGuestsBean) o;

                int ownIndex = -1;
                if (bean.guests_list != null && bean.guests_list.size() > 0) {
                    // The loop does not break, so if the host uid appears twice the last index
                    // wins.
                    for (int i = 0; i < bean.guests_list.size(); i++) {
                        if (bean.guests_list.get(i).uid == roomInfo.uid) {
                            ownIndex = i;
                        }
                    }
                }
                sideTitleView.setText(bean.room_service);
                guestsAdapter.loadData(bean.guests_list);
                // Covers both "host not in list" (-1) and the first two rows. For example, a host
                // at index 5 scrolls to position 5 with offset 0, while index 1 or -1 leaves the
                // list where it is.
                if (ownIndex < 2) {
                    return;
                }
                guestsLayoutManager.scrollToPositionWithOffset(ownIndex, 0);
            }
        };
    }

    @Override
    public void onLiveMessage(LiveMessage msg) {
        // Messages that arrive after the view is gone are dropped.
        if (!checkActive()) {
            return;
        }
        try {
            int type = msg.type;
            // && binds tighter than ||, so each pair forms one range. Chat types 1–20 and
            // 1001–2000 go to onMessage, 21–30 and 2001–3000 are room-wide events, 31–1000 are
            // aimed at this user, and any type outside these ranges is ignored.
            if (type >= 1 && type <= 20 || type >= 1001 && type <= 2000) {
                //msg
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            onMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (type >= 21 && type <= 30 || type >= 2001 && type <= 3000) {
                switch (type) {
                    case 22:
                        //连麦列表
                        roomInfo.callList = msg.callList;
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    refreshCallSeats();
                                    refreshCallCount();

                                    if (!live) {
                                        updateMuteIcon();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 23:
                        //房间关闭
                        if (DebugConfig.isDebug || ownRoom || roomInfo.role == 1) {
                            pendingUrl = msg.content;
                        }
                        // A live anchor leaves only when the room is its own, closing the mic
                        // first. A live anchor in another room stays. A non-live viewer always
                        // leaves.
                        if (live) {
                            if (ownRoom) {
                                setAnchorMic(false);
                                exitRoom("房间已关闭", true);
                            }
                        } else {
                            exitRoom("房间已关闭", true);
                        }
                        LogUtil.info(tag, "exit : " + msg.subType);
                        break;
                    case 26:
                        //更新标题
                        roomInfo.title = msg.content;
                        updateTitle();
                        break;
                    case 29:
                        //刷新主播信息
                        ThreadPoolUtil.execute(new RoomInfoUpdateTask(this, msg));
                        break;
                    case 2008:
                        //更新公告
                        roomInfo.bulletin = msg.content;
                        // refreshBulletin runs straight from this method, not through runOnUi.
                        refreshBulletin();
                        break;
                    case 2011:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    msgPanel.addMessage(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 2012:
                        //切换头像框
                        if (isHostUid(msg.uid))
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        setHeadFrame(msg.headFrame);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        break;
                    case 2016:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // handleEffectMsg reports through its boolean whether the
                                    // message panel should refresh.
                                    if (handleEffectMsg(msg)) {
                                        msgPanel.refreshIfFollowing();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        break;
                    case 2017:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    playGiftEffect(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 2018:
                        //弹幕
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    danmuHelper.show(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 2020:
                        //更新热度
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    liveInfoHelper.setHeatLevel(msg.heat, msg.heatText);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 2055:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first invite is acted on. A live anchor gets dialog 6
                                // for msg.uid. An audience member gets dialog 2 for subType 1, or
                                // for any other subType switches straight to msg.roomUid.
                                if (!inviteHandled) {
                                    inviteHandled = true;

                                    if (live) {
                                        showCallDialog(6, msg.uid);
                                    } else {
                                        if (msg.subType == 1) {
                                            showCallDialog(2, msg.uid);
                                        } else {
                                            switchRoomById(msg.roomUid);
                                        }
                                    }
                                }
                            }
                        });
                        break;
                    case 2056:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                // Only a non-live viewer sees dialog type 1 built from the
                                // sender's name and head.
                                if (!live) {
                                    LiveDialogs.showEmotionDialog(activity,
                                            1, msg.name, msg.head, null, null).show();
                                }
                            }
                        });
                        break;

                }
            } else if (type >= 31 && type <= 1000) {
                switch (type) {
                    case 31:
                        //force mute
                        chatPanel.muteEndTime = msg.time;
                        break;
                    case 32:
                        //kicked
                        exitRoom("你已被踢出房间", false);
                        LogUtil.info(tag, "exit : 8");
                        break;
                    case 33:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The single listener passed sends operateCall(host uid, 3) on
                                    // a pool thread so the request stays off the UI thread.
                                    new ConfirmDialog(activity, true,
                                            null, "主播邀请你参与连麦",
                                            "拒绝", "同意", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ThreadPoolUtil.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        roomApi.operateCall(roomInfo.uid, 3, 0, null);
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
                        //主播更新演出时间
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // subType 103 sets performTime and shows dialog 7 with the
                                    // formatted time, while 102 sets it silently. Both clear
                                    // performNextTime, and any other subType changes nothing.
                                    if (msg.subType == 103) {
                                        roomInfo.performNextTime = 0;
                                        roomInfo.performTime = msg.time;
                                        LiveDialogs.showEmotionDialog(activity,
                                                7, null, null,
                                                TimeFormatter.formatTime(roomInfo.performTime),
                                                null).show();
                                    } else if (msg.subType == 102) {
                                        roomInfo.performNextTime = 0;
                                        roomInfo.performTime = msg.time;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 35:
                        //role update
                        roomInfo.role = msg.role;
                        break;
                    case 36:
                        //power update
                        UserSession.setPower(msg.power);
                        break;
                    case 37:
                        //call apply count update
                        roomInfo.callApplyCount = msg.callApplyCount;
                        if (live) {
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
                        }
                        break;
                    case 38:
                        // Ignored unless the anchor mic is open; the dialog's one button closes it
                        // through setAnchorMic(false).
                        if (!callMicOn) return;
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    new ConfirmDialog(activity, false,
                                            null, "已打开PC端直播，请关闭麦克风",
                                            "关闭麦克风", new View.OnClickListener() {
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
                        break;
                    case 41:
                        // Ignored by a live anchor. In the user's own room the invite is answered
                        // at once with operateCall(roomId, 8). Elsewhere a dialog names the
                        // inviter, with a fixed fallback when msg.name is empty, and refuse sends
                        // 9 and agree sends 8 against msg.inviteUid.
                        if (live) return;
                        if (ownRoom) {
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        roomApi.operateCall(roomId, 8, 0, null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String name = TextUtils.isEmpty(msg.name) ? "官方直播间管理员" : msg.name;
                                        new ConfirmDialog(activity, false,
                                                null, name + "诚邀您上麦直播",
                                                "拒绝", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ThreadPoolUtil.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        roomApi.operateCall(msg.inviteUid, 9, 0, null);
                                                    }
                                                });
                                            }
                                        }, "同意", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ThreadPoolUtil.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        roomApi.operateCall(msg.inviteUid, 8, 0, null);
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
                    case 52:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                // The flag is set on the UI thread right before
                                // updateAnchorMicIcon reads it.
                                roomInfo.isAnchorPassMute = msg.anchorPassMute;
                                updateAnchorMicIcon();
                            }
                        });
                        break;
                    case 54:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                // Queues an effect of kind 4 carrying the SVGA url and name, then
                                // starts the queue.
                                LiveEffectMsg effectMsg = new LiveEffectMsg(4);
                                effectMsg.svgaUrl = msg.svgaUrl;
                                effectMsg.svgaName = msg.svgaName;
                                effectQueue.add(effectMsg);
                                playEffectQueue(false);
                            }
                        });

                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes this user a linked guest: clears wantMuted and applyingMic, sets linking, joins the
     * call and schedules message 104. A lastTime of zero or less is replaced with 10000 ms before
     * scheduling.
     */
    public synchronized void startCallStateUpdate(boolean mute) {
        wantMuted = false;
        linking = true;
        applyingMic = false;
        LiveControl.callIn();
        // wantMuted was just cleared, so the mic opens exactly when mute is false; for example
        // mute true gives setCallMic(false, true).
        setCallMic(wantMuted || mute ? false : true, true);
        if (lastTime <= 0) {
            lastTime = 10000L;
        }
        handler.sendEmptyMessageDelayed(104, lastTime);
        LogUtil.info(tag, "启动我的连麦状态更新");
    }

    /**
     * Owners, free rooms (price 0 or less) and rooms already paid go straight to initRoom.
     * Otherwise the price dialog runs: closing it leaves the room, and entering checks gold. For
     * example, price 50 with gold 30 offers a recharge, and both of its buttons leave the room.
     * With enough gold a purchase confirm follows, where buying shows loading and calls initRoom
     * and cancelling leaves.
     */
    public void showPaidEntryPrompt() {
        if (ownRoom || roomApi.price <= 0 || roomApi.isPay) {
            initRoom();
        } else {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    BaseDialog dialog = new BaseDialog(activity, false, R.layout.live_dialog_price);
                    dialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            exitRoom(null, false);
                        }
                    });
                    ((TextView) dialog.findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(roomApi.title) ? "未获取标题" : roomApi.title);
                    ((TextView) dialog.findViewById(R.id.tv_price)).setText(Integer.toString(roomApi.price));
                    dialog.findViewById(R.id.v_enter).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            if (UserSession.getGold() < roomApi.price) {
                                new ConfirmDialog(activity, true,
                                        null, "账户余额不足，请前往充值",
                                        "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        exitRoom(null, false);
                                    }
                                }, "充值", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityRouter.openCharge("公演_购买本场付费直播");
                                        exitRoom(null, false);
                                    }
                                }, true).show();
                            } else {
                                new ConfirmDialog(activity, true, null, "确认购买本场付费直播",
                                        "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        exitRoom(null, false);
                                    }
                                }, "购买", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showLoading("正在进入直播间", false);
                                        initRoom();
                                    }
                                }, true).show();
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    /**
     * Room entry runs through the paid prompt right after the base parameters are set.
     */
    @Override
    public void initParams(LiveRoomActivity activity, LiveRoomFragment fragment) {
        super.initParams(activity, fragment);
        showPaidEntryPrompt();
    }

    /**
     * Shows the emotion dialog and posts a 3-second fallback that cancels it and switches to
     * callUid. Pressing the dialog's button switches at once and sets dialogDismissed, so the
     * fallback returns without a second switch. Because dialogDismissed stays true until
     * initViews, later fallbacks return early as well.
     */
    public final void showCallDialog(final int callView, final long callUid) {
        // 3 秒内未点击则自动切换房间
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialogDismissed) {
                    return;
                }
                if (callDialog != null) {
                    callDialog.cancel();
                }
                switchRoomById(callUid);
            }
        }, 3000L);

        callDialog = LiveDialogs.showEmotionDialog(activity,
                callView, null, null, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callDialog != null) {
                            callDialog.cancel();
                        }
                        dialogDismissed = true;
                        switchRoomById(callUid);
                    }
                });
        callDialog.show();
    }

    /**
     * Latest dialog from showCallDialog; both the fallback and the button cancel whatever it
     * holds.
     */
    public BaseDialog callDialog;

    /**
     * In this class it is only called from pool threads, from initSubViews and RoomInfoUpdateTask.
     */
    public void reportRoomOnline() {
        roomApi.reportStay(1, roomInfo.uid);
    }

    public void initMoreInfo() {
        getMoreInfo();
    }

    /**
     * Requires a callList with more than index entries; the mute button passes volumeLevel. Clicks
     * under 100 ms apart are refused, for example taps at 1000 ms and 1050 ms reject the second.
     * The new wantMuted goes into the seat's isBusy, and the mic opens only when neither wantMuted
     * nor the seat's isMute is set.
     */
    public synchronized void toggleCallMute(final int index) {
        if (!checkActive()) {
            return;
        }
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 100) {
            ToastUtil.show("操作过快，请稍后重试");
            return;
        }
        lastClickTime = time;
        wantMuted = !wantMuted;
        roomInfo.callList.get(index).isBusy = wantMuted;
        updateMicIcon(callMicStates[index], null,
                roomInfo.callList.get(index).isBusy, roomInfo.callList.get(index).isMute, false);
        if (wantMuted || roomInfo.callList.get(index).isMute) {
            setCallMic(false, false);
        } else {
            setCallMic(true, false);
        }
        syncSelfMic();
    }

    public void syncAnchorInfo() {
        // Notifies the room status with the host head, then has liveInfoHelper refresh the anchor
        // info.
        roomApi.notifyRoomStatus(roomId, roomInfo.head);
        liveInfoHelper.refreshAnchorInfo(false);
    }

    /**
     * Acts only for a live anchor. When pass-muted it closes every mic. Otherwise it opens them
     * all and then closes or reopens the anchor's own mic to match callMicOn.
     */
    public final void updateAnchorMicIcon() {
        if (live) {
            if (roomInfo.isAnchorPassMute) {
                anchorPassMuteIcon.setVisibility(View.VISIBLE);
                LiveControl.closeMicAll();
            } else {
                LiveControl.openMicAll();
                anchorPassMuteIcon.setVisibility(View.GONE);
                if (callMicOn) {
                    LiveControl.openMic();
                } else {
                    LiveControl.closeMic();
                }
            }
        }
    }

    /**
     * Finds this user in callList and keeps their mic in line with wantMuted and the seat's
     * isMute. It then starts or ends linking to match whether they still hold a seat, and draws
     * both seats. An empty or null list ends linking and hides both seats. syncMicList runs after
     * either branch.
     */
    public final synchronized void refreshCallSeats() {
        if (roomInfo.callList != null && !roomInfo.callList.isEmpty()) {
            // Despite its name, manager ends up true only when this user holds a seat in callList.
            boolean manager = false;
            boolean mute = false;
            for (LiveUserBean user : roomInfo.callList) {
                if (user.uid == UserSession.getUid()) {
                    manager = true;
                    mute = user.isMute;
                    LiveControl.updatePcCheck(user.uid, user.qid);
                    // Only a linked guest pushes state here: a busy flag that differs from
                    // wantMuted is overwritten and synced, isMute forces the mic closed, and the
                    // mic reopens only when the user has not muted themselves.
                    if (linking) {
                        if (user.isBusy != wantMuted) {
                            user.isBusy = wantMuted;
                            syncSelfMic();
                        }
                        if (user.isMute) {
                            setCallMic(false, false);
                        } else {
                            if (!wantMuted) {
                                setCallMic(true, false);
                            }
                        }
                    }
                    break;
                }
            }
            // Reconciles the two: a newly seated user starts call state updates with the seat's
            // isMute, and a linked user with no seat drops the mic locally without a server call.
            if (linking != manager) {
                if (manager) {
                    startCallStateUpdate(mute);
                } else {
                    onMicChanged(false, false);
                }
            }
            for (int i = 0; i < 2; i++) {
                if (roomInfo.callList.size() > i) {
                    LiveUserBean user = roomInfo.callList.get(i);
                    ImageUtil.loadHeadCircle(callHeads[i], user.head);
                    updateMicIcon(callMicStates[i], null,
                            user.isBusy, user.isMute, user.uid == UserSession.getUid());
                    callNames[i].setText(user.name);
                    // The volume key is qid, or the uid as text when qid is empty, for example uid
                    // 12345 gives "12345"; updateVolumeViews reads it back from the tag.
                    callVolumes[i].setTag(TextUtils.isEmpty(user.qid) ? Long.toString(user.uid) : user.qid);
                    if (user.uid == UserSession.getUid()) {
                        // Remembers this user's seat index for the mute button.
                        volumeLevel = i;
                    }
                } else {
                    ImageUtil.clearImage(callHeads[i]);
                    callNames[i].setText("");
                    callVolumes[i].setTag(null);
                    callMicStates[i].setBackground(null);
                }
                // With any seat filled both seats are shown; the empty one shows a cleared head
                // and name.
                callSeats[i].setVisibility(View.VISIBLE);
            }
        } else {
            if (linking) {
                onMicChanged(false, false);
            }
            for (int i = 0; i < 2; i++) {
                callVolumes[i].setTag(null);
                ImageUtil.clearImage(callHeads[i]);
                callNames[i].setText("");
                callSeats[i].setVisibility(View.GONE);
                volumeCache.clear();
            }
        }
        // Runs for both the filled and the empty list.
        syncMicList();
    }

    public void updateMuteIcon() {
        // Only a linked guest sees the button; it shows the "on" image when muted by choice.
        if (linking) {
            if (wantMuted) {
                muteIcon.setImageResource(R.drawable.live_ic_bottom_menu_mute_on);
            } else {
                muteIcon.setImageResource(R.drawable.live_ic_bottom_menu_mute_off);
            }
            muteIcon.setVisibility(View.VISIBLE);
        } else {
            muteIcon.setVisibility(View.GONE);
        }
    }

    public synchronized void updateRoleUi() {

        // If the host changed away from the current user, the anchor steps down: the mic closes,
        // the anchor role is dropped, and effectPaused makes message 101 pause effects.
        if (live && roomInfo.uid != UserSession.getUid()) {
            live = false;
            setAnchorMic(false);
            LiveControl.setAnchor(false);
            effectPaused = true;
        } else if (isNew || !live) {
            if (roomInfo.uid == UserSession.getUid()) {
                isNew = false;
                live = true;
                linking = false;
                wantMuted = false;
                applyingMic = false;
                setAnchorMic(true);
                LiveControl.setAnchor(true);
            }
        }
        chatPanel.refresh();
        if (live) {
            closeView.setVisibility(View.GONE);
            performCloseView.setVisibility(View.GONE);
            followView.setVisibility(View.GONE);
            // Music controls appear only while the bottom bar is not shown.
            if (!barShow) {
                musicPanel.setRootVisibility(View.VISIBLE);
                musicIcon2View.setVisibility(View.VISIBLE);
            }
            // In a room with isQK set, the live anchor gets the audience tools instead of the
            // anchor tools.
            if (!roomInfo.isQK) {
                chatPanel.setAnchorToolsVisibility(View.VISIBLE);
                chatPanel.setAudienceToolsVisibility(View.GONE);
            } else {
                chatPanel.setAnchorToolsVisibility(View.GONE);
                chatPanel.setAudienceToolsVisibility(View.VISIBLE);
            }
            if (!callMicOn) {
                muteIcon.setImageResource(R.drawable.live_ic_bottom_menu_mute_on);
            } else {
                muteIcon.setImageResource(R.drawable.live_ic_bottom_menu_mute_off);
            }
            muteIcon.setVisibility(View.VISIBLE);
        } else {
            // Audience in the user's own room gets no close buttons; in other rooms both are
            // shown.
            if (ownRoom) {
                closeView.setVisibility(View.GONE);
                performCloseView.setVisibility(View.GONE);
            } else {
                closeView.setVisibility(View.VISIBLE);
                performCloseView.setVisibility(View.VISIBLE);
            }
            followView.setVisibility(roomInfo.followState <= 1 ? View.VISIBLE : View.GONE);
            hideRoom();
            musicIcon2View.setVisibility(View.GONE);
            chatPanel.setAnchorToolsVisibility(View.GONE);
            chatPanel.setAudienceToolsVisibility(View.VISIBLE);

            liveInfoHelper.getAnchorNameView().setVisibility(View.VISIBLE);
            updateMuteIcon();
        }
    }

    /**
     * State changes only when LiveControl reports success. On failure callMicOn and wantMuted keep
     * their old values and a failure toast shows. The success toast is suppressed while
     * isPcChecked is true.
     */
    @Override
    public synchronized void setAnchorMic(boolean open) {
        if (open) {
            if (LiveControl.openMic()) {
                callMicOn = true;
                wantMuted = false;
                if (!LiveControl.isPcChecked()) {
                    ToastUtil.show("已打开麦克风");
                }
            } else {
                ToastUtil.show("打开麦克风失败");
            }
        } else {
            if (LiveControl.closeMic()) {
                callMicOn = false;
                wantMuted = true;
                if (!LiveControl.isPcChecked()) {
                    ToastUtil.show("已关闭麦克风");
                }

            } else {
                ToastUtil.show("关闭麦克风失败");
            }
        }
    }

    @Override
    public void toggleMic() {
        // The base class flips the mic; the icon is then redrawn from the resulting callMicOn.
        super.toggleMic();
        if (!callMicOn) {
            muteIcon.setImageResource(R.drawable.live_ic_bottom_menu_mute_on);
        } else {
            muteIcon.setImageResource(R.drawable.live_ic_bottom_menu_mute_off);
        }
    }

    /**
     * Empty seats have a null tag and pass null as their key; the host ring uses roomInfo.qid.
     * Message 105 calls this every 500 ms.
     */
    public void updateVolumeViews() {
        for (LiveCircleVolume view : callVolumes) {
            updateVolume(null, view, view.getTag() == null ? null : String.valueOf(view.getTag()));
        }
        updateVolume(null, anchorVolume, roomInfo.qid);
    }

    @Override
    public synchronized void onMicChanged(boolean syncServer, final boolean deletePerson) {
        // Returns at once unless linked, so repeated calls act only once.
        if (!linking) {
            return;
        }
        // Cleared before any server call, so refreshCallSeats in the success path sees linking
        // false with no seat and does not call back into this method.
        linking = false;
        if (syncServer) {
            showLoading("正在下麦...", false);
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // Action 4 against the host uid runs on a pool thread; only the local cleanup
                    // is posted to the UI.
                    if (roomApi.operateCall(roomInfo.uid, 4, 0, null)) {
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    wantMuted = false;
                                    setCallMic(false, true);

                                    LiveControl.callOut();
                                    ToastUtil.show("已下麦");
                                    if (roomInfo.callList != null) {
                                        for (LiveUserBean user : roomInfo.callList) {
                                            if (user.uid == UserSession.getUid()) {
                                                // The break right after remove ends the for-each
                                                // before its iterator is used again, so no
                                                // ConcurrentModificationException is raised.
                                                roomInfo.callList.remove(user);
                                                refreshCallSeats();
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
                        // Runs on the pool thread right after the cleanup is posted, not after it
                        // finishes.
                        cancelLoading();
                    } else {
                        // On a failed request linking is restored, so the guest stays on the mic
                        // and can try again.
                        linking = true;
                        ToastUtil.show("下麦失败");
                        hideLoading();
                    }
                }
            });

        } else {
            // The local path does the same mic cleanup without a server call, and removes the seat
            // only when deletePerson is true.
            wantMuted = false;
            setCallMic(false, true);
            LiveControl.callOut();
            ToastUtil.show("已下麦");
            if (deletePerson) {
                if (roomInfo.callList != null) {
                    for (LiveUserBean user : roomInfo.callList) {
                        if (user.uid == UserSession.getUid()) {
                            roomInfo.callList.remove(user);
                            refreshCallSeats();
                            break;
                        }
                    }
                }
                refreshCallCount();
            }
        }
    }

    //房间主播信息改变
    class RoomInfoUpdateTask implements Runnable {
        /**
         * Holds the view and the type 29 message. run fetches the new host's follow state, copies
         * the host fields into roomInfo, updates the PC check for an audience member, reports
         * presence, posts RoomInfoRefreshTask and reloads the guest list.
         */
        private final LiveModeViewEmotion emotion;
        private final LiveMessage message;

        RoomInfoUpdateTask(LiveModeViewEmotion emotion, LiveMessage message) {
            this.emotion = emotion;
            this.message = message;

        }

        @Override
        public void run() {
            // The follow-state call sits outside the try, so a failure there is not caught by it.
            int followState = LiveRoomManager.getInstance().getStateCode(message.uid);
            try {
                emotion.roomInfo.followState = followState;
                emotion.roomInfo.title = message.content;
                emotion.roomInfo.uid = message.uid;
                emotion.roomInfo.qid = message.qid;
                // A live anchor is not rechecked against the new host's ids.
                if (!emotion.live) {
                    LiveControl.updatePcCheck(emotion.roomInfo.uid, emotion.roomInfo.qid);
                }
                emotion.roomInfo.name = message.name;
                emotion.roomInfo.head = message.head;
                emotion.roomInfo.headFrame = message.headFrame;
                emotion.roomInfo.headDecorate = message.headDecorate;
                emotion.roomInfo.coverUrl = message.coverUrl;
                emotion.reportRoomOnline();
                // Posted after every field is copied, so the UI refresh reads the new host.
                emotion.runOnUi(new RoomInfoRefreshTask(this));
                emotion.getGuestsList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //刷新页面
    class RoomInfoRefreshTask implements Runnable {
        /**
         * Reaches the view and the message through the update task that created it.
         */
        private final RoomInfoUpdateTask emotionRoomIRunnable;

        RoomInfoRefreshTask(RoomInfoUpdateTask runnable) {
            this.emotionRoomIRunnable = runnable;
        }

        /**
         * Redraws title, anchor info and role, where updateRoleUi may switch live on or off for
         * the new host. It then empties the seats and resets the apply state, and starts the
         * countdown only when this user is the new host.
         */
        @Override
        public void run() {
            try {
                emotionRoomIRunnable.emotion.updateTitle();
                emotionRoomIRunnable.emotion.syncAnchorInfo();
                emotionRoomIRunnable.emotion.updateRoleUi();
                // A fresh empty list makes refreshCallSeats take its empty branch: a linked guest
                // drops the mic and both seats hide.
                emotionRoomIRunnable.emotion.roomInfo.callList = new ArrayList<>();
                emotionRoomIRunnable.emotion.refreshCallSeats();
                emotionRoomIRunnable.emotion.applyingMic = false;
                emotionRoomIRunnable.emotion.roomInfo.callApplyCount = 0;
                // Message 102 also checks live, which updateRoleUi has just set when the new host
                // is this user.
                if (emotionRoomIRunnable.message.uid == UserSession.getUid()) {
                    emotionRoomIRunnable.emotion.roomInfo.performTime = emotionRoomIRunnable.message.time;
                    emotionRoomIRunnable.emotion.handler.sendEmptyMessage(102);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //心跳刷新房间
    class HeartbeatTask implements Runnable {
        /**
         * interval is the delay this task was scheduled with; HeartbeatRunnable falls back to it
         * when a heartbeat fails.
         */
        private final LiveModeViewEmotion emotion;
        private final int interval;

        HeartbeatTask(LiveModeViewEmotion emotion, int interval) {
            this.emotion = emotion;
            this.interval = interval;
        }

        @Override
        public void run() {
            // The run only hands off to a pool thread, so the heartbeat request stays off the
            // handler's thread.
            ThreadPoolUtil.execute(new HeartbeatRunnable(this));
        }
    }

    //心跳线程
    class HeartbeatRunnable implements Runnable {
        /**
         * Performs one heartbeat and schedules the next one through setRoomMode.
         */
        private final HeartbeatTask task;

        HeartbeatRunnable(HeartbeatTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                // checkActive runs after the request returns, so a room closed meanwhile ends the
                // loop.
                LiveHeartBean heartBean = task.emotion.roomApi.getHeartInfoBy(task.emotion.roomInfo.id, 0L);
                if (!task.emotion.checkActive()) {
                    return;
                }
                // The server's nextSecond value is passed to setRoomMode, which uses it as the
                // delay in milliseconds.
                task.emotion.setRoomMode(heartBean.nextSecond);
            } catch (Exception e) {
                e.printStackTrace();
                if (!task.emotion.checkActive()) {
                    return;
                }
                // On failure it retries with the previous interval, or 30000 ms when that was zero
                // or less; for example interval 15000 retries after 15000 ms and interval 0 after
                // 30000 ms.
                task.emotion.setRoomMode(task.interval <= 0 ? 30 * 1000 : task.interval);
            }
        }
    }
}

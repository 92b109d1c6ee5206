/*
 * Runs the multi-seat voice live room screen: an anchor slot and eight mic seats, the chat list, a
 * gift and treasure box panel with a combo resend countdown, patron, top-contributor and notice
 * dialogs, and small seat games. Server pushes arrive in onLiveMessage, which updates the shared
 * roomInfo and the link flags. Those flags are isLiving (the current user is the anchor),
 * isLinking (the current user holds a seat) and isMicBusy, and the views are redrawn through
 * refreshSeat, updateMicButtons and the refresh helpers. initData starts handler loops keyed by
 * what codes 1, 2 and 4 and a self-rescheduling heartbeat; joinMic adds the own-seat poll (code 3)
 * and updateGiftHitCount the combo tick (code 5), and every loop stops once isAlive() is false.
 * initViews must run before initData, because refreshAll indexes the seat view arrays it fills.
 * Background work goes through ThreadPoolUtil or HttpLoadHelper, and UI changes are posted back
 * with runOnUi or handler.
 */
package com.qk.qingka.module.live.room;

import android.app.Dialog;
import com.qk.lib.common.adapter.MyPagerAdapter;
import unnamed.ImageUtil;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.module.blackcard.BlackcardCenterActivity;
import com.qk.qingka.module.live.LiveFunRankActivity;
import com.qk.qingka.module.live.LiveRedPacketActivity;
import com.qk.qingka.module.live.LiveRoomNoticeEditActivity;
import com.qk.qingka.module.pay.ChargeActivity;
import com.qk.qingka.view.LiveGiftHitView;
import com.qk.qingka.view.LiveVolumView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.InputCallback;
import unnamed.UserSession;
import unnamed.GiftItem;
import unnamed.GiftNum;
import unnamed.BoxItem;
import unnamed.MicLinkInfo;
import unnamed.CallApplyAdapter;
import unnamed.SeatGameInfo;
import unnamed.GiftRequest;
import unnamed.GiftResult;
import unnamed.RoomInfo;
import unnamed.LinkUser;
import unnamed.MessageAdapter;
import unnamed.PatronInfo;
import unnamed.PatronDay;
import unnamed.RichNotice;
import unnamed.RichInfo;
import unnamed.MicSeat;
import unnamed.HotlineItem;
import unnamed.LoadCallback;
import unnamed.GiftPlayer;
import unnamed.MicrophoneUtil;
import unnamed.UserInfoManager;
import unnamed.WebRouter;
import unnamed.LiveSession;
import unnamed.Logger;
import unnamed.ToastUtil;
import unnamed.TipView;
import unnamed.UserBadgeBinder;
import unnamed.OrderLauncher;
import unnamed.BaseDialog;
import unnamed.ActionTipDialog;
import unnamed.ConfirmDialog;
import unnamed.DebugConfig;
import unnamed.ThreadPoolUtil;
import unnamed.ScreenUtil;
import unnamed.EventLogger;
import unnamed.NoticeStore;
import unnamed.UrlBuilder;
import unnamed.TaskUtil;
import unnamed.RankResult;
import unnamed.CurrentUser;
import unnamed.HttpLoadHelper;

public class LiveModeViewFun extends LiveModeView {

    private LiveVolumView anchorVolume;
    private TextView anchorNameView;
    private ImageView anchorGameView;
    private TextView pointsView;
    private SimpleDraweeView richHeadView;
    private BaseDialog noticeDialog;
    private TextView noticeContentView;
    /**
     * Eight parallel seat view arrays, each indexed by MicSeat.index from 0 to 7. refreshSeat,
     * refreshVolumes, refreshGameIcon, onSeatClick and the mute icon handler all rely on that
     * shared index, so the arrays must keep the same order as roomInfo.seats.
     */
    private View[] seatViews;
    private SimpleDraweeView[] seatHeads;
    private TextView[] seatNames;
    private LiveVolumView[] micVolumes;
    private View[] micStateViews;
    private ImageView[] seatGameIcons;
    private View giftHitBody;
    private LiveGiftHitView giftHitProgress;
    private TextView giftHitText;
    private TextView applyText;
    private TextView callText;
    private ImageView muteIcon;
    private View gameButton;
    private View patronView;
    private TextView liveTimeView;
    private SimpleDraweeView anchorHeadView;
    private View anchorMuteView;
    /**
     * Current recipient of the gift panel. It is overwritten on every showGiftPanel call and read
     * later by the panel's click handlers and by its background fetch, so a call with a new target
     * retargets a dialog that is already built instead of creating a new one.
     */
    private long targetUid;
    private String targetName;
    /**
     * True only between the reopen issued from showGiftPanel's fetch callback and the start of
     * that reopened call, which copies it into its local rebuilt flag and clears it straight away.
     */
    private boolean giftRebuilding;
    /**
     * gameBusy blocks a second game request while one is still loading. lastGameTime is the
     * wall-clock time of the last successful game and drives the 5-second cooldown in
     * sendGameRequest.
     */
    private boolean gameBusy;
    private long lastGameTime;
    /**
     * Holds at most one waiting rich message, because showRichMessage trims it to the newest.
     * richPlaying is true while giftPlayer plays one, which keeps playRichQueue from starting a
     * second animation at the same time.
     */
    private List<LinkUser> richQueue;
    private boolean richPlaying;
    /**
     * Seconds left on the combo resend countdown shown in giftHitText. The countdown body is
     * visible only while this value is above 0.
     */
    private int giftHitCount;
    /**
     * The values 1 to 5 given to these fields in both constructors are the same what codes that
     * handleMessage switches on. requestNotice gets 1, the request code used for the notice editor
     * and checked in onActivityResult.
     */
    private final int msgEffect;
    private final int msgLiveTime;
    private final int msgLinkStatus;
    private final int msgVolume;
    private final int msgGiftHit;
    private final int requestNotice;

    /**
     * Both constructors assign the same constant values. Any new constructor must assign them too,
     * because each final field has to be set on every construction path.
     */
    public LiveModeViewFun(Context context) {
        super(context);
        msgEffect = 1;
        msgLiveTime = 2;
        msgLinkStatus = 3;
        msgVolume = 4;
        msgGiftHit = 5;
        requestNotice = 1;
    }

    public LiveModeViewFun(Context context, AttributeSet attrs) {
        super(context, attrs);
        msgEffect = 1;
        msgLiveTime = 2;
        msgLinkStatus = 3;
        msgVolume = 4;
        msgGiftHit = 5;
        requestNotice = 1;
    }

    /**
     * Voice setup runs after the base attach. initVoice passes liveActivity and roomId to
     * MicrophoneUtil.init.
     */
    @Override
    public void onAttachRoom(LiveRoomActivity activity) {
        super.onAttachRoom(activity);
        initVoice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1 || data == null) {
            return;
        }
        String result = data.getStringExtra("content");
        if (!TextUtils.isEmpty(result)) {
            roomInfo.notice = result;
            refreshNotice();
        }
    }

    @Override
    public void onStateChanged(int state) {
    }

    /**
     * Runs the view's timed loops. Codes 1, 2 and 4 re-post themselves after 200 ms, 1 s and 500
     * ms. Code 3 re-posts from its worker thread, and code 5 is re-posted by updateGiftHitCount.
     * Once isAlive() turns false the early return drops the message, so each loop ends because
     * nothing posts the next one.
     */
    @Override
    protected void handleMessage(Message msg) {
        if (!isAlive()) return;
        switch (msg.what) {
            case 1:
                // showEffects is checked every 200 ms, so changing it pauses or resumes giftPlayer
                // within one period without a direct call from the code that changed it.
                if (showEffects) {
                    giftPlayer.resume();
                } else {
                    giftPlayer.pause();
                }
                handler.sendEmptyMessageDelayed(1, 200);
                break;
            case 2:
                // The timer loop only continues while startTime is positive. When it is 0 the loop
                // ends here, and nothing in this class posts code 2 again.
                if (roomInfo.startTime > 0) {
                    try {
                        // Elapsed seconds since the start time. For example, 3725 s gives h=1,
                        // m=2, sec=5 and the text "01:02:05", while 125 s gives "02:05" with no
                        // hour part. From 100 hours on (360000 s) the display stays at 99:59:59.
                        int s = (int) ((getSysTms() - roomInfo.startTime) / 1000);
                        // A zero or negative difference leaves the previous text on screen, but
                        // the next tick is still scheduled.
                        if (s > 0) {
                            int h = s / 3600;
                            int m = (s / 60) % 60;
                            int sec = s % 60;
                            if (h > 99) {
                                h = 99;
                                m = 59;
                                sec = 59;
                            }
                            StringBuilder sb = new StringBuilder();
                            if (h > 0) {
                                sb.append(h < 10 ? "0" + h : h).append(":");
                            }
                            sb.append(m < 10 ? "0" + m : m).append(":").append(sec < 10 ? "0" + sec : sec);
                            liveTimeView.setText(sb.toString());
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
                break;
            case 3:
                // Polls the server for the user's own seat while isLinking is true. The request
                // runs on ThreadPoolUtil and the next poll is posted only after it returns, so
                // polls never overlap.
                if (isLinking) {
                    Logger.d(tag, "我的连麦状态更新");
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final MicLinkInfo info = roomApi.getLinkStatus(roomInfo.liveId, isMicBusy);
                                // isLinking is checked again after the network call because
                                // leaveMic may have run in the meantime. Returning here ends the
                                // poll chain, since no further code 3 is posted.
                                if (!isAlive() || !isLinking) {
                                    Logger.d(tag, "我的连麦状态更新 : 停止");
                                    return;
                                }
                                if (info != null) {
                                    // The server sends the interval in seconds. Multiplied by 1000
                                    // it becomes the delay in milliseconds before the next poll,
                                    // for example 10 becomes 10000.
                                    linkStatusInterval = info.interval * 1000;
                                    // State 0 means the server no longer has this user on a seat.
                                    // The local side then leaves without telling the server again,
                                    // which is why leaveMic gets false.
                                    if (info.state == 0) {
                                        Logger.d(tag, "我的连麦状态更新 : 纠正为已下麦");
                                        runOnUi(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    leaveMic(false);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    } else {
                                        final MicSeat seat = getMySeat();
                                        // Only the muted flag is reconciled here. The seat object
                                        // is updated in place on the worker thread and then
                                        // redrawn, with its voice state, on the UI thread.
                                        if (seat != null && seat.muted != info.muted) {
                                            seat.muted = info.muted;
                                            Logger.d(tag, "我的连麦状态更新 : 纠正为" + (info.muted ? "被禁音" : "未禁音"));
                                            runOnUi(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        handleMySeatUpdate(seat);
                                                        refreshSeat(seat);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        } else {
                                            Logger.d(tag, "我的连麦状态更新 : 无需纠正");
                                        }
                                    }
                                } else {
                                    Logger.d(tag, "我的连麦状态更新 : 失败");
                                }
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                            // Reached after a correction, a null reply or an exception, so the
                            // poll keeps running until isLinking turns false or the view is no
                            // longer alive.
                            handler.sendEmptyMessageDelayed(3, linkStatusInterval);
                        }
                    });
                } else {
                    Logger.d(tag, "我的连麦状态更新 : 停止");
                }
                break;
            case 4:
                // Volume meters are redrawn every 500 ms from each slot's audio id, see
                // refreshVolumes.
                refreshVolumes();
                handler.sendEmptyMessageDelayed(4, 500);
                break;
            case 5:
                // Code 5 is the one-second tick of the combo countdown; -1 tells
                // updateGiftHitCount to decrement rather than restart.
                updateGiftHitCount(-1);
                break;
        }
    }

    /**
     * Binds the layout, wires the click handlers and fills the eight-seat arrays. refreshAll and
     * refreshSeat index these arrays, so this has to run before them.
     */
    @Override
    protected void initViews() {
        super.initViews();
        patronView = findViewById(R.id.v_patron);
        patronView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPatronDialog();
            }
        });
        liveTimeView = (TextView) findViewById(R.id.tv_live_time);
        anchorHeadView = (SimpleDraweeView) findViewById(R.id.iv_anchor_head);
        anchorHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAnchor();
            }
        });
        anchorMuteView = findViewById(R.id.v_anchor_mute);
        // The anchor mute marker starts hidden. Only setAnchorMic and updateRoomInfo change it
        // afterwards.
        anchorMuteView.setVisibility(View.GONE);
        anchorVolume = (LiveVolumView) findViewById(R.id.v_anchor_volum);
        anchorVolume.setRange(40, 70);
        anchorNameView = (TextView) findViewById(R.id.tv_anchor_name);
        anchorGameView = (ImageView) findViewById(R.id.iv_anchor_game);
        pointsView = (TextView) findViewById(R.id.tv_points);
        findViewById(R.id.v_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRank();
            }
        });
        findViewById(R.id.v_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeDialog();
            }
        });
        richHeadView = (SimpleDraweeView) findViewById(R.id.iv_rich);
        richHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRichDialog();
            }
        });
        // Index i in every seat array matches the layout id suffix i+1 and MicSeat.index i. For
        // example, seatViews[0] is v_seat_1 and belongs to the seat with index 0.
        seatViews = new View[8];
        seatViews[0] = findViewById(R.id.v_seat_1);
        seatViews[1] = findViewById(R.id.v_seat_2);
        seatViews[2] = findViewById(R.id.v_seat_3);
        seatViews[3] = findViewById(R.id.v_seat_4);
        seatViews[4] = findViewById(R.id.v_seat_5);
        seatViews[5] = findViewById(R.id.v_seat_6);
        seatViews[6] = findViewById(R.id.v_seat_7);
        seatViews[7] = findViewById(R.id.v_seat_8);
        seatHeads = new SimpleDraweeView[8];
        seatHeads[0] = (SimpleDraweeView) findViewById(R.id.iv_seat_head_1);
        seatHeads[1] = (SimpleDraweeView) findViewById(R.id.iv_seat_head_2);
        seatHeads[2] = (SimpleDraweeView) findViewById(R.id.iv_seat_head_3);
        seatHeads[3] = (SimpleDraweeView) findViewById(R.id.iv_seat_head_4);
        seatHeads[4] = (SimpleDraweeView) findViewById(R.id.iv_seat_head_5);
        seatHeads[5] = (SimpleDraweeView) findViewById(R.id.iv_seat_head_6);
        seatHeads[6] = (SimpleDraweeView) findViewById(R.id.iv_seat_head_7);
        seatHeads[7] = (SimpleDraweeView) findViewById(R.id.iv_seat_head_8);
        for (int i = 0; i < 8; i++) {
            // Copied into a final local so that each listener keeps its own seat index rather than
            // the loop counter.
            final int index = i;
            seatHeads[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSeatClick(index);
                }
            });
        }
        seatNames = new TextView[8];
        seatNames[0] = (TextView) findViewById(R.id.tv_seat_name_1);
        seatNames[1] = (TextView) findViewById(R.id.tv_seat_name_2);
        seatNames[2] = (TextView) findViewById(R.id.tv_seat_name_3);
        seatNames[3] = (TextView) findViewById(R.id.tv_seat_name_4);
        seatNames[4] = (TextView) findViewById(R.id.tv_seat_name_5);
        seatNames[5] = (TextView) findViewById(R.id.tv_seat_name_6);
        seatNames[6] = (TextView) findViewById(R.id.tv_seat_name_7);
        seatNames[7] = (TextView) findViewById(R.id.tv_seat_name_8);
        micVolumes = new LiveVolumView[8];
        micVolumes[0] = (LiveVolumView) findViewById(R.id.v_mic_volum_1);
        micVolumes[1] = (LiveVolumView) findViewById(R.id.v_mic_volum_2);
        micVolumes[2] = (LiveVolumView) findViewById(R.id.v_mic_volum_3);
        micVolumes[3] = (LiveVolumView) findViewById(R.id.v_mic_volum_4);
        micVolumes[4] = (LiveVolumView) findViewById(R.id.v_mic_volum_5);
        micVolumes[5] = (LiveVolumView) findViewById(R.id.v_mic_volum_6);
        micVolumes[6] = (LiveVolumView) findViewById(R.id.v_mic_volum_7);
        micVolumes[7] = (LiveVolumView) findViewById(R.id.v_mic_volum_8);
        for (LiveVolumView micVolume : micVolumes) {
            micVolume.setRange(48, 80);
        }
        micStateViews = new View[8];
        micStateViews[0] = findViewById(R.id.v_mic_state_1);
        micStateViews[1] = findViewById(R.id.v_mic_state_2);
        micStateViews[2] = findViewById(R.id.v_mic_state_3);
        micStateViews[3] = findViewById(R.id.v_mic_state_4);
        micStateViews[4] = findViewById(R.id.v_mic_state_5);
        micStateViews[5] = findViewById(R.id.v_mic_state_6);
        micStateViews[6] = findViewById(R.id.v_mic_state_7);
        micStateViews[7] = findViewById(R.id.v_mic_state_8);
        seatGameIcons = new ImageView[8];
        seatGameIcons[0] = (ImageView) findViewById(R.id.iv_game_1);
        seatGameIcons[1] = (ImageView) findViewById(R.id.iv_game_2);
        seatGameIcons[2] = (ImageView) findViewById(R.id.iv_game_3);
        seatGameIcons[3] = (ImageView) findViewById(R.id.iv_game_4);
        seatGameIcons[4] = (ImageView) findViewById(R.id.iv_game_5);
        seatGameIcons[5] = (ImageView) findViewById(R.id.iv_game_6);
        seatGameIcons[6] = (ImageView) findViewById(R.id.iv_game_7);
        seatGameIcons[7] = (ImageView) findViewById(R.id.iv_game_8);
        giftHitBody = findViewById(R.id.v_gift_hit_body);
        giftHitBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the countdown body calls updateGiftHitCount with 0, which hides the
                // countdown at once.
                updateGiftHitCount(0);
            }
        });
        giftHitBody.setVisibility(View.GONE);
        findViewById(R.id.v_gift_hit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The combo button resends the last stored gift request unchanged, with the same
                // target, count and toAll flag.
                resendLastGift();
            }
        });
        giftHitProgress = (LiveGiftHitView) findViewById(R.id.v_gift_hit_progress);
        giftHitProgress.init(-1, 0xffffb3b3, ScreenUtil.dp2px(80), ScreenUtil.dp2px(1), ScreenUtil.dp2px(6), 5, 360, 5000);
        giftHitText = (TextView) findViewById(R.id.tv_gift_hit);
        applyText = (TextView) findViewById(R.id.tv_apply);
        applyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCall();
            }
        });
        callText = (TextView) findViewById(R.id.tv_call);
        callText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCall();
            }
        });
        muteIcon = (ImageView) findViewById(R.id.iv_mute);
        muteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the user holds a seat. The seat is passed together with its own
                // state view, which it looks up through seat.index.
                final MicSeat seat = getMySeat();
                if (seat != null) {
                    onMicStateUpdated(seat, micStateViews[seat.index]);
                }
            }
        });
        findViewById(R.id.v_give).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The give button always targets the anchor on tab 0, whatever target the panel
                // had before.
                showGiftPanel(0, roomInfo.anchorUid, roomInfo.anchorName);
            }
        });
        gameButton = findViewById(R.id.v_game);
        gameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGameDialog();
            }
        });
    }

    /**
     * Tracks whether the user is reading older messages. A touch while the list is not following
     * the bottom records lastTouchTime and clears scrollToBottom, and scrolling back to the last
     * row sets both autoScroll and scrollToBottom again.
     */
    @Override
    protected void initList() {
        listView = (ListView) findViewById(R.id.lv_list);
        adapter = new MessageAdapter(liveActivity, this, roomInfo.mode);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if (!autoScroll) {
                            lastTouchTime = System.currentTimeMillis();
                            scrollToBottom = false;
                        }
                        break;
                }
                // Returning false leaves the touch event to the list, so normal scrolling still
                // works.
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The list is at the bottom when the last visible row is the last row. For
                // example, first visible 10 plus 5 visible equals 15 items.
                if (visibleItemCount + firstVisibleItem == totalItemCount) {
                    autoScroll = true;
                    scrollToBottom = true;
                } else {
                    autoScroll = false;
                }
            }
        });
    }

    /**
     * Builds the chat history and the queues, registers this view with LiveSession, starts the
     * handler loops and the heartbeat, and applies super admin settings. It then calls
     * liveActivity.onModeViewReady() as the last step, after all of that state is in place.
     */
    @Override
    protected void initData() {
        recordList = new ArrayList<>();
        giftPlayer = new GiftPlayer(liveActivity, this, handler, roomInfo.mode);
        pendingMessages = new ArrayList<>();
        // History restored from an earlier instance is reused as is, and each entry's role is
        // recomputed through resolveRole. Without restored history, a new empty list is used.
        chatMessages = restoredChatMessages;
        if (chatMessages == null) {
            chatMessages = new ArrayList<>();
        } else {
            for (LinkUser message : chatMessages) {
                message.role = resolveRole(message.uid, message.role);
            }
        }
        // The two safety notices are added at most once every 86400000 ms (24 hours), measured
        // from the time saved in NoticeStore. The time is saved again right after adding them.
        if ((System.currentTimeMillis() - NoticeStore.getNoticeTime()) > 86400000L) {
            final LinkUser info = new LinkUser();
            info.type = 4;
            info.text = "直播消息: 官方倡导绿色直播，对直播内容24小时在线巡查。任何传播违法、违规、低俗、暴力等不良信息将会封停账号";
            chatMessages.add(info);
            final LinkUser info2 = new LinkUser();
            info2.type = 4;
            info2.text = "直播消息: 安全提示，聊天中若有涉及财产操作，请一定要核实好友身份，谨防受骗！";
            chatMessages.add(info2);
            NoticeStore.setNoticeTime(System.currentTimeMillis());
        }
        // local "entered the room" message for the current user
        if (!isAnchor(CurrentUser.getUid()) && roomInfo.myRole != 1 && !roomInfo.stealthEntry) {
            LinkUser info = new LinkUser();
            info.type = 5;
            info.uid = CurrentUser.getUid();
            info.badge = roomInfo.myBadge;
            info.nickname = CurrentUser.getProfile().nickname;
            info.head = CurrentUser.getProfile().head;
            info.gender = CurrentUser.getProfile().gender;
            info.role = resolveRole(CurrentUser.getUid(), roomInfo.myRole);
            info.medal = roomInfo.myMedal;
            info.vipLevel = roomInfo.myVipLevel;
            info.vipType = roomInfo.myVipType;
            info.guard = roomInfo.myGuard;
            info.car = roomInfo.myCar;
            // An empty enterText falls back to the default greeting text.
            info.text = TextUtils.isEmpty(roomInfo.enterText) ? "来了" : roomInfo.enterText;
            info.enterEffect = roomInfo.myEnterEffect;
            info.frame = roomInfo.myFrame;
            chatMessages.add(info);
            // Only an entry that has an enter effect also goes through pendingMessages to be
            // played; every entry still shows in the chat list.
            if (info.enterEffect > 0) {
                pendingMessages.add(info);
                drainPendingMessages();
            }
            // stealthEntryTried is cleared here so the black card tip shows once. This branch is
            // reached only when stealth entry did not take effect.
            if (stealthEntryTried) {
                stealthEntryTried = false;
                new ActionTipDialog(liveActivity, true, "长按隐身进场只能黑卡会员尊享哦", "查看黑卡特权", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openActivity(BlackcardCenterActivity.class);
                    }
                }, true).show();
            }
        }
        adapter.setData(chatMessages);
        scrollToEnd(0);
        messageQueue = new ArrayList<>();
        refreshAll(false);
        // Registers this room id and this view in the LiveSession singleton so that other code
        // holding the session can reach them.
        LiveSession.getInstance().roomId = roomId;
        LiveSession.getInstance().modeView = this;
        // Starts the effect (1), live timer (2) and volume (4) loops. The own-seat poll (3) is
        // started by joinMic and the countdown tick (5) by updateGiftHitCount.
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessage(4);
        // The first heartbeat is sent after 10 seconds, and each reply sets the delay of the next
        // one.
        scheduleHeartbeat(10);
        // The combo tip is offered until NoticeStore records it as shown. showGiftPanel then
        // consumes this flag for the first suitable cell.
        showComboTip = !NoticeStore.isComboTipShown();
        if (CurrentUser.isSuperAdmin()) {
            // Super admins get an unlimited chat input length and start with superGiftLimited
            // turned on, so onClickGift applies its limits to them from the start.
            chatInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
            superGiftLimited = true;
            if (!isLiving) {
                // When the user is not hosting, a long press on the anchor head is bound through
                // UserInfoManager.
                UserInfoManager.getInstance().bindHeadLongClick(liveActivity, anchorHeadView, roomInfo.anchorUid, roomInfo.anchorName);
            }
        }
        liveActivity.onModeViewReady();
    }

    /**
     * Redraws everything from roomInfo. isRecover is true when called from onRecoverLive; in that
     * case the local isMicBusy is kept instead of being copied from the server's seat.
     */
    @Override
    protected void refreshAll(boolean isRecover) {
        updateRoomInfo();
        refreshTitle();
        refreshUserCount();
        refreshPoints();
        // A null message only reloads the rich head image from roomInfo.richHead.
        showRichMessage(null);
        // Roles 1 and 5 reveal adminView. Nothing in this method hides it again.
        if (roomInfo.myRole == 1 || roomInfo.myRole == 5) {
            adminView.setVisibility(View.VISIBLE);
        }
        if (!isRecover) {
            final MicSeat seat = getMySeat();
            if (seat != null) {
                isMicBusy = seat.busy;
            }
        }
        onPrepareDone();
        // Each seat first goes through handleMySeatUpdate, which may join or leave the mic, and is
        // then drawn. updateMicButtons runs last so that the buttons show any change made in the
        // loop.
        for (MicSeat seat2 : roomInfo.seats) {
            handleMySeatUpdate(seat2);
            refreshSeat(seat2);
        }
        updateMicButtons();
    }

    /**
     * The host sees only the queue count, a seated user sees leave and mute, and everyone else
     * sees join. For example, an applyCount of 3 shows "排麦人数: 3人" for the host.
     */
    @Override
    protected void updateMicButtons() {
        if (isLiving) {
            callText.setVisibility(View.GONE);
            muteIcon.setVisibility(View.GONE);
            applyText.setVisibility(View.VISIBLE);
            applyText.setText("排麦人数: " + roomInfo.applyCount + "人");
            return;
        }
        if (isLinking) {
            callText.setVisibility(View.VISIBLE);
            callText.setText("下麦");
            muteIcon.setVisibility(View.VISIBLE);
            // The mute icon follows the local isMicBusy flag, not the server's muted flag on the
            // seat.
            muteIcon.setImageResource(isMicBusy ? R.drawable.ic_live_fun_menu_mute_on : R.drawable.ic_live_fun_menu_mute_off);
        } else {
            callText.setVisibility(View.VISIBLE);
            callText.setText("上麦");
            muteIcon.setVisibility(View.GONE);
        }
        applyText.setVisibility(View.GONE);
    }

    /**
     * Reconciles isLiving with roomInfo.anchorUid. Losing the anchor role closes the anchor mic,
     * hides the mute marker and turns effects back on. Gaining it clears all link flags and opens
     * the mic.
     */
    @Override
    protected void updateRoomInfo() {
        roomApi.updateAnchorHead(roomId, roomInfo.anchorHead);
        ImageUtil.loadCircle(anchorHeadView, roomInfo.anchorHead);
        // An empty anchor name keeps the name that is already shown.
        if (!TextUtils.isEmpty(roomInfo.anchorName)) {
            anchorNameView.setText(roomInfo.anchorName);
        }
        if (isLiving && roomInfo.anchorUid != CurrentUser.getUid()) {
            isLiving = false;
            setAnchorMic(false);
            anchorMuteView.setVisibility(View.GONE);
            MicrophoneUtil.setHost(false);
            showEffects = true;
        } else if (!isLiving && roomInfo.anchorUid == CurrentUser.getUid()) {
            isLiving = true;
            showMicTip();
            // A user who becomes the anchor is taken out of the seat flow locally; no link action
            // is sent to the server here.
            isLinking = false;
            isMicBusy = false;
            isApplyingLink = false;
            setAnchorMic(true);
            MicrophoneUtil.setHost(true);
        }
        // The follow button shows only for non-hosts whose followState for the anchor is at most
        // 1. A successful follow in the user card sets it to 2 or 3.
        followAnchorView.setVisibility(!isLiving && roomInfo.followState <= 1 ? View.VISIBLE : View.GONE);
        updateMenuVisibility();
    }

    /**
     * Opens the gift and box panel for uid and records it as the target. Fresher gift or box data
     * waiting from an earlier call is applied first, which forces the dialog to be rebuilt, and
     * each call then starts a background refetch of the gift list for that target.
     */
    @Override
    protected void showGiftPanel(final int tab, final long uid, final String name) {
        giftPanelTab = tab;
        targetUid = uid;
        targetName = name;
        // Set only by the reopen below, so that this call's fetch does not reopen the panel again.
        final boolean rebuilt = giftRebuilding;
        giftRebuilding = false;
        // Gift data fetched by an earlier call is applied only now, and giftDialog is dropped so
        // the pages are rebuilt from it. Boxes left in roomApi.pendingBoxes are handled the same
        // way.
        if (giftMap != null) {
            roomInfo.gifts = giftMap;
            giftMap = null;
            giftDialog = null;
        }
        if (roomApi.pendingBoxes != null) {
            roomInfo.boxes = roomApi.pendingBoxes;
            roomApi.pendingBoxes = null;
            giftDialog = null;
        }
        // The fetch uses the current targetUid. Its result waits in giftMap until the next
        // showGiftPanel call applies it, unless the callback below triggers that call itself.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                giftMap = roomApi.getGifts(targetUid);
                if (!isAlive()) return;
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            refreshGold();
                            // If new data arrives while the panel is open, the panel is closed. It
                            // is reopened with the fresh list only after a gift has already been
                            // sent in this session; the reopen's own fetch then closes nothing.
                            if (!rebuilt && (giftMap != null || roomApi.pendingBoxes != null) && giftDialog != null && giftDialog.isShowing()) {
                                giftDialog.cancel();
                                if (lastGiftRequest != null) {
                                    giftRebuilding = true;
                                    showGiftPanel(0, targetUid, targetName);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // With no gifts the method stops here, but the fetch started above still runs, so a later
        // open can show what it returns.
        if (roomInfo.gifts == null || roomInfo.gifts.size() == 0) {
            ToastUtil.show("暂无可选礼物");
            return;
        }
        try {
            // itemCount fixes the size of freeCountViews and freeLineViews. Those arrays are
            // replaced only when the dialog is rebuilt, which is why new gift data always drops
            // giftDialog first.
            final int itemCount = roomInfo.gifts.size();
            if (giftDialog == null) {
                // The dialog is built once per instance. Later calls only change the target
                // header, the sale price labels and the gold balance.
                giftDialog = new BaseDialog(liveActivity, true, R.layout.dialog_live_give_fun);
                giftDialog.alignBottom();
                final TextView userNameView = (TextView) giftDialog.findViewById(R.id.tv_user_name);
                final View userAllView = giftDialog.findViewById(R.id.v_user_all);
                userAllView.setSelected(false);
                userAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The all-guests toggle is kept as the view's selected state. Turning it
                        // off restores targetName in the header.
                        final boolean isSelected = !view.isSelected();
                        if (isSelected) {
                            userNameView.setText("麦上所有嘉宾");
                        } else {
                            if (targetName != null) {
                                userNameView.setText(targetName);
                            }
                        }
                        view.setSelected(isSelected);
                    }
                });
                giftDialog.findViewById(R.id.v_user_profile).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openProfile(targetUid, targetName);
                    }
                });
                final View redView = giftDialog.findViewById(R.id.v_red_packet);
                // The red packet entry shows only when roomInfo.redPacketOptions exists. It opens
                // the red packet screen with request code 103, passing the maximum count and the
                // option list.
                if (roomInfo.redPacketOptions != null) {
                    redView.findViewById(R.id.v_red_packet).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isAlive()) return;
                            openActivityForResult(new Intent(liveActivity, LiveRedPacketActivity.class).putExtra("max_num", roomInfo.redPacketMaxNum).putIntegerArrayListExtra("list_red", roomInfo.redPacketOptions), 103);
                        }
                    });
                    redView.setVisibility(View.VISIBLE);
                } else {
                    redView.setVisibility(View.GONE);
                }
                final View giftMenuView = giftDialog.findViewById(R.id.v_menu_gift);
                final View boxMenuView = giftDialog.findViewById(R.id.v_menu_box);
                final View boxRuleView = giftDialog.findViewById(R.id.v_box_rule);
                boxRuleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebRouter.getInstance().openUrlWithTitle(liveActivity, UrlBuilder.build("wap/live/treasurebox_rule.htm"), "宝箱规则");
                    }
                });
                boxRuleView.setVisibility(View.GONE);
                final View[] giftItemViews = new View[itemCount];
                freeCountViews = new TextView[itemCount];
                freeLineViews = new View[itemCount];
                // Ids of the eight cells on one page. The value remain = j % 8 picks the cell
                // within the page.
                final int[] giftViewIds = new int[]{R.id.v_1, R.id.v_2, R.id.v_3, R.id.v_4, R.id.v_5, R.id.v_6, R.id.v_7, R.id.v_8};
                final int[] giftIconIds = new int[]{R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7, R.id.iv_8};
                final int[] giftHitIds = new int[]{R.id.v_hit_1, R.id.v_hit_2, R.id.v_hit_3, R.id.v_hit_4, R.id.v_hit_5, R.id.v_hit_6, R.id.v_hit_7, R.id.v_hit_8};
                final int[] giftNameIds = new int[]{R.id.tv_name_1, R.id.tv_name_2, R.id.tv_name_3, R.id.tv_name_4, R.id.tv_name_5, R.id.tv_name_6, R.id.tv_name_7, R.id.tv_name_8};
                final int[] giftFreeIds = new int[]{R.id.tv_free_1, R.id.tv_free_2, R.id.tv_free_3, R.id.tv_free_4, R.id.tv_free_5, R.id.tv_free_6, R.id.tv_free_7, R.id.tv_free_8};
                final int[] giftPriceIds = new int[]{R.id.tv_price_1, R.id.tv_price_2, R.id.tv_price_3, R.id.tv_price_4, R.id.tv_price_5, R.id.tv_price_6, R.id.tv_price_7, R.id.tv_price_8};
                final int[] giftLineIds = new int[]{R.id.v_price_line_1, R.id.v_price_line_2, R.id.v_price_line_3, R.id.v_price_line_4,
                        R.id.v_price_line_5, R.id.v_price_line_6, R.id.v_price_line_7, R.id.v_price_line_8};
                final ViewPager viewPager = (ViewPager) giftDialog.findViewById(R.id.viewpager);
                final LinearLayout pointLayout = (LinearLayout) giftDialog.findViewById(R.id.v_point);
                // Pages of eight, rounded up. For example, 13 gifts give 13/8 + 1 = 2 pages, and
                // on page two the cells for j = 13 to 15 are made invisible.
                final int pageCount = itemCount / 8 + ((itemCount % 8 > 0) ? 1 : 0);
                final List<View> dotViews = new ArrayList<>();
                // Dots are only added when there are two or more pages. The first dot is drawn
                // selected, and each later one gets a 7 dp left margin.
                if (pageCount > 1) {
                    for (int i = 0; i < pageCount; i++) {
                        final View view = new View(liveActivity);
                        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.dp2px(6), ScreenUtil.dp2px(6));
                        if (i == 0) {
                            view.setBackgroundResource(R.drawable.shape_live_gift_point_s);
                        } else {
                            lp.leftMargin = ScreenUtil.dp2px(7);
                            view.setBackgroundResource(R.drawable.shape_live_gift_point_n);
                        }
                        pointLayout.addView(view, lp);
                        dotViews.add(view);
                    }
                }
                final List<View> giftPages = new ArrayList<>();
                // Gifts are laid out in the map's iteration order. The same order is used again
                // below for the sale price labels, so both loops must keep it.
                final Iterator<Map.Entry<Integer, GiftItem>> entryIterator = roomInfo.gifts.entrySet().iterator();
                // k counts the filled cells across all pages and equals j for every real gift, so
                // it is the gift's position in the iteration order and indexes giftItemViews and
                // the price label arrays.
                for (int i = 0, k = 0; i < pageCount; i++) {
                    final View pageView = View.inflate(liveActivity, R.layout.page_live_gift_fun, null);
                    for (int j = i * 8; j < i * 8 + 8; j++) {
                        final int remain = j % 8;
                        if (j < itemCount) {
                            final GiftItem giftItem = entryIterator.next().getValue();
                            // giftSlot is passed into GiftRequest together with the gift itself.
                            final int giftSlot = k;
                            giftItemViews[k] = pageView.findViewById(giftViewIds[remain]);
                            giftItemViews[k].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The tap closes the panel and picks the target. The anchor
                                    // gets an individual gift, a selected all-guests toggle sends
                                    // a toAll request with targetUid, and a single guest must
                                    // still be on a seat or a toast is shown instead.
                                    giftDialog.cancel();
                                    if (isAnchor(targetUid)) {
                                        onClickGift(new GiftRequest(roomInfo.anchorUid, giftSlot, giftItem, 1, false));
                                    } else if (userAllView.isSelected()) {
                                        onClickGift(new GiftRequest(targetUid, giftSlot, giftItem, 1, true));
                                    } else {
                                        if (!isOnMic(targetUid)) {
                                            ToastUtil.show("对方已下麦");
                                            return;
                                        }
                                        onClickGift(new GiftRequest(targetUid, giftSlot, giftItem, 1, false));
                                    }
                                }
                            });
                            // Gifts with comboOptions show the combo marker and get a long-press
                            // picker of preset counts. Gifts without them hide the marker.
                            if (giftItem.comboOptions != null) {
                                pageView.findViewById(giftHitIds[remain]).setVisibility(View.VISIBLE);
                                giftItemViews[k].setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        // A new picker dialog is built on every long press, with
                                        // one row per combo option.
                                        final Dialog dialog = new BaseDialog(liveActivity, true, R.layout.dialog_live_gift_num);
                                        dialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.cancel();
                                            }
                                        });
                                        ImageUtil.loadSimple((SimpleDraweeView) dialog.findViewById(R.id.iv_gift), giftItem.icon);
                                        ((TextView) dialog.findViewById(R.id.tv_name)).setText(giftItem.name);
                                        LinearLayout numView = (LinearLayout) dialog.findViewById(R.id.v_num_list);
                                        for (final GiftNum num : giftItem.comboOptions) {
                                            final View item = View.inflate(liveActivity, R.layout.item_live_gift_num, null);
                                            ((TextView) item.findViewById(R.id.tv_count)).setText("连送" + num.count);
                                            ((TextView) item.findViewById(R.id.tv_des)).setText(num.description);
                                            item.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // A choice closes both dialogs and sends the gift
                                                    // with num.count, using the same target rules as a
                                                    // single tap.
                                                    dialog.cancel();
                                                    giftDialog.cancel();
                                                    if (isAnchor(targetUid)) {
                                                        onClickGift(new GiftRequest(roomInfo.anchorUid, giftSlot, giftItem, num.count, false));
                                                    } else if (userAllView.isSelected()) {
                                                        onClickGift(new GiftRequest(targetUid, giftSlot, giftItem, num.count, true));
                                                    } else {
                                                        if (!isOnMic(targetUid)) {
                                                            ToastUtil.show("对方已下麦");
                                                            return;
                                                        }
                                                        onClickGift(new GiftRequest(targetUid, giftSlot, giftItem, num.count, false));
                                                    }
                                                }
                                            });
                                            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            lp.bottomMargin = ScreenUtil.dp2px(15);
                                            numView.addView(item, lp);
                                        }
                                        dialog.show();
                                        // Returning true consumes the long press.
                                        return true;
                                    }
                                });
                            } else {
                                pageView.findViewById(giftHitIds[remain]).setVisibility(View.GONE);
                            }
                            ImageUtil.loadSimple((SimpleDraweeView) pageView.findViewById(giftIconIds[remain]), giftItem.icon);
                            ((TextView) pageView.findViewById(giftNameIds[remain])).setText(giftItem.name);
                            ((TextView) pageView.findViewById(giftPriceIds[remain])).setText(Integer.toString(giftItem.salePrice > 0 ? giftItem.salePrice : giftItem.price));
                            freeCountViews[k] = (TextView) pageView.findViewById(giftFreeIds[remain]);
                            freeLineViews[k] = pageView.findViewById(giftLineIds[remain]);
                            // The combo tip is anchored only to the very first cell of the first
                            // page, and only when that gift has combo options. showComboTip is
                            // cleared so it is claimed once.
                            if (i == 0 && remain == 0 && showComboTip && giftItem.comboOptions != null) {
                                showComboTip = false;
                                comboTipView = giftItemViews[0];
                            }
                            k++;
                        } else {
                            pageView.findViewById(giftViewIds[remain]).setVisibility(View.INVISIBLE);
                        }
                    }
                    giftPages.add(pageView);
                }
                final MyPagerAdapter viewPagerAdapter = new MyPagerAdapter(giftPages);
                viewPager.setAdapter(viewPagerAdapter);
                // The listener passed to viewPager.a marks the dot whose index equals the int
                // given to b as selected and all the others as not selected.
                viewPager.a(new ViewPager.e() {
                    @Override
                    public void a(int i, float v, int i1) {
                    }

                    @Override
                    public void b(int i) {
                        if (dotViews != null) {
                            final int size = dotViews.size();
                            for (int j = 0; j < size; j++) {
                                dotViews.get(j).setBackgroundResource(i == j ? R.drawable.shape_live_gift_point_s : R.drawable.shape_live_gift_point_n);
                            }
                        }
                    }

                    @Override
                    public void a(int i) {
                    }
                });
                final ViewPager viewPagerBox = (ViewPager) giftDialog.findViewById(R.id.viewpager_box);
                viewPagerBox.setVisibility(View.GONE);
                final LinearLayout pointLayoutBox = (LinearLayout) giftDialog.findViewById(R.id.v_point_box);
                pointLayoutBox.setVisibility(View.GONE);
                // The box count decides the tabs. With no boxes the gift tab is never wired with a
                // click handler and the divider line is hidden.
                final int boxSize = roomInfo.boxes == null ? 0 : roomInfo.boxes.size();
                // The gift tab starts disabled; a disabled tab button marks the tab that is
                // currently showing.
                giftMenuView.setEnabled(false);
                if (boxSize > 0) {
                    giftMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Returns to page 0 if the current item is past the last gift page.
                            if (viewPager.getCurrentItem() >= pageCount) {
                                viewPager.a(0, false);
                            }
                            giftMenuView.setEnabled(false);
                            viewPager.setVisibility(View.VISIBLE);
                            if (pointLayout.getChildCount() > 0) {
                                pointLayout.setVisibility(View.VISIBLE);
                            }
                            boxMenuView.setEnabled(true);
                            viewPagerBox.setVisibility(View.GONE);
                            pointLayoutBox.setVisibility(View.GONE);
                            boxRuleView.setVisibility(View.GONE);
                            redView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    giftDialog.findViewById(R.id.v_gift_line).setVisibility(View.GONE);
                }
                // The box tab is shown only when there are boxes.
                if (boxSize > 0) {
                    boxMenuView.setVisibility(View.VISIBLE);
                    boxMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // box pages are built on first open
                            if (viewPagerBox.getChildCount() == 0) {
                                // Rounded-up page count written another way: 9 boxes give (9-1)/8
                                // + 1 = 2 pages, and 8 boxes give 1 page.
                                final int boxPageCount = (boxSize - 1) / 8 + 1;
                                final List<View> boxDotViews = new ArrayList<>();
                                if (boxPageCount > 1) {
                                    for (int i = 0; i < boxPageCount; i++) {
                                        final View view = new View(liveActivity);
                                        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.dp2px(6), ScreenUtil.dp2px(6));
                                        if (i == 0) {
                                            view.setBackgroundResource(R.drawable.shape_live_gift_point_s);
                                        } else {
                                            lp.leftMargin = ScreenUtil.dp2px(7);
                                            view.setBackgroundResource(R.drawable.shape_live_gift_point_n);
                                        }
                                        pointLayoutBox.addView(view, lp);
                                        boxDotViews.add(view);
                                    }
                                }
                                final int[] boxViewIds = new int[]{R.id.v_1, R.id.v_2, R.id.v_3, R.id.v_4, R.id.v_5, R.id.v_6, R.id.v_7, R.id.v_8};
                                final int[] boxIconIds = new int[]{R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7, R.id.iv_8};
                                final int[] boxNameIds = new int[]{R.id.tv_name_1, R.id.tv_name_2, R.id.tv_name_3, R.id.tv_name_4, R.id.tv_name_5, R.id.tv_name_6, R.id.tv_name_7, R.id.tv_name_8};
                                final int[] boxPriceIds = new int[]{R.id.tv_price_1, R.id.tv_price_2, R.id.tv_price_3, R.id.tv_price_4, R.id.tv_price_5, R.id.tv_price_6, R.id.tv_price_7, R.id.tv_price_8};
                                final List<View> boxPages = new ArrayList<>();
                                for (int i = 0; i < boxPageCount; i++) {
                                    final View pageView = View.inflate(liveActivity, R.layout.page_live_box_fun, null);
                                    for (int j = 0; j < 8; j++) {
                                        final int index = i * 8 + j;
                                        // Cells past the last box stay in the layout but are
                                        // invisible.
                                        if (index < boxSize) {
                                            final BoxItem boxItem = roomInfo.boxes.get(index);
                                            ImageUtil.loadSimple((SimpleDraweeView) pageView.findViewById(boxIconIds[j]), boxItem.icon);
                                            ((TextView) pageView.findViewById(boxNameIds[j])).setText(boxItem.name);
                                            ((TextView) pageView.findViewById(boxPriceIds[j])).setText(Integer.toString(boxItem.price));
                                            pageView.findViewById(boxViewIds[j]).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    openBox(boxItem);
                                                }
                                            });
                                        } else {
                                            pageView.findViewById(boxViewIds[j]).setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    boxPages.add(pageView);
                                }
                                viewPagerBox.setAdapter(new MyPagerAdapter(boxPages));
                                viewPagerBox.a(new ViewPager.e() {
                                    @Override
                                    public void a(int i, float v, int i1) {
                                    }

                                    @Override
                                    public void b(int i) {
                                        if (boxDotViews != null) {
                                            final int size = boxDotViews.size();
                                            for (int j = 0; j < size; j++) {
                                                boxDotViews.get(j).setBackgroundResource(i == j ? R.drawable.shape_live_gift_point_s : R.drawable.shape_live_gift_point_n);
                                            }
                                        }
                                    }

                                    @Override
                                    public void a(int i) {
                                    }
                                });
                            }
                            // Switches to the box tab. The box tab becomes disabled as the active
                            // one, the gift pages, dots and red packet entry are hidden, and the
                            // box rule link is shown.
                            boxMenuView.setEnabled(false);
                            viewPagerBox.setVisibility(View.VISIBLE);
                            if (pointLayoutBox.getChildCount() > 0) {
                                pointLayoutBox.setVisibility(View.VISIBLE);
                            }
                            giftMenuView.setEnabled(true);
                            viewPager.setVisibility(View.GONE);
                            pointLayout.setVisibility(View.GONE);
                            redView.setVisibility(View.GONE);
                            boxRuleView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    boxMenuView.setVisibility(View.GONE);
                }
                myGoldView = (TextView) giftDialog.findViewById(R.id.tv_my_gold);
                // Only role 1 can long-press the gold label to switch the limits that onClickGift
                // checks when superGiftLimited is set.
                if (roomInfo.myRole == 1) {
                    myGoldView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            new ConfirmDialog(liveActivity, true, "超管送礼设置", "是否允许赠送500金币以上的礼物", "限制", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    superGiftLimited = true;
                                    ToastUtil.show("已限制");
                                }
                            }, "允许", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    superGiftLimited = false;
                                    ToastUtil.show("已允许");
                                }
                            }, true).show();
                            // Returns false, so the long press is not consumed.
                            return false;
                        }
                    });
                }
                giftDialog.findViewById(R.id.v_charge).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivity(ChargeActivity.class);
                    }
                });
                // On show, tab 1 jumps to the gift tab and tab 2 to the box tab, but only when
                // those tab buttons have click handlers. Otherwise, while the first gift page is
                // visible, the combo tip is shown once after 100 ms and recorded in NoticeStore.
                giftDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        if (giftPanelTab == 1 && giftMenuView.hasOnClickListeners()) {
                            giftMenuView.callOnClick();
                        } else if (giftPanelTab == 2 && boxMenuView.hasOnClickListeners()) {
                            boxMenuView.callOnClick();
                        } else if (comboTipView != null && viewPager.getVisibility() == View.VISIBLE && viewPager.getCurrentItem() == 0) {
                            NoticeStore.setComboTipShown();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TipView.show(liveActivity, 53, "带“连”的礼物长按可发起连送", comboTipView, ScreenUtil.dp2px(130), -ScreenUtil.dp2px(135));
                                    comboTipView = null;
                                }
                            }, 100);
                        }
                    }
                });
            }
            // For the anchor the tab menu is shown. For a guest the user header is shown instead,
            // and its name is updated unless all-guests is selected.
            if (isAnchor(targetUid)) {
                giftDialog.findViewById(R.id.v_menu).setVisibility(View.VISIBLE);
                giftDialog.findViewById(R.id.v_user).setVisibility(View.GONE);
            } else {
                giftDialog.findViewById(R.id.v_menu).setVisibility(View.GONE);
                giftDialog.findViewById(R.id.v_user).setVisibility(View.VISIBLE);
                if (!giftDialog.findViewById(R.id.v_user_all).isSelected()) {
                    ((TextView) giftDialog.findViewById(R.id.tv_user_name)).setText(targetName);
                }
            }
            // The original price and its line view show only for gifts on sale, in the same order
            // as the cells. For example, price 100 with salePrice 80 shows 80 as the price and 100
            // beside it.
            final Iterator<Map.Entry<Integer, GiftItem>> entryIterator = roomInfo.gifts.entrySet().iterator();
            for (int i = 0; i < itemCount; i++) {
                if (entryIterator.hasNext()) {
                    final GiftItem giftItem = entryIterator.next().getValue();
                    if (giftItem.salePrice > 0) {
                        freeCountViews[i].setText(Integer.toString(giftItem.price));
                        freeCountViews[i].setVisibility(View.VISIBLE);
                        freeLineViews[i].setVisibility(View.VISIBLE);
                    } else {
                        freeCountViews[i].setVisibility(View.GONE);
                        freeLineViews[i].setVisibility(View.GONE);
                    }
                }
            }
            // Gold is refreshed now and again when the background fetch returns.
            refreshGold();
            giftDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks gold and the super admin limits, stores the request for resending and sends it on a
     * worker thread. sendingGift keeps a second request out until the current one has returned.
     */
    @Override
    protected void onClickGift(final GiftRequest request) {
        if (!isAlive()) return;
        if (sendingGift || request == null || request.gift == null) return;
        // For toAll the total price is multiplied by 1 plus each seat held by a non-anchor user.
        // For example, with three guests seated and a total price of 10, 40 gold is needed.
        if (request.toAll) {
            int users = 1;
            for (MicSeat seat : roomInfo.seats) {
                if (seat.uid > 0 && !isAnchor(seat.uid)) {
                    users++;
                }
            }
            if (CurrentUser.gold < request.totalPrice() * users) {
                openActivity(ChargeActivity.class);
                return;
            }
        } else if (CurrentUser.gold < request.totalPrice()) {
            openActivity(ChargeActivity.class);
            return;
        }
        // While superGiftLimited is set, a total of 500 or more is refused, and uid 20001 cannot
        // send at all.
        if (superGiftLimited) {
            if (request.totalPrice() >= 500) {
                ToastUtil.show("已限制超管赠送500金币以上的礼物\n长按送礼弹框中的余额数可解除限制");
                return;
            }
            if (CurrentUser.getUid() == 20001L) {
                ToastUtil.show("已限制超管20001赠送礼物\n长按送礼弹框中的余额数可解除限制");
                return;
            }
        }
        // Stored before sending, so the combo button can repeat this request even if this attempt
        // fails.
        lastGiftRequest = request;
        sendingGift = true;
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                final GiftResult result = roomApi.sendGift(request.uid, request.gift.id, request.count, request.toAll);
                if (result != null) {
                    EventLogger.logEvent("ok_gift_sucess_from_livehouse");
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // Code -7 sends the user to the charge screen. Success refreshes gold
                            // and starts a 5-second combo countdown.
                            if (result.code() == -7) {
                                openActivity(ChargeActivity.class);
                            } else if (result.isSuccess()) {
                                refreshGold();
                                updateGiftHitCount(5);
                            }
                        }
                    });
                }
                // Cleared on the worker thread whether or not a result came back.
                sendingGift = false;
            }
        });
    }

    /**
     * A seated user leaves the seat with server notification. Otherwise the apply list is loaded
     * and shown, with an apply or cancel button for users who are not hosting.
     */
    @Override
    protected void onClickCall() {
        if (isLinking) {
            leaveMic(true);
        } else {
            new HttpLoadHelper(liveActivity) {
                @Override
                public Object loadData() {
                    return roomApi.getApplyList();
                }

                @Override
                public void loadOK(View v, Object result) {
                    final RankResult rankResult = (RankResult) result;
                    final BaseDialog dialog = new BaseDialog(liveActivity, true, R.layout.dialog_live_call_apply_list);
                    dialog.initWindow(true, true);
                    dialog.matchWidth();
                    final View noView = dialog.findViewById(R.id.v_list_no);
                    final TextView countView = (TextView) dialog.findViewById(R.id.tv_count);
                    final ListView listView = (ListView) dialog.findViewById(R.id.lv_list);
                    // An empty list shows the placeholder and clears the count. Otherwise the
                    // count and an adapter built from the result are shown.
                    if (rankResult.isEmptyList()) {
                        noView.setVisibility(View.VISIBLE);
                        countView.setText("");
                        listView.setVisibility(View.GONE);
                    } else {
                        noView.setVisibility(View.GONE);
                        countView.setText("当前排麦人数: " + rankResult.size());
                        listView.setAdapter(new CallApplyAdapter(liveActivity, rankResult, isLiving, noView, countView, listView));
                        listView.setVisibility(View.VISIBLE);
                    }
                    final TextView callText = (TextView) dialog.findViewById(R.id.tv_call);
                    if (isLiving) {
                        callText.setVisibility(View.GONE);
                    } else {
                        // The label follows isApplyingLink. Link action 1 applies and 2 cancels,
                        // and the flag flips only in loadOK after the list is fetched again.
                        callText.setText(isApplyingLink ? "取消申请" : "申请上麦");
                        callText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new HttpLoadHelper(liveActivity, "正在操作...") {
                                    @Override
                                    public Object loadData() {
                                        // The list is fetched again only when the link action
                                        // succeeds; otherwise null is returned.
                                        if (roomApi.linkAction(roomInfo.anchorUid, isApplyingLink ? 2 : 1, 0, null)) {
                                            return roomApi.getApplyList();
                                        }
                                        return null;
                                    }

                                    @Override
                                    public void loadOK(View v, Object result) {
                                        RankResult rankResult = (RankResult) result;
                                        if (rankResult.isEmptyList()) {
                                            noView.setVisibility(View.VISIBLE);
                                            countView.setText("");
                                            listView.setVisibility(View.GONE);
                                        } else {
                                            noView.setVisibility(View.GONE);
                                            countView.setText("当前排麦人数: " + rankResult.size());
                                            listView.setAdapter(new CallApplyAdapter(liveActivity, rankResult, isLiving, noView, countView, listView));
                                            listView.setVisibility(View.VISIBLE);
                                        }
                                        isApplyingLink = !isApplyingLink;
                                        callText.setText(isApplyingLink ? "取消申请" : "申请上麦");
                                    }
                                };
                            }
                        });
                    }
                    dialog.show();
                }
            };
        }
    }

    @Override
    protected void updateMenuVisibility() {
        // The action view is hidden for the room creator, the anchor and super admins.
        actionView.setVisibility((isCreator || isLiving || CurrentUser.isSuperAdmin()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the user card for uid. Targets with role 1 or 5 are opened only for super admins or
     * viewers whose own role is 5. The profile is fetched on a worker thread, and the shared
     * userDialog is filled in on the handler.
     */
    @Override
    protected void onUserClick(final long uid, final int role) {
        if (!isAlive()) return;
        // A uid of 0 or below shows an error toast, and tapping yourself does nothing.
        if (uid <= 0) {
            ToastUtil.show("星语号错误");
            return;
        }
        if (uid == CurrentUser.getUid()) return;
        if ((role != 1 && role != 5) || CurrentUser.isSuperAdmin() || roomInfo.myRole == 5) {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    final HotlineItem item = UserInfoManager.getInstance().getUserInfo(roomId, uid);
                    if (!isAlive()) return;
                    // A missing reply, or one for a different uid, is dropped.
                    if (item == null || item.uid != uid) return;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog shell is built once. Every open fills its content again,
                            // so the handlers below are set anew for each target.
                            if (userDialog == null) {
                                userDialog = new BaseDialog(liveActivity, true, R.layout.dialog_live_user_fun);
                                userDialog.setLayoutStyle(false, false);
                                userDialog.findViewById(R.id.v_out).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping outside first closes an open menu, and only a
                                        // second tap closes the card.
                                        if (userDialog.findViewById(R.id.v_menu).getVisibility() == View.VISIBLE) {
                                            userDialog.findViewById(R.id.v_menu).setVisibility(View.GONE);
                                        } else {
                                            userDialog.cancel();
                                        }
                                    }
                                });
                                userDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // The medal image is cleared whenever the card is
                                        // cancelled.
                                        ImageUtil.clearImage((ImageView) userDialog.findViewById(R.id.iv_medal));
                                    }
                                });
                            }
                            synchronized (userDialog) {
                                final View menuView = userDialog.findViewById(R.id.v_menu);
                                // The menu starts hidden on each open.
                                menuView.setVisibility(View.GONE);
                                final View moreView = userDialog.findViewById(R.id.v_more);
                                // The more button is offered for another user who is not role 1,
                                // when the viewer is the creator, the anchor, a role 3 user
                                // looking at a non-anchor, or a super admin looking at someone who
                                // is neither anchor nor seated.
                                if (!isSelf(uid) && item.role != 1
                                        && (isCreator || isLiving || (roomInfo.myRole == 3 && !isAnchor(uid)) || (CurrentUser.isSuperAdmin() && !isAnchor(uid) && !isOnMic(uid)))) {
                                    moreView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The more button toggles the menu. Each time it
                                            // opens, the entries are chosen again from the current
                                            // flags.
                                            if (menuView.getVisibility() == View.VISIBLE) {
                                                menuView.setVisibility(View.GONE);
                                                return;
                                            }
                                            TextView managerText = (TextView) userDialog.findViewById(R.id.tv_manager);
                                            View managerLine = userDialog.findViewById(R.id.v_manager_line);
                                            // Only the creator can grant or revoke role 3. Manage
                                            // action 5 grants and 6 revokes, and on success
                                            // item.role becomes 3 or 4.
                                            if (isCreator) {
                                                managerLine.setVisibility(View.VISIBLE);
                                                final boolean isInvite = (item.role != 3);
                                                managerText.setText(isInvite ? "设置管理员" : "取消管理员");
                                                managerText.setVisibility(View.VISIBLE);
                                                managerText.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        final ConfirmDialog dialog = new ConfirmDialog(liveActivity, true, null, highlightName(isInvite ? "是否将" : "是否取消", item.name, isInvite ? "设置成管理员？" : "的管理员权限？"), "取消", "确定", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                new HttpLoadHelper(liveActivity, "正在操作...") {
                                                                    @Override
                                                                    public Object loadData() {
                                                                        return roomApi.manage(uid, isInvite ? 5 : 6, null, 0L);
                                                                    }

                                                                    @Override
                                                                    public void loadOK(View v, Object result) {
                                                                        if ((Boolean) result) {
                                                                            userDialog.cancel();
                                                                            item.role = isInvite ? 3 : 4;
                                                                            ToastUtil.show("操作成功");
                                                                        }
                                                                    }
                                                                };
                                                            }
                                                        }, true);
                                                        dialog.show();
                                                    }
                                                });
                                            } else {
                                                managerLine.setVisibility(View.GONE);
                                                managerText.setVisibility(View.GONE);
                                            }
                                            final TextView anchorText = (TextView) userDialog.findViewById(R.id.tv_anchor);
                                            final View anchorLine = userDialog.findViewById(R.id.v_anchor_line);
                                            if (isCreator || isLiving) {
                                                anchorLine.setVisibility(View.VISIBLE);
                                                // isSelf here means the creator tapped the anchor.
                                                // The action 14 request then names the current user
                                                // instead of uid.
                                                final boolean isSelf = (isCreator && isAnchor(uid));
                                                anchorText.setText(isSelf ? "上麦主持" : "邀请主持");
                                                anchorText.setVisibility(View.VISIBLE);
                                                anchorText.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        final ConfirmDialog dialog = new ConfirmDialog(liveActivity, true, null, isSelf ? "是否自己上麦主持？" : highlightName("是否邀请", item.name, "上麦主持？"), "取消", "确定", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                new HttpLoadHelper(liveActivity, "正在操作...") {
                                                                    @Override
                                                                    public Object loadData() {
                                                                        return roomApi.manage(isSelf ? CurrentUser.getUid() : uid, 14, null, 0L);
                                                                    }

                                                                    @Override
                                                                    public void loadOK(View v, Object result) {
                                                                        if ((Boolean) result) {
                                                                            userDialog.cancel();
                                                                            if (!isSelf) {
                                                                                ToastUtil.show("已发出邀请");
                                                                            }
                                                                        }
                                                                    }
                                                                };
                                                            }
                                                        }, true);
                                                        dialog.show();
                                                    }
                                                });
                                                anchorText.setVisibility(View.VISIBLE);
                                            } else {
                                                anchorLine.setVisibility(View.GONE);
                                                anchorText.setVisibility(View.GONE);
                                            }
                                            final TextView micText = (TextView) userDialog.findViewById(R.id.tv_mic);
                                            final View micLine = userDialog.findViewById(R.id.v_mic_line);
                                            final MicSeat seat = findSeatByUid(uid);
                                            // The mute entry needs the target on a seat and the
                                            // viewer hosting. Action 4 unmutes a muted guest and 3
                                            // mutes one; item.muted is synced from the seat first.
                                            if (seat != null && isLiving) {
                                                micLine.setVisibility(View.VISIBLE);
                                                item.muted = seat.muted;
                                                final boolean mute = seat.muted;
                                                micText.setText(mute ? "打开声音" : "关闭声音");
                                                micText.setVisibility(View.VISIBLE);
                                                micText.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        new HttpLoadHelper(liveActivity, "正在操作...") {
                                                            @Override
                                                            public Object loadData() {
                                                                return roomApi.manage(uid, mute ? 4 : 3, null, 0L);
                                                            }

                                                            @Override
                                                            public void loadOK(View v, Object result) {
                                                                if ((Boolean) result) {
                                                                    userDialog.cancel();
                                                                    item.muted = !mute;
                                                                    ToastUtil.show(mute ? "已打开此嘉宾声音" : "已关闭此嘉宾的声音");
                                                                }
                                                            }
                                                        };
                                                    }
                                                });
                                            } else {
                                                micLine.setVisibility(View.GONE);
                                                micText.setVisibility(View.GONE);
                                            }
                                            final View callView = userDialog.findViewById(R.id.v_call);
                                            final View callLine = userDialog.findViewById(R.id.v_call_line);
                                            // Removal from the seat uses manage action 2 under the
                                            // same conditions, and the local seat is cleared on
                                            // success.
                                            if (seat != null && isLiving) {
                                                callLine.setVisibility(View.VISIBLE);
                                                callView.setVisibility(View.VISIBLE);
                                                callView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        new ConfirmDialog(liveActivity, true, null, highlightName("确定将", item.name, "请离麦位？"), "取消", "确定", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                new HttpLoadHelper(liveActivity, "正在操作...") {
                                                                    @Override
                                                                    public Object loadData() {
                                                                        return roomApi.manage(uid, 2, null, 0L);
                                                                    }

                                                                    @Override
                                                                    public void loadOK(View v, Object result) {
                                                                        if ((Boolean) result) {
                                                                            userDialog.cancel();
                                                                            seat.clear();
                                                                            ToastUtil.show("已请离");
                                                                        }
                                                                    }
                                                                };
                                                            }
                                                        }, true).show();
                                                    }
                                                });
                                            } else {
                                                callLine.setVisibility(View.GONE);
                                                callView.setVisibility(View.GONE);
                                            }
                                            final View exitView = userDialog.findViewById(R.id.v_exit);
                                            final View exitLine = userDialog.findViewById(R.id.v_exit_line);
                                            // Kick is offered for non-anchor targets when the
                                            // viewer is the creator, the anchor or a super admin.
                                            if (!isAnchor(uid) && (isCreator || isLiving || CurrentUser.isSuperAdmin())) {
                                                exitLine.setVisibility(View.VISIBLE);
                                                exitView.setVisibility(View.VISIBLE);
                                                exitView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Black card holders can be kicked only by super
                                                        // admins. Anyone else gets the black card tip
                                                        // instead.
                                                        if (item.blackcard && !CurrentUser.isSuperAdmin()) {
                                                            new ActionTipDialog(liveActivity, true, "黑卡会员无法被踢出或禁言哦~", "查看黑卡特权", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    openActivity(BlackcardCenterActivity.class);
                                                                }
                                                            }, true).show();
                                                            return;
                                                        }
                                                        new ConfirmDialog(liveActivity, true, null, highlightName("确定将", item.name, "踢出？踢出后此用户本场将无法加入到直播"), "取消", "确定", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                new HttpLoadHelper(liveActivity, "正在操作...") {
                                                                    @Override
                                                                    public Object loadData() {
                                                                        // The creator and the anchor use manage action 7, a
                                                                        // super admin uses adminAction 13, and any other
                                                                        // viewer gets false.
                                                                        return (isCreator || isLiving) ?
                                                                                roomApi.manage(uid, 7, null, 0L) :
                                                                                (CurrentUser.isSuperAdmin() ? roomApi.adminAction(roomId, uid, 13, 0L, null, 0, 0, 0, 0) : false);
                                                                    }

                                                                    @Override
                                                                    public void loadOK(View v, Object result) {
                                                                        if ((Boolean) result) {
                                                                            userDialog.cancel();
                                                                            if (seat != null) {
                                                                                seat.clear();
                                                                            }
                                                                            ToastUtil.show("已踢出");
                                                                        }
                                                                    }
                                                                };
                                                            }
                                                        }, true).show();
                                                    }
                                                });
                                            } else {
                                                exitLine.setVisibility(View.GONE);
                                                exitView.setVisibility(View.GONE);
                                            }
                                            final TextView gagText = (TextView) userDialog.findViewById(R.id.tv_gag);
                                            // The gag entry shows for non-anchor targets, or for
                                            // any target when the viewer is the creator.
                                            if (isCreator || !isAnchor(uid)) {
                                                // isGag (offer gag) is true unless the target is
                                                // already gagged and the viewer is the creator, the
                                                // anchor or a super admin, so other viewers are
                                                // always offered gag.
                                                final boolean isGag = !(item.gagged && (isCreator || isLiving || CurrentUser.isSuperAdmin()));
                                                gagText.setText(isGag ? "禁言" : "解除禁言");
                                                gagText.setVisibility(View.VISIBLE);
                                                gagText.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        final ConfirmDialog dialog;
                                                        // A super admin who is neither creator nor anchor
                                                        // gags through OrderLauncher, whose typed text goes
                                                        // into manageUser with type 1, and ungags with
                                                        // manageUser type 2.
                                                        if (CurrentUser.isSuperAdmin() && !isCreator && !isLiving) {
                                                            if (isGag) {
                                                                OrderLauncher.create(liveActivity, "禁言", new InputCallback() {
                                                                    @Override
                                                                    public void onInput(final String text, int pos) {
                                                                        new HttpLoadHelper(liveActivity, "正在操作...") {
                                                                            @Override
                                                                            public Object loadData() {
                                                                                return UserSession.getInstance().manageUser(uid, 1, 1, text, 0, 0L);
                                                                            }

                                                                            @Override
                                                                            public void loadOK(View v, Object result) {
                                                                                if ((Boolean) result) {
                                                                                    userDialog.cancel();
                                                                                    item.gagged = true;
                                                                                    ToastUtil.show("禁言成功");
                                                                                }
                                                                            }
                                                                        };
                                                                    }
                                                                }).show();
                                                                return;
                                                            }
                                                            dialog = new ConfirmDialog(liveActivity, true, null, highlightName("确定将", item.name, "解除禁言？"), "取消", "确定", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    new HttpLoadHelper(liveActivity, "正在操作...") {
                                                                        @Override
                                                                        public Object loadData() {
                                                                            return UserSession.getInstance().manageUser(uid, 1, 2, null, 0, 0L);
                                                                        }

                                                                        @Override
                                                                        public void loadOK(View v, Object result) {
                                                                            if ((Boolean) result) {
                                                                                userDialog.cancel();
                                                                                item.gagged = false;
                                                                                ToastUtil.show("已解除禁言");
                                                                            }
                                                                        }
                                                                    };
                                                                }
                                                            }, true);
                                                        } else {
                                                            dialog = isGag ? new ConfirmDialog(liveActivity, true, null, highlightName("确定将", item.name, "禁言？"), "取消", "确定", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    new HttpLoadHelper(liveActivity, "正在操作...") {
                                                                        @Override
                                                                        public Object loadData() {
                                                                            // Gag uses manage action 10 for the creator or
                                                                            // anchor and roomApi.gag otherwise. Ungag uses
                                                                            // manage action 11.
                                                                            return (isCreator || isLiving) ? roomApi.manage(uid, 10, null, 0L) : roomApi.gag(uid, 1);
                                                                        }

                                                                        @Override
                                                                        public void loadOK(View v, Object result) {
                                                                            if ((Boolean) result) {
                                                                                userDialog.cancel();
                                                                                item.gagged = true;
                                                                                ToastUtil.show("禁言成功");
                                                                            }
                                                                        }
                                                                    };
                                                                }
                                                            }, true) : new ConfirmDialog(liveActivity, true, null, highlightName("确定将", item.name, "解除禁言？"), "取消", "确定", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    new HttpLoadHelper(liveActivity, "正在操作...") {
                                                                        @Override
                                                                        public Object loadData() {
                                                                            return roomApi.manage(uid, 11, null, 0L);
                                                                        }

                                                                        @Override
                                                                        public void loadOK(View v, Object result) {
                                                                            if ((Boolean) result) {
                                                                                userDialog.cancel();
                                                                                item.gagged = false;
                                                                                ToastUtil.show("已解除禁言");
                                                                            }
                                                                        }
                                                                    };
                                                                }
                                                            }, true);
                                                        }
                                                        dialog.show();
                                                    }
                                                });
                                            } else {
                                                gagText.setVisibility(View.GONE);
                                            }
                                            menuView.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    moreView.setVisibility(View.VISIBLE);
                                } else {
                                    moreView.setVisibility(View.GONE);
                                    moreView.setOnClickListener(null);
                                }
                                // Black card users get the special background and the medal. Other
                                // users get both reset, because the same dialog is reused.
                                if (item.blackcard) {
                                    userDialog.findViewById(R.id.v_bg).setBackgroundResource(R.drawable.bg_live_action_blackcard);
                                    ImageView medalView = (ImageView) userDialog.findViewById(R.id.iv_medal);
                                    ImageUtil.loadSimple(medalView, R.drawable.anim_live_medal_100);
                                    medalView.setVisibility(View.VISIBLE);
                                } else {
                                    userDialog.findViewById(R.id.v_bg).setBackgroundColor(0xffffffff);
                                    userDialog.findViewById(R.id.iv_medal).setVisibility(View.GONE);
                                }
                                final SimpleDraweeView headView = (SimpleDraweeView) userDialog.findViewById(R.id.iv_head);
                                ImageUtil.loadCircle(headView, item.head);
                                headView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openProfile(item.uid, item.name);
                                    }
                                });
                                UserInfoManager.getInstance().bindHeadLongClick(liveActivity, headView, uid, item.name);
                                ((TextView) userDialog.findViewById(R.id.tv_name)).setText(item.name);
                                UserBadgeBinder.bindGender(item.gender, userDialog.findViewById(R.id.v_sex));
                                UserBadgeBinder.bindLevel(item.level, userDialog.findViewById(R.id.v_level));
                                final TextView followText = (TextView) userDialog.findViewById(R.id.tv_follow);
                                // A followState of at most 1 offers follow. Success sets 3 when
                                // UserSession.followedBack is true and 2 otherwise, and for the
                                // anchor the value is copied into roomInfo and the follow button
                                // is hidden.
                                if (item.followState <= 1) {
                                    followText.setText("关注TA");
                                    followText.setTextColor(0xff000000);
                                    followText.setEnabled(true);
                                    followText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            TaskUtil.follow(liveActivity, uid, true, new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!isAlive()) return;
                                                    try {
                                                        item.followState = UserSession.getInstance().followedBack ? 3 : 2;
                                                        followText.setText("已关注");
                                                        followText.setTextColor(0xff999999);
                                                        followText.setEnabled(false);
                                                        if (isAnchor(uid)) {
                                                            roomInfo.followState = item.followState;
                                                            followAnchorView.setVisibility(View.GONE);
                                                        }
                                                    } catch (Exception ignored) {
                                                        ignored.printStackTrace();
                                                    }
                                                }
                                            }, null);
                                        }
                                    });
                                } else {
                                    followText.setText("已关注");
                                    followText.setTextColor(0xff999999);
                                    followText.setEnabled(false);
                                }
                                userDialog.findViewById(R.id.v_at).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        userDialog.cancel();
                                        // Fills the chat input with an @mention and moves the
                                        // cursor to its end before showing the input.
                                        chatInput.setText("@" + item.name + " ");
                                        chatInput.setSelection(chatInput.length());
                                        showInput();
                                    }
                                });
                                userDialog.findViewById(R.id.v_profile).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openProfile(uid, item.name);
                                    }
                                });
                                final View giveView = userDialog.findViewById(R.id.v_give);
                                final View giveLine = userDialog.findViewById(R.id.v_give_line);
                                // The gift entry is shown only for the anchor or a seated user,
                                // and it opens the panel on tab 1.
                                if (isAnchor(uid) || isOnMic(uid)) {
                                    giveLine.setVisibility(View.VISIBLE);
                                    giveView.setVisibility(View.VISIBLE);
                                    giveView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            userDialog.cancel();
                                            showGiftPanel(1, uid, item.name);
                                        }
                                    });
                                } else {
                                    giveLine.setVisibility(View.GONE);
                                    giveView.setVisibility(View.GONE);
                                }
                                userDialog.show();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Dispatches server messages by type range. Types 1 to 6 are chat entries, 21 to 30 and 2001
     * to 3000 are room events, and 31 to 1000 are events for this user; any other type is ignored.
     */
    @Override
    public void onLiveMessage(final LinkUser msg) {
        if (!isAlive()) return;
        try {
            if (msg.type >= 1 && msg.type <= 6) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // For the user's own chat entries of type 3 or lower, the local role,
                            // level, vip and car are updated from the message. A role of 5 is
                            // never overwritten, and a negative car is ignored.
                            if (msg.uid == CurrentUser.getUid() && msg.type <= 3) {
                                if (roomInfo.myRole != 5) {
                                    roomInfo.myRole = msg.role;
                                }
                                CurrentUser.level = msg.level;
                                roomInfo.myVipLevel = msg.vipLevel;
                                roomInfo.myVipType = msg.vipType;
                                if (msg.car >= 0) {
                                    roomInfo.myCar = msg.car;
                                }
                            }
                            // Hidden messages still update the fields above but are not shown.
                            // Type 6 also updates a game icon.
                            if (!msg.hidden) {
                                if (msg.type == 6) {
                                    refreshGameIcon(msg.game);
                                }
                                addMessage(msg);
                            }
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                });
                return;
            }
            if ((msg.type >= 21 && msg.type <= 30) || (msg.type >= 2001 && msg.type <= 3000)) {
                switch (msg.type) {
                    case 23:
                        // The close text is kept only when DebugConfig.isDebug is set, for the
                        // creator, or for role 1.
                        if (DebugConfig.isDebug || isCreator || roomInfo.myRole == 1) {
                            closeMessage = msg.text;
                        }
                        exitRoom("房间已关闭", true);
                        Logger.d(tag, "exit : msg.type == 23");
                        return;
                    case 24:
                        roomInfo.onlineCount = msg.count;
                        refreshUserCount();
                        return;
                    case 26:
                        roomInfo.title = msg.text;
                        refreshTitle();
                        return;
                    case 27:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showRichNotice(new RichNotice(msg.richType, msg.richValue, msg.richText, msg.uid, msg.nickname, msg.head));
                                } catch (Exception ignored) {
                                    ignored.printStackTrace();
                                }
                            }
                        });
                        return;
                    case 29:
                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Anchor change: the follow state is fetched off the UI thread,
                                // audio is rebound only when this user is not hosting, and then
                                // the title, room info and buttons are redrawn.
                                final int followState = UserInfoManager.getInstance().getFollowState(msg.uid);
                                if (!isAlive()) return;
                                try {
                                    roomInfo.followState = followState;
                                    roomInfo.anchorUid = msg.uid;
                                    roomInfo.anchorAudioId = msg.audioId;
                                    if (!isLiving) {
                                        MicrophoneUtil.bindAudio(msg.uid, msg.audioId);
                                    }
                                    roomInfo.anchorName = msg.nickname;
                                    roomInfo.anchorHead = msg.head;
                                    roomInfo.applyCount = msg.count;
                                    runOnUi(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                refreshTitle();
                                                updateRoomInfo();
                                                updateMicButtons();
                                            } catch (Exception ignored) {
                                                ignored.printStackTrace();
                                            }
                                        }
                                    });
                                } catch (Exception ignored) {
                                    ignored.printStackTrace();
                                }
                            }
                        });
                        // This case breaks instead of returning, so the seat update below also
                        // runs.
                        break;
                    case 2004:
                        break;
                    case 2006:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showRichMessage(msg);
                                } catch (Exception ignored) {
                                    ignored.printStackTrace();
                                }
                            }
                        });
                        return;
                    case 2007:
                        roomInfo.patronName = msg.nickname;
                        refreshTitle();
                        if (!TextUtils.isEmpty(msg.nickname)) {
                            // A patron message with a name goes to the front of messageQueue so it
                            // plays next, then finishEffect(false) is called on the UI thread.
                            messageQueue.add(0, msg);
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        finishEffect(false);
                                    } catch (Exception ignored) {
                                        ignored.printStackTrace();
                                    }
                                }
                            });
                        }
                        return;
                    case 2008:
                        // refreshNotice and refreshPoints post to the UI thread themselves, so
                        // these cases can call them directly.
                        roomInfo.notice = msg.text;
                        refreshNotice();
                        return;
                    case 2009:
                        roomInfo.totalPoints = msg.points;
                        refreshPoints();
                        return;
                    default:
                        return;
                }
                // types 29 and 2004 may also carry a seat update
                if (msg.seat != null && msg.seat.index >= 0 && msg.seat.index < 8) {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The incoming seat replaces the stored one completely. Only the
                                // uid is carried over, and only when the old seat at that index
                                // belonged to this user.
                                if (roomInfo.seats[msg.seat.index].isMine()) {
                                    msg.seat.uid = roomInfo.seats[msg.seat.index].uid;
                                }
                                roomInfo.seats[msg.seat.index] = msg.seat;
                                handleMySeatUpdate(msg.seat);
                                refreshSeat(msg.seat);
                                updateMicButtons();
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        }
                    });
                }
                return;
            }
            if (msg.type >= 31 && msg.type <= 1000) {
                switch (msg.type) {
                    case 31:
                        // Stores the gag end time given by the message.
                        silencedUntil = msg.gagTime;
                        break;
                    case 32:
                        exitRoom("你已被踢出房间", false);
                        Logger.d(tag, "exit : 8");
                        break;
                    case 33:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The click handler passed to the dialog sends link action 3
                                    // on a worker thread.
                                    new ConfirmDialog(liveActivity, true, null, "主播邀请你参与热线", "拒绝", "同意", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ThreadPoolUtil.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        roomApi.linkAction(roomInfo.anchorUid, 3, 0, null);
                                                    } catch (Exception ignored) {
                                                        ignored.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    }, true).show();
                                } catch (Exception ignored) {
                                    ignored.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 34:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    new ConfirmDialog(liveActivity, false, "通知", msg.text, "确定").show();
                                } catch (Exception ignored) {
                                    ignored.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 35:
                        roomInfo.myRole = msg.role;
                        break;
                    case 36:
                        CurrentUser.level = msg.level;
                        break;
                    case 37:
                        roomInfo.applyCount = msg.count;
                        if (isLiving) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        updateMicButtons();
                                    } catch (Exception ignored) {
                                        ignored.printStackTrace();
                                    }
                                }
                            });
                        }
                        break;
                    case 38:
                        // Shown only while the mic is on. Its handler turns the mic off through
                        // setAnchorMic(false).
                        if (isMicOn) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        new ConfirmDialog(liveActivity, false, null, "已打开PC端直播，请关闭麦克风", "关闭麦克风", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                setAnchorMic(false);
                                            }
                                        }, true).show();
                                    } catch (Exception ignored) {
                                        ignored.printStackTrace();
                                    }
                                }
                            });
                        }
                        break;
                    case 39:
                        roomInfo.myVipLevel = msg.vipLevel;
                        roomInfo.myVipType = msg.vipType;
                        break;
                    case 41:
                        // Host invitations reach only users who are not hosting. The first handler
                        // sends action 13 and the second action 12, both addressed to operatorUid.
                        if (!isLiving) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        new ConfirmDialog(liveActivity, false, null, msg.nickname + "诚邀您上麦主持", "拒绝", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                ThreadPoolUtil.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        roomApi.linkAction(msg.operatorUid, 13, 0, null);
                                                    }
                                                });
                                            }
                                        }, "同意", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ThreadPoolUtil.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        roomApi.linkAction(msg.operatorUid, 12, 0, null);
                                                    }
                                                });
                                            }
                                        }, true).show();
                                    } catch (Exception ignored) {
                                        ignored.printStackTrace();
                                    }
                                }
                            });
                        }
                        break;
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Posts to the UI thread, so callers on any thread can use it.
     */
    private void refreshPoints() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                pointsView.setText("总积分: " + roomInfo.totalPoints);
            }
        });
    }

    /**
     * Does nothing until the notice dialog has been built. roomInfo.notice is still updated by the
     * callers, so the dialog shows the stored value when it is first opened.
     */
    private void refreshNotice() {
        if (noticeContentView != null) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    // An empty notice shows the placeholder. The scrolling movement method is set
                    // only when there is real content.
                    if (TextUtils.isEmpty(roomInfo.notice)) {
                        noticeContentView.setText("暂无公告");
                    } else {
                        noticeContentView.setText(roomInfo.notice);
                        noticeContentView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    }
                }
            });
        }
    }

    /**
     * Loads patron info. An existing patron is shown read-only, and otherwise up to three day
     * options are offered for purchase.
     */
    private void showPatronDialog() {
        new HttpLoadHelper(liveActivity) {
            @Override
            public Object loadData() {
                return roomApi.getPatronInfo();
            }

            @Override
            public void loadOK(View v, Object result) {
                final PatronInfo info = (PatronInfo) result;
                final BaseDialog dialog = new BaseDialog(liveActivity, true, R.layout.dialog_live_fun_patron);
                dialog.matchWidth();
                final SimpleDraweeView headView = (SimpleDraweeView) dialog.findViewById(R.id.iv_head);
                final TextView nameView = (TextView) dialog.findViewById(R.id.tv_name);
                final View vDays = dialog.findViewById(R.id.v_days);
                final View vPrice = dialog.findViewById(R.id.v_price);
                final TextView timeView = (TextView) dialog.findViewById(R.id.tv_time);
                final View vTime = dialog.findViewById(R.id.v_time);
                final TextView desView = (TextView) dialog.findViewById(R.id.tv_des);
                desView.setText(info.description);
                final View vPatron = dialog.findViewById(R.id.v_patron);
                if (info.hasPatron()) {
                    ImageUtil.loadCircle(headView, info.head);
                    nameView.setText(info.name);
                    vDays.setVisibility(View.GONE);
                    vPrice.setVisibility(View.GONE);
                    timeView.setText(info.time);
                    vTime.setVisibility(View.VISIBLE);
                    vPatron.setVisibility(View.GONE);
                } else {
                    nameView.setText("虚位以待");
                    vDays.setVisibility(View.VISIBLE);
                    vPrice.setVisibility(View.VISIBLE);
                    final TextView priceText = (TextView) dialog.findViewById(R.id.tv_price);
                    final int[] dayViewIds = {R.id.tv_day_1, R.id.tv_day_2, R.id.tv_day_3};
                    final List<TextView> dayViews = new ArrayList<>();
                    // Up to three buttons; options beyond the list are hidden. The selected option
                    // is the disabled one: tapping the second of 7, 30 and 90 days disables it,
                    // enables the others and shows its price.
                    for (int i = 0; i < dayViewIds.length; i++) {
                        final TextView dayView = (TextView) dialog.findViewById(dayViewIds[i]);
                        if (info.dayOptions != null && info.dayOptions.size() > i) {
                            final PatronDay day = info.dayOptions.get(i);
                            dayView.setText(day.days + "天");
                            dayView.setVisibility(View.VISIBLE);
                            final int dayIndex = i;
                            dayView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    for (int j = 0; j < dayViews.size(); j++) {
                                        dayViews.get(j).setEnabled(j != dayIndex);
                                    }
                                    priceText.setText(day.price + "金币");
                                }
                            });
                            // The first option starts selected, with its price already shown.
                            if (i == 0) {
                                dayView.setEnabled(false);
                                priceText.setText(day.price + "金币");
                            }
                        } else {
                            dayView.setVisibility(View.GONE);
                        }
                        dayViews.add(dayView);
                    }
                    vTime.setVisibility(View.GONE);
                    vPatron.setVisibility(View.VISIBLE);
                    vPatron.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // the disabled day button is the selected one
                            for (int i = 0; i < dayViews.size(); i++) {
                                if (!dayViews.get(i).isEnabled()) {
                                    final PatronDay selected = info.dayOptions.get(i);
                                    // A price above the current gold sends the user to the charge
                                    // screen instead of confirming.
                                    if (selected.price > CurrentUser.gold) {
                                        openActivity(ChargeActivity.class);
                                        return;
                                    }
                                    final int day = selected.days;
                                    new ConfirmDialog(liveActivity, true, null, "是否确认冠名?", "取消", "确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            new HttpLoadHelper(liveActivity, "请稍候...") {
                                                @Override
                                                public Object loadData() {
                                                    return roomApi.buyPatron(day);
                                                }

                                                @Override
                                                public void loadOK(View v, Object result) {
                                                    if ((Boolean) result) {
                                                        ToastUtil.show("冠名成功");
                                                        // The patron dialog closes only after a successful
                                                        // purchase.
                                                        dialog.cancel();
                                                    }
                                                }
                                            };
                                        }
                                    }, true).show();
                                    return;
                                }
                            }
                        }
                    });
                }
                dialog.show();
            }
        };
    }

    /**
     * With a top contributor, the name goes into tv_name and the contribution into tv_gold,
     * because nameView is reassigned for that. Without one, the placeholder text goes into
     * tv_name.
     */
    private void showRichDialog() {
        new HttpLoadHelper(liveActivity) {
            @Override
            public Object loadData() {
                return roomApi.getRichInfo();
            }

            @Override
            public void loadOK(View v, Object result) {
                final RichInfo info = (RichInfo) result;
                final BaseDialog dialog = new BaseDialog(liveActivity, true, R.layout.dialog_live_fun_rich);
                dialog.matchWidth();
                TextView nameView = (TextView) dialog.findViewById(R.id.tv_name);
                String text;
                if (info.hasUser()) {
                    ImageUtil.loadCircle((SimpleDraweeView) dialog.findViewById(R.id.iv_head), info.head);
                    nameView.setText(info.name);
                    nameView = (TextView) dialog.findViewById(R.id.tv_gold);
                    text = "本场贡献: " + info.gold + "金币";
                } else {
                    text = "虚位以待";
                }
                nameView.setText(text);
                final TextView desView = (TextView) dialog.findViewById(R.id.tv_des);
                desView.setText(info.description);
                dialog.show();
            }
        };
    }

    /**
     * Built once. The edit button is wired only if the user was hosting when the dialog was first
     * built. Each open shows the current notice text.
     */
    private void showNoticeDialog() {
        if (noticeDialog == null) {
            noticeDialog = new BaseDialog(liveActivity, true, R.layout.dialog_live_fun_notice);
            noticeDialog.matchWidth();
            if (isLiving) {
                noticeDialog.findViewById(R.id.v_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 1 matches the check in onActivityResult.
                        openActivityForResult(new Intent(liveActivity, LiveRoomNoticeEditActivity.class).putExtra("content", roomInfo.notice), 1);
                    }
                });
            } else {
                noticeDialog.findViewById(R.id.v_edit).setVisibility(View.GONE);
            }
            noticeContentView = (TextView) noticeDialog.findViewById(R.id.tv_content);
        }
        refreshNotice();
        noticeDialog.show();
    }

    private void showRank() {
        openActivity(LiveFunRankActivity.class);
    }

    /**
     * A new dialog is built on every open, and buttons 1 to 4 send game types 1 to 4.
     */
    private void showGameDialog() {
        final BaseDialog dialog = new BaseDialog(liveActivity, true, R.layout.dialog_live_fun_game);
        dialog.initWindow(true, true);
        dialog.findViewById(R.id.v_game_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGameRequest(dialog, 1);
            }
        });
        dialog.findViewById(R.id.v_game_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGameRequest(dialog, 2);
            }
        });
        dialog.findViewById(R.id.v_game_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGameRequest(dialog, 3);
            }
        });
        dialog.findViewById(R.id.v_game_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGameRequest(dialog, 4);
            }
        });
        dialog.show();
    }

    private void refreshGameIcon(SeatGameInfo gameInfo) {
        if (!isAlive()) return;
        // Positions outside 0 to 8 are dropped.
        if (gameInfo.position < 0 || gameInfo.position > 8) {
            return;
        }
        try {
            // position 0 is the anchor, 1..8 are the seats
            if (gameInfo.position == 0) {
                giftPlayer.playSeatGame(gameInfo, anchorGameView);
            } else {
                // A seat icon plays only while that seat is occupied (state 2).
                if (roomInfo.seats[gameInfo.position - 1].state != 2) return;
                giftPlayer.playSeatGame(gameInfo, seatGameIcons[gameInfo.position - 1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the local link state in line with a seat the server reports. A seated user whose seat
     * is no longer state 2 leaves locally. Otherwise audio is rebound, the local busy flag
     * overrides the server's and is sent back through syncBusyState, and voice follows mute and
     * busy. A user who is not yet linking and finds their own seat joins.
     */
    private void handleMySeatUpdate(MicSeat seat) {
        if (isLinking) {
            if (seat.isMine()) {
                if (seat.state != 2) {
                    leaveMic(false);
                    return;
                }
                MicrophoneUtil.bindAudio(seat.uid, seat.audioId);
                if (seat.busy != isMicBusy) {
                    seat.busy = isMicBusy;
                    Logger.d(tag, "纠正忙碌状态 : " + isMicBusy);
                    syncBusyState();
                }
                // Muted turns voice off. Unmuted turns it on only when not busy, and busy with
                // unmuted leaves voice as it was.
                if (seat.muted) {
                    setVoiceEnabled(false, false);
                } else if (!isMicBusy) {
                    setVoiceEnabled(true, false);
                }
            }
        } else if (seat.isMine()) {
            joinMic(seat);
        }
    }

    /**
     * Marks this user as seated, turns voice on unless busy or muted, and starts the own-seat poll
     * with a 10000 ms default when no interval has been learned yet.
     */
    private void joinMic(MicSeat seat) {
        isLinking = true;
        isApplyingLink = false;
        setVoiceEnabled(!isMicBusy && !seat.muted, true);
        MicrophoneUtil.startLink();
        showMicTip();
        ToastUtil.show("正在上麦");
        if (linkStatusInterval <= 0) {
            linkStatusInterval = 10000L;
        }
        handler.sendEmptyMessageDelayed(3, linkStatusInterval);
        Logger.d(tag, "启动我的连麦状态更新");
    }

    /**
     * Returns the first seat whose isMine() is true, or null. Any exception while scanning also
     * gives null.
     */
    private MicSeat getMySeat() {
        try {
            for (MicSeat seat2 : roomInfo.seats) {
                if (seat2.isMine()) {
                    return seat2;
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first seat whose uid equals the given one, or null.
     */
    private MicSeat findSeatByUid(long uid) {
        try {
            for (MicSeat seat2 : roomInfo.seats) {
                if (seat2.uid == uid) {
                    return seat2;
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * States 0 (free) and 1 (locked) show a seat icon and the label seat.number() followed by
     * "号麦". State 2 shows the occupant's head, name and mic state. Other states leave the views as
     * they were.
     */
    private synchronized void refreshSeat(MicSeat seat) {
        switch (seat.state) {
            case 0:
            case 1:
                ImageUtil.loadSimple(seatHeads[seat.index], seat.state == 0 ? R.drawable.ic_live_fun_seat : R.drawable.ic_live_fun_seat_lock);
                seatHeads[seat.index].setBackgroundResource(0);
                seatNames[seat.index].setText(seat.number() + "号麦");
                micStateViews[seat.index].setBackground(null);
                break;
            case 2:
                ImageUtil.loadCircle(seatHeads[seat.index], seat.head);
                seatHeads[seat.index].setBackgroundResource(R.drawable.shape_white_oval);
                seatNames[seat.index].setText(seat.name);
                updateMicState(micStateViews[seat.index], seat.busy, seat.muted);
                break;
            default:
                break;
        }
    }

    private void onSeatClick(final int index) {
        final MicSeat seat = roomInfo.seats[index];
        // A host locks free seats, unlocks locked seats and opens the user card for occupied ones.
        if (isLiving) {
            switch (seat.state) {
                case 0: {
                    final ConfirmDialog dialog = new ConfirmDialog(liveActivity, true, null, "是否锁定麦位?", null, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new HttpLoadHelper(liveActivity, "正在操作...") {
                                @Override
                                public Object loadData() {
                                    // The server uses 1-based seat numbers, so index 0 is sent as
                                    // 1. Action 15 locks and 16 unlocks, and the local state
                                    // changes only on success.
                                    return roomApi.manage(0L, 15, null, index + 1);
                                }

                                @Override
                                public void loadOK(View v, Object result) {
                                    if ((Boolean) result) {
                                        seat.state = 1;
                                        ToastUtil.show("已锁定");
                                    }
                                }
                            };
                        }
                    }, true);
                    dialog.show();
                    return;
                }
                case 1: {
                    final ConfirmDialog dialog = new ConfirmDialog(liveActivity, true, null, "是否解锁麦位?", null, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new HttpLoadHelper(liveActivity, "正在操作...") {
                                @Override
                                public Object loadData() {
                                    return roomApi.manage(0L, 16, null, index + 1);
                                }

                                @Override
                                public void loadOK(View v, Object result) {
                                    if ((Boolean) result) {
                                        seat.state = 0;
                                        ToastUtil.show("已解锁");
                                    }
                                }
                            };
                        }
                    }, true);
                    dialog.show();
                    return;
                }
                case 2:
                    onUserClick(seat.uid, seat.role);
                    break;
                default:
                    break;
            }
        } else {
            // A seated guest can send gifts to occupied seats but cannot take another seat.
            if (isLinking) {
                if (seat.state == 2) {
                    showGiftPanel(1, seat.uid, seat.name);
                } else if (seat.state == 0) {
                    ToastUtil.show("你已在麦上");
                } else if (seat.state == 1) {
                    ToastUtil.show("该麦位已锁定");
                }
            } else {
                // Other users open the gift panel for an occupied seat and the apply dialog for a
                // free one. Super admins get the user card instead and cannot take a seat.
                if (!CurrentUser.isSuperAdmin()) {
                    if (seat.state == 2) {
                        showGiftPanel(1, seat.uid, seat.name);
                    } else if (seat.state == 0) {
                        onClickCall();
                    } else if (seat.state == 1) {
                        ToastUtil.show("该麦位已锁定");
                    }
                } else {
                    if (seat.state == 2) {
                        onUserClick(seat.uid, seat.role);
                    } else if (seat.state == 0) {
                        ToastUtil.show("超管不可上麦");
                    } else if (seat.state == 1) {
                        ToastUtil.show("该麦位已锁定");
                    }
                }
            }
        }
    }

    /**
     * Only the anchor or a seated user can play. A 5-second cooldown after the last success and
     * the gameBusy flag keep requests apart.
     */
    private synchronized void sendGameRequest(final Dialog dialog, final int gameType) {
        if (!isLiving && !isLinking) {
            ToastUtil.show("请上麦后使用");
            return;
        }
        if ((System.currentTimeMillis() - lastGameTime) < 5000) {
            ToastUtil.show("请稍后再发哦~");
            return;
        }
        if (gameBusy) return;
        gameBusy = true;
        new HttpLoadHelper(liveActivity, false, "游戏中...") {
            @Override
            public Object loadData() {
                return roomApi.playGame(gameType);
            }

            @Override
            public void loadOK(View v, Object result) {
                if ((Boolean) result) {
                    // The cooldown starts only on success, so a failed attempt can be retried at
                    // once.
                    lastGameTime = System.currentTimeMillis();
                    dialog.cancel();
                }
            }

            @Override
            public void loadEnd(View v, Object result) {
                // Cleared in loadEnd so that a failed request does not leave gameBusy set.
                gameBusy = false;
            }
        };
    }

    private synchronized void updateGiftHitCount(int count) {
        // Removing pending ticks first keeps a single tick chain. Without it, two chains would
        // count down twice a second.
        handler.removeMessages(5);
        // -1 counts down one second, any other value restarts the countdown
        if (count == -1) {
            giftHitCount--;
        } else {
            giftHitCount = count;
        }
        // For example, 5 shows "5s", the ticks then show 4s down to 1s, and the fifth tick hides
        // the body. The progress view starts only when a new positive count is set, not on ticks.
        if (giftHitCount > 0) {
            giftHitText.setText(giftHitCount + "s");
            if (count > 0) {
                giftHitProgress.start();
                giftHitBody.setVisibility(View.VISIBLE);
            }
            handler.sendEmptyMessageDelayed(5, 1000);
        } else {
            giftHitProgress.stop();
            giftHitBody.setVisibility(View.GONE);
        }
    }

    /**
     * Each heartbeat is posted delay seconds ahead, runs on a worker, and schedules the next one
     * from the reply with a floor of 10 s: a reply of 5 gives 10 and a reply of 30 gives 30. A
     * failure retries with the same delay, and the chain stops once isAlive() is false.
     */
    @Override
    protected void scheduleHeartbeat(final int delay) {
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final int s = roomApi.heartbeat(roomInfo.liveId, 0L);
                                if (!isAlive()) return;
                                final int duration = s < 10 ? 10 : s;
                                scheduleHeartbeat(duration);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (!isAlive()) return;
                                scheduleHeartbeat(delay);
                            }
                        }
                    });
                }
            }, delay * 1000);
            Logger.d(tag, "heartbeat " + delay);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    protected void onPrepareDone() {
    }

    @Override
    protected void onInputToggled(boolean isVisible) {
    }

    @Override
    protected void resendLastGift() {
        // A null lastGiftRequest is rejected by onClickGift.
        onClickGift(lastGiftRequest);
    }

    /**
     * Replaces roomInfo with a fresh snapshot while keeping this user's seat. The seat index comes
     * from the old roomInfo, and the current uid is written to the same index in the new one.
     */
    @Override
    protected void onRecoverLive(final RoomInfo info) {
        try {
            if (getMySeat() != null) {
                info.seats[getMySeat().index].uid = CurrentUser.getUid();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        this.roomInfo = info;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // refreshAll(true) keeps the local busy flag. The gift list is handed to giftMap
                // so the next panel open rebuilds from it, and an open panel is closed.
                refreshAll(true);
                giftMap = roomInfo.gifts;
                if (giftDialog != null && giftDialog.isShowing()) {
                    giftDialog.cancel();
                }
                Logger.d(tag, "onRecoverLive sucess");
            }
        });
    }

    /**
     * Switches the anchor mic through MicrophoneUtil. isMicOn and the mute marker change only on
     * success. Failures always show a toast, and successes show one unless quiet mode is on.
     */
    @Override
    protected void setAnchorMic(boolean on) {
        String result = null;
        if (on) {
            if (!MicrophoneUtil.openMic()) {
                result = "打开麦克风失败";
            } else {
                isMicOn = true;
                anchorMuteView.setVisibility(View.GONE);
                if (MicrophoneUtil.isQuietMode()) return;
                result = "已打开麦克风";
            }
        } else {
            if (!MicrophoneUtil.closeMic()) {
                result = "关闭麦克风失败";
            } else {
                isMicOn = false;
                anchorMuteView.setVisibility(View.VISIBLE);
                if (MicrophoneUtil.isQuietMode()) return;
                result = "已关闭麦克风";
            }
        }
        ToastUtil.show(result);
    }

    /**
     * Fills in seat numbers for a message. The anchor is 0 and a seated user gets seat.number(). A
     * target who is neither anchor nor seated makes it return false, while an unseated sender only
     * gets fromSeat -1.
     */
    @Override
    public boolean fillSeatIndex(LinkUser info) {
        if (isAnchor(info.toUid)) {
            info.toSeat = 0;
        } else {
            MicSeat seat2 = findSeatByUid(info.toUid);
            if (seat2 == null) return false;
            info.toSeat = seat2.number();
        }
        if (isAnchor(info.uid)) {
            info.fromSeat = 0;
        } else {
            MicSeat seat3 = findSeatByUid(info.uid);
            info.fromSeat = seat3 == null ? -1 : seat3.number();
        }
        return true;
    }

    @Override
    protected void refreshVolumes() {
        // Updates the anchor meter and the eight seat meters, each from the audio id stored for
        // it.
        updateVolume(anchorVolume, roomInfo.anchorAudioId);
        for (int i = 0; i < 8; i++) {
            updateVolume(micVolumes[i], roomInfo.seats[i].audioId);
        }
    }

    @Override
    protected void initVoice() {
        MicrophoneUtil.init(liveActivity, this, roomId);
    }

    @Override
    protected synchronized void onMicStateUpdated(HotlineItem user, View vCallTip) {
        super.onMicStateUpdated(user, vCallTip);
        // After the base update, the mute icon is redrawn from isMicBusy.
        muteIcon.setImageResource(isMicBusy ? R.drawable.ic_live_fun_menu_mute_on : R.drawable.ic_live_fun_menu_mute_off);
    }

    @Override
    protected void playNextEffect() {
        try {
            // isRunning works as a lock so that only one effect plays at a time. Each path that
            // takes an item ends in finishEffect(true), either right away when effects are off or
            // from the player's callback.
            if (isRunning.compareAndSet(false, true)) {
                // An empty queue releases the flag right away.
                if (messageQueue.size() == 0) {
                    isRunning.set(false);
                    return;
                }
                final LinkUser msg = messageQueue.remove(0);
                if (!showEffects) {
                    finishEffect(true);
                    return;
                }
                giftPlayer.play(msg, new LoadCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        finishEffect(true);
                    }
                });
                // Starting an effect hides a visible combo countdown.
                if (giftHitBody.getVisibility() == View.VISIBLE) {
                    updateGiftHitCount(0);
                }
            }
        } catch (Exception ignored) {
            // Any failure releases the flag so later effects are not blocked.
            try {
                isRunning.set(false);
            } catch (Exception ignored2) {
            }
        }
    }

    /**
     * The head is stored for every message, but only one with richLevel above 0 queues an
     * animation. For example, three quick messages leave only the third waiting.
     */
    private synchronized void showRichMessage(LinkUser msg) {
        if (msg == null) {
            ImageUtil.loadCircle(richHeadView, roomInfo.richHead);
            return;
        }
        roomInfo.richHead = msg.head;
        if (msg.richLevel > 0) {
            if (richQueue == null) {
                richQueue = new ArrayList<>();
            }
            richQueue.add(msg);
            // only the latest rich message is kept waiting
            if (richQueue.size() > 1) {
                richQueue.remove(0);
            }
            playRichQueue(0L);
        }
    }

    /**
     * Plays queued rich messages one at a time. A message from the same uid as the one just played
     * is dropped: A followed by A plays once. A lastUid of 0 starts a new run.
     */
    private void playRichQueue(long lastUid) {
        if (!isAlive()) {
            return;
        }
        if (richQueue != null && richQueue.size() != 0) {
            if (richPlaying) {
                return;
            }
            richPlaying = true;
            try {
                final LinkUser msg = richQueue.remove(0);
                if (msg.uid == lastUid) {
                    richPlaying = false;
                    playRichQueue(msg.uid);
                    return;
                }
                giftPlayer.playRich(msg, richHeadView, new LoadCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        richPlaying = false;
                        playRichQueue(msg.uid);
                    }
                });
                return;
            } catch (Exception e) {
                e.printStackTrace();
                richPlaying = false;
                return;
            }
        }
        // Reached when the queue is missing or empty, which ends the run.
        richPlaying = false;
    }

    /**
     * Acts only while isLinking is true. isLinking is cleared before the request, so the own-seat
     * poll stops at its next check. With notifyServer, link action 4 is sent, and a failure
     * restores isLinking and shows a toast; without it, the server is skipped and cleanup runs
     * immediately.
     */
    private synchronized void leaveMic(boolean notifyServer) {
        if (isLinking) {
            isLinking = false;
            if (notifyServer) {
                showLoading(null, "正在下麦...", false);
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (roomApi.linkAction(roomInfo.anchorUid, 4, 0, null)) {
                            if (!isAlive()) {
                                return;
                            }
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        isMicBusy = false;
                                        // Local cleanup: voice off, link stopped, seat cleared and
                                        // redrawn, and buttons updated.
                                        setVoiceEnabled(false, true);
                                        MicrophoneUtil.stopLink();
                                        ToastUtil.show("已下麦");
                                        MicSeat seat = getMySeat();
                                        if (seat != null) {
                                            seat.clear();
                                            refreshSeat(seat);
                                        }
                                        updateMicButtons();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            hideLoading();
                            return;
                        }
                        isLinking = true;
                        ToastUtil.show("下麦失败");
                        hideLoadingOnError();
                    }
                });
            } else {
                // Same cleanup as after a successful server call, run directly on the caller's
                // thread.
                isMicBusy = false;
                setVoiceEnabled(false, true);
                MicrophoneUtil.stopLink();
                ToastUtil.show("已下麦");
                MicSeat seat = getMySeat();
                if (seat != null) {
                    seat.clear();
                    refreshSeat(seat);
                }
                updateMicButtons();
            }
        }
    }
}

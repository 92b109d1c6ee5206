/*
 * Runs the performance-mode live room: it gates entry behind a paid-ticket prompt, wires the
 * performance widgets (heart votes, guest side panel, end-time and next-performer countdowns), and
 * reacts to room socket messages. initParams calls checkPaidEntry, which either enters the room at
 * once or only after the user confirms in a dialog. initViews and initSubViews bind views, load
 * the guest list and extra info, and report the join after a 2 s delay. Socket messages arrive in
 * onLiveMessage and are routed by numeric type range, with view work posted to the UI thread.
 * Shared state lives in the inherited roomInfo and live flag, the LiveRoomManager singleton, and
 * handler loops that reschedule themselves while checkActive() holds.
 */
package com.qk.live.room;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.qk.live.room.msg.LiveEffectMsg;
import com.qk.live.room.perform.GuestsAdapter;
import com.qk.live.view.SideSlipLiveView;

import unnamed.ActivityRouter;
import unnamed.BaseDialog;
import unnamed.ChannelInfo;
import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.LiveControl;
import unnamed.LiveDialogs;
import unnamed.LiveMessage;
import unnamed.LiveRoomManager;
import unnamed.LogUtil;
import unnamed.RecyclerUtil;
import unnamed.ScreenUtil;
import unnamed.ThreadPoolUtil;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * Adds performance-room behaviour on top of LiveModeView and relies on inherited state such as
 * live, ownRoom, roomInfo, handler, chatPanel and the effect queue, which this class reads and
 * mutates directly.
 */
public class LiveModeViewPerform extends LiveModeView{

    public TextView heartNumView,performEndTime,nextEnterText;
    public ImageView closeImage,
            followAnimImage,
            anchorMuteIcon;
    public View endTimeLayout,
            centerView,
            slideLeftView,
            heartLayout,
            heartthrobLayout,
            musicButton;
    public RecyclerView guestsRecycler;
    public SideSlipLiveView sideSlipView;
    public SimpleDraweeView[] heartImages;
    /**
     * timeoutDialog is the dialog shown by showCountdownDialog; nextEnterDialog is built once by
     * updateNextEnterCountdown and then reused on every tick.
     */
    public BaseDialog timeoutDialog,nextEnterDialog;
    public Animation centerAnim;
    public GuestsAdapter guestsAdapter;
    public LinearLayoutManager guestsLayoutManager;
    public TextView slideTitle;
    /**
     * Set by the timeout dialog's button so that the delayed auto-switch in showCountdownDialog
     * does not switch rooms a second time; initViews resets it to false.
     */
    public boolean dialogCancelled;
    /**
     * Set on the first 2055 message so that later 2055 messages are ignored; nothing in this class
     * clears it.
     */
    public boolean enterPending;
    /**
     * Captured once when the view is constructed, so every method here talks to the same manager
     * instance.
     */
    public LiveRoomManager liveManager = LiveRoomManager.getInstance();


    public LiveModeViewPerform(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The paywall is skipped when the user owns the room, the price is zero or negative, or the
     * manager already marks the ticket as paid. Otherwise a price dialog is shown, and each cancel
     * path ends in exitRoom. With price 50 and a gold balance of 30, the enter button leads to the
     * top-up prompt. With a balance of 50 or more, it leads to the purchase confirmation, whose
     * accept button shows loading and calls initRoom.
     */
    public void checkPaidEntry(){
        if(ownRoom || liveManager.price<=0 || liveManager.isPay){
            initRoom();
        }else {
            // The dialogs are built inside runOnUi because they must be created on the UI thread.
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    Dialog dialog = new BaseDialog(activity,false, R.layout.live_dialog_price);
                    dialog.findViewById(R.id.v_close).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                            exitRoom(null,false);
                        }
                    });
                    ((TextView) dialog.findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(liveManager.title) ? "未获取标题" : liveManager.title);

                    ((TextView) dialog.findViewById(R.id.tv_price)).setText(Integer.toString(liveManager.price));

                    dialog.findViewById(R.id.v_enter).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                            // The comparison is strict, so a balance exactly equal to the price
                            // passes on to the purchase confirmation.
                            if(UserSession.getGold() < liveManager.price){
                                new ConfirmDialog(activity,true,null,"账户余额不足，请前往充值","取消", new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        exitRoom(null,false);
                                    }
                                },"充值", new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The top-up screen is opened and the room is still
                                        // exited, so the user comes back outside this room.
                                        ActivityRouter.openCharge("公演_购买本场付费直播");
                                        exitRoom(null,false);
                                    }
                                },true).show();
                                return;
                            }
                            new ConfirmDialog(activity,true,null,"确认购买本场付费直播", "取消", new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    exitRoom(null,false);
                                }
                            },"购买", new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showLoading("正在进入直播间",false);
                                    initRoom();
                                }
                            },true).show();
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    /**
     * Refreshes host info, the role-dependent layout and the title, then the call count and mic
     * state. On a later refresh (isFirst false), it also restores wantMuted from the current
     * user's entry in callList, stopping at the first match. The first load skips that step
     * because no call list state needs restoring yet.
     */
    @Override
    public void setupLayout(boolean isFirst){
        updateAnchorInfo();
        refreshLayoutByRole();
        updateTitle();
        if(!isFirst){
            if(roomInfo.callList !=null){
                for(LiveUserBean bean:roomInfo.callList){
                    if(bean.uid == UserSession.getUid()){
                        wantMuted = bean.isBusy;
                        break;
                    }
                }
            }
        }
        refreshCallCount();
        updateMicState();
    }

    /**
     * The chat input stays closed while the guest side panel is open, so the two do not overlap.
     */
    @Override
    public void openChatInput() {
        if(sideSlipView != null && sideSlipView.isShowing())
            return;
        super.openChatInput();
    }

    @Override
    public void resumeRoom() {
        super.resumeRoom();
    }

    /**
     * Fetches the room's extra info through the manager and applies it only if the view is still
     * active when the result arrives, so a late reply cannot touch a closed room.
     */
    private void getMoreInfo(){
        new HttpLoadHelper(activity,false){

            @Override
            public Object loadData() {
                return liveManager.getMoreBean();
            }

            @Override
            public void loadOK(View view, Object result) {
                if(!checkActive())
                    return;
                applyMoreInfo((LiveMoreBean) result);
            }
        };
    }




    /**
     * For audience members, the follow state of the current host is re-queried on resume. The host
     * uid is captured when the request is created, so if the host changes before the reply
     * arrives, isHostUid rejects the stale result. A state of 1 or less shows the follow button.
     */
    @Override
    public void onResumeLive(){
        super.onResumeLive();
        if(!live){
            new HttpLoadHelper(activity,false) {
                long targetUid = roomInfo.uid;
                @Override
                public Object loadData() {
                    return LiveRoomManager.getInstance().getStateCode(targetUid);
                }

                @Override
                public void loadOK(View view, Object result) {
                    if(!isHostUid(targetUid))
                        return;
                    roomInfo.followState = (int) result;
                    followView.setVisibility(roomInfo.followState<=1 ? View.VISIBLE : View.GONE);
                }
            };
        }
    }

    /**
     * Replaces the room snapshot, shares it with the manager, and lays out with isFirst true, so
     * the call-list mute restore in setupLayout is skipped.
     */
    @Override
    public void onRoomInfoLoaded(LiveRoomBean liveRoomBean) {
        roomInfo = liveRoomBean;
        liveManager.currentRoom = liveRoomBean;
        setupLayout(true);
        LogUtil.info(tag,"onRecoverLive success");
    }

    /**
     * The paywall check runs only after the base class has set the activity and fragment, because
     * its dialogs need the activity.
     */
    @Override
    public void initParams(LiveRoomActivity activity, LiveRoomFragment livemain) {
        super.initParams(activity, livemain);
        checkPaidEntry();
    }

    /**
     * The join report is delayed by 2000 ms and then sent on the thread pool. Any exception from
     * it is only printed, so a failed report does not stop the room from opening.
     */
    @Override
    public void initSubViews() {
        super.initSubViews();
        loadMoreInfo();
        interactiveManager.init();
        showBottomBar();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            sendJoinPerform();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        },2000);
    }

    @Override
    public void initViews() {
        super.initViews();
        // setFlagH(false) is called on the activity before any perform views are bound.
        this.activity.setFlagH(false);
        followAnimImage = findViewById(R.id.iv_live_anim_follow);
        dialogCancelled = false;
        centerView = findViewById(R.id.v_live_center);
        centerAnim = AnimationUtils.loadAnimation(activity, R.anim.live_animator_perform_bg);
        centerView.startAnimation(centerAnim);

        followView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                followAnchor(null);
                getGuestsList();
            }
        });
        sideSlipView =  findViewById(R.id.v_live_perform_side);
        heartthrobLayout = findViewById(R.id.v_perform_three);

        // Exactly three heart views exist. updateHeartIcons fills them by index and therefore only
        // accepts a three-part list.
        heartImages = new SimpleDraweeView[3];
        heartImages[0] = findViewById(R.id.iv_heart_1);
        heartImages[1] = findViewById(R.id.iv_heart_2);
        heartImages[2] = findViewById(R.id.iv_heart_3);

        for(SimpleDraweeView heart:heartImages){
            heart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithParam("click_live_room_public_perform_heartbeat_rank_btn","room_id",String.valueOf(roomInfo.id));
                    LiveDialogs.showPerformHeartRankDialog(activity,LiveModeViewPerform.this).show();
                }
            });
        }
        heartLayout = findViewById(R.id.v_heart);
        heartNumView = findViewById(R.id.tv_heart_num);
        endTimeLayout = findViewById(R.id.v_live_perform_end);
        performEndTime =  findViewById(R.id.tv_live_perform_end_time);
        guestsRecycler = findViewById(R.id.rv_guests);
        slideTitle = findViewById(R.id.tv_sild_title);
        closeImage = findViewById(R.id.v_perform_close);
        slideLeftView = findViewById(R.id.v_live_slid_left);
        musicButton = findViewById(R.id.iv_live_music2);
        anchorMuteIcon = findViewById(R.id.iv_anchor_pass_mute);
        // The left tap area is sized to the screen width minus dp2px(300). For example, on a 1080
        // px wide screen where 300 dp is 900 px, the area is 180 px wide.
        slideLeftView.getLayoutParams().width = ScreenUtil.screenWidth- ScreenUtil.dp2px(300);


        // RecyclerUtil's return value is cast to LinearLayoutManager so that getGuestsList can
        // later call scrollToPositionWithOffset on it.
        guestsLayoutManager = (LinearLayoutManager) RecyclerUtil.createVerticalLinear(guestsRecycler,true);
        guestsAdapter = new GuestsAdapter(activity,new GuestsAdapter.GuestActionListener() {
            @Override
            public void onFollow(long uid,int followState) {
                //当侧边栏点击关注（关注主播调用此）
                if(uid==roomInfo.uid){
                    followView.setVisibility(followState<=1? VISIBLE :GONE);
                    // The animation is started based on roomInfo.followState, not on the
                    // followState argument, so it depends on what the room snapshot currently
                    // holds.
                    if(roomInfo.followState <= 1){
                        AnimationDrawable animationDrawable = (AnimationDrawable) followAnimImage.getDrawable();
                        animationDrawable.start();
                    }
                }
            }

            // There are four cases. If notify is false, openRoomWithMsg is called. If notify is
            // true, the user is audience and isOpen is false, the room switches in place by uid.
            // If notify is true and the user is the anchor, a toast blocks leaving and the method
            // returns. If notify is true, the user is audience and isOpen is true, openRoomWithMsg
            // is called.
            @Override
            public void onEnterRoom(long uid, String lookUrl,boolean notify,boolean isOpen) {
                if(notify){
                    if(!live && !isOpen){
                        switchRoomById(uid);
                    }else{
                        if(live){
                            ToastUtil.show("请专心演出哦~");
                            return;
                        }
                        openRoomWithMsg(uid, lookUrl);
                    }
                }else {
                    openRoomWithMsg(uid, lookUrl);
                }
            }
        });
        guestsRecycler.setAdapter(guestsAdapter);
        getGuestsList();
        slideLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sideSlipView != null){
                    sideSlipView.slideIn();
                }
            }
        });
        // Toggles the side panel: slideIn is called while it is showing and slideOut while it is
        // not.
        findViewById(R.id.iv_live_perform_side).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("click_live_room_public_perform_recommend_open_close_btn","room_id",String.valueOf(roomInfo.id));
                if(sideSlipView != null){
                    if(sideSlipView.isShowing()){
                        sideSlipView.slideIn();
                    }else {
                        sideSlipView.slideOut();
                    }
                }
            }
        });
        musicButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("live_room_click_add_music_btn");
                EventLogger.logEventWithParam("live_room_click_tuning_btn","room_id",String.valueOf(roomInfo.id));
                playMusic();
            }
        });
        // The left tap area is hidden while the panel is shown. Hiding the panel restores the tap
        // area and reloads the guest list, so follow changes made in the panel show up.
        if(sideSlipView != null){
            sideSlipView.setOpenBack(new SideSlipLiveView.OpenListener() {
                @Override
                public void onShown() {
                    slideLeftView.setVisibility(View.GONE);
                }

                @Override
                public void onHidden() {
                    slideLeftView.setVisibility(View.VISIBLE);
                    getGuestsList();
                }
            });
        }

        heartLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //送出心动票
                EventLogger.logEventWithParam("click_live_room_public_perform_heartbeat_btn","room_id",String.valueOf(roomInfo.id));
                // A vote count of exactly 0 means none are left, so only a toast is shown. Any
                // other value triggers the request, and only a non-negative reply replaces the
                // stored count and label. A negative reply leaves both unchanged.
                if(roomInfo.performMyVote==0){
                    ToastUtil.show("今日心动票已送完");

                }else {
                    new HttpLoadHelper(activity,false){

                        @Override
                        public Object loadData() {
                            return liveManager.getCountNum();
                        }

                        @Override
                        public void loadOK(View view, Object result) {
                            int counts = (int) result;
                            if(counts>=0){
                                roomInfo.performMyVote=counts;
                                heartNumView.setText(String.valueOf(roomInfo.performMyVote));
                            }
                        }
                    };
                }
            }
        });

        // The vote button is hidden for the anchor and whenever the count is negative. The label
        // is still set, so it is already correct if a later change shows the button.
        if(live || roomInfo.performMyVote<0){
            heartLayout.setVisibility(View.GONE);
        }else {
            heartLayout.setVisibility(View.VISIBLE);
        }
        heartNumView.setText(String.valueOf(roomInfo.performMyVote));

        updateHeartIcons();

    }


    /**
     * Music can only be opened while the side panel is closed.
     */
    @Override
    public void playMusic() {
        if(sideSlipView == null || !sideSlipView.isShowing())
            super.playMusic();
    }

    /**
     * Loads the guest list and sets the panel title. The loop has no break, so index ends at the
     * last entry whose uid matches the host. The list scrolls only when that index is 2 or more.
     * For example, a host at position 5 is brought to the top with offset 0, while a host at 0 or
     * 1, or not in the list, leaves the scroll position as it is.
     */
    public void getGuestsList(){
        new HttpLoadHelper(activity,false) {
            @Override
            public Object loadData() {
                return liveManager.getPerformGuestsInfo();
            }

            @Override
            public void loadOK(View view, Object result) {
                LivePerformGuestsBean bean= (LivePerformGuestsBean) result;
                int index=-1;
                if(bean.guests_list !=null && bean.guests_list.size()>0){
                    for(int i=0;i<bean.guests_list.size();i++){
                        if(bean.guests_list.get(i).uid==roomInfo.uid){
                            index=i;
                        }
                    }
                }
                slideTitle.setText(bean.room_service);

                guestsAdapter.loadData(bean.guests_list);
                if(index>=2)
                    guestsLayoutManager.scrollToPositionWithOffset(index,0);
            }
        };

    }

    /**
     * Routes messages by type range, since && binds tighter than ||. Types 1–20 and 1001–2000 go
     * to onMessage on the UI thread. Types 21–30 and 2001–3000 use the first switch, types 31–1000
     * use the second, and anything else is dropped. For example, type 29 falls in the first switch
     * and is handed to StateUpdateTask on the pool. Cases without runOnUi, such as 2008 and 26,
     * run on the calling thread.
     */
    @Override
    public void onLiveMessage(final LiveMessage msg) {
        if(!checkActive())
            return;
        try {
            int code = msg.type;
            if(code>=1 && code <=20 || code>=1001 && code <=2000){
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
            }else if(code>=21 && code <=30 || code>=2001 && code <=3000){
                switch (code) {
                    case 2008:
                        roomInfo.bulletin = msg.content;
                        refreshBulletin();
                        break;
                    case 2020:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    liveInfoHelper.setHeatLevel(msg.heatLevel,msg.heatValue);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    // The host-change task makes a getStateCode request before touching any view,
                    // so it runs on the pool and posts its UI work back itself.
                    case 29:
                        ThreadPoolUtil.execute(new StateUpdateTask(msg));
                        break;
                    case 2071:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                showNotice(msg);
                            }
                        });
                        break;
                    case 2016:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(handleEffectMsg(msg)){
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
                    case 2012: //通知头像变化
                        // The head frame is only applied when the message's uid is the current
                        // host, so frame changes for other users are ignored.
                        if(isHostUid(msg.uid)){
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
                        }
                        break;
                    // Only the first 2055 message is acted on. The anchor gets countdown dialog
                    // state 6 targeting msg.uid. Audience with subType 1 get state 2 targeting
                    // msg.uid. Any other audience member switches at once to msg.roomId.
                    case 2055:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                if(!enterPending){
                                    enterPending = true;
                                    if(live){
                                        showCountdownDialog(6,msg.uid);
                                    }else{
                                        if(msg.subType ==1){
                                            showCountdownDialog(2,msg.uid);
                                        }else {
                                            switchRoomById(msg.roomId);
                                        }
                                    }
                                }
                            }
                        });
                        break;
                    // Only audience store the next performer's time, head and name.
                    // updateNextEnterCountdown reads them on every 102 tick to show the entry
                    // countdown.
                    case 2056:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                if(!live){
                                    roomInfo.performNextTime = msg.time;
                                    roomInfo.performNextHead = msg.head;
                                    roomInfo.performNextName = msg.name;
                                }
                            }
                        });
                        break;
                    // heartthrob is a comma-separated image list; updateHeartIcons shows it only
                    // when it splits into exactly three parts.
                    case 2057:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                roomInfo.performHeartthrob = msg.heartthrob;
                                updateHeartIcons();
                            }
                        });
                        break;
                    case 26:
                        roomInfo.title = msg.content;
                        updateTitle();
                        break;
                    // pendingUrl is kept only for the special channel, the owner, or role 1.
                    // Audience always exit with a toast. The anchor exits only when it also owns
                    // the room, and it turns its mic off first. An anchor who is not the owner
                    // stays, and the message is only logged.
                    case 23:
                        //退出直播间
                        if(ChannelInfo.isSpecialChannel || ownRoom || roomInfo.role == 1)
                            pendingUrl = msg.content;
                        if(live){
                            if(ownRoom){
                                setAnchorMic(false);
                                exitRoom("房间已关闭",true);
                            }
                        }else {
                            exitRoom("房间已关闭",true);
                        }
                        LogUtil.info(tag,"exit : "+msg.subType);
                        break;
                }
            } else if(code>=31 && code <=1000){
                switch (code) {
                    case 31:
                        chatPanel.muteEndTime = msg.time;
                        break;
                    // Acts only when the user is not live. The owner answers automatically with
                    // operateCall(roomId, 8) on the pool. Everyone else gets a confirm dialog that
                    // sends 9 on reject and 8 on accept for msg.targetUid, with a default sender
                    // name when msg.name is empty.
                    case 41:
                        if(!live){
                            if(ownRoom){
                                ThreadPoolUtil.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            liveManager.operateCall(roomId,8,0,null);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }else {
                                runOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String name = TextUtils.isEmpty(msg.name) ? "官方直播间管理员" : msg.name;
                                            new ConfirmDialog(activity,false,null,name+"诚邀您上麦直播","拒绝", new OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ThreadPoolUtil.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            liveManager.operateCall(msg.targetUid, 9,0,null);
                                                        }
                                                    });
                                                }
                                            },"同意", new OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ThreadPoolUtil.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            liveManager.operateCall(msg.targetUid, 8,0,null);
                                                        }
                                                    });
                                                }
                                            },true).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                        break;
                    case 32:
                        exitRoom("你已被踢出房间",false);
                        LogUtil.info(tag,"exit : 8");
                        break;
                    // The dialog has reject and accept labels but a single listener. That listener
                    // sends operateCall(roomInfo.uid, 3) on the pool.
                    case 33:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    new ConfirmDialog(activity,true,null,"主播邀请你参与连麦","拒绝","同意", new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ThreadPoolUtil.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        liveManager.operateCall(roomInfo.uid,3,0,null);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    },true).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    // Both subtypes clear performNextTime, which makes the next-entry dialog close
                    // on the next tick, and store the end time read by the 102 countdown. Only
                    // subType 101 also shows dialog state 7 with the formatted duration.
                    case 34:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int state = msg.subType;
                                    if(state ==  101){
                                        roomInfo.performNextTime = 0;
                                        roomInfo.performTime = msg.time;
                                        String endTime = TimeFormatter.formatDuration(msg.time);
                                        LiveDialogs.showPerformBaseDialog(activity,7,null,null,endTime,null).show();
                                    }else if(state == 102){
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
                        roomInfo.role = msg.role;
                        break;
                    case 36:
                        UserSession.setPower(msg.userInfo);
                        break;
                    // The apply count is always stored, but the badge is redrawn only for the
                    // anchor, who is the one who sees it.
                    case 37:
                        roomInfo.callApplyCount = msg.callApplyCount;
                        if(live){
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
                    // The PC-conflict prompt appears only while the call mic is on; its single
                    // button turns the mic off through setAnchorMic(false).
                    case 38:
                        if(!callMicOn)
                            break;
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    new ConfirmDialog(activity,false,null,"已打开PC端直播，请关闭麦克风","关闭麦克风",  new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setAnchorMic(false);
                                        }
                                    },true).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 51:
                        confirmLiveStart();
                        break;
                    case 52:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                roomInfo.isAnchorPassMute = msg.anchorPassMute;
                                updateMicState();
                            }
                        });
                        break;
                    // Queues a type-4 effect carrying the SVGA url and name, then calls
                    // playEffectQueue(false) to drain the queue.
                    case 54:
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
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
     * Applies a host change. It first fetches the follow state for the new uid, then copies title,
     * uid, qid, name and avatar data into roomInfo. Audience also update the PC check. It then
     * reports the join, posts the layout refresh and reloads guests. roomInfo.uid is set before
     * StateRefreshTask runs, so refreshLayoutByRole compares the user against the new host.
     */
    class StateUpdateTask implements Runnable{
        LiveMessage msg;
        StateUpdateTask(LiveMessage m){
            msg = m;
        }
        @Override
        public void run() {
            int state = LiveRoomManager.getInstance().getStateCode(msg.uid);
            try {
                roomInfo.followState = state;
                roomInfo.title = msg.content;
                roomInfo.uid = msg.uid;
                roomInfo.qid = msg.qid;
                if(!live){
                    LiveControl.updatePcCheck(roomInfo.uid,roomInfo.qid);
                }
                roomInfo.name = msg.name;
                roomInfo.head = msg.head;
                roomInfo.headFrame = msg.headFrame;
                roomInfo.headDecorate = msg.headDecorate;
                roomInfo.coverUrl = msg.coverUrl;
                sendJoinPerform();
                runOnUi(new StateRefreshTask());
                getGuestsList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the UI thread. It resets the apply state, and when the new host is the current
         * user, it stores the performance end time and starts the 102 tick that drives the
         * end-time label.
         */
        class StateRefreshTask implements Runnable{

            @Override
            public void run() {
                try {
                    updateTitle();
                    updateAnchorInfo();
                    refreshLayoutByRole();
                    applyingMic = false;
                    roomInfo.callApplyCount = 0;
                    if(msg.uid == UserSession.getUid()){
                        roomInfo.performTime = msg.time;
                        handler.sendEmptyMessage(102);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Schedules an automatic switch 3000 ms later and shows the dialog right away. Tapping the
     * button closes the dialog, sets dialogCancelled and switches at once, so when the delayed
     * runnable fires it sees the flag and does nothing. The runnable reads timeoutDialog only when
     * it fires, so registering it before the dialog is built is harmless.
     */
    public final void showCountdownDialog(int state,final long uid){
        // 倒计时
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!dialogCancelled){
                    if(timeoutDialog !=null)
                        timeoutDialog.cancel();
                    switchRoomById(uid);
                }
            }
        },3000);
        timeoutDialog = LiveDialogs.showPerformBaseDialog(activity,state,null,null,null, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(timeoutDialog !=null)
                    timeoutDialog.cancel();
                dialogCancelled = true;

                switchRoomById(uid);
            }
        });
        timeoutDialog.show();
    }

    /**
     * Reports the stay with type 1 for the current host uid; it is called from pool threads and
     * makes a direct manager call.
     */
    public void sendJoinPerform(){
        liveManager.reportStay(1,roomInfo.uid);
    }

    /**
     * Pushes the host's avatar to the manager for this room, then redraws the host info block
     * without a forced reload.
     */
    public void updateAnchorInfo(){
        liveManager.notifyRoomStatus(roomId,roomInfo.head);
        liveInfoHelper.refreshAnchorInfo(false);
    }


    /**
     * Despite its name, sec is passed straight to postDelayed, which takes milliseconds; the
     * fallback of 30000 is therefore 30 s. Each call schedules one HeartbeatTask.
     */
    @Override
    public void setRoomMode(int sec) {
        try {
            handler.postDelayed(new HeartbeatTask(this,sec), sec);
            LogUtil.info(tag,"heartbeat "+sec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one heartbeat cycle. The handler fires this task, which moves the request to the
     * pool; the request then schedules the next cycle through setRoomMode. The chain ends once
     * checkActive() fails.
     */
    class HeartbeatTask implements Runnable{
        private
        final int interval;
        final LiveModeViewPerform perform;
        HeartbeatTask(LiveModeViewPerform perform,int interval){
            this.perform = perform;
            this.interval = interval;
        }

        @Override
        public void run() {
            ThreadPoolUtil.execute(new HeartbeatRequest(this));
        }

        class HeartbeatRequest implements Runnable{
            final HeartbeatTask task;

            HeartbeatRequest(HeartbeatTask task){
                this.task = task;
            }

            /**
             * On success the server's nextSecond sets the next delay. On any exception the
             * previous interval is reused, or 30000 if it was zero or negative. For example, with
             * an interval of 0 and a failed request, the next beat comes 30000 ms later.
             */
            @Override
            public void run() {
                try {
                    LiveHeartBean bean = perform.liveManager.getHeartInfoBy(perform.roomInfo.id, 0);
                    if(!perform.checkActive())
                        return;
                    perform.setRoomMode(bean.nextSecond);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(!perform.checkActive())
                        return;
                    perform.setRoomMode(interval<=0 ? 30000 : interval);
                }
            }
        }

    }

    /**
     * Empty hook called every 500 ms by the 105 loop.
     */
    public void onHeartbeatTick(){

    }

    /**
     * Each loop case re-posts itself, and the checkActive() check at the top stops all of them
     * once the room is closed. The 105 loop runs every 500 ms, 102 every 1000 ms and 101 every 200
     * ms; 106 runs once.
     */
    @Override
    public void handleMsg(Message msg){
        if(!checkActive())
            return;
        switch (msg.what) {
            case 105: {
                onHeartbeatTick();
                handler.sendEmptyMessageDelayed(105, 500);
                break;
            }
            case 106: {
                setRoomType(-1);
                break;
            }
            case 102:{
                long endMsc = roomInfo.performTime;
                if(endMsc>0 && live){
                    // The cast applies to the millisecond difference before dividing by 1000. For
                    // example, an end time 125400 ms ahead gives 125 s, which is shown as 02:05.
                    // Zero or less hides the label.
                    int count = (int) (endMsc-getSysTms())/1000;
                    if(count>0){
                        endTimeLayout.setVisibility(View.VISIBLE);
                        int min = count/60;
                        int sec = count%60;
                        performEndTime.setText((min<10 ? ("0"+min) : min)+":"+(sec<10 ? ("0"+sec) : sec));
                    }else {
                        endTimeLayout.setVisibility(View.GONE);
                    }
                }else{
                    endTimeLayout.setVisibility(View.GONE);
                }
                //判断直播间即将开播
                updateNextEnterCountdown();
                handler.sendEmptyMessageDelayed(102, 1000);
                break;
            }
            case 101:{
                // Keeps the effect player in step with effectPaused; refreshLayoutByRole sets that
                // flag when the user stops being the anchor.
                if(effectPaused)
                    effectManager.pause();
                else
                    effectManager.resume();
                handler.sendEmptyMessageDelayed(101,200);
                break;
            }
        }
    }

    /**
     * Shows the dialog only when 1 to 5 whole seconds remain. For example, 4300 ms ahead gives 4
     * and the text "4秒后入场". A cleared time of 0 gives a negative count, which closes the dialog.
     * The dialog is created once, so the name and head from the first creation are kept.
     */
    public final void updateNextEnterCountdown(){
        int count = (int) ((roomInfo.performNextTime-getSysTms())/1000);
        if(count>0 && count <= 5){
            if(nextEnterDialog == null){
                nextEnterDialog = LiveDialogs.showPerformBaseDialog(activity,1,roomInfo.performNextName,roomInfo.performNextHead,null, null);
                nextEnterText = nextEnterDialog.findViewById(R.id.tv_content);
            }
            nextEnterText.setText(count+"秒后入场");
            if(!nextEnterDialog.isShowing())
                nextEnterDialog.show();
        }else {
            if(nextEnterDialog !=null && nextEnterDialog.isShowing())
                nextEnterDialog.cancel();
        }
    }

    /**
     * Acts only for the anchor. When the server pass-mute flag is set, all mics are closed and the
     * mute icon is shown. Otherwise all mics are reopened and the anchor's own mic follows
     * callMicOn.
     */
    public final void updateMicState(){
        if(live){
            if(roomInfo.isAnchorPassMute){
                anchorMuteIcon.setVisibility(View.VISIBLE);
                LiveControl.closeMicAll();
            }else {
                LiveControl.openMicAll();
                anchorMuteIcon.setVisibility(View.GONE);
                if(callMicOn){
                    LiveControl.openMic();
                }else {
                    LiveControl.closeMic();
                }
            }

        }
    }

    /**
     * Shows the row only when the list splits into exactly three parts, which fill heartImages by
     * index. For example, "a,b,c" fills all three views, and "a,b" hides the row. Because split
     * drops trailing empty parts, "a,b," also has length 2 and is hidden.
     */
    public final void updateHeartIcons(){
        if(!TextUtils.isEmpty(roomInfo.performHeartthrob)){
            String[] pics = roomInfo.performHeartthrob.split(",");
            if(pics!=null && pics.length == 3){
                heartthrobLayout.setVisibility(View.VISIBLE);
                for(int i=0;i<pics.length;i++){
                    ImageUtil.loadPlain(heartImages[i],pics[i]);
                }
            }else {
                heartthrobLayout.setVisibility(View.GONE);
            }
        }else {
            heartthrobLayout.setVisibility(View.GONE);
        }
    }

    public void loadMoreInfo(){
        getMoreInfo();
    }


    /**
     * Synchronized because it is called from posted UI tasks and changes role state. An anchor
     * whose uid no longer matches the host is demoted: mic off, anchor mode off, effects paused. A
     * user who matches the host is promoted when either isNew or not yet live, and the call flags
     * are reset. The views are then laid out for the resulting role, and the isQK flag swaps the
     * anchor and audience toolbars.
     */
    public synchronized void refreshLayoutByRole(){
        if(live && roomInfo.uid != UserSession.getUid()){
            live = false;
            setAnchorMic(false);
            LiveControl.setAnchor(false);
            effectPaused = true;
        }else if ((isNew || !live) && roomInfo.uid == UserSession.getUid()){
            isNew = false;
            live = true;
            linking = false;
            wantMuted = false;
            applyingMic = false;
            setAnchorMic(true);
            LiveControl.setAnchor(true);
        }
        chatPanel.refresh();
        if(live){
            closeView.setVisibility(View.GONE);
            closeImage.setVisibility(View.GONE);
            followView.setVisibility(View.GONE);
            if(!barShow){
                musicPanel.setRootVisibility(View.VISIBLE);
                musicButton.setVisibility(View.VISIBLE);
            }
            if(!roomInfo.isQK){
                chatPanel.setAnchorToolsVisibility(View.VISIBLE);
                chatPanel.setAudienceToolsVisibility(View.GONE);
            }else {
                chatPanel.setAnchorToolsVisibility(View.GONE);
                chatPanel.setAudienceToolsVisibility(View.VISIBLE);
            }
        }else {
            // The owner of the room has no close buttons even when not live; other audience
            // members do.
            if(ownRoom){
                closeView.setVisibility(View.GONE);
                closeImage.setVisibility(View.GONE);
            }else {
                closeView.setVisibility(View.VISIBLE);
                closeImage.setVisibility(View.VISIBLE);
            }

            followView.setVisibility(roomInfo.followState <=1 ? View.VISIBLE : View.GONE);
            if(roomInfo.followState <= 1){
                AnimationDrawable animationDrawable = (AnimationDrawable) followAnimImage.getDrawable();
                animationDrawable.start();
            }
            hideRoom();
            musicButton.setVisibility(View.GONE);
            chatPanel.setAnchorToolsVisibility(View.GONE);
            chatPanel.setAudienceToolsVisibility(View.VISIBLE);
            liveInfoHelper.getAnchorNameView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * callMicOn and wantMuted change only when LiveControl reports success. A failure shows a
     * toast and keeps the previous state. Success toasts are suppressed while the PC check is set.
     */
    @Override
    public synchronized void setAnchorMic(boolean isStart){
        if(isStart){
            if(LiveControl.openMic()){
                callMicOn = true;
                wantMuted = false;
                if(!LiveControl.isPcChecked())
                    ToastUtil.show("已打开麦克风");
            }else {
                ToastUtil.show("打开麦克风失败");
            }
        }else {

            if(LiveControl.closeMic()){
                callMicOn = false;
                wantMuted =true;
                if(!LiveControl.isPcChecked())
                    ToastUtil.show("已关闭麦克风");
            }else {
                ToastUtil.show("关闭麦克风失败");
            }
        }
    }

    /**
     * Returns unless a link is active, and clears linking first so that repeated calls are
     * ignored. If down is true, the server is asked with op 4: success does the cleanup on the UI
     * thread, while failure sets linking back so the user can try again. Otherwise the cleanup
     * runs locally, and the self entry is removed only when refreshCount is true.
     */
    @Override
    public synchronized void onMicChanged(boolean down,final boolean refreshCount) {
        if(!linking)
            return;
        linking = false;
        if(down){
            showLoading("正在下麦...",false);
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    if(liveManager.operateCall(roomInfo.uid,4,0,null)){
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    wantMuted = false;
                                    setCallMic(false,true);
                                    LiveControl.callOut();
                                    ToastUtil.show("已下麦");
                                    if(roomInfo.callList !=null){
                                        for(LiveUserBean bean:roomInfo.callList){
                                            if(bean.uid == UserSession.getUid()){
                                                // Removing inside the for-each is followed by an
                                                // immediate break, so the iterator is never advanced
                                                // after the list has changed.
                                                roomInfo.callList.remove(bean);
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
                        cancelLoading();
                    }else {
                        linking =true;
                        ToastUtil.show("下麦失败");
                        hideLoading();
                    }
                }
            });
        }else {
            wantMuted = false;
            setCallMic(false,true);
            LiveControl.callOut();
            ToastUtil.show("已下麦");
            if(refreshCount){
                if(roomInfo.callList !=null){
                    for(LiveUserBean bean:roomInfo.callList){
                        if(bean.uid == UserSession.getUid()){
                            roomInfo.callList.remove(bean);
                            break;
                        }
                    }
                }
                refreshCallCount();
            }
        }
    }

}

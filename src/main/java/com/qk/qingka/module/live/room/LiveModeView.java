/*
 * Abstract RelativeLayout base for one live-room screen. It wires the shared title bar, follow and
 * share buttons, chat input with emoticon keyboard, and message list, and it answers the room,
 * microphone and connection callbacks of LiveEventListener. attach has to run before anything
 * else: it stores the host LiveRoomActivity, copies its uid and flags, and installs the activity
 * Handler that passes each Message to the subclass's handleLiveMessage. Server calls go to the
 * shared LiveManager on ThreadPoolUtil workers, and their results come back to views through
 * runOnUi or handler, mostly after a fresh isActivityAlive check. Room data lives in roomInfo,
 * which reloadRoom fetches before initViews and refreshAll build the screen, and exitRoom releases
 * microphone and players before showing the summary or finishing the activity.
 */
package com.qk.qingka.module.live.room;

import android.app.Dialog;
import unnamed.AppUtils;
import unnamed.ImageUtil;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.module.live.LiveChatNoticeActivity;
import com.qk.qingka.module.pay.ChargeActivity;
import com.qk.qingka.module.pay.DHFanBuyActivity;
import com.qk.qingka.module.profile.ProfileActivity;
import com.qk.qingka.view.LiveVolumView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

import unnamed.ItemClickListener;
import unnamed.LiveCallback;
import unnamed.UserSession;
import unnamed.GiftItem;
import unnamed.ReportManager;
import unnamed.EmoticonKeyboard;
import unnamed.BoxGift;
import unnamed.BoxReward;
import unnamed.GiftAdapter;
import unnamed.RoomInfo;
import unnamed.LiveManager;
import unnamed.TagListAdapter;
import unnamed.LiveEventListener;
import unnamed.LinkUser;
import unnamed.MessageAdapter;
import unnamed.LiveSummary;
import unnamed.RedPacket;
import unnamed.SeatUser;
import unnamed.HotlineItem;
import unnamed.EffectPlayer;
import unnamed.PlayCallback;
import unnamed.GiftPlayer;
import unnamed.MicrophoneUtil;
import unnamed.StreamConfig;
import unnamed.ImPlayer;
import unnamed.CallRecordReporter;
import unnamed.QqShareHelper;
import unnamed.SinaShareHelper;
import unnamed.FrameAnimator;
import unnamed.Logger;
import unnamed.TextFilter;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;
import unnamed.UserBadgeBinder;
import unnamed.OrderLauncher;
import unnamed.BaseDialog;
import unnamed.ConfirmDialog;
import unnamed.ShareHelper;
import unnamed.BroadcastHelper;
import unnamed.ThreadPoolUtil;
import unnamed.ScreenUtil;
import unnamed.EventLogger;
import unnamed.CallStatusReporter;
import unnamed.NoticeStore;
import unnamed.Base64Util;
import unnamed.UrlBuilder;
import unnamed.AvatarLoader;
import unnamed.TaskUtil;
import unnamed.MyInfo;
import unnamed.HttpLoadHelper;
import com.qk.qingka.main.account.MyInfo;
import unnamed.MiscUtils;
import unnamed.ActivityStack;

public abstract class LiveModeView extends RelativeLayout implements LiveEventListener {

    /**
     * Tag passed to Logger.log. getSimpleName resolves to the concrete subclass, so log lines name
     * the actual screen rather than this base class.
     */
    protected final String simpleName = getClass().getSimpleName();

    /**
     * Host activity, set by attach. Most helpers below dereference it inside try blocks, so calls
     * made before attach fail quietly instead of throwing.
     */
    public        LiveRoomActivity liveActivity;
    /**
     * Same object as liveActivity.messageHandler after attach. It carries the delayed UI posts for
     * the red-packet result, the box reward and its animation. exitRoom wipes it with
     * removeCallbacksAndMessages(null), which also cancels any of those posts still waiting.
     */
    public        Handler          handler;
    /**
     * Shared singleton. Values this class writes on it, such as linkUid, shareRoomId and the room
     * state passed to setRoomState, are not held by this view and outlive it.
     */
    protected     LiveManager      roomApi     = LiveManager.getInstance();
    protected     View             superView;
    protected     View             actionView;
    public        RoomInfo         roomInfo;
    /**
     * Copied from liveActivity.roomUid. It is the room target of most server calls, the comparison
     * value in isSelf and getRoleForUser, and the uid extra passed to the chat-notice screen.
     */
    public        long             roomId;
    /**
     * Copied from liveActivity.isSelf. It decides whether closing ends the broadcast (isExitAsEnd)
     * and which default text onRoomJoinResult shows on failure.
     */
    public        boolean          isCreator;

    /**
     * isFromFollow mirrors liveActivity.isCreate and isFromSearch mirrors
     * liveActivity.isInvisible. Of the two, only isFromSearch is read in this class, as the last
     * argument of every getRoomInfo call.
     */
    protected     boolean          isFromFollow;
    protected     boolean          isFromSearch;
    protected     boolean          initialized;
    /**
     * Uid of the room to open after leaving. switchRoom sets it, and both finishing paths of
     * exitRoom start a new LiveRoomActivity for it when it is above 0.
     */
    protected     long             nextRoomUid;
    /**
     * isReady gates gift and effect playback. onViewPause clears it and records that in wasReady,
     * and onViewResume restores it only when that record is set. exitRoom clears it without
     * touching wasReady.
     */
    protected     boolean          isReady     = true;
    protected     boolean          wasReady;
    protected     boolean          isLiving;
    /**
     * Local microphone flag. setCallMic changes it only after MicrophoneUtil reports that the open
     * or close succeeded, and onReconnectResult reopens the mic from it.
     */
    protected     boolean          isMicOn;
    /**
     * isAnchorMicOn is flipped by onMicToggle and sent to the server by syncMicState. isSyncingMic
     * keeps at most one of those sync requests in flight.
     */
    protected     boolean          isAnchorMicOn;
    protected     boolean          isSyncingMic;
    /**
     * Time of the last accepted mic toggle, used by the 100 ms throttle in onMicToggle.
     */
    protected     long             lastClickTime;
    protected     boolean          isLinking;
    protected final int            ROLE_HOST      = 101;
    protected final int            ROLE_GUEST     = 102;
    protected final int            ROLE_ADMIN     = 103;
    protected final int            ROLE_AUDIENCE  = 104;
    protected final int            LEVEL_NORMAL   = 0;
    protected final int            LEVEL_MIDDLE   = 1;
    protected final int            LEVEL_HIGH     = 2;
    /**
     * Filled from a worker thread started in attach. It stays null until that call returns, and it
     * is left unchanged if the call throws.
     */
    protected     List<LinkUser>   chatMessagesList;
    /**
     * messageQueue collects the gift messages giftPlayer accepted in addMessage. pendingMessages
     * holds effect messages, which drainPendingMessages plays one at a time from the head.
     */
    protected     List<LinkUser>   messageQueue;
    /**
     * Ids of red packets already shown. showRedPacket opens each id at most once, whether the
     * packet arrived from the server or was just created locally.
     */
    protected     List<Integer>    shownRedPacketIds;
    protected     List<LinkUser>   pendingMessages;
    protected     boolean          isApplyingLink;
    protected     long             lastFlag;
    /**
     * End of the chat silence, in server time. It is set in onServerCode and read by the send
     * button.
     */
    protected     long             silencedUntil;
    /**
     * Per-stream volume memory for updateVolume. A positive entry is the last heard volume, -2
     * marks the single held update after silence, and 0 marks a stream already shown as silent.
     * The map is created in attach, so updateVolume needs attach to have run.
     */
    protected     Map<String, Integer> countCache;

    /**
     * isRunning is cleared by resetPending(true) for the subclass's gift display. loadingFlag is
     * the lock that lets only one effect play at a time in drainPendingMessages.
     */
    protected     AtomicBoolean    isRunning      = new AtomicBoolean(false);
    private       AtomicBoolean    loadingFlag    = new AtomicBoolean(false);
    protected     BaseDialog     liveDialog;
    /**
     * Built on the first share tap and then reused, so its link, title and description keep the
     * values roomInfo had at that moment.
     */
    protected     BaseDialog     shareDialog;

    /**
     * effectPlayer and imPlayer are stopped or released, and set to null, in exitRoom.
     */
    protected     EffectPlayer     effectPlayer;
    protected     ImPlayer         imPlayer;
    protected     int              pendingCount;
    protected     View             followAnchorView;
    protected     TextView         userCountView;
    /**
     * Reason text shown in the live-summary header. The reason row is hidden when this is empty.
     */
    protected     String           liveReason;
    /**
     * When true, openBox refuses any box costing 500 gold or more.
     */
    protected     boolean          superGiftLimited;
    protected     TextView         titleView;

    protected     View             voiceView;
    protected     View[]           seatViews;
    protected     TextView[]       levelTexts;
    /**
     * May stay null in layouts without a gold label. refreshGold checks for null before writing.
     */
    protected     TextView         goldView;

    /* ---------- bottom view ---------- */

    protected     GiftPlayer       giftPlayer;

    protected     View             chatBodyView;
    protected     View             chatEditView;
    protected     EditText         chatEditText;
    protected     View             emoticonView;
    protected     EmoticonKeyboard emoticonKeyboard;
    /**
     * chatVisible drives hideChatInput's early return and the keyboard layout listener.
     * emoticonVisible tells that listener that a shrinking keyboard means the panel replaced it,
     * not that the input closed.
     */
    protected     boolean          chatVisible;
    protected     boolean          emoticonVisible;
    protected     boolean          sending;
    protected     LinkedHashMap<Integer, GiftItem> giftMap;
    protected     GiftAdapter      giftAdapter;

    /**
     * Backing list of messageAdapter. addMessage appends to it and trims it from more than 300
     * rows down to 220.
     */
    protected     List<LinkUser>   messageList;
    protected     MessageAdapter   messageAdapter;
    protected     ListView         messageListView;
    /**
     * lastMessageTime is the reference point for the 10-second window in addMessage.
     * scrollToBottom says whether the list follows new messages; scrollToEnd and addMessage set it
     * back to true.
     */
    protected     boolean          autoScroll;
    protected     long             lastMessageTime;
    protected     boolean          scrollToBottom = true;

    protected     boolean          redPacketShown;
    protected     BaseDialog     boxDialog;
    /**
     * boxRewardShowing is true while an openBox request runs, so further openBox calls return at
     * once. boxDialog, when showing, is cancelled before a new box opens.
     */
    protected     boolean          boxRewardShowing;

    /**
     * Standard view constructors; no setup happens here. State arrives through attach, and views
     * are bound by initViews once reloadRoom has loaded roomInfo.
     */
    public LiveModeView(Context context) {
        super(context);
    }

    public LiveModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attach(LiveRoomActivity activity) {
        liveActivity = activity;
        // A no-argument Handler binds to the Looper of the thread calling attach. Any exception
        // from handleLiveMessage is printed and swallowed, so one bad message does not stop later
        // ones.
        liveActivity.messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    handleLiveMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Every handler reference in this class goes to this one Handler, which exitRoom later
        // clears.
        handler = liveActivity.messageHandler;
        roomId = liveActivity.roomUid;
        isCreator = liveActivity.isSelf;
        isFromFollow = liveActivity.isCreate;
        isFromSearch = liveActivity.isInvisible;
        // Created here rather than lazily because updateVolume reads and writes it without a null
        // check.
        countCache = new HashMap<>();
        // Recent messages load off the UI thread and nothing waits for them, so any reader must
        // allow chatMessagesList to be null.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    chatMessagesList = roomApi.getRecentMessages(roomId);
                } catch (Exception e) {
                    // ignore
                }
            }
        });
    }

    /**
     * Returns false when the activity reports it is not alive, and also when liveActivity is still
     * null or the call throws. It is the guard used before most UI work in this class.
     */
    public boolean isActivityAlive() {
        try {
            return liveActivity.isAlive();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * hideLoadingSafely and dismissLoadingSafely wrap hideWaiting and dismissWaiting and swallow
     * any exception. This class calls both from worker threads as well as from the UI thread.
     */
    public void hideLoadingSafely() {
        try {
            liveActivity.hideWaiting();
        } catch (Exception e) {
            // ignore
        }
    }

    public void dismissLoadingSafely() {
        try {
            liveActivity.dismissWaiting();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Title and message are passed through unchanged, including null; showSuperEdit calls this
     * with both null.
     */
    public void showLoading(String title, String message, boolean cancelable) {
        try {
            liveActivity.showLoadingMessage(title, message, cancelable);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * True when uid equals roomId, the uid this room was opened with.
     */
    public boolean isSelf(long uid) {
        return uid == roomId;
    }

    /**
     * Needs roomInfo to be loaded; before reloadRoom succeeds this throws a NullPointerException.
     */
    public boolean isAnchor(long uid) {
        return uid == roomInfo.anchorUid;
    }

    /**
     * The base class accepts every message; subclasses can override this to filter.
     */
    public boolean canShowMessage(LinkUser linkUser) {
        return true;
    }

    /**
     * Seat users take precedence: hotlines are searched only when seatUsers is null, so a non-null
     * empty seat list yields false even if the uid is a hotline. Any exception, such as roomInfo
     * being null, also yields false.
     */
    public boolean isSeatUser(long uid) {
        try {
            if (roomInfo.seatUsers != null) {
                for (SeatUser seatUser : roomInfo.seatUsers) {
                    if (seatUser.uid == uid) {
                        return true;
                    }
                }
            } else if (roomInfo.hotlines != null) {
                for (HotlineItem hotline : roomInfo.hotlines) {
                    if (hotline.uid == uid) {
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
     * Falls back to MiscUtils.getServerTime() when the activity cannot supply the time.
     */
    public long getSysTms() {
        try {
            return liveActivity.getSysTime();
        } catch (Exception e) {
            return MiscUtils.getServerTime();
        }
    }

    /**
     * Posts to the activity's UI thread. If liveActivity is null, the runnable is dropped without
     * running.
     */
    public void runOnUi(final Runnable runnable) {
        try {
            liveActivity.runOnUiThread(runnable);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Wrappers that drop the launch silently on failure. The request codes this class passes to
     * startActivityForResult, 101 and 104, come back through onActivityResult.
     */
    public void startActivity(final Intent intent) {
        try {
            liveActivity.startActivity(intent);
        } catch (Exception e) {
            // ignore
        }
    }

    public void startActivityForResult(final Intent intent, final int requestCode) {
        try {
            liveActivity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Reverse of onViewPause. Readiness returns only if a pause took it away; then the gold label
     * is refreshed and the list jumps to the newest message.
     */
    protected void onViewResume() {
        if (wasReady) {
            wasReady = false;
            isReady = true;
        }
        refreshGold();
        scrollToEnd(0);
    }

    /**
     * Hiding the chat input on pause also closes the soft keyboard and the emoticon panel.
     */
    protected void onViewPause() {
        if (isReady) {
            wasReady = true;
            isReady = false;
        }
        hideChatInput();
    }

    /**
     * With force set, it releases isRunning before asking the subclass's showNextGift to continue.
     * addMessage calls this with false after queueing a gift.
     */
    protected void resetPending(boolean force) {
        if (force) {
            isRunning.set(false);
        }
        showNextGift();
    }

    /**
     * When the effect-finished callback passes true, this frees loadingFlag so
     * drainPendingMessages can start the next effect. With false it only retries the drain, which
     * returns at once while an effect is still playing.
     */
    protected void resetEffectQueue(boolean force) {
        if (force) {
            loadingFlag.set(false);
        }
        drainPendingMessages();
    }

    /**
     * Does nothing when the list or adapter is missing, or when the adapter holds 0 or 1 rows. A
     * positive delay posts the jump on the ListView so it runs later; showChatInput uses 300 ms
     * while the keyboard opens.
     */
    protected void scrollToEnd(int delay) {
        try {
            if (messageListView == null || messageAdapter == null || messageAdapter.getCount() <= 1) {
                return;
            }
            scrollToBottom = true;
            // Both branches select the last row, so the list lands on the newest message whether
            // the jump is immediate or delayed.
            if (delay > 0) {
                messageListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            messageListView.setSelection(messageAdapter.getCount() - 1);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }, delay);
            } else {
                messageListView.setSelection(messageAdapter.getCount() - 1);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Both methods delegate to the activity and return false if it throws. exitRoom relies on
     * tryLeaveRoom's result to decide whether to run its full release path.
     */
    public boolean tryLeaveRoom(boolean force, boolean logout) {
        try {
            return liveActivity.tryLeaveRoom(force, logout);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean tryConnectSocket(boolean force, boolean logout) {
        try {
            return liveActivity.tryConnectSocket(force, logout);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Applies a mic state through MicrophoneUtil, and force re-applies it even when it is
     * unchanged. isMicOn changes only when openMic or closeMic succeeds; a failure leaves the flag
     * as it was and shows the failure toast. After a success, a true applyMic ends quietly and a
     * false one shows the confirmation toast. Example: isMicOn false, on true, openMic true and
     * applyMic false set isMicOn to true and show the opened toast.
     */
    public void setCallMic(boolean on, boolean force) {
        Logger.log(simpleName, "setCallMic : " + isMicOn + " to " + on + (force ? " must" : ""));
        // 无修改时
        if (isMicOn == on && !force) {
            return;
        }
        String msg;
        if (on) {
            // 打开麦克风
            if (!MicrophoneUtil.openMic()) {
                msg = "打开麦克风失败，请重新进入房间";
            } else {
                isMicOn = true;
                if (MicrophoneUtil.applyMic()) {
                    return;
                }
                msg = "已打开麦克风";
            }
        } else {
            // 关闭麦克风
            if (!MicrophoneUtil.closeMic()) {
                msg = "关闭麦克风失败，请重新进入房间";
            } else {
                isMicOn = false;
                if (MicrophoneUtil.applyMic()) {
                    return;
                }
                msg = "已关闭麦克风";
            }
        }
        ToastUtil.show(msg);
    }

    /**
     * Layout-specific hooks. The base calls bindSubViews from initViews, refreshAll from
     * reloadRoom, showNextGift from resetPending, onFanBuyResult for request code 101 and
     * onModeChanged for request code 102.
     */
    protected abstract void onClickShowRoomUser();

    protected abstract void refreshRoom();

    protected abstract void updateTab(int tab);

    protected abstract void bindSubViews();

    protected abstract void refreshAll();

    protected abstract void refreshUi();

    protected abstract void refreshSeats();

    protected abstract void clearViews();

    protected abstract void refreshMicState();

    protected abstract void showNextGift();

    protected abstract void onFanBuyResult(boolean success);

    /**
     * 初始化视图
     */
    protected void initViews() {
        // Needs roomInfo to be loaded, because roomInfo.mode is read below; reloadRoom calls this
        // on the UI thread each time a room load succeeds. The order is top views first, then the
        // user count, follow and share buttons, then the subclass's bindSubViews, and chat views
        // last.
        bindTopViews();

        userCountView = (TextView) findViewById(R.id.tv_user_count);

        followAnchorView = findViewById(R.id.v_follow_anchor);
        followAnchorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                followAnchor(null);
            }
        });

        // Mode 1 hides the share button, and the try swallows the failure if the layout lacks that
        // view. Other modes bind a click listener on the same view without a try.
        if (roomInfo.mode == 1) {
            try {
                findViewById(R.id.v_share).setVisibility(View.GONE);
            } catch (Exception e) {
                // ignore
            }
        } else {
            findViewById(R.id.v_share).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickShare();
                }
            });
        }

        // Subclass views are bound before bindChatViews, which also reads roomInfo.mode and builds
        // the emoticon keyboard.
        bindSubViews();
        bindChatViews();
    }

    /**
     * 绑定顶部视图
     */
    protected void bindTopViews() {
        // Close routes through showExitDialog, which first checks whether closing is allowed.
        findViewById(R.id.v_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_title);
        // The title editor opens only while the activity is alive and isLiving is set. The field
        // is prefilled with the current title, with the cursor at its end.
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isActivityAlive()) {
                    return;
                }
                if (!isLiving) {
                    return;
                }
                final Dialog dialog = new BaseDialog(liveActivity, true, R.layout.dialog_live_title);
                dialog.findViewById(R.id.v_cancel).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                final EditText editText = (EditText) dialog.findViewById(R.id.et_content);
                editText.setText(roomInfo.title);
                editText.setSelection(editText.length());
                editText.setHint("请输入新的直播标题");
                // The keyboard follows the dialog: it is shown once the dialog appears and hidden
                // when the dialog is cancelled, which the OK path also triggers through
                // dialog.cancel().
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        AppUtils.hideViewKeyboard(editText);
                    }
                });
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface d) {
                        AppUtils.showKeyboard(editText);
                    }
                });
                dialog.findViewById(R.id.v_ok).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty field keeps the dialog open and shows a toast. Any non-empty
                        // text is sent, including text made only of spaces.
                        if (editText.length() > 0) {
                            final String title = editText.getText().toString();
                            dialog.cancel();
                            showLoading(null, "正在提交...", false);
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on a worker. roomInfo.title is replaced only when the
                                    // server accepts the change, and the loading indicator is
                                    // hidden either way.
                                    if (roomApi.updateRoomInfo(0L, 9, title, 0L)) {
                                        roomInfo.title = title;
                                        ToastUtil.show("更改成功");
                                    }
                                    hideLoadingSafely();
                                }
                            });
                            return;
                        }
                        ToastUtil.show("请输入新标题");
                    }
                });
                dialog.show();
            }
        });
        actionView = findViewById(R.id.tv_action);
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickReport(roomInfo.anchorUid);
            }
        });
        // actionView (report the anchor) and superView (the manage dialog) start hidden, and
        // nothing in this class shows them again.
        actionView.setVisibility(GONE);
        superView = findViewById(R.id.v_super);
        superView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showManageDialog();
            }
        });
        superView.setVisibility(GONE);
    }

    /**
     * 绑定发言视图
     */
    protected void bindChatViews() {
        findViewById(R.id.v_chat_click).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickChat();
            }
        });
        chatBodyView = findViewById(R.id.v_chat_body);
        findViewById(R.id.v_chat_hide).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideChatInput();
            }
        });
        // The empty listener makes the bottom strip clickable, so taps on it are consumed instead
        // of reaching the views under the input area.
        findViewById(R.id.v_chat_bottom).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tracks the area the soft keyboard covers from layout changes: the screen height minus
        // the bottom of the visible window frame. If that value drops while the emoticon panel is
        // hidden, the keyboard was closed, so the input is hidden. Otherwise the chat body is
        // scrolled so its bottom sits at the visible edge. lastHeight carries the previous reading
        // from one call to the next.
        chatBodyView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                // With the input hidden and no covered height recorded, there is nothing to track.
                // While lastHeight is still positive, passes keep running after hiding until
                // lastHeight is back to 0.
                if (!chatVisible && lastHeight <= 0) {
                    return;
                }
                Rect r = new Rect();
                liveActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // Negative values, where the visible frame reaches past the reported screen
                // height, are clamped to 0.
                int visibleHeight = ScreenUtil.getScreenHeight(liveActivity) - r.bottom;
                if (visibleHeight < 0) {
                    visibleHeight = 0;
                }
                if (visibleHeight < lastHeight && !emoticonVisible) {
                    hideChatInput();
                } else {
                    int[] l = new int[2];
                    chatBodyView.getLocationInWindow(l);
                    // Example: a chat body at y 1700 with height 220 and a visible bottom of 1200
                    // gives yOffset 1700 + 220 - 1200 = 720, lifting the body 720 px.
                    int yOffset = l[1] + chatBodyView.getHeight() - r.bottom;
                    chatBodyView.scrollTo(0, yOffset);
                }
                lastHeight = visibleHeight;
            }
        });
        chatEditView = chatBodyView.findViewById(R.id.v_chat_edit);
        chatEditView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(liveActivity, LiveChatNoticeActivity.class);
                // Request code 104. The screen's "content" extra is sent with sendChat in
                // onActivityResult.
                startActivityForResult(intent.putExtra("uid", roomId), 104);
            }
        });
        chatEditView.setVisibility(GONE);
        this.chatEditText = (EditText) chatBodyView.findViewById(R.id.et_chat);
        chatEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true, consuming the action, only when a KeyEvent with the Enter key code
                // arrives. Editor actions that come with a null event return false and get default
                // handling.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        chatEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field while the emoticon panel is open swaps the panel for the
                // keyboard.
                if (emoticonVisible) {
                    emoticonVisible = false;
                    emoticonView.setVisibility(GONE);
                }
                AppUtils.showKeyboard(chatEditText);
            }
        });
        emoticonView = chatBodyView.findViewById(R.id.v_emoticon);
        emoticonView.setVisibility(GONE);

        // The emoticon switch works only on API 19 and later; on older devices it is hidden.
        if (Build.VERSION.SDK_INT >= 19) {
            chatBodyView.findViewById(R.id.v_emoticon_switch).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    emoticonVisible = !emoticonVisible;
                    if (emoticonVisible) {
                        AppUtils.hideViewKeyboard(chatEditText);
                        // The panel appears 100 ms after the keyboard hide is requested.
                        // emoticonVisible is already true by then, so the layout listener does not
                        // treat the keyboard closing as the input closing.
                        emoticonView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                emoticonView.setVisibility(VISIBLE);
                            }
                        }, 100);
                    } else {
                        emoticonView.setVisibility(GONE);
                        AppUtils.showKeyboard(chatEditText);
                    }
                }
            });
        } else {
            chatBodyView.findViewById(R.id.v_emoticon_switch).setVisibility(GONE);
        }
        chatBodyView.findViewById(R.id.v_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: silence window, network availability, activity alive. Any
                // failure returns and leaves the typed text in place.
                if (MiscUtils.getServerTime() < silencedUntil) {
                    ToastUtil.show("你被禁言中");
                    return;
                }
                if (!AppUtils.isNetworkAvailable(liveActivity, true)) {
                    return;
                }
                if (!isActivityAlive()) {
                    return;
                }
                // An empty field does nothing. Otherwise the text is trimmed and every newline
                // removed; if nothing is left a toast explains, else the text is sent. In both of
                // those cases the field is cleared and the input closed.
                if (chatEditText.length() > 0) {
                    String mesg = chatEditText.getText().toString().trim();
                    mesg = mesg.replace("\n", "");
                    if (mesg.length() == 0) {
                        ToastUtil.show("不能发送空白消息");
                    } else {
                        sendChat(mesg);
                    }
                    chatEditText.setText("");
                    hideChatInput();
                }
            }
        });

        emoticonKeyboard = new EmoticonKeyboard(liveActivity, new EmoticonKeyboard.Listener() {
            @Override
            public void onEmoticonPicked(String emoticon) {
                if (TextUtils.isEmpty(emoticon)) {
                    return;
                }
                int index = chatEditText.getSelectionStart();
                Editable editable;
                // The keyboard reports its delete key with this label string. If
                // emoticonKeyboard.isSurrogate flags the character before the cursor, two
                // characters are removed so a surrogate-pair emoji is not split. Example: a cursor
                // at 5 with a flagged character at 4 deletes range 3 to 5. At position 0 nothing
                // is deleted.
                if (emoticon.equals("删除")) {
                    // 删除按钮
                    if (index > 0) {
                        if (index > 1 && emoticonKeyboard.isSurrogate(chatEditText.getText().charAt(index - 1))) {
                            editable = chatEditText.getText();
                            editable.delete(index - 2, index);
                        } else {
                            editable = chatEditText.getText();
                            editable.delete(index - 1, index);
                        }
                    }
                } else {
                    // Other picks are inserted at the selection start; a selected range is not
                    // replaced.
                    chatEditText.getText().insert(index, emoticon);
                }
            }
        });
        emoticonKeyboard.init();

        // The notice button exists only in mode 0. Its count is fetched on a worker: 0 shows a
        // confirm dialog, a positive count opens the notice editor, and a negative count shows
        // nothing beyond hiding the loading indicator.
        if (roomInfo.mode == 0) {
            chatBodyView.findViewById(R.id.v_notice).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideChatInput();
                    showLoading(null, "请稍候...", false);
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            int count = roomApi.getRedPacketCount();
                            MiscUtils.runWithMinDuration500(this);
                            if (!isActivityAlive()) {
                                return;
                            }
                            if (count == 0) {
                                runOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        new ConfirmDialog(liveActivity, true, null, "对不起，你没有飘屏卡了\n快去乐听商城看看吧！", "知道了").show();
                                    }
                                });
                            } else if (count > 0) {
                                runOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            final Dialog dialog = new BaseDialog(liveActivity, true, R.layout.dialog_live_notice_edit);
                                            final EditText editText = (EditText) dialog.findViewById(R.id.et_content);
                                            dialog.findViewById(R.id.v_cancel).setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.cancel();
                                                }
                                            });
                                            dialog.findViewById(R.id.v_ok).setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        String text = editText.getText().toString().trim();
                                                        text = text.replace("\n", "");
                                                        if (text.length() == 0) {
                                                            ToastUtil.show("内容不能为空");
                                                            return;
                                                        }
                                                        showLoading(null, "正在发送...", false);
                                                        final String content = text;
                                                        ThreadPoolUtil.execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The editor stays open until a send succeeds. On
                                                                // success it is cancelled on the UI thread with a
                                                                // toast, and the loading indicator is dismissed in
                                                                // every case.
                                                                if (roomApi.sendAction(roomId, 11, 0, content)) {
                                                                    if (!isActivityAlive()) {
                                                                        return;
                                                                    }
                                                                    runOnUi(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            dialog.cancel();
                                                                            ToastUtil.show("发送成功");
                                                                        }
                                                                    });
                                                                }
                                                                dismissLoadingSafely();
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface d) {
                                                    AppUtils.hideViewKeyboard(editText);
                                                }
                                            });
                                            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                                @Override
                                                public void onShow(DialogInterface d) {
                                                    AppUtils.showKeyboard(editText);
                                                }
                                            });
                                            dialog.show();
                                        } catch (Exception innerE) {
                                            innerE.printStackTrace();
                                        }
                                    }
                                });
                            }
                            // Runs right after the UI post is queued, so the loading indicator can
                            // disappear before the dialog shows.
                            hideLoadingSafely();
                        }
                    });
                }
            });
        } else {
            chatBodyView.findViewById(R.id.v_notice).setVisibility(GONE);
        }
    }

    /**
     * A sponsor name adds an orange bracketed prefix through UserBadgeBinder, and the title view
     * requests focus. Without one, the plain title is shown and focus is cleared. The work is
     * posted to the UI thread, so workers can call this.
     */
    protected void refreshTitle() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(roomInfo.sponsorName)) {
                        String dumb = "【冠名: " + roomInfo.sponsorName + "】";
                        titleView.setText(UserBadgeBinder.bind(null, dumb, 0xFFFF8700, roomInfo.title));
                        titleView.requestFocus();
                    } else {
                        titleView.setText(roomInfo.title);
                        titleView.clearFocus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posted to the UI thread, and it reads roomInfo.userCount when the post runs, so it shows the
     * latest value even when several updates were queued.
     */
    protected void refreshUserCount() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                try {
                    userCountView.setText(Integer.toString(roomInfo.userCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the static MyInfo.gold when the post runs, so callers change that field first, as the
     * red-packet and box paths do.
     */
    protected void refreshGold() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (goldView != null) {
                    try {
                        goldView.setText(Integer.toString(MyInfo.gold));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Drives a speaking wave from stream volume. The local stream counts as 0 while the mic is
     * off. A zero after a positive reading reuses the last volume once and marks the stream -2;
     * the next zero stores 0 and stops the wave. Example: readings 30, 0, 0 give wave on, still on
     * with 30, then off. An empty streamId stops the wave.
     */
    protected void updateVolume(LiveVolumView view, String streamId) {
        int volume = 0;
        if (!TextUtils.isEmpty(streamId)) {
            boolean isLocal = streamId.equals(StreamConfig.localStreamId);
            volume = isLocal && !isMicOn ? 0 : MicrophoneUtil.getVolume(streamId);
            if (volume > 0) {
                countCache.put(streamId, volume);
            } else if (countCache.containsKey(streamId)) {
                try {
                    int last = countCache.get(streamId);
                    if (last > 0) {
                        // 音量刚降为 0 时仍按上次音量显示一次
                        volume = last;
                        countCache.put(streamId, -2);
                    } else {
                        countCache.put(streamId, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (volume > 0) {
            view.startWave();
        } else {
            view.stopWave();
        }
    }

    /**
     * Re-fetches room data after a recovery on a worker, retrying once if the result is null. A
     * result with liveId of 0 or below is a failure, and only the two listed error codes exit the
     * room; other codes leave the screen as it is. On success onRoomInfoLoaded runs on this worker
     * thread, so implementations must post their own UI changes, and the loading indicator is
     * dismissed only then.
     */
    @Override
    public void recoverLive() {
        if (!isActivityAlive()) {
            return;
        }
        Logger.log(simpleName, "onRecoverLive start");
        // 重新加载房间数据
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                RoomInfo temp = roomApi.getRoomInfo(roomId, false, false, isFromSearch);
                if (!isActivityAlive()) {
                    return;
                }
                boolean success = true;
                if (temp != null) {
                    if (temp.liveId <= 0) {
                        success = false;
                        if (temp.getErrorCode() == -180901) {
                            exitRoom("直播已结束", false);
                            Logger.log(simpleName, "exit : onRecoverLive over");
                        } else if (temp.getErrorCode() == -180902) {
                            exitRoom("你已被踢出房间", false);
                            Logger.log(simpleName, "exit : onRecoverLive kick");
                        }
                    }
                } else {
                    // Second attempt after a null result. A second null ends as a failure with no
                    // message and leaves the loading indicator as it was.
                    temp = roomApi.getRoomInfo(roomId, false, false, isFromSearch);
                    if (!isActivityAlive()) {
                        return;
                    }
                    if (temp != null) {
                        if (temp.liveId <= 0) {
                            success = false;
                            if (temp.getErrorCode() == -180901) {
                                exitRoom("直播已结束", false);
                                Logger.log(simpleName, "exit : onRecoverLive");
                            } else if (temp.getErrorCode() == -180902) {
                                exitRoom("你已被踢出房间", false);
                                Logger.log(simpleName, "exit : onRecoverLive kick");
                            }
                        }
                    } else {
                        success = false;
                    }
                }
                if (success) {
                    try {
                        onRoomInfoLoaded(temp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismissLoadingSafely();
                }
            }
        });
    }

    /**
     * Called from recoverLive on a worker thread with a room whose liveId is positive. The base
     * class does not assign roomInfo on this path.
     */
    protected abstract void onRoomInfoLoaded(RoomInfo temp);

    /**
     * Initial room load after a join. roomInfo is replaced on the worker. Then, on the UI thread,
     * a dead activity, a null room or a liveId of 0 exits; otherwise views are bound, refreshAll
     * runs and initialized becomes true. A non-empty message is then shown in a dialog.
     */
    protected void reloadRoom(final String message) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                roomInfo = roomApi.getRoomInfo(roomId, true, true, isFromSearch);
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive() || roomInfo == null || roomInfo.liveId == 0) {
                            exitRoom(null, false);
                            return;
                        }
                        initViews();
                        // 刷新所有UI
                        refreshAll();
                        initialized = true;

                        if (!TextUtils.isEmpty(message)) {
                            new ConfirmDialog(liveActivity, true, null, message, "知道了").show();
                        }
                    }
                });
            }
        });
    }

    public abstract void onStatusChanged(int status);

    /**
     * On success the current isMicOn is re-applied with force, so the audio engine matches the
     * local flag even though it did not change. The success toast is skipped while living.
     */
    @Override
    public void onMicOnResult(boolean success, String message) {
        if (success) {
            if (!isLiving) {
                ToastUtil.show("上麦成功");
            }
            setCallMic(isMicOn, true);
        } else {
            ToastUtil.show("上麦失败 " + message);
        }
    }

    @Override
    public void onMicOffResult(boolean success, String message) {
        ToastUtil.show(success ? "已下麦" : "下麦失败 " + message);
    }

    protected abstract void setAnchorMic(boolean open);

    /**
     * Success marks the room state 1. For a non-creator who is living or linked, it reopens the
     * mic if it was on and resumes the call. Failure shows a non-cancelable choice between another
     * reconnect and leaving.
     */
    @Override
    public void onReconnectResult(final boolean success, final String message) {
        if (!isActivityAlive()) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    roomApi.setRoomState(1);
                    if (!isCreator && (isLiving || isLinking)) {
                        if (isMicOn) {
                            MicrophoneUtil.openMic();
                        }
                        MicrophoneUtil.resumeCall();
                    }
                    ToastUtil.show(TextUtils.isEmpty(message) ? "断线重连成功" : message);
                    dismissLoadingSafely();
                } else {
                    dismissLoadingSafely();
                    new ConfirmDialog(liveActivity, false, null, "断线重连失败，是否退出房间？", "尝试重连", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The spinner appears only if MicrophoneUtil already reports a
                            // reconnect in progress; reconnect() is requested either way.
                            if (MicrophoneUtil.reconnecting) {
                                // 显示转圈
                                showLoading(null, "正在断线重连，请稍候...", false);
                            }
                            MicrophoneUtil.reconnect();
                        }
                    }, "退出房间", new OnClickListener() {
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
     * Acts only when tryConnectSocket(false, true) returns true. Success sets client role 2 in
     * MicrophoneUtil; failure exits with the server message or a default.
     */
    @Override
    public void onRoomConnectResult(final boolean success, final String message) {
        if (!isActivityAlive()) {
            return;
        }
        if (tryConnectSocket(false, true)) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        MicrophoneUtil.setClientRole(2);
                        return;
                    }
                    exitRoom(TextUtils.isEmpty(message) ? "连接房间失败，请稍后重试" : message, false);
                }
            });
        }
    }

    /**
     * Success continues into reloadRoom, which builds the UI. Failure exits with the server
     * message, or with a creator or viewer default when the message is empty.
     */
    @Override
    public void onRoomJoinResult(final boolean success, final String message) {
        if (!isActivityAlive()) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    reloadRoom(message);
                } else {
                    exitRoom(TextUtils.isEmpty(message)
                            ? (isCreator ? "创建房间失败，请稍后重试" : "进入房间失败，请稍后重试") : message, false);
                }
            }
        });
    }

    /**
     * Marks room state 2 first. A forced disconnect with a message shows a dialog whose only
     * button exits. Otherwise, when this room is the visible activity and the network is up,
     * reconnect starts without a dialog. In every other case a retry-or-exit dialog is shown.
     */
    @Override
    public void onDisconnected(final boolean force, final String message) {
        if (!isActivityAlive()) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                roomApi.setRoomState(2);
                if (force && !TextUtils.isEmpty(message)) {
                    new ConfirmDialog(liveActivity, false, null, message, "知道了", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitRoom(null, false);
                        }
                    }, true).show();
                    return;
                }
                ConfirmDialog confirmDialog;
                // Both branches below build the same dialog; only the visible-room case with
                // network tries the silent reconnect first.
                if (ActivityStack.getShowActivity() == liveActivity) {
                    // 当前在直播间
                    if (AppUtils.isNetworkAvailable(liveActivity, false)) {
                        Logger.log(simpleName, "onLiveRoomDisconnect " + "自动重连");
                        if (MicrophoneUtil.reconnecting) {
                            // 显示转圈
                            showLoading(null, "正在断线重连，请稍候...", false);
                        }
                        MicrophoneUtil.reconnect();
                        return;
                    }
                    confirmDialog = new ConfirmDialog(liveActivity, false, null, "网络不稳定，是否退出房间？", "尝试重连", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MicrophoneUtil.reconnecting) {
                                // 显示转圈
                                showLoading(null, "正在断线重连，请稍候...", false);
                            }
                            MicrophoneUtil.reconnect();
                        }
                    }, "退出房间", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitRoom(null, false);
                        }
                    }, true);
                } else {
                    // 当前不在直播间
                    confirmDialog = new ConfirmDialog(liveActivity, false, null, "网络不稳定，是否退出房间？", "尝试重连", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MicrophoneUtil.reconnecting) {
                                // 显示转圈
                                showLoading(null, "正在断线重连，请稍候...", false);
                            }
                            MicrophoneUtil.reconnect();
                        }
                    }, "退出房间", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitRoom(null, false);
                        }
                    }, true);
                }
                confirmDialog.show();
            }
        });
    }

    /**
     * Three codes end the session through exitRoom with their tip. -70101 records silencedUntil
     * and shows a toast only while that time is still ahead of server time. Any other code is
     * ignored.
     */
    @Override
    public void onServerCode(final int code, long param) {
        String tip;
        switch (code) {
            case -70104:
                tip = "直播已结束";
                break;

            case -70103:
                tip = "你已离开房间";
                break;

            case -70102:
                tip = "房间已关闭";
                break;

            case -70101:
                // param is stored as the end of the silence in server time; the send button
                // compares MiscUtils.getServerTime() with it.
                silencedUntil = param;
                if (MiscUtils.getServerTime() >= param) {
                    return;
                }
                ToastUtil.show("禁言中，别人看不到你的消息");
                return;

            default:
                return;
        }
        exitRoom(tip, false);
    }

    protected abstract void onLiveFlagChanged(boolean living);

    protected abstract void handleLiveMessage(Message msg);

    /**
     * Single entry point for new chat-list messages, synchronized with the other queue users.
     * Because it notifies the adapter and scrolls the ListView, it has to run on the UI thread.
     * The role is normalized and prepare() is called before the message joins messageList.
     */
    protected synchronized void addMessage(LinkUser msg) {
        // s becomes true when giftPlayer accepts the message; it later picks an instant jump over
        // a smooth scroll.
        boolean s = false;
        // 普通及飘屏礼物进入待展示列表
        if (msg.type == 1 && isReady) {
            // Type 1 messages go to the gift player only while the view is ready. An accepted one
            // is queued, and showNextGift is prompted without force.
            s = giftPlayer.play(msg);
            if (s) {
                messageQueue.add(msg);
                resetPending(false);
            }
        }
        // A type 5 message can do both things: start an effect when effectId is positive, and
        // update the room head count when userCount is positive.
        if (msg.type == 5 && msg.effectId > 0) {
            pendingMessages.add(msg);
            drainPendingMessages();
        }
        // 即时人数变化
        if (msg.type == 5 && msg.userCount > 0) {
            roomInfo.userCount = msg.userCount;
            refreshUserCount();
        }
        msg.role = getRoleForUser(msg.uid, msg.role);
        msg.prepare();
        messageList.add(msg);
        // Keeps the list position when the reader has scrolled away: the list is not following,
        // the message is from someone else, the list has at most 500 rows and lastMessageTime is
        // within the last 10 s. Otherwise the list is trimmed and moved to the end.
        if (!scrollToBottom && msg.uid != MyInfo.getUid() && messageList.size() <= 500
                && lastMessageTime + 10 * 1000 > System.currentTimeMillis()) {
            messageAdapter.notifyDataSetChanged();
        } else {
            // Example: 301 rows trims the 81 oldest, leaving 220. At exactly 300 rows nothing is
            // removed.
            if (messageList.size() > 300) {
                while (messageList.size() > 220) {
                    messageList.remove(0);
                }
            }
            messageAdapter.notifyDataSetChanged();
            // When following, an accepted gift jumps to the end and other messages scroll
            // smoothly. When not following, the list jumps and following resumes.
            if (scrollToBottom) {
                if (!s) {
                    messageListView.smoothScrollToPosition(messageAdapter.getCount() - 1);
                } else {
                    messageListView.setSelection(messageAdapter.getCount() - 1);
                }
            } else {
                scrollToBottom = true;
                messageListView.setSelection(messageAdapter.getCount() - 1);
            }
        }
    }

    /**
     * Shows a grab dialog for a red-packet id not shown before. The id is recorded before the
     * dialog is built, so a later failure in building it does not allow a second dialog.
     */
    protected synchronized void showRedPacket(final RedPacket packet) {
        if (!isActivityAlive()) {
            return;
        }
        // 防止重复添加
        if (shownRedPacketIds.contains(packet.id)) {
            return;
        }
        shownRedPacketIds.add(packet.id);
        final Dialog dialog = new BaseDialog(liveActivity, false, R.layout.dialog_live_red_packet);
        final View red_packet_close_left = dialog.findViewById(R.id.v_close_1);
        red_packet_close_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.v_close_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(packet.title);

        ImageUtil.loadSimple((SimpleDraweeView) dialog.findViewById(R.id.iv_head), packet.head);
        ((TextView) dialog.findViewById(R.id.tv_name)).setText(packet.name);

        final View resultView = dialog.findViewById(R.id.v_result);
        resultView.setVisibility(View.GONE);
        final View grabView = dialog.findViewById(R.id.v_grap);
        grabView.setVisibility(View.VISIBLE);
        final ImageView grapImage = (ImageView) dialog.findViewById(R.id.iv_grap);
        grapImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The left close button and the grab button are disabled for the request; on
                // failure only the grab button is re-enabled.
                red_packet_close_left.setEnabled(false);
                grapImage.setEnabled(false);
                // Horizontal flip: X scales from 1 to 0 and back around the centre in 375 ms,
                // repeating until clearAnimation is called.
                ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(375);
                animation.setRepeatCount(-1);
                animation.setInterpolator(new CycleInterpolator(0.5f));
                grapImage.setImageResource(R.drawable.ic_live_red_packet_gold);
                grapImage.startAnimation(animation);
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        final long start = System.currentTimeMillis();
                        // Runs on a worker. A negative result is a failure, 0 means nothing was
                        // left, and a positive result is the gold won.
                        final int result = roomApi.grabRedPacket(packet.id);
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!isActivityAlive()) {
                                        return;
                                    }
                                    if (result < 0) {
                                        // 抢包失败，
                                        grapImage.clearAnimation();
                                        grapImage.setImageResource(R.drawable.ic_live_red_packet_grap);
                                        grapImage.setEnabled(true);
                                        return;
                                    }
                                    // Keeps the flip running for at least 750 ms from the start of
                                    // the request. Example: a 200 ms request waits 550 ms more,
                                    // and a 900 ms request shows the result at once.
                                    long delay = System.currentTimeMillis() - start;
                                    if (delay < 750) {
                                        delay = 750 - delay;
                                    } else {
                                        delay = 0;
                                    }
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                grapImage.clearAnimation();
                                                final TextView gold = (TextView) dialog.findViewById(R.id.tv_gold);
                                                TextView info = (TextView) dialog.findViewById(R.id.tv_info);
                                                // Won gold is added to MyInfo.gold locally before
                                                // the label is refreshed; no balance reload happens
                                                // here.
                                                if (result > 0) {
                                                    MyInfo.gold += result;
                                                    refreshGold();
                                                    gold.setText(Integer.toString(result));
                                                    info.setText("金币");
                                                } else {
                                                    info.setText("手慢了，红包派完了");
                                                    gold.setVisibility(View.GONE);
                                                }
                                                ((TextView) dialog.findViewById(R.id.tv_total)).setText("总额： " + packet.gold + "金币");
                                                // 显示结果
                                                resultView.setVisibility(View.VISIBLE);
                                                grabView.setVisibility(View.GONE);
                                            } catch (Exception innerE) {
                                                innerE.printStackTrace();
                                            }
                                        }
                                    }, delay);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Plays queued effects one at a time. compareAndSet lets only one caller past while an effect
     * plays. That caller plays the head and leaves the flag set until the callback's
     * resetEffectQueue(true) clears it and drains again. While not ready the queue is emptied, and
     * an empty queue just releases the flag.
     */
    protected void drainPendingMessages() {
        if (!loadingFlag.compareAndSet(false, true)) {
            return;
        }
        if (!isReady) {
            pendingMessages.clear();
        } else if (pendingMessages.size() != 0) {
            LinkUser content = pendingMessages.remove(0);
            giftPlayer.playEffect(content, new PlayCallback() {
                @Override
                public void onPlayed(boolean success) {
                    // The callback ignores success, so a failed effect still moves on to the next
                    // one.
                    resetEffectQueue(true);
                }
            });
            return;
        }
        loadingFlag.set(false);
    }

    /**
     * Synchronized, and throttled to one accepted tap per 100 ms. It flips isAnchorMicOn, stores
     * the value on the hotline, redraws the button, sets the local mic and then syncs the flag to
     * the server. The local mic is closed when the new flag is true or the hotline is locked, and
     * opened only when both are false; example: flag off and unlocked opens it.
     */
    protected synchronized void onMicToggle(final HotlineItem hotline, View view) {
        if (!isActivityAlive()) {
            return;
        }
        long now = System.currentTimeMillis();
        // 操作过频
        if (now - lastClickTime < 100) {
            ToastUtil.show("操作过快，请稍后重试");
            return;
        }
        lastClickTime = now;
        isAnchorMicOn = !isAnchorMicOn;
        hotline.micOn = isAnchorMicOn;
        setMicBackground(view, isAnchorMicOn, hotline.locked);
        if (isAnchorMicOn || hotline.locked) {
            setCallMic(false, false);
        } else {
            setCallMic(true, false);
        }
        syncMicState();
    }

    /**
     * Speaking takes precedence over disabled. The muted icon depends on roomInfo.mode, and only
     * when neither state applies is the background cleared.
     */
    protected void setMicBackground(View view, boolean speaking, boolean disabled) {
        if (speaking) {
            view.setBackgroundResource(R.drawable.ic_live_mic_busy);
        } else if (disabled) {
            view.setBackgroundResource(roomInfo.mode == 1 ? R.drawable.ic_live_fun_mic_mute : R.drawable.ic_live_mic_mute);
        } else {
            view.setBackground(null);
        }
    }

    /**
     * 同步麦克风状态到直播间
     */
    protected synchronized void syncMicState() {
        // Runs only while the activity is alive and linked, with at most one request in flight.
        // The flag is captured and sent as action 6 or 7; after the call returns, a changed flag
        // triggers another sync. Example: on is sent, the user turns it off mid-request, so 7
        // follows.
        if (!isActivityAlive()) {
            return;
        }
        if (!isLinking) {
            return;
        }
        if (isSyncingMic) {
            // 正在同步
            return;
        }
        isSyncingMic = true;
        final boolean lastMicState = isAnchorMicOn;
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                roomApi.sendAction(roomId, lastMicState ? 6 : 7, 0, null);
                // Cleared whatever sendAction returned; a failed send is not retried unless the
                // flag has changed meanwhile.
                isSyncingMic = false;
                // 如果用户又做了修改，自动请求同步
                if (isAnchorMicOn != lastMicState) {
                    syncMicState();
                }
            }
        });
    }

    /**
     * Every handled code reads extras from data, so data must be non-null for those codes.
     * resultCode is not checked, and other codes are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            // A fan purchase result counts only when its uid matches this room's roomId.
            case 101: {
                long uid = data.getLongExtra("uid", 0);
                if (uid == roomId) {
                    onFanBuyResult(true);
                }
            }
            return;

            // A missing id extra gives -1 and leaves the chat mode alone.
            case 102: {
                // 改变模式
                int chatMode = data.getIntExtra("id", -1);
                if (chatMode >= 0) {
                    roomInfo.chatMode = chatMode;
                    onModeChanged();
                }
            }
            return;

            // Gold is refreshed even when no packet comes back. The packet dialog opens only when
            // both id and gold are positive, and the packet is credited to the signed-in user.
            case 103: {
                refreshGold();
                int red_packet_id = data.getIntExtra("id", 0);
                int red_packet_gold = data.getIntExtra("gold", 0);
                String red_packet_title = data.getStringExtra("title");
                if (red_packet_id > 0 && red_packet_gold > 0) {
                    RedPacket packet = new RedPacket(red_packet_id, red_packet_gold, red_packet_title, MyInfo.getUid(),
                            MyInfo.getProfile().name, MyInfo.getProfile().head);
                    showRedPacket(packet);
                }
            }
            return;

            // Result of the chat-notice screen from request 104; its content goes straight to
            // sendChat.
            case 104: {
                String content = data.getStringExtra("content");
                sendChat(content);
            }
            return;
        }
    }

    protected abstract void onModeChanged();

    /**
     * Shows the user's own chat line without waiting for a server echo. The text is reported and
     * encoded with TextFilter.KEY, the encoded copy goes to CallRecordReporter on a worker, and a
     * type 3 LinkUser built from the profile and room decorations is added through addMessage. Any
     * exception drops the line after printing it.
     */
    protected void sendChat(final String content) {
        if (!isActivityAlive()) {
            return;
        }
        try {
            // The plain text is reported together with the live id; only the encoded form is
            // handed to CallRecordReporter.
            ReportManager.getInstance().report(2, roomInfo.liveId, content, TextFilter.KEY);
            final String cipher = TextFilter.encode(content, TextFilter.KEY, false);

            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    CallRecordReporter.getInstance().updateRecord(roomId, cipher);
                }
            });

            LinkUser msg = new LinkUser();
            msg.type = 3;
            msg.uid = MyInfo.getUid();
            msg.nick = roomInfo.myNick;
            msg.name = MyInfo.getProfile().name;
            msg.level = MyInfo.getProfile().level;
            msg.senderId = MyInfo.sessionId;
            // The role goes through getRoleForUser so the sender's own line gets the same mapping
            // as incoming lines, and addMessage applies it once more.
            msg.role = getRoleForUser(MyInfo.getUid(), roomInfo.myRole);
            msg.avatar = MyInfo.getProfile().avatarFrame;
            msg.badgeUrl = roomInfo.badgeUrl;
            msg.badgeText = roomInfo.badgeText;
            msg.bubbleStyle = roomInfo.bubbleStyle;
            msg.text = content;
            msg.styleA = roomInfo.styleA;
            msg.styleB = roomInfo.styleB;
            msg.styleC = roomInfo.styleC;
            addMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected SpannableString buildSpan(String badge, String name, String text) {
        return UserBadgeBinder.bind(badge, name, 0xFF3596FF, text);
    }

    /**
     * In mode 1, the room's own uid maps to role 6 and then the anchor to 2. Other modes map only
     * the anchor to 2. Everyone else keeps the given role. Example: in mode 1, a uid equal to both
     * roomId and anchorUid gives 6, because that check comes first.
     */
    protected int getRoleForUser(long uid, int role) {
        if (roomInfo.mode == 1) {
            if (uid == roomId) {
                return 6;
            }
            if (uid == roomInfo.anchorUid) {
                return 2;
            }
        } else {
            if (uid == roomInfo.anchorUid) {
                return 2;
            }
        }
        return role;
    }

    @Override
    public void onUserClick(LinkUser linkUser) {
        onUserClick(linkUser.uid, linkUser.role);
    }

    protected abstract void onUserClick(long uid, int role);

    public void openActivity(Class<?> clz) {
        try {
            liveActivity.startActivity(new Intent(liveActivity, clz));
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * The live_prompt extra is added for the first matching state in the order living, linking,
     * applying, and none is added otherwise. Unlike the wrappers above, startActivity is called
     * directly here, so a failure propagates.
     */
    protected void openProfile(long uid, String name) {
        Intent intent = new Intent(liveActivity, ProfileActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("name", name);
        if (isLiving) {
            intent.putExtra("live_prompt", "正在直播中，不可操作");
        } else if (isLinking) {
            intent.putExtra("live_prompt", "正在连麦中，不可操作");
        } else if (isApplyingLink) {
            intent.putExtra("live_prompt", "申请连麦中，不可操作");
        }
        liveActivity.startActivity(intent);
    }

    /**
     * Opens a gift box through the server, then plays the reveal. The guards run in order:
     * activity alive, no request running, box not null and not locked, not living outside mode 1,
     * enough gold (otherwise the charge screen opens), and the 500-gold limit.
     */
    public synchronized void openBox(final BoxGift box) {
        if (!isActivityAlive()) {
            return;
        }
        if (boxRewardShowing || box == null) {
            return;
        }
        if (box.locked) {
            return;
        }
        if (isLiving && roomInfo.mode != 1) {
            ToastUtil.show("不能在自己的直播间开宝箱哦~");
            return;
        }
        if (MyInfo.gold < box.gold) {
            // 去充值
            openActivity(ChargeActivity.class);
            return;
        }
        if (superGiftLimited && box.gold >= 500) {
            ToastUtil.show("已限制超管赠送500金币以上的礼物\n长按送礼弹框中的余额数可解除限制");
            return;
        }
        if (boxDialog != null && boxDialog.isShowing()) {
            boxDialog.cancel();
        }
        // The anchor uid is captured before the worker starts, so the box goes to the anchor at
        // the time of the tap.
        final long uid = roomInfo.anchorUid;
        // Set before the worker and cleared after the request returns, so repeat taps during the
        // request are ignored.
        boxRewardShowing = true;
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // A null reward means no dialog; only a non-null reward posts one through handler.
                final BoxReward reward = roomApi.openBox(uid, box.id);
                if (!isActivityAlive()) {
                    return;
                }
                if (reward != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            final Dialog dialog = new BaseDialog(liveActivity, false, R.layout.dialog_live_box_reward);
                            ImageUtil.loadWithSize((SimpleDraweeView) dialog.findViewById(R.id.iv_reward), reward.imageUrl, ScreenUtil.dp2px(88), ScreenUtil.dp2px(60));
                            ((TextView) dialog.findViewById(R.id.tv_reward)).setText(reward.text);
                            final View rewardView = dialog.findViewById(R.id.v_reward);
                            rewardView.setVisibility(INVISIBLE);
                            dialog.findViewById(R.id.v_close).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                }
                            });
                            TextView promptView = (TextView) dialog.findViewById(R.id.tv_prompt);
                            promptView.setText(TextUtils.isEmpty(reward.prompt) ? "再试试手气" : reward.prompt);
                            promptView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 自动再开一次
                                    dialog.cancel();
                                    openBox(box);
                                }
                            });

                            // Closes this dialog and opens the gift panel for the anchor through
                            // onClickGift(2, ...).
                            dialog.findViewById(R.id.v_other).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                    onClickGift(2, roomInfo.anchorUid, roomInfo.anchorName);
                                }
                            });
                            // Closing the reward dialog, by any path, scrolls the chat list to the
                            // newest message.
                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface d) {
                                    scrollToEnd(0);
                                }
                            });
                            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInterface) {
                                    // Boxes 1 to 3 have frame sets, and the id selects row id - 1.
                                    // Any other id skips straight to revealing the reward.
                                    if (box.id == 1 || box.id == 2 || box.id == 3) {
                                        final ImageView boxImage = (ImageView) dialog.findViewById(R.id.iv_box);
                                        final int[][] openFrames = {
                                                {R.drawable.ic_live_box_1_1, R.drawable.ic_live_box_1_2, R.drawable.ic_live_box_1_3},
                                                {R.drawable.ic_live_box_2_1, R.drawable.ic_live_box_2_2, R.drawable.ic_live_box_2_3},
                                                {R.drawable.ic_live_box_3_1, R.drawable.ic_live_box_3_2, R.drawable.ic_live_box_3_3}
                                        };
                                        final int[][] foams = {
                                                {R.drawable.ic_live_box_1_5, R.drawable.ic_live_box_1_6, R.drawable.ic_live_box_1_7, R.drawable.ic_live_box_1_8},
                                                {R.drawable.ic_live_box_2_5, R.drawable.ic_live_box_2_6, R.drawable.ic_live_box_2_7, R.drawable.ic_live_box_2_8},
                                                {R.drawable.ic_live_box_3_5, R.drawable.ic_live_box_3_6, R.drawable.ic_live_box_3_7, R.drawable.ic_live_box_3_8}
                                        };
                                        // FrameAnimator.play gets the 3 opening frames with 100
                                        // and 0, then the 4 foam frames with 200 and 100 × 3 =
                                        // 300. The fade-out is posted at 100 × 3 + 200 × 4 = 1100
                                        // ms, and when it ends the reward pops in with a fade and
                                        // a scale from 0.25 over 200 ms.
                                        FrameAnimator.play(boxImage, openFrames[box.id - 1], 100, 0);
                                        FrameAnimator.play(boxImage, foams[box.id - 1], 200, 100 * openFrames[0].length);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                final AlphaAnimation animation = new AlphaAnimation(1, 0);
                                                animation.setDuration(200);
                                                animation.setInterpolator(new LinearInterpolator());
                                                animation.setAnimationListener(new Animation.AnimationListener() {
                                                    @Override
                                                    public void onAnimationStart(Animation animation) {
                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation animation) {
                                                        ImageUtil.clearImage(boxImage);
                                                        final AnimationSet set = new AnimationSet(true);
                                                        final AlphaAnimation animation2 = new AlphaAnimation(0, 1);
                                                        ScaleAnimation animation3 = new ScaleAnimation((float) 0.25, 1, (float) 0.25, 1,
                                                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                                        set.addAnimation(animation2);
                                                        set.addAnimation(animation3);
                                                        set.setDuration(200);
                                                        set.setInterpolator(new LinearInterpolator());
                                                        rewardView.setVisibility(VISIBLE);
                                                        rewardView.startAnimation(set);
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation) {
                                                    }
                                                });
                                                boxImage.startAnimation(animation);
                                            }
                                        }, 100 * openFrames[0].length + 200 * foams[0].length);
                                        return;
                                    }
                                    AnimationSet set = new AnimationSet(true);

                                    AlphaAnimation animation2 = new AlphaAnimation(0, 1);
                                    ScaleAnimation animation3 = new ScaleAnimation((float) 0.25, 1, (float) 0.25, 1,
                                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    set.addAnimation(animation2);
                                    set.addAnimation(animation3);
                                    set.setDuration(200);
                                    set.setInterpolator(new LinearInterpolator());
                                    rewardView.setVisibility(VISIBLE);
                                    rewardView.startAnimation(set);

                                }
                            });
                            dialog.show();
                        }
                    });
                }
                // Reached after the request whether or not a reward came back, which lets the next
                // openBox call proceed.
                boxRewardShowing = false;
            }
        });
    }

    /**
     * 购买粉丝
     */
    @Override
    public void onFanBuyClick() {
        // Official rooms have no fan purchase. Other rooms open the purchase screen with request
        // code 101 and the anchor's uid, name and head.
        if (!isActivityAlive()) {
            return;
        }
        if (roomInfo.isOfficial) {
            return;
        }
        Intent intent = new Intent(liveActivity, DHFanBuyActivity.class);
        intent.putExtra("uid", roomInfo.anchorUid);
        intent.putExtra("name", roomInfo.anchorName);
        intent.putExtra("head", roomInfo.anchorHead);
        startActivityForResult(intent, 101);
    }

    /**
     * 点击了送礼
     */
    protected abstract void onClickGift(GiftAdapter gift);

    protected abstract void onClickGift(int id, long anchor_uid, String title);

    protected abstract void onClickCall();

    /**
     * 点击了聊天框
     */
    protected void onClickChat() {
        if (!isActivityAlive()) {
            return;
        }
        // The notice-editor entry is shown only to the creator, a living user, or a user whose
        // myRole is 3 or 1.
        chatEditView.setVisibility(isCreator || isLiving || roomInfo.myRole == 3 || roomInfo.myRole == 1 ? VISIBLE : GONE);
        showChatInput();
    }

    /**
     * Returns if the chat views were never bound. The 300 ms scroll delay lets the keyboard open
     * before the jump to the newest message.
     */
    protected void showChatInput() {
        if (chatBodyView == null) {
            return;
        }
        chatVisible = true;
        // 显示发言框
        if (roomInfo.isOfficial) {
            chatBodyView.findViewById(R.id.v_notice).setVisibility(GONE);
        }
        chatBodyView.setVisibility(VISIBLE);
        AppUtils.showKeyboard(chatEditText);
        scrollToEnd(300);
    }

    /**
     * No-op when the input is hidden. Otherwise both the panel and the keyboard close and the
     * emoticon state resets, so the next show starts with the keyboard.
     */
    protected void hideChatInput() {
        if (!chatVisible) {
            return;
        }
        chatBodyView.setVisibility(GONE);
        emoticonView.setVisibility(GONE);
        emoticonVisible = false;
        chatVisible = false;
        AppUtils.hideViewKeyboard(chatEditText);
        scrollToEnd(0);
    }

    /**
     * 关注主播
     *
     * @param listener
     */
    public void followAnchor(final LiveCallback listener) {
        if (!isActivityAlive()) {
            return;
        }
        EventLogger.logEvent("click_livehouse_attention");
        // Mode 1 follows through HttpLoadHelper: the anchor plus roomApi.linkUid when it differs
        // (anchor 10 and link 20 give [10, 20]), and the button is hidden on success. Other modes
        // use TaskUtil.follow and only disable the button. In both cases followState becomes 3 for
        // VIP users and 2 otherwise, and listener hears true only after a success.
        if (roomInfo.mode == 1) {
            new HttpLoadHelper(liveActivity, "正在关注...") {
                @Override
                public Object loadData() {
                    JSONArray uids = new JSONArray();
                    uids.put(roomInfo.anchorUid);
                    if (roomApi.linkUid != roomInfo.anchorUid) {
                        uids.put(roomApi.linkUid);
                    }
                    return UserSession.getInstance().follow(uids, true);
                }

                @Override
                public void loadOK(View v, Object innerData) {
                    if ((Boolean) innerData) {
                        roomInfo.followState = UserSession.getInstance().isVipUser ? 3 : 2;
                        followAnchorView.setVisibility(GONE);
                        if (listener != null) {
                            listener.onResult(true);
                        }
                    }
                }
            };
        } else {
            TaskUtil.follow(liveActivity, roomInfo.anchorUid, true, new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    roomInfo.followState = UserSession.getInstance().isVipUser ? 3 : 2;
                    followAnchorView.setEnabled(false);
                    if (listener != null) {
                        listener.onResult(true);
                    }
                }
            }, null);
        }
    }

    /**
     * A uid of 0 shows a toast instead of the list. The listener's second argument plus 1 is sent
     * as the reason, so the four labels map to 1 to 4. A toast follows a success, and the loading
     * indicator is hidden in every case.
     */
    protected void onClickReport(final long uid) {
        if (!isActivityAlive()) {
            return;
        }
        if (uid == 0) {
            ToastUtil.show("无举报对象");
            return;
        }
        List<String> list = new ArrayList<>();
        list.add("色情内容");
        list.add("政治敏感");
        list.add("节目质量差");
        list.add("广告");
        OrderLauncher.showList(liveActivity, true, 0, list, new ItemClickListener() {
            @Override
            public void onItemClick(int i, final int id) {
                showLoading(null, "正在举报...", false);
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (roomApi.sendAction(uid, 5, id + 1, null)) {
                            ToastUtil.show("举报成功");
                        }
                        hideLoadingSafely();
                    }
                });
            }
        }).show();
    }

    /**
     * 点击了分享
     */
    protected void onClickShare() {
        if (!isActivityAlive()) {
            return;
        }
        EventLogger.logEvent("click_livehouse_share");
        // Built once; later taps only show it again. The share link carries liveId and the Base64
        // of the user's uid, and the title and description depend on mode, with the sponsor prefix
        // only in mode 1.
        if (shareDialog == null) {
            shareDialog = new BaseDialog(liveActivity, true, R.layout.dialog_share);
            shareDialog.initWindow(false, true);
            shareDialog.findViewById(R.id.v_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.cancel();
                }
            });
            String url = UrlBuilder.build("wap/live/share_live.htm") + "?id=" + roomInfo.liveId
                    + "&srcid=" + Base64Util.encode(Long.toString(MyInfo.getUid()).getBytes());

            String title = roomInfo.mode == 1 ? (roomInfo.anchorName + "正在乐听互动直播，娱乐模式等你一起happy~") : (roomInfo.anchorName + "正在乐听电台直播《" + roomInfo.title + "》");
            String desc = roomInfo.mode == 1 ? (!TextUtils.isEmpty(roomInfo.sponsorName)? ("【冠名: " + roomInfo.sponsorName + "】" + roomInfo.title) : roomInfo.title) : "别见外，过来一起聊！";

            final String url2 = url;
            final String title2 = title;
            final String desc2 = desc;
            // The wechat_friend, wechat_circle and sina buttons load the room cover on a worker
            // first; the third loadBitmap argument is false only for wechat_friend. qq_friend
            // passes roomInfo.cover as is, with no preload. Each button sets roomApi.shareRoomId
            // before handing off.
            shareDialog.findViewById(R.id.v_wechat_friend).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.cancel();
                    showLoading(null, "请稍候...", false);
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            // 加载封面
                            final Bitmap cover = AvatarLoader.loadBitmap(liveActivity, roomInfo.cover, false);
                            if (!isActivityAlive()) {
                                return;
                            }
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingSafely();
                                    roomApi.shareRoomId = roomInfo.liveId;
                                    ShareHelper.share(liveActivity, 6,
                                            null, url2, cover, title2, desc2, false);
                                }
                            });
                        }
                    });
                }
            });
            shareDialog.findViewById(R.id.v_wechat_circle).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.cancel();
                    showLoading(null, "请稍候...", false);
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            // 加载封面
                            final Bitmap cover = AvatarLoader.loadBitmap(liveActivity, roomInfo.cover, true);
                            if (!isActivityAlive()) {
                                return;
                            }
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingSafely();
                                    roomApi.shareRoomId = roomInfo.liveId;
                                    ShareHelper.share(liveActivity, 6,
                                            null, url2, cover, title2 + "，" + desc2, "", true);
                                }
                            });
                        }
                    });
                }
            });
            shareDialog.findViewById(R.id.v_sina).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.cancel();
                    showLoading(null, "请稍候...", false);
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            // 加载封面
                            final Bitmap cover = AvatarLoader.loadBitmap(liveActivity, roomInfo.cover, true);
                            if (!isActivityAlive()) {
                                return;
                            }
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingSafely();
                                    roomApi.shareRoomId = roomInfo.liveId;
                                    SinaShareHelper.share(liveActivity, 6,
                                            null, url2, cover, title2 + "，" + desc2 + "#乐听电台#");
                                }
                            });
                        }
                    });
                }
            });
            shareDialog.findViewById(R.id.v_qq_friend).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.cancel();
                    roomApi.shareRoomId = roomInfo.liveId;
                    QqShareHelper.share(6, null, liveActivity, url2, title2, desc2, roomInfo.cover, null);
                }
            });
        }
        shareDialog.show();
    }

    /**
     * While living, the anchor avatar toggles the mic through setAnchorMic; otherwise it opens the
     * anchor as a role 2 user.
     */
    protected void onClickAnchor() {
        if (!isActivityAlive()) {
            return;
        }
        if (isLiving) {
            setAnchorMic(!isMicOn);
        } else {
            onUserClick(roomInfo.anchorUid, 2);
        }
    }

    /**
     * Shown once: the stored flag is set before the dialog appears, so how it is dismissed does
     * not matter.
     */
    protected void showMicGuide() {
        if (!NoticeStore.isMicGuideShown()) {
            NoticeStore.setMicGuideShown();
            ConfirmDialog guideDialog;
            guideDialog = new ConfirmDialog(liveActivity, false, null,
                    !isLiving && roomInfo.mode == 1
                            ? "点击屏幕左下方麦克风按钮可开/关麦克风"
                            : "点击自己头像，可开/关麦克风。",
                    "好的");
            guideDialog.show();
        }
    }

    /**
     * checkCanClose may block with its own dialog. A creator in a room not in mode 1, or a living
     * user in mode 1, gets an end-broadcast confirmation. Everyone else chooses between minimizing
     * and leaving, and minimizing is refused while living, linked or applying.
     */
    public void showExitDialog() {
        if (!isActivityAlive()) {
            return;
        }
        if (!checkCanClose()) {
            return;
        }
        ConfirmDialog dialog;
        if (isExitAsEnd()) {
            dialog = new ConfirmDialog(liveActivity, true, null, "确认结束本次直播?", "取消", "确定", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    leaveRoom(null);
                }
            }, true);
        } else {
            dialog = new ConfirmDialog(liveActivity, true, null, "是否确认退出直播间？", "最小化", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLiving) {
                        ToastUtil.show("正在直播中，无法最小化");
                        return;
                    }
                    if (isLinking) {
                        ToastUtil.show("正在连麦中，无法最小化");
                        return;
                    }
                    if (isApplyingLink) {
                        ToastUtil.show("申请连麦中，无法最小化");
                        return;
                    }
                    minimizeRoom();
                }
            }, "退出", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    leaveRoom(null);
                }
            }, true);
        }
        dialog.show();
    }

    /**
     * Moves the whole task to the back instead of finishing, so the room keeps running.
     * foregroundFlag is reset to 0 first.
     */
    protected void minimizeRoom() {
        TaskUtil.foregroundFlag = 0;
        liveActivity.moveTaskToBack(true);
        liveActivity.overridePendingTransition(0, R.anim.out_to_right);
    }

    /**
     * 退出直播间
     *
     * @param message
     * @param force   为 true 时显示直播总结
     */
    public synchronized void exitRoom(final String message, final boolean force) {
        // Runs the release path only when tryLeaveRoom(true, false) returns true. Otherwise a
        // non-forced call on an unfinished activity just resets linkUid, finishes the activity and
        // opens nextRoomUid if it is set. Clearing isReady first stops new gifts and effects from
        // being played.
        if (tryLeaveRoom(true, false)) {
            isReady = false;
            // Other components learn of the exit through this local broadcast, and the call record
            // is reset so later chat is not attached to this room.
            BroadcastHelper.getInstance(liveActivity).sendBroadcast(new Intent("com.qk.qingka.LIVE_EXIT"));
            CallRecordReporter.getInstance().recordRoomId = 0;
            CallRecordReporter.getInstance().recordData = null;
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    //清空消息队列
                    handler.removeCallbacksAndMessages(null);
                    // Release order on the UI thread: handler posts dropped, microphone released,
                    // CallStatusReporter reset, then the gift, effect and IM players stopped and
                    // nulled.
                    MicrophoneUtil.release();
                    CallStatusReporter.setLive(true);
                    CallStatusReporter.clear();
                    if (giftPlayer != null) {
                        giftPlayer.stop();
                        giftPlayer = null;
                    }
                    if (effectPlayer != null) {
                        effectPlayer.stop();
                        effectPlayer = null;
                    }
                    if (imPlayer != null) {
                        imPlayer.release();
                        imPlayer = null;
                    }
                    dismissLoadingSafely();
                    if (force) {
                        roomApi.setRoomState(2);
                        // The summary copies its fields from roomInfo now, before the worker loads
                        // the cover and submits it.
                        final LiveSummary summary = new LiveSummary();
                        summary.liveId = roomInfo.liveId;
                        summary.isOfficial = roomInfo.isOfficial;
                        summary.title = roomInfo.title;
                        summary.cover = roomInfo.cover;
                        summary.startTime = roomInfo.startTime;
                        summary.anchorUid = roomInfo.anchorUid;
                        summary.anchorHead = roomInfo.anchorHead;
                        // Followed means followState is 2 or 3, the values followAnchor sets.
                        summary.followed = roomInfo.followState >= 2;
                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap cover = null;
                                // Only mode 0 loads the room cover, blurred via
                                // ImageUtil.blurBitmap(cover, 10). Mode 1, or a failed load, falls
                                // back to ic_live_fun_bg.
                                if (roomInfo.mode == 0) {
                                    cover = AvatarLoader.loadBitmap(liveActivity, TaskUtil.fixUrl(summary.cover), false);
                                }
                                if (cover != null) {
                                    cover = ImageUtil.blurBitmap(cover, 10);
                                }
                                final Bitmap coverFinal = cover;
                                // Submission runs on the same worker after the cover is loaded and
                                // blurred, so the dialog appears only when both are done.
                                final boolean submitted = roomApi.submitSummary(summary);
                                runOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 总结界面
                                        final BaseDialog dialog = new BaseDialog(liveActivity, true, R.layout.dialog_live_over);
                                        dialog.matchWidth();
                                        // Cancelling the summary, including through its close
                                        // button, resets the room state and linkUid and finishes
                                        // the activity if it is not already finishing.
                                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface d) {
                                                if (!liveActivity.isFinishing()) {
                                                    roomApi.setRoomState(0);
                                                    roomApi.linkUid = 0;
                                                    liveActivity.finish();
                                                    liveActivity.overridePendingTransition(0, R.anim.out_to_right);
                                                }
                                            }
                                        });
                                        dialog.findViewById(R.id.v_close).setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.cancel();
                                            }
                                        });
                                        if (coverFinal != null) {
                                            ((ImageView) dialog.findViewById(R.id.iv_cover)).setImageBitmap(coverFinal);
                                        } else {
                                            ImageUtil.loadResource((ImageView) dialog.findViewById(R.id.iv_cover), R.drawable.ic_live_fun_bg);
                                        }
                                        // 设置头部
                                        View head = View.inflate(liveActivity, R.layout.view_live_over_head, null);
                                        ((TextView) head.findViewById(R.id.tv_title)).setText(summary.title);

                                        // Duration and points appear only when submitSummary
                                        // returned true, and they read summary.endTime and points
                                        // after that call. Example: 3,725,000 ms gives 3725 s, so
                                        // h is 1, m is 62 % 60 = 2 and s is 5, shown as 01:02:05.
                                        StringBuffer sb = new StringBuffer("开播时间: " + TimeFormatter.format(summary.startTime, "MM-dd HH:mm"));
                                        if (submitted) {
                                            // The long difference is cast to int before the
                                            // division by 1000, and a negative result skips the
                                            // duration.
                                            int duration = (int) (summary.endTime - summary.startTime) / 1000;
                                            if (duration >= 0) {
                                                sb.append(" | 直播时长: ");
                                                int h = duration / 3600;
                                                int m = duration / 60 % 60;
                                                int sec = duration % 60;
                                                sb.append(h < 10 ? ("0" + h) : h).append(":");
                                                sb.append(m < 10 ? ("0" + m) : m).append(":");
                                                sb.append(sec < 10 ? ("0" + sec) : sec);
                                            }
                                        }
                                        ((TextView) head.findViewById(R.id.tv_time)).setText(sb.toString());
                                        if (!TextUtils.isEmpty(liveReason)) {
                                            ((TextView) head.findViewById(R.id.tv_reason)).setText(liveReason);
                                        } else {
                                            head.findViewById(R.id.tv_reason).setVisibility(GONE);
                                        }
                                        // Evaluated as (official and creator) or living.
                                        if (roomInfo.isOfficial && isCreator || isLiving) {
                                            ((TextView) head.findViewById(R.id.tv_points)).setText(submitted ? "本场积分: " + Integer.toString(summary.points) : "");
                                        } else {
                                            head.findViewById(R.id.tv_points).setVisibility(GONE);
                                        }
                                        // Viewers who are not living see the anchor card. Official
                                        // rooms hide the prompt and follow button; unfollowed
                                        // anchors get a follow button that hides itself after a
                                        // success; followed anchors get a thank-you line.
                                        if (isLiving) {
                                            head.findViewById(R.id.v_user).setVisibility(GONE);
                                        } else {
                                            head.findViewById(R.id.v_user).setVisibility(VISIBLE);
                                            ImageUtil.loadSimple((SimpleDraweeView) head.findViewById(R.id.iv_head), summary.anchorHead);
                                            TextView prompt = (TextView) head.findViewById(R.id.tv_prompt);
                                            final View follow = head.findViewById(R.id.v_follow);
                                            if (summary.isOfficial) {
                                                prompt.setVisibility(GONE);
                                                follow.setVisibility(GONE);
                                            } else if (!summary.followed) {
                                                prompt.setText("关注主播，不错过下次直播。");
                                                follow.setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        TaskUtil.follow(liveActivity, summary.anchorUid, true, new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                try {
                                                                    follow.setEnabled(false);
                                                                    follow.setVisibility(View.INVISIBLE);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }, null);
                                                    }
                                                });
                                            } else {
                                                prompt.setText("谢谢你的收听，记得下次再来~");
                                                follow.setVisibility(GONE);
                                            }
                                        }
                                        // The tag row shows only when the summary list has
                                        // entries; the adapter receives the list either way.
                                        if (summary.list != null && summary.list.size() > 0) {
                                            ((TextView) head.findViewById(R.id.tv_list_tag)).setText(summary.listTag);
                                            head.findViewById(R.id.v_list_tag).setVisibility(VISIBLE);
                                        } else {
                                            head.findViewById(R.id.v_list_tag).setVisibility(GONE);
                                        }
                                        ListView listView = (ListView) dialog.findViewById(R.id.lv_list);
                                        listView.addHeaderView(head);

                                        TagListAdapter adapter = new TagListAdapter(liveActivity);
                                        adapter.init();
                                        adapter.setData(summary.list);
                                        listView.setAdapter(adapter);
                                        dialog.show();
                                    }
                                });
                            }
                        });
                    } else {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.show(message);
                        }
                        // A finishing activity is left alone apart from the log. Otherwise the
                        // state and linkUid are reset, and a nextRoomUid above 0 opens that room
                        // with a slide transition.
                        if (!liveActivity.isFinishing()) {
                            Logger.log(simpleName, "exit : 已关闭");
                            roomApi.setRoomState(0);
                            roomApi.linkUid = 0;
                            if (nextRoomUid > 0) {
                                // 打开新的直播间
                                liveActivity.finish();
                                Intent intent = new Intent(liveActivity, LiveRoomActivity.class);
                                startActivity(intent.putExtra("uid", nextRoomUid));
                                liveActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            } else {
                                liveActivity.finish();
                                liveActivity.overridePendingTransition(0, R.anim.out_to_right);
                            }
                        } else {
                            Logger.log(simpleName, "exit : 已强制关闭");
                        }
                    }
                }
            });
        } else if (!force && !liveActivity.isFinishing()) {
            // Path for a tryLeaveRoom that returned false: no release of players or microphone,
            // only the finish and the optional next room.
            roomApi.linkUid = 0;
            liveActivity.finish();
            if (nextRoomUid > 0) {
                startActivity(new Intent(liveActivity, LiveRoomActivity.class).putExtra("uid", nextRoomUid));
                liveActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }
    }

    /**
     * (creator and not mode 1) or (living and mode 1). These users end the broadcast instead of
     * just leaving it.
     */
    private boolean isExitAsEnd() {
        return isCreator && roomInfo.mode != 1 || isLiving && roomInfo.mode == 1;
    }

    /**
     * Blocks closing only for an official room while living with a myRole other than 5, after
     * showing an explanation.
     */
    private boolean checkCanClose() {
        if (roomInfo.isOfficial && isLiving && roomInfo.myRole != 5) {
            new ConfirmDialog(liveActivity, true, null, "您还在直播中，无法关闭直播间", "知道了").show();
            return false;
        }
        return true;
    }

    /**
     * 切换房间
     */
    public void switchRoom(final long uid) {
        // Leaves the current room on a worker, passing true as the second argument, the value
        // leaveRoom uses for ending. Only on success does it set nextRoomUid and call exitRoom,
        // whose non-forced path opens the new room. On failure it just hides the loading
        // indicator.
        showLoading(null, "正在切换房间...", false);
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (roomApi.leaveRoom(roomId, true)) {
                    nextRoomUid = uid;
                    exitRoom(null, false);
                } else {
                    hideLoadingSafely();
                }
            }
        });
    }

    /**
     * True once followState is 2 or 3.
     */
    public boolean isGiftAllowed() {
        return roomInfo.followState >= 2;
    }

    /**
     * 点击了退出
     *
     * @param listener
     */
    public void leaveRoom(final LiveCallback listener) {
        // A blocked close reports false. A non-ending leave sets room state 0 at once, retries a
        // failed leave once with false, exits regardless and reports true. An ending leave exits
        // with the summary only on success; on failure the loading indicator is dismissed, the
        // screen stays, and listener gets the real result.
        if (!checkCanClose()) {
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        }
        final boolean asEnd = isExitAsEnd();
        if (!asEnd) {
            roomApi.setRoomState(0);
        }
        showLoading(null, asEnd ? "正在关闭..." : "正在退出...", false);
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = roomApi.leaveRoom(roomId, asEnd);
                if (asEnd) {
                    if (success) {
                        exitRoom(null, true);
                    } else {
                        dismissLoadingSafely();
                    }
                    if (listener != null) {
                        listener.onResult(success);
                    }
                } else {
                    if (!success) {
                        roomApi.leaveRoom(roomId, false);
                    }
                    exitRoom(null, false);
                    if (listener != null) {
                        listener.onResult(true);
                    }
                }
            }
        });
    }

    /**
     * Admin menu. The last three entries are added only for non-official rooms, so positions 6 to
     * 8 exist only there. The switch treats the listener's second argument as the entry's
     * position.
     */
    public void showManageDialog() {
        if (!isActivityAlive()) {
            return;
        }
        List<String> list = new ArrayList<>();
        list.add("警告主播");
        list.add("房间置顶");
        list.add("全房间通告");
        list.add("发红包");
        list.add("锁定房间");
        list.add("解锁房间");

        if (!roomInfo.isOfficial) {
            list.add("关闭房间");
            list.add("封禁房间");
            list.add("断开PK");
        }
        OrderLauncher.showList(liveActivity, true, 0, list, new ItemClickListener() {
            @Override
            public void onItemClick(int i, int what) {
                if (!isActivityAlive()) {
                    return;
                }
                try {
                    switch (what) {
                        case 0:
                            showSuperEdit(0, roomInfo.anchorUid, "请输入警告主播的内容", false, "发送", 1);
                            return;

                        case 1:
                            if (roomInfo.isOfficial) {
                                ToastUtil.show("官方直播间无需置顶");
                                return;
                            }
                            List<String> topList = new ArrayList<>();
                            topList.add("置顶30分钟");
                            topList.add("置顶60分钟");
                            // Pin length: position 0 sends 30 as the last argument, and any other
                            // position sends 60.
                            OrderLauncher.showList(liveActivity, true, 0, topList, new ItemClickListener() {
                                @Override
                                public void onItemClick(int i, final int what2) {
                                    showLoading(null, "正在置顶...", false);
                                    ThreadPoolUtil.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (roomApi.doAdminAction(roomId, roomId, 6, 0L, null, 0,
                                                    0, 0, what2 == 0 ? 30 : 60)) {
                                                ToastUtil.show("已置顶");
                                            }
                                            dismissLoadingSafely();
                                        }
                                    });
                                }
                            }).show();
                            return;

                        case 2:
                            showSuperEdit(1, roomId, "请输入全房间通告的内容", true, "发送", 2);
                            return;

                        case 3: {
                            final Dialog dialog3 = new BaseDialog(liveActivity, true, R.layout.dialog_live_super_send_red_packet);
                            final View cancel = dialog3.findViewById(R.id.v_cancel);
                            cancel.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog3.cancel();
                                }
                            });
                            final EditText goldText = (EditText) dialog3.findViewById(R.id.et_gold);
                            goldText.setText("");

                            final EditText countText = (EditText) dialog3.findViewById(R.id.et_count);
                            countText.setText("");

                            final EditText titleText = (EditText) dialog3.findViewById(R.id.et_title);
                            titleText.setText("");

                            dialog3.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface d) {
                                    AppUtils.hideActivityKeyboard(liveActivity);
                                }
                            });
                            dialog3.findViewById(R.id.v_ok).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both gold and count must be non-empty. The count must parse
                                    // and be non-zero, the gold must parse, and the count may not
                                    // exceed the gold; example: 100 gold in 10 packets passes, 10
                                    // gold in 20 packets is refused. The title may be empty.
                                    if (goldText.length() > 0 && countText.length() > 0) {
                                        final int count;
                                        try {
                                            count = Integer.parseInt(countText.getText().toString());
                                        } catch (NumberFormatException e) {
                                            ToastUtil.show("请输入红包个数");
                                            return;
                                        }
                                        if (count == 0) {
                                            ToastUtil.show("请输入红包个数");
                                            return;
                                        }
                                        final int totalGold;
                                        try {
                                            totalGold = Integer.parseInt(goldText.getText().toString());
                                        } catch (NumberFormatException e) {
                                            ToastUtil.show("请输入正确的金币数");
                                            return;
                                        }
                                        if (count > totalGold) {
                                            ToastUtil.show("红包个数不能大于总金币");
                                            return;
                                        }
                                        dialog3.cancel();
                                        final String title = titleText.getText().toString();
                                        showLoading(null, "正在发红包...", false);
                                        ThreadPoolUtil.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A positive id is success. The spent gold is
                                                // subtracted locally, the label refreshed and the
                                                // packet shown, which records its id so a later
                                                // server push of the same packet is skipped.
                                                final int packet_id = roomApi.createRedPacket(totalGold, count, title);
                                                if (packet_id > 0) {
                                                    runOnUi(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            MyInfo.gold -= totalGold;
                                                            refreshGold();
                                                            RedPacket packet = new RedPacket(packet_id, totalGold, title, MyInfo.getUid(),
                                                                    MyInfo.getProfile().name, MyInfo.getProfile().head);
                                                            showRedPacket(packet);
                                                        }
                                                    });
                                                }
                                                dismissLoadingSafely();
                                            }
                                        });
                                    }
                                }
                            });
                            dialog3.show();
                            return;
                        }
                        case 4:
                            showLoading(null, "正在锁定房间...", false);
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (roomApi.doAdminAction(roomId, roomId, 9, 0L, null, 0,
                                            0, 0, 0)) {
                                        ToastUtil.show("锁定成功");
                                    }
                                    dismissLoadingSafely();
                                }
                            });
                            return;
                        case 5:
                            showLoading(null, "正在解锁房间...", false);
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (roomApi.doAdminAction(roomId, roomId, 10, 0L, null, 0,
                                            0, 0, 0)) {
                                        ToastUtil.show("解锁成功");
                                    }
                                    dismissLoadingSafely();
                                }
                            });
                            return;

                        case 6:
                            showSuperEdit(3, roomId, "请输入关闭房间的原因", false, "关闭房间", 5);
                            return;

                        case 7:
                            showSuperEdit(2, roomId, "请输入封禁房间的原因", false, "封禁房间", 4);
                            return;

                        case 8:
                            // Asks for confirmation before sending the disconnect action.
                            new ConfirmDialog(liveActivity, true, null, "断开后，双方结束PK，该场次即算作无效场，是否确认？", "取消", "确定", new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showLoading(null, "正在断开...", false);
                                    ThreadPoolUtil.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (roomApi.doAdminAction(roomId, roomId, 14, 0L, null, 0,
                                                    0, 0, 0)) {
                                                ToastUtil.show("已断开");
                                            }
                                            dismissLoadingSafely();
                                        }
                                    });
                                }
                            }, true).show();
                            return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    /**
     * Loads the preset texts for type on a worker, then builds an editor whose OK sends
     * doAdminAction with roomId, targetUid, action, the content and the level. The loading
     * indicator is dismissed before the alive check, so it is cleared even when the dialog is
     * never shown.
     */
    private void showSuperEdit(final int type, final long targetUid, final String hint, final boolean showLevel,
                               final String okText, final int action) {
        showLoading(null, null, false);
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> list = roomApi.getPresetTexts(type);
                dismissLoadingSafely();
                if (!isActivityAlive()) {
                    return;
                }
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        final Dialog dialog = new BaseDialog(liveActivity, true, R.layout.dialog_live_super_edit);
                        dialog.findViewById(R.id.v_cancel).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                        final TextView[] levels = {
                                (TextView) dialog.findViewById(R.id.tv_level_0),
                                (TextView) dialog.findViewById(R.id.tv_level_1),
                                (TextView) dialog.findViewById(R.id.tv_level_2)
                        };
                        // The level buttons are mutually exclusive: a tap selects only its own
                        // index and darkens its text, and greys the rest.
                        for (int i = 0; i < levels.length; i++) {
                            final int index = i;
                            levels[i].setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 选择按钮状态
                                    for (int j = 0; j < levels.length; j++) {
                                        levels[j].setSelected(j == index);
                                        levels[j].setTextColor(j == index ? 0xFF000000 : 0xFF999999);
                                    }
                                }
                            });
                        }
                        final EditText text = (EditText) dialog.findViewById(R.id.et_content);
                        text.setText("");
                        text.setHint(hint);

                        dialog.findViewById(R.id.v_level).setVisibility(showLevel ? VISIBLE : GONE);
                        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.v_prompt);
                        layout.removeAllViews();
                        // Each preset becomes a tappable row that replaces the field's text. A
                        // null or empty list leaves the row area empty.
                        if (list != null && list.size() > 0) {
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                final TextView tv = new TextView(liveActivity);
                                tv.setTextColor(0xFF000000);
                                tv.setTextSize(16);
                                tv.setText(list.get(i));
                                tv.setMaxLines(2);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.bottomMargin = ScreenUtil.dp2px(10);
                                layout.addView(tv, params);
                                final String value = list.get(i);
                                tv.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        text.setText(value);
                                    }
                                });
                            }
                        }
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface d) {
                                AppUtils.hideViewKeyboard(text);
                            }
                        });
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface onShowListener) {
                                AppUtils.showKeyboard(text);
                            }
                        });
                        final TextView okButton = (TextView) dialog.findViewById(R.id.tv_ok);
                        okButton.setText(okText);
                        okButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Empty text does nothing. The level stays 0 unless showLevel is
                                // set and a button is selected; example: selecting the third
                                // button gives level 2.
                                if (text.length() > 0) {
                                    String content = text.getText().toString();
                                    int level = 0;
                                    if (showLevel) {
                                        for (int j = 0; j < levels.length; j++) {
                                            if (levels[j].isSelected()) {
                                                level = j;
                                                break;
                                            }
                                        }
                                    }
                                    dialog.cancel();
                                    showLoading(null, "正在" + okText + "...", false);
                                    final String content2 = content;
                                    final int finalLevel = level;
                                    ThreadPoolUtil.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (roomApi.doAdminAction(roomId, targetUid, action,
                                                    0L, content2, finalLevel, 0, 0, 0)) {
                                                ToastUtil.show(okText + "成功");
                                            }
                                            dismissLoadingSafely();
                                        }
                                    });
                                }
                            }
                        });
                        dialog.show();
                    }
                });
            }
        });
    }
}

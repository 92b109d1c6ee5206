/*
 * Runs a one-to-one voice call screen for both outgoing and incoming calls, built on the shared
 * CallManager session and the Tencent call SDK. onViewReady picks the first screen state from the
 * session's outgoing flag and checks permissions. startCall then either runs the gold-balance
 * check that leads to dialOut, or, for an incoming call, registers for SDK events and starts
 * CallStatusReporter playback. The SDK callbacks onCallEstablish and onCallEnd are matched against
 * the session's call id and move the screen to connected or into hangUp, while handleUiMessage
 * runs the per-second timer and reacts to gift and balance messages. hangUp is the shared exit
 * path; it either hands the session on to CallScoreActivity or clears it.
 */
package com.qk.qingka.module.call;

import android.content.DialogInterface;
import unnamed.AppUtils;
import unnamed.ImageUtil;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.MyApplication;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.gift.GiftShopActivity;
import com.qk.qingka.module.pay.ChargeActivity;
import com.tencent.callsdk.ILVBCallMemberListener;
import com.tencent.callsdk.ILVCallListener;
import com.tencent.callsdk.ILVCallManager;
import com.tencent.ilivesdk.ILiveCallBack;

import java.util.List;

import org.json.JSONObject;

import unnamed.AudioFocusHelper;
import unnamed.AvatarLoader;
import unnamed.CallConstants;
import unnamed.CallEngine;
import unnamed.CallManager;
import unnamed.CallRecordReporter;
import unnamed.CallSession;
import unnamed.CallStatusReporter;
import unnamed.ConfirmDialog;
import unnamed.TimeFormatter;
import unnamed.EmotionTagParser;
import unnamed.GiftMessage;
import unnamed.ViewUtils;
import unnamed.Logger;
import unnamed.PermissionUtils;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;
import unnamed.ThreadPoolUtil;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.program.ProgramPlayer;

public class CallActivity extends MyActivity implements ILVBCallMemberListener, ILVCallListener {
    /**
     * Holds one of the STATE_ constants. setCallState sets it, and dialOut assigns STATE_DIALING
     * directly; hangUp branches on it to choose between rejecting and ending the call and to pick
     * the status code it reports.
     */
    private int callState;
    private CallManager callManager = CallManager.getInstance();
    /**
     * Taken from callManager.session in checkIntent; its user, cost, outgoing flag and callId feed
     * the UI, the balance check, the SDK calls and the status reports.
     */
    private CallSession callSession;
    private boolean handsFree;
    private boolean muted;
    private final int STATE_IDLE = 0;
    private final int STATE_DIALING = 1;
    private final int STATE_RINGING = 2;
    private final int STATE_CONNECTED = 3;
    /**
     * Stays 0 until the call connects. setCallState(STATE_CONNECTED) sets it to 1 and each timer
     * tick adds 1, so a value above zero means the call was established, which decides whether
     * gifts are shown and whether hangUp opens the score screen.
     */
    private int callSeconds;
    /**
     * Picked once when the activity is created, so the tag background styles stay the same every
     * time refreshEmotionTags runs.
     */
    private int emotionStyleIndex = AppUtils.randomInRange(0, CallConstants.emotionStyles.length - 1);
    private Button handsFreeButton;
    private Button muteButton;
    private ImageView picView;
    private TextView nameText;
    private TextView costText;
    private SimpleDraweeView headView;
    private TextView timeText;
    private TextView cityText;
    private TextView[] emotionTexts;
    private View giftView;
    private SimpleDraweeView giftImage;
    private TextView promptText;
    private View callingMenu;
    private View incomingMenu;
    private View callMenu;
    private ConfirmDialog dialog;
    /**
     * Set by prepareExit under the activity lock and never reset, so the hangUp body runs at most
     * once per screen.
     */
    private boolean exiting;

    private boolean isAlive() {
        return !isDestroyed();
    }

    /**
     * Becomes false once finish() has been called; dialOut and handleUiMessage use it to drop work
     * that arrives after the screen started closing.
     */
    private boolean isRunning() {
        return !isFinishing();
    }

    /**
     * 只有第一次返回 true，挂断流程只走一次
     */
    private synchronized boolean prepareExit(boolean finish, boolean animate) {
        if (exiting) {
            return false;
        }
        exiting = true;
        return true;
    }

    /**
     * setHandsFree only flips the flag when the speaker switch succeeds, so a failed switch leaves
     * the button as it was.
     */
    public void onClickCallHF(View v) {
        setHandsFree(!handsFree);
    }

    public void onClickCallHandup(View v) {
        hangUp();
    }

    public void onClickCallMute(View v) {
        setMute(!muted);
    }

    public void onClickCallingHandup(View v) {
        hangUp();
    }

    /**
     * Passes the peer's uid, name, head and sex from the session so the gift shop targets the
     * person on the call.
     */
    public void onClickGift(View v) {
        startActivity(new Intent(this, GiftShopActivity.class)
                .putExtra("uid", callSession.user.uid)
                .putExtra("name", callSession.user.name)
                .putExtra("head", callSession.user.head)
                .putExtra("sex", callSession.user.sex));
    }

    /**
     * Connected state arrives later through onCallEstablish. If acceptCall returns false, hangUp
     * runs while the state is still STATE_RINGING, so it rejects the call and reports status 1.
     */
    public void onClickIncomingAnswer(View v) {
        if (!CallEngine.acceptCall(callSession, this)) {
            ToastUtil.show("接听失败");
            hangUp();
        }
    }

    public void onClickIncomingHandup(View v) {
        // While the call is still ringing callSeconds is 0, so the declined call is logged here
        // before hangUp.
        if (callSeconds == 0) {
            CallRecordReporter.getInstance().addRecord(callSession.user, callSeconds, callSession.outgoing);
        }
        hangUp();
    }

    /**
     * Runs only after permissions are confirmed, from onViewReady or onRequestPermissionsResult.
     * Outgoing calls go through the balance check, which may dial. Incoming calls register this
     * screen for SDK events and take audio focus so onCallEstablish and onCallEnd can arrive.
     */
    private void startCall() {
        if (callSession.outgoing) {
            checkBalance(MyInfo.gold, callSession.cost);
        } else {
            ILVCallManager.getInstance().addCallListener(CallActivity.this);
            AudioFocusHelper.setAudioFocus(activity, true);
            CallStatusReporter.play(MyApplication.appContext, 2, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the call screen appear over the lock screen and keeps the display on for the whole
        // call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentLayout(R.layout.activity_call);
    }

    /**
     * Here minute is the peer's per-minute price. With a price of 10: gold 25 dials straight away;
     * gold 15 (at most 20 but above 10) shows a warning that still offers to dial; gold 10 or less
     * shows a dialog whose cancel hangs up. A price of 0 always dials.
     */
    public void checkBalance(int uMoney, int minute) {
        if (minute != 0 && uMoney <= minute * 2) {
            // Any earlier dialog is dismissed first, so a re-check from onResume replaces it and
            // no second dialog stacks on top.
            if (dialog != null) {
                dialog.dismiss();
            }
            // The gold does not cover even one minute, so this dialog offers no way to dial.
            if (uMoney <= minute) {
                dialog = new ConfirmDialog(activity, true,
                        "温馨提示",
                        "亲，金币不足，怎么聊呢？\n对方设置通话" + minute + "金币/分钟",
                        "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                hangUp();
                            }
                        },
                        "获取金币",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog stays up while the charge screen is open; onResume
                                // then re-runs this check with the updated gold.
                                openActivity(ChargeActivity.class);
                            }
                        },
                        false);
                // Backing out of the dialog ends the call, just like the cancel button.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        hangUp();
                    }
                });
                dialog.show();
            } else {
                dialog = new ConfirmDialog(activity, true,
                        "温馨提示",
                        "亲，手头的金币只能和" + CallConstants.sexNames[callSession.user.sex] + "聊2分钟...先获取些金币吧...",
                        "继续拨打",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // After the user confirms, the call is placed despite the low
                                // balance.
                                dialOut();
                            }
                        },
                        "获取金币",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openActivity(ChargeActivity.class);
                            }
                        },
                        false);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        hangUp();
                    }
                });
                dialog.show();
            }
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            // There is enough gold for more than two minutes, or the call is free, so the call is
            // placed directly.
            dialOut();
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        // Messages that arrive after the activity is destroyed or finishing are dropped.
        if (isAlive()) {
            if (isRunning()) {
                switch (msg.what) {
                    // Message 1000 carries a GiftMessage. It is shown only during a connected call
                    // (callSeconds > 0) and only when the peer sent it.
                    case 1000: {
                        GiftMessage gift = (GiftMessage) msg.obj;
                        if (callSeconds > 0 && callSession.user.uid == gift.senderId) {
                            ImageUtil.loadSimple(giftImage, gift.giftUrl);
                            giftImage.setVisibility(View.VISIBLE);
                            // Replaces the peer's name at the start of the text with the sex
                            // label. For a peer named Lee, "Lee sent a rose" becomes sexNames[sex]
                            // + " sent a rose".
                            if (gift.content.startsWith(callSession.user.name)) {
                                gift.content = CallConstants.sexNames[callSession.user.sex] + gift.content.substring(callSession.user.name.length(), gift.content.length());
                            }
                            if (gift.points > 0) {
                                promptText.setText(gift.content + " 积分+" + gift.points);
                            } else {
                                promptText.setText(gift.content);
                            }
                            AppUtils.vibrate(activity, 500L);
                            // Hides the gift and clears the prompt after 2.5 s; hangUp cancels
                            // this along with all other pending uiHandler work.
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        giftImage.setVisibility(View.GONE);
                                        promptText.setText("");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 2500);
                        }
                    }
                    break;
                    case 1001: {
                        // Message 1001 carries JSON with uid and content; the dialog is shown only
                        // when uid is the current user's.
                        JSONObject json = (JSONObject) msg.obj;
                        if (json != null) {
                            try {
                                if (json.getLong("uid") == MyInfo.getUid()) {
                                    new ConfirmDialog(activity, true,
                                            "温馨提示",
                                            json.getString("content"),
                                            "继续拨打",
                                            "获取金币",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    openActivity(ChargeActivity.class);
                                                }
                                            },
                                            true)
                                            .show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                    case 1002: {
                        // Message 1002 carries a call id as a Long. The call is hung up only when
                        // it matches this session.
                        Logger.log(tag, "NewCall " + msg.obj + " " + callSession.callId);
                        if ((long) msg.obj == callSession.callId) {
                            ToastUtil.show("对方余额不足");
                            hangUp();
                        }
                    }
                    break;
                    case 1: {
                        // call timer tick, once per second
                        if (callSeconds > 0) {
                            // The duration is passed in milliseconds, so at callSeconds 75
                            // formatDuration receives 75000.
                            timeText.setText(TimeFormatter.formatDuration(callSeconds * 1000L));
                            if (!callSession.outgoing) {
                                // report the ongoing call every 30 seconds
                                if (callSeconds % 30 == 0) {
                                    // The receiving side reports status 2 at 30, 60, 90 seconds
                                    // and so on, on top of the report made on connect.
                                    callManager.updateCallStatus(callSession.callId, 2);
                                }
                            }
                            // Each tick schedules the next one. The chain stops when hangUp clears
                            // the handler's messages or when a tick arrives after finish().
                            callSeconds += 1;
                            uiHandler.sendEmptyMessageDelayed(1, 1000);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Only IDLE, RINGING and CONNECTED redraw the screen; STATE_DIALING is assigned directly in
     * dialOut and needs no redraw. The method is synchronized with hangUp, so a state change
     * cannot interleave with teardown.
     */
    public synchronized void setCallState(int state) {
        callState = state;
        switch (callState) {
            case STATE_IDLE:
                ImageUtil.loadHeadCircle(headView, callSession.user.head);
                nameText.setText(callSession.user.name);
                // The price is shown only when it is positive.
                costText.setText(callSession.cost > 0 ? (" " + callSession.cost + "金币/分钟") : " ");
                AvatarLoader.loadInto(activity, callSession.user.head, true, headView, uiHandler, true);
                cityText.setText(callSession.user.city == null ? "" : callSession.user.city);
                refreshEmotionTags();
                promptText.setText("正在呼叫...");
                callingMenu.setVisibility(View.VISIBLE);
                incomingMenu.setVisibility(View.GONE);
                callMenu.setVisibility(View.GONE);
                break;
            case STATE_RINGING:
                ViewUtils.wakeUp(this);
                // Uses the avatar only if it is already cached, blurred, as the background;
                // otherwise the background stays unchanged.
                Bitmap hb = AvatarLoader.getCachedBitmap(activity, callSession.user.head, true);
                if (hb != null) {
                    hb = ImageUtil.blurBitmap(hb, 10);
                    picView.setImageBitmap(hb);
                }
                nameText.setText(callSession.user.name);
                costText.setText("");
                AvatarLoader.loadInto(activity, callSession.user.head, true, headView, uiHandler, true);
                cityText.setText(callSession.user.city == null ? "" : callSession.user.city);
                refreshEmotionTags();
                promptText.setText(callSession.user.name + " 来电了...");
                callingMenu.setVisibility(View.GONE);
                incomingMenu.setVisibility(View.VISIBLE);
                callMenu.setVisibility(View.GONE);
                break;
            case STATE_CONNECTED:
                giftView.setVisibility(View.VISIBLE);
                promptText.setText("");
                callingMenu.setVisibility(View.GONE);
                incomingMenu.setVisibility(View.GONE);
                callMenu.setVisibility(View.VISIBLE);
                // Stops the playback started by startCall or dialOut now that the call is live.
                CallStatusReporter.setPlaying(false);
                // Each call starts unmuted and on the earpiece, and the buttons are reset to
                // match.
                setMute(false);
                setHandsFree(false);
                AppUtils.vibrate(activity, 1000L);
                ToastUtil.show("已接通，请使用听筒接听", 0, ScreenUtil.screenHeight / 5);
                // Lets CallManager post messages into handleUiMessage during the call; hangUp sets
                // this back to null.
                callManager.handler = uiHandler;
                if (!callSession.outgoing) {
                    callManager.updateCallStatus(callSession.callId, 2);
                }
                // Starting at 1 marks the call as established for hangUp and the gift handler, and
                // the immediate message starts the once-per-second timer.
                callSeconds = 1;
                uiHandler.sendEmptyMessage(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickBack(boolean error) {
        hangUp();
    }

    /**
     * The button and the flag change only when CallManager reports success, so muted follows the
     * engine's actual state.
     */
    public synchronized void setMute(boolean isMute) {
        if (callManager.setMute(isMute)) {
            muteButton.setBackgroundResource(isMute ? R.drawable.btn_call_mute_on : R.drawable.btn_call_mute_off);
            muted = isMute;
        }
    }

    @Override
    public boolean checkIntent(Intent intent) {
        callSession = callManager.session;
        if (callManager.session == null) {
            finish();
            return false;
        }
        return true;
    }

    public synchronized void setHandsFree(boolean isHandsFree) {
        if (callManager.setSpeaker(this, isHandsFree)) {
            handsFreeButton.setBackgroundResource(isHandsFree ? R.drawable.btn_call_hf_on : R.drawable.btn_call_hf_off);
            handsFree = isHandsFree;
        }
    }

    @Override
    public void initView() {
        picView = (ImageView) findViewById(R.id.iv_pic);
        nameText = (TextView) findViewById(R.id.tv_name);
        costText = (TextView) findViewById(R.id.tv_cost);
        headView = (SimpleDraweeView) findViewById(R.id.iv_head);
        timeText = (TextView) findViewById(R.id.tv_time);
        cityText = (TextView) findViewById(R.id.tv_city);
        emotionTexts = new TextView[3];
        emotionTexts[0] = (TextView) findViewById(R.id.tv_emotion_1);
        emotionTexts[1] = (TextView) findViewById(R.id.tv_emotion_2);
        emotionTexts[2] = (TextView) findViewById(R.id.tv_emotion_3);
        giftView = findViewById(R.id.v_gift);
        giftView.setVisibility(View.GONE);
        giftImage = (SimpleDraweeView) findViewById(R.id.iv_gift);
        giftImage.setVisibility(View.GONE);
        promptText = (TextView) findViewById(R.id.tv_prompt);
        callingMenu = findViewById(R.id.v_calling_menu);
        callingMenu.setVisibility(View.GONE);
        incomingMenu = findViewById(R.id.v_incoming_menu);
        incomingMenu.setVisibility(View.GONE);
        callMenu = findViewById(R.id.v_call_menu);
        callMenu.setVisibility(View.GONE);
        muteButton = (Button) findViewById(R.id.btn_call_mute);
        handsFreeButton = (Button) findViewById(R.id.btn_call_hf);
    }

    @Override
    public void onViewReady() {
        // Pauses program playback so it does not play over the call audio.
        ProgramPlayer.getInstance().pauseOrCancel();
        // Outgoing calls start in STATE_IDLE with the calling menu; incoming calls start in
        // STATE_RINGING with answer and decline buttons.
        setCallState(callSession.outgoing ? STATE_IDLE : STATE_RINGING);
        // If permissions are missing, the flow continues in onRequestPermissionsResult.
        if (CallEngine.checkPermissions(activity)) {
            startCall();
        }
    }

    /**
     * createCall runs on a pool thread, and the result is handed back to the UI thread. isRunning
     * is checked at each hop because the screen may close in between; if it has closed, the newly
     * created call id is reported with status 1.
     */
    public void dialOut() {
        if (!isRunning()) return;
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                final long tid = callManager.createCall(callSession.user.uid);
                if (isRunning()) {
                    callSession.callId = tid;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isRunning()) {
                                // The screen exited before this ran, so the new call is marked
                                // with status 1 and not placed.
                                CallManager.getInstance().updateCallStatus(tid, 1);
                                return;
                            }
                            // A callId of 0 or less means creation failed. State is still
                            // STATE_IDLE then, so hangUp only ends the call and reports no status.
                            if (callSession.callId > 0) {
                                // Set before makeCall so a hangUp during dialing ends the call and
                                // reports status 1.
                                callState = STATE_DIALING;
                                ILVCallManager.getInstance().addCallListener(CallActivity.this);
                                AudioFocusHelper.setAudioFocus(activity, true);
                                CallStatusReporter.play(MyApplication.appContext, 1, true);
                                CallEngine.makeCall(callSession, CallActivity.this, new ILiveCallBack() {
                                    @Override
                                    public void onError(String module, int errCode, String errMsg) {
                                        // Errors with code 1003 are ignored here; any other error
                                        // shows a toast and ends the call.
                                        if (errCode != 1003) {
                                            Logger.log(tag + " NewCall", "makeCall onError : module " + module + " errCode " + errCode + " errMsg " + errMsg);
                                            ToastUtil.show("通话失败");
                                            hangUp();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(Object data) {
                                        Logger.log(tag + " NewCall", "makeCall onSuccess");
                                    }
                                });
                            } else {
                                hangUp();
                            }
                        }
                    });
                } else {
                    // The screen started finishing while createCall ran, so the call id is
                    // reported with status 1 and no call is placed.
                    CallManager.getInstance().updateCallStatus(tid, 1);
                }
            }
        });
    }

    @Override
    public void onCallEnd(int callType, int endResult, String endInfo) {
        Logger.log(tag + " NewCall", "onCallEnd:callId " + callType + " endResult " + endResult + " endInfo" + endInfo);
        // Despite its name, callType is compared with this session's converted call id, so end
        // events for other calls are ignored.
        if (callType == CallEngine.toCallId(callSession.callId)) {
            // An end result of 5 first shows the line-busy toast, then hangs up as for any other
            // end.
            if (endResult == 5) {
                ToastUtil.show("对方占线");
            }
            hangUp();
        }
    }

    @Override
    public void onCallEstablish(int callId) {
        Logger.log(tag + " NewCall", "onCallEstablish:callId " + callId);
        // Only the establish event for this session's call switches the screen to connected.
        if (callId == CallEngine.toCallId(callSession.callId)) {
            setCallState(STATE_CONNECTED);
        }
    }

    @Override
    public void onCameraEvent(String s, boolean b) {

    }

    @Override
    public void onException(int iExceptionId, int errCode, String errMsg) {
        Logger.log(tag + " NewCall", "onException:piExceptionId " + iExceptionId + " errCode " + errCode + " errMsg" + errMsg);
    }

    @Override
    public void onMicEvent(String s, boolean b) {
        Logger.log(tag + " NewCall", "onMicEvent:id " + s + " " + b);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission must be granted to go on; any denial ends the call.
        if (PermissionUtils.allGranted(grantResults)) {
            startCall();
        } else {
            hangUp();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When a balance dialog is still up on return, for example from ChargeActivity, the
        // balance is checked again against the current gold.
        if (dialog != null && dialog.isShowing() && callSession.user != null) {
            checkBalance(MyInfo.gold, callSession.cost);
        }
    }

    /**
     * Shows at most three tags. With 5 parsed tags only the first 3 are shown; with 2 tags the
     * third view is hidden; a null result hides all three. Each slot's background comes from
     * emotionStyles[emotionStyleIndex][i].
     */
    public void refreshEmotionTags() {
        List<Integer> tags = EmotionTagParser.parse(callSession.user.emotions);
        if (tags != null) {
            int count = tags.size() > 3 ? 3 : tags.size();
            for (int i = 0; i < count; i++) {
                int tag = tags.get(i);
                emotionTexts[i].setText(CallConstants.emotionNames[tag]);
                emotionTexts[i].setBackgroundResource(CallConstants.emotionBackgrounds[CallConstants.emotionStyles[emotionStyleIndex][i]]);
                emotionTexts[i].setVisibility(View.VISIBLE);
            }
            for (int i = count; i < emotionTexts.length; i++) {
                emotionTexts[i].setText("");
                emotionTexts[i].setVisibility(View.GONE);
            }
        } else {
            for (int i = 0; i < emotionTexts.length; i++) {
                emotionTexts[i].setText("");
                emotionTexts[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * The handler and its pending messages are cleared first so the timer and gift callbacks stop.
     * Next, audio is torn down if any was started, the call is ended or rejected with the status
     * that fits the state, and the call is logged. For example, a call connected for 40 ticks has
     * callSeconds 41: status 3 is reported, a record is added and the score screen opens with the
     * session kept.
     */
    public synchronized void hangUp() {
        if (prepareExit(true, false)) {
            if (isRunning()) {
                callManager.handler = null;
                uiHandler.removeCallbacksAndMessages(null);
                // In STATE_IDLE no playback or audio focus has been started yet, so there is
                // nothing to undo.
                if (callState != STATE_IDLE) {
                    CallStatusReporter.setPlaying(false);
                    CallStatusReporter.play(MyApplication.appContext, 3, false);
                    callManager.setMute(false);
                    AudioFocusHelper.setAudioFocus(this, false);
                }
                ILVCallManager.getInstance().removeCallListener(this);
                switch (callState) {
                    case STATE_RINGING:
                        CallEngine.rejectCall();
                        callManager.updateCallStatus(callSession.callId, 1);
                        break;
                    case STATE_DIALING:
                        CallEngine.endCall();
                        callManager.updateCallStatus(callSession.callId, 1);
                        break;
                    case STATE_CONNECTED:
                        CallEngine.endCall();
                        callManager.updateCallStatus(callSession.callId, 3);
                        break;
                    default:
                        CallEngine.endCall();
                        break;
                }
                // A record is added for an outgoing call that got past idle or for any call that
                // connected.
                if ((callSession.outgoing && callState != STATE_IDLE) || callSeconds > 0) {
                    CallRecordReporter.getInstance().addRecord(callSession.user, callSeconds, callSession.outgoing);
                }
                // The session is kept for CallScoreActivity, which reads callManager.session and
                // clears it itself.
                if (callSeconds > 0) {
                    openActivity(CallScoreActivity.class);
                } else {
                    callManager.session = null;
                }
            } else {
                // If the screen was already finishing, only the SDK call is torn down. An incoming
                // call is also reported with status 1.
                if (callSession.outgoing) {
                    CallEngine.endCall();
                } else {
                    CallEngine.rejectCall();
                    callManager.updateCallStatus(callSession.callId, 1);
                }
                callManager.session = null;
            }
            if (!isFinishing()) {
                finish();
            }
        }
    }
}

/*
 * Runs the voice call screen for either side of a call. When "is_calling" is true or absent, it
 * places the call. Otherwise it shows the incoming-call menu and waits for the user to answer.
 * Call events reach handleMessage through CallController.activeHandler, which onContentReady sets;
 * codes 100 and 101 are delayed posts of its own, for the one-second timer and the 60-second
 * no-answer timeout. elapsedSeconds is the state shared across methods: zero until the SIP
 * confirmed state, and endCall reads it to choose between saving a record, opening
 * CallScoreActivity or clearing the connected flag.
 */
package com.qk.qingka.call;

import android.Manifest;
import unnamed.AppUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qk.qingka.MyApplication;
import com.qk.qingka.MyBaseActivity;
import com.qk.qingka.R;
import com.qk.qingka.module.gift.GiftShopActivity;
import com.qk.qingka.service.CallService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.pjsip.pjsua2.CallInfo;

import unnamed.CallSound;
import unnamed.AudioRouter;
import unnamed.UidCheckTask;
import unnamed.DialPromptListener;
import unnamed.ContinueDialListener;
import unnamed.GetCoinsPromptListener;
import unnamed.ServerPromptListener;
import unnamed.RedialListener;
import unnamed.CoinsListener;
import unnamed.CallConnectTask;
import unnamed.CallStateUpdater;
import unnamed.CoinShortageListener;
import unnamed.CancelDialListener;
import unnamed.GetCoinsShortageListener;
import unnamed.CallEvent;
import unnamed.CallController;
import unnamed.SipCallState;
import unnamed.CallDetail;
import unnamed.TagParser;
import unnamed.UserSession;
import unnamed.ServiceManager;
import unnamed.CallRecorder;
import unnamed.Logger;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;
import unnamed.ViewUtils;
import unnamed.ReportDialogFactory;
import unnamed.AppConfig;
import unnamed.ScreenConfig;
import unnamed.ThreadPoolUtil;

/**
 * 呼叫页面
 */
public class CallActivity extends MyBaseActivity {

    /**
     * Shared controller. This screen writes its connected and callStatus flags and routes mute and
     * speaker changes through it.
     */
    private CallController callManager = CallController.getInstance();
    /**
     * Holds the last value passed to setHandsFree, so onClickCallHf can flip it.
     */
    private boolean handsFree;
    /**
     * Holds the last value passed to setMuted, so onClickCallMute can flip it.
     */
    private boolean muted;
    /**
     * True when this side places the call, which is also the default when the extra is missing.
     * Case 2 of handleMessage sets it to false. It selects startCall or acceptCall and decides
     * whether an unanswered call is still recorded.
     */
    private boolean incoming; // 是否为主叫（is_calling）
    /**
     * Peer details read in isIntentValid, which rejects a uid of 0 and an empty name. Case 2 of
     * handleMessage replaces them with the request payload.
     */
    private CallDetail callInfo;

    private ImageView picView, headView;
    private TextView nameView, costView, timeView, cityView;
    private TextView promptView;
    /**
     * Three tag labels filled by showEmotions; slots past the parsed tags are hidden.
     */
    private TextView emotionViews[];
    private ImageView giftIcon;
    private View giftView;
    private View callingMenu;
    private View incomingMenu;
    private View callMenu;
    private Button muteButton, handsFreeButton;

    /**
     * Picks one row of AppConfig.emotionSets for the lifetime of this screen; showEmotions takes
     * each label's background index from this row.
     */
    private int emotionIndex = AppUtils.randomInRange(0, AppConfig.emotionSets.length - 1);
    /**
     * Zero means the call has not connected. It is set to 1 on the confirmed state and raised by
     * each message-100 tick.
     */
    private int elapsedSeconds;     // 已经持续通话时长


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 锁屏显示、保持亮屏
        setContentLayout(R.layout.activity_call);

        // 注册耳机广播接收
        headsetReceiver = new HeadsetReceiver();
        // Each headset plug broadcast turns the speaker off while this screen is alive; onDestroy
        // unregisters the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, filter);
    }


    @Override
    protected boolean isIntentValid(Intent intent) {

        // Finishes the screen when uid is missing or 0, or when name is empty. Other extras fall
        // back to null or 0, so a missing cost reads as free in checkBalanceAndDial.
        callInfo = new CallDetail();
        callInfo.uid = intent.getLongExtra("uid", 0);
        if (callInfo.uid == 0) {
            ToastUtil.show("情咖号错误");
            finish();
            return false;
        }
        callInfo.name = intent.getStringExtra("name");
        if (TextUtils.isEmpty(callInfo.name)) {
            ToastUtil.show("昵称错误");
            finish();
            return false;
        }
        callInfo.sex = intent.getIntExtra("sex", 0);
        callInfo.head = intent.getStringExtra("head");
        callInfo.tags = intent.getStringExtra("tags");
        callInfo.city = intent.getStringExtra("city");
        callInfo.cost = intent.getIntExtra("cost", 0);
        incoming = intent.getBooleanExtra("is_calling", true);
        return true;
    }


    @Override
    protected void handleMessage(Message msg) {
        // Codes 0 to 6 arrive through CallController.activeHandler; 100 and 101 are delayed
        // messages this activity posts itself.
        switch (msg.what) {

            // 呼叫结果
            case 0:

                // 呼叫失败
                if (msg.arg1 != 1) {
                    endCall();
                }
                break;

            // 创建呼叫成功
            case 1:

                // 主叫时收到创建通话消息
                if (incoming) {
                    // On the dialing side the call is started whatever des_uid holds. Only the
                    // dialing state depends on des_uid matching the peer, and a JSONException
                    // skips just that step.
                    JSONObject jo = ((JSONObject) msg.obj);
                    try {
                        if (jo.getLong("des_uid") == callInfo.uid) {
                            setCallState(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CallService.startCall(callInfo.uid);
                }
                break;

            // 接收到创建呼叫请求
            case 2:

                // 转为被叫，展示来电界面
                incoming = false;
                // The request payload replaces the peer details taken from the intent.
                callInfo = (CallDetail) msg.obj;
                setCallState(1);
                break;

            // 挂断呼叫
            case 3:

                // 挂断失败，强制关闭通话页面
                if (msg.arg1 != 1) {
                    endCall();
                }
                break;

            // 呼叫状态改变
            case 4:

                // The state is compared as a raw SWIG int against the SipCallState constants. The
                // uid parsed from the remote URI is only logged.
                CallInfo ci = (CallInfo) msg.obj;
                int st = ci.getState().swigValue();
                String reason = ci.getLastReason();
                long uid =  SipCallState.parseUid(ci.getRemoteUri());
                Logger.debug(pageName, "CallL updateCallState: uid " + uid + "  state " + ci.getStateText() + "  reason " + reason);

                // 初始空闲状态
                if (st == SipCallState.stateNull) {

                // 开始打出呼叫
                } else if (st == SipCallState.stateCalling) {

                    // 有耳机
                    if (((AudioManager) getSystemService(AUDIO_SERVICE)).isWiredHeadsetOn()) {
                        // A wired headset at dial time turns the speaker off.
                        setHandsFree(false);
                    }

                // 开始接受呼叫
                } else if (st == SipCallState.stateIncoming) {

                // 呼叫建立中
                } else if (st == SipCallState.stateEarly) {

                    // 有耳机
                    if (((AudioManager) getSystemService(AUDIO_SERVICE)).isWiredHeadsetOn()) {
                        setHandsFree(false);
                    }

                // 正在连接到对方
                } else if (st == SipCallState.stateConnecting) {

                // 呼叫启动建立
                } else if (st == SipCallState.stateConfirmed) {
                    // The speaker is switched off and audio routing reset before the call is
                    // marked connected, so talk starts on the earpiece, as the toast below
                    // announces.
                    setHandsFree(false);
                    AudioRouter.reset();
                    // This starts at 1, not 0, so every elapsedSeconds > 0 check treats the call
                    // as connected at once. It is shown at once, and the first tick below raises
                    // it to 2 one second later.
                    elapsedSeconds = 1;
                    // This flag stays true after the screen closes and is cleared in
                    // CallScoreActivity.onDestroy. endCall clears it itself only for calls that
                    // never connected.
                    callManager.connected = true;
                    setCallState(2);

                    ViewUtils.runDelayed(self, 1000);

                    // 提示已接听，可以用听筒了
                    ToastUtil.show("已接通，请使用听筒接听", Toast.LENGTH_SHORT, (int) (ScreenConfig.height / 5f));

                    // 开始计时
                    timeView.setText(TimeFormatter.formatDuration(elapsedSeconds));
                    // Starts the timer loop in case 100; each tick schedules the next one.
                    handler.sendEmptyMessageDelayed(100, 1000);

                // 呼叫断开连接
                } else if (st == SipCallState.stateDisconnected) {

                    // 还未接通就挂了，提醒原因
                    if (elapsedSeconds == 0 && reason != null) {

                        // 对方在通话或拒绝来电
                        if (reason.equals("Decline")) {
                            ToastUtil.show("对方正在通话或拒绝来电");

                        // 呼叫失败，稍候重试
                        } else if (reason.equals("Service Unavailable")) {
                            ToastUtil.show("呼叫失败，请稍候重试");
                        }
                    }
                    endCall();
                }
                break;

            // 通话状态改变
            case 5:

                CallEvent ce = (CallEvent) msg.obj;
                // Events for another uid, or events before the call connects, are ignored. The
                // check itself runs on a pool thread.
                if (elapsedSeconds > 0 && callInfo.uid == ce.uid) {
                    ThreadPoolUtil.execute(new UidCheckTask(this, ce));
                }
                break;

            // 弹出提示窗口
            case 6:

                JSONObject js = (JSONObject) msg.obj;
                try {
                    // Only prompts for the current peer are shown. A missing uid or content key
                    // throws, the exception is logged, and no dialog appears.
                    if (js != null && js.getLong("uid") == callInfo.uid) {
                        String content = js.getString("content");
                        // Stores the dialog in the shared dialog field, which checkBalanceAndDial
                        // dismisses and onResume inspects.
                        dialog = ReportDialogFactory.create(self, true, new ServerPromptListener(this), "温馨提示", content, "继续拨打", new RedialListener(this), "获取金币", new CoinsListener(this));
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // 计时器
            case 100:

                // Ticking stops once CallService.currentCall is null. endCall also removes pending
                // ticks.
                if (CallService.currentCall != null) {
                    elapsedSeconds++;
                    timeView.setText(TimeFormatter.formatDuration(elapsedSeconds));
                    handler.sendEmptyMessageDelayed(100, 1000);
                }
                break;

            // 呼叫超时
            case 101:

                // The timeout does nothing when endCall has already cleared the handler, when this
                // side is answering, or when the call connected within the 60 seconds.
                if (handler == null || !incoming || elapsedSeconds != 0) {
                    return;
                }

                // 无人接听，结束通话
                endCall();
                break;

        }
    }


    @Override
    protected void initListeners() {

        // Binds the views and hides the gift views and all three menus. They stay hidden until a
        // setCallState update changes them.
        picView = (ImageView) findViewById(R.id.iv_pic);
        nameView = (TextView) this.findViewById(R.id.tv_name);
        costView = (TextView) this.findViewById(R.id.tv_cost);
        headView = (ImageView) this.findViewById(R.id.iv_head);
        timeView = (TextView) this.findViewById(R.id.tv_time);
        cityView = (TextView) this.findViewById(R.id.tv_city);
        // The array is fixed at three slots, which caps how many tags showEmotions can display.
        emotionViews = new TextView[3];
        emotionViews[0] = (TextView) this.findViewById(R.id.tv_emotion_1);
        emotionViews[1] = (TextView) this.findViewById(R.id.tv_emotion_2);
        emotionViews[2] = (TextView) this.findViewById(R.id.tv_emotion_3);
        giftView = this.findViewById(R.id.v_gift);
        giftView.setVisibility(View.GONE);
        giftIcon = (ImageView) this.findViewById(R.id.iv_gift);
        giftIcon.setVisibility(View.GONE);
        promptView = (TextView) this.findViewById(R.id.tv_prompt);
        callingMenu = this.findViewById(R.id.v_calling_menu);
        callingMenu.setVisibility(View.GONE);
        incomingMenu = this.findViewById(R.id.v_incoming_menu);
        incomingMenu.setVisibility(View.GONE);
        callMenu = this.findViewById(R.id.v_call_menu);
        callMenu.setVisibility(View.GONE);
        muteButton = (Button) this.findViewById(R.id.btn_call_mute);
        handsFreeButton = (Button) this.findViewById(R.id.btn_call_hf);
    }

    @Override
    protected void onContentReady() {

        // 初始化服务
        ServiceManager.getInstance().start();

        // 初始化
        setMuted(false);
        setHandsFree(false);
        // Publishing the handler lets call events reach handleMessage; endCall sets it back to
        // null.
        CallController.activeHandler = handler;

        // 主叫，检查权限后开始呼叫
        if (incoming) {

            // Without permission the call waits. onRequestPermissionsResult resumes it with
            // startCall once RECORD_AUDIO is granted.
            if (!CallController.checkPermission(self)) {
                return;
            }
            startCall();

        // 被叫，展示来电界面
        } else {

            setCallState(1);

            ViewUtils.setupView(this);
        }
    }

    /**
     * 开始呼叫
     */
    public void startCall() {
        // Shows the dialing state, connects on a pool thread and arms the 60-second no-answer
        // timeout handled by case 101.
        setCallState(0);
        ThreadPoolUtil.execute(new CallConnectTask(this));
        handler.sendEmptyMessageDelayed(101, 60000);
    }


    /**
     * 接听电话
     */
    public void acceptCall() {
        // Clears the prompt and hides the answer and reject menu once the answer request is sent.
        CallService.startAnswer();
        promptView.setText("");
        incomingMenu.setVisibility(View.GONE);
    }



    /**
     * 设置静音
     */
    public synchronized void setMuted(boolean mute) {
        // Applies the change through the controller first, then updates the button image and the
        // field that the toggle reads.
        callManager.setMute(this, mute);
        muteButton.setBackgroundResource(mute ? R.drawable.btn_call_mute_on : R.drawable.btn_call_mute_off);
        muted = mute;
    }

    /**
     * 设置免提
     */
    public synchronized void setHandsFree(boolean handsFreeOn) {
        // Routes the change through the controller, then updates the button image and the field
        // read by onClickCallHf.
        callManager.setSpeaker(this, handsFreeOn);
        handsFreeButton.setBackgroundResource(handsFreeOn ? R.drawable.btn_call_hf_on : R.drawable.btn_call_hf_off);
        handsFree = handsFreeOn;
    }

    /**
     * 显示情绪标签
     */
    public void showEmotions() {

        // 解析标签
        List<Integer> emotionList = TagParser.parseTags(callInfo.tags);

        // 有情绪标签
        if (emotionList != null) {

            // Shows at most three tags. With five parsed tags the first three appear; with one
            // tag, slot 0 shows and slots 1 and 2 are hidden.
            int length = emotionList.size() > 3 ? 3 : emotionList.size();

            // 设置标签和背景
            for (int i = 0; i < length; i++) {
                int tagIndex = emotionList.get(i);
                emotionViews[i].setText(AppConfig.emotionNames[tagIndex]);
                // The tag value selects the name. The background comes from this screen's
                // emotionSets row at position i, not from the tag.
                emotionViews[i].setBackgroundResource(AppConfig.emotionBackgrounds[AppConfig.emotionSets[emotionIndex][i]]);
                emotionViews[i].setVisibility(View.VISIBLE);
            }

            for (int i = length; i < emotionViews.length; i++) {
                emotionViews[i].setText("");
                emotionViews[i].setVisibility(View.GONE);
            }
        } else {
            for (int i = 0; i < emotionViews.length; i++) {
                emotionViews[i].setText("");
                emotionViews[i].setVisibility(View.GONE);
            }
        }
    }


    /**
     * 设置呼叫状态
     */
    public synchronized void setCallState(int state) {
        // Can be called from any thread; the UI change is posted to the main thread.
        runOnUiThread(new CallStateUpdater(this, state));
    }



    /**
     * 检测金币余额，并执行决策
     */
    public void checkBalanceAndDial(int balance, int cost) {

        // 免费或余额超过两分钟费用，直接拨打
        if (cost == 0 || balance > cost * 2) {
            // Any prompt still open is closed before dialing.
            if (dialog != null) {
                dialog.dismiss();
            }

            CallSound.play(self, 0, true);

            // 设置音频后拨打电话
            AudioRouter.setMode(MyApplication.a, 1, true);
            callManager.dialCall(callInfo.uid, 2);
            return;
        }

        // 提示充值
        if (dialog != null) {
            dialog.dismiss();
        }

        // 尝试2分钟提示
        if (balance > cost) {
            // The text names the peer's sex from AppConfig.sexNames, indexed by callInfo.sex.
            dialog = ReportDialogFactory.create(self, true, new DialPromptListener(this), "温馨提示", "亲，手头的金币只能和" + AppConfig.sexNames[callInfo.sex] + "聊2分钟...先获取些金币吧...", "继续拨打", new ContinueDialListener(this), "获取金币", new GetCoinsPromptListener(this));

            // 不足余量提示
        } else {
            dialog = ReportDialogFactory.create(self, true, new CoinShortageListener(this), null, "亲，金币不足，怎么聊呢？\n对方设置通话" + cost + "金币/分钟", "取消", new CancelDialListener(this), "获取金币", new GetCoinsShortageListener(this));
        }

        dialog.show();
    }


    /**
     * 送礼物
     */
    public void onClickGift(View v) {
        // Passes the peer's uid, name, head and sex to the gift shop; this call screen stays open
        // underneath.
        startActivity(new Intent(this, GiftShopActivity.class).putExtra("uid", callInfo.uid).putExtra("name", callInfo.name).putExtra("head", callInfo.head).putExtra("sex",callInfo.sex));
    }


    /**
     * 取消呼叫
     */
    public void onClickCallingHandup(View v) {
        endCall();
    }



    /**
     * 挂断来电
     */
    public void onClickIncomingHandup(View v) {

        // 记录被叫未接听
        if (elapsedSeconds == 0) {
            // The answering side's unanswered call is saved here, because endCall records such a
            // call only when incoming is true or time has elapsed.
            CallRecorder.getInstance().saveRecord(callInfo, elapsedSeconds, incoming);
        }

        // 挂断电话
        endCall();
    }

    /**
     * 接听
     */
    public void onClickIncomingAnswer(View v) {
        if (!CallController.checkPermission(self)) {
            return;
        }
        acceptCall();
    }

    /**
     * 麦克风静音
     */
    public void onClickCallMute(View v) {
        setMuted(!muted);
    }


    /**
     * 挂机按钮
     */
    public void onClickCallHandup(View v) {
        endCall();
    }

    /**
     * 扬声器
     */
    public void onClickCallHf(View v) {
        setHandsFree(!handsFree);
    }


    /**
     * 关闭一个通话页面
     */
    @Override
    protected void finishActivity(boolean complete) {
        endCall();
    }


    /**
     * 结束通话
     */
    public synchronized void endCall() {
        // Order matters. The timer and handler are detached first so no tick or timeout runs
        // during teardown, audio is reset before the hangup request, and the record is saved
        // before the screen finishes.
        try {

            // 销毁UI消息
            this.handler.removeMessages(100);
            // From here on the handler is null, which case 101 checks for.
            this.handler = null;

            // 断开声音
            CallController.activeHandler = null;
            AudioRouter.reset();
            AudioRouter.setMode(MyApplication.a, 3, false);

            // 结束通话
            CallService.startHangup();

            // 如果是主叫或者有通话，记录通话详情
            if (incoming || elapsedSeconds > 0) {
                CallRecorder.getInstance().saveRecord(callInfo, elapsedSeconds, incoming);
            }

            // 接通了，界面跳转到打分
            if (elapsedSeconds > 0) {
                Intent intent = new Intent(this, CallScoreActivity.class);
                intent.putExtra("uid", callInfo.uid);
                intent.putExtra("name", callInfo.name);
                intent.putExtra("head", callInfo.head);
                startActivity(intent);

            // 界面直接关闭，取消连通标志
            } else {
                callManager.connected = false;
            }

            callManager.callStatus = 0;
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 系统权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Only request code 5 and its RECORD_AUDIO entry are handled. If granted, dialing or
        // answering resumes. If refused, the dialing side closes the screen and the answering side
        // stays on the incoming menu.
        switch (requestCode) {
            case 5:
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            if (incoming) {
                                startCall();
                            } else {
                                acceptCall();
                            }
                        } else {
                            if (incoming) {
                                finish();
                            }
                        }
                        break;
                    }
                }
                break;
        }
    }


    /**
     * 耳机广播接收
     */
    private HeadsetReceiver headsetReceiver;
    /**
     * Turns the speaker off when a headset is plugged in (state 1); unplugging leaves the route
     * unchanged.
     */
    class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {

            // 有耳机
            if (intent.hasExtra("state") && intent.getIntExtra("state", 0) != 0 && intent.getIntExtra("state", 0) == 1) {
                setHandsFree(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 对话框仍在显示时，重新检测金币余额
        if (dialog != null && dialog.isShowing() && callInfo != null) {
            checkBalanceAndDial(UserSession.getGold(), callInfo.cost);
        }
    }

    @Override
    protected void onDestroy() {

        // 释放呼叫
        callManager.release(this);

        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }
        super.onDestroy();
    }
}

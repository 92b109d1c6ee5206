/*
 * Runs the SIP calling side of the app as a started service. Each command arrives as an Intent
 * whose "type" extra selects register (1), place a call (2), answer (3), hang up (4) or stop (5),
 * and the static helpers at the end build those Intents. Registration builds a SipEndpoint and
 * SipAccount from the stored host, port, uid and password, and the account's events come back
 * through the SipEventListener methods. The single active call lives in the static currentCall,
 * and the callbacks clear it or pass call details to CallController.
 */
package com.qk.qingka.service;

import android.app.Service;
import unnamed.AppUtils;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.qk.qingka.MyApplication;

import java.util.concurrent.atomic.AtomicBoolean;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.AuthCredInfoVector;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.StringVector;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

import unnamed.CallController;
import unnamed.SipCallState;
import unnamed.SipAccount;
import unnamed.SipCall;
import unnamed.SipEndpoint;
import unnamed.SipEventListener;
import unnamed.UserPrefs;
import unnamed.TextEncoder;
import unnamed.UserSession;
import unnamed.LivePresenter;
import unnamed.PasswordEncoder;
import unnamed.CallHangupTask;
import unnamed.IncomingCallTask;
import unnamed.Logger;
import unnamed.ToastUtil;
import unnamed.AppState;
import unnamed.MiscUtils;

public class CallService extends Service implements SipEventListener {
    private SipAccount account;
    private String serverAddress;
    public SipEndpoint endpoint;

    /**
     * True while a registration is in flight; set by the compareAndSet in onStartCommand and
     * cleared on each failure path of register, when already registered, and in notifyRegState.
     */
    public static AtomicBoolean registering = new AtomicBoolean(false);

    /**
     * Taken by makeCall, hangup and the incoming-call and call-state callbacks around their reads
     * and writes of currentCall.
     */
    protected static Object callLock = new Object();

    /**
     * At most one call at a time: makeCall and notifyIncomingCall set it only while it is null,
     * and hangup or a DISCONNECTED state clears it.
     */
    public static SipCall currentCall;

    private AccountConfig accountConfig;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null Intent, so there is no command to run and the
        // service just stays up.
        if (intent == null) {
            return START_STICKY;
        }
        try {
            int type = intent.getIntExtra("type", 0);
            switch (type) {
                case 1: {
                    if (AppUtils.isNetworkAvailable(this, false)) {
                        // Only the caller that flips the flag from false to true proceeds; a
                        // second register request while one is in flight is dropped.
                        if (!registering.compareAndSet(false, true)) {
                            Logger.debug("CallL", "register: no");
                            return START_STICKY;
                        }
                        Logger.debug("CallL", "register: check");
                        // Skips re-registering when the account already matches the current user
                        // with status 200; the flag must be cleared here because no registration
                        // callback will follow.
                        if (checkRegistered()) {
                            Logger.debug("CallL", "register: already");
                            registering.set(false);
                            return START_STICKY;
                        }
                        // Tears down any previous endpoint and account before register builds new
                        // ones.
                        unregister();
                        register();
                    }
                }
                break;
                case 2: {
                    long uid = intent.getLongExtra("uid", 0L);
                    if (uid > 0) {
                        makeCall(uid);
                    }
                }
                break;
                case 3:
                    answerCall();
                    break;
                case 4:
                    hangup();
                    break;
                case 5:
                    stopSelf();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    /**
     * Returns true only when the account's id URI parses to the logged-in uid and its registration
     * status equals 200; a missing account or config, or any exception, yields false.
     */
    private boolean checkRegistered() {
        if (account != null && accountConfig != null) {
            try {
                long uid = SipCallState.parseUid(accountConfig.getIdUri());
                Logger.debug("CallL", "checkRegistered: uid = " + uid);
                if (UserSession.getUid() == uid) {
                    int state = account.getInfo().getRegStatus().swigValue();
                    Logger.debug("CallL", "checkRegistered: state = " + state);
                    if (state == 200) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds a new endpoint, creates the account under a placeholder id, then modifies it with the
     * real identity, registrar, digest credentials and proxy; the server's reply arrives later in
     * notifyRegState.
     */
    public synchronized void register() {
        try {
            Logger.debug("CallL", "register: start");
            String regHost = UserPrefs.getSipHost();
            int regPort = UserPrefs.getSipPort();
            long uid = UserSession.getUid();
            String pwd = PasswordEncoder.getInstance().encode(TextEncoder.encode(UserPrefs.getPassword()), false);
            Logger.debug("CallL", "uid:" + uid);
            // Any missing parameter aborts: a port of -1 or a uid of 0 counts as unset, and
            // registering is cleared so that a later request can retry.
            if (TextUtils.isEmpty(regHost) || regPort == -1 || uid == 0 || TextUtils.isEmpty(pwd)) {
                Logger.debug("CallL", "register: get param failed");

                registering.set(false);
                return;
            }
            serverAddress = regHost + ":" + regPort;
            Logger.debug("CallL", "register: url " + serverAddress);
            String account = Long.toString(uid);
            endpoint = new SipEndpoint();
            endpoint.init(regPort, false);
            accountConfig = new AccountConfig();
            // The account is first created under sip:localhost and gets its real identity only in
            // the modify call below.
            accountConfig.setIdUri("sip:localhost");
            accountConfig.getNatConfig().setIceEnabled(true);
            accountConfig.getVideoConfig().setAutoTransmitOutgoing(false);
            accountConfig.getVideoConfig().setAutoShowIncoming(false);
            this.account = new SipAccount(accountConfig, this);
            try {
                this.account.create(accountConfig);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed create leaves the field null, and the check below turns that into an
                // early return with registering cleared.
                this.account = null;
            }
            if (this.account == null) {
                Logger.debug("CallL", "register: account == null");

                registering.set(false);
                return;
            }
            // For uid 42, host H and port 5060 this gives id sip:42@H:5060 and registrar and proxy
            // sip:H:5060; checkRegistered later parses the uid back out of this id.
            accountConfig.setIdUri("sip:" + account + "@" + serverAddress);
            accountConfig.getRegConfig().setRegistrarUri("sip:" + serverAddress);
            AuthCredInfoVector creds = accountConfig.getSipConfig().getAuthCreds();
            creds.clear();
            // realm "*" matches any realm
            creds.add(new AuthCredInfo("Digest", "*", account, 0, pwd));
            StringVector proxies = accountConfig.getSipConfig().getProxies();
            proxies.clear();
            proxies.add("sip:" + serverAddress);
            accountConfig.getNatConfig().setIceEnabled(true);

            try {
                this.account.modify(accountConfig);

                Logger.debug("CallL", "register: end");
            } catch (Exception e) {
                e.printStackTrace();

                registering.set(false);
                Logger.debug("CallL", "register: error");
            }// End of modify
        } catch (Exception e) {
            e.printStackTrace();

            registering.set(false);
            Logger.debug("CallL", "register: error");
        }
    }

    /**
     * Deletes the account before destroying the endpoint it belongs to; when no endpoint exists,
     * nothing is done.
     */
    public synchronized void unregister() {
        Logger.debug("CallL", "unregister start");
        if (this.endpoint != null) {
            try {
                if (this.account != null) {
                    this.account.delete();
                }
                this.endpoint.destroy();
                this.endpoint = null;

                Logger.debug("CallL", "unregister end");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug("CallL", "unregister no");
        }
    }

    /**
     * Calls sip:<uid>@<serverAddress> with the registered account, but only when no call is
     * current; a request made while a call is active is silently ignored.
     */
    public void makeCall(long uid) {
        synchronized (callLock) {
            if (currentCall == null) {
                SipCall call = new SipCall(account, -1, CallService.this);
                CallOpParam prm = new CallOpParam(true);
                try {
                    call.makeCall("sip:" + uid + "@" + serverAddress, prm);
                    // currentCall is set only after makeCall succeeds; on failure the SipCall is
                    // deleted and the user sees a toast.
                    currentCall = call;
                } catch (Exception e) {
                    e.printStackTrace();
                    call.delete();
                    ToastUtil.show("通话失败，请稍候重试");
                }
            }
        }
    }

    /**
     * Posts CallHangupTask to the main thread first, then ends any current call with 603 Decline;
     * currentCall is cleared even when hangup throws, so a new call can start.
     */
    public synchronized void hangup() {
        MiscUtils.postToMain(new CallHangupTask(this));
        synchronized (callLock) {
            if (currentCall != null) {
                CallOpParam prm = new CallOpParam();
                prm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);
                try {
                    currentCall.hangup(prm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                currentCall = null;
            }
        }
    }

    /**
     * Accepts the current call with 200 OK and returns true; with no current call or a failed
     * answer, it toasts, sends CallController event 3 and returns false.
     */
    public boolean answerCall() {
        if (currentCall != null) {
            CallOpParam prm = new CallOpParam();
            prm.setStatusCode(pjsip_status_code.PJSIP_SC_OK);
            try {
                currentCall.answer(prm);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ToastUtil.show("接听失败");
        CallController.getInstance().sendEvent(3, 0, 0, null);
        return false;
    }

    public void deleteCall(Call call) {
        if (call != null) {
            try {
                call.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyRegState(pjsip_status_code code, String reason, int expires) {
        // A code whose hundreds digit is 2 counts as success, e.g. 200 / 100 = 2, while 401 / 100
        // = 4 fails; expires 0 marks an unregistration.
        Logger.debug("CallL", "notifyRegState: " + ((expires == 0 ? "unregister" : "register") + (code.swigValue() / 100 == 2 ? " success" : " failed: " + reason)));
        registering.set(false);
    }

    @Override
    public void notifyIncomingCall(SipCall incomingCall) {
        Logger.debug("CallL", "notifyIncomingCall");
        // Incoming calls are dropped outright when calls are unavailable or a live room is open
        // (roomId above 0).
        if (!AppState.isCallAvailable() || LivePresenter.getInstance().roomId > 0) {
            Logger.debug("CallL", "notifyIncomingCall delete");
            deleteCall(incomingCall);
            return;
        }
        synchronized (callLock) {
            // While another call is current or the controller is busy, the incoming call is
            // deleted.
            if (currentCall != null || CallController.getInstance().busy) {
                deleteCall(incomingCall);
                return;
            }
            try {
                long uid = SipCallState.parseUid(incomingCall.getInfo().getRemoteUri());
                if (uid > 0) {
                    currentCall = incomingCall;
                    // In callMode 1, a call from targetUid is answered at once with 200 OK and any
                    // other caller is dropped with currentCall reset; in other modes the UI is
                    // told on the main thread and the caller gets 180 Ringing.
                    if (CallController.getInstance().callMode == 1) {
                        if (uid == CallController.getInstance().targetUid) {

                            CallOpParam prm = new CallOpParam();
                            prm.setStatusCode(pjsip_status_code.PJSIP_SC_OK);
                            currentCall.answer(prm);
                        } else {
                            currentCall = null;
                            deleteCall(incomingCall);
                        }
                    } else {
                        MiscUtils.postToMain(new IncomingCallTask(this, uid));
                        CallOpParam prm = new CallOpParam();
                        prm.setStatusCode(pjsip_status_code.PJSIP_SC_RINGING);
                        try {
                            incomingCall.answer(prm);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyCallState(SipCall call) {
        synchronized (callLock) {
            // Only state changes of the current call matter, matched by call id; events for other
            // calls are ignored.
            if (currentCall != null && call.getId() == currentCall.getId()) {
                CallInfo info = null;
                try {
                    info = call.getInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (info != null) {
                    // A DISCONNECTED state releases currentCall so another call can start; the
                    // info still goes to CallController as event 4, including the final
                    // disconnect.
                    if (info.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                        currentCall = null;
                    }
                    CallController.getInstance().sendCallInfo(4, info);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug("CallL", "onDestroy");
        // Releases the account and endpoint when the service stops, including after a type 5
        // command.
        unregister();
        super.onDestroy();
    }

    /**
     * Each helper starts the service with the type code that onStartCommand dispatches on, using
     * MyApplication.appContext.
     */
    public static void startRegister() {
        MyApplication.appContext.startService(new Intent(MyApplication.appContext, CallService.class)
                .putExtra("type", 1));
    }

    public static void startCall(long uid) {
        MyApplication.appContext.startService(new Intent(MyApplication.appContext, CallService.class)
                .putExtra("type", 2).putExtra("uid", uid));
    }

    public static void startAnswer() {
        MyApplication.appContext.startService(new Intent(MyApplication.appContext, CallService.class)
                .putExtra("type", 3));
    }

    public static void startHangup() {
        MyApplication.appContext.startService(new Intent(MyApplication.appContext, CallService.class)
                .putExtra("type", 4));
    }

    /**
     * Stopping goes through startService with type 5, so stopSelf runs after any commands already
     * queued.
     */
    public static void stopService() {
        MyApplication.appContext.startService(new Intent(MyApplication.appContext, CallService.class)
                .putExtra("type", 5));
    }
}

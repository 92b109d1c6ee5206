/*
 * A static facade that routes live-room audio operations by liveType: 3 goes to LiveAgoraManager
 * and 4 to LiveTrtcManager. Other types do nothing and return false, 0 or null, except
 * checkPermission, which returns true. All state is static, so it covers one room at a time. init
 * stores the room view and ClickCallback, then initialises the chosen manager on the UI thread;
 * for type 4, a TrtcCallback forwards SDK events to the ClickCallback. Room entry runs enterRoom
 * or reconnect into joinRoom, and failed entries come back through onEnterRoom, retryConnect and
 * reconnectRoom. exitRoom clears the callback and view, so events arriving after that are dropped.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.qk.live.room.LiveModeView;
import com.qk.live.room.LiveRoomActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 代码调用接口
 */
public class LiveControl {
    /**
     * Every dispatching method switches on this. It must be set before init, which reads it to
     * pick the SDK.
     */
    public static int liveType;
    public static boolean isSelf;
    public static boolean anchor;

    public static boolean pcChecked;
    public static boolean qlCallEnabled;
    public static boolean zpCallEnabled;
    public static boolean callUsersEnabled;

    public static List<String> callUsers;

    /**
     * Counts joins made through reconnectRoom since the last enterRoom or reconnect. It is
     * compared against maxRetry.
     */
    public static int retryCount;
    public static int maxRetry;
    /**
     * Decides which callback reports the final result: onReconnectResult when true, onEnterOK when
     * false.
     */
    public static boolean reconnecting;

    /**
     * Cleared by exitRoom. postToView and the music-complete handler check it for null before use.
     */
    public static LiveModeView roomView;
    public static ClickCallback callback;

    public static void init(LiveRoomActivity activity, LiveModeView liveView, final ClickCallback clickCallback, long userId) {
        // Captured so the first room entry can log how long it took after init.
        final long startTime = System.currentTimeMillis();
        LogUtil.info("LiveControl","init type : " + liveType +" uid + " + userId);
        roomView = liveView;
        // isSelf is true only when the given user id equals the session uid. anchor is reset on
        // every init and set later by setAnchor.
        isSelf = userId == UserSession.getUid();
        anchor = false;
        callback = clickCallback;
        LogUtil.assertLog("房间", "直播SDK初始化-开始");

        switch (liveType) {
            case 3:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This anonymous VoiceCallback overrides nothing.
                        VoiceCallback cl = new VoiceCallback(){
                        };
                        LiveAgoraManager.init(activity.getApplicationContext(), cl);
                    }
                });
                break;
            case 4:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LiveTrtcManager.init(activity.getApplicationContext(), new TrtcCallback() {
                            @Override
                            public void onInit(boolean success) {
                                // Every event reads the callback through getCallback at the moment
                                // it fires. After exitRoom the callback is null and the event is
                                // ignored.
                                if (getCallback() != null) {
                                    getCallback().onRoomEvent(success, null);
                                }
                            }

                            @Override
                            public void onEnterRoom(boolean success, final String roomId) {
                                if (getCallback() != null) {
                                    // While reconnecting, a success is reported straight away. A
                                    // failure is retried through reconnectRoom on the view's
                                    // thread rather than the SDK's.
                                    if (isReconnecting()) {
                                        if (success) {
                                            getCallback().onReconnectResult(true, roomId);
                                        } else {
                                            postToView(new Runnable() {
                                                @Override
                                                public void run() {
                                                    retryConnect(roomId);
                                                }
                                            });
                                        }
                                    } else {
                                        // The elapsed-time log for a first entry is written only
                                        // for the special channel.
                                        if (ChannelInfo.isSpecialChannel) {
                                            LogUtil.debugLogging("房间","直播SDK进入房间成功 耗时 live_sdk_trtc_use_time:" + ( System.currentTimeMillis()- startTime));
                                        }
                                        if (success) {
                                            getCallback().onEnterOK(true, roomId);
                                        } else {
                                            postToView(new Runnable() {
                                                @Override
                                                public void run() {
                                                    retryConnect(roomId);
                                                }
                                            });
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onCallIn(boolean success, String roomId) {
                                if (getCallback() != null) {
                                    getCallback().onMicUpResult(success, roomId);
                                }
                            }

                            @Override
                            public void onMusicComplete(boolean success, String info) {
                                // On successful completion, the next track is started and the
                                // music dialog refreshed on the view thread. This happens only
                                // while a room view is still attached.
                                if (success && getCallback() != null) {
                                    postToView(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (roomView != null) {
                                                roomView.roomFunc.playNextMusic();
                                                roomView.roomFunc.refreshMusicDialog();
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onCallOut(boolean success, String state) {
                                if (getCallback() != null) {
                                    getCallback().onMicDownResult(success, state);
                                }
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Tears down both managers whatever liveType is.
     */
    public static void destroy() {
        LogUtil.info("LiveControl","destroy");
        LiveAgoraManager.destroy();
        LiveTrtcManager.destroy();
    }

    public static boolean checkPermission(Activity act, boolean manual) {
        LogUtil.info("LiveControl","checkPermission");
        switch (liveType) {
            case 3:
                return LiveAgoraManager.checkAudioPermissions(act, manual);
            case 4:
                return LiveTrtcManager.checkPermissions(act, manual);
            default:
                return true;
        }
    }


    /**
     * Resets the retry budget and marks the session as reconnecting. For types 3 and 4 it allows 2
     * attempts, and the first one comes from reconnectRoom(null). For any other type the flag is
     * set but no join happens.
     */
    public static void reconnect() {
        LogUtil.info("LiveControl","reconnect");
        retryCount = 0;
        reconnecting = true;
        switch (liveType) {
            case 3:
            case 4:
                maxRetry = 2;
                reconnectRoom(null);
                break;
        }
    }

    public static void reconnectRoom(final String roomId) {
        // A retry happens only when roomId is empty and budget remains; a non-empty roomId reports
        // failure at once. With maxRetry 2 after reconnect(): the first join makes retryCount 1,
        // and an empty-id failure joins again (count 2). A second failure finds 2 not below 2 and
        // reports onReconnectResult(false).
        if (TextUtils.isEmpty(roomId) && retryCount < maxRetry) {
            retryCount++;
            LogUtil.info("LiveControl","reconnectRoom : " + retryCount);
            joinRoom();
            return;
        }
        if (callback == null) {
            return;
        }
        if (reconnecting) {
            callback.onReconnectResult(false, roomId);
        } else {
            callback.onEnterOK(false, roomId);
        }
    }

    /**
     * maxDelay becomes the retry budget on top of the initial join. enterRoom(2) can therefore
     * join up to three times before onEnterOK(false).
     */
    public static void enterRoom(int maxDelay) {
        LogUtil.info("LiveControl","enterRoom");
        maxRetry = maxDelay;
        retryCount = 0;
        reconnecting = false;
        joinRoom();
    }

    public static void exitRoom() {
        LogUtil.info("LiveControl","exitRoom");
        // Callback and view are cleared before the SDK call, so events raised while leaving reach
        // nobody.
        callback = null;
        reconnecting = false;
        roomView = null;
        try {
            switch (liveType) {
                case 3:
                    LiveAgoraManager.resumeMusic();
                    break;
                case 4:
                    LiveTrtcManager.exitRoom();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void release() {
        switch (liveType) {
            case 3:
                LiveAgoraManager.stopMusic();
                break;
            case 4:
                {
                    LiveTrtcManager.resumeLive();
                }
                break;
        }
    }

    /**
     * Stores the flag, then for types 3 and 4 runs callIn when true or callOut when false.
     */
    public static void setAnchor(boolean isAnchor) {
        LogUtil.info("LiveControl","doAnchor : " + isAnchor);
        anchor = isAnchor;
        switch (liveType) {
            case 3:
            case 4:
                if (isAnchor) {
                    callIn();
                } else {
                    callOut();
                }
                break;
        }
    }

    /**
     * 主播上麦
     */
    public static void callIn() {
        LogUtil.info("LiveControl","callIn");
        switch (liveType) {
            case 3:
                LiveAgoraManager.clearState();
                break;
            case 4:
                LiveTrtcManager.callIn();
                break;
        }
    }

    /**
     * 主播下麦
     */
    public static void callOut() {
        LogUtil.info("LiveControl","callOut");
        switch (liveType) {
            case 3:
                LiveAgoraManager.resetState();
                break;
            case 4:
                LiveTrtcManager.callOut();
                break;
        }
    }

    public static boolean unlinkRoom(boolean clearQueue) {
        LogUtil.info("LiveControl","unlinkRoom");
        switch (liveType) {
            case 3:
                return LiveAgoraManager.isMuteAllowed(clearQueue);
            case 4:
                return LiveTrtcManager.unlinkRoom(clearQueue);
        }
        return false;
    }

    /**
     * Types 3 and 4 need at least two String arguments. Fewer arguments throw
     * ArrayIndexOutOfBoundsException, and non-String values throw ClassCastException. Other types
     * never read args.
     */
    public static boolean linkRoom(Object... args) {
        LogUtil.info("LiveControl","linkRoom");
        switch (liveType) {
            case 3:
                return LiveAgoraManager.joinChannel((String) args[0], (String) args[1]);
            case 4:
                return LiveTrtcManager.linkRoom((String) args[0], (String) args[1]);
        }
        return false;
    }

    /**
     * 播放音效
     */
    public static boolean playAudioEffect(int index, AudioEffectParam param) {
        LogUtil.info("LiveControl","playAudioEffect : " + index);
        switch (liveType) {
            case 3:
                // index must lie inside AudioEffectRes.ids, or this throws.
                return LiveAgoraManager.playAudioEffect(AudioEffectRes.ids[index], param);
            case 4:
                // Same bound as the type 3 branch: index must lie inside AudioEffectRes.ids.
                return LiveTrtcManager.playAudioEffect(AudioEffectRes.ids[index], param);
        }
        return false;
    }

    /**
     * 播放伴奏
     */
    public static boolean playMusic(String url) {
        LogUtil.info("LiveControl","playMusic url : " + url);
        switch (liveType) {
            case 3:
                return LiveAgoraManager.reportPlayError(url);
            case 4:
                return LiveTrtcManager.playMusic(url);
        }
        return false;
    }

    /**
     * 暂停伴奏
     */
    public static void pauseMusic() {
        LogUtil.info("LiveControl","pauseMusic");
        switch (liveType) {
            case 3:
                LiveAgoraManager.closeMic();
                break;
            case 4:
                LiveTrtcManager.pauseMusic();
                break;
        }
    }

    /**
     * 恢复伴奏
     */
    public static boolean resumeMusic() {
        LogUtil.info("LiveControl","resumeMusic");
        switch (liveType) {
            case 3:
                return LiveAgoraManager.isEnabled();
            case 4:
                return LiveTrtcManager.resumeMusic();
        }
        return false;
    }

    /**
     * 停止伴奏
     */
    public static void stopMusic() {
        LogUtil.info("LiveControl","stopMusic");
        switch (liveType) {
            case 3:
                LiveAgoraManager.stopMusic();
                break;
            case 4:
                LiveTrtcManager.stopMusic();
                break;
        }
    }

    /**
     * 设置伴奏音量
     */
    public static void setMusicVolume(int volume) {
        LogUtil.info("LiveControl","setMusicVolume : " + volume);
        switch (liveType) {
            case 3:
                LiveAgoraManager.setMusicVolume(volume);
                break;
            case 4:
                LiveTrtcManager.setMusicVolume(volume);
                break;
        }
    }

    /**
     * 关闭麦克风
     */
    public static boolean closeMic() {
        LogUtil.info("LiveControl","closeMic");
        switch (liveType) {
            case 3:
                return LiveAgoraManager.isRecording();
            case 4:
                return LiveTrtcManager.closeMic();
        }
        return false;
    }

    /**
     * 开启麦克风
     */
    public static boolean openMic() {
        LogUtil.info("LiveControl","openMic");
        switch (liveType) {
            case 3:
                return LiveAgoraManager.isMicOpen();
            case 4:
                return LiveTrtcManager.openMic();
        }
        return false;
    }

    /**
     * 静麦所有人
     */
    public static boolean closeMicAll() {
        LogUtil.info("LiveControl","closeMicAll");
        switch (liveType) {
            case 3:
                return LiveAgoraManager.isMusicPlaying();
            case 4:
                return LiveTrtcManager.closeMicAll();
        }
        return false;
    }

    /**
     * 恢复所有人麦克风
     */
    public static boolean openMicAll() {
        LogUtil.info("LiveControl","openMicAll");
        switch (liveType) {
            case 3:
                return LiveAgoraManager.openMicAll();
            case 4:
                return LiveTrtcManager.openMicAll();
        }
        return false;
    }

    /**
     * 设置变声
     */
    public static boolean setVoiceType(int index) {
        LogUtil.info("LiveControl","setVoiceType  type : " + index);
        switch (liveType) {
            case 3:
                return LiveAgoraManager.isValidEffect(index);
            case 4:
                return LiveTrtcManager.setVoiceType(index);
        }
        return false;
    }

    /**
     * 静音远端
     */
    public static void setUserMuteRemoteAudio(String userId, boolean enable) {
        LogUtil.info("LiveControl","setMuteRemoteAudio");
        switch (liveType) {
            case 3:
                LiveAgoraManager.playMusic(userId, enable);
                break;
            case 4:
                LiveTrtcManager.setMuteRemoteAudio(userId, enable);
                break;
        }
    }

    /**
     * 放开/静音所有远端
     */
    public static void setMuteRemoteAudio(boolean enable) {
        LogUtil.info("LiveControl","setMuteRemoteAudio");
        switch (liveType) {
            case 3:
                LiveAgoraManager.setEarMonitor(enable);
                break;
            case 4:
                LiveTrtcManager.setMuteAllRemoteAudio(enable);
                break;
        }
    }

    /**
     * Type 3 asks LiveAgoraManager.getRecentValue and type 4 asks LiveTrtcManager.getVolumeLevel
     * for the user. Other types return 0.
     */
    public static int getMicVolume(String userId, boolean isRemote) {
        switch (liveType) {
            case 3:
                return LiveAgoraManager.getRecentValue(userId);
            case 4:
                return LiveTrtcManager.getVolumeLevel(userId);
        }
        return 0;
    }

    /**
     * Returns null for types other than 3 and 4, so callers must handle null. The same holds for
     * getVoiceTypes.
     */
    public static int[] getVoiceTypeIcons() {
        LogUtil.info("LiveControl","getVoiceTypeIcons");
        switch (liveType) {
            case 3:
                return LiveAgoraManager.voiceEffectIcons;
            case 4:
                return LiveTrtcManager.voiceChangeIcons;
        }
        return null;
    }

    public static String[] getVoiceTypes() {
        LogUtil.info("LiveControl","getVoiceTypes");
        switch (liveType) {
            case 3:
                return LiveAgoraManager.voiceEffectNames;
            case 4:
                return LiveTrtcManager.voiceChangeNames;
        }
        return null;
    }

    public static int getMusicTime() {
        switch (liveType) {
            case 3:
                return LiveAgoraManager.getVoiceType();
            case 4:
                return LiveTrtcManager.getMusicPosition();
        }
        return 0;
    }

    public static boolean setMusicSpeedRate(float rate) {
        LogUtil.info("LiveControl","setMusicSpeedRate : " + rate);
        switch (liveType) {
            case 3:
                return LiveAgoraManager.setMusicSpeedRate(rate);
            case 4:
                return LiveTrtcManager.setMusicSpeedRate(rate);
        }
        return false;
    }

    public static boolean isPcChecked() {
        return pcChecked;
    }

    public static void updatePcCheck(long ZP, String KTV) {
        // True only when the first argument equals the session uid and KTV is non-empty. One
        // branch must also hold: qlCallEnabled with KTV differing from LiveAgoraManager.version as
        // text, or zpCallEnabled with KTV differing from LiveTrtcManager.userId. && binds tighter
        // than ||, so each flag pairs with its own comparison.
        pcChecked = ZP == UserSession.getUid() && !TextUtils.isEmpty(KTV) && (qlCallEnabled && !String.valueOf(LiveAgoraManager.version).equals(KTV) || zpCallEnabled && !String.valueOf(LiveTrtcManager.userId).equals(KTV));
        LogUtil.info("LiveControl","checkPC " + pcChecked + " " + ZP + " " + KTV);
    }

    /**
     * Acts only for type 3 with callUsersEnabled. Entries are parsed to ints; empty ones are
     * skipped, and non-numeric ones are logged and skipped. For example, ["12","","x","7"] gives
     * [12, 7], and a null list passes an empty list.
     */
    public static void updateCallUserList(List<String> list) {
        LogUtil.info("LiveControl","updateCallUserList");
        switch (liveType) {
            case 3:
                if (callUsersEnabled) {
                    List<Integer> uids = new ArrayList<>();
                    if (list != null) {
                        for (String uid : list) {
                            if (!TextUtils.isEmpty(uid)) {
                                try {
                                    uids.add(Integer.parseInt(uid));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    LiveAgoraManager.onUserList(uids);
                }
                break;
            case 4:
                break;
        }
    }

    public static ClickCallback getCallback() {
        return callback;
    }

    public static boolean isReconnecting() {
        return reconnecting;
    }

    /**
     * 进入房间
     */
    public static void joinRoom() {
        // The single join path used by enterRoom and by reconnectRoom's retries.
        switch (liveType) {
            case 3:
                LiveAgoraManager.pauseMusic();
                break;
            case 4:
                LiveTrtcManager.enterRoom();
                break;
        }
    }

    /**
     * Entry point for the SDK callbacks' posted retries; it defers fully to reconnectRoom.
     */
    public static void retryConnect(String roomId) {
        reconnectRoom(roomId);
    }

    public static void postToView(Runnable runnable) {
        // Does nothing when no room view is attached. Exceptions from post are printed and
        // swallowed, so a failed post silently skips the runnable.
        if (roomView != null) {
            try {
                roomView.post(runnable);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}

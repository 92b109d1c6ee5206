/*
 * Wraps one shared TRTC cloud instance in static state so the live room can join an audio room as
 * audience, switch between listener and speaker, link to another room, play background music and
 * short effects, and read per-user volume levels. init must run first: it installs the SDK
 * listener once and stores the callback, and enterRoom does nothing without that callback. The
 * listener writes results back into the static fields (inRoom, otherRoomLinked, the volume maps,
 * the music position) and forwards outcomes to the TrtcCallback. exitRoom clears the callback, so
 * onEnterRoom then leaves the room at once and onSwitchRole and onUserVoiceVolume ignore their
 * events, and it resets the room state. When LiveControl.isPcChecked() is true, the mic, link and
 * call methods return without touching the SDK.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.qk.live.R;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTrtcManager {
    /**
     * Room, user, stream, signature and app id are read by enterRoom; roomId and sdkAppId must
     * hold decimal integers or be null, since enterRoom parses them with Integer.parseInt and maps
     * null to 0.
     */
    public static String roomId;
    public static String userId;
    public static String streamId;
    public static String userSig;
    public static String sdkAppId;
    /**
     * Starts at 1 and is reset to 1 by exitRoom; onPlayProgress also never stores less than 1, so
     * the duration stays positive.
     */
    public static int musicDuration = 1;
    /**
     * Milliseconds into the background music, updated by the playMusic observer and reset to 0 by
     * exitRoom.
     */
    public static int musicPosition;
    /**
     * init calls begin on it and exitRoom calls end, bracketing one room session in the log.
     */
    public static final DebugLogger logger = new DebugLogger();
    public static TRTCCloud trtcCloud;
    public static Context appContext;
    /**
     * Set by init and cleared by exitRoom; while it is null, enterRoom returns early and the
     * listener ignores role switches and volume reports.
     */
    public static TrtcCallback callback;
    /**
     * Observers are kept in fields so each new playback replaces the one registered for its music
     * id, 0 for music and 1 for effects.
     */
    public static TXAudioEffectManager.TXMusicPlayObserver musicObserver;
    public static TXAudioEffectManager.TXMusicPlayObserver effectObserver;
    /**
     * Set by callIn and callOut before the role switch, so onSwitchRole knows which result it is
     * reporting.
     */
    public static boolean isCallIn;
    /**
     * Set only when onEnterRoom reports success with a callback present; exitRoom does its cleanup
     * only while this is true.
     */
    public static boolean inRoom;
    /**
     * Becomes true once the listener is installed; a failed init leaves it false, so the next init
     * tries again.
     */
    public static boolean initialized;
    /**
     * Passed to startLocalAudio when a call-in succeeds; enterRoom lowers any value above 3 to
     * TRTC_AUDIO_QUALITY_MUSIC.
     */
    public static int audioQuality;
    /**
     * Set by the other-room link callbacks, and cleared by unlinkRoom before the SDK confirms.
     */
    public static boolean otherRoomLinked;

    /**
     * Both maps are keyed by user id, created or cleared in enterRoom and filled by
     * onUserVoiceVolume: one holds the time of the last nonzero report, the other that volume.
     */
    public static Map<String, Long> volumeTimes;
    public static Map<String, Integer> volumeLevels;
    /**
     * Index i in voiceChangeNames, voiceChangeIcons and voiceChangerTypes describes the same
     * option, so the three arrays must keep the same length and order; setVoiceType takes this
     * index.
     */
    public static final String[] voiceChangeNames = new String[]{
            "原声",
            "捣蛋熊娃",
            "萌音萝莉",
            "温暖大叔",
            "金属制造",
            "困兽之斗",
            "变形金刚",
            "空灵之音"
    };
    public static final int[] voiceChangeIcons = new int[]{
            R.drawable.live_ic_voice_change_original_sound,
            R.drawable.live_ic_voice_change_xiong_wa,
            R.drawable.live_ic_voice_change_loli,
            R.drawable.live_ic_voice_change_uncle,
            R.drawable.live_ic_voice_change_metal,
            R.drawable.live_ic_voice_change_sleepy_beast,
            R.drawable.live_ic_voice_change_transformers,
            R.drawable.live_ic_voice_change_ethereal_voice,
    };
    /**
     * The SDK types listed here are not consecutive, so the index passed to setVoiceType is not
     * the type number.
     */
    public static final TXAudioEffectManager.TXVoiceChangerType[] voiceChangerTypes = new TXAudioEffectManager.TXVoiceChangerType[]{
            TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_0,
            TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_1,
            TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_2,
            TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_3,
            TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_4,
            TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_7,
            TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_10,
            TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_11,
    };
    /**
     * For noise suppression, echo cancellation and gain control, enterRoom treats 0 as leaving the
     * SDK setting alone, 2 as enable and any other positive value as disable; for example agcMode
     * 1 calls setAudioAgc(false).
     */
    public static int ansMode;
    public static int aecMode;
    public static int agcMode;

    public static DebugLogger getLogger() {
        return logger;
    }

    /**
     * Returns the last stored position only while the SDK instance exists, otherwise 0.
     */
    public static int getMusicPosition() {
        if (trtcCloud != null) {
            return musicPosition;
        }
        return 0;
    }

    public static TrtcCallback getCallback() {
        return callback;
    }

    // A volume only counts if it was reported within the last 500 ms.
    public static int getVolumeLevel(String userId) {
        try {
            // An unknown user, or maps that enterRoom has not yet created, reads as 0.
            if (volumeTimes == null || volumeLevels == null || !volumeTimes.containsKey(userId)) {
                return 0;
            }
            long time = volumeTimes.get(userId);
            // With a report stored at 10000 ms, a query at 10400 returns the level, while one at
            // 10500 returns 0 because the difference must be strictly under 500.
            if (System.currentTimeMillis() - time < 500L) return volumeLevels.get(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean isCallIn() {
        return isCallIn;
    }

    /**
     * Each of these setters stores the value and returns it unchanged.
     */
    public static int setMusicPosition(int position) {
        LiveTrtcManager.musicPosition = position;
        return position;
    }

    public static int setMusicDuration(int duration) {
        LiveTrtcManager.musicDuration = duration;
        return duration;
    }

    public static boolean setInRoom(boolean inRoom) {
        LiveTrtcManager.inRoom = inRoom;
        return inRoom;
    }

    public static boolean setOtherRoomLinked(boolean otherRoomLinked) {
        LiveTrtcManager.otherRoomLinked = otherRoomLinked;
        return otherRoomLinked;
    }

    /**
     * Synchronized so two concurrent calls cannot both create the listener; the application
     * context is stored instead of the given one, so a passed Activity is not held in the static
     * field.
     */
    public static synchronized void init(final Context context, TrtcCallback trtcCallback) {
        logger.begin();
        logger.debug("LiveTRTCManager", "init start");
        appContext = context.getApplicationContext();
        // A null callback keeps the one already stored, so a repeated init still reports onInit to
        // the current callback.
        if (trtcCallback != null) {
            callback = trtcCallback;
        }
        // The SDK instance and its listener are set up only once; later calls just update the
        // context and callback and log "init again".
        if (!initialized) {
            try {
                trtcCloud = TRTCCloud.sharedInstance(appContext);
                trtcCloud.setListener(new TRTCCloudListener() {
                    @Override
                    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
                        logRoomEvent("linkRoom", errCode, errMsg);
                        // Only the success path changes otherRoomLinked; failures are logged, and
                        // shown as a toast only when the channel is flagged special.
                        if (isSuccess(errCode)) {
                            setOtherRoomLinked(true);
                        } else {
                            if (ChannelInfo.isSpecialChannel)
                                ToastUtil.show("linkRoom false" + errCode + " " + errMsg);
                        }
                    }

                    @Override
                    public void onConnectionLost() {
                        super.onConnectionLost();
                        getLogger().debug("LiveTRTCManager", "onConnectionLost");
                    }

                    @Override
                    public void onConnectionRecovery() {
                        super.onConnectionRecovery();
                        getLogger().debug("LiveTRTCManager", "onConnectionRecovery");
                    }

                    @Override
                    public void onDisConnectOtherRoom(int errCode, String errMsg) {
                        logRoomEvent("unlinkRoom", errCode, errMsg);
                        if (isSuccess(errCode)) {
                            setOtherRoomLinked(false);
                        } else {
                            if (ChannelInfo.isSpecialChannel)
                                ToastUtil.show("unlinkRoom false" + errCode + " " + errMsg);
                        }
                    }

                    @Override
                    public void onEnterRoom(long elapsed) {
                        getLogger().debug("LiveTRTCManager", "onEnterRoom : " + (elapsed > 0 ? "success" : "error " + elapsed));
                        if (getCallback() != null) {
                            // A non-negative elapsed time counts as entry; a negative value is an
                            // error code and goes into the failure message, so -1 gives "进入房间失败
                            // -1".
                            if (elapsed >= 0) {
                                setInRoom(true);
                                getCallback().onEnterRoom(true, null);
                            } else {
                                getCallback().onEnterRoom(false, "进入房间失败 " + elapsed);
                            }
                        } else {
                            // No callback means exitRoom already ran, so a room entered
                            // afterwards is left right away.
                            getTrtcCloud().exitRoom();
                        }
                    }

                    @Override
                    public void onSendFirstLocalAudioFrame() {
                        super.onSendFirstLocalAudioFrame();
                        getLogger().debug("LiveTRTCManager", "onSendFirstLocalAudioFrame");
                    }

                    @Override
                    public void onSetMixTranscodingConfig(int errCode, String errMsg) {
                        super.onSetMixTranscodingConfig(errCode, errMsg);
                        logRoomEvent("onSetMixTranscodingConfig", errCode, errMsg);
                    }

                    @Override
                    public void onSwitchRole(int errCode, String errMsg) {
                        super.onSwitchRole(errCode, errMsg);
                        // No callback means exitRoom has run, so role results are dropped.
                        if (getCallback() != null) {
                            // isCallIn was set just before switchRole, and it chooses between the
                            // call-in and call-out paths.
                            if (isCallIn()) {
                                logRoomEvent("callIn", errCode, errMsg);
                                if (isSuccess(errCode)) {
                                    // Local capture starts only after the role switch succeeds,
                                    // using the quality chosen before entering; a successful
                                    // call-out stops it again.
                                    getTrtcCloud().startLocalAudio(audioQuality);
                                    getCallback().onCallIn(true, Integer.toString(errCode));
                                } else {
                                    getCallback().onCallIn(false, Integer.toString(errCode));
                                }
                            } else {
                                logRoomEvent("callOut", errCode, errMsg);
                                if (isSuccess(errCode)) {
                                    getTrtcCloud().stopLocalAudio();
                                    getCallback().onCallOut(true, Integer.toString(errCode));
                                } else {
                                    getCallback().onCallOut(false, Integer.toString(errCode));
                                }
                            }
                        }
                    }

                    @Override
                    public void onUserAudioAvailable(String userId, boolean available) {
                        getLogger().debug("LiveTRTCManager", "onUserAudioAvailable user " + userId + " available " + available);
                        // While anchor, every change in a user's audio availability sends a
                        // freshly built mix config.
                        if (LiveControl.anchor) {
                            getTrtcCloud().setMixTranscodingConfig(createTranscodingConfig());
                        }
                    }

                    @Override
                    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
                        if (userVolumes == null) return;
                        // Volumes are recorded only while a callback is set and enterRoom has
                        // created the maps.
                        if (getCallback() != null) {
                            if (getVolumeTimes() != null && getVolumeLevels() != null)
                                for (TRTCCloudDef.TRTCVolumeInfo volumeInfo : userVolumes) {
                                    // Null entries and zero volumes are skipped, so a silent user
                                    // keeps the last nonzero entry until it ages out of
                                    // getVolumeLevel's 500 ms window.
                                    if (volumeInfo != null && volumeInfo.volume > 0) {
                                        getVolumeTimes().put(volumeInfo.userId, System.currentTimeMillis());
                                        getVolumeLevels().put(volumeInfo.userId, volumeInfo.volume);
                                    }
                                }
                        }
                    }
                });
                trtcCloud.muteLocalVideo(0, false);
                initialized = true;
            } catch (Exception e) {
                e.printStackTrace();
                trtcCloud = null;
            }
            logger.debug("LiveTRTCManager", "init end");
        } else {
            logger.debug("LiveTRTCManager", "init again");
        }
        // When a callback is stored it gets the current state on every call, repeated ones
        // included, so the caller learns whether the SDK is ready.
        if (callback != null) callback.onInit(initialized);
    }

    public static TRTCCloud getTrtcCloud() {
        return trtcCloud;
    }

    /**
     * Raw Map types; the listener writes Long times and Integer volumes into them.
     */
    public static Map getVolumeTimes() {
        return volumeTimes;
    }

    public static Map getVolumeLevels() {
        return volumeLevels;
    }

    /**
     * Sets capture volume to 100, and closeMic sets 0, without muting the stream; the All variants
     * use muteLocalAudio instead. Returns false only when the SDK instance is absent, and PC mode
     * returns true without any call.
     */
    public static boolean openMic() {
        if (LiveControl.isPcChecked()) {
            logger.debug("LiveTRTCManager", "openMic PC");
            return true;
        }
        if (trtcCloud != null) {
            logger.debug("LiveTRTCManager", "openMic start");
            trtcCloud.setAudioCaptureVolume(100);
            return true;
        } else {
            logger.debug("LiveTRTCManager", "openMic null");
            return false;
        }
    }

    public static boolean closeMic() {
        if (LiveControl.isPcChecked()) {
            logger.debug("LiveTRTCManager", "closeMic PC");
            return true;
        }
        if (trtcCloud != null) {
            logger.debug("LiveTRTCManager", "closeMic start");
            trtcCloud.setAudioCaptureVolume(0);
            return true;
        } else {
            logger.debug("LiveTRTCManager", "closeMic null");
            return false;
        }
    }

    public static boolean openMicAll() {
        if (LiveControl.isPcChecked()) {
            logger.debug("LiveTRTCManager", "openMicAll PC");
            return true;
        }
        if (trtcCloud != null) {
            logger.debug("LiveTRTCManager", "openMicAll start");
            trtcCloud.muteLocalAudio(false);
            return true;
        } else {
            logger.debug("LiveTRTCManager", "openMicAll null");
            return false;
        }
    }

    public static boolean closeMicAll() {
        if (LiveControl.isPcChecked()) {
            logger.debug("LiveTRTCManager", "closeMicAll PC");
            return true;
        }
        if (trtcCloud != null) {
            logger.debug("LiveTRTCManager", "closeMicAll start");
            trtcCloud.muteLocalAudio(true);
            return true;
        } else {
            logger.debug("LiveTRTCManager", "closeMicAll null");
            return false;
        }
    }

    /**
     * Unlike the mic methods, the remote mute methods do not check PC mode.
     */
    public static void setMuteAllRemoteAudio(boolean isMute) {
        if (trtcCloud != null) {
            logger.debug("LiveTRTCManager", "setMuteAllRemoteAudio " + isMute);
            trtcCloud.muteAllRemoteAudio(isMute);
        } else {
            logger.debug("LiveTRTCManager", "setMuteAllRemoteAudio null");
        }
    }

    public static void setMuteRemoteAudio(String userId, boolean isMute) {
        if (trtcCloud != null) {
            logger.debug("LiveTRTCManager", "setMuteRemoteAudio id " + userId + " " + isMute);
            trtcCloud.muteRemoteAudio(userId, isMute);
        } else {
            logger.debug("LiveTRTCManager", "setMuteRemoteAudio null");
        }
    }

    /**
     * Restores the playout volume of remote audio to 100.
     */
    public static void resumeLive() {
        if (trtcCloud != null) {
            logger.debug("LiveTRTCManager", "resumeLive");
            trtcCloud.setAudioPlayoutVolume(100);
        } else {
            logger.debug("LiveTRTCManager", "resumeLive null");
        }
    }

    /**
     * roomId is inserted without quotes and userId with quotes, so roomId must be numeric text for
     * valid JSON; "123" and "u1" give {"roomId":123,"userId":"u1"}. True only means the request
     * was sent; onConnectOtherRoom reports the outcome.
     */
    public static boolean linkRoom(String roomId, String userId) {
        if (LiveControl.isPcChecked()) {
            logger.debug("LiveTRTCManager", "linkRoom PC");
            return true;
        }
        if (trtcCloud != null) {
            logger.debug("LiveTRTCManager", "linkRoom start");
            try {
                trtcCloud.ConnectOtherRoom(String.format("{\"roomId\":%s,\"userId\":\"%s\"}", roomId, userId));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                logger.debug("LiveTRTCManager", "linkRoom error");
            }
        } else {
            logger.debug("LiveTRTCManager", "linkRoom null");
        }
        return false;
    }

    /**
     * Disconnects when the flag says a room is linked or when isMust forces it, clearing the flag
     * before the SDK reports. Returns true on every path, including a failed call or an absent
     * instance.
     */
    public static boolean unlinkRoom(boolean isMust) {
        if (LiveControl.isPcChecked()) {
            logger.debug("LiveTRTCManager", "unlinkRoom PC");
            return true;
        }
        if (otherRoomLinked || isMust) {
            setOtherRoomLinked(false);
            if (trtcCloud != null) {
                try {
                    trtcCloud.DisconnectOtherRoom();
                    logger.debug("LiveTRTCManager", "unlinkRoom isMust " + isMust);
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.debug("LiveTRTCManager", "unlinkRoom error " + isMust);
                }
            } else {
                logger.debug("LiveTRTCManager", "unlinkRoom null " + isMust);
            }
            return true;
        }
        return true;
    }

    /**
     * Effects play on music id 1 at publish and playout volume 200, apart from background music on
     * id 0, so the music controls below never touch an effect. The named asset is copied to the
     * cache and the returned path is played.
     */
    public static boolean playAudioEffect(String name, AudioEffectParam effectParam) {
        if (trtcCloud != null) {
            String url = FileUtils.copyAssetToCache(appContext, name);
            logger.debug("LiveTRTCManager", "playAudioEffect fileName " + name + " url " + url);
            TXAudioEffectManager.AudioMusicParam param = new TXAudioEffectManager.AudioMusicParam(1, url);
            param.publish = true;
            param.isShortFile = true;
            trtcCloud.getAudioEffectManager().setMusicPublishVolume(1, 200);
            trtcCloud.getAudioEffectManager().setMusicPlayoutVolume(1, 200);
            trtcCloud.getAudioEffectManager().startPlayMusic(param);
            // effectParam gets onResult(true) both when the start fails and when playback
            // completes, so the caller learns that the effect ended either way.
            effectObserver = new TXAudioEffectManager.TXMusicPlayObserver() {
                @Override
                public void onStart(int i, int errCode) {
                    logRoomEvent("playAudioEffect onStart", errCode, null);
                    if (!isSuccess(errCode)) {
                        ToastUtil.show("播放失败 " + errCode);
                        if (effectParam != null) effectParam.onResult(true);
                    }
                }

                @Override
                public void onPlayProgress(int i, long curPtsMS, long durationMS) {

                }

                @Override
                public void onComplete(int id, int errCode) {
                    logRoomEvent("playAudioEffect onComplete", errCode, null);
                    if (effectParam != null) effectParam.onResult(true);
                }
            };
            // Registered after startPlayMusic; each call replaces the previous effect observer.
            trtcCloud.getAudioEffectManager().setMusicObserver(1, effectObserver);
            return true;
        } else {
            logger.debug("LiveTRTCManager", "playAudioEffect null fileName " + name);
            return false;
        }
    }

    /**
     * Stop, pause, resume, speed and volume all act on id 0 only, the background music started by
     * playMusic.
     */
    public static void stopMusic() {
        if (trtcCloud != null) {
            logger.debug("LiveTRTCManager", "stopMusic start");
            trtcCloud.getAudioEffectManager().stopPlayMusic(0);
        } else {
            logger.debug("LiveTRTCManager", "stopMusic null");
        }
    }

    /**
     * Publishes the music to the room on id 0; the observer tracks progress into musicPosition and
     * musicDuration and reports completion through the callback when one is set.
     */
    public static boolean playMusic(String url) {
        if (trtcCloud != null) {
            logger.debug("LiveTRTCManager", "playMusic url " + url);
            TXAudioEffectManager.AudioMusicParam param = new TXAudioEffectManager.AudioMusicParam(0, url);
            param.publish = true;
            trtcCloud.getAudioEffectManager().startPlayMusic(param);
            musicObserver = new TXAudioEffectManager.TXMusicPlayObserver() {
                @Override
                public void onStart(int i, int errCode) {
                    logRoomEvent("playMusic onStart", errCode, null);
                    if (!isSuccess(errCode)) ToastUtil.show("播放失败 " + errCode);
                }

                @Override
                public void onPlayProgress(int i, long curPtsMS, long durationMS) {
                    // Negative positions are stored as 0 and non-positive durations as 1; the
                    // millisecond longs are cast to int.
                    setMusicPosition((int) (curPtsMS > 0 ? curPtsMS : 0));
                    setMusicDuration((int) (durationMS > 0 ? durationMS : 1));
                    LogUtil.info("LiveTRTCManager", "playMusic onPlayProgress " + durationMS + " " + curPtsMS);
                }

                @Override
                public void onComplete(int i, int errCode) {
                    logRoomEvent("playMusic onComplete", errCode, null);
                    if (getCallback() != null)
                        getCallback().onMusicComplete(isSuccess(errCode), Integer.toString(errCode));
                }
            };
            trtcCloud.getAudioEffectManager().setMusicObserver(0, musicObserver);
            return true;
        } else {
            logger.debug("LiveTRTCManager", "playMusic null url " + url);
            return false;
        }
    }

    public static boolean resumeMusic() {
        if (trtcCloud != null) {
            logger.debug("LiveTRTCManager", "resumeMusic start");
            trtcCloud.getAudioEffectManager().resumePlayMusic(0);
            return true;
        } else {
            logger.debug("LiveTRTCManager", "resumeMusic null");
            return false;
        }
    }

    public static void pauseMusic() {
        if (trtcCloud != null) {
            logger.debug("LiveTRTCManager", "pauseMusic start");
            trtcCloud.getAudioEffectManager().pausePlayMusic(0);
        } else {
            logger.debug("LiveTRTCManager", "pauseMusic null");
        }
    }

    public static boolean setMusicSpeedRate(float speedRate) {
        if (trtcCloud != null) {
            logger.debug("LiveTRTCManager", "setMusicSpeedRate speedRate " + speedRate);
            trtcCloud.getAudioEffectManager().setMusicSpeedRate(0, speedRate);
            return true;
        } else {
            logger.debug("LiveTRTCManager", "setMusicSpeedRate null speedRate " + speedRate);
            return false;
        }
    }

    /**
     * One value sets both what the room hears and local playout.
     */
    public static void setMusicVolume(int volume) {
        if (trtcCloud != null) {
            logger.debug("LiveTRTCManager", "setMusicVolume percent " + volume);
            trtcCloud.getAudioEffectManager().setMusicPublishVolume(0, volume);
            trtcCloud.getAudioEffectManager().setMusicPlayoutVolume(0, volume);
        } else {
            logger.debug("LiveTRTCManager", "setMusicVolume null percent " + volume);
        }
    }

    /**
     * voiceType indexes voiceChangerTypes, so it must be 0 to 7; outside that range the array
     * access throws ArrayIndexOutOfBoundsException.
     */
    public static boolean setVoiceType(int voiceType) {
        if (trtcCloud != null) {
            logger.debug("LiveTRTCManager", "setVoiceType " + voiceType);
            trtcCloud.getAudioEffectManager().setVoiceChangerType(voiceChangerTypes[voiceType]);
            return true;
        } else {
            logger.debug("LiveTRTCManager", "setVoiceType null type " + voiceType);
            return false;
        }
    }

    /**
     * isCallIn is set before switchRole because onSwitchRole reads it to choose between onCallIn
     * and onCallOut; the outcome arrives only through that callback.
     */
    public static void callIn() {
        if (LiveControl.isPcChecked()) {
            logger.debug("LiveTRTCManager", "callIn PC");
            return;
        }
        if (trtcCloud != null) {
            logger.debug("LiveTRTCManager", "callIn start");
            isCallIn = true;
            trtcCloud.switchRole(20);
        } else {
            logger.debug("LiveTRTCManager", "callIn null");
        }
    }

    /**
     * Mirror of callIn: the flag is cleared first, and a successful switch stops local audio in
     * onSwitchRole.
     */
    public static void callOut() {
        if (LiveControl.isPcChecked()) {
            logger.debug("LiveTRTCManager", "callOut PC");
            return;
        }
        if (trtcCloud != null) {
            logger.debug("LiveTRTCManager", "callOut start");
            isCallIn = false;
            trtcCloud.switchRole(21);
        } else {
            logger.debug("LiveTRTCManager", "callOut null");
        }
    }

    /**
     * Below API 23 it returns true without checking. It lists each permission not yet granted,
     * RECORD_AUDIO only when isSelfRoom() is true; if any is listed it returns false, and requests
     * them with request code 6 when request is true.
     */
    public static boolean checkPermissions(Activity activity, boolean request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (LiveRoomManager.getInstance().isSelfRoom() && activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (activity.checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WAKE_LOCK);
            }
            if (activity.checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
            }
            if (permissions.size() > 0) {
                if (request) activity.requestPermissions(permissions.toArray(new String[permissions.size()]), 6);
                return false;
            }
        }
        return true;
    }

    public static void destroy() {
        LogUtil.info("LiveTRTCManager", "destroy");
    }

    /**
     * Builds a new config with fixed values on each call, with audio at 48000 Hz and 2 channels;
     * the anchor sends it from onUserAudioAvailable.
     */
    public static TRTCCloudDef.TRTCTranscodingConfig createTranscodingConfig() {
        TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        config.mode = 2;
        config.appId = 1252493840;
        config.bizId = 3983;
        config.audioSampleRate = 48000;
        config.audioBitrate = 128;
        config.audioChannels = 2;
        config.videoBitrate = 1;
        config.videoFramerate = 15;
        config.videoGOP = 2;
        return config;
    }


    /**
     * The three toggles send a JSON command such as {"api":"enableAudioAEC","params":{"enable":1}}
     * to callExperimentalAPI; with no SDK instance the call raises NullPointerException, which the
     * catch swallows.
     */
    public static void setAudioAec(boolean enable) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("api", "enableAudioAEC");
            JSONObject params = new JSONObject();
            params.put("enable", enable ? 1 : 0);
            jsonObject.put("params", params);
            trtcCloud.callExperimentalAPI(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAudioAgc(boolean enable) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("api", "enableAudioAGC");
            JSONObject params = new JSONObject();
            params.put("enable", enable ? 1 : 0);
            jsonObject.put("params", params);
            trtcCloud.callExperimentalAPI(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAudioAns(boolean enable) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("api", "enableAudioANS");
            JSONObject params = new JSONObject();
            params.put("enable", enable ? 1 : 0);
            jsonObject.put("params", params);
            trtcCloud.callExperimentalAPI(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the callback stored by init; once exitRoom has cleared it, the call returns at once.
     */
    public static void enterRoom() {
        logger.debug("LiveTRTCManager", "enterRoom start");
        if (callback == null) {
            logger.debug("LiveTRTCManager", "enterRoom cancel");
            return;
        }
        if (trtcCloud != null) {
            // Volume reports come every 300 ms, within the 500 ms window getVolumeLevel uses, so a
            // speaking user's level stays current between reports.
            trtcCloud.enableAudioVolumeEvaluation(300);
            if (audioQuality > 0) {
                // For example audioQuality 5 becomes TRTC_AUDIO_QUALITY_MUSIC, while values from 1
                // to 3 are kept as given.
                if (audioQuality > 3) {
                    audioQuality = TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC;
                }
                logger.debug("LiveTRTCManager", "enterRoom setAudioQuality " + audioQuality);
            }
            if (agcMode > 0) {
                setAudioAgc(agcMode == 2);
                logger.debug("LiveTRTCManager", "enterRoom enableAGC " + (agcMode == 2));
            }
            if (ansMode > 0) {
                setAudioAns(ansMode == 2);
                logger.debug("LiveTRTCManager", "enterRoom enableANS " + (ansMode == 2));
            }
            if (aecMode > 0) {
                setAudioAec(aecMode == 2);
                logger.debug("LiveTRTCManager", "enterRoom enableAEC " + (aecMode == 2));
            }
        }
        // A missing app id is only logged: null continues as app id 0, while an empty string makes
        // Integer.parseInt throw below.
        if (TextUtils.isEmpty(sdkAppId)) {
            logger.debug("LiveTRTCManager", "enterRoom appId null");
        }
        TRTCCloudDef.TRTCParams trtcParams;
        // The business info string handed to TRTCParams is
        // {"Str_uc_params":{"pure_audio_push_mod":1}}.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("pure_audio_push_mod", 1);
            jsonObject.put("Str_uc_params", jsonObject2);

            logger.debug("LiveTRTCManager", "enterRoom 纯音频推流参数: " + jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // userId + "" passes the text "null" when userId is null; a non-numeric sdkAppId or roomId
        // throws NumberFormatException out of enterRoom, since the parse sits outside the try.
        trtcParams = new TRTCCloudDef.TRTCParams(sdkAppId == null ? 0 : Integer.parseInt(sdkAppId), userId + "", userSig, roomId == null ? 0 : Integer.parseInt(roomId), "", jsonObject.toString());
        // Everyone enters as audience; callIn switches the role afterwards to speak.
        trtcParams.role = TRTCCloudDef.TRTCRoleAudience;
        // streamId is applied only when non-empty.
        if (!TextUtils.isEmpty(streamId)) trtcParams.streamId = streamId;
        // Levels from a previous room are dropped before entering, so getVolumeLevel cannot return
        // them.
        if (volumeTimes == null)
            volumeTimes = new HashMap<>();
        else
            volumeTimes.clear();
        if (volumeLevels == null)
            volumeLevels = new HashMap<>();
        else
            volumeLevels.clear();
        if (trtcCloud != null) {
            trtcCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        }
    }

    /**
     * The callback is cleared first, even when not in a room, so a pending onEnterRoom leaves the
     * room on arrival and enterRoom returns early until init stores a new callback.
     */
    public static void exitRoom() {
        callback = null;
        // Only a room marked as entered is reset: the call-in flag, music progress back to 0 and
        // 1, and a non-forced unlink that disconnects only if a room is linked.
        if (inRoom) {
            logger.debug("LiveTRTCManager", "exitRoom start");
            inRoom = false;
            isCallIn = false;
            musicPosition = 0;
            musicDuration = 1;
            unlinkRoom(false);
            if (trtcCloud != null) {
                trtcCloud.exitRoom();
            }
        }
        // Closes the log session opened by begin in init, on every call.
        logger.end("LiveTRTCManager", 0);
    }

    /**
     * Result 0 counts as success; ("linkRoom", -3, "x") logs "linkRoom : error -3 x".
     */
    public static void logConnectResult(String connectType, long result, String msg) {
        logger.debug("LiveTRTCManager", connectType + " : " + (isSuccessCode(result) ? "success" : "error " + result + " " + msg));
    }

    public static boolean isSuccessCode(long result) {
        return result == 0;
    }

    /**
     * isSuccess and logRoomEvent pass their arguments unchanged to isSuccessCode and
     * logConnectResult.
     */
    public static boolean isSuccess(long result) {
        return isSuccessCode(result);
    }

    public static void logRoomEvent(String connectType, long result, String msg) {
        logConnectResult(connectType, result, msg);
    }


}

// Stand-in for Tencent's TRTC real-time audio SDK (com.tencent.trtc), which no registry serves.
// The audio room service can't be had: calls are accepted and nothing is captured, sent, played
// or reported.
package com.tencent.trtc;

import android.content.Context;

import com.tencent.liteav.audio.TXAudioEffectManager;

public class TRTCCloud {
    private static TRTCCloud instance;
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    public TRTCCloudListener listener;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        // No audio link to make: the room is entered at once (a result > 0 is the time it took).
        if (listener != null) {
            listener.onEnterRoom(0);
        }
    }

    public void exitRoom() {
    }

    public void switchRole(int role) {
    }

    public void ConnectOtherRoom(String param) {
    }

    public void DisconnectOtherRoom() {
    }

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
    }

    public void callExperimentalAPI(String jsonStr) {
    }

    public void enableAudioVolumeEvaluation(int interval) {
    }

    public void startLocalAudio(int quality) {
    }

    public void stopLocalAudio() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void muteLocalVideo(int streamType, boolean mute) {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void setAudioCaptureVolume(int volume) {
    }

    public void setAudioPlayoutVolume(int volume) {
    }
}

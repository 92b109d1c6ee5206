// Stand-in for Tencent's TRTC real-time audio SDK (com.tencent.trtc), which no registry serves:
// receives room events. The stand-in room service sends none.
package com.tencent.trtc;

import java.util.ArrayList;

public abstract class TRTCCloudListener {
    public void onEnterRoom(long result) {
    }

    public void onSwitchRole(int errCode, String errMsg) {
    }

    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
    }

    public void onDisConnectOtherRoom(int errCode, String errMsg) {
    }

    public void onConnectionLost() {
    }

    public void onConnectionRecovery() {
    }

    public void onSendFirstLocalAudioFrame() {
    }

    public void onSetMixTranscodingConfig(int errCode, String errMsg) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }

    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
    }
}

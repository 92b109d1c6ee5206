// Stand-in for Tencent's call SDK (com.tencent.callsdk), which no registry serves:
// receives call members' microphone and camera events.
package com.tencent.callsdk;

public interface ILVBCallMemberListener {
    void onCameraEvent(String id, boolean on);

    void onMicEvent(String id, boolean on);
}

// Stand-in for Tencent's call SDK (com.tencent.callsdk), which no registry serves:
// receives incoming calls. The stand-in receives none.
package com.tencent.callsdk;

public interface ILVIncomingListener {
    void onNewIncomingCall(int callId, int callType, ILVIncomingNotification notification);
}

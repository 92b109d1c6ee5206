// Stand-in for Tencent's call SDK (com.tencent.callsdk), which no registry serves:
// receives notifications within a call.
package com.tencent.callsdk;

public interface ILVCallNotificationListener {
    void onRecvNotification(int callId, ILVCallNotification notification);
}

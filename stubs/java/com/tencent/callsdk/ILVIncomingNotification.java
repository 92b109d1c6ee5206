// Stand-in for Tencent's call SDK (com.tencent.callsdk), which no registry serves:
// the notification of an incoming call.
package com.tencent.callsdk;

public class ILVIncomingNotification {
}

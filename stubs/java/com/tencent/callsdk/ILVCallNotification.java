// Stand-in for Tencent's call SDK (com.tencent.callsdk), which no registry serves:
// a notification within a call.
package com.tencent.callsdk;

public class ILVCallNotification {
}

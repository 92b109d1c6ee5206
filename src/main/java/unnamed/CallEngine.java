/*
 * Entry points the call screens use for the call SDK. makeCall only logs and reports failure
 * through callBack.onError with code -1, acceptCall logs and returns false, and rejectCall and
 * endCall do nothing.
 */
package unnamed;

import android.app.Activity;

import com.tencent.callsdk.ILVBCallMemberListener;
import com.tencent.ilivesdk.ILiveCallBack;

/**
 * 通话 SDK 的调用。SDK 在这里是替身：拨号、接听都报告失败，挂断无事可做。
 */
public class CallEngine {

    public static boolean checkPermissions(Activity activity) {
        // Requests the record-audio permission with request code 0; the result tells the caller
        // whether it may go on.
        return PermissionUtils.requestRecordAudioPermission(activity, 0, true);
    }

    public static int toCallId(long callId) {
        // The cast keeps only the low 32 bits, so 4294967297 becomes 1 and ids above
        // Integer.MAX_VALUE wrap.
        return (int) callId;
    }

    public static void makeCall(CallSession session, ILVBCallMemberListener listener, ILiveCallBack callBack) {
        LogUtil.info("CallEngine", "makeCall " + session.callId + " to " + session.user.uid);
        callBack.onError("ILVCallManager", -1, "通话服务不可用");
    }

    public static boolean acceptCall(CallSession session, ILVBCallMemberListener listener) {
        LogUtil.info("CallEngine", "acceptCall " + session.callId);
        return false;
    }

    public static void rejectCall() {
    }

    public static void endCall() {
    }
}

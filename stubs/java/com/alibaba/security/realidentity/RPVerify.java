// Stand-in for Alibaba's real-person verification SDK (com.alibaba.security.realidentity), which
// no registry serves. The verification service can't be had, so a verification never passes: it
// ends at once on the main thread as one the user left unfinished (AUDIT_NOT).
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {
    public static void startByNative(Context context, String token, RPConfig config, final RPEventListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(RPResult.AUDIT_NOT, "-1", "verification not available");
            }
        });
    }
}

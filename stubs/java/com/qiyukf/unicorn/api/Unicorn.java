// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api), which no registry serves.
// The customer-service server can't be had: setting the user fails on the main thread as a timed
// out request does (408), and no service page opens.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qiyukf.nimlib.sdk.RequestCallback;

public class Unicorn {
    public static boolean setUserInfo(YSFUserInfo userInfo, final RequestCallback<Void> callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(408);
                }
            });
        }
        return false;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }

    public static void logout() {
    }
}

// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: keeps the app's
// registration; nothing is sent anywhere.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    public static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}

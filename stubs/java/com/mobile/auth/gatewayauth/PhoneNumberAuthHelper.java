// Stand-in for Alibaba's one-key phone sign-in SDK (com.mobile.auth.gatewayauth), which no
// registry serves. The carrier's sign-in gateway can't be had, so the environment always reports
// unavailable and no token is ever issued; no sign-in page is shown.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private final PnsReporter reporter = new PnsReporter();
    public TokenResultListener listener;
    public String authSDKInfo;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public boolean checkEnvAvailable() {
        return false;
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}

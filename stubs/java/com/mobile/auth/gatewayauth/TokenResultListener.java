// Stand-in for Alibaba's one-key phone sign-in SDK (com.mobile.auth.gatewayauth), which no
// registry serves: receives token results as JSON text.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}

// Stand-in for Alibaba's one-key phone sign-in SDK (com.mobile.auth.gatewayauth), which no
// registry serves: the SDK's own logging switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    public boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}

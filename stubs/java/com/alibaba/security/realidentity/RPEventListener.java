// Stand-in for Alibaba's real-person verification SDK (com.alibaba.security.realidentity), which
// no registry serves: receives the outcome of a verification.
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public abstract void onFinish(RPResult result, String code, String msg);
}

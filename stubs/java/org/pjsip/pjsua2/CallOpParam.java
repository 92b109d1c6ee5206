// Stand-in for the pjsip SIP library's Java binding (org.pjsip.pjsua2), which no registry serves:
// the options of a call operation.
package org.pjsip.pjsua2;

public class CallOpParam {
    public pjsip_status_code statusCode;

    public CallOpParam() {
    }

    public CallOpParam(boolean useDefaultCallSetting) {
    }

    public void setStatusCode(pjsip_status_code statusCode) {
        this.statusCode = statusCode;
    }
}

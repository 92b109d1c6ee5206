// Stand-in for the pjsip SIP library's Java binding (org.pjsip.pjsua2), which no registry serves.
// The SIP service can't be had: placing or answering a call fails; hanging up has nothing to end.
package org.pjsip.pjsua2;

public class Call {
    private final int id;
    private String remoteUri = "";

    public Call(Account account, int callId) {
        id = callId;
    }

    public int getId() {
        return id;
    }

    public CallInfo getInfo() throws Exception {
        return new CallInfo(remoteUri, pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, "Service Unavailable");
    }

    public void makeCall(String dstUri, CallOpParam prm) throws Exception {
        remoteUri = dstUri;
        throw new Exception("SIP calls are not available");
    }

    public void answer(CallOpParam prm) throws Exception {
        throw new Exception("SIP calls are not available");
    }

    public void hangup(CallOpParam prm) throws Exception {
    }

    public void delete() {
    }
}

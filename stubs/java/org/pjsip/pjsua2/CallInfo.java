// Stand-in for the pjsip SIP library's Java binding (org.pjsip.pjsua2), which no registry serves:
// the state of a call.
package org.pjsip.pjsua2;

public class CallInfo {
    private final String remoteUri;
    private final pjsip_inv_state state;
    private final String lastReason;

    public CallInfo(String remoteUri, pjsip_inv_state state, String lastReason) {
        this.remoteUri = remoteUri;
        this.state = state;
        this.lastReason = lastReason;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public pjsip_inv_state getState() {
        return state;
    }

    public String getStateText() {
        return state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED ? "DISCONNCTD" : "NULL";
    }

    public String getLastReason() {
        return lastReason;
    }
}

// Stand-in for the pjsip SIP library's Java binding (org.pjsip.pjsua2), which no registry serves:
// the state of a SIP account.
package org.pjsip.pjsua2;

public class AccountInfo {
    private final pjsip_status_code regStatus;

    public AccountInfo(pjsip_status_code regStatus) {
        this.regStatus = regStatus;
    }

    public pjsip_status_code getRegStatus() {
        return regStatus;
    }
}

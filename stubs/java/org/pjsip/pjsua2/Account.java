// Stand-in for the pjsip SIP library's Java binding (org.pjsip.pjsua2), which no registry serves.
// The SIP service can't be had: an account keeps its settings but never registers, so its
// registration status stays 503 (service unavailable).
package org.pjsip.pjsua2;

public class Account {
    protected AccountConfig config;

    public void create(AccountConfig config) throws Exception {
        this.config = config;
    }

    public void modify(AccountConfig config) throws Exception {
        this.config = config;
    }

    public AccountInfo getInfo() throws Exception {
        return new AccountInfo(pjsip_status_code.PJSIP_SC_SERVICE_UNAVAILABLE);
    }

    public void delete() {
    }
}

// Stand-in for the pjsip SIP library's Java binding (org.pjsip.pjsua2), which no registry serves:
// the settings of a SIP account.
package org.pjsip.pjsua2;

/**
 * Settings stay in plain Java objects and reach no SIP stack, unlike pjsua2, whose AccountConfig
 * wraps native memory and whose parts are top-level classes such as AccountNatConfig.
 */
public class AccountConfig {
    private String idUri = "";
    private final NatConfig natConfig = new NatConfig();
    private final VideoConfig videoConfig = new VideoConfig();
    private final RegConfig regConfig = new RegConfig();
    private final SipConfig sipConfig = new SipConfig();

    public static class NatConfig {
        public boolean iceEnabled;

        public void setIceEnabled(boolean iceEnabled) {
            this.iceEnabled = iceEnabled;
        }
    }

    public static class VideoConfig {
        public boolean autoTransmitOutgoing;
        public boolean autoShowIncoming;

        public void setAutoTransmitOutgoing(boolean value) {
            autoTransmitOutgoing = value;
        }

        public void setAutoShowIncoming(boolean value) {
            autoShowIncoming = value;
        }
    }

    public static class RegConfig {
        public String registrarUri = "";

        public void setRegistrarUri(String uri) {
            registrarUri = uri;
        }
    }

    public static class SipConfig {
        private final AuthCredInfoVector authCreds = new AuthCredInfoVector();
        private final StringVector proxies = new StringVector();

        public AuthCredInfoVector getAuthCreds() {
            return authCreds;
        }

        public StringVector getProxies() {
            return proxies;
        }
    }

    public String getIdUri() {
        return idUri;
    }

    public void setIdUri(String idUri) {
        this.idUri = idUri;
    }

    public NatConfig getNatConfig() {
        return natConfig;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public RegConfig getRegConfig() {
        return regConfig;
    }

    public SipConfig getSipConfig() {
        return sipConfig;
    }
}

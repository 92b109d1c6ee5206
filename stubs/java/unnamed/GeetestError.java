// Stand-in for the Geetest captcha SDK's error record (GT3ErrorBean, com.geetest.sdk), which no
// registry serves: it holds what it is given.
package unnamed;

public class GeetestError {
    public String errorCode;
    public String errorDesc;
    public long duration;
    public String challenge;
    public String type;
    public String sdkVersion;
    public boolean reported;

    public GeetestError(String errorCode, String errorDesc, long duration, String challenge, String type, String sdkVersion) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
        this.duration = duration;
        this.challenge = challenge;
        this.type = type;
        this.sdkVersion = sdkVersion;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + ", errorDesc:" + errorDesc + ", duration:" + duration
                + ", challenge:" + challenge + ", type:" + type + ", sdkVersion:" + sdkVersion;
    }
}

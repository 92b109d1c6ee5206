/*
 * Holds an app key and a secret, and signs a request string as the hex form of SignUtils.digest
 * over that string followed by the secret.
 */
package unnamed;

public class SignedRequestAuth implements RequestAuth {
    public String appKey = null;
    public String secret = null;
    public boolean signEnabled = false;

    public SignedRequestAuth(String appkey, String secret, boolean isSignEnabled) {
        this.appKey = appkey;
        this.secret = secret;
        this.signEnabled = isSignEnabled;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String sign(String paramsAndPath) {
        if (appKey == null || secret == null) {
            Log2.log("BaseRequestAuth", "There is no appkey,please check it!");
            return null;
        }

        if (paramsAndPath == null) {
            return null;
        }

        // getBytes() uses the platform default charset; sign does not consult signEnabled, which
        // is only reported through isSignEnabled.
        return SignUtils.toHex(SignUtils.digest((paramsAndPath + secret).getBytes()));
    }

    public boolean isSignEnabled() {
        return signEnabled;
    }

}

// Stand-in for the Geetest captcha SDK's body encryption (com.geetest.sdk internals), which no
// registry serves: it encrypts nothing and answers null, so the plain body is used.
package unnamed;

public class vi0 {
    public static byte[] k(byte[] data) {
        return null;
    }
}

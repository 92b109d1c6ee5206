// Stand-in for the Geetest captcha SDK's HTTP client (com.geetest.sdk internals), which no registry
// serves. The captcha's server can't be had: nothing is sent and no response comes back, so every
// captcha request fails ("response null!") and the captcha never passes by itself.
package unnamed;

import java.util.Map;

public class wd0 {
    public static String a(String url, Map<String, String> headers, boolean flag, byte[] body, String tag) {
        return null;
    }
}

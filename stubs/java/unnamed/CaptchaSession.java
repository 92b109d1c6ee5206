// Stand-in for the Geetest captcha SDK's session (com.geetest.sdk internals), which no registry
// serves: see com.geetest.sdk.U.
package unnamed;

import com.geetest.sdk.U;

public class CaptchaSession extends U {
    public int state;

    public CaptchaSession(int state) {
        this.state = state;
    }
}

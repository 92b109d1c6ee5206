// Stand-in for the Geetest captcha SDK's request chain (com.geetest.sdk internals), which no
// registry serves. Each handler hands the session on; the captcha's server can't be had, so no
// step asks it anything and the captcha never passes by itself.
package unnamed;

import com.geetest.sdk.U;

public class ChainHandler {
    public ChainHandler next;

    public void handle(U session) {
        if (next != null) {
            next.handle(session);
        }
    }
}

// Stand-in for the Geetest captcha SDK's network check (com.geetest.sdk internals), which no
// registry serves: it answers available, and the request then fails at wd0.
package unnamed;

import android.content.Context;

public class xk0 {
    public static boolean a(Context context) {
        return true;
    }
}

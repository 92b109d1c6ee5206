// Stand-in for the Geetest captcha SDK's web view holder (com.geetest.sdk internals), which no
// registry serves: a plain holder.
package unnamed;

import android.os.Handler;

public class ScreenConst {
    public CustomLayout webView;
    public Handler handler;
    public Runnable handlerRunnable;
}

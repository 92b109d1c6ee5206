// Stand-in for the Geetest captcha SDK's captcha web view (com.geetest.sdk internals), which no
// registry serves: a plain WebView that loads nothing by itself.
package unnamed;

import android.content.Context;
import android.webkit.WebView;

public class CustomLayout extends WebView {
    public CustomLayout(Context context) {
        super(context);
    }
}

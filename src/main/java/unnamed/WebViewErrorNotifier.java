/*
 * Keeps its own list of observers beside the inherited Observable one and reports webview errors
 * to them. For each listener, onWebViewError sets its flag and forwards the callback name and
 * reason. When the callback name is non-empty and does not start with "_", it also sets the
 * session result code to "0" and delivers the session through onResult.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Observable;

public class WebViewErrorNotifier extends Observable {
    public final ArrayList<StatusObserver> listeners = new ArrayList<>();

    public void onWebViewError(String callback, String reason) {
        for (com.geetest.sdk.g.b listener : (ArrayList<com.geetest.sdk.g.b>) (ArrayList) listeners) {
            listener.a = true;
            com.geetest.sdk.g.e(listener.this$0, callback, "webview 回调错误-->" + callback + "-->" + reason, reason,
                    callback != null && callback.startsWith("_"));
            // A null or empty callback, or one starting with "_", gets only the error report and
            // no result delivery.
            if (!TextUtils.isEmpty(callback) && !callback.startsWith("_")) {
                listener.this$0.session.result.setCode("0");
                VerifyController controller = listener.this$0;
                controller.onResult(controller.session);
            }
        }
    }

    /**
     * Null listeners and listeners already present are ignored, so each one is notified at most
     * once per error.
     */
    public synchronized void addListener(StatusObserver listener) {
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }
}

package unnamed;

import android.webkit.JavascriptInterface;

import com.qk.live.room.LiveRoomActivity;

/**
 * 直播间网页弹窗的 js 接口, added to the page as "qk". A page hands its result to the dialog
 * that opened it through callback; the dialog decides what to do with it (most close
 * themselves). The callback runs on the room's UI thread.
 */
public class JsBridge {
    public final LiveRoomActivity activity;
    public final WebDialog dialog;
    public final StringResultCallback resultCallback;

    public JsBridge(LiveRoomActivity activity, WebDialog dialog, StringResultCallback resultCallback) {
        this.activity = activity;
        this.dialog = dialog;
        this.resultCallback = resultCallback;
    }

    @JavascriptInterface
    public void callback(final String json) {
        if (resultCallback == null || activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resultCallback.result(json);
            }
        });
    }
}

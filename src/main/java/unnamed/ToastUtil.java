/*
 * Shows toasts from any thread once init has stored the application context. Calls made off the
 * main thread are re-posted to the main looper. Each new toast cancels the one before it, so only
 * the latest stays on screen.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

// 全局提示工具类：在主线程显示 Toast，新的提示替换上一条
public class ToastUtil {

    private static Context appContext;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Toast lastToast;

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence text, int duration) {
        show(text, duration, Integer.MIN_VALUE);
    }

    /**
     * yOffset 为距默认位置的纵向偏移(px)，Integer.MIN_VALUE 表示使用默认位置
     */
    public static void show(final CharSequence text, final int duration, final int yOffset) {
        // 未初始化或文字为空时不提示
        if (appContext == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Toast has to be made and shown on the main thread, so the call re-enters itself there
        // with the same arguments and runs its checks again.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(text, duration, yOffset);
                }
            });
            return;
        }
        // lastToast is only read and written on the main thread, so the cancel and the replacement
        // cannot interleave.
        if (lastToast != null) {
            lastToast.cancel();
        }
        Toast toast = Toast.makeText(appContext, text, duration);
        // Keeps the toast's own gravity and x offset and replaces only the y offset.
        if (yOffset != Integer.MIN_VALUE) {
            toast.setGravity(toast.getGravity(), toast.getXOffset(), yOffset);
        }
        lastToast = toast;
        toast.show();
    }
}

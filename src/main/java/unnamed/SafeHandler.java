/*
 * Forwards each message to the wrapped Handler's handleMessage, printing and dropping
 * BadTokenException and IllegalStateException so they do not escape; any other exception still
 * propagates to the caller.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

/**
 * 避免因BadToken/IllegalState异常导致的崩溃处理
 */
public final class SafeHandler extends Handler {

    public final Handler target;

    public SafeHandler(Handler target) {
        this.target = target;
    }

    @Override
    public void handleMessage(Message msg) {
        // 忽略BadToken/IllegalState异常
        try {
            target.handleMessage(msg);
        } catch (WindowManager.BadTokenException | IllegalStateException e) {
            e.printStackTrace();
        }
    }
}

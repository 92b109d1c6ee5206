package unnamed;

import android.content.Context;

import com.qk.lib.common.base.BaseActivity;

/**
 * Asks the hosting page whether its views may take touches. Without a page given, the context is
 * asked when it is a BaseActivity; anything else allows touches.
 */
public class TouchGuard {

    public static boolean isTouchAllowed(BaseActivity activity, Context context) {
        if (activity == null && context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
        return activity == null || activity.interactive;
    }
}

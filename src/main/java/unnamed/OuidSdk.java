/*
 * Requires init before use: init records in OuidState whether the OuidManager singleton reports
 * support and marks the SDK initialized; isSupported and getOuid throw RuntimeException until
 * then.
 */
package unnamed;

import android.content.Context;

public class OuidSdk {
    public static void init(Context context) {
        OuidState.supported = OuidManager.Holder.INSTANCE.isSupported(context.getApplicationContext());
        OuidState.initialized = true;
    }

    public static boolean isSupported() {
        if (!OuidState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return OuidState.supported;
    }

    public static String getOuid(Context context) {
        if (!OuidState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return OuidManager.Holder.INSTANCE.getValue(context.getApplicationContext(), "OUID");
    }
}

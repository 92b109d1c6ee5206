/*
 * Static shortcuts that hand an activity to the shared ActivityTracker instance for registering or
 * unregistering.
 */
package unnamed;

import android.app.Activity;

public class ActivityHelper {
    public static void register(Activity activity) {
        ActivityTracker.getInstance().register(activity);
    }

    public static void unregister(Activity activity) {
        ActivityTracker.getInstance().unregister(activity);
    }
}

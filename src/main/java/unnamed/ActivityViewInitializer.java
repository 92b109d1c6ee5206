/*
 * Creates a ViewBinder over the activity and binds its target to the view only when the binder
 * reports ready.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public class ActivityViewInitializer {
    public static void initView(Activity activity, View view) {
        ViewBinder binder = new ViewBinder(activity, activity);
        if (binder.ready) {
            binder.bind(binder.target, view);
        }
    }
}

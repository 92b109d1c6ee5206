/*
 * Callback that receives an Activity instance through its single method.
 */
package unnamed;

import android.app.Activity;

public interface ActivityCallback {
  void onActivity(Activity activity);
}

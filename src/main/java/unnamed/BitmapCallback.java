/*
 * Callback that receives a loaded Bitmap through its single method.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {
  void onBitmapLoaded(Bitmap bitmap);
}

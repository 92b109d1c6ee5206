/*
 * Single-method callback interface that receives a BaseActivity.
 */
package unnamed;

import com.qk.lib.common.base.BaseActivity;

public interface ActivityReadyListener {
    void onActivityReady(BaseActivity activity);
}

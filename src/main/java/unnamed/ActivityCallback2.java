package unnamed;

import com.qk.lib.common.base.BaseActivity;

public interface ActivityCallback2 {
    /**
     * Receives the BaseActivity passed in once it is ready.
     */
    void onActivityReady(BaseActivity activity);
}

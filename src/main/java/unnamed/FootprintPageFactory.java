/*
 * Creates a PageFragment whose arguments Bundle carries the given type number under the key
 * "type".
 */
package unnamed;

import android.os.Bundle;

/**
 * 足迹各页：1 直播，2 电台，3 精品
 */
public class FootprintPageFactory {

    /**
     * type 放在参数里，系统重建页面时能恢复
     */
    public static PageFragment create(int type) {
        PageFragment fragment = new PageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}

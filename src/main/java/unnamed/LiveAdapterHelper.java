package unnamed;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.LiveListAdapter;

/**
 * Sizes the cells of a two-column live list: 16dp at the outer edges and a 12dp gap between the
 * columns, so each cell is half of what is left.
 */
public class LiveAdapterHelper {

    public static void setup(BaseActivity activity, LiveListAdapter adapter) {
        adapter.mPadding = ScreenUtil.dp2px(16.0F);
        adapter.mMargin = ScreenUtil.dp2px(12.0F);
        adapter.mItemWidth = (ScreenUtil.screenWidth - adapter.mPadding * 2 - adapter.mMargin) / 2;
        adapter.checkItemParams();
    }
}

/*
 * Single-method factory: each call gets the BaseActivity the returned adapter will serve.
 */
package unnamed;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;

/**
 * 由应用提供直播模块需要的列表适配器(见 AppModuleRegistry.adapterFactory)。
 */
public interface AdapterFactory {
    RecyclerViewAdapter createAdapter(BaseActivity activity);
}

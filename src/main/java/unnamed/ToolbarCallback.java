/*
 * Takes the boolean passed to onResult from DebugMenu.syncSystemTime and adds the enable item on
 * true. In either case it posts a ShowMenuRunnable, so the menu opens on the UI thread.
 */
package unnamed;

import com.qk.lib.common.base.BaseActivity;

import java.util.List;

/**
 * 结果为 true 时加入打开测试工具栏选项，然后显示菜单
 */
public class ToolbarCallback implements AudioEffectParam {

    public final ToolbarUnlocker unlocker;
    /**
     * Raw list shared with ToolbarUnlocker; onResult adds to it before the menu reads it.
     */
    public final List menuItems;
    public final BaseActivity activity;

    public ToolbarCallback(ToolbarUnlocker unlocker, List menuItems, BaseActivity activity) {
        this.unlocker = unlocker;
        this.menuItems = menuItems;
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            menuItems.add("打开测试工具栏");
        }
        // 切换到主线程显示
        activity.runOnUiThread(new ShowMenuRunnable(this));
    }
}

/*
 * When run, shows the menu held by a ToolbarCallback by passing its unlocker, activity and item
 * list to ToolbarUnlocker.showMenuFromCallback.
 */
package unnamed;

/**
 * 显示菜单 Runnable
 */
public class ShowMenuRunnable implements Runnable {

    public final ToolbarCallback callback;

    public ShowMenuRunnable(ToolbarCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToolbarUnlocker.showMenuFromCallback(callback.unlocker, callback.activity, callback.menuItems);
    }
}

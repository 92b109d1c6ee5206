/*
 * onVersionTap counts taps and acts only on exactly the tenth tap, and only if that tap comes
 * within 3000 ms of construction. It then builds a menu whose first item shows version info and
 * whose optional second item turns the test toolbar on or off. Which second item appears depends
 * on checks in DebugMenu and MyInfo. On Wi-Fi without those rights, it defers to
 * DebugMenu.syncSystemTime with a ToolbarCallback, which returns later through
 * showMenuFromCallback.
 */
package unnamed;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.main.account.MyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 3秒内连续点击10次版本号后显示菜单
 * 包括：查看版本号、打开/关闭测试工具栏
 */
public class ToolbarUnlocker {

    /**
     * Set once at construction, so the 3-second window starts then and not at the first tap.
     */
    public long startTime;
    /**
     * Never reset, so the eleventh and later taps do nothing and a new instance is needed to try
     * again.
     */
    public int clickCount = 0;

    public ToolbarUnlocker() {
        startTime = System.currentTimeMillis();
    }

    public static void showMenuFromCallback(ToolbarUnlocker unlocker, BaseActivity activity, List list) {
        unlocker.showMenu(activity, list);
    }

    public void onVersionTap(final BaseActivity activity) {
        clickCount++;

        if (clickCount == 10) {
            long now = System.currentTimeMillis();
            // For example, ten taps finishing 2500 ms after construction open the menu, while ten
            // finishing at 3200 ms do not, and further taps cannot help.
            if (now - startTime < 3000) {
                final List<String> items = new ArrayList<>();
                items.add("查看版本号");

                // When debug can be shown, the menu offers the close item only if debug mode is
                // on; otherwise it holds the version item alone.
                if (DebugMenu.canShowDebug()) {
                    if (DebugMenu.isDebugMode()) {
                        items.add("关闭测试工具栏");
                    }
                    showMenu(activity, items);
                } else if (MyInfo.checkSuper() || MyInfo.checkLiveQK()) {
                    items.add("打开测试工具栏");
                    showMenu(activity, items);
                } else if (AppUtils.isWifiConnected(activity)) {
                    // ToolbarCallback shows the menu later and adds the enable item only on a true
                    // result.
                    DebugMenu.syncSystemTime(new ToolbarCallback(this, items, activity));
                } else {
                    showMenu(activity, items);
                }
            }
        }
    }

    public final void showMenu(final BaseActivity activity, final List<String> items) {
        DialogHelper.showListDialog(activity, false, 0, items, new ItemClickListener() {
            @Override
            public void onItemClick(int requestCode, int position) {
                switch (position) {
                    case 0:
                        // 显示版本号
                        ToastUtil.show(PhoneInfo.versionName + " " + PhoneInfo.versionCode + " " + ChannelInfo.getChannel());
                        break;
                    case 1:
                        // 打开或关闭测试工具栏
                        if (items.get(1).contains("关闭")) {
                            ToastUtil.show("测试工具栏已关闭，重启后生效");
                            DebugMenu.setDebugMode(false);
                        } else if (MyInfo.checkSuper() || MyInfo.checkLiveQK()) {
                            ToastUtil.show("测试工具栏已开启");
                            DebugMenu.setDebugMode(true);
                        } else {
                            // 密码保护
                            new PromptEditDialog(activity, true, 0, true, null,
                                    "请输入开启密码", "确认", true)
                                    .setTextWithConfirm(null, "提示：公司的生辰八字，首字“贰”", null, new StringResultCallback() {
                                        @Override
                                        public void result(String data) {
                                            // Either of the two accepted strings turns debug mode
                                            // on; any other input, including null, shows an error
                                            // toast.
                                            if ("UNLOCK_PASSWORD".equals(data) || "UNLOCK_PASSWORD_DIGITS".equals(data)) {
                                                ToastUtil.show("测试工具栏已开启");
                                                DebugMenu.setDebugMode(true);
                                            } else {
                                                ToastUtil.show("密码错误");
                                            }
                                        }
                                    }, true).show();
                        }
                        break;
                }
            }
        }).show();
    }
}

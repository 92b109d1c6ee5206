/*
 * Static helpers behind an in-app debug panel. canShowDebug allows the panel on a special channel
 * or when the persisted test-bar switch is on, and bindDebugPanel then makes the given view
 * visible and wires its buttons: switching the HTTP host, showing the update dialog, launching the
 * app's own package, choosing track-log display, copying the session id, toggling developer tools
 * and mock hosts, capturing logcat, and sliding the panel aside. Most actions open list or confirm
 * dialogs on BaseApplication's current activity and write the choice to AppConfigStore,
 * HttpManager or logging flags. The nested listener classes carry state between nested dialogs.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.qk.lib.common.BaseApplication;
import com.qk.qingka.MyApplication;
import com.qk.qingka.R;
import com.qk.qingka.demo.DemoGetGetuiActionActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class DebugMenu {

    /**
     * Does nothing when callback is null; otherwise the request runs as a task in ThreadPoolUtil
     * and its checked response is passed to callback.onResult from inside that task.
     */
    public static void syncSystemTime(final AudioEffectParam callback) {
        if (callback == null) {
            return;
        }
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject json = CommonHttpManager.buildVersionJson();
                String url = "http://192.168.20.141/doc145/" + "doc/" + "system/sync_sys_time" + ".json";
                // The URL is replaced by the one buildSign derives from the base URL and the
                // version JSON, and checkResponse requests that signed URL.
                url = CommonHttpManager.buildSign(url, json);
                callback.onResult(CommonHttpManager.checkResponse(url, false));
            }
        });
    }

    public static boolean isDebugMode() {
        // Turns forceLog on as a side effect but never turns it off.
        boolean isDebug = AppConfigStore.isTestBarSwitchOn();
        if (isDebug) {
            LogUtil.forceLog = true;
        }
        return isDebug;
    }

    /**
     * 指定view绑定DebugPanel
     */
    public static void bindDebugPanel(final View debugView, boolean useTopView) {
        // One try covers the whole setup, so any exception, for example from a child id missing in
        // this view, is printed and keeps the listeners attached up to that point.
        try {
            if (!DebugMenu.canShowDebug()) {
                return;
            }
            // An already visible view is taken as bound, so repeated calls do not attach the
            // listeners a second time.
            if (debugView.getVisibility() == View.VISIBLE) {
                return;
            }
            debugView.setVisibility(View.VISIBLE);
            if (useTopView) {
                ScreenUtil.resetTopMargin(debugView);
            }
            debugView.findViewById(R.id.tv_debug_host).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Label for the dialog: the active base host when debugEnabled is set,
                    // otherwise the pre-release variant (type 0 default, any other SDK) if the pre
                    // switch is on, else production.
                    String host = CommonHttpManager.debugEnabled ? HttpManager.getBaseHost() :
                            (AppConfigStore.isHttpHostPreSwitch() ?
                                    (AppConfigStore.getHttpHostPreType() == 0 ? "默认预发环境" : "SDK预发环境") :
                            "正式环境");
                    new ConfirmDialog(BaseApplication.getCurrentActivity(), true, "环境切换", "当前环境\n" + host + "\n\n是否需要切换？",
                            "否", "是", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order matters: indexes 0 to 3 are special cases below, and every
                            // later index is used directly as a host string.
                            final List<String> items = new ArrayList<>();
                            items.add("手动输入线下地址");
                            items.add("线上正式");
                            items.add("默认预发环境");
                            items.add("SDK预发环境");
                            items.add("https://dev-app.example:31001/");
                            items.add("https://test-app.example:31002/");
                            items.add("http://192.168.20.141/doc141/");
                            items.add("http://192.168.20.141/doc134/");
                            items.add("http://192.168.20.141/doc131/");
                            DialogHelper.showListDialog(BaseApplication.getCurrentActivity(),
                                    true, 0, items, new ItemClickListener() {
                                @Override
                                public void onItemClick(int groupIndex, int itemIndex) {
                                    switch (itemIndex) {
                                        case 0:
                                            StringResultCallback resultCallback = new StringResultCallback() {

                                                @Override
                                                public void result(String context) {
                                                    if (!context.contains("://")) {
                                                        // 无scheme，添加默认值
                                                        context = "http://" + context;
                                                    }
                                                    if (!context.endsWith("/")) {
                                                        context += "/";
                                                    }
                                                    // The custom host is stored first;
                                                    // switchEnvironment(true) follows only when
                                                    // debugEnabled is still false.
                                                    HttpManager.persistHost(context);

                                                    if (!CommonHttpManager.debugEnabled) {
                                                        MyApplication.switchEnvironment(true);
                                                    }
                                                }
                                            };
                                            // 手动输入地址
                                            new PromptEditDialog(BaseApplication.getCurrentActivity(), true, 0,
                                                    false, "测试地址", null, "取消",
                                                    true, "确定", true).setTextWithConfirm("http://192.168.20.141/doc",
                                                    null, "地址不能为空", resultCallback, true)
                                                    .setInputType(InputType.TYPE_CLASS_NUMBER)
                                                    .show();
                                            break;
                                        case 1:
                                        case 2:
                                        case 3:
                                            // 0-默认预发，1-SDK预发
                                            if (itemIndex > 1) {
                                                AppConfigStore.setHttpHostPreSwitch(true);
                                                AppConfigStore.setHttpHostPreType(itemIndex == 3 ? 1 : 0);
                                            } else {
                                                AppConfigStore.setHttpHostPreSwitch(false);
                                            }
                                            // The switch values are written before
                                            // updateHosts(true) is called, and
                                            // switchEnvironment(false) follows only when
                                            // debugEnabled was set, the mirror of the custom-host
                                            // branches.
                                            HttpManager.updateHosts(true);
                                            if (CommonHttpManager.debugEnabled) {
                                                MyApplication.switchEnvironment(false);
                                            }
                                            break;
                                        default:
                                            // Indexes 4 and above pass the listed URL string
                                            // straight to persistHost.
                                            HttpManager.persistHost(items.get(itemIndex));

                                            if (!CommonHttpManager.debugEnabled) {
                                                MyApplication.switchEnvironment(true);
                                            }
                                            break;
                                    }
                                }
                            }).show();
                        }
                    }, true).show();
                }
            });
            debugView.findViewById(R.id.tv_debug_version).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateChecker.showUpdateDialog(BaseApplication.getCurrentActivity(),
                            AppUtils.isWifiConnected(BaseApplication.getCurrentActivity()));
                }
            });
            debugView.findViewById(R.id.tv_debug_swap).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadHelper.launchApp(BaseApplication.getCurrentActivity(), BaseApplication.getAppPackage());
                }
            });
            // One TrackLogMenuClickListener is created per binding, so its enabled flag persists
            // across taps on this button.
            debugView.findViewById(R.id.tv_debug_stats).setOnClickListener(new TrackLogMenuClickListener());
            debugView.findViewById(R.id.tv_debug_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> items = Arrays.asList(new String[]{"复制SessionID", "生成个推intent"});
                    DialogHelper.showListDialog(BaseApplication.getCurrentActivity(),
                            true, 0, items, new ItemClickListener() {
                        @Override
                        public void onItemClick(int groupIndex, int itemIndex) {
                            switch (itemIndex) {
                                case 0:
                                    // requireNonNull throws here when there is no current activity
                                    // instead of passing null on.
                                    AppUtils.copyToClipboard(Objects.requireNonNull(BaseApplication.getCurrentActivity()),
                                            HttpManager.getSessionId(), true);
                                    break;
                                case 1:
                                    Objects.requireNonNull(BaseApplication.getCurrentActivity())
                                            .startActivity(new Intent(BaseApplication.getCurrentActivity(),
                                            DemoGetGetuiActionActivity.class));
                                    break;
                            }
                        }
                    }).show();
                }
            });
            debugView.findViewById(R.id.tv_debug_debug).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first label is rebuilt on every click so it shows the DebugTools state
                    // at that moment.
                    List<String> items = Arrays.asList(new String[]{"滴滴工具箱-" + (DebugTools.isEnabled() ? "关闭" : "打开"),
                            "mock开关", "打印堆栈跟踪日志"});
                    DialogHelper.showListDialog(BaseApplication.getCurrentActivity(),
                            true, 0, items, new ItemClickListener() {
                        @Override
                        public void onItemClick(int groupIndex, int itemIndex) {
                            switch (itemIndex) {
                                case 0:
                                    // On non-debug builds the toggle shows a toast and leaves
                                    // DebugTools unchanged.
                                    if (!BaseApplication.isDebugBuild()) {
                                        ToastUtil.show("仅debug版本可用");
                                        break;
                                    }
                                    if (DebugTools.isEnabled()) {
                                        DebugTools.disable();
                                    } else {
                                        DebugTools.enable();
                                    }
                                    break;
                                case 1:
                                    ConfirmDialog dialog = new ConfirmDialog(BaseApplication.getCurrentActivity(), true, "mock开关",
                                            HttpManager.useMockHost ? "当前mock已开启，是否关闭？" : "当前mock已关闭，是否开启？",
                                            "取消", null, "确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // 取反
                                            HttpManager.useMockHost = !HttpManager.useMockHost;
                                            // The flipped flag is persisted at once, and only when
                                            // the confirm button is pressed; cancelling changes
                                            // nothing.
                                            AppConfigStore.setHttpXxMock(HttpManager.useMockHost);
                                        }
                                    }, true);
                                    dialog.show();
                                    break;
                                case 2:
                                    LogUtil.logStackTrace("Test");
                                    break;
                            }
                        }
                    }).show();
                }
            });
            ((CheckBox) debugView.findViewById(R.id.tv_debug_logcat)).setOnCheckedChangeListener(new LogcatSwitchListener());
            debugView.findViewById(R.id.tv_debug_demo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DemoRepository.getInstance().showDemoMenu(BaseApplication.getCurrentActivity());
                }
            });
            // This view slides the panel; the offset and showing state live on the anonymous
            // listener below, so each binding has its own.
            final TextView tv_weixin_version = debugView.findViewById(R.id.tv_switch_btn);
            tv_weixin_version.setText("<<");
            tv_weixin_version.setOnClickListener(new View.OnClickListener() {
                public int offset = 0; // view最多可以左移的距离
                public boolean bFrontShowing = true; // view当前的显示状态

                @Override
                public void onClick(View v) {
                    // The offset is measured on the first click rather than at bind time, when
                    // getWidth may still be 0, as panel width minus toggle width; e.g. 600 minus
                    // 80 gives 520, leaving only the toggle on screen after sliding left.
                    if (0 == offset) {
                        offset = debugView.getWidth() - tv_weixin_version.getWidth();
                    }
                    if (bFrontShowing) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(debugView, "translationX", 0, -offset);
                        animator.setDuration(200);
                        animator.start();
                        tv_weixin_version.setText(">>");
                    } else {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(debugView, "translationX", -offset, 0);
                        animator.setDuration(200);
                        animator.start();
                        tv_weixin_version.setText("<<");
                    }
                    // The flag flips after the animation starts, so the next click runs the
                    // opposite direction.
                    bFrontShowing = !bFrontShowing;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * debug模式下可看到debug菜单
     */
    public static boolean canShowDebug() {
        // Either flag is enough; because isDebugMode is called here, this check can also turn on
        // LogUtil.forceLog.
        return ChannelInfo.isSpecialChannel || isDebugMode();
    }

    /**
     * Disabling does not reset forceLog.
     */
    public static void setDebugMode(boolean enable) {
        // Enabling turns on forced logging at once, before the switch is persisted.
        if (enable) {
            LogUtil.forceLog = true;
        }
        AppConfigStore.setTestBarSwitch(enable);
    }

    /**
     * Holds the track-log flag, false at first; the third menu label is chosen from it each time
     * the menu opens.
     */
    public static class TrackLogMenuClickListener implements View.OnClickListener {

        public boolean enabled;

        @Override
        public void onClick(View v) {
            List<String> items = Arrays.asList("事件埋点", "动作埋点", enabled ? "关闭埋点日志" : "开启埋点日志");
            DialogHelper.showListDialog(BaseApplication.getCurrentActivity(),
                    true, 0, items, new LogMenuListener(this)).show();
        }

        /**
         * Keeps the outer listener so that index 2 can flip its flag, and passes index 0 or 1 on
         * as the log type for the next menu.
         */
        public static class LogMenuListener implements ItemClickListener {

            private final TrackLogMenuClickListener outer;

            public LogMenuListener(TrackLogMenuClickListener outer) {
                this.outer = outer;
            }

            @Override
            public void onItemClick(int groupIndex, int itemIndex) {
                if (itemIndex == 2) {
                    // 切换
                    outer.enabled = !outer.enabled;
                    // The flag and StatsAgent are set together, so the next menu label matches
                    // what StatsAgent was told.
                    StatsAgent.setLogEnabled(outer.enabled);
                } else {
                    // Index 0 or 1 opens a second list whose chosen index becomes the display mode
                    // of the matching logger.
                    List<String> items = Arrays.asList("关闭提示", "Toast提示", "弹框提示");
                    DialogHelper.showListDialog(BaseApplication.getCurrentActivity(),
                            true, 0, items, new LogTypeSelectListener(this, itemIndex)).show();
                }
            }

            /**
             * logType is the first menu's index, 0 for EventLogger and 1 for ActionLogger; the
             * second menu's index (0 off, 1 toast, 2 dialog, per its labels) is stored as it is.
             */
            public static class LogTypeSelectListener implements ItemClickListener {

                private final LogMenuListener outer;
                private final int logType;

                public LogTypeSelectListener(LogMenuListener outer, int logType) {
                    this.outer = outer;
                    this.logType = logType;
                }

                @Override
                public void onItemClick(int groupIndex, int itemIndex) {
                    switch (logType) {
                        case 0:
                            // 事件
                            EventLogger.displayMode = itemIndex;
                            break;
                        case 1:
                            // 动作
                            ActionLogger.logMode = itemIndex;
                            break;
                    }
                }
            }
        }
    }

    public static class LogcatSwitchListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            // The warning appears only on debug builds with debugLogging off; its first button
            // enables logging for this run and then applies the pending state, while the other
            // button has no listener.
            if (BaseApplication.isDebugBuild() && !LogUtil.debugLogging) {
                // logcat功能被禁用时弹出提示框
                new ConfirmDialog(BaseApplication.getCurrentActivity(), true, null,
                        "DEBUG模式下禁用了logcat功能，如需使用请在QKConfig中设置\nIS_DEBUG_LOGCAT = true",
                        "本次解禁", new LogcatDisableConfirmListener(this, buttonView, isChecked), "知道了", null, true).show();
            } else {
                applyCheckedState(buttonView, isChecked);
            }
        }

        /**
         * Checking first asks for normal or JSON mode and starts LogWriter only after a choice;
         * unchecking stops LogWriter at once. Red text marks an active capture, white an inactive
         * one.
         */
        public final void applyCheckedState(final CompoundButton buttonView, final boolean isChecked) {
            if (isChecked) {
                List<String> items = Arrays.asList("普通模式", "JSON模式");
                DialogHelper.showListDialog(BaseApplication.getCurrentActivity(),
                        true, 0, items, new ItemClickListener() {
                    @Override
                    public void onItemClick(int groupIndex, int itemIndex) {
                        // Index 1 is JSON mode, so only that choice sets formatJson to true.
                        LogUtil.formatJson = itemIndex == 1;
                        buttonView.setTextColor(Color.RED);
                        LogWriter.start(BaseApplication.appContext);
                    }
                }).show();
            } else {
                buttonView.setTextColor(Color.WHITE);
                LogWriter.stop();
            }
        }

        /**
         * Keeps the checkbox and the requested state so the confirm button can apply the change
         * after enabling logging.
         */
        public static class LogcatDisableConfirmListener implements View.OnClickListener {

            private final LogcatSwitchListener outer;
            private final CompoundButton buttonView;
            private final boolean isChecked;

            public LogcatDisableConfirmListener(LogcatSwitchListener outer, CompoundButton buttonView, boolean isChecked) {
                this.outer = outer;
                this.buttonView = buttonView;
                this.isChecked = isChecked;
            }

            @Override
            public void onClick(View v) {
                // debugLogging is turned on for this run before the pending checked state is
                // applied.
                LogUtil.debugLogging = true;
                outer.applyCheckedState(buttonView, isChecked);
            }
        }
    }
}

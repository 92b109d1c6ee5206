/*
 * Reports user actions to StatsAgent and, on special channels, echoes them for debugging. logEvent
 * passes a null page name to logEventWithSource, which always sends the event to the stats agent
 * first. It forwards the event to dispatchLog only when ChannelInfo.isSpecialChannel is set, and
 * dispatchLog picks the output from the static logMode and debugEnabled switches.
 */
package unnamed;

import android.app.Activity;

import com.qk.lib.common.BaseApplication;

/**
 * function  打印action
 */
public class ActionLogger {
    public static final String TAG = ActionLogger.class.getSimpleName();

    /**
     * 0：不显示打印log
     * 1:Toast显示打印log
     * 2:界面显示打印log
     */
    public static int logMode = 0;
    public static String currentPage;
    public static boolean debugEnabled = false;

    public static void logEvent(String action, String event, String content, Object id, String source) {
        logEventWithSource(action, event, content, id, source, null);
    }

    public static void logEventWithSource(String action, String event, String content, Object id, String source, String pageName) {
        try {
            // The id goes through String.valueOf, so a null id is sent as the text "null". Any
            // exception from here on is printed and swallowed, so a logging failure never reaches
            // the caller.
            StatsAgent.onUserAction(BaseApplication.appContext, action, event, content, String.valueOf(id), source, pageName);
            if (!ChannelInfo.isSpecialChannel) {
                return;
            }

            dispatchLog(action, event, content, String.valueOf(id), source, pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dispatchLog(String action, String event, String content, String id, String source, String pageName) {
        // Example: logMode 0 with debugEnabled true still builds the message and writes it through
        // LogUtil, but shows no toast or dialog.
        if (logMode <= 0 && !debugEnabled) {
            return;
        }

        StringBuffer sb = new StringBuffer()
                .append("action " + action)
                .append("\nevent " + event)
                .append("\ncontent " + content)
                .append("\nid " + id)
                .append("\nsource " + source)
                .append("\npage " + pageName);
        String msg = sb.toString();
        LogUtil.info(TAG, msg);

        if (logMode == 1) {
            ToastUtil.show(msg);
        } else if (logMode == 2) {
            // The dialog needs a showing activity and the UI thread, so with no activity on top
            // the message is only logged.
            Activity activity = ActivityStack.getShowActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ConfirmDialog(activity, true, "动作统计", msg, "知道了").show();
                    }
                });
            }
        }
    }
}

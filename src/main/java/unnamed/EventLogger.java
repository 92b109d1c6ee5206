/*
 * Sends analytics events to two agents, MobclickAgent and StatsAgent, with the same event id and
 * optional string parameters. The static entry points differ only in how they build the parameter
 * map. Each one does nothing when BaseApplication.appContext is null, and it catches any exception
 * and prints its stack trace. The Compat variants call StatsAgent.onEventImmediately instead of
 * onEvent. After sending, isDebugLogging uses the channel flag and the two static switches to
 * decide whether showDebugMessage echoes the event to the log and, depending on displayMode, also
 * to a toast or a dialog.
 */
package unnamed;

import android.app.Activity;

import com.qk.lib.common.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventLogger {
    /**
     * Log tag passed to LogUtil.info for every debug echo.
     */
    public static final String TAG = "f80";

    /**
     * Turns on the debug echo to the log even when displayMode is 0, but it has effect only on a
     * special channel.
     */
    public static boolean debugEnabled = false;
    /**
     * A positive value other than 1 or 2 still turns the echo on in isDebugLogging, but shows
     * nothing beyond the log line.
     */
    public static int displayMode = 0; //0 off 1 toast 2 dialog

    ///////////////////////////////////////////////////////////////
    //////////////////////// onEvent接口  ////////////////////////
    ///////////////////////////////////////////////////////////////

    public static void logEvent(String eventId) {
        // Without an application context neither agent can be called, so the event is dropped with
        // no log.
        if (BaseApplication.appContext != null) {
            try {
                MobclickAgent.onEvent(BaseApplication.appContext, eventId);
                // If the first agent throws, the second one is skipped, because the catch covers
                // the whole block.
                StatsAgent.onEvent(BaseApplication.appContext, eventId);

                if (isDebugLogging()) {
                    showDebugMessage("ID " + eventId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void logEventWithContent(String eventId, String content) {
        if (BaseApplication.appContext != null) {
            try {
                Map<String, String> hashMap = new HashMap<String, String>();
                // The content value is always stored under the fixed key content_id.
                hashMap.put("content_id", content);

                MobclickAgent.onEvent(BaseApplication.appContext, eventId, hashMap);
                StatsAgent.onEvent(BaseApplication.appContext, eventId, hashMap);

                if (isDebugLogging()) {
                    // The echo carries only the id, not the content value.
                    showDebugMessage("ID " + eventId + "\n");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void logEventWithParam(String eventId, String paramKey, String paramValue) {
        if (BaseApplication.appContext != null) {
            try {
                Map<String, String> hashMap = new HashMap<String, String>();
                // HashMap accepts a null key or value, so such a pair is passed on to the agents
                // as it is.
                hashMap.put(paramKey, paramValue);

                MobclickAgent.onEvent(BaseApplication.appContext, eventId, hashMap);
                StatsAgent.onEvent(BaseApplication.appContext, eventId, hashMap);

                if (isDebugLogging()) {
                    showDebugMessage("ID " + eventId + "\n" + paramKey + " " + paramValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void logEventWithTwoParams(String eventId, String content, String paramKey, String paramValue) {
        if (BaseApplication.appContext != null) {
            try {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("content_id", content);
                // If paramKey is content_id, this put overwrites the content value and the map
                // holds a single entry.
                hashMap.put(paramKey, paramValue);

                MobclickAgent.onEvent(BaseApplication.appContext, eventId, hashMap);
                StatsAgent.onEvent(BaseApplication.appContext, eventId, hashMap);

                if (isDebugLogging()) {
                    // The echo shows the extra pair but not the content value.
                    showDebugMessage("ID " + eventId + "\n" + paramKey + " " + paramValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void logEventWithParams(String event, Map<String, String> params) {
        if (BaseApplication.appContext != null) {
            try {
                MobclickAgent.onEvent(BaseApplication.appContext, event, params);
                StatsAgent.onEvent(BaseApplication.appContext, event, params);

                if (isDebugLogging()) {
                    // The inner try keeps a formatting failure, such as a null params map, from
                    // reaching the outer catch. Both agents have already received the event by
                    // this point.
                    try {
                        StringBuilder display = new StringBuilder("ID " + event);
                        for (String key : params.keySet()) {
                            // Each entry adds a line of key and value in the map's iteration
                            // order, e.g. event e with {a=1} gives "ID e\na 1".
                            display.append("\n" + key + " " + params.get(key));
                        }
                        showDebugMessage(display.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void logEventCompat(String eventId) {
        if (BaseApplication.appContext != null) {
            try {
                MobclickAgent.onEvent(BaseApplication.appContext, eventId);
                // Works like logEvent, except that StatsAgent is called through
                // onEventImmediately.
                StatsAgent.onEventImmediately(BaseApplication.appContext, eventId);

                if (isDebugLogging()) {
                    showDebugMessage("ID " + eventId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void logEventParamCompat(String eventId, String paramKey, String paramValue) {
        if (BaseApplication.appContext != null) {
            try {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(paramKey, paramValue);

                MobclickAgent.onEvent(BaseApplication.appContext, eventId, hashMap);
                // Same map and echo as logEventWithParam, with StatsAgent called through
                // onEventImmediately.
                StatsAgent.onEventImmediately(BaseApplication.appContext, eventId, hashMap);

                if (isDebugLogging()) {
                    showDebugMessage("ID " + eventId + "\n" + paramKey + " " + paramValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void logEventMapCompat(String eventId, Map<String, String> params) {
        if (BaseApplication.appContext != null) {
            try {
                MobclickAgent.onEvent(BaseApplication.appContext, eventId, params);
                // Same map handling and echo as logEventWithParams, with StatsAgent called through
                // onEventImmediately.
                StatsAgent.onEventImmediately(BaseApplication.appContext, eventId, params);

                if (isDebugLogging()) {
                    try {
                        StringBuilder display = new StringBuilder("ID " + eventId);
                        for (String key : params.keySet()) {
                            display.append("\n" + key + " " + params.get(key));
                        }
                        showDebugMessage(display.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isDebugLogging() {
        // True only on a special channel with at least one switch on. For example, displayMode 0
        // with debugEnabled true gives true, so the message is logged but no toast or dialog
        // appears.
        return ChannelInfo.isSpecialChannel && (displayMode > 0 || debugEnabled);
    }

    public static void showDebugMessage(final String message) {
        // The message is always logged first, whatever the display mode.
        LogUtil.info(TAG, message);

        if (displayMode > 0) {
            if (displayMode == 1) {
                ToastUtil.show(message);
            } else if (displayMode == 2) {
                // The dialog needs a currently shown activity; if there is none, the message is
                // only logged.
                final Activity activity = ActivityStack.getShowActivity();
                if (activity != null) {
                    // Android dialogs must be created on the UI thread, so posting through
                    // runOnUiThread lets this method be called from any thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ConfirmDialog(activity, true, "埋点信息", message, "知道了").show();
                        }
                    });
                }
            }
        }
    }
}

/*
 * Collects analytics events and user actions in StatisticsStore and uploads them in batches. init
 * stores the app key, channel, user and device ids, then fetches server settings on a background
 * thread that adjust the clock offset, report interval, batch limit and on/off switch. Each
 * onEvent or onUserAction call checks readiness, builds a JSON record, saves it, and starts an
 * upload thread when sending is forced, the stored count reaches maxCachedEvents or
 * reportIntervalMs has passed since the last upload of that kind. The two reporting flags allow
 * one upload of each kind at a time, and a successful upload passes the last record's timestamp to
 * the store's delete call.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsAgent {
    public static String appKey;
    public static Context context;
    public static String deviceId;
    public static boolean deviceIdRequested;
    /**
     * Server time minus local time, added by getCorrectedTime so record timestamps follow the
     * server clock; stays 0 until the init response sets it.
     */
    public static long timeOffset;
    /**
     * Default 600000 ms, ten minutes; the init response gives it in minutes, so report_time 5
     * becomes 300000.
     */
    public static long reportIntervalMs = 10 * 60 * 1000;
    /**
     * Stored-record count at which the next call uploads even inside the interval; shared by
     * events and actions.
     */
    public static int maxCachedEvents = 100;
    public static boolean enabled = true;
    public static String channel;
    public static long userId;
    /**
     * Start time of the last event upload; at 0 the first event after startup is far past the
     * interval and uploads at once.
     */
    public static long lastEventReportTime;
    /**
     * Set before an upload thread starts and cleared when it ends, success or not; while set, new
     * events are only saved.
     */
    public static boolean eventReporting;
    public static long lastActionReportTime;
    public static boolean actionReporting;

    public static boolean setEventReporting(boolean reporting) {
        eventReporting = reporting;
        return reporting;
    }

    public static boolean setActionReporting(boolean reporting) {
        actionReporting = reporting;
        return reporting;
    }

    public static long setTimeOffset(long offset) {
        timeOffset = offset;
        return offset;
    }

    public static long setReportInterval(long intervalMs) {
        reportIntervalMs = intervalMs;
        return intervalMs;
    }

    public static int setMaxCachedEvents(int maxEvents) {
        maxCachedEvents = maxEvents;
        return maxEvents;
    }

    public static boolean setEnabled(boolean isEnabled) {
        enabled = isEnabled;
        return isEnabled;
    }

    /**
     * Runs on the caller's thread; onEvent calls it only from its upload thread.
     */
    public static void uploadEvents(final long tms, final JSONArray events) {
        handleEventResponse(tms, events);
    }

    public static void uploadActions(final long createTime, final JSONArray actions) {
        handleActionResponse(createTime, actions);
    }

    public static boolean isReady(Context ctx) {
        // Three preconditions: DeviceInfo must have a package name, a context must exist or be
        // taken from ctx, and appKey must be set.
        if (DeviceInfo.packageName == null) {
            QKLog.errorJson("QKStatsAgent", "未初始化");
            return false;
        }
        if (context == null) {
            if (ctx == null) {
                QKLog.errorJson("QKStatsAgent", "丢失上下文");
                return false;
            }
            // A missing context is filled from ctx, keeping its application context so the static
            // field does not hold a shorter-lived one.
            context = ctx.getApplicationContext();
            QKLog.errorJson("QKStatsAgent", "补充上下文");
        }
        if (TextUtils.isEmpty(appKey)) {
            QKLog.errorJson("QKStatsAgent", "缺少AppKey");
            return false;
        }
        return true;
    }

    public static String getDeviceId() {
        // Reads the store at most once; if that returns empty, later calls return the empty value
        // without asking again.
        if (TextUtils.isEmpty(deviceId) && !deviceIdRequested) {
            deviceIdRequested = true;
            deviceId = StatisticsStore.getDeviceId();
        }
        return deviceId;
    }

    public static long getCorrectedTime() {
        return System.currentTimeMillis() + timeOffset;
    }

    public static void init(Context ctx, String key, String ch, long uid, String dId, boolean isDebug) {
        context = ctx.getApplicationContext();
        appKey = key;
        channel = ch;
        userId = uid;
        // setDeviceId ignores an empty id, so a missing dId leaves the stored one for getDeviceId
        // to read.
        setDeviceId(dId);
        QKLog.enabled = isDebug;
        DeviceInfo.init(ctx);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject config = StatsHttpManager.parseData(StatsEventApi.buildInitRequest(), true);
                long serverTime = config.optLong("time");
                // Zero or missing values leave the current setting; a server time 5000 ms ahead
                // sets timeOffset to about 5000.
                if (serverTime > 0) {
                    StatsAgent.setTimeOffset(serverTime - System.currentTimeMillis());
                }
                long reportMinutes = config.optLong("report_time");
                if (reportMinutes > 0) {
                    StatsAgent.setReportInterval(reportMinutes * 1000 * 60);
                }
                int limit = config.optInt("limit");
                if (limit > 0) {
                    StatsAgent.setMaxCachedEvents(limit);
                }
                // Applied only when the key is present, since optBoolean would read a missing key
                // as false and switch stats off.
                if (config.has("enabled")) {
                    StatsAgent.setEnabled(config.optBoolean("enabled"));
                }
                QKLog.debugJson("QKStatsAgent", "初始化成功 Version 1.6.3");
            }
        }).start();
    }

    public static void onEvent(Context ctx, String event) {
        onEvent(ctx, event, null, false);
    }

    public static void onEvent(Context ctx, String event, Map<String, String> attributes) {
        onEvent(ctx, event, attributes, false);
    }

    /**
     * Synchronized on the class, so the cache check and the upload start below run for one caller
     * at a time.
     */
    public static synchronized void onEvent(Context ctx, final String event, Map<String, String> attributes, boolean send) {
        if (!enabled) {
            return;
        }
        if (!isReady(ctx)) {
            return;
        }
        if (TextUtils.isEmpty(event)) {
            QKLog.errorJson("QKStatsAgent", "onEvent id == null");
            return;
        }
        final long timestamp = getCorrectedTime();
        JSONObject eventJson = new JSONObject();
        // A JSONException stops filling, but the partly built record is still saved.
        try {
            eventJson.put("common", StatsHttpManager.buildCommonParams());
            eventJson.put("event_id", event);
            eventJson.put("tms", timestamp);
            if (attributes != null && !attributes.isEmpty()) {
                JSONObject values = new JSONObject();
                for (String key : attributes.keySet()) {
                    values.put(key, attributes.get(key));
                }
                eventJson.put("values", values);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Saving comes before any upload decision, so every accepted event is stored even when no
        // upload starts.
        StatisticsStore.saveEvent(timestamp, event, eventJson);
        if (eventReporting) {
            QKLog.debug("QKStatsAgent", "onEvent submit again");
            return;
        }
        // Upload only when forced, when the cache is full or when the report interval has passed
        if (!send && StatisticsStore.getEventCount() < maxCachedEvents && timestamp - lastEventReportTime < reportIntervalMs) {
            return;
        }
        // Set when the upload starts, not when it succeeds, so after a failed upload the next one
        // waits a full interval unless the count limit or send forces it.
        lastEventReportTime = timestamp;
        setEventReporting(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray events = StatisticsStore.getEventsJson();
                    if (events.length() > 0) {
                        StatsAgent.uploadEvents(timestamp, events);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after any exception too, so a failed upload never leaves the flag stuck.
                StatsAgent.setEventReporting(false);
            }
        }).start();
    }

    public static void onEventImmediately(Context ctx, String key) {
        onEvent(ctx, key, null, true);
    }

    public static void onEventImmediately(Context ctx, String key, Map<String, String> attributes) {
        onEvent(ctx, key, attributes, true);
    }

    public static void onUserAction(Context ctx, String action, String event, String data, String eventValue, String prevSource, String currSource) {
        onUserAction(ctx, action, event, data, eventValue, prevSource, currSource, false);
    }

    /**
     * Same gates, saving and upload rule as onEvent, applied to user actions with their own flag
     * and last-upload time.
     */
    public static synchronized void onUserAction(Context ctx, String action, String event, String data, String eventValue, String prevSource, String currSource, boolean send) {
        if (!enabled) {
            return;
        }
        if (!isReady(ctx)) {
            return;
        }
        if (TextUtils.isEmpty(action)) {
            QKLog.errorJson("QKStatsAgent", "onUserAction action == null");
            return;
        }
        final long timestamp = getCorrectedTime();
        JSONObject actionJson = new JSONObject();
        try {
            actionJson.put("common", StatsHttpManager.buildCommonParams());
            actionJson.put("action", action);
            actionJson.put("event", event);
            actionJson.put("content", data);
            actionJson.put("content_id", eventValue);
            // The source and page keys are added only when non-empty.
            if (!TextUtils.isEmpty(prevSource)) {
                actionJson.put("content_source", prevSource);
            }
            if (!TextUtils.isEmpty(currSource)) {
                actionJson.put("page", currSource);
            }
            actionJson.put("create_time", timestamp);
            // uid is whatever init or setUserId last stored, read when the record is built.
            actionJson.put("uid", userId);
            actionJson.put("version", "4.1");
            actionJson.put("app_version", DeviceInfo.versionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsStore.saveUserAction(timestamp, actionJson);
        if (actionReporting) {
            QKLog.debug("QKStatsAgent", "onUserAction submit again");
            return;
        }
        // Upload only when forced, when the cache is full or when the report interval has passed
        if (!send && StatisticsStore.getUserActionCount() < maxCachedEvents && timestamp - lastActionReportTime < reportIntervalMs) {
            return;
        }
        lastActionReportTime = timestamp;
        setActionReporting(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray userActionsJson = StatisticsStore.getUserActionsJson();
                    if (userActionsJson != null && userActionsJson.length() > 0) {
                        StatsAgent.uploadActions(timestamp, userActionsJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StatsAgent.setActionReporting(false);
            }
        }).start();
    }

    public static void handleEventResponse(long latestTms, JSONArray events) {
        // Records are deleted only when checkResponse accepts the reply; otherwise they stay
        // stored for the next batch.
        if (StatsHttpManager.checkResponse(StatsEventApi.buildReportLogRequest(events), true)) {
            try {
                // Uses the tms of the last record in the batch; if that read fails, the upload
                // start time passed in is used instead.
                latestTms = events.getJSONObject(events.length() - 1).getLong("tms");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StatisticsStore.deleteEvent(latestTms);
        }
    }

    public static void handleActionResponse(long latestCreateTime, JSONArray actions) {
        if (StatsHttpManager.checkResponse(StatsEventApi.buildReportUserEventRequest(actions), true)) {
            try {
                // Same as handleEventResponse, with create_time as the key.
                latestCreateTime = actions.getJSONObject(actions.length() - 1).getLong("create_time");
                QKLog.debug("QKStatsAgent", "reportUserAction num " + actions.length() + " tms " + latestCreateTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StatisticsStore.deleteUserAction(latestCreateTime);
        }
    }

    public static void setDeviceId(String newDeviceId) {
        // Empty or unchanged ids are ignored, so the store is written only when the id really
        // changes.
        if (TextUtils.isEmpty(newDeviceId)) {
            return;
        }
        if (newDeviceId.equals(deviceId)) {
            return;
        }
        deviceId = newDeviceId;
        StatisticsStore.setDeviceId(newDeviceId);
        QKLog.debugJson("QKStatsAgent", "设置设备号did " + newDeviceId);
    }

    public static void setOnlineTest(boolean isOnline, String testUrl) {
        StatsHttpManager.setDebug(isOnline);
        QKLog.debugJson("QKStatsAgent", "设置启动线下测试 " + isOnline);
        // The base URL is replaced only for a non-empty testUrl; the debug flag is set either way.
        if (!TextUtils.isEmpty(testUrl)) {
            StatsHttpManager.setBaseUrl(testUrl);
            QKLog.debugJson("QKStatsAgent", "指定线下测试地址 " + testUrl);
        }
    }

    public static void setLogListener(OnEntryUpdatedListener updatedListener) {
        QKLog.setSink(updatedListener);
    }

    public static void setLogEnabled(boolean isEnabled) {
        QKLog.enabled = isEnabled;
        QKLog.debugJson("QKStatsAgent", "设置日志开关 " + isEnabled);
    }

    public static void setUserId(Context ctx, long uid) {
        // The new uid applies to actions recorded after this call; records already stored keep
        // their old uid.
        DeviceInfo.init(ctx);
        userId = uid;
        QKLog.debugJson("QKStatsAgent", "设置用户id " + uid);
    }
}

/*
 * Posts stats requests. Each method gets signed base params from StatsHttpManager, adds a "data"
 * array where needed, posts to a fixed path and returns the response text. Any exception is
 * printed and becomes "", so callers cannot tell a failure from an empty response.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatsEventApi {

    /**
     * 建立初始化请求
     *
     * @return {@link String }
     */
    public static String buildInitRequest() {
        try {
            // Only init passes true; both report methods pass false.
            JSONObject params = StatsHttpManager.buildSignedParams(true);
            return StatsHttpManager.post("qkstats/event/init.json", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 建立日志请求报告
     *
     * @param jsonArray json阵列
     * @return {@link String }
     */
    public static String buildReportLogRequest(JSONArray jsonArray) {
        try {
            JSONObject params = StatsHttpManager.buildSignedParams(false);
            // The array is added under "data" after buildSignedParams has returned.
            params.put("data", jsonArray);
            return StatsHttpManager.post("qkstats/event/report_log.json", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 建立用户事件报告请求
     *
     * @param userEventJsonArray userEvent json阵列
     * @return {@link String }
     */
    public static String buildReportUserEventRequest(JSONArray userEventJsonArray) {
        try {
            JSONObject params = StatsHttpManager.buildSignedParams(false);
            params.put("data", userEventJsonArray);
            return StatsHttpManager.post("qkstats/event/report_user_event.json", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

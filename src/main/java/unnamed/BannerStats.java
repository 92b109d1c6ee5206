/*
 * Builds a map of string parameters for each of two home page click events and passes it to
 * EventLogger.logEventWithParams under a fixed event name.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页板块的点击统计：板块内条目点击与“更多”按钮点击，交给 EventLogger。
 */
public class BannerStats {

    /**
     * label 为页面或 tab 标识，type 为板块类型，index 为板块在页面中的序号，position 为条目在板块内的序号，
     * id 为内容 id（网页为地址），jumpType 为跳转类型
     */
    public static void report(String label, String type, int index, int position, String id, int jumpType) {
        // Each call builds a new map; the ints are stored as strings, and id is sent under
        // "content_id".
        Map<String, String> params = new HashMap<>();
        params.put("label", label);
        params.put("type", type);
        params.put("index", String.valueOf(index));
        params.put("position", String.valueOf(position));
        params.put("content_id", id);
        params.put("jump_type", String.valueOf(jumpType));
        EventLogger.logEventWithParams("home_page_click_module_item", params);
    }

    public static void reportMoreClick(String label, String type, int index, String title) {
        Map<String, String> params = new HashMap<>();
        params.put("label", label);
        params.put("type", type);
        params.put("index", String.valueOf(index));
        // title takes the place of the position, id and jump type that item clicks send.
        params.put("title", title);
        EventLogger.logEventWithParams("home_page_click_module_more", params);
    }
}

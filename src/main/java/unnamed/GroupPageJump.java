/*
 * Opens a URL with a page title through the shared WebRouter instance.
 */
package unnamed;

import android.content.Context;

/**
 * 打开群组页（网页）
 */
public class GroupPageJump {

    public static void open(Context context, String url, String title) {
        WebRouter.getInstance().openUrlWithTitle(context, url, title);
    }
}

/*
 * Fetches the launch screen's ad through a parameterless ApiRequests.send call.
 */
package unnamed;

/**
 * 启动页的请求
 */
public class AppApi {

    /**
     * 开屏广告：rc为1时data含second、tms及广告内容，-1001表示没有广告
     */
    public static String getOpenAd() {
        return ApiRequests.send("system/get_open_ad");
    }
}
